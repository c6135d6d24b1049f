/*
 * Builds and launches the supplier picker screen. create returns one shared instance, kind and
 * projectId set fields on it and return it for chaining, and start opens SupplierSelectorActivity
 * for a result from an activity or a fragment. Only projectId is put into the intent. Because the
 * instance is static, values set by one caller remain for the next until overwritten.
 */
package com.dortalio.manage.widget.supplier_selector;

import android.app.Activity;
import android.content.Intent;

import com.github.lorletro.common.UssMainFragment;
import com.dortalio.response.FindSupplierListResponse;

public class SupplierSelector {

    public static final String KIND_QUALITY = "quality"; // 质量
    public static final String KIND_SAFETY = "safety"; // 安全

    /**
     * Created lazily by create and never cleared.
     */
    private static SupplierSelector sSelector;

    private String kind = "";
    private String projectId = "";
    private SupplierSelector() {

    }

    public static SupplierSelector create() {
        if (sSelector == null) {
            sSelector = new SupplierSelector();
        }
        return sSelector;
    }

    public interface Callback{
        void onSingleSelected(FindSupplierListResponse.Supplier item);
    }

    public SupplierSelector kind(String kind){
        this.kind = kind;
        return sSelector;
    }

    public SupplierSelector projectId(String projectId){
        this.projectId = projectId;
        return sSelector;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SupplierSelectorActivity.class);
        intent.putExtra(SupplierSelectorActivity.EXTRA_PROJECT, projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(UssMainFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SupplierSelectorActivity.class);
        intent.putExtra(SupplierSelectorActivity.EXTRA_PROJECT, projectId);
        fragment.startActivityForResult(intent, requestCode);
    }

}
