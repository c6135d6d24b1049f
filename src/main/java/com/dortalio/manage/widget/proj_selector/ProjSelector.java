/*
 * Launches the project pickers for a result, either the searchable list or the map, from an
 * activity or a fragment, through one lazily created shared instance. The intents carry no menu
 * extra, so the opened screens hand the chosen project back under EXTRA_RESULT instead of opening
 * its portal.
 */
package com.dortalio.manage.widget.proj_selector;

import android.app.Activity;
import android.content.Intent;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.common.UssMainFragment;

public class ProjSelector {
    private static ProjSelector sSelector;

    private ProjSelector() {
    }

    public static ProjSelector create() {
        if (sSelector == null) {
            sSelector = new ProjSelector();
        }
        return sSelector;
    }

    public void start(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, ProjSelectorActivity.class), requestCode);
    }

    public void start(UssMainFragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ProjSelectorActivity.class), requestCode);
    }

    public void startMap(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, ProjMapSelectorActivity.class), requestCode);
    }

    /**
     * Implemented by screens that react to a single tapped project.
     */
    public interface Callback {
        void onSingleSelected(ProjectDTO project);
    }
}
