/*
 * Shows the details of one inspection record and lets the user open a review or delay screen or a
 * person's contact page. The record id comes from the launching intent. Each time the screen
 * resumes, getData fetches the record by that id. A successful response is stored in model and
 * rendered by loadModelToView, and the options menu is rebuilt from the record's action list.
 * model is the state shared by every handler: onClick and onOptionsItemSelected read its ids to
 * build the intents they start.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.request.FindIdRequest;
import com.github.lorletro.service.ImageLoader;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.ContactDetailActivity;
import com.dortalio.manage.proj.check.adapter.ReviewRecycleAdapter;
import com.dortalio.manage.widget.doc_view.DocAdapter;
import com.dortalio.manage.widget.doc_view.DocView;
import com.dortalio.manage.widget.spannable.UssRadiusSpan;
import com.dortalio.response.FindCheckResponse;
import com.dortalio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseActivity's setup hooks (findView, setListenner, initData). Click handling goes
 * through this activity's onClick, which loadModelToView registers on the views it fills.
 */
public class CheckDetailActivity extends BaseActivity {

    /**
     * Record id from the intent extra "id". While it is null, onResume sends no request.
     */
    private String id;
    /**
     * Created in findView and used by loadModelToView to load the avatars of both people on the
     * record.
     */
    private ImageLoader imageLoader;

    @Override
    public void findView() {
        // The layout is set before the base findView runs, so the content view exists for it and
        // for every later findViewById.
        setContentView(R.layout.pm_check_detail);

        super.findView();
        imageLoader = new ImageLoader(this);
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the extra is absent, which leaves the screen empty
        // because onResume then skips the fetch.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        // The record is fetched again every time the activity returns to the foreground, so the
        // views always reflect the latest server state.
        super.onResume();
        if (id != null)
            getData();
    }

