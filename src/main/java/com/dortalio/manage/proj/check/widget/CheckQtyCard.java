/*
 * Shows four check counts for a project on a dashboard card and opens a filtered check list when
 * one of them is tapped. Callers store projectId, docType and projectName through the setters and
 * then call refresh. refresh blanks the counts with dashes, asks the CheckServer
 * GetCheckProjReport method for totals and writes them into the text views when the reply arrives.
 * onClick reads the same three fields to build a FindCheckListRequest, serializes it as JSON and
 * passes it to CheckListActivity, so the setters must run before either path for it to be scoped.
 */
package com.dortalio.manage.proj.check.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.proj.check.CheckListActivity;
import com.dortalio.manage.widget.bench.ICardWidget;
import com.dortalio.request.FindCheckListRequest;
import com.dortalio.request.FindCheckReportRequest;
import com.dortalio.response.FindCheckProjReportResponse;

public class CheckQtyCard extends LinearLayout implements ICardWidget, View.OnClickListener {
    protected TextView nine_menu_title;
    protected TextView pm_checkTotal;
    protected TextView pm_notFinish;
    protected TextView pm_bigNotFinish;
    protected TextView pm_overTime;
    protected View pm_notFinish_layout;
    protected View pm_bigNotFinish_layout;
    protected View pm_overTime_layout;
    /**
     * Kept from construction and used in onClick to start the list and, cast to Activity, to set
     * the transition, so the card must be created with an Activity context.
     */
    private Context context;

    /**
     * Optional scope for both requests; refresh leaves it off the report request when it is null
     * or empty.
     */
    private String projectId;
    private String docType;
    private String projectName;

    public CheckQtyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckQtyCard(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflates the layout into this LinearLayout itself, so each findViewById below searches
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.pm_check_widget_proj, this);
        pm_checkTotal = (TextView) findViewById(R.id.pm_checkTotal);
        pm_notFinish = (TextView) findViewById(R.id.pm_notFinish);
        pm_bigNotFinish = (TextView) findViewById(R.id.pm_bigNotFinish);
        pm_overTime = (TextView) findViewById(R.id.pm_overTime);
        pm_notFinish_layout = findViewById(R.id.pm_notFinish_layout);
        pm_bigNotFinish_layout = findViewById(R.id.pm_bigNotFinish_layout);
        pm_overTime_layout = findViewById(R.id.pm_overTime_layout);
        nine_menu_title = (TextView) findViewById(R.id.nine_menu_title);
        // The total listens on its text view while the other three listen on their row layouts;
        // onClick tells them apart by view id.
        pm_checkTotal.setOnClickListener(this);
        pm_notFinish_layout.setOnClickListener(this);
        pm_bigNotFinish_layout.setOnClickListener(this);
        pm_overTime_layout.setOnClickListener(this);
        // Shows placeholders until the first successful refresh writes real numbers.
        clear();
    }

    @Override
    public void refresh() {
        clear();
        FindCheckReportRequest requestModel = new FindCheckReportRequest();
        // An empty id is treated like no id, so the request then goes out without a project scope.
        if (projectId != null && projectId.length() > 0) {
            requestModel.setProjectId(this.projectId);
        }
        requestModel.setDocType(this.docType);
        requestModel.setServerName("CheckServer");
        requestModel.setMethorName("GetCheckProjReport");
        // Runs without a progress dialog and answers later through the listener, so the dashes
        // stay visible meanwhile and also after a failure, since onFail does nothing.
        RestService.with(getContext()).newCall(requestModel).showProgressDialog(false).execute(FindCheckProjReportResponse.class, new RestService.OnSyncListener<FindCheckProjReportResponse>() {

            @Override
            public void onSuccess(FindCheckProjReportResponse response) {
                if (response != null && response.getResult() != null) {
                    pm_checkTotal.setText(response.getResult().getCheckTotal().toString());
                    pm_notFinish.setText(response.getResult().getNotFinish().toString());
                    pm_bigNotFinish.setText(response.getResult().getBigNotFinish().toString());
                    pm_overTime.setText(response.getResult().getOverTime().toString());
                }
            }

            @Override
            public void onFail(FindCheckProjReportResponse response) {
            }
        });
    }

    private void clear() {
        pm_checkTotal.setText("-");
        pm_notFinish.setText("-");
        pm_bigNotFinish.setText("-");
        pm_overTime.setText("-");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, CheckListActivity.class);
        FindCheckListRequest requestModel = new FindCheckListRequest();
        requestModel.setDocType(docType);
        requestModel.setProjectId(projectId);
        requestModel.setProject(projectName);
        // The three checks test different ids, so at most one applies. A tap on the total matches
        // none and opens the list with only doc type and project set. A tap on
        // pm_bigNotFinish_layout sends the same state filter plus level filter 02,03.
        if (v.getId() == R.id.pm_notFinish_layout) {
            requestModel.setStateFilter("waitRectify,tesReplying,refuseRectify");
        }
        if (v.getId() == R.id.pm_bigNotFinish_layout) {
            requestModel.setStateFilter("waitRectify,tesReplying,refuseRectify");
            requestModel.setLevelFilter("02,03");
        }
        if (v.getId() == R.id.pm_overTime_layout) {
            requestModel.setStateFilter("waitRectify,tesReplying,refuseRectify");
            requestModel.setOverTimeFilter("fix.overtime");
        }
        // The whole request travels as one JSON string under the filter key rather than as
        // separate extras.
        intent.putExtra("filter", JsonUtils.toJson(requestModel));
        // overridePendingTransition must follow startActivity directly to replace its default
        // animation with a fade; the cast throws ClassCastException if the context is not an
        // Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDocType() {
        return docType;
    }

    /**
     * Only stores the value; it reaches the server at the next refresh or tap.
     */
    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setTitle(String title) {
        this.nine_menu_title.setText(title);
    }

    public String getProjectName() {
        return projectName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
