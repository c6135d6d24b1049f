/*
 * Lets the user pick which app menus go into one portal group of the work bench or the project
 * bench, and saves that choice to the server. findView builds the layout and calls initBench.
 * initBench picks the group, copies its items into menuList, and fills a target view plus one
 * origin view per allowed app-center group. Taps on either side add to or remove from menuList and
 * re-sync the views. Submit writes menuList into the matching entry of the shared UssContext
 * portal and sends the whole portal, restoring the old items if the save fails.
 */
package com.dortalio.manage.pm.config;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.response.FindBenchResponse;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.PMMain;
import com.dortalio.manage.proj.ProjMain;
import com.dortalio.manage.widget.nine_menu.origin.NineMenuOriginView;
import com.dortalio.manage.widget.nine_menu.target.NineMenuTargetView;
import com.dortalio.request.SaveBenchRequest;
import com.dortalio.response.SaveResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用设置
 */
public class BenchConfigActivity extends BaseActivity{

    /**
     * The group being edited. It stays null when no "menu" extra is given and the portal has no
     * "group" entry, and submit then does nothing.
     */
    UssMenu config = null;
    /**
     * Compared with "bench" and "project"; initBench treats any value other than "project" as the
     * work bench.
     */
    String position = "";
    LinearLayout menuLayout;
    LinearLayout portalLayout;
    /**
     * Working copy of the group's items, shared by both tap callbacks and by submit. It is null
     * when no group was found, so origin taps then do nothing.
     */
    List<UssMenu> menuList;
	@Override
    public void findView() {
	    setContentView(R.layout.pm_bench_config);
	    menuLayout =(LinearLayout)findViewById(R.id.menu_LinearLayout);
	    portalLayout =(LinearLayout)findViewById(R.id.portal_LinearLayout);
	    super.findView();
		toolbar.setTitle("应用设置");
		// initBench adds child views into menuLayout and portalLayout, so both must be looked up
		// before it runs.
		initBench();
	}

	public void initBench(){
		Intent intent = getIntent();
		if (intent != null) {
			String configJson = intent.getStringExtra("menu");
			config = JsonUtils.fromJson(configJson,UssMenu.class);
			position = intent.getStringExtra("position");
		}
		// The work bench is the default and is replaced only when position is "project".
		FindBenchResponse.BenchResult benchResult = UssContext.getInstance(this).getWorkBench();
		if("project".equals(position)){
			benchResult = UssContext.getInstance(this).getProjBench();
		}
		// With no bench menus the screen stays empty and no callbacks are set up.
		if(benchResult == null
				|| benchResult.getMenus() == null
				|| benchResult.getMenus().size() == 0){
			return;
		}
		final NineMenuTargetView nineMenuTargetView = new NineMenuTargetView(this);
		portalLayout.addView(nineMenuTargetView);
		final List<NineMenuOriginView> originViewList = new ArrayList<>();
		// Without an explicit group, the first portal entry whose type is "group" is edited.
		if(config == null && benchResult.getPortal() != null){
			for(UssMenu menu : benchResult.getPortal()){
				if("group".equals(menu.getType())){
					config = menu;
					break;
				}
			}
		}
		if(config != null){
			// Copies the items so that taps change menuList and leave config's own list untouched
			// until submit.
			menuList = new ArrayList<>();
			for(UssMenu temp : config.getItems()){
				menuList.add(temp);
			}
			nineMenuTargetView.setTitle(config.getName());
			nineMenuTargetView.setMenu(menuList, new NineMenuTargetView.Callback() {
				@Override
				public void onMenuClick(UssMenu menu) {
					// Removes by equals, then tells the target view and every origin view, so each
					// origin view sees the new selection.
					menuList.remove(menu);
					nineMenuTargetView.notifyDataSetChanged(menuList);
					for(NineMenuOriginView temp : originViewList){
						temp.notifyTargetChanged(menuList);
					}
				}
			});
		}
		for(UssMenu group : benchResult.getAppCenter()){
			// A group is shown when config is null, has no range, or has a range string containing
			// the group's code. contains is a substring test, so code "A" also matches the range
			// "AB,C".
			if(config == null
					|| config.getRange() == null
					|| config.getRange().length() == 0
					|| config.getRange().contains(group.getCode())){
				final NineMenuOriginView nineMenuOriginView = new NineMenuOriginView(this);
				menuLayout.addView(nineMenuOriginView);
				originViewList.add(nineMenuOriginView);
				nineMenuOriginView.setTitle(group.getName());
				nineMenuOriginView.setMenu(group.getItems(), new NineMenuOriginView.Callback() {
					@Override
					public void onMenuClick(UssMenu menu) {
						// checkExist compares codes, so a menu already selected is not added again
						// even if it is a different object.
						if(menuList != null && !checkExist(menu)){
							menuList.add(menu);
							nineMenuTargetView.notifyDataSetChanged(menuList);
							nineMenuOriginView.notifyTargetChanged(menuList);
						}
					}
				});
			}
		}
		// Gives each origin view the starting selection; menuList is null here when no group was
		// found.
		for(NineMenuOriginView temp : originViewList){
			temp.notifyTargetChanged(menuList);
		}
	}


