/*
 * Shows a paged, searchable list of company contacts with pull-to-refresh and load-more. pageIndex
 * counts pages from zero locally and is sent to the server counting from one. Refresh, the
 * keyboard search action, the search button and the clear button all reset to the first page and
 * call getList, while load-more advances one page. getList posts a FindAll request with the
 * trimmed search text, clears contactsList only for the first page and appends each result, and
 * creates the adapter on the first response. When a later page fails, pageIndex is stepped back so
 * the next load-more asks for the same page again.
 */
package com.dortalio.manage.oa.contact;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.request.FindPageRequest;
import com.github.lorletro.util.RestService;
import com.github.lorletro.widget.XProgressDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.bean.Contracts;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.contact.adapter.ContactsListAdapter;
import com.dortalio.response.FindContactListResponse;

import java.util.ArrayList;

public class ContactListActivity extends BaseActivity {
    private XProgressDialog dialog;

    private XRecyclerView mRecyclerView;
    private ContactsListAdapter adapter;
    private EditText query;
    private ImageButton clearSearch;
    /**
     * Zero-based here; getList sends pageIndex + 1, so 0 is sent as "1" and after two load-mores 2
     * is sent as "3".
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * The same list object is handed to the adapter, so changes to it show up once the adapter is
     * notified.
     */
    private ArrayList<Contracts> contactsList = new ArrayList<Contracts>();

    @Override
    public void findView() {
        setContentView(R.layout.office_contacts_list);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_list);
        // The layout manager is built with the application context, not the activity.
        LinearLayoutManager manager = new LinearLayoutManager(UssApplication.getInstance());
        mRecyclerView.setLayoutManager(manager);

        //添加查询组件
        View searchHeader = LayoutInflater.from(this).inflate(R.layout.uss_widget_search_bar, mRecyclerView, false);
        mRecyclerView.addHeaderView(searchHeader);
        query = (EditText) searchHeader.findViewById(R.id.query);
        clearSearch = (ImageButton) searchHeader.findViewById(R.id.search_clear);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at the first page, so the success handler clears the
                // accumulated rows.
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onFail steps it back when the page cannot be
                // loaded.
                pageIndex++;
                getList();
            }
        });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the clear button's space in the search bar when
                // the text is empty.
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
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default handling run.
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
                // Clears the text before fetching so the request goes out with an empty search and
                // lists all contacts again.
                query.getText().clear();
                pageIndex = 0;
                getList();
            }
        });
        Button searchButton = (Button) searchHeader.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                getList();
            }
        });

        super.findView();

        toolbar.setTitle(getString(R.string.contact_corp));
    }

    @Override
    public void setListenner() {
        super.setListenner();
    }

    protected void getList() {
        FindPageRequest request = new FindPageRequest();
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize("" + pageSize);
        // Trimmed so surrounding spaces do not change the search.
        request.setSearchText(query.getText().toString().trim());
        request.setServerName("employeeserver");
        request.setMethorName("FindAll");

        RestService.with(this).newCall(request).showProgressDialog(true).execute(FindContactListResponse.class, new RestService.OnSyncListener<FindContactListResponse>() {
            @Override
            public void onSuccess(FindContactListResponse response) {
                ArrayList<Contracts> list = response.getResult();
                // Only a first-page response replaces the list; later pages append to it.
                if(pageIndex == 0){
                    contactsList.clear();
                }
                if (list != null && list.size() > 0) {
                    contactsList.addAll(list);
                }

                // Ends whichever indicator started this load, decided by whether this is the first
                // page.
                if (pageIndex == 0)
                    mRecyclerView.refreshComplete();
                else
                    mRecyclerView.loadMoreComplete();

                // Load-more is switched off only when a page comes back empty, so a short page
                // such as 7 of 20 still allows one more request.
                if(list == null || list.size() == 0)
                    mRecyclerView.setNoMore(true);
                else
                    mRecyclerView.setNoMore(false);

                // The adapter is created lazily on the first response, which is also when the list
                // gets an adapter at all.
                if(adapter == null){
                    adapter = new ContactsListAdapter(ContactListActivity.this, contactsList);
                    mRecyclerView.setAdapter(adapter);
                }
                else{
                    adapter.setContactsList(contactsList);
                    adapter.notifyDataSetChanged();
                }

                // Shown when nothing has accumulated, including a search with no matches.
                if(contactsList == null || contactsList.size() == 0 )
                    showToast("未找到匹配的通讯录");
            }

            @Override
            public void onFail(FindContactListResponse response) {
                if (pageIndex == 0)
                    mRecyclerView.refreshComplete();
                else {
                    mRecyclerView.loadMoreComplete();
                    // Rolls back the increment from onLoadMore: failing on page index 3 returns it
                    // to 2, so the next load-more asks for index 3 again.
                    pageIndex--;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void initData() {
        super.initData();
        // First load when the screen opens, at page 0 with whatever the search box holds.
        getList();
    }
}
