package baidumap;

import android.app.Activity;
import android.content.Context;

/**
 * Looks up the app's resources by type and name at run time (the plug-in is built without the
 * app's R class).
 */
public class FakeR {
    private final Context context;
    private final String packageName;

    public FakeR(Activity activity) {
        context = activity.getApplicationContext();
        packageName = context.getPackageName();
    }

    /** The id of the resource, 0 when the app has none of that type and name. */
    public int getId(String type, String name) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
