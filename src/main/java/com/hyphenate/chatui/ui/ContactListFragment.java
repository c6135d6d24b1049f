/*
 * Contacts page: loads the company's employees page by page from employeeserver FindAll into an
 * XRecyclerView, with pull-to-refresh and load-more. Each page's employees are also written to
 * EaseDBManager as chat account → name, which is where the conversation list and chat screen get
 * nicknames. pageIndex is zero-based here and sent one-based. requestSeq lets only the newest
 * request's answer change the list.
 */
package com.hyphenate.chatui.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.request.FindPageRequest;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.bean.Contracts;
import com.dortalio.manage.R;
import com.dortalio.manage.oa.contact.adapter.ContactsListAdapter;
import com.dortalio.response.FindContactListResponse;
import com.hyphenate.chatui.db.EaseDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录（主界面的联系人页）：本公司的人员（employeeserver/FindAll），点击查看详情。
 * 人员的姓名同时存为其聊天账户的昵称，供会话列表和聊天界面显示。
 */
public class ContactListFragment extends UssMainFragment {
    /**
     * The constructor overwrites this, so getInstance returns the most recently constructed page.
     */
    private static ContactListFragment instance;

    private XRecyclerView mRecyclerView;
    private ContactsListAdapter adapter;
    private ArrayList<Contracts> contactsList = new ArrayList<>();
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Raised on every getList. Example: a load-more with seq 3 answers after a refresh with seq 4,
     * so it is ignored and an old page does not mix into the fresh list.
     */
    private int requestSeq = 0;

    public ContactListFragment() {
        instance = this;
    }

    /**
     * 主界面创建的通讯录页（主界面未创建时为一个未显示的实例）
     */
    public synchronized static ContactListFragment getInstance() {
        if (instance == null) {
            instance = new ContactListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.office_contacts_list, container, false);
    }

    @Override
    public void findView() {
        super.findView();
        toolbar.setTitle(getString(R.string.chat_contact_title));
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.recycler_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at the first page, while load-more moves one page on; onFail
                // undoes that step.
                pageIndex = 0;
                getList();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getList();
    }

    /**
     * 聊天登录后重新加载（昵称存入新账户的库）
     */
    @Override
    public void init() {
        // Reloads the first page without clearing, so the names are saved into the newly logged-in
        // account's database.
        pageIndex = 0;
        getList();
    }

    /**
     * 切换公司后重新加载
     */
    public void refreshBySwitch() {
        // Clears at once so the previous company's people are not shown while the new list loads.
        contactsList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 0;
        getList();
    }

    private void getList() {
        if (mRecyclerView == null) {
            // 界面尚未创建，创建时会加载
            return;
        }
        FindPageRequest request = new FindPageRequest();
        // Example: pageIndex 0 is sent as page "1".
        request.setPageIndex("" + (pageIndex + 1));
        request.setPageSize("" + pageSize);
        request.setSearchText("");
        request.setServerName("employeeserver");
        request.setMethorName("FindAll");

        final int seq = ++requestSeq;
        RestService.with(getActivity()).newCall(request).showProgressDialog(false).execute(FindContactListResponse.class, new RestService.OnSyncListener<FindContactListResponse>() {
            @Override
            public void onSuccess(FindContactListResponse response) {
                // A detached fragment (no activity) or a superseded request leaves the list
                // untouched.
                if (getActivity() == null || seq != requestSeq) {
                    return;
                }
                ArrayList<Contracts> list = response.getResult();
                // The first page replaces the list; later pages append.
                if (pageIndex == 0) {
                    contactsList.clear();
                }
                if (list != null && list.size() > 0) {
                    contactsList.addAll(list);
                    saveNicks(list);
                }
                if (pageIndex == 0)
                    mRecyclerView.refreshComplete();
                else
                    mRecyclerView.loadMoreComplete();
                // A page shorter than pageSize ends loading, e.g. 13 < 20. A full page of exactly
                // 20 keeps load-more on, and the following request may come back empty.
                mRecyclerView.setNoMore(list == null || list.size() < pageSize);

                // The adapter is created on the first successful answer, not in findView.
                if (adapter == null) {
                    adapter = new ContactsListAdapter(getActivity(), contactsList);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setContactsList(contactsList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(FindContactListResponse response) {
                if (seq != requestSeq) {
                    return;
                }
                if (pageIndex > 0) {
                    // Steps back from onLoadMore's increment, so the next load-more asks for the
                    // same page again.
                    pageIndex--;
                }
                if (mRecyclerView != null) {
                    // Stops both indicators, since either a refresh or a load-more may be the one
                    // running.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void saveNicks(ArrayList<Contracts> list) {
        Map<String, String> nicks = new HashMap<>();
        for (Contracts c : list) {
            // Entries without a chat account or a name are skipped; for a repeated account, the
            // later entry wins in the map.
            if (c.getUserId() != null && c.getUserId().length() > 0 && c.getName() != null) {
                nicks.put(c.getUserId(), c.getName());
            }
        }
        // With no chat account logged in, EaseDBManager has no database and the names are not
        // stored.
        EaseDBManager.getInstance().saveNicks(nicks);
    }
}
