/*
 * Builds a filter screen for the check list. The screen edits a FindCheckListRequest that arrives
 * as JSON in the "filter" extra, or starts empty, and hands it back as JSON under EXTRA_RESULT.
 * Fixed chip groups for state, overtime, task and date are built locally, while the level chips
 * and the catalog choices are loaded through RestService. Project, people, area, supplier and
 * basis are chosen in selector activities, whose results come back through onActivityResult. The
 * model is the single shared state: loadModelToView pushes it into the widgets, the chip and
 * selector handlers write into it, and loadViewToModel gathers the chip states into comma-joined
 * id strings before returning.
 */
package com.dortalio.manage.proj.check;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.bean.UssUser;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.google.android.flexbox.FlexboxLayout;
import com.dortalio.bean.UssEnum;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.check_area_selector.CheckAreaSelector;
import com.dortalio.manage.widget.check_basic_selector.CheckBasisSelector;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.manage.widget.proj_selector.ProjSelector;
import com.dortalio.manage.widget.supplier_selector.SupplierSelector;
import com.dortalio.manage.widget.user_selector.UserSelector;
import com.dortalio.request.FindCheckBasisRequest;
import com.dortalio.request.FindCheckListRequest;
import com.dortalio.request.FindEnumRequest;
import com.dortalio.response.FindCheckAreaListResponse;
import com.dortalio.response.FindCheckBasisListResponse;
import com.dortalio.response.FindEnumListResponse;
import com.dortalio.response.FindIdNameListResponse;
import com.dortalio.response.FindSupplierListResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckFilterActivity extends BaseActivity {

    /**
     * Intent extra key used in both directions: this screen returns its JSON model under it, and
     * onActivityResult reads each selector's JSON answer under the same key.
     */
    public final static String EXTRA_RESULT = "select_result";
    protected FlexboxLayout stateFlexboxLayout;
    protected FlexboxLayout overTimeFlexboxLayout;
    protected FlexboxLayout taskFlexboxLayout;
    protected FlexboxLayout levelFlexboxLayout;
    protected EditText pm_check_date_start;
    protected EditText pm_check_date_end;
    protected FlexboxLayout dateFlexboxLayout;
    protected EditText pm_check_project;
    protected EditText pm_check_psn;
    protected EditText pm_check_fix_psn;
    protected EditText pm_check_catalog;
    protected EditText pm_check_area;
    protected EditText pm_check_supplier;
    protected EditText pm_check_basic;

    /**
     * Each list is parallel to the chips of one FlexboxLayout: every bean is also set as the tag
     * of its chip view, so toggling a chip changes the bean that loadViewToModel later reads.
     */
    protected final List<FilterBean> stateFilterBeans = new ArrayList<>();
    protected final List<FilterBean> overTimeFilterBeans = new ArrayList<>();
    protected final List<FilterBean> taskFilterBeans = new ArrayList<>();
    protected final List<FilterBean> levelFilterBeans = new ArrayList<>();

    /**
     * Filter being edited; initData guarantees it is non-null before any handler or loader touches
     * it.
     */
    protected FindCheckListRequest model;

    @Override
    public void findView() {
        // The layout must be inflated before the lookups below, and all views must be found before
        // initData runs, since intFilter, loadModelToView and the click handlers dereference these
        // fields.
        setContentView(R.layout.pm_check_filter);
        stateFlexboxLayout = findViewById(R.id.flex_state);
        overTimeFlexboxLayout = findViewById(R.id.flex_ovetime);
        taskFlexboxLayout = findViewById(R.id.flex_task);
        levelFlexboxLayout = findViewById(R.id.flex_level);
        pm_check_date_start = findViewById(R.id.pm_check_date_start);
        pm_check_date_end = findViewById(R.id.pm_check_date_end);
        dateFlexboxLayout = findViewById(R.id.flex_date);
        pm_check_project = findViewById(R.id.pm_check_project);
        pm_check_psn = findViewById(R.id.pm_check_psn);
        pm_check_fix_psn = findViewById(R.id.pm_check_fix_psn);
        pm_check_catalog = findViewById(R.id.pm_check_catalog);
        pm_check_area = findViewById(R.id.pm_check_area);
        pm_check_supplier = findViewById(R.id.pm_check_supplier);
        pm_check_basic = findViewById(R.id.pm_check_basic);
        // Runs after the local lookups and before toolbar is used, so the base class can bind its
        // own views such as the toolbar.
        super.findView();
        toolbar.setTitle("筛选");

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chip selections live only in the beans until this call, so the model must be
                // rebuilt from them before it is serialised.
                loadViewToModel();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, JsonUtils.toJson(model));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Acts as a reset rather than a dismissal: the screen stays open with every filter
        // emptied.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                // Re-applies the now empty model so the state, overtime and task chips become
                // unchecked; the level chips are not covered by loadModelToView and need their own
                // pass on the next line.
                loadModelToView();
                loadLevelFilter();
            }
        });
    }

    /**
     * Routes taps on the date and selector fields to onClick below, which dispatches on the view
     * id.
     */
    @Override
    public void setListenner() {
        pm_check_date_start.setOnClickListener(this);
        pm_check_date_end.setOnClickListener(this);
        pm_check_project.setOnClickListener(this);
        pm_check_psn.setOnClickListener(this);
        pm_check_fix_psn.setOnClickListener(this);
        pm_check_catalog.setOnClickListener(this);
        pm_check_area.setOnClickListener(this);
        pm_check_supplier.setOnClickListener(this);
        pm_check_basic.setOnClickListener(this);
    }

    /**
     * Reads the incoming filter, builds the chips, then pushes the model into them; the order
     * matters because loadModelToView can only check chips that intFilter has already added. A
     * missing or empty "filter" extra yields a fresh request with no filters set.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            String filter = intent.getStringExtra("filter");
            if (filter != null && filter.length() > 0) {
                model = JsonUtils.fromJson(filter, FindCheckListRequest.class);
            }
        }
        if (model == null) {
            model = new FindCheckListRequest();
        }

        intFilter();
        initDateFilter();
        loadModelToView();
        // Catalog choices load asynchronously; until the call succeeds checkCatalogArgs and
        // checkCatalogEnums stay unset.
        initEnum();
    }

    /**
     * Fills the three fixed chip groups with id/label pairs, where the id is the value sent in the
     * request and the label is what the user sees. Only the overtime group is created as
     * single-choice; state and task allow several checked chips.
     */
    private void intFilter() {
        stateFilterBeans.add(new FilterBean("qualifiedRectify", "首检合格"));
        stateFilterBeans.add(new FilterBean("waitRectify", "待整改"));
        stateFilterBeans.add(new FilterBean("tesReplying", "待复查"));
        stateFilterBeans.add(new FilterBean("finishRectify", "合格"));
        stateFilterBeans.add(new FilterBean("refuseRectify", "不合格"));

        overTimeFilterBeans.add(new FilterBean("fix.overtime", "超时整改"));
        overTimeFilterBeans.add(new FilterBean("delay.audit", "延期待审"));

        taskFilterBeans.add(new FilterBean("me.check", "我检查"));
        taskFilterBeans.add(new FilterBean("me.fix", "我整改"));
        taskFilterBeans.add(new FilterBean("notify.me", "通知我"));

        for (final FilterBean filterBean : stateFilterBeans) {
            showFilterItem(stateFlexboxLayout, null, filterBean, false);
        }

        for (final FilterBean filterBean : overTimeFilterBeans) {
            showFilterItem(overTimeFlexboxLayout, null, filterBean, true);
        }

        for (final FilterBean filterBean : taskFilterBeans) {
            showFilterItem(taskFlexboxLayout, null, filterBean, false);
        }

        // Level chips come from the server, so they appear later than the other groups.
        initLevelFilter();
    }

    /**
     * Renders one chip and wires its toggle. A null item means a new chip is inflated and appended
     * to the layout; otherwise the given view is reused and only refreshed, which is how the click
     * handler and the load methods redraw an existing chip without adding duplicates. Checked
     * chips get white text, unchecked ones a light text colour.
     */
    private void showFilterItem(final FlexboxLayout flexboxLayout, View item, final FilterBean filterBean, final boolean single) {
        final View flexItem;
        if (item == null) {
            flexItem = LayoutInflater.from(this).inflate(R.layout.uss_widget_filter_flex_item, null);
            flexboxLayout.addView(flexItem);
        } else {
            flexItem = item;
        }
        // The tag ties the view back to its bean; the single-choice sweep and the load methods
        // read beans back through these tags.
        flexItem.setTag(filterBean);
        CheckedTextView flex_item = flexItem.findViewById(R.id.flex_item);
        flex_item.setText(filterBean.getName());
        flex_item.setChecked(filterBean.isChecked());
        if (flex_item.isChecked()) {
            flex_item.setTextColor(ContextCompat.getColor(CheckFilterActivity.this, R.color.white));
        } else {
            flex_item.setTextColor(ContextCompat.getColor(CheckFilterActivity.this, R.color.black_text_light));
        }
        flex_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped first, then the chip is redrawn from it; the parent is
                // passed because the listener sits on the inner CheckedTextView while the tag
                // lives on the inflated item view.
                filterBean.setChecked(!filterBean.isChecked());
                showFilterItem(flexboxLayout, (View) v.getParent(), filterBean, single);
                // In a single-choice group, checking one chip unchecks every other checked chip,
                // for example checking "delay.audit" while "fix.overtime" is on leaves only
                // "delay.audit". Unchecking a chip touches nothing else, so the group may end with
                // no chip selected.
                if (single) {
                    if (filterBean.isChecked()) {
                        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
                            View view = flexboxLayout.getChildAt(i);
                            if (view.getTag() != null) {
                                FilterBean bean = (FilterBean) view.getTag();
                                if (bean != null && bean.isChecked()) {
                                    // Beans are compared by id so the chip just checked is skipped
                                    // in the sweep.
                                    if (!bean.getId().equals(filterBean.getId())) {
                                        bean.setChecked(false);
                                        showFilterItem(flexboxLayout, view, bean, single);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the enum service for the "qcLevel" list without a progress dialog and turns each value
     * into a multi-choice chip using its code as id and its name as label. On failure the level
     * group simply stays empty.
     */
    private void initLevelFilter() {
        FindEnumRequest request = new FindEnumRequest();
        request.setCode("qcLevel");
        request.setServerName("EnumServer");
        request.setMethorName("getEnumList");
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindEnumListResponse.class, new RestService.OnSyncListener<FindEnumListResponse>() {
            @Override
            public void onSuccess(FindEnumListResponse result) {
                for (FindEnumListResponse.EnumResult enumResult : result.getResult()) {
                    // The response may carry several enum lists; only the one with code "qcLevel"
                    // is used, and an empty value list adds no chips.
                    if (enumResult.getCode().equals("qcLevel")) {
                        if (enumResult.getValues().size() > 0) {
                            for (final UssEnum anEnum : enumResult.getValues()) {
                                final FilterBean filterBean = new FilterBean(anEnum.getCode(), anEnum.getName());
                                levelFilterBeans.add(filterBean);
                            }

                            for (final FilterBean filterBean : levelFilterBeans) {
                                showFilterItem(levelFlexboxLayout, null, filterBean, false);
                            }

                            // The response arrives after loadModelToView has already run, so the
                            // incoming level selection has to be applied to these new chips here.
                            loadLevelFilter();

                        }
                    }
                }
            }

            @Override
            public void onFail(FindEnumListResponse result) {

            }
        });
    }

    /**
     * Checks each level chip whose id appears in the model's level filter and unchecks the rest,
     * then redraws it. This is the level-group counterpart of the loops in loadModelToView.
     */
    private void loadLevelFilter() {
        for (int i = 0; i < levelFlexboxLayout.getChildCount(); i++) {
            View view = levelFlexboxLayout.getChildAt(i);
            if (view.getTag() != null) {
                FilterBean bean = (FilterBean) view.getTag();

                if (model.getLevelFilter() != null && model.getLevelFilter().contains(bean.getId())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                showFilterItem(levelFlexboxLayout, view, bean, false);
            }
        }
    }

    /**
     * Builds the quick date-range chips; they are not kept in a field, so their beans are reached
     * only through the chip tags.
     */
    private void initDateFilter() {
        List<FilterBean> filterBeans = new ArrayList<>();
        filterBeans.add(new FilterBean("yesterday", "昨天"));
        filterBeans.add(new FilterBean("today", "今天"));
        filterBeans.add(new FilterBean("week", "本周"));
        filterBeans.add(new FilterBean("month", "本月"));
        filterBeans.add(new FilterBean("quarter", "本季"));
        for (final FilterBean filterBean : filterBeans) {
            showDateFilterItem(dateFlexboxLayout, null, filterBean);
        }
    }

    /**
     * Same chip rendering as showFilterItem, but the click handler always makes the group
     * single-choice and also writes a date range into the model and the two date fields.
     */
    private void showDateFilterItem(final FlexboxLayout flexboxLayout, View item, final FilterBean filterBean) {
        final View flexItem;
        if (item == null) {
            flexItem = LayoutInflater.from(this).inflate(R.layout.uss_widget_filter_flex_item, null);
            flexboxLayout.addView(flexItem);
        } else {
            flexItem = item;
        }
        flexItem.setTag(filterBean);
        CheckedTextView flex_item = flexItem.findViewById(R.id.flex_item);
        flex_item.setText(filterBean.getName());
        flex_item.setChecked(filterBean.isChecked());
        if (flex_item.isChecked()) {
            flex_item.setTextColor(ContextCompat.getColor(CheckFilterActivity.this, R.color.white));
        } else {
            flex_item.setTextColor(ContextCompat.getColor(CheckFilterActivity.this, R.color.black_text_light));
        }
        flex_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterBean.setChecked(!filterBean.isChecked());
                showDateFilterItem(flexboxLayout, (View) v.getParent(), filterBean);
                // Unchecks every other checked date chip so at most one quick range is marked.
                for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
                    View view = flexboxLayout.getChildAt(i);
                    if (view.getTag() != null) {
                        FilterBean bean = (FilterBean) view.getTag();
                        if (bean != null && bean.isChecked()) {
                            if (!bean.getId().equals(filterBean.getId())) {
                                bean.setChecked(false);
                                showDateFilterItem(flexboxLayout, view, bean);
                            }
                        }
                    }
                }

                // Maps the tapped chip to a start and end date: yesterday and today are one-day
                // ranges, while week, month and quarter run from the Monday, the first day of the
                // month or the first day of the quarter up to today.
                switch (filterBean.getId()) {
                    case "yesterday":
                        model.setStartDate(DateTimeUtils.getYesterday());
                        model.setEndDate(DateTimeUtils.getYesterday());
                        break;
                    case "today":
                        model.setStartDate(DateTimeUtils.getToday());
                        model.setEndDate(DateTimeUtils.getToday());
                        break;
                    case "week":
                        model.setStartDate(DateTimeUtils.getMonday());
                        model.setEndDate(DateTimeUtils.getToday());
                        break;
                    case "month":
                        model.setStartDate(DateTimeUtils.getFirstDayOfMonth());
                        model.setEndDate(DateTimeUtils.getToday());
                        break;
                    case "quarter":
                        model.setStartDate(DateTimeUtils.getFirstDayOfQuarter());
                        model.setEndDate(DateTimeUtils.getToday());
                        break;
                }

                // Keeps the visible date fields in line with the model after a quick pick.
                pm_check_date_start.setText(model.getStartDate());
                pm_check_date_end.setText(model.getEndDate());
            }
        });
    }

    /**
     * Dispatches taps on the date and selector fields. Date fields open a picker seeded from the
     * model, the catalog field opens a local dialog, and the other fields start selector
     * activities whose answers return through onActivityResult with the request codes declared
     * below.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pm_check_date_start:
                // Defaults to today; a stored start date that is empty or fails to parse is
                // ignored and the picker opens on today instead.
                Calendar startDate = Calendar.getInstance();
                try {
                    if (model.getStartDate() != null && model.getStartDate().length() > 0) {
                        startDate = DateTimeUtils.stringToDate(model.getStartDate());
                    }
                } catch (Exception e) {
                }
                DatePickerDialog startDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, as are those read from Calendar, so
                        // the values are passed on unchanged to the formatter.
                        String date = DateTimeUtils.getDateString(year, month, dayOfMonth);
                        pm_check_date_start.setText(date);
                        model.setStartDate(date);

                        // A hand-picked date overrides any quick range, so all date chips are
                        // cleared.
                        for (int i = 0; i < dateFlexboxLayout.getChildCount(); i++) {
                            final View view1 = dateFlexboxLayout.getChildAt(i);
                            if (view1.getTag() != null) {
                                final FilterBean bean = (FilterBean) view1.getTag();
                                if (bean != null && bean.isChecked()) {
                                    bean.setChecked(false);
                                    showDateFilterItem(dateFlexboxLayout, view1, bean);
                                }
                            }
                        }
                    }
                }, startDate.get(Calendar.YEAR),
                        startDate.get(Calendar.MONTH),
                        startDate.get(Calendar.DAY_OF_MONTH));
                startDateDialog.show();
                break;
            case R.id.pm_check_date_end:
                // Same seeding rule as the start date: today unless a stored end date parses.
                Calendar endDate = Calendar.getInstance();
                try {
                    if (model.getEndDate() != null && model.getEndDate().length() > 0) {
                        endDate = DateTimeUtils.stringToDate(model.getEndDate());
                    }
                } catch (Exception e) {
                }
                DatePickerDialog endDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String date = DateTimeUtils.getDateString(year, month, dayOfMonth);
                        pm_check_date_end.setText(date);
                        model.setEndDate(date);

                        // As with the start date, choosing an end date by hand clears the quick
                        // range chips.
                        for (int i = 0; i < dateFlexboxLayout.getChildCount(); i++) {
                            final View view1 = dateFlexboxLayout.getChildAt(i);
                            if (view1.getTag() != null) {
                                final FilterBean bean = (FilterBean) view1.getTag();
                                if (bean != null && bean.isChecked()) {
                                    bean.setChecked(false);
                                    showDateFilterItem(dateFlexboxLayout, view1, bean);
                                }
                            }
                        }
                    }
                }, endDate.get(Calendar.YEAR),
                        endDate.get(Calendar.MONTH),
                        endDate.get(Calendar.DAY_OF_MONTH));
                endDateDialog.show();
                break;
            case R.id.pm_check_project:
                ProjSelector.create()
                        .start(this, SELECT_PROJECT);
                break;
            case R.id.pm_check_psn:
                // Single-choice user picker scoped to the chosen project; the last picked list is
                // passed as origin so the previous selection is shown.
                UserSelector.create().single()
                        .origin(checkUser)
                        .projectId(model.getProjectId())
                        .start(this, SELECT_CHECK_USER);
                break;
            case R.id.pm_check_fix_psn:
                UserSelector.create().single()
                        .origin(fixUser)
                        .projectId(model.getProjectId())
                        .start(this, SELECT_FIX_USER);
                break;
            case R.id.pm_check_catalog:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.pm_check_catalog))
                        .setSingleChoiceItems(checkCatalogArgs, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                model.setCatalogId(checkCatalogEnums.get(which).getId());
                                model.setCatalog(checkCatalogEnums.get(which).getName());
                                pm_check_catalog.setText(model.getCatalog());
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
            case R.id.pm_check_area:
                // Area and basis pickers are filtered by the model's docType; area and supplier
                // pickers are also scoped to the chosen project.
                CheckAreaSelector
                        .create()
                        .kind(model.getDocType())
                        .projectId(model.getProjectId())
                        .start(this, SELECT_AREA);
                break;
            case R.id.pm_check_supplier:
                SupplierSelector
                        .create()
                        .projectId(model.getProjectId())
                        .start(this, SELECT_SUPPLIER);
                break;
            case R.id.pm_check_basic:
                CheckBasisSelector
                        .create()
                        .kind(model.getDocType())
                        .start(this, SELECT_BASIS);
                break;
        }
    }

    /**
     * Request codes for the selector activities; each is distinct so onActivityResult can tell the
     * answers apart.
     */
    protected static final int SELECT_PROJECT = 1010;
    protected static final int SELECT_CHECK_USER = 101;
    protected static final int SELECT_FIX_USER = 102;
    protected static final int SELECT_BASIS = 105;
    protected static final int SELECT_AREA = 106;
    protected static final int SELECT_SUPPLIER = 107;

    /**
     * Applies a selector's JSON answer to the model and the matching text field. Only RESULT_OK
     * answers are used, so a cancelled selector leaves the previous choice in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PROJECT) {
                String result = data.getStringExtra(EXTRA_RESULT);
                ProjectDTO proj = JsonUtils.fromJson(result, ProjectDTO.class);
                model.setProjectId(proj.getId());
                model.setProject(proj.getName());
                pm_check_project.setText(proj.getName());
            }
            if (requestCode == SELECT_CHECK_USER) {
                String result = data.getStringExtra(EXTRA_RESULT);
                // People are kept as lists in checkUser and fixUser and copied into the model only
                // in loadViewToModel; only the first user is shown and used.
                checkUser = JsonUtils.fromJson2Array(result, UssUser.class);
                if (checkUser.size() > 0) {
                    pm_check_psn.setText(checkUser.get(0).getName());
                }
            }
            if (requestCode == SELECT_FIX_USER) {
                String result = data.getStringExtra(EXTRA_RESULT);
                fixUser = JsonUtils.fromJson2Array(result, UssUser.class);
                if (fixUser.size() > 0) {
                    pm_check_fix_psn.setText(fixUser.get(0).getName());
                }
            }
            if (requestCode == SELECT_AREA) {
                String result = data.getStringExtra(EXTRA_RESULT);
                FindCheckAreaListResponse.CheckArea checkArea = JsonUtils.fromJson(result, FindCheckAreaListResponse.CheckArea.class);
                // The field shows the area's full name while the model keeps the short name, so a
                // later loadModelToView displays the short name.
                pm_check_area.setText(checkArea.getFullName());
                model.setCheckAreaId(checkArea.getId());
                model.setCheckArea(checkArea.getName());
            }
            if (requestCode == SELECT_SUPPLIER) {
                String result = data.getStringExtra(EXTRA_RESULT);
                FindSupplierListResponse.Supplier supplier = JsonUtils.fromJson(result, FindSupplierListResponse.Supplier.class);
                pm_check_supplier.setText(supplier.getName());
                model.setSupplierId(supplier.getId());
                model.setSupplier(supplier.getName());
            }
            if (requestCode == SELECT_BASIS) {
                String result = data.getStringExtra(EXTRA_RESULT);
                FindCheckBasisListResponse.CheckBasis checkBasis = JsonUtils.fromJson(result, FindCheckBasisListResponse.CheckBasis.class);
                pm_check_basic.setText(checkBasis.getName());
                model.setQuestionTypeId(checkBasis.getId());
                model.setQuestionType(checkBasis.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // model → view
    private void loadModelToView() {

        // Model to view: sets the date texts, checks each state, overtime and task chip whose id
        // is contained in the matching comma-joined model field, then fills the selector fields
        // from the stored names.
        pm_check_date_start.setText(model.getStartDate());
        pm_check_date_end.setText(model.getEndDate());

        for (int i = 0; i < stateFlexboxLayout.getChildCount(); i++) {
            View view = stateFlexboxLayout.getChildAt(i);
            if (view.getTag() != null) {
                FilterBean bean = (FilterBean) view.getTag();

                // A null filter string counts as nothing selected, so every chip in that group
                // ends unchecked.
                if (model.getStateFilter() != null && model.getStateFilter().contains(bean.getId())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                showFilterItem(stateFlexboxLayout, view, bean, false);
            }
        }

        for (int i = 0; i < overTimeFlexboxLayout.getChildCount(); i++) {
            View view = overTimeFlexboxLayout.getChildAt(i);
            if (view.getTag() != null) {
                FilterBean bean = (FilterBean) view.getTag();

                if (model.getOverTimeFilter() != null && model.getOverTimeFilter().contains(bean.getId())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                // The overtime group is redrawn as single-choice, matching how intFilter created
                // it.
                showFilterItem(overTimeFlexboxLayout, view, bean, true);
            }
        }

        for (int i = 0; i < taskFlexboxLayout.getChildCount(); i++) {
            View view = taskFlexboxLayout.getChildAt(i);
            if (view.getTag() != null) {
                FilterBean bean = (FilterBean) view.getTag();

                if (model.getTaskFilter() != null && model.getTaskFilter().contains(bean.getId())) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                showFilterItem(taskFlexboxLayout, view, bean, false);
            }
        }

        // Only names are shown here; checkUser and fixUser are not rebuilt from the model's person
        // fields.
        pm_check_project.setText(model.getProject());
        pm_check_psn.setText(model.getCheckPsn());
        pm_check_fix_psn.setText(model.getFixPsn());
        pm_check_catalog.setText(model.getCatalog());
        pm_check_area.setText(model.getCheckArea());
        pm_check_supplier.setText(model.getSupplier());
        pm_check_basic.setText(model.getQuestionType());
    }

    /**
     * Empties every filter the screen edits, in both the model and the views, and clears the date
     * chips directly. The chip groups are reset afterwards by the callers through loadModelToView
     * and loadLevelFilter, and docType is left as it was, so the catalog, area and basis lookups
     * still use it.
     */
    private void clear() {
        model.setStateFilter("");
        model.setOverTimeFilter("");
        model.setTaskFilter("");
        model.setLevelFilter("");
        model.setStartDate("");
        model.setEndDate("");

        for (int i = 0; i < dateFlexboxLayout.getChildCount(); i++) {
            View view1 = dateFlexboxLayout.getChildAt(i);
            if (view1.getTag() != null) {
                FilterBean bean = (FilterBean) view1.getTag();
                if (bean != null) {
                    bean.setChecked(false);
                    showDateFilterItem(dateFlexboxLayout, view1, bean);
                }
            }
        }

        model.setProjectId("");
        model.setProject("");
        pm_check_project.setText("");

        // The user lists must be emptied too, otherwise loadViewToModel would copy the old person
        // back into the model.
        checkUser.clear();
        model.setCheckPsnId("");
        model.setCheckPsn("");
        pm_check_psn.setText("");

        fixUser.clear();
        model.setFixPsnId("");
        model.setFixPsn("");
        pm_check_fix_psn.setText("");

        model.setCatalogId("");
        model.setCatalog("");
        pm_check_catalog.setText("");

        model.setCheckAreaId("");
        model.setCheckArea("");
        pm_check_area.setText("");

        model.setSupplierId("");
        model.setSupplier("");
        pm_check_supplier.setText("");

        model.setQuestionTypeId("");
        model.setQuestionType("");
        pm_check_basic.setText("");
    }

    // view → model
    private void loadViewToModel() {
        // View to model: joins the ids of checked beans in each group with commas, in list order
        // rather than click order. For example, with waitRectify and finishRectify checked the
        // state filter becomes "waitRectify,finishRectify"; with nothing checked it becomes the
        // empty string.
        String stateFilter = "";
        for (FilterBean filterBean : stateFilterBeans) {
            if (filterBean.isChecked()) {
                if (stateFilter.length() == 0) {
                    stateFilter += filterBean.getId();
                } else {
                    stateFilter += "," + filterBean.getId();
                }
            }
        }
        model.setStateFilter(stateFilter);

        String overTimeFilter = "";
        for (FilterBean filterBean : overTimeFilterBeans) {
            if (filterBean.isChecked()) {
                if (overTimeFilter.length() == 0) {
                    overTimeFilter += filterBean.getId();
                } else {
                    overTimeFilter += "," + filterBean.getId();
                }
            }
        }
        model.setOverTimeFilter(overTimeFilter);

        String taskFilter = "";
        for (FilterBean filterBean : taskFilterBeans) {
            if (filterBean.isChecked()) {
                if (taskFilter.length() == 0) {
                    taskFilter += filterBean.getId();
                } else {
                    taskFilter += "," + filterBean.getId();
                }
            }
        }
        model.setTaskFilter(taskFilter);

        // Level beans exist only once initLevelFilter has succeeded; before that this produces the
        // empty string.
        String levelFilter = "";
        for (FilterBean filterBean : levelFilterBeans) {
            if (filterBean.isChecked()) {
                if (levelFilter.length() == 0) {
                    levelFilter += filterBean.getId();
                } else {
                    levelFilter += "," + filterBean.getId();
                }
            }
        }
        model.setLevelFilter(levelFilter);

        // With no person chosen the model's person fields are left as they were, which after
        // clear() means empty.
        if (checkUser != null && checkUser.size() > 0) {
            model.setCheckPsnId(checkUser.get(0).getId());
            model.setCheckPsn(checkUser.get(0).getName());
        }

        if (fixUser != null && fixUser.size() > 0) {
            model.setFixPsnId(fixUser.get(0).getId());
            model.setFixPsn(fixUser.get(0).getName());
        }
    }

    /**
     * Latest picks from the user selectors; they start empty and are never null in the code shown
     * here.
     */
    protected List<UssUser> checkUser = new ArrayList<>();
    protected List<UssUser> fixUser = new ArrayList<>();
    /**
     * Parallel catalog data: labels for the choice dialog and the id/name pairs they stand for,
     * filled together by initEnum.
     */
    protected CharSequence[] checkCatalogArgs;
    protected List<UssEnum> checkCatalogEnums;

    /**
     * Loads the check catalog list for the model's docType without a progress dialog and fills the
     * two parallel catalog fields in response order. Both are replaced on every successful call,
     * and nothing is set when the call fails.
     */
    private void initEnum() {
        FindCheckBasisRequest request = new FindCheckBasisRequest();
        request.setKindCode(model.getDocType());
        request.setServerName("CheckServer");
        request.setMethorName("GetCheckCatalogList");
        RestService.with(this).newCall(request).showProgressDialog(false).execute(FindIdNameListResponse.class, new RestService.OnSyncListener<FindIdNameListResponse>() {
            @Override
            public void onSuccess(FindIdNameListResponse result) {

                checkCatalogArgs = new String[result.getResult().size()];
                checkCatalogEnums = new ArrayList<>();
                for (int i = 0; i < result.getResult().size(); i++) {
                    // Each result item is cast to the response's id/name element type before being
                    // copied into a UssEnum.
                    FindIdNameListResponse.Enum anEnum = (FindIdNameListResponse.Enum) result.getResult().get(i);
                    UssEnum ussEnum = new UssEnum(anEnum.getId(), anEnum.getName());
                    checkCatalogArgs[i] = ussEnum.getName();
                    checkCatalogEnums.add(ussEnum);
                }
            }

            @Override
            public void onFail(FindIdNameListResponse result) {

            }
        });
    }
}
