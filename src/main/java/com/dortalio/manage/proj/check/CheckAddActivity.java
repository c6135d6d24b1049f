/*
 * Gathers one check record into a SaveCheckRequest and submits it. findView seeds the request from
 * the intent extras, and initData loads the catalogue and level choices in the background. Tapping
 * a field either opens a selector activity, whose JSON answer comes back through onActivityResult,
 * or opens a local dialog that writes straight into the model. Picking an area can fill the fixer
 * and the copy list, and picking a basis can fill the deadline, so a later pick overwrites earlier
 * values. save validates the form, turns every picture into Base64 and sends the request once.
 */
package com.dortalio.manage.proj.check;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lorletro.bean.UssUser;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.FileUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.bean.PersonDTO;
import com.dortalio.bean.UssEnum;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.check_area_selector.CheckAreaSelector;
import com.dortalio.manage.widget.check_basic_selector.CheckBasisSelector;
import com.dortalio.manage.widget.supplier_selector.SupplierSelector;
import com.dortalio.manage.widget.user_selector.UserSelector;
import com.dortalio.request.FindCheckBasisRequest;
import com.dortalio.request.FindEnumRequest;
import com.dortalio.request.SaveCheckRequest;
import com.dortalio.response.FindCheckAreaListResponse;
import com.dortalio.response.FindCheckBasisListResponse;
import com.dortalio.response.FindEnumListResponse;
import com.dortalio.response.FindIdNameListResponse;
import com.dortalio.response.FindSupplierListResponse;
import com.dortalio.response.SaveResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers a check of one project (extras docType, projectId, projectName, title; pic = a picture
 * taken before, as a path or uri): area, basis, catalogue, level, subcontractor, what was found,
 * pictures, and unless it passed at once, who must fix it by when. Saved through
 * CheckServer/SaveCheck.
 */
public class CheckAddActivity extends BaseActivity {

    /**
     * Intent extra key under which the selector activities return their choice as JSON;
     * onActivityResult reads it for every request code except SELECT_PICTURE.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request codes that tell results apart in onActivityResult; they only need to differ from
     * each other within this activity.
     */
    protected static final int SELECT_AREA = 106;
    protected static final int SELECT_BASIS = 105;
    protected static final int SELECT_SUPPLIER = 107;
    protected static final int SELECT_FIX_USER = 102;
    protected static final int SELECT_PICTURE = 108;

    private String title;
    /**
     * The request being built; selectors, dialogs and save all write into it, so it holds the
     * latest choice for each field.
     */
    private SaveCheckRequest model = new SaveCheckRequest();
    /**
     * Only the first entry is shown and sent as the fixer; the list is passed to UserSelector as
     * origin.
     */
    private List<UssUser> fixUser = new ArrayList<>();
    /**
     * Each entry is either a file path (from the pic extra) or a content or file uri string from
     * the picker; readPicture tells them apart.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Filled asynchronously by initCatalog and initLevel; until those answers arrive, or if they
     * fail, the choice dialogs open with no items.
     */
    private List<UssEnum> catalogs = new ArrayList<>();
    private List<UssEnum> levels = new ArrayList<>();

    protected TextView pm_check_add_project;
    protected EditText pm_check_add_area;
    protected EditText pm_check_add_basis;
    protected EditText pm_check_add_catalog;
    protected EditText pm_check_add_level;
    protected EditText pm_check_add_supplier;
    protected CheckBox pm_check_add_qualified;
    protected EditText pm_check_add_fix_psn;
    protected EditText pm_check_add_fix_date;
    protected EditText pm_check_add_content;
    protected TextView pm_check_add_pics;

