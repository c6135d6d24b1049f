/*
 * Lists projects page by page in a pull-to-refresh XRecyclerView, with a search bar header and an
 * all/favorite toggle, and lets the user pick one. Refresh, search, clear and the toggle each
 * reset pageIndex to 0 and call getList, while scrolling near the end increments it. getList
 * builds the request from the keyword, the page and the favorite state, then merges the results
 * into list. A sequence number makes callbacks from superseded requests return early. A selection
 * either returns the project as JSON or, when a menu extra was supplied, opens the project portal.
 */
package com.dortalio.manage.widget.proj_selector;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ThemeUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.proj_selector.adapter.ProjAdapter;
import com.dortalio.request.FindProjectListRequest;
import com.dortalio.response.FindProjectListResponse;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class ProjSelectorActivity extends BaseActivity implements ProjSelector.Callback{

    public static final String EXTRA_RESULT = "select_result";
    /**
     * Zero-based page counter; the request sends pageIndex + 1, so pageIndex 0 asks for page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Incremented for every request. A callback whose captured id no longer matches this value
     * belongs to an older request and is ignored.
     */
    private int requestSeq = 0;
    private UssMenu ussMenu;
    private List<ProjectDTO> list = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private ProjAdapter adapter;
    protected SegmentedGroup pm_segmented;
    protected RadioButton button_all;
    protected RadioButton button_favorite;
    private EditText query;
    @Override
    public void findView() {
        setContentView(R.layout.oa_proj_selector);
        pm_segmented = (SegmentedGroup) findViewById(R.id.pm_segmented);
        int color = ThemeUtils.getColorByAttributeId(this, R.attr.colorAccent);
        pm_segmented.setTintColor(color);
        button_all = (RadioButton) findViewById(R.id.button_all);
        button_favorite = (RadioButton) findViewById(R.id.button_favorite);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ProjAdapter(this);
        adapter.setList(list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Integer arithmetic gives 20 * 618 / 1000 = 12 as the limit passed for triggering
        // load-more.
        mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page.
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; onFail steps it back if the
                // load fails.
                pageIndex++;
                getList();
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable=ContextCompat.getDrawable(this, R.drawable.nav_divider_line_shape);
        dividerItemDecoration.setDrawable(drawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The search bar is inflated as a header row of the list, so it scrolls together with the
        // results.
        View view = LayoutInflater.from(this).inflate(R.layout.uss_widget_search_bar, mRecyclerView, false);
        mRecyclerView.addHeaderView(view);
        query = (EditText) view.findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) view.findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text; INVISIBLE keeps its layout
                // space when hidden.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and reloads from the first page.
                // Returning true consumes the action, while other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    pageIndex = 0;
                    getList();
                    return true;
                }
                return false;
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also reloads page one, now with an empty keyword.
                query.getText().clear();
                pageIndex = 0;
                getList();
            }
        });


        Button button_search = (Button) view.findViewById(R.id.search_button);
        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                getList();
            }
        });




        super.findView();
        // The menu extra is read after super.findView; a non-empty value switches what a selection
        // does.
        if (getIntent() != null) {
            String menuJson = getIntent().getStringExtra("menu");
            if (menuJson != null && menuJson.length() > 0) {
                ussMenu = JsonUtils.fromJson(menuJson, UssMenu.class);
            }
        }


    }


    /**
     * Both toggle buttons are routed to onClick below.
     */
    @Override
    public void setListenner() {
        button_all.setOnClickListener(this);
        button_favorite.setOnClickListener(this);
        super.setListenner();
    }



    @Override
    public void initData() {
        super.initData();
        // performClick checks the all button and runs this activity's onClick, which loads the
        // first page. This relies on setListenner having already registered the listener.
        button_all.performClick();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both buttons reload from page one; getList reads button_favorite to decide which filter
        // applies.
        if (id == R.id.button_all) {
            pageIndex = 0;
            getList();
        } else if (id == R.id.button_favorite) {
            pageIndex = 0;
            getList();
        }
    }

    private void getList() {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Starting over empties the list and redraws at once, so old rows disappear before the
        // response arrives.
        if (pageIndex == 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        String myName =query.getText() == null ? "" : query.getText().toString();
        FindProjectListRequest request = new FindProjectListRequest();
        request.setKind("1");
        request.setCheckParagraphs("1");
        request.setKeyword(myName);
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize("" + pageSize);
        request.setServerName("project/getList");
        // Favorite mode adds the favorite flag; all mode sends no flag.
        if (button_favorite.isChecked()) {
            request.setCheckFavorite("1");

        }
        // Captures this request's sequence number. Any later getList call bumps requestSeq, so
        // this callback then returns early.
        final int requestId = ++requestSeq;
        ApiService.with(this).newCall(request).showProgressDialog(false)
                .execute(FindProjectListResponse.class, new ApiService.OnSyncListener<FindProjectListResponse>() {
                    @Override
                    public void onSuccess(FindProjectListResponse response) {
                        if (requestId != requestSeq) {
                            return;
                        }
                        if (response != null && response.getResult() != null) {
                            for (ProjectDTO item : response.getResult()) {
                                boolean existed = false;
                                // Skips items whose id is already in list, so overlapping pages do
                                // not duplicate rows. The cost grows with the list size times the
                                // page size.
                                for (ProjectDTO existItem:list) {
                                    if (item.getId().equals(existItem.getId())) {
                                        existed = true;
                                        break;
                                    }
                                }
                                if (!existed) {
                                    list.add(item);
                                }
                            }
                        }

                        // Finishes whichever indicator matches the kind of load that was running.
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // Fewer than pageSize/2 = 10 results, or no result at all, marks the list
                        // as complete. For example, 7 items turn load-more off, while 10 items
                        // keep it enabled.
                        mRecyclerView.setNoMore(response != null && response.getResult() != null && response.getResult().size() >= pageSize/2 ? false: true);


                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onFail(FindProjectListResponse response) {
                        if (requestId != requestSeq) {
                            return;
                        }
                        if (pageIndex == 0) {
                            mRecyclerView.refreshComplete();
                        } else {
                            // A failed load-more steps pageIndex back, so the next attempt
                            // requests the same page again.
                            pageIndex--;
                            mRecyclerView.loadMoreComplete();
                        }
                        // Shows a fixed failure toast when there is no response, and the server's
                        // message otherwise.
                        if(response == null) {
                            showToast("查询工程项目失败");
                        }else{
                            showToast(response.getMsg());
                        }
                    }
                });
    }



    /**
     * With no menu extra, returns the project as JSON under EXTRA_RESULT with RESULT_OK and
     * closes. Otherwise it opens the portal for the project's id and stays on this screen.
     */
    @Override
    public void onSingleSelected(ProjectDTO project) {
        if (ussMenu == null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, JsonUtils.toJson(project));
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        RouteUtils.toProjPortal(ProjSelectorActivity.this, project.getId());
    }
}