    /**
     * Asks the server for the record with this id. The server and method names set on the request
     * pick which server call runs.
     */
    private void getData() {
        FindIdRequest request = new FindIdRequest();
        request.setId(id);
        request.setServerName("CheckServer");
        request.setMethorName("GetCheckById");

        // The progress dialog is shown while the call runs. The response is parsed into
        // FindCheckResponse before one of the two callbacks is invoked.
        RestService.with(this).newCall(request)
                .showProgressDialog(true)
                .execute(FindCheckResponse.class, new RestService.OnSyncListener<FindCheckResponse>() {
                    @Override
                    public void onSuccess(FindCheckResponse response) {
                        FindCheckResponse.CheckResult result = response.getResult();
                        // A null result is silently ignored: model keeps the previous record, so
                        // the views are not cleared and no message is shown.
                        if (result != null) {
                            model = result;
                            loadModelToView();
                            // The menu has to be rebuilt here because onCreateOptionsMenu may have
                            // run before model existed, in which case it inflated nothing.
                            CheckDetailActivity.this.invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onFail(FindCheckResponse response) {
                        // The server's own message is preferred. A fixed fallback text is used
                        // when the response or its message is null.
                        if (response != null && response.getMsg() != null) {
                            showToast(response.getMsg());
                        } else {
                            showToast("查询失败，请稍后重试");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The views are only registered as click listeners inside loadModelToView, so every branch
        // here runs after model has been set.
        switch (v.getId()) {
            case R.id.pm_check_bottom_fix_button:
                // Opens the review screen in "review" mode for this record and project, then
                // finishes this activity so the detail screen does not stay behind it.
                Intent intent = new Intent(this, CheckReviewActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("kind", "review");
                intent.putExtra("projectId", model.getProjectId());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.pm_check_icon:
            case R.id.pm_check_name:
                //跳转联系人页面
                Intent intent2 = new Intent(this, ContactDetailActivity.class);
                intent2.putExtra("Name", model.getPerson());
                intent2.putExtra("Id", model.getPersonId());
                startActivity(intent2);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.pm_check_top_icon:
            case R.id.pm_check_top_name:
                // The icon and name in the top section open the contact page of the rectification
                // person instead.
                Intent intent3 = new Intent(this, ContactDetailActivity.class);
                intent3.putExtra("Name", model.getRectificationPsn());
                intent3.putExtra("Id", model.getRectificationPsnId());
                startActivity(intent3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Holds the last record returned by a successful fetch. It is null until the first response
     * arrives.
     */
    private FindCheckResponse.CheckResult model;

    /**
     * Rewrites every view from model on each call, so a repeat fetch from onResume fully refreshes
     * the screen. Each optional view is shown only when its source field is non-null and
     * non-empty.
     */
    private void loadModelToView() {

        // In the "qualifiedRectify" state the top section about the rectification person is
        // hidden. Otherwise it is shown with that person's avatar, name, state and dates.
        if ("qualifiedRectify".equals(model.getStateCode())) {
            findViewById(R.id.pm_check_top_layout).setVisibility(View.GONE);
            findViewById(R.id.pm_check_top_split).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pm_check_top_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.pm_check_top_split).setVisibility(View.VISIBLE);

            ImageView icon1 = (ImageView) findViewById(R.id.pm_check_top_icon);
            icon1.setOnClickListener(this);
            icon1.setTag(R.id.app_tag, model.getRectificationPsnId());
            imageLoader.loadAvatarByUid(model.getRectificationPsnId(), icon1);
            icon1.setOnClickListener(this);

            TextView textView1 = (TextView) findViewById(R.id.pm_check_top_name);
            textView1.setText(model.getRectificationPsn());
            textView1.setOnClickListener(this);
            textView1.setOnClickListener(this);

            TextView statusView1 = (TextView) findViewById(R.id.pm_check_top_state);
            showState(statusView1);

            TextView topContent1View = (TextView) findViewById(R.id.pm_check_top_content1);
            // rectifyText stays empty unless a rectification deadline exists. In that case it is
            // appended to the check-date text, passing a space as the separator argument.
            String contentText = StringUtils.join("检查于", model.getCheckDate(), " ");
            String rectifyText = "";
            if (model.getRectifyDate() != null && model.getRectifyDate().length() > 0) {
                rectifyText = StringUtils.join("整改时限", model.getRectifyDate(), " ");
                contentText = StringUtils.join(contentText, rectifyText, " ");
            }
            if (contentText != null && contentText.length() > 0) {
                SpannableString spannableString1 = new SpannableString(contentText);
                // The span covers the last rectifyText.length() characters, which assumes join
                // puts its second argument at the end. For a 20-character contentText with an
                // 8-character rectifyText, the span runs from index 12 to 20.
                if (rectifyText != null && rectifyText.length() > 0) {
                    spannableString1.setSpan(new UssRadiusSpan(this, ContextCompat.getColor(this, R.color.text_hint), ContextCompat.getColor(this, R.color.black_text_light),
                                    8, (int) topContent1View.getTextSize(), (int) topContent1View.getTextSize(), 4),
                            contentText.length() - rectifyText.length(), contentText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                topContent1View.setText(spannableString1);
                topContent1View.setVisibility(View.VISIBLE);
            } else {
                topContent1View.setVisibility(View.GONE);
            }

            // content2 collects the rectification-finish date and the review date. When both are
            // empty, the second line is hidden.
            String content2 = "";
            if (model.getRectifyFinishDate() != null && model.getRectifyFinishDate().length() > 0) {
                content2 = StringUtils.join("整改于", model.getRectifyFinishDate(), " ");
            }
            if (model.getReviewDate() != null && model.getReviewDate().length() > 0) {
                String text2 = StringUtils.join("复查于", model.getReviewDate(), " ");
                content2 = StringUtils.join(content2, text2, " ");
            }
            TextView topContent2View = (TextView) findViewById(R.id.pm_check_top_content2);
            if (content2 != null && content2.length() > 0) {
                topContent2View.setText(content2);
                topContent2View.setVisibility(View.VISIBLE);
            } else {
                topContent2View.setVisibility(View.GONE);
            }
        }

        // The first list shows only the reviews whose action list is non-empty. Reviews without
        // actions are left out here but still appear in the message list below.
        ReviewRecycleAdapter adapter1 = new ReviewRecycleAdapter(this);
        XRecyclerView rc1 = (XRecyclerView) findViewById(R.id.recycler_view_todo);
        rc1.setLayoutManager(new LinearLayoutManager(this));
        rc1.setPullRefreshEnabled(false);
        rc1.setLoadingMoreEnabled(false);
        rc1.setAdapter(adapter1);

        List<FindCheckResponse.ReviewResult> data = new ArrayList<>();
        if (model.getReview() != null && model.getReview().size() > 0) {
            for (FindCheckResponse.ReviewResult reviewResult : model.getReview()) {
                if (reviewResult.getAction() != null && reviewResult.getAction().size() > 0) {
                    data.add(reviewResult);
                }
            }
        }
        adapter1.setList(data);
        // This runs after the top-section block, so the top split ends up hidden whenever the
        // filtered list is empty, even when the top section itself is visible.
        if (data.size() == 0) {
            findViewById(R.id.pm_check_top_split).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pm_check_top_split).setVisibility(View.VISIBLE);
        }
        adapter1.notifyDataSetChanged();

        ImageView icon = (ImageView) findViewById(R.id.pm_check_icon);
        icon.setOnClickListener(this);
        // The avatar of the record's person is loaded by id, and the same id is stored as a tag on
        // the view.
        icon.setTag(R.id.app_tag, model.getPersonId());
        imageLoader.loadAvatarByUid(model.getPersonId(), icon);
        icon.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.pm_check_name);
        textView.setText(model.getPerson());
        textView.setOnClickListener(this);
        textView.setOnClickListener(this);

        TextView statusView = (TextView) findViewById(R.id.pm_check_status);
        // The state label here is shown only in "qualifiedRectify", the one state where the top
        // section, which carries its own state label, is hidden. So the state appears in exactly
        // one place.
        if ("qualifiedRectify".equals(model.getStateCode())) {
            showState(statusView);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        TextView contentView = (TextView) findViewById(R.id.pm_check_content);
        contentView.setVisibility(View.VISIBLE);
        String addContent = "";
        // The extra description gets the "[补充说明]" label only when it is non-empty. The result is
        // then joined after the question type.
        if (model.getQuestionDesc() != null && model.getQuestionDesc().length() > 0) {
            addContent = StringUtils.join("[补充说明]", model.getQuestionDesc(), ":");
        }
        String content = StringUtils.join(model.getQuestionType(), addContent, " ");
        // A colored level badge is drawn only when both the level text and its code are non-empty.
        // The span covers the first getLevel().length() characters, because the level is the first
        // argument to join.
        if (model.getLevel() != null && model.getLevel().length() > 0 && model.getLevelCode() != null && model.getLevelCode().length() > 0) {
            SpannableString str = new SpannableString(StringUtils.join(model.getLevel(), content, ""));
            // The badge color follows the level code: "02" gives yellow, "03" gives red, and any
            // other code (for example "01") gives blue.
            if (model.getLevelCode().equals("02")) {
                str.setSpan(new UssRadiusSpan(this, ContextCompat.getColor(this, R.color.google_yellow), ContextCompat.getColor(this, R.color.white),
                                8, (int) contentView.getTextSize(), (int) (contentView.getTextSize() * 0.8f), 4)
                        , 0, model.getLevel().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (model.getLevelCode().equals("03")) {
                str.setSpan(new UssRadiusSpan(this, ContextCompat.getColor(this, R.color.google_red), ContextCompat.getColor(this, R.color.white),
                                8, (int) contentView.getTextSize(), (int) (contentView.getTextSize() * 0.8f), 4)
                        , 0, model.getLevel().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                str.setSpan(new UssRadiusSpan(this, ContextCompat.getColor(this, R.color.google_blue), ContextCompat.getColor(this, R.color.white),
                                8, (int) contentView.getTextSize(), (int) (contentView.getTextSize() * 0.8f), 4)
                        , 0, model.getLevel().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(str);
        } else if (content != null && content.length() > 0) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        TextView contentView2 = (TextView) findViewById(R.id.pm_check_content2);
        if (model.getSupplier() != null && model.getSupplier().length() > 0) {
            // The supplier and catalog lines put a string resource in front of the value, passing
            // ":" as the separator argument.
            contentView2.setText(StringUtils.join(getResources().getString(R.string.pm_check_supplier), model.getSupplier(), ":"));
            contentView2.setVisibility(View.VISIBLE);
        } else {
            contentView2.setVisibility(View.GONE);
        }

        TextView contentView3 = (TextView) findViewById(R.id.pm_check_content3);
        if (model.getCatalog() != null && model.getCatalog().length() > 0) {
            contentView3.setText(StringUtils.join(getResources().getString(R.string.pm_check_catalog), model.getCatalog(), ":"));
            contentView3.setVisibility(View.VISIBLE);
        } else {
            contentView3.setVisibility(View.GONE);
        }
        TextView contentView4 = (TextView) findViewById(R.id.pm_check_content4);
        if (model.getRectifyContent() != null && model.getRectifyContent().length() > 0) {
            contentView4.setText(model.getRectifyContent());
            contentView4.setVisibility(View.VISIBLE);
        } else {
            contentView4.setVisibility(View.GONE);
        }

        // A null picture list leaves imageList empty. Each picture path is appended to the H5
        // server base, and the same URL serves as both the thumbnail and the full-size image.
        ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
        if (model.getPics() != null) {
            for (String pic : model.getPics()) {
                String url = UssContext.getInstance(this).getH5Server() + pic;

                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageList.add(info);
            }
        }

        NineGridView nineGridView = (NineGridView) findViewById(R.id.nineGrid);

        // The grid's adapter is replaced on every load, so the pictures always match the current
        // record.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this, imageList);

        nineGridView.setAdapter(adapter);

        DocView docView = (DocView) findViewById(R.id.docView);
        // The document list gets an adapter only when the record has documents. Otherwise no
        // adapter is set on this pass.
        if (this.model.getDocs() != null && this.model.getDocs().size() > 0) {
            DocAdapter docAdapter = new DocAdapter(this, this.model.getDocs());
            docView.setAdapter(docAdapter);
        }

        ((TextView) findViewById(R.id.pm_check_kind)).setText(model.getCheckArea());
        ((TextView) findViewById(R.id.pm_check_time)).setText(model.getCheckDate());
        ((TextView) findViewById(R.id.pm_check_project)).setText(model.getProject());
        ((TextView) findViewById(R.id.pm_check_docno)).setText(model.getDocNo());
        ((TextView) findViewById(R.id.pm_check_catalog)).setText(model.getCatalog());
        ((TextView) findViewById(R.id.pm_check_area)).setText(model.getCheckArea());
        ((TextView) findViewById(R.id.pm_check_supplier)).setText(model.getSupplier());
        ((TextView) findViewById(R.id.pm_check_basis)).setText(model.getQuestionType());
        ((TextView) findViewById(R.id.pm_check_level)).setText(model.getLevel());
        ((TextView) findViewById(R.id.pm_check_process)).setText(model.getRectifyStep());

        ((TextView) findViewById(R.id.pm_check_fix_psn)).setText(model.getRectificationPsn());
        ((TextView) findViewById(R.id.pm_check_fix_amerce)).setText(model.getSuspendBuild());
        ((TextView) findViewById(R.id.pm_check_fix_date)).setText(model.getRectifyDate());
        ((TextView) findViewById(R.id.pm_cc)).setText(model.getCopyTo());


        // The message list shows every review, unfiltered, unlike the first list above.
        ReviewRecycleAdapter msgAdapter = new ReviewRecycleAdapter(this);

        XRecyclerView rcMsg = (XRecyclerView) findViewById(R.id.recycler_view_message);

        rcMsg.setLayoutManager(new LinearLayoutManager(this));
        rcMsg.setPullRefreshEnabled(false);
        rcMsg.setLoadingMoreEnabled(false);
        rcMsg.setAdapter(msgAdapter);

        if (model.getReview() != null && model.getReview().size() != 0) {
            msgAdapter.setList(model.getReview());
            findViewById(R.id.recycler_view_split).setVisibility(View.VISIBLE);
        } else {
            // An empty list is set, rather than none, so that rows from an earlier load are
            // cleared when the record now has no reviews.
            msgAdapter.setList(new ArrayList<FindCheckResponse.ReviewResult>());
            findViewById(R.id.recycler_view_split).setVisibility(View.GONE);
        }

        msgAdapter.notifyDataSetChanged();

        //底部按钮
        Button bottomBtn = (Button) findViewById(R.id.pm_check_bottom_fix_button);
        // The review button is shown, and clickable, only when the record's action list contains
        // "review".
        if (model.getAction() != null && model.getAction().size() > 0 && model.getAction().indexOf("review") >= 0) {
            bottomBtn.setOnClickListener(this);
            bottomBtn.setVisibility(View.VISIBLE);
        } else {
            bottomBtn.setVisibility(View.GONE);
        }
        // The bottom action layout and its two splits follow the button's visibility, so no empty
        // bar is left behind when the button is hidden.
        if (bottomBtn.getVisibility() == View.VISIBLE) {
            findViewById(R.id.pm_check_bottom_do_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.pm_check_bottom_do_split1).setVisibility(View.VISIBLE);
            findViewById(R.id.pm_check_bottom_do_split2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pm_check_bottom_do_layout).setVisibility(View.GONE);
            findViewById(R.id.pm_check_bottom_do_split1).setVisibility(View.GONE);
            findViewById(R.id.pm_check_bottom_do_split2).setVisibility(View.GONE);
        }
        // The document section becomes visible only after a record has been rendered.
        findViewById(R.id.pm_check_doc_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Colors the state text by state code: red for "waitRectify" and "refuseRectify", yellow for
     * "tesReplying", green for "finishRectify", and light black for anything else. The text itself
     * is the record's state name.
     */
    private void showState(TextView statusView) {
        if ("waitRectify".equals(model.getStateCode()) || "refuseRectify".equals(model.getStateCode())) { //待整改，不合格整改
            statusView.setTextColor(ContextCompat.getColor(this, R.color.google_red));
        } else if ("tesReplying".equals(model.getStateCode())) {  //回复中
            statusView.setTextColor(ContextCompat.getColor(this, R.color.google_yellow));
        } else if ("finishRectify".equals(model.getStateCode())) {
            statusView.setTextColor(ContextCompat.getColor(this, R.color.google_green));
        } else {
            statusView.setTextColor(ContextCompat.getColor(this, R.color.black_text_light));
        }
        statusView.setText(model.getState());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The delay menu is inflated only once model is loaded and its action list contains
        // "delay". Before the first response, the menu stays empty until getData invalidates it.
        if (model != null && model.getAction() != null && model.getAction().indexOf("delay") >= 0)
            getMenuInflater().inflate(R.menu.menu_check_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items with an empty or null title are ignored. Every item, handled or not, is still
        // passed on to super.
        CharSequence title = item.getTitle();
        if (title != null && title.length() > 0) {
            if (item.getItemId() == R.id.action_delay) {
                // Opens the same review screen as the bottom button, but in "delay" mode, and
                // finishes this activity.
                Intent intent = new Intent(this, CheckReviewActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("kind", "delay");
                intent.putExtra("projectId", model.getProjectId());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
