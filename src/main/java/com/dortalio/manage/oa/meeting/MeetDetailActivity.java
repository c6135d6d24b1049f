/*
 * Shows the details of one meeting, identified by the "id" extra. findView binds the views and
 * sets the toolbar title, and initData reads the id. Each onResume with an id fetches the meeting
 * again, so returning to this screen reloads it. On success the response replaces the cached
 * model, loadModelToView fills the text fields, rebuilds one title plus document view per document
 * group and makes the detail layout visible.
 */
package com.dortalio.manage.oa.meeting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.request.FindIdRequest;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.proj.check.adapter.ReviewRecycleAdapter;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindMeetingResponse;

public class MeetDetailActivity extends BaseActivity {

    /**
     * Stays null when the intent has no "id" extra, and then onResume never requests data.
     */
    private String id_2 = null;
    private FindMeetingResponse.Meeting model;

    protected LinearLayout pm_meet_detail_layout,pm_meet_docs;
    protected TextView pm_meet_name, pm_meet_type, pm_meet_room, pm_meet_begin_time, pm_meet_end_time, pm_meet_desc;

    @Override
    public void findView() {
        setContentView(R.layout.pm_meet_detail);
        pm_meet_detail_layout = (LinearLayout) findViewById(R.id.pm_meet_detail_layout);
        pm_meet_name = (TextView) findViewById(R.id.pm_meet_name);
        pm_meet_type = (TextView) findViewById(R.id.pm_meet_type);
        pm_meet_room = (TextView) findViewById(R.id.pm_meet_room);
        pm_meet_begin_time = (TextView) findViewById(R.id.pm_meet_begin_time);
        pm_meet_end_time = (TextView) findViewById(R.id.pm_meet_end_time);
        pm_meet_desc = (TextView) findViewById(R.id.pm_meet_desc);
        pm_meet_docs = (LinearLayout) findViewById(R.id.pm_meet_docs);

        // The base setup runs after the content view is set and the fields are bound, and the
        // toolbar title is set after that call.
        super.findView();
        toolbar.setTitle("会议详情");

    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();

        id_2=getIntent().getStringExtra("id");

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first one, so the screen refetches after returning
        // from another activity.
        if (id_2 != null) getData();
    }

    private void getData()
    {
        FindIdRequest request = new FindIdRequest();
        request.setId(id_2);
        // The server and method names select the meeting lookup on the backend; the id is the only
        // parameter.
        request.setServerName("MeetServer");
        request.setMethorName("GetMeetById");

        RestService.with(this)
                .newCall(request)
                .showProgressDialog(true)
                .execute(FindMeetingResponse.class, new RestService.OnSyncListener<FindMeetingResponse>() {
                    @Override
                    public void onSuccess(FindMeetingResponse res) {
                        FindMeetingResponse.Meeting _model = res.getResult();
                        // A null result leaves the previous model and views as they were.
                        if (_model != null) {
                            model = _model;
                            loadModelToView();
                        }
                    }

                    @Override
                    public void onFail(FindMeetingResponse fail) {
                        // Shows the server's message when it has one, otherwise a generic retry
                        // message.
                        if (fail != null && fail.getMsg() != null)
                            showToast(fail.getMsg());
                        else showToast("查询失败，请稍后重试");
                    }
                });
    }

    private void loadModelToView() {
        pm_meet_name.setText(model.getMeetName());
        pm_meet_type.setText(model.getMeetType());
        pm_meet_room.setText(model.getBoardroom());
        pm_meet_begin_time.setText(model.getBeginTime());
        pm_meet_end_time.setText(model.getEndTime());
        pm_meet_desc.setText(model.getDescription());

        if (model.getDocs() != null && model.getDocs().size() > 0) {
            // Cleared before rebuilding so repeated loads do not stack duplicate document
            // sections.
            pm_meet_docs.removeAllViews();
            for (FindMeetingResponse.MeetDoc doc : model.getDocs()) {
                // Each group gets a split-cell title inflated without a parent, followed by a
                // DocView listing that group's files.
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cells_split, null);
                textView.setText(doc.getTitle());
                pm_meet_docs.addView(textView);

                DocView docView = new DocView(this);
                docView.setAdapter(new DocAdapter(this, doc.getDocs()));
                pm_meet_docs.addView(docView);
            }
        }

        // The detail layout is made visible only after a successful load has filled it.
        pm_meet_detail_layout.setVisibility(View.VISIBLE);
    }

    private ReviewRecycleAdapter adapter;
}
