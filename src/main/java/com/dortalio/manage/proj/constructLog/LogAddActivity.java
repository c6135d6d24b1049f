package com.dortalio.manage.proj.constructLog;

import android.app.DatePickerDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SaveConstructLogRequest;
import com.dortalio.response.SaveResponse;

import java.text.ParseException;
import java.util.Calendar;
import java.util.UUID;

/**
 * 新增施工日志: a form for the current project's log of one day, saved through
 * ConstructLogServer/SaveLog.
 */
public class LogAddActivity extends BaseActivity {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    protected boolean isRequesting = false;

    protected TextView pm_log_project, pm_log_date, pm_log_week;
    protected EditText pm_log_part, pm_log_weather, pm_log_wind, pm_log_temp_max, pm_log_temp_min,
            pm_log_progress, pm_log_emergency, pm_log_production, pm_log_tech, pm_log_locale, pm_log_other;

    protected SaveConstructLogRequest model;

    @Override
    public void findView() {
        setContentView(R.layout.pm_log_edit);
        pm_log_project = (TextView) findViewById(R.id.pm_log_project);
        pm_log_date = (TextView) findViewById(R.id.pm_log_date);
        pm_log_week = (TextView) findViewById(R.id.pm_log_week);
        pm_log_part = (EditText) findViewById(R.id.pm_log_part);
        pm_log_weather = (EditText) findViewById(R.id.pm_log_weather);
        pm_log_wind = (EditText) findViewById(R.id.pm_log_wind);
        pm_log_temp_max = (EditText) findViewById(R.id.pm_log_temp_max);
        pm_log_temp_min = (EditText) findViewById(R.id.pm_log_temp_min);
        pm_log_progress = (EditText) findViewById(R.id.pm_log_progress);
        pm_log_emergency = (EditText) findViewById(R.id.pm_log_emergency);
        pm_log_production = (EditText) findViewById(R.id.pm_log_production);
        pm_log_tech = (EditText) findViewById(R.id.pm_log_tech);
        pm_log_locale = (EditText) findViewById(R.id.pm_log_locale);
        pm_log_other = (EditText) findViewById(R.id.pm_log_other);
        super.findView();
        toolbar.setTitle(getString(R.string.pm_log_add));
    }

    @Override
    public void setListenner() {
        pm_log_date.setOnClickListener(this);
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
        model = new SaveConstructLogRequest();
        model.setId(UUID.randomUUID().toString().replace("-", ""));
        model.setProjectId(UssContext.getInstance(this).getProjectId());
        model.setProject(UssContext.getInstance(this).getProjectName());
        setDate(DateTimeUtils.getToday());
        pm_log_project.setText(model.getProject());
    }

    /**
     * Sets the log's day and the weekday that goes with it.
     */
    private void setDate(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c = DateTimeUtils.stringToDate(date);
        } catch (ParseException e) {
        }
        model.setDocDate(date);
        model.setWeek(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
        pm_log_date.setText(model.getDocDate());
        pm_log_week.setText(model.getWeek());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pm_log_date) {
            Calendar c = Calendar.getInstance();
            try {
                c = DateTimeUtils.stringToDate(model.getDocDate());
            } catch (ParseException e) {
            }
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    setDate(DateTimeUtils.getDateString(year, monthOfYear, dayOfMonth));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private void loadViewToModel() {
        model.setPart(pm_log_part.getText().toString());
        model.setWeather(pm_log_weather.getText().toString());
        model.setWindDirection(pm_log_wind.getText().toString());
        model.setTemperatureMax(pm_log_temp_max.getText().toString());
        model.setTemperatureMim(pm_log_temp_min.getText().toString());
        model.setProgressRecord(pm_log_progress.getText().toString());
        model.setEmergencyRecord(pm_log_emergency.getText().toString());
        model.setProductionRecord(pm_log_production.getText().toString());
        model.setTechnicalQulSafe(pm_log_tech.getText().toString());
        model.setLocaleProblemRecord(pm_log_locale.getText().toString());
        model.setOtherRecord(pm_log_other.getText().toString());
    }

    private void submit() {
        if (isRequesting) {
            return;
        }
        loadViewToModel();
        if (model.getProgressRecord().length() == 0) {
            showToast("请填写施工进度");
            return;
        }
        isRequesting = true;
        model.setServerName("ConstructLogServer");
        model.setMethorName("SaveLog");
        RestService.with(this).newCall(model).showProgressDialog(true).execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
            @Override
            public void onSuccess(SaveResponse response) {
                isRequesting = false;
                showToast("保存成功");
                finish();
            }

            @Override
            public void onFail(SaveResponse response) {
                isRequesting = false;
                if (response != null && response.getMsg() != null) {
                    showToast(response.getMsg());
                } else {
                    showToast("提交失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_one_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
