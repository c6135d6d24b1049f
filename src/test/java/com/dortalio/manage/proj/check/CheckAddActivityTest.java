/*
 * Tests the check registration screen. The first test copies an image into a temp file that serves
 * as the captured picture. It picks an area and a basis through their selector screens, enters
 * content and submits. Then it inspects the record in the backend's checks table and opens the
 * check's detail to see the picture loaded. The second test shows that the fixer picker offers
 * only the project's people and that the chosen name fills the field. In both tests, row returns
 * null until a matching row is bound, so awaiting a non-null row waits for the backend data.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.widget.check_area_selector.CheckAreaSelectorActivity;
import com.dortalio.manage.widget.check_basic_selector.CheckBasisSelectorActivity;
import com.dortalio.manage.widget.user_selector.UserSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckAddActivityTest extends CheckTest {

    /**
     * pic may be null, as the second test passes it. The extra is then present but holds no path.
     */
    private CheckAddActivity open(String pic) {
        // As the route "quality.edit" and the capture broadcast send it.
        Intent intent = new Intent(context(), CheckAddActivity.class).putExtra("docType", "quality")
                .putExtra("projectId", "P002").putExtra("projectName", "滨河大桥工程").putExtra("pic", pic);
        return Robolectric.buildActivity(CheckAddActivity.class, intent).setup().get();
    }

    @Test
    public void aCheckRegisteredWithItsPickedAreaAndBasisIsSaved() throws Exception {
        logOn("zhangsan", "pm2024");
        // createTempFile has already created the file, so the copy needs REPLACE_EXISTING or it
        // would fail because the target exists.
        File pic = File.createTempFile("check", ".jpg");
        Files.copy(new File("stubs/server/pages/avatar/zhangsan.png").toPath(), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        CheckAddActivity add = open(pic.getPath());

        // The area's radio button picks it, with the fixer and the people told of it.
        add.findViewById(R.id.pm_check_add_area).performClick();
        CheckAreaSelectorActivity areas = started(add, CheckAreaSelectorActivity.class);
        RecyclerView tree = (RecyclerView) areas.findViewById(R.id.recyclerView);
        await(() -> row(tree, R.id.tv_name, "教学楼") != null);
        row(tree, R.id.tv_name, "教学楼").findViewById(R.id.tv_select).performClick();
        answer(add, areas);

        // A basis is a leaf under its group; its fix period sets the date.
        add.findViewById(R.id.pm_check_add_basis).performClick();
        CheckBasisSelectorActivity bases = started(add, CheckBasisSelectorActivity.class);
        RecyclerView basisTree = (RecyclerView) bases.findViewById(R.id.recyclerView);
        await(() -> row(basisTree, R.id.tv_name, "混凝土工程") != null);
        // The group row is tapped before the leaf is looked up, so the leaf row is found only
        // after that tap.
        row(basisTree, R.id.tv_name, "混凝土工程").performClick();
        row(basisTree, R.id.tv_name, "蜂窝麻面").performClick();
        answer(add, bases);

        ((EditText) add.findViewById(R.id.pm_check_add_content)).setText("楼梯间墙面蜂窝");
        add.findViewById(R.id.btn_submit).performClick();
        // The saved record is read only once the screen finishes after the submit.
        await(add::isFinishing);

        Map<String, Object> saved = backend.table("checks").get(0);
        // Five fields are joined into one string so that a single assertion shows them all. The
        // content is expected to start with the basis name, and the fixer and copy-to names to
        // come from the picked area.
        assertEquals("教学楼 / 蜂窝麻面 楼梯间墙面蜂窝 / waitRectify / 赵六 / 张三",
                saved.get("CheckArea") + " / " + saved.get("Content") + " / " + saved.get("StateCode") + " / "
                        + saved.get("RectificationPsn") + " / " + saved.get("CopyTo"));
        // The expected due date is today plus three days, formatted by %tF as year-month-day.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(String.format("%tF", due), saved.get("RectifyDate"));
        // The single picture comes from the pic extra.
        assertEquals(1, ((List<?>) saved.get("Pics")).size());

        // its detail shows the picture, as the stand-in serves it, in place of the grey placeholder (64 wide)
        ViewGroup pictures = (ViewGroup) CheckDetailActivityTest.open((String) saved.get("Id")).findViewById(R.id.nineGrid);
        ImageView picture = (ImageView) pictures.getChildAt(0);
        // The test waits until the first grid image is wider than the 64-pixel placeholder and
        // shown(picture) equals its width.
        await(() -> picture.getWidth() > 64 && shown(picture) == picture.getWidth());
    }

    @Test
    public void theFixerComesFromThePeoplePicker() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckAddActivity add = open(null);
        add.findViewById(R.id.pm_check_add_fix_psn).performClick();
        UserSelectorActivity people = started(add, UserSelectorActivity.class);
        RecyclerView list = (RecyclerView) people.findViewById(R.id.recycler_view_message);
        // Only the project's people are offered.
        await(() -> row(list, R.id.user_selector_name, "王五") != null);
        // Absence is checked only after "王五" has appeared, so the list is already loaded when "李四"
        // is looked for.
        assertEquals(null, row(list, R.id.user_selector_name, "李四"));
        row(list, R.id.user_selector_name, "王五").performClick();
        answer(add, people);
        assertEquals("王五", ((TextView) add.findViewById(R.id.pm_check_add_fix_psn)).getText().toString());
    }
}
