/*
 * Shows one construction log in read-only form. The id from the launching intent is stored, the
 * log is fetched by that id on every resume, and the returned record is copied into the text
 * fields, a nine-image grid and a document list. The detail layout is made visible only after a
 * successful load. Tapping the author's name or icon opens the contact screen for the log's user
 * id. The record is kept in model, which the click handler and later reloads share.
 */
package com.dortalio.manage.proj.constructLog;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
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
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.check.adapter.ReviewRecycleAdapter;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.response.FindConstructLogResponse;

import java.util.ArrayList;

public class LogDetailActivity extends BaseActivity {

    protected LinearLayout pm_log_detail_layout;
    protected TextView pm_log_project,pm_log_date,pm_log_week, pm_log_part,pm_log_weather,pm_log_temp_max,
            pm_log_temp_min,pm_log_progress,pm_log_emergency,pm_log_production,pm_log_tech,pm_log_locale,
            pm_log_other,pm_to_user, pm_cc,pm_log_wind;
    protected ImageView pm_icon;
    protected TextView pm_name, pm_time, pm_kind;
    protected NineGridView mNineGrid;
    private ReviewRecycleAdapter adapter;
    protected DocView docView;
    /**
     * Last record returned by the server; null until the first successful fetch, then replaced by
     * each later successful one.
     */
    private FindConstructLogResponse.LogResult model;
    /**
     * Read from the intent's "id" extra; while it is null no request is ever sent.
     */
    private String logId;

    public LogDetailActivity() {
    }

    /**
     * Inflates the layout and binds every view field first, then hands on to the base
     * implementation.
     */
    public void findView(){
        setContentView(R.layout.pm_log_detail);
        pm_log_detail_layout=(LinearLayout) findViewById(R.id.pm_log_detail_layout);
        pm_log_project=(TextView) findViewById(R.id.pm_log_project);
        pm_log_date=(TextView) findViewById(R.id.pm_log_date);
        pm_log_part=(TextView) findViewById(R.id.pm_log_part);
        pm_log_week=(TextView) findViewById(R.id.pm_log_week);
        pm_log_weather=(TextView) findViewById(R.id.pm_log_weather);
        pm_log_wind = (TextView) findViewById(R.id.pm_log_wind);
        pm_log_temp_max=(TextView) findViewById(R.id.pm_log_temp_max);
        pm_log_temp_min=(TextView) findViewById(R.id.pm_log_temp_min);
        pm_log_progress=(TextView) findViewById(R.id.pm_log_progress);
        pm_log_emergency=(TextView) findViewById(R.id.pm_log_emergency);
        pm_log_production=(TextView) findViewById(R.id.pm_log_production);
        pm_log_tech=(TextView) findViewById(R.id.pm_log_tech);
        pm_log_locale=(TextView) findViewById(R.id.pm_log_locale);
        pm_log_other=(TextView) findViewById(R.id.pm_log_other);

        pm_to_user=(TextView) findViewById(R.id.pm_to_user);
        pm_cc=(TextView) findViewById(R.id.pm_cc);
        pm_name=(TextView) findViewById(R.id.pm_name);
        pm_icon=(ImageView) findViewById(R.id.pm_icon);
        mNineGrid=(NineGridView) findViewById(R.id.nineGrid);
        docView=(DocView) findViewById(R.id.docView);
        pm_kind=(TextView) findViewById(R.id.pm_kind);
        pm_time=(TextView) findViewById(R.id.pm_time);
        super.findView();
    }


    @Override
    public void setListenner() {
        super.setListenner();
        // Name and icon both route to onClick here, which treats the two the same.
        pm_name.setOnClickListener(this);
        pm_icon.setOnClickListener(this);

    }


    @Override
    public void initData() {
        super.initData();
        logId=getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the log each time the screen comes back to the foreground;
        // it depends on initData having already stored the id.
        if(logId!=null){
            getData();
        }
    }

