/*
 * Launches the check-basis picker for a result and passes the chosen kind as an extra. create()
 * hands back one shared instance, so a kind set during an earlier use stays until kind() is called
 * again. The fragment overload starts the picker through the fragment, so the result returns to
 * that fragment.
 */
package com.dortalio.manage.widget.check_basic_selector;

import android.app.Activity;
import android.content.Intent;

import com.github.lorletro.common.UssMainFragment;

public class CheckBasisSelector {
    private static CheckBasisSelector sSelector;
    private String kind="";

    private CheckBasisSelector() {
    }

    public static CheckBasisSelector create() {
        if (sSelector == null) {
            sSelector = new CheckBasisSelector();
        }
        return sSelector;
    }

    public CheckBasisSelector kind(String kind) {
        this.kind=kind;
        return sSelector;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CheckBasisSelectorActivity.class);
        intent.putExtra(CheckBasisSelectorActivity.EXTRA_KIND, kind);
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(UssMainFragment ust, int requestCode) {
        Intent intent = new Intent(ust.getActivity(), CheckBasisSelectorActivity.class);
        intent.putExtra(CheckBasisSelectorActivity.EXTRA_KIND, kind);
        ust.startActivityForResult(intent, requestCode);
    }
}
