import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortalio.pm.PMStartActivity;
import com.dortalio.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README; not part of the test run): the backend stand-in on this machine's
 * port 8080, where the app's default host points, the host's storage set up as a device has it,
 * then PMStartActivity under Robolectric. The splash runs; each screen it (and the screens after
 * it) opens is started in turn, and the texts of the screen reached last are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppTest.asDevice();
        Backend backend = Backend.start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity screen = Robolectric.buildActivity(PMStartActivity.class).setup().get();
            Intent next;
            while ((next = waitForNext(app)) != null)
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper (its clock too) for up to 5 s, until a screen is started. */
    private static Intent waitForNext(Application app) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0)
                System.out.println(text);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
