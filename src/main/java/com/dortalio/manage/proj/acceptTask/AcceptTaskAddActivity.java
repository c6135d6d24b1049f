/*
 * Screen for creating an acceptance record. It builds a SaveAcceptTaskRequest with a fresh id, the
 * current project, today's date and the logged-in employee as inspector, then loads the project's
 * progress plans for a single-choice dialog. The user picks a plan, then a task from it, then a
 * template. Choosing a template makes a server call that renders a PDF, which the system
 * DownloadManager fetches into a public directory while a ContentObserver re-queries the
 * download's status. Submitting copies the form into the model, checks that plan, task and the
 * downloaded file exist, Base64-encodes the PDF into the docs list and posts the save, closing the
 * screen on success.
 */
package com.dortalio.manage.proj.acceptTask;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssUser;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.FileUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.github.lorletro.util.ToastUtils;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.bean.PersonDTO;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.progress_task_selector.TaskSelector;
import com.dortalio.manage.widget.template_selector.TemplateSelector;
import com.dortalio.manage.widget.user_selector.UserSelector;
import com.dortalio.request.FindByProjRequest;
import com.dortalio.request.SaveAcceptTaskRequest;
import com.dortalio.response.FindProjProgressListResponse;
import com.dortalio.response.FindProjProgressTaskListResponse;
import com.dortalio.response.FindTemplateListResponse;
import com.dortalio.response.SaveResponse;
import com.dortalio.response.UssStringResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 新增验收
 */
public class AcceptTaskAddActivity extends BaseActivity
{
    /**
     * Set while a save is in flight, so a second tap on submit returns at once. It is reset in
     * both save callbacks and when validation fails.
     */
    protected boolean isRequesting = false;
    /**
     * Request codes for the selector screens, matched in onActivityResult; each value must stay
     * distinct.
     */
    protected static final int SELECT_PLAN = 101;
    protected static final int SELECT_TASK = 102;
    protected static final int SELECT_PDF = 103;
    protected static final int SELECT_CHECK_PSN = 104;

    /**
     * Selected inspectors. Element 0 is the one shown and sent as check person, so the list must
     * not be empty when loadModelToView or loadViewToModel run. It starts as the current employee
     * and is replaced by the selector result.
     */
    protected List<UssUser> mCheckUser = new ArrayList<>();

    protected EditText pm_acceptTask_project;
    protected EditText pm_acceptTask_plan;
    protected EditText pm_acceptTask_task;
    protected EditText pm_acceptTask_finish_date;
    protected EditText pm_acceptTask_branch;
    protected EditText pm_acceptTask_sub_item;
    protected EditText pm_acceptTask_position;
    protected TextView pm_acceptTask_psn;
    protected TextView pm_acceptTask_date;
    protected TextView pm_acceptTask_remark;
    protected TextView pm_acceptTask_doc;

