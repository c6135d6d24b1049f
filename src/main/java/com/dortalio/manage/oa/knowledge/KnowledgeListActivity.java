/*
 * Shows a paged, pull-to-refresh list of knowledge items for the folder named in the Intent.
 * findView wires the XRecyclerView so refresh resets pageIndex to 0 and load-more increments it,
 * and both call getList. initData then calls initFilter: for three fixed folder names it loads at
 * once, otherwise it adds a header of folder filter chips, fetches the folder list and starts a
 * refresh. getList sends 1-based page numbers, adds only items whose id is not already listed, and
 * drops stale responses by comparing a per-request sequence number. dataList is shared with the
 * adapter by reference, so changes show after notifyDataSetChanged.
 */
package com.dortalio.manage.oa.knowledge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.RestService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.oa.knowledge.adapter.KnowledgeRecyclerAdapter;
import com.dortalio.manage.widget.filter.FilterAdapter;
import com.dortalio.manage.widget.filter.FilterBean;
import com.dortalio.request.FindKnowledgeRequest;
import com.dortalio.response.FindFolderListResponse;
import com.dortalio.response.FindKnowledgeListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库分类列表
 */
public class KnowledgeListActivity extends BaseActivity {
	private KnowledgeRecyclerAdapter adapter;
	private List<FindKnowledgeListResponse.Knowledge> dataList;
	/**
	 * Zero-based here; getList sends pageIndex + 1, and a failed load-more rolls it back.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * Incremented by each getList call; callbacks compare it with the value they captured so that
	 * only the latest request's result is applied.
	 */
	private int requestSeq = 0;
	private XRecyclerView mRecyclerView;
	private String folder;
	private FilterAdapter folderFilterAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecyclerView != null) {
			mRecyclerView.destroy();
			mRecyclerView = null;
		}
	}

	/**
	 * The list is created here so it already exists when findView hands it to the adapter.
	 */
	public KnowledgeListActivity() {
		super();
		dataList = new ArrayList<>();
	}

	@Override
	public void findView() {
		setContentView(R.layout.pm_accept_list);
		Intent intent = getIntent();
		if (intent != null) {
			// The folder is used both as the request filter and as the toolbar title.
			this.folder = intent.getStringExtra("folder");
		}

		mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view_message);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingMoreEnabled(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(UssApplication.getInstance());
		mRecyclerView.setLayoutManager(layoutManager);

		adapter = new KnowledgeRecyclerAdapter(this, folder);
		adapter.setList(dataList);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

		// With pageSize 20 this is 20 * 618 / 1000 = 12360 / 1000 = 12 under integer division,
		// passed as the load-more threshold.
		mRecyclerView.setLimitNumberToCallLoadMore(pageSize * 618 / 1000);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				pageIndex = 0;
				getList();
			}

			@Override
			public void onLoadMore() {
				// Increments before fetching; onFail decrements it again if this page fails.
				pageIndex++;
				getList();
			}
		});

		super.findView();
		// Set after super.findView(), the point from which toolbar is used.
		toolbar.setTitle(this.folder);
	}

	@Override
	public void initData() {
		initFilter();
	}

	@Override
	public void setListenner() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取网络列表数据
	 */
	private void getList() {
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		// A refresh clears the rows and redraws at once, so old items disappear before the
		// response arrives.
		if (pageIndex == 0) { // 刷新...
			dataList.clear();
			adapter.notifyDataSetChanged();
		}

		FindKnowledgeRequest request = new FindKnowledgeRequest();
		request.setFolder(folder);
		request.setPageIndex("" + (this.pageIndex + 1));
		request.setPageSize(String.valueOf(this.pageSize));
		request.setServerName("KnowledgeServer");
		request.setMethorName("GetKnowledgeList");
		// A checked chip other than the "all" sentinel replaces the Intent folder with the chip's
		// name; with "all" checked the Intent folder is kept.
		if (folderFilterAdapter != null) {
			FilterBean bean = folderFilterAdapter.getCheckBean();
			if (bean != null) {
				if (!bean.getId().equals("all"))
					request.setFolder(bean.getName());
			}
		}

		// Example: a refresh sends seq 3 and a chip tap then sends seq 4; when the response for 3
		// arrives, requestSeq is 4, so it is ignored.
		final int seq = ++requestSeq;
		RestService.with(this).newCall(request).showProgressDialog(false).execute(FindKnowledgeListResponse.class,
				new RestService.OnSyncListener<FindKnowledgeListResponse>() {
					@Override
					public void onSuccess(FindKnowledgeListResponse result) {
						if (seq != requestSeq)
							return;
						List<FindKnowledgeListResponse.Knowledge> body = result.getResult();
						if (body != null) {
							// Each received item is checked against every listed item by id, so an
							// item repeated across pages is added only once.
							for (FindKnowledgeListResponse.Knowledge m : body) {
								boolean isExist = false;
								for (FindKnowledgeListResponse.Knowledge e : KnowledgeListActivity.this.dataList) {
									if (m.getId().equals(e.getId())) {
										isExist = true;
										break;
									}
								}
								if (!isExist) {
									KnowledgeListActivity.this.dataList.add(m);
								}
							}
						}

						if (KnowledgeListActivity.this.pageIndex == 0) {
							mRecyclerView.refreshComplete();
							if (KnowledgeListActivity.this.dataList.size() > 0) {
								mRecyclerView.scrollToPosition(1);
							}
						} else {
							// 加载更多结束
							mRecyclerView.loadMoreComplete();
						}

						// A null or empty page marks the list as having no more data, which stops
						// further load-more calls.
						mRecyclerView.setNoMore(body == null || body.size() == 0);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFail(FindKnowledgeListResponse result) {
						if (seq != requestSeq)
							return;
						if (result != null && result.getMsg() != null) {
							showToast(result.getMsg());
						} else {
							showToast("查询失败，请稍后重试");
						}

						// Example: if loading pageIndex 2 fails, it drops back to 1, so the next
						// load-more asks for the same page again.
						if (KnowledgeListActivity.this.pageIndex == 0) {
							mRecyclerView.refreshComplete();
						} else {
							// 加载更多结束
							mRecyclerView.loadMoreComplete();
							KnowledgeListActivity.this.pageIndex--;
						}
					}
				});
	}

	private void initFilter() {
		// These three fixed folder names get no filter header and load the first page directly.
		if (this.folder.equals("新闻") || this.folder.equals("通知") || this.folder.equals("公告")) {
			getList();
			return;
		}

		View headerView = LayoutInflater.from(this).inflate(R.layout.pm_knowledge_list_header, mRecyclerView, false);
		mRecyclerView.addHeaderView(headerView);

		RecyclerView recycler_folder = (RecyclerView) headerView.findViewById(R.id.recycler_folder);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UssApplication.getInstance());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler_folder.setLayoutManager(linearLayoutManager);
		((SimpleItemAnimator) recycler_folder.getItemAnimator()).setSupportsChangeAnimations(false);

		final List<FilterBean> folderFilter = new ArrayList<>();
		// The pre-checked "all" entry carries the sentinel id that getList checks to keep the
		// Intent folder.
		folderFilter.add(new FilterBean("all", "全部栏目").setChecked(true));
		folderFilterAdapter = new FilterAdapter(this, folderFilter);
		recycler_folder.setAdapter(folderFilterAdapter);
		folderFilterAdapter.setOnCheckListener(new FilterAdapter.OnCheckListener() {
			@Override
			public void onChargeCheck(FilterBean bean) {
				// Changing the chip restarts from page 0 so the list is rebuilt for the new
				// folder.
				pageIndex = 0;
				getList();
			}
		});

		FindKnowledgeRequest request = new FindKnowledgeRequest();
		request.setFolder(folder);
		request.setPageIndex("1");
		// Only the first 50 folders are requested, in a single page.
		request.setPageSize("50");
		request.setServerName("KnowledgeServer");
		request.setMethorName("GetFolderList");
		RestService.with(this).newCall(request).showProgressDialog(false).execute(FindFolderListResponse.class,
				new RestService.OnSyncListener<FindFolderListResponse>() {
					@Override
					public void onSuccess(FindFolderListResponse result) {
						if (result != null) {
							// Folders are appended after "all"; if the call fails or returns no
							// list, only "all" remains.
							if (result.getResult() != null) {
								for (FindFolderListResponse.Folder m : result.getResult()) {
									folderFilter.add(new FilterBean(m.getId(), m.getName()));
								}
								folderFilterAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFail(FindFolderListResponse result) {
					}
				});

		// In the filter case the first page loads through the refresh path instead of a direct
		// getList call, without waiting for the folder list.
		mRecyclerView.refresh();
	}
}
