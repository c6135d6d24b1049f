/*
 * Displays one sub-item acceptance record loaded from the server. findView binds the layout's
 * views and sets the toolbar title, and initData reads the "id" extra and sends the request only
 * when that id is present. A successful reply with a non-null result is stored in model, and
 * loadModelToView copies it into the text fields, the image grid and the document list. It then
 * reveals the detail layout. A failed call shows the server's message as a toast, or a fixed
 * fallback text when there is none.
 */
package com.dortalio.manage.proj.subAccept;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.request.FindIdRequest;
import com.github.lorletro.util.RestService;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindSubAcceptResponse;

import java.util.ArrayList;

/**
 * Shows one sub-item acceptance fetched by the "id" extra (SubAcceptServer/GetSubAcceptById).
 */
public class AcceptDetailActivity extends BaseActivity {

    protected LinearLayout pm_accept_detail_layout;
    protected TextView pm_accept_project, pm_accept_bill_code, pm_accept_item, pm_accept_sub_unit,
            pm_accept_manager, pm_accept_position, pm_accept_date;
    protected ImageView pm_icon;
    protected TextView pm_name, pm_time;
    protected NineGridView mNineGrid;
    protected DocView docView;
    /**
     * Set only by a successful reply that carries a result; loadModelToView reads it without a
     * null check.
     */
    private FindSubAcceptResponse.AcceptResult model;
    private String acceptId;

    @Override
    public void findView() {
        setContentView(R.layout.pm_accept_detail);
        pm_accept_detail_layout = (LinearLayout) findViewById(R.id.pm_accept_detail_layout);
        pm_accept_project = (TextView) findViewById(R.id.pm_accept_project);
        pm_accept_bill_code = (TextView) findViewById(R.id.pm_accept_bill_code);
        pm_accept_item = (TextView) findViewById(R.id.pm_accept_item);
        pm_accept_sub_unit = (TextView) findViewById(R.id.pm_accept_sub_unit);
        pm_accept_manager = (TextView) findViewById(R.id.pm_accept_manager);
        pm_accept_position = (TextView) findViewById(R.id.pm_accept_position);
        pm_accept_date = (TextView) findViewById(R.id.pm_accept_date);
        pm_name = (TextView) findViewById(R.id.pm_name);
        pm_icon = (ImageView) findViewById(R.id.pm_icon);
        pm_time = (TextView) findViewById(R.id.pm_time);
        mNineGrid = (NineGridView) findViewById(R.id.nineGrid);
        docView = (DocView) findViewById(R.id.docView);
        // Runs after setContentView and before the title is set, because toolbar is used on the
        // next line.
        super.findView();
        toolbar.setTitle(getString(R.string.pm_accept));
    }

    @Override
    public void initData() {
        super.initData();
        acceptId = getIntent().getStringExtra("id");
        // Without an id nothing is fetched, and the detail layout is never made visible by this
        // class.
        if (acceptId != null) {
            getData();
        }
    }

    private void getData() {
        FindIdRequest request = new FindIdRequest();
        request.setId(acceptId);
        request.setServerName("SubAcceptServer");
        request.setMethorName("GetSubAcceptById");

        // A progress dialog is shown while the call runs; the answer arrives in exactly one of the
        // two callbacks below.
        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindSubAcceptResponse.class, new RestService.OnSyncListener<FindSubAcceptResponse>() {
            @Override
            public void onSuccess(FindSubAcceptResponse response) {
                // A reply with a null result leaves the screen as it is and shows no message.
                if (response.getResult() != null) {
                    model = response.getResult();
                    loadModelToView();
                }
            }

            @Override
            public void onFail(FindSubAcceptResponse response) {
                // The reply itself may be null here, so it is checked before its message is read.
                if (response != null && response.getMsg() != null) {
                    showToast(response.getMsg());
                } else {
                    showToast("查询失败，请稍后重试");
                }
            }
        });
    }

    private void loadModelToView() {
        pm_name.setText(model.getPerson());
        // The document date is shown both here, beside the person, and again in the date field
        // below.
        pm_time.setText(model.getDocDate());
        pm_accept_project.setText(model.getProject());
        pm_accept_bill_code.setText(model.getBillCode());
        pm_accept_item.setText(model.getItemProject());
        pm_accept_sub_unit.setText(model.getSubUnit());
        pm_accept_manager.setText(model.getSubProjectManager());
        pm_accept_position.setText(model.getPosition());
        pm_accept_date.setText(model.getDocDate());

        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (model.getPics() != null) {
            for (String path : model.getPics()) {
                // Each stored path is relative, so it is prefixed with the H5 server base; a base
                // B and a path p give B+p, used for both the thumbnail and the full-size image.
                path = UssContext.getInstance(this).getH5Server() + path;
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(path);
                info.setBigImageUrl(path);
                imageInfo.add(info);
            }
        }
        // The adapter is set even when there are no pictures, and the grid then gets an empty
        // list.
        mNineGrid.setAdapter(new NineGridViewClickAdapter(this, imageInfo));

        // The document list gets an adapter only when there is at least one document; otherwise
        // docView is left untouched.
        if (model.getDocs() != null && model.getDocs().size() > 0) {
            docView.setAdapter(new DocAdapter(this, model.getDocs()));
        }

        // Revealed only after every field is filled, so a half-loaded record is never visible.
        pm_accept_detail_layout.setVisibility(View.VISIBLE);
    }
}