    /**
     * Holds all form state and also serves as the body of the PDF-build call. Template fields set
     * there therefore travel with the later save as well.
     */
    protected SaveAcceptTaskRequest model;
    /**
     * Plans from the server, index-aligned with progressArgs; progressIndex points into both, with
     * -1 meaning no plan chosen yet. Both stay null until a plan list with at least one entry has
     * loaded.
     */
    protected List<FindProjProgressListResponse.Progress> progrssList;
    protected int progressIndex = -1;
    /**
     * Task returned by TaskSelector; null until one is chosen.
     */
    protected FindProjProgressTaskListResponse.Task task;
    /**
     * Template chosen for the PDF. It is reset to null when building or downloading the PDF fails,
     * so the next tap on the document field opens the template selector again instead of going to
     * startSign.
     */
    protected FindTemplateListResponse.Template pdfTemplate;
    protected CharSequence[] progressArgs;

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void findView()
    {
        setContentView(R.layout.pm_accept_task_edit);
        pm_acceptTask_project = (EditText) findViewById(R.id.pm_acceptTask_project);
        pm_acceptTask_plan = (EditText) findViewById(R.id.pm_acceptTask_plan);
        pm_acceptTask_task = (EditText) findViewById(R.id.pm_acceptTask_task);
        pm_acceptTask_finish_date = (EditText) findViewById(R.id.pm_acceptTask_finish_date);
        pm_acceptTask_branch = (EditText) findViewById(R.id.pm_acceptTask_branch);
        pm_acceptTask_sub_item = (EditText) findViewById(R.id.pm_acceptTask_sub_item);
        pm_acceptTask_position = (EditText) findViewById(R.id.pm_acceptTask_position);
        pm_acceptTask_psn = (TextView) findViewById(R.id.pm_acceptTask_psn);
        pm_acceptTask_date = (TextView) findViewById(R.id.pm_acceptTask_date);
        pm_acceptTask_remark = (TextView) findViewById(R.id.pm_acceptTask_remark);
        pm_acceptTask_doc = (TextView) findViewById(R.id.pm_acceptTask_doc);
        super.findView();
        toolbar.setTitle(getString(R.string.pm_acceptTask));

        pm_acceptTask_psn.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Opens the user selector in single mode, preselecting the current inspector list
                // and scoped to the current project. The choice comes back in onActivityResult
                // under SELECT_CHECK_PSN.
                UserSelector.create().single()
                    .origin(mCheckUser)
                    .projectId(UssContext.getInstance(AcceptTaskAddActivity.this).getProjectId())
                    .start(AcceptTaskAddActivity.this, SELECT_CHECK_PSN);
            }
        });
    }

    @Override
    public void setListenner()
    {
        // Sends clicks on the two date fields and the plan, task and document fields to this
        // activity's onClick. The inspector field has its own listener, set in findView.
        pm_acceptTask_finish_date.setOnClickListener(this);
        pm_acceptTask_date.setOnClickListener(this);
        pm_acceptTask_plan.setOnClickListener(this);
        pm_acceptTask_task.setOnClickListener(this);
        pm_acceptTask_doc.setOnClickListener(this);
        super.setListenner();
    }

    @Override
    public void initData()
    {
        super.initData();
        // Order matters: the model must exist before its values are shown and before the plan
        // request reads its project id.
        initModel();
        loadModelToView();
        initProressList();
    }

    private void initProressList()
    {
        FindByProjRequest requestBody = new FindByProjRequest();
        requestBody.setProjectId(model.getProjectId());
        // Fetches every plan of the project in a single page of up to 10000 entries from the
        // progress service, with a progress dialog.
        requestBody.setPageIndex("1");
        requestBody.setPageSize("10000");
        requestBody.setServerName("ProgressServer");
        requestBody.setMethorName("GetProgressList");
        RestService.with(this).newCall(requestBody).showProgressDialog(true).
            execute(FindProjProgressListResponse.class,
                new RestService.OnSyncListener<FindProjProgressListResponse>()
                {
                    @Override public void onSuccess(FindProjProgressListResponse response)
                    {
                        // Rebuilds the names array for the dialog and the parallel plan list
                        // together, so their indices match. On an empty or missing result the
                        // previous arrays stay and a toast says no construction plan was found.
                        if (response.getResult() != null && response.getResult().size() > 0)
                        {
                            progressArgs =
                                new String[response.getResult().size()];
                            progrssList = new ArrayList<FindProjProgressListResponse.Progress>();
                            for (int i = 0; i < response.getResult().size(); i++)
                            {
                                FindProjProgressListResponse.Progress p =
                                    response.getResult().get(i);
                                progressArgs[i] = p.getName();
                                progrssList.add(p);
                            }
                        }
                        else
                        {
                            ToastUtils.show(getApplicationContext(), "未找到施工计划");
                        }
                    }

                    @Override public void onFail(FindProjProgressListResponse response)
                    {
                        // A null response carries no server message, so a generic retry text is
                        // shown instead.
                        if (response != null)
                        {
                            showToast(response.getMsg());
                        }
                        else
                        {
                            showToast("加载施工计划失败，请稍后重试");
                        }
                    }
                });
    }

    private void initModel()
    {
        model = new SaveAcceptTaskRequest();
        // A random UUID has 36 characters; removing its four dashes leaves a 32-character hex id.
        model.setId(UUID.randomUUID().toString().replace("-", ""));
        model.setProjectId(UssContext.getInstance(this).getProjectId());
        model.setProject(UssContext.getInstance(this).getProjectName());
        // The check date defaults to today's date string from DateTimeUtils.
        model.setCheckDate(DateTimeUtils.getToday());
        mCheckUser = new ArrayList<UssUser>();
        // The logged-in employee is the default inspector. This one-entry list is what
        // loadModelToView reads at index 0.
        UssUser user = new UssUser();
        user.setId(UssContext.getInstance(this).getEmployeeId());
        user.setUserId(UssContext.getInstance(this).getEaseUserName());
        user.setName(UssContext.getInstance(this).getEmployeeName());
        mCheckUser.add(user);
    }

    private void loadModelToView()
    {
        pm_acceptTask_project.setText(model.getProject());
        pm_acceptTask_date.setText(model.getCheckDate());
        pm_acceptTask_psn.setText(mCheckUser.get(0).getName());
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.pm_acceptTask_date:
                // The picker opens on today unless the model already holds a check date that
                // parses; a parse exception is swallowed and today is kept.
                Calendar c = Calendar.getInstance();
                try
                {
                    if (model.getCheckDate() != null && model.getCheckDate().length() > 0)
                    {
                        c = DateTimeUtils.stringToDate(model.getCheckDate());
                    }
                } catch (Exception e)
                {
                }

                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear from the picker is zero-based, like the Calendar.MONTH value
                        // used to seed it. The formatted string goes to both the model and the
                        // field.
                        String dateString = DateTimeUtils.getDateString(year, monthOfYear, dayOfMonth);
                        model.setCheckDate(dateString);
                        pm_acceptTask_date.setText(dateString);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.pm_acceptTask_finish_date:
                // Same pattern as the check date, applied to the actual end date, which has no
                // default, so the picker starts on today until one is set.
                Calendar c2 = Calendar.getInstance();
                try
                {
                    if (model.getActualEndDate() != null && model.getActualEndDate().length() > 0)
                    {
                        c2 = DateTimeUtils.stringToDate(model.getActualEndDate());
                    }
                } catch (Exception e)
                {
                }

                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        String dateString = DateTimeUtils.getDateString(year, monthOfYear, dayOfMonth);
                        model.setActualEndDate(dateString);
                        pm_acceptTask_finish_date.setText(dateString);
                    }
                }, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH))
                    .show();
                break;
            case R.id.pm_acceptTask_plan:
                // Single-choice dialog over the loaded plan names with progressIndex preselected;
                // -1 leaves nothing checked. The chosen index is later mapped back to progrssList
                // by loadViewToModel.
                new AlertDialog.Builder(this).setTitle(getString(R.string.pm_acceptTask_plan))
                    .setSingleChoiceItems(progressArgs, progressIndex,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                progressIndex = which;
                                pm_acceptTask_plan.setText(progressArgs[progressIndex]);
                            }
                        }).setCancelable(true).show();
                break;
            case R.id.pm_acceptTask_task:
                // Tasks are picked within a plan, so a plan is required first; the selector
                // receives the chosen plan's id.
                if (progressIndex == -1)
                {
                    ToastUtils.show(getApplicationContext(), "请先选择施工计划");
                    return;
                }
                FindProjProgressListResponse.Progress progress =
                    progrssList.get(progressIndex);
                TaskSelector.create().projectId(progress.getId()).start(this, SELECT_TASK);
                break;
            case R.id.pm_acceptTask_doc:
                // The form is copied into the model first, because choosing a template leads to
                // buildPDF, which sends this model to the server to fill the PDF.
                loadViewToModel();
                // The document field steps through plan, task and template in order. Once a
                // template has been chosen and its PDF built, further taps go to startSign.
                if (progressIndex == -1)
                {
                    ToastUtils.show(getApplicationContext(), "请先选择施工计划");
                }
                else if (task == null)
                {
                    ToastUtils.show(getApplicationContext(), "请先选择任务");
                }
                else if (pdfTemplate == null)
                {
                    TemplateSelector.create().start(this, SELECT_PDF);
                }
                else
                {
                    startSign();
                }
                break;
        }
    }

    private void loadViewToModel()
    {

        // Plan fields are copied only when a plan is selected; otherwise the model keeps its
        // earlier values.
        if (progressIndex >= 0)
        {
            FindProjProgressListResponse.Progress progress =
                progrssList.get(progressIndex);
            model.setProgressPlanId(progress.getId());
            model.setProgressPlanName(progress.getName());
            model.setYear(progress.getYear());
            model.setMonth(progress.getMonth());
        }

        if (task != null)
        {
            model.setTaskId(task.getId());
            model.setTaskName(task.getName());
            model.setPlanStartDate(task.getStartDate());
            model.setPlanEndDate(task.getEndDate());
            // The task's duration is stored as the plan deadline.
            model.setPlanDeadline(task.getDuration());
        }

        if (pm_acceptTask_branch.getText() != null)
        {
            // Free-text fields are copied as typed, empty strings included.
            model.setBranchWorks(pm_acceptTask_branch.getText().toString());
        }

        if (pm_acceptTask_sub_item.getText() != null)
        {
            model.setSubItemProj(pm_acceptTask_sub_item.getText().toString());
        }

        if (pm_acceptTask_position.getText() != null)
        {
            model.setAcceptPosition(pm_acceptTask_position.getText().toString());
        }

        if (pm_acceptTask_remark.getText() != null)
        {
            model.setRemark(pm_acceptTask_remark.getText().toString());
        }

        if (model.getCheckPsn() == null)
        {
            model.setCheckPsn(new PersonDTO());
        }
        // The check person is set from the first selected user on every call, so a new inspector
        // choice is picked up before each build or save.
        model.setCheckPsn(new PersonDTO(mCheckUser.get(0)));
    }

    private boolean checkModel()
    {
        // Checks plan, then task, then the downloaded PDF; the first failure shows a toast and
        // returns false. The file check uses the same directory and name as the download
        // destination.
        if (model.getProgressPlanId() == null || model.getProgressPlanId().length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请先选择施工计划");
            return false;
        }
        if (model.getTaskId() == null || model.getTaskId().length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请先选择任务");
            return false;
        }
        // A null path means no PDF build has succeeded yet.
        String localPath = getLocalPDFPath();
        if (localPath == null || localPath.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "附件不能为空");
            return false;
        }

        File f = new File(localPath);
        if (!f.exists())
        {
            ToastUtils.show(getApplicationContext(), "附件不能为空");
            return false;
        }

        return true;
    }

    private void submit()
    {
        // Ignores the tap while a save is already running.
        if (isRequesting)
        {
            return;
        }
        isRequesting = true;
        // Refreshes the model from the form before validating, so edits made after the PDF was
        // built are also sent.
        loadViewToModel();
        if (!checkModel())
        {
            isRequesting = false;
            return;
        }

        // show progressdialog
        final XProgressDialog dialog = new XProgressDialog(this);
        dialog.setMessage(getString(com.github.lorletro.R.string.waiting));
        dialog.show();

        // docs is cleared so each submit sends exactly one entry, the Base64 text of the local
        // PDF. If reading the file throws, the stack trace is printed and the added entry is null.
        if (model.getDocs() == null)
        {
            model.setDocs(new ArrayList<String>());
        }
        model.getDocs().clear();
        String localPath = getLocalPDFPath();
        String imgStr = null;
        try
        {
            imgStr = FileUtils.toBase64(localPath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        model.getDocs().add(imgStr);
        // The same model object is switched from the PDF-build method to the save method before it
        // is sent.
        model.setServerName("AcceptTaskServer");
        model.setMethorName("SaveAcceptTask");
        RestService.with(this).newCall(model).showProgressDialog(true).
            execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>()
            {
                @Override public void onSuccess(SaveResponse response)
                {
                    // On success the flag and dialog are reset and the screen closes.
                    isRequesting = false;
                    dialog.dismiss();
                    finish();
                }

                @Override public void onFail(SaveResponse response)
                {
                    isRequesting = false;
                    dialog.dismiss();
                    if (response != null)
                    {
                        showToast(response.getMsg());
                    }
                    else
                    {
                        showToast("提交失败，请稍后重试");
                    }
                }
            });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK, so cancelling a selector leaves earlier choices
        // untouched. Each selector returns its choice as JSON under the select_result extra.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_CHECK_PSN)
            {
                String json = data.getStringExtra("select_result");
                // The inspector list is replaced by the selection; only its first entry is shown.
                mCheckUser = JsonUtils.fromJson2Array(json, UssUser.class);
                pm_acceptTask_psn.setText(mCheckUser.get(0).getName());
            }
            if (requestCode == SELECT_TASK)
            {
                String json = data.getStringExtra("select_result");
                task = JsonUtils.fromJson(json, FindProjProgressTaskListResponse.Task.class);
                pm_acceptTask_task.setText(task.getName());
            }
            // Choosing a template starts the PDF build at once.
            if (requestCode == SELECT_PDF)
            {
                String json = data.getStringExtra("select_result");
                pdfTemplate =
                    JsonUtils.fromJson(json, FindTemplateListResponse.Template.class);
                pm_acceptTask_doc.setText(pdfTemplate.getName());
                buildPDF();
            }
        }
    }

    private void buildPDF()
    {
        final XProgressDialog dialog = new XProgressDialog(this);
        dialog.setMessage("正在生成PDF模板");
        dialog.show();
        // Template name and path go to the server on the model for BuildAcceptTaskPDF. The result
        // is a path that is appended to the H5 server base.
        model.setTemplate(pdfTemplate.getName());
        model.setTemplatePath(pdfTemplate.getPath());
        model.setServerName("AcceptTaskServer");
        model.setMethorName("BuildAcceptTaskPDF");
        RestService.with(this).newCall(model).showProgressDialog(false).
            execute(UssStringResponse.class, new RestService.OnSyncListener<UssStringResponse>()
            {
                @Override public void onSuccess(UssStringResponse response)
                {
                    isRequesting = false;
                    dialog.dismiss();
                    // pdfUrl is the H5 server base plus the returned path. The file name is
                    // everything after the last slash, so a returned path doc/x.pdf gives
                    // pdfFileName x.pdf.
                    pdfUrl = UssContext.getInstance(getApplicationContext())
                        .getH5Server() + response.getResult();
                    // A standard public directory (the download manager refuses any other from
                    // Android 10 on). getLocalPDFPath and the download request both combine it
                    // with pdfFileName, so checkModel looks for the file where the download writes it.
                    pdfLocalPath = Environment.DIRECTORY_DOWNLOADS;
                    pdfFileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                    startDownload();
                }

                @Override public void onFail(UssStringResponse response)
                {
                    isRequesting = false;
                    // Clearing pdfTemplate makes the next tap on the document field reopen the
                    // template selector.
                    pdfTemplate = null;
                    dialog.dismiss();
                    if (response != null)
                    {
                        showToast(response.getMsg());
                    }
                    else
                    {
                        showToast("提交失败，请稍后重试");
                    }
                }
            });
    }

    /**
     * Set by a successful PDF build and null before that; together they name the download target
     * and are read back by getLocalPDFPath.
     */
    private String pdfUrl;
    private String pdfLocalPath;
    private String pdfFileName;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_top_one_button, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_submit)
        {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getLocalPDFPath()
    {
        // Returns null until a PDF build has succeeded. Otherwise it joins the public directory
        // with the file name, for example the Downloads directory plus x.pdf.
        if (pdfLocalPath == null || pdfFileName == null)
        {
            return null;
        }
        else
        {
            return Environment.getExternalStoragePublicDirectory(pdfLocalPath)
                + File.separator + pdfFileName;
        }
    }

    /**
     * mRequestId is the id of the current download and filters status queries; progressDialog is
     * created once and reused for later downloads.
     */
    private DownloadManager mDownloadManager;
    private long mRequestId;
    private XProgressDialog progressDialog;
    private DownloadObserver mDownloadObserver;

    @Override protected void onDestroy()
    {
        // Unregisters the download observer so it no longer calls into this activity after it is
        // destroyed.
        if (mDownloadObserver != null)
        {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadObserver = null;
        }
        super.onDestroy();
    }

    private void startDownload()
    {
        if (progressDialog == null)
        {
            progressDialog = new XProgressDialog(this);
            progressDialog.setMessage("开始下载PDF模板");
        }
        progressDialog.show();
        // Any observer from an earlier download is removed before a new one is registered, so only
        // one observer queries the status.
        if (mDownloadObserver != null)
        {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
        mDownloadObserver = new DownloadObserver(new Handler());
        // Watches this app's downloads including descendant URIs. Each change triggers
        // queryDownloadStatus, which filters by mRequestId.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
            true, mDownloadObserver);

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        // The file is written under pdfFileName in the public directory named by pdfLocalPath,
        // without a system notification. enqueue returns the id kept for status queries.
        request.setDestinationInExternalPublicDir(pdfLocalPath, pdfFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);
    }

    private void queryDownloadStatus()
    {
        // Reads the single row for the current download; byte counts are only logged.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        try
        {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst())
            {
                int currentBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.i("downloadUpdate: ", currentBytes + " " + totalBytes + " " + status);

                // Success and failure act only while progressDialog is showing, so later change
                // notifications after the first final status do nothing more. Pending or running
                // states wait for the next change.
                if (DownloadManager.STATUS_SUCCESSFUL == status)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        startSign();
                    }
                }
                else if (DownloadManager.STATUS_FAILED == status)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        // On failure the template is cleared so the user picks one again.
                        pdfTemplate = null;
                        showToast("PDF下载失败，请稍后重试");
                    }
                }
            }
        } finally
        {
            // The cursor is closed in every case, including when a column lookup throws.
            if (c != null)
            {
                c.close();
            }
        }
    }


    private void startSign()
    {

    }

    /**
     * Built with a Handler created in startDownload, so onChange is delivered on that thread's
     * looper.
     */
    private class DownloadObserver extends ContentObserver
    {
        private DownloadObserver(Handler handler)
        {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            // Each notification re-queries the download by id; the uri argument is not used.
            Log.i("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            queryDownloadStatus();
        }
    }
}