    @Override
    public void findView() {
        setContentView(R.layout.pm_check_add);
        pm_check_add_project = (TextView) findViewById(R.id.pm_check_add_project);
        pm_check_add_area = (EditText) findViewById(R.id.pm_check_add_area);
        pm_check_add_basis = (EditText) findViewById(R.id.pm_check_add_basis);
        pm_check_add_catalog = (EditText) findViewById(R.id.pm_check_add_catalog);
        pm_check_add_level = (EditText) findViewById(R.id.pm_check_add_level);
        pm_check_add_supplier = (EditText) findViewById(R.id.pm_check_add_supplier);
        pm_check_add_qualified = (CheckBox) findViewById(R.id.pm_check_add_qualified);
        pm_check_add_fix_psn = (EditText) findViewById(R.id.pm_check_add_fix_psn);
        pm_check_add_fix_date = (EditText) findViewById(R.id.pm_check_add_fix_date);
        pm_check_add_content = (EditText) findViewById(R.id.pm_check_add_content);
        pm_check_add_pics = (TextView) findViewById(R.id.pm_check_add_pics);
        super.findView();

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        model.setDocType(intent.getStringExtra("docType"));
        model.setProjectId(intent.getStringExtra("projectId"));
        model.setProject(intent.getStringExtra("projectName"));
        String pic = intent.getStringExtra("pic");
        // A missing or empty pic extra adds nothing, so the count starts at 0; otherwise it starts
        // at 1.
        if (pic != null && pic.length() > 0)
            pictures.add(pic);

        // Title precedence is an explicit title extra, then the safety title for docType "safety",
        // then the quality title for any other docType, including null.
        if (title != null && title.length() > 0) {
            toolbar.setTitle(title);
        } else if ("safety".equals(model.getDocType())) {
            toolbar.setTitle(getString(R.string.pm_check_add_safe));
        } else {
            toolbar.setTitle(getString(R.string.pm_check_add_quality));
        }
    }

    @Override
    public void setListenner() {
        pm_check_add_area.setOnClickListener(this);
        pm_check_add_basis.setOnClickListener(this);
        pm_check_add_catalog.setOnClickListener(this);
        pm_check_add_level.setOnClickListener(this);
        pm_check_add_supplier.setOnClickListener(this);
        pm_check_add_fix_psn.setOnClickListener(this);
        pm_check_add_fix_date.setOnClickListener(this);
        findViewById(R.id.pm_check_add_pic_button).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        pm_check_add_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check that passed at once has nothing to fix.
                findViewById(R.id.pm_check_add_fix_layout).setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The check is dated today; no control on this screen changes the date.
        model.setCheckDate(DateTimeUtils.getToday());
        pm_check_add_project.setText(model.getProject());
        // Shows the count before any picking, so a picture passed in the pic extra is counted.
        showPictures();
        initCatalog();
        initLevel();
    }

