package com.nj.wellsign.young.wellsignsdk.write;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.nj.wellsign.young.wellsignsdk.entrance.BrushOptions;
import com.nj.wellsign.young.wellsignsdk.entrance.ReturnResult;
import com.nj.wellsign.young.wellsignsdk.entrance.SignCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WellSign e-signature SDK's signing screen (the real one renders and signs PDF
 * files natively once its serial number and key pass the vendor's licence check). The licence
 * check of this stand-in always refuses: initializeSNKey never answers 0, so no document is
 * opened, written on or saved, and the document calls below refuse or do nothing. The subclass
 * supplies its layout (initContentView, called from onCreate); its pen settings (initParam) would
 * apply to an opened document, so they are never asked for.
 */
public abstract class SignViewActivity extends AppCompatActivity {
    /** Code of a refused licence. */
    private static final int LICENCE_REFUSED = -1;

    protected BrushOptions brushOptions;
    protected boolean userSelfSet;
    protected boolean noteMode;
    protected int screenHeightRatio = 100;
    protected int screenWidthRatio = 100;

    private SignCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(savedInstanceState);
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initParam();

    protected abstract void closeActivity();

    protected abstract void getCameraFunction();

    protected abstract void releaseCameraFunction();

    /** The licence check: always refused. */
    protected ReturnResult initializeSNKey(Context context, String sn, String key) {
        Log.e("SignViewActivity", "WellSign licence refused");
        return new ReturnResult(LICENCE_REFUSED, "授权校验失败");
    }

    public void setHQCallBack(SignCallBack callBack) {
        this.callBack = callBack;
    }

    /** Opens a PDF for signing: refused, there is no licence. */
    public void openHQFile(String path) {
        Log.e("SignViewActivity", "openHQFile refused: no licence");
    }

    /** Makes a new PDF from a template: refused, there is no licence. */
    public void createHQFromTemplateFile(String path) {
        openHQFile(path);
    }

    /** Nothing can be open, so nothing is closed. */
    public void closeHQFile() {
    }

    /** Nothing can be open, so nothing is saved. */
    public void saveHQFile() {
    }

    /** No document is open, so no page holds unsaved changes. */
    public List<Integer> getHQUnSaveModifyPages() {
        return new ArrayList<>();
    }

    public void insertHQSign() {
    }

    public void enterHQScrawlMode() {
    }

    public void exitHQScrawlMode() {
    }

    public void enterHQEraserMode() {
    }

    public void openHQScrawlSettingPanel(LinearLayout panel) {
    }
}
