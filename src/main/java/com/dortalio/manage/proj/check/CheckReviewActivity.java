/*
 * Collects the text, an optional date and optional pictures for one answer to a check and sends
 * them as a SaveCheckReviewRequest. findView chooses the wording and which inputs are visible from
 * kind. The date picker fills finishDate, the system picker fills pictures, and save checks only
 * the fields that kind needs. Pictures are turned into Base64 by CheckAddActivity.readPicture, and
 * on success a CheckDetailActivity for the same id is started before this one finishes.
 */
package com.dortalio.manage.proj.check;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.SaveCheckReviewRequest;
import com.dortalio.response.SaveResponse;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Answers a check (extras id, kind, projectId): kind "review" reports the rectification with what
 * was done and pictures; kind "delay" asks for a later date with a reason. Saved through
 * CheckServer/SaveCheckReview, then the check is shown again (its screen closed when this opened).
 */
public class CheckReviewActivity extends BaseActivity {

    /**
     * Same value as in CheckAddActivity; it only needs to be unique among this activity's own
     * results.
     */
    protected static final int SELECT_PICTURE = 108;

    private String id;
    private String kind;
    /**
     * Set only by the date picker; it stays null for a review and is sent as it is.
     */
    private String finishDate;
    /**
     * Uri strings from the picker, read into Base64 only at save.
     */
    private List<String> pictures = new ArrayList<>();

    protected EditText pm_check_review_date;
    protected EditText pm_check_review_content;
    protected TextView pm_check_review_pics;

    @Override
    public void findView() {
        setContentView(R.layout.pm_check_review);
        pm_check_review_date = (EditText) findViewById(R.id.pm_check_review_date);
        pm_check_review_content = (EditText) findViewById(R.id.pm_check_review_content);
        pm_check_review_pics = (TextView) findViewById(R.id.pm_check_review_pics);
        super.findView();

        id = getIntent().getStringExtra("id");
        kind = getIntent().getStringExtra("kind");
        // Any kind other than "delay", including null, is treated as a review.
        boolean delay = "delay".equals(kind);
        toolbar.setTitle(getString(delay ? R.string.pm_check_delay : R.string.pm_check_review));
        pm_check_review_content.setHint(getString(delay ? R.string.pm_check_delay_hint : R.string.pm_check_review_hint));
        // A delay names a date; a rectification shows what was done.
        findViewById(R.id.pm_check_review_date_layout).setVisibility(delay ? View.VISIBLE : View.GONE);
        findViewById(R.id.pm_check_review_pic_layout).setVisibility(delay ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setListenner() {
        pm_check_review_date.setOnClickListener(this);
        findViewById(R.id.pm_check_review_pic_button).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the starting count of zero.
        showPictures();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pm_check_review_date:
                // The picker opens on today unless finishDate parses; a parse failure is ignored
                // and today is kept.
                Calendar date = Calendar.getInstance();
                try {
                    date = DateTimeUtils.stringToDate(finishDate);
                } catch (ParseException e) {
                }
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker's month is zero-based and is passed to getDateString
                        // unchanged.
                        finishDate = DateTimeUtils.getDateString(year, month, dayOfMonth);
                        pm_check_review_date.setText(finishDate);
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.pm_check_review_pic_button:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, SELECT_PICTURE);
                break;
            case R.id.btn_submit:
                save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a uri are ignored.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pictures.add(data.getData().toString());
            showPictures();
        }
    }

    private void showPictures() {
        pm_check_review_pics.setText(String.format(getString(R.string.pm_check_pics_count), pictures.size()));
    }

    private void save() {
        String content = pm_check_review_content.getText().toString();
        // A delay needs both a date and a reason, checked in that order; a review needs only the
        // description, so finishDate may stay null.
        if ("delay".equals(kind)) {
            if (finishDate == null || finishDate.length() == 0) {
                showToast("请选择延期日期");
                return;
            }
            if (content.length() == 0) {
                showToast("请填写延期理由");
                return;
            }
        } else if (content.length() == 0) {
            showToast("请填写整改情况");
            return;
        }
        SaveCheckReviewRequest request = new SaveCheckReviewRequest();
        request.setId(id);
        request.setKind(kind);
        request.setContent(content);
        request.setFinishDate(finishDate);
        // All pictures are read before the call, and one failure aborts the save without sending.
        // In delay mode the picture button is hidden, so the list stays empty.
        List<String> files = new ArrayList<>();
        for (String picture : pictures) {
            String file = CheckAddActivity.readPicture(this, picture);
            if (file == null) {
                showToast("读取图片失败");
                return;
            }
            files.add(file);
        }
        request.setPicFiles(files);
        request.setServerName("CheckServer");
        request.setMethorName("SaveCheckReview");
        RestService.with(this).newCall(request).showProgressDialog(true).execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
            @Override
            public void onSuccess(SaveResponse result) {
                showToast("提交成功");
                // Instead of setting a result, success opens the check's detail again with the
                // same id and then finishes this screen.
                Intent intent = new Intent(CheckReviewActivity.this, CheckDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }

            @Override
            public void onFail(SaveResponse result) {
                // Only a null result shows a toast here.
                if (result == null)
                    showToast("提交失败，请稍后重试");
            }
        });
    }
}
