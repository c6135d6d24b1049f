/*
 * Tests which player a tapped cell on the video list opens, for two kinds of platform. For the
 * EZVIZ project, a device with two channels is first added to the EZOpenSDK instance, and a cell
 * opens EZRealPlayActivity with the camera and device as parcelable extras. For other platforms, a
 * cell opens PLVideoTextureActivity with the stream URL plus the platform, code and app id. Cells
 * come from the backend's video/getList for the project, and the open helper supplies the extras
 * the list reads.
 */
package com.dortalio.manage.proj.videogo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.pili.pldroid.playerdemo.PLVideoTextureActivity;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.realplay.EZRealPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest extends AppTest {

    @Test
    public void ezvizVideosOpenTheEzvizLiveScreenOfTheirChannel() throws Exception {
        logOn("zhangsan", "pm2024");
        EZDeviceInfo device = new EZDeviceInfo();
        device.setDeviceSerial("E12345678");
        device.setDeviceName("城南工地");
        // Two channels, numbers 1 and 2, share one device serial. The cell tapped below must map
        // to channel 2.
        for (int no = 1; no <= 2; no++) {
            EZCameraInfo camera = new EZCameraInfo();
            camera.setDeviceSerial("E12345678");
            camera.setCameraNo(no);
            camera.setCameraName("通道" + no);
            device.getCameraInfoList().add(camera);
        }
        // The device is added to the SDK instance before the list opens. The device extra of the
        // started screen must carry this device's serial.
        EZOpenSDK.getInstance().addDevice(device);

        VideoListActivity list = open("P001", "萤石云", "ezv-app-p001", "ezv-token-p001", "VP01");
        RecyclerView rows = list.findViewById(R.id.recycler_view_message);
        await(() -> cell(rows, "东大门") != null);
        assertNotNull(cell(rows, "1号塔吊"));
        assertNull(cell(rows, "桥墩作业面"));
        // The list request carries the project id in its body.
        assertEquals("P001", backend.callsTo("video/getList").get(0).body.get("projectId"));

        cell(rows, "东大门").performClick();
        // The live screen is started asynchronously after the tap, so the test waits until it is
        // queued.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(EZRealPlayActivity.class.getName(), started.getComponent().getClassName());
        EZCameraInfo camera = started.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        assertEquals(2, camera.getCameraNo());
        assertEquals("E12345678", ((EZDeviceInfo) started.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO")).getDeviceSerial());
        // The authPTZ extra given to the list is passed on to the live screen.
        assertEquals("1", started.getStringExtra("authPTZ"));
    }

    @Test
    public void otherPlatformsOpenThePlayerWithTheRtmpStream() throws Exception {
        logOn("zhangsan", "pm2024");
        // No app key or access token is given, and the other-platform path opens its player
        // without them.
        VideoListActivity list = open("P002", "光启", null, null, "VP02");
        RecyclerView rows = list.findViewById(R.id.recycler_view_message);
        await(() -> cell(rows, "桥墩作业面") != null);

        cell(rows, "桥墩作业面").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PLVideoTextureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rtmp://localhost/live/gq-0001", started.getStringExtra("videoPath"));
        assertEquals("光启", started.getStringExtra("openPlat"));
        assertEquals("GQ-0001", started.getStringExtra("code"));
        assertEquals("VP02", started.getStringExtra("appId"));
        // A single tap starts exactly one screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Starts the list with the extras RouteUtils' monitor route passes (from video/getAccessToken). */
    private static VideoListActivity open(String projectId, String openPlat, String appKey, String accessToken, String appId) {
        Intent intent = new Intent(context(), VideoListActivity.class);
        // Null values are still put as extras, so the list reads these keys as null.
        intent.putExtra("appKey", appKey);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("authPTZ", "1");
        intent.putExtra("projectId", projectId);
        intent.putExtra("openPlat", openPlat);
        intent.putExtra("appId", appId);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    /** The grid cell (item_layout) whose title is the given text, once the grid is laid out. */
    static View cell(RecyclerView rows, String title) {
        // Laying the grid out at 1080 by 4000 gives its cells room to become children before they
        // are searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.item_title);
            // The match is on the title, but the click target returned is the cell's item_layout.
            if (t != null && title.equals(t.getText().toString()))
                return rows.getChildAt(i).findViewById(R.id.item_layout);
        }
        return null;
    }
}
