/*
 * Builds the intent that opens the check area picker for a result, passing the kind and project id
 * set through the chained setters. One shared instance is kept, so values set by an earlier use
 * carry into later starts unless they are set again.
 */
package com.dortalio.manage.widget.check_area_selector;

import android.app.Activity;
import android.content.Intent;

import com.github.lorletro.common.UssMainFragment;

public class CheckAreaSelector {
    private static CheckAreaSelector sSelector;

    private CheckAreaSelector() {
    }

    private String kind = "";
    private String projectId = "";

    public static CheckAreaSelector create() {
        if (sSelector == null) {
            sSelector = new CheckAreaSelector();
        }
        return sSelector;
    }

    public CheckAreaSelector kind(String kind) {
        this.kind = kind;
        // Returns the shared instance rather than this; both are the same object once create() has
        // run.
        return sSelector;
    }

    public CheckAreaSelector projectId(String projectId) {
        this.projectId = projectId;
        return sSelector;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CheckAreaSelectorActivity.class);
        intent.putExtra(CheckAreaSelectorActivity.EXTRA_KIND, kind);
        intent.putExtra(CheckAreaSelectorActivity.EXTRA_PROJECT, projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult instead of the
     * activity's.
     */
    public void start(UssMainFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CheckAreaSelectorActivity.class);
        intent.putExtra(CheckAreaSelectorActivity.EXTRA_KIND, kind);
        intent.putExtra(CheckAreaSelectorActivity.EXTRA_PROJECT, projectId);
        fragment.startActivityForResult(intent, requestCode);
    }
}
