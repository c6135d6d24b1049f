/*
 * Starts the environment readings list for P001 and checks, by row text, that it shows that
 * project's monitoring points with their dust and wind values and leaves out a point from another
 * project.
 */
package com.dortalio.manage.proj.environment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dortalio.manage.proj.ListViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentListActivityTest extends AppTest {

    @Test
    public void listShowsTheProjectsReadings() throws Exception {
        logOn("lisi", "123456");
        Intent i = new Intent(context(), EnvironmentListActivity.class).putExtra("projectId", "P001").putExtra("projectName", "城南安置房项目");
        RecyclerView list = Robolectric.buildActivity(EnvironmentListActivity.class, i).setup().get().findViewById(R.id.recycler_view_message);
        // Rows load asynchronously. Once the first expected point appears, the other rows are
        // checked directly.
        await(() -> shows(list, "西侧塔吊监测点"));
        assertEquals(true, shows(list, "55 μg/m³"));
        assertEquals(true, shows(list, "北风 3.1 m/s"));
        assertFalse(shows(list, "南岸扬尘监测点"));
    }
}
