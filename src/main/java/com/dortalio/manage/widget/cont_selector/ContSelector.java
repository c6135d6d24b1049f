/*
 * Launches the contract picker for a result and passes a project id as an extra. create() always
 * returns one shared instance, so a project id set for an earlier launch carries over until
 * projectId() is called again. The ProjMain overload builds the intent from ProjMain's activity
 * but starts it through ProjMain itself, so the result comes back there. ContSelectorActivity
 * implements Callback to receive one chosen contract.
 */
package com.dortalio.manage.widget.cont_selector;

import android.app.Activity;
import android.content.Intent;

import com.dortalio.manage.proj.ProjMain;
import com.dortalio.response.FindSupplyContractListResponse;

public class ContSelector {
    private static ContSelector sSelector;
    private String projectId = "";

    private ContSelector() {
    }

    public static ContSelector create() {
        if (sSelector == null) {
            sSelector = new ContSelector();
        }
        return sSelector;
    }

    public ContSelector projectId(String projectId) {
        this.projectId = projectId;
        return sSelector;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContSelectorActivity.class);
        intent.putExtra(ContSelectorActivity.EXTRA_PROJECT, projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(ProjMain projMain, int requestCode) {
        Intent intent = new Intent(projMain.getActivity(), ContSelectorActivity.class);
        intent.putExtra(ContSelectorActivity.EXTRA_PROJECT, projectId);
        projMain.startActivityForResult(intent, requestCode);
    }


    public interface Callback {
        void onSingleSelected(FindSupplyContractListResponse.ContResult result);
    }


}