    private void getData(){
        final FindIdRequest request=new FindIdRequest();
        request.setId(logId);
        // Server and method names select the single-log lookup on the remote service.
        request.setServerName("ConstructLogServer");
        request.setMethorName("GetLogById");

        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindConstructLogResponse.class, new RestService.OnSyncListener<FindConstructLogResponse>() {

            @Override
            public void onSuccess(FindConstructLogResponse response) {
                FindConstructLogResponse.LogResult result= response.getResult();
                // A success without a result leaves both the model and the views as they were.
                if(result!=null){
                    model = result;
                    loadModelToView();
                    // Rebuilds the options menu so onPrepareOptionsMenu runs again once the model
                    // is loaded.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onFail(final FindConstructLogResponse response) {
                // Shows the server's message when there is one, otherwise a fixed fallback text.
                if(response!=null && response.getMsg()!=null){
                    showToast(response.getMsg());
                }else{
                    showToast("查询失败，请稍后重试");
                }
            }
        });


    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.pm_name:
            case R.id.pm_icon:
                Intent intent=new Intent(LogDetailActivity.this,ContactDetailActivity.class);
                intent.putExtra("UserId",model.getUserId());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    private void loadModelToView(){
        pm_name.setText(model.getPerson());
        pm_log_date.setText(model.getDocDate());

        // pm_kind is only ever switched to visible here, so with a null or empty part it keeps its
        // layout visibility.
        if(model.getPart()!=null && model.getPart().length()>0){
            pm_kind.setText(model.getPart());
            pm_kind.setVisibility(View.VISIBLE);
        }
        pm_time.setText(model.getDocDate());

        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if(model.getPics()!=null){
            for(String path:model.getPics()){
                // Each stored path is prefixed with the H5 server base from UssContext, and the
                // same full URL serves as both thumbnail and large image.
                path= UssContext.getInstance(this).getH5Server()+path;
                ImageInfo info=new ImageInfo();
                info.setThumbnailUrl(path);
                info.setBigImageUrl(path);
                imageInfo.add(info);
            }
        }
        // An adapter is set even with no pictures, so a reload that returns none replaces the
        // grid's earlier images with an empty list.
        NineGridViewClickAdapter adapter=new NineGridViewClickAdapter(this, imageInfo);
        mNineGrid.setAdapter(adapter);

        // Documents get an adapter only when at least one is present.
        if(model.getDocs()!=null && model.getDocs().size()>0){
            DocAdapter docAdapter=new DocAdapter(this,model.getDocs());
            docView.setAdapter(docAdapter);
        }

        pm_log_project.setText(model.getProject());
        pm_log_date.setText(model.getDocDate());
        pm_log_week.setText(model.getWeek());
        pm_log_part.setText(model.getPart());
        pm_log_weather.setText(model.getWeather());
        pm_log_wind.setText(model.getWindDirection());
        pm_log_temp_max.setText(model.getTemperatureMax());
        pm_log_temp_min.setText(model.getTemperatureMin());
        pm_log_progress.setText(model.getProgressRecord());
        pm_log_emergency.setText(model.getEmergencyRecord());
        pm_log_production.setText(model.getProductionRecord());
        pm_log_tech.setText(model.getTechnicalQulSafe());
        pm_log_locale.setText(model.getLocaleProblemRecord());
        pm_log_other.setText(model.getOtherRecord());
        pm_to_user.setText(model.getMainDelivery());
        pm_cc.setText(model.getCopyTo());

        // The detail layout becomes visible here, so it appears only after the first successful
        // load.
        pm_log_detail_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Defers entirely to the base class.
     */
    public boolean onPrepareOptionsMenu(Menu menu){

        return super.onPrepareOptionsMenu(menu);

    }

    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getTitle()!=null && item.getTitle().length()>0){


        }
        return super.onOptionsItemSelected(item);
    }
}
