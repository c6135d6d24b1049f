/*
 * Shows three to-do check counts for a project on a dashboard card and opens a filtered check list
 * when a count's row is tapped. After the setters store projectId, docType and projectName,
 * refresh blanks the counts and calls the CheckServer GetCheckTodoReport method. When the reply
 * arrives, it writes the three numbers from the reply into the text views. onClick builds a
 * FindCheckListRequest from the same fields, always adds the task filter, narrows it by the tapped
 * row and hands it to CheckListActivity as JSON.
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
import com.dortalio.response.FindCheckTodoReportResponse;

public class CheckTaskCard extends LinearLayout implements ICardWidget, View.OnClickListener {
    protected TextView nine_menu_title;
    protected TextView pm_waitRectify;
    protected TextView pm_waitReview;
    protected TextView pm_delayAudit;
    protected View pm_waitRectify_layout;
    protected View pm_waitReview_layout;
    protected View pm_delayAudit_layout;
    /**
     * Used in onClick both to start the list and, cast to Activity, to set the fade, so the card
     * needs an Activity context.
     */
    private Context context;

    private String projectId;
    private String docType;
    private String projectName;

    public CheckTaskCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckTaskCard(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pm_check_widget_task, this);
        pm_waitRectify = (TextView) findViewById(R.id.pm_waitRectify);
        pm_waitReview = (TextView) findViewById(R.id.pm_waitReview);
        pm_delayAudit = (TextView) findViewById(R.id.pm_delayAudit);
        pm_waitRectify_layout = findViewById(R.id.pm_waitRectify_layout);
        pm_waitReview_layout = findViewById(R.id.pm_waitReview_layout);
        pm_delayAudit_layout = findViewById(R.id.pm_delayAudit_layout);
        nine_menu_title = (TextView) findViewById(R.id.nine_menu_title);
        // Only the three row layouts take taps; this card has no total to open.
        pm_waitRectify_layout.setOnClickListener(this);
        pm_waitReview_layout.setOnClickListener(this);
        pm_delayAudit_layout.setOnClickListener(this);
        // Dashes stand in until the first successful refresh.
        clear();
    }

    @Override
    public void refresh() {
        clear();
        FindCheckReportRequest requestModel = new FindCheckReportRequest();
        // An empty id counts as none, so the report is then requested without a project scope.
        if (projectId != null && projectId.length() > 0) {
            requestModel.setProjectId(this.projectId);
        }
        requestModel.setDocType(this.docType);
        requestModel.setServerName("CheckServer");
        requestModel.setMethorName("GetCheckTodoReport");

        // No progress dialog is shown, and onFail does nothing, so a failed call leaves the dashes
        // in place.
        RestService.with(getContext()).newCall(requestModel).showProgressDialog(false).execute(FindCheckTodoReportResponse.class, new RestService.OnSyncListener<FindCheckTodoReportResponse>() {

            @Override
            public void onSuccess(FindCheckTodoReportResponse response) {
                if (response != null && response.getResult() != null) {
                    pm_waitRectify.setText(response.getResult().getWaitRectify().toString());
                    pm_waitReview.setText(response.getResult().getWaitReview().toString());
                    pm_delayAudit.setText(response.getResult().getDelayAudit().toString());
                }
            }

            @Override
            public void onFail(FindCheckTodoReportResponse response) {
            }
        });
    }

    private void clear() {
        pm_waitRectify.setText("-");
        pm_waitReview.setText("-");
        pm_delayAudit.setText("-");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, CheckListActivity.class);
        FindCheckListRequest requestModel = new FindCheckListRequest();
        requestModel.setDocType(docType);
        requestModel.setProjectId(projectId);
        requestModel.setProject(projectName);
        // Set before the row checks, so every tap carries this task filter whichever row it came
        // from.
        requestModel.setTaskFilter("me.check,me.fix,notify.me");
        // The ids differ, so at most one branch runs for a given tap.
        if (v.getId() == R.id.pm_waitRectify_layout) {
            requestModel.setStateFilter("waitRectify");
        }
        if (v.getId() == R.id.pm_waitReview_layout) {
            requestModel.setStateFilter("tesReplying");
        }
        // This row sets only an overtime filter and no state filter, so its list is not narrowed
        // by state, unlike the other two rows.
        if (v.getId() == R.id.pm_delayAudit_layout) {
            requestModel.setOverTimeFilter("delay.audit");
        }
        // The request reaches CheckListActivity as a single JSON string under the filter key.
        intent.putExtra("filter", JsonUtils.toJson(requestModel));
        // The fade set right after this call replaces the default transition; a non-Activity
        // context makes that cast throw.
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
     * Only stores the value; it takes effect at the next refresh or tap.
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
