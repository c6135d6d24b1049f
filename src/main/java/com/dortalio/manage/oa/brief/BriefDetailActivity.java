/*
 * Shows one brief, identified by the "id" extra that initData reads. While that id is present,
 * each onResume reloads the brief from the "GetBriefById" method of "BriefServer", so the page is
 * refreshed whenever the activity comes back to the front. A successful reply with a result is
 * stored in model and copied into the views by loadModelToView, which also builds one titled block
 * per item group. The detail layout is made visible only at the end of that method. Taps on the
 * author's name or icon open their contact page.
 */
package com.dortalio.manage.oa.brief;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.request.FindIdRequest;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindBriefResponse;

public class BriefDetailActivity extends BaseActivity {
    private String briefId;
    /**
     * Last brief loaded; it stays null until the first successful reply, and a reply with no
     * result keeps the previous one.
     */
    private FindBriefResponse.Brief model;

    protected LinearLayout pm_brief_detail_layout;
    protected TextView pm_brief_org;
    protected TextView pm_brief_type;
    protected TextView pm_brief_period;
    protected TextView pm_brief_person;
    protected TextView pm_brief_date;
    protected TextView pm_brief_report;
    protected TextView pm_brief_copyto;
    protected TextView pm_brief_editor;
    protected TextView pm_brief_approver;

    /**
     * Container filled at run time with the brief's item groups.
     */
    protected LinearLayout pm_brief_item_layout;

    /**
     * Header views for the author line, the brief's documents, its type and its date.
     */
    protected TextView pm_name;
    protected ImageView pm_icon;
    protected DocView docView;
    protected TextView pm_kind;
    protected TextView pm_time;

    @Override
    public void findView() {
        setContentView(R.layout.pm_brief_detail);

        pm_brief_detail_layout = (LinearLayout) findViewById(R.id.pm_brief_detail_layout);
        pm_brief_org = (TextView) findViewById(R.id.pm_brief_org);
        pm_brief_type = (TextView) findViewById(R.id.pm_brief_type);
        pm_brief_period = (TextView) findViewById(R.id.pm_brief_period);
        pm_brief_person = (TextView) findViewById(R.id.pm_brief_person);
        pm_brief_date = (TextView) findViewById(R.id.pm_brief_date);
        pm_brief_report = (TextView) findViewById(R.id.pm_brief_report);
        pm_brief_copyto = (TextView) findViewById(R.id.pm_brief_copyto);
        pm_brief_editor = (TextView) findViewById(R.id.pm_brief_editor);
        pm_brief_approver = (TextView) findViewById(R.id.pm_brief_approver);

        pm_brief_item_layout = (LinearLayout) findViewById(R.id.pm_brief_item_layout);

        pm_name = (TextView) findViewById(R.id.pm_name);
        pm_icon = (ImageView) findViewById(R.id.pm_icon);
        docView = (DocView) findViewById(R.id.docView);
        pm_kind = (TextView) findViewById(R.id.pm_kind);
        pm_time = (TextView) findViewById(R.id.pm_time);

        super.findView();

        toolbar.setTitle(getString(R.string.pm_brief));
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();

        // Read once; without it onResume never sends a request.
        briefId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in initData repeats the request on every resume, for example
        // after returning from the contact page.
        if (briefId != null) {
            getData();
        }
    }

    private void getData() {
        // The id goes out in a FindIdRequest, and setMethorName selects the remote method.
        FindIdRequest request = new FindIdRequest();
        request.setId(briefId);
        request.setServerName("BriefServer");
        request.setMethorName("GetBriefById");
        RestService.with(this).newCall(request).showProgressDialog(true)
                .execute(FindBriefResponse.class, new RestService.OnSyncListener<FindBriefResponse>() {
                    @Override
                    public void onSuccess(FindBriefResponse response) {
                        FindBriefResponse.Brief result = response.getResult();
                        if(result != null){
                            model = result;
                            loadModelToView();
                            // Asks Android to rebuild the options menu now that model is set.
                            BriefDetailActivity.this.invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onFail(FindBriefResponse response) {
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            // Used when the reply carries no message.
                            showToast("查询失败，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the name and the icon are handled; the "UserId" extra comes from model, which the
        // first successful load sets.
        switch (view.getId()) {
            case R.id.pm_name:
            case R.id.pm_icon: {
                Intent intentContact = new Intent(BriefDetailActivity.this, ContactDetailActivity.class);
                intentContact.putExtra("UserId", model.getUserId());
                startActivity(intentContact);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Copies model into the header and field views. The type label is shown only for a non-empty
     * doc type, and the document view only gets an adapter when there is at least one doc;
     * otherwise those parts keep their earlier state.
     */
    private void loadModelToView() {
        pm_name.setText(model.getPerson());
        if (model.getDocType() != null && model.getDocType().length() > 0) {
            pm_kind.setText(model.getDocType());
            pm_kind.setVisibility(View.VISIBLE);
        }
        pm_time.setText(model.getDocDate());

        //docs
        if (model.getDocs() != null && model.getDocs().size() > 0) {
            docView.setAdapter(new DocAdapter(this, model.getDocs()));
        }

        pm_brief_org.setText(model.getOrg());
        // The doc type appears both in the header label above and in this field.
        pm_brief_type.setText(model.getDocType());
        pm_brief_period.setText(model.getPeriod());
        pm_brief_person.setText(model.getPerson());
        pm_brief_date.setText(model.getDocDate());
        pm_brief_report.setText(model.getReport());
        pm_brief_copyto.setText(model.getCopyTo());
        pm_brief_editor.setText(model.getEditor());
        pm_brief_approver.setText(model.getApprover());

        //groups
        if (model.getGroups() != null && model.getGroups().size() > 0) {
            // Each group adds a title view, then a block of label and content rows, to
            // pm_brief_item_layout. The groups of an earlier load are removed first.
            pm_brief_item_layout.removeAllViews();
            for (FindBriefResponse.BriefItemGroup group : model.getGroups()) {
                //group title
                TextView textTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cells_split, null);
                textTitle.setText(group.getGroup());
                pm_brief_item_layout.addView(textTitle);

                //group items : brief items
                LinearLayout group_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cells, null);
                for (FindBriefResponse.BriefItem item : group.getItems()) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cell_linearlayout, null);

                    TextView label = (TextView) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cell_label, null);
                    label.setText(item.getTitle());
                    linearLayout.addView(label);

                    TextView content = (TextView) LayoutInflater.from(this).inflate(R.layout.uss_widget_uss_cell_textarea, null);
                    content.setText(item.getContent());
                    linearLayout.addView(content);

                    group_layout.addView(linearLayout);
                }
                pm_brief_item_layout.addView(group_layout);
            }
        }

        // Made visible last, once every field above is filled.
        pm_brief_detail_layout.setVisibility(View.VISIBLE);
    }
}