    private void initCatalog() {
        FindCheckBasisRequest request = new FindCheckBasisRequest();
        // Catalogues depend on the check kind, so the docType from the intent serves as the
        // filter.
        request.setKindCode(model.getDocType());
        request.setServerName("CheckServer");
        request.setMethorName("GetCheckCatalogList");
        // No progress dialog is shown. onSuccess clears the list first so it holds only the latest
        // answer, and a null result list leaves it empty.
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindIdNameListResponse.class, new RestService.OnSyncListener<FindIdNameListResponse>() {
            @Override
            public void onSuccess(FindIdNameListResponse result) {
                catalogs.clear();
                if (result.getResult() != null)
                    for (FindIdNameListResponse.Enum anEnum : result.getResult())
                        catalogs.add(new UssEnum(anEnum.getId(), anEnum.getName()));
            }

            // A failure keeps the list as it was, which is empty on the first load.
            @Override
            public void onFail(FindIdNameListResponse result) {
            }
        });
    }

    private void initLevel() {
        FindEnumRequest request = new FindEnumRequest();
        request.setCode("qcLevel");
        request.setServerName("EnumServer");
        request.setMethorName("getEnumList");
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindEnumListResponse.class, new RestService.OnSyncListener<FindEnumListResponse>() {
            @Override
            public void onSuccess(FindEnumListResponse result) {
                levels.clear();
                // The enum service may return several groups; only values from the qcLevel group
                // are kept, and a group with null values adds none.
                if (result.getResult() != null)
                    for (FindEnumListResponse.EnumResult enumResult : result.getResult())
                        if ("qcLevel".equals(enumResult.getCode()) && enumResult.getValues() != null)
                            levels.addAll(enumResult.getValues());
            }

            @Override
            public void onFail(FindEnumListResponse result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pm_check_add_area:
                // Areas are scoped by kind and project; the chosen area comes back under
                // EXTRA_RESULT with SELECT_AREA.
                CheckAreaSelector.create()
                        .kind(model.getDocType())
                        .projectId(model.getProjectId())
                        .start(this, SELECT_AREA);
                break;
            case R.id.pm_check_add_basis:
                CheckBasisSelector.create()
                        .kind(model.getDocType())
                        .start(this, SELECT_BASIS);
                break;
            case R.id.pm_check_add_supplier:
                SupplierSelector.create()
                        .projectId(model.getProjectId())
                        .start(this, SELECT_SUPPLIER);
                break;
            case R.id.pm_check_add_fix_psn:
                // single() limits the pick to one user, and the current fixer list is passed as
                // origin.
                UserSelector.create().single()
                        .origin(fixUser)
                        .projectId(model.getProjectId())
                        .start(this, SELECT_FIX_USER);
                break;
            case R.id.pm_check_add_catalog:
                choose(R.string.pm_check_catalog, catalogs, pm_check_add_catalog, true);
                break;
            case R.id.pm_check_add_level:
                choose(R.string.pm_check_level, levels, pm_check_add_level, false);
                break;
            case R.id.pm_check_add_fix_date:
                // The picker opens on today unless the stored rectify date parses, in which case
                // it opens on that date; a parse failure is swallowed and today is kept.
                Calendar date = Calendar.getInstance();
                try {
                    date = DateTimeUtils.stringToDate(model.getRectifyDate());
                } catch (ParseException e) {
                }
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month arrives zero-based from DatePicker and is handed to getDateString
                        // unchanged.
                        model.setRectifyDate(DateTimeUtils.getDateString(year, month, dayOfMonth));
                        pm_check_add_fix_date.setText(model.getRectifyDate());
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.pm_check_add_pic_button:
                // Accepts any image the system picker can supply; the result comes back as a uri
                // under SELECT_PICTURE.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, SELECT_PICTURE);
                break;
            case R.id.btn_submit:
                save();
                break;
        }
    }

    /**
     * A single-choice list of catalogue (by id) or level (by code) values.
     */
    private void choose(int titleId, final List<UssEnum> values, final EditText view, final boolean catalog) {
        // Names are read from values at call time, so the dialog shows whatever the list holds
        // when the field is tapped.
        CharSequence[] names = new CharSequence[values.size()];
        for (int i = 0; i < values.size(); i++)
            names[i] = values.get(i).getName();
        new AlertDialog.Builder(this)
                .setTitle(getString(titleId))
                .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing on the first tap makes this a one-tap choice with no OK button.
                        dialog.dismiss();
                        UssEnum value = values.get(which);
                        // Catalogues are stored by id and levels by code, matching how initCatalog
                        // builds entries from ids and initLevel copies the enum values.
                        if (catalog) {
                            model.setCatalogId(value.getId());
                            model.setCatalog(value.getName());
                        } else {
                            model.setLevelCode(value.getCode());
                            model.setLevel(value.getName());
                        }
                        view.setText(value.getName());
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and missing data change nothing; every branch below relies on data
        // being non-null.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == SELECT_PICTURE) {
            if (data.getData() != null) {
                // Only the uri string is stored here; the content is read at save.
                pictures.add(data.getData().toString());
                showPictures();
            }
            return;
        }
        // Every other request code carries its choice as JSON under EXTRA_RESULT.
        String result = data.getStringExtra(EXTRA_RESULT);
        if (requestCode == SELECT_AREA) {
            FindCheckAreaListResponse.CheckArea area = JsonUtils.fromJson(result, FindCheckAreaListResponse.CheckArea.class);
            model.setCheckAreaId(area.getId());
            model.setCheckArea(area.getName());
            // The field shows the full name when it is non-empty, while the model keeps the short
            // name.
            pm_check_add_area.setText(area.getFullName() != null && area.getFullName().length() > 0 ? area.getFullName() : area.getName());
            // The area names who fixes what is found there and who is told of it.
            if (area.getFixPsn() != null && area.getFixPsn().getId() != null) {
                UssUser user = new UssUser();
                user.setId(area.getFixPsn().getId());
                user.setUserId(area.getFixPsn().getUserId());
                user.setName(area.getFixPsn().getName());
                // A new list replaces the old one rather than being changed in place; an area
                // without a fixer keeps any earlier choice.
                fixUser = new ArrayList<>();
                fixUser.add(user);
                pm_check_add_fix_psn.setText(user.getName());
            }
            // In this branch the copy list is always overwritten, so switching areas drops the
            // previous area's list; a null list becomes an empty one.
            model.setCopyTo(area.getCopyTo() != null ? area.getCopyTo() : new ArrayList<PersonDTO>());
        }
        if (requestCode == SELECT_BASIS) {
            FindCheckBasisListResponse.CheckBasis basis = JsonUtils.fromJson(result, FindCheckBasisListResponse.CheckBasis.class);
            model.setQuestionTypeId(basis.getId());
            model.setQuestionType(basis.getName());
            pm_check_add_basis.setText(basis.getName());
            // The basis gives the days allowed to fix it, counted from today.
            if (basis.getFixPeriod() > 0) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_MONTH, basis.getFixPeriod());
                model.setRectifyDate(DateTimeUtils.getDateString(date.getTime()));
                pm_check_add_fix_date.setText(model.getRectifyDate());
            }
        }
        if (requestCode == SELECT_SUPPLIER) {
            FindSupplierListResponse.Supplier supplier = JsonUtils.fromJson(result, FindSupplierListResponse.Supplier.class);
            model.setSupplierId(supplier.getId());
            model.setSupplier(supplier.getName());
            pm_check_add_supplier.setText(supplier.getName());
        }
        if (requestCode == SELECT_FIX_USER) {
            // The selector's array replaces the list. Only the first user is shown and later
            // saved; an empty array clears the choice but leaves the old name in the field.
            fixUser = JsonUtils.fromJson2Array(result, UssUser.class);
            if (fixUser != null && fixUser.size() > 0)
                pm_check_add_fix_psn.setText(fixUser.get(0).getName());
        }
    }

    private void showPictures() {
        // pm_check_pics_count is a format string that takes the number of pictures.
        pm_check_add_pics.setText(String.format(getString(R.string.pm_check_pics_count), pictures.size()));
    }

    private void save() {
        // The description and qualified flag are copied from the views before validation, because
        // the basis-or-description check reads the description from the model.
        model.setQuestionDesc(pm_check_add_content.getText().toString());
        model.setQualified(pm_check_add_qualified.isChecked() ? "1" : "0");
        // The checks run in this order and stop at the first failure: project, area, then either a
        // basis or a non-empty description.
        if (model.getProjectId() == null || model.getProjectId().length() == 0) {
            showToast("请先选择项目");
            return;
        }
        if (model.getCheckAreaId() == null || model.getCheckAreaId().length() == 0) {
            showToast("请选择检查部位");
            return;
        }
        if ((model.getQuestionTypeId() == null || model.getQuestionTypeId().length() == 0)
                && model.getQuestionDesc().length() == 0) {
            showToast("请选择检查依据或填写问题描述");
            return;
        }
        // A qualified check is sent with empty strings, not nulls, for the fixer and deadline,
        // wiping any earlier choice.
        if (pm_check_add_qualified.isChecked()) {
            model.setRectificationPsnId("");
            model.setRectificationPsn("");
            model.setRectifyDate("");
        } else {
            // Otherwise both a fixer and a deadline are required, and only the first fixer is
            // sent.
            if (fixUser == null || fixUser.size() == 0) {
                showToast("请选择整改人");
                return;
            }
            if (model.getRectifyDate() == null || model.getRectifyDate().length() == 0) {
                showToast("请选择整改期限");
                return;
            }
            model.setRectificationPsnId(fixUser.get(0).getId());
            model.setRectificationPsn(fixUser.get(0).getName());
        }
        // Every picture is read before sending; one unreadable picture stops the save and no
        // request is made.
        List<String> files = new ArrayList<>();
        for (String picture : pictures) {
            String content = readPicture(this, picture);
            if (content == null) {
                showToast("读取图片失败");
                return;
            }
            files.add(content);
        }
        model.setPicFiles(files);
        model.setServerName("CheckServer");
        model.setMethorName("SaveCheck");
        // The progress dialog shows during the save; on success the activity returns RESULT_OK and
        // closes.
        RestService.with(this).newCall(model).showProgressDialog(true).execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
            @Override
            public void onSuccess(SaveResponse result) {
                showToast("保存成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(SaveResponse result) {
                // Only a null result shows a toast here; a failed result with content shows
                // nothing from this listener.
                if (result == null)
                    showToast("保存失败，请稍后重试");
            }
        });
    }

    /**
     * A picture's content in Base64 (null when it can't be read): a picked one is read through its
     * uri, a taken one from its path.
     */
    static String readPicture(Context context, String picture) {
        // Any string that starts with neither content: nor file: is treated as a file path.
        if (!picture.startsWith("content:") && !picture.startsWith("file:"))
            return FileUtils.toBase64(picture);
        // try-with-resources closes the stream. A null stream makes read throw, and the catch
        // turns that into null like any other failure.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(picture))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the buffer holds 8
            // KB, but out grows to the size of the whole picture.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            // NO_WRAP produces a single line with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
