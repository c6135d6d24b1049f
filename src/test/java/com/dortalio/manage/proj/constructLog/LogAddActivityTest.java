package com.dortalio.manage.proj.constructLog;

import android.widget.EditText;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogAddActivityTest extends AppTest {

    @Test
    public void addSavesALogThatTheBackendThenLists() throws Exception {
        logOn("lisi", "123456");
        ProjectDTO p = new ProjectDTO();
        p.setId("P002");
        p.setName("滨河大桥工程");
        UssContext.getInstance(context()).setProject(p);
        LogAddActivity add = Robolectric.buildActivity(LogAddActivity.class).setup().get();
        assertEquals("滨河大桥工程", ((TextView) add.findViewById(R.id.pm_log_project)).getText().toString());
        ((EditText) add.findViewById(R.id.pm_log_part)).setText("4#墩 桩基");
        ((EditText) add.findViewById(R.id.pm_log_weather)).setText("小雨");
        ((EditText) add.findViewById(R.id.pm_log_temp_min)).setText("1");
        ((EditText) add.findViewById(R.id.pm_log_progress)).setText("基础垫层浇筑完成");
        shadowOf(add).clickMenuItem(R.id.action_submit);
        await(add::isFinishing);

        Backend.Call list = new Backend.Call("ConstructLogServer/GetLogList", new HashMap<>(), UssContext.getInstance(context()).getAccessToken());
        list.body.put("ProjectId", "P002");
        Map<?, ?> log = (Map<?, ?>) ((List<?>) backend.answer(list).get("result")).get(0);
        assertEquals("基础垫层浇筑完成", log.get("ProgressRecord"));
        assertEquals("1", log.get("TemperatureMin"));
        assertEquals("李四", log.get("Person"));
        assertEquals(((TextView) add.findViewById(R.id.pm_log_week)).getText().toString(), log.get("Week"));
    }
}