	/**
	 * Linear scan of menuList by code; callers check menuList for null first.
	 */
	private boolean checkExist(UssMenu menu){
		for(UssMenu temp : menuList){
			if(temp.getCode().equals(menu.getCode())){
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bench_config, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case R.id.action_submit:
				// With no group there is nothing to save, but the event is still consumed.
				if(config == null){
					return true;
				}
				SaveBenchRequest request = new SaveBenchRequest();
				request.setServerName("UserServer");
				request.setMethorName("SaveWorkBench");
				request.setPosition(position);
				// Parallel lists: index i holds a changed portal entry and a copy of its items
				// taken before the change, which onFail uses to restore it.
				final List<UssMenu> changedMenus = new ArrayList<>();
				final List<List<UssMenu>> previousItems = new ArrayList<>();
				if("bench".equals(position)){
					// Looks for config's code among the top-level portal entries, then among their
					// direct children. A top-level match stops the search, but a child match only
					// ends the inner loop, so later top-level entries are still checked.
					for(UssMenu temp : UssContext.getInstance(this).getWorkBench().getPortal()){
						if(temp.getCode() != null && temp.getCode().equals(config.getCode())){
							changedMenus.add(temp);
							previousItems.add(new ArrayList<>(temp.getItems()));
							temp.getItems().clear();
							// The shared bench objects are edited in place before the request, so
							// the portal sent carries the new items.
							temp.getItems().addAll(menuList);
							break;
						}else{
							for(UssMenu child : temp.getItems()){
								if(child.getCode() != null && child.getCode().equals(config.getCode())){
									changedMenus.add(child);
									previousItems.add(new ArrayList<>(child.getItems()));
									child.getItems().clear();
									child.getItems().addAll(menuList);
									break;
								}
							}
						}
					}
					request.setPortal(UssContext.getInstance(this).getWorkBench().getPortal());
				}
				if("project".equals(position)){
					for(UssMenu temp : UssContext.getInstance(this).getProjBench().getPortal()){
						if(temp.getCode() != null && temp.getCode().equals(config.getCode())){
							changedMenus.add(temp);
							previousItems.add(new ArrayList<>(temp.getItems()));
							temp.getItems().clear();
							temp.getItems().addAll(menuList);
							break;
						}else{
							for(UssMenu child : temp.getItems()){
								if(child.getCode() != null && child.getCode().equals(config.getCode())){
									changedMenus.add(child);
									previousItems.add(new ArrayList<>(child.getItems()));
									child.getItems().clear();
									child.getItems().addAll(menuList);
									break;
								}
							}
						}
					}
					request.setPortal(UssContext.getInstance(this).getProjBench().getPortal());
				}
				RestService.with(this)
						.newCall(request)
						.showProgressDialog(true)
						.execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
							@Override
							public void onSuccess(SaveResponse response) {
								showToast("保存成功");
								// On success the context is committed and the matching main screen
								// is re-initialised and refreshed before this screen closes.
								UssContext.getInstance(BenchConfigActivity.this).commit();
								if("bench".equals(position)){
									PMMain.getInstance().init();
									PMMain.getInstance().refresh();
								}
								if("project".equals(position)){
									ProjMain.getInstance().init();
									ProjMain.getInstance().refresh();
								}
								finish();
							}

							@Override
							public void onFail(SaveResponse response) {
								// Puts back each changed entry's saved items, so the shared bench
								// matches its state from before submit.
								for(int i = changedMenus.size() - 1; i >= 0; i--){
									changedMenus.get(i).getItems().clear();
									changedMenus.get(i).getItems().addAll(previousItems.get(i));
								}
								if(response == null){
									showToast("保存失败");
								}else {
									showToast(response.getMsg());
								}
							}
						});
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
