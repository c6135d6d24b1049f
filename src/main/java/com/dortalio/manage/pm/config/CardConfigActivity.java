/*
 * Lets the user choose which "card" menus appear in the work bench or project portal, and saves
 * that choice. init splits the bench's "card" menus into listTarget, holding those already in the
 * portal, and listOrigin, holding the rest matched by code. It then binds each list to a
 * RecyclerView adapter. The adapter callbacks move a card between the two lists. Submit removes
 * every card from the shared portal list, appends listTarget and sends the whole portal. On
 * success it commits the context and refreshes the main screens.
 */
package com.dortalio.manage.pm.config;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.common.UssApplication;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.PMMain;
import com.dortalio.manage.pm.config.adapter.CardOriginAdapter;
import com.dortalio.manage.pm.config.adapter.CardTargetAdapter;
import com.dortalio.manage.proj.ProjActivity;
import com.dortalio.manage.proj.ProjMain;
import com.dortalio.request.SaveBenchRequest;
import com.dortalio.response.SaveResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 卡片设置
 */
public class CardConfigActivity extends BaseActivity implements CardOriginAdapter.OriginCallback,CardTargetAdapter.TargetCallback{

	private RecyclerView origin_view;
	private RecyclerView target_view;
	private CardOriginAdapter originAdapter;
	private CardTargetAdapter targetAdapter;

	private List<UssMenu> listOrigin;
	private List<UssMenu> listTarget;
	/**
	 * Only "bench" and "project" fill the lists; with any other value both lists stay empty and
	 * submit sets no portal.
	 */
	String position = "";

	@Override
	public void findView() {
		setContentView(R.layout.pm_card_config);

		origin_view = (RecyclerView) findViewById(R.id.origin_view);
		target_view = (RecyclerView) findViewById(R.id.target_view);

		// Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
		// two views.
		LinearLayoutManager manager = new LinearLayoutManager(UssApplication.getInstance());
		origin_view.setLayoutManager(manager);

		LinearLayoutManager manager1 = new LinearLayoutManager(UssApplication.getInstance());
		target_view.setLayoutManager(manager1);

		super.findView();
		toolbar.setTitle("卡片设置");

		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			position = intent.getStringExtra("position");
		}
		listOrigin = new ArrayList<>();
		listTarget = new ArrayList<>();
		if("project".equals(position)){
			// Candidates come from the bench's menus. The portal is checked for null before use,
			// but menus is not.
			for(UssMenu menu : UssContext.getInstance(this).getProjBench().getMenus()){
				if("card".equals(menu.getType())){
					listOrigin.add(menu);
				}
			}

			if(UssContext.getInstance(this).getProjBench().getPortal() != null)
			for(UssMenu menu : UssContext.getInstance(this).getProjBench().getPortal()){
				if("card".equals(menu.getType())){
					listTarget.add(menu);
				}
			}
		}
		if("bench".equals(position)){
			for(UssMenu menu : UssContext.getInstance(this).getWorkBench().getMenus()){
				if("card".equals(menu.getType())){
					listOrigin.add(menu);
				}
			}

			if(UssContext.getInstance(this).getWorkBench().getPortal() != null)
			for(UssMenu menu : UssContext.getInstance(this).getWorkBench().getPortal()){
				if("card".equals(menu.getType())){
					listTarget.add(menu);
				}
			}
		}

		// Drops from listOrigin every card whose code is already in the target, so each card shows
		// on one side only. For example, menus A,B,C with portal card B give origin A,C and target
		// B.
		for (UssMenu menu : listTarget){
			for (Iterator<UssMenu> iterator = listOrigin.iterator(); iterator.hasNext();) {
				if (iterator.next().getCode().equals(menu.getCode())) {
					iterator.remove();
				}
			}
		}

		// The adapters are built over listOrigin and listTarget, and both are refreshed after
		// every move.
		originAdapter = new CardOriginAdapter(this,listOrigin, this);
		origin_view.setAdapter(originAdapter);

		targetAdapter = new CardTargetAdapter(this,listTarget, this);
		target_view.setAdapter(targetAdapter);

		originAdapter.notifyDataSetChanged();
		targetAdapter.notifyDataSetChanged();

	}

	@Override
	public void onOriginMenuClick(UssMenu menu) {
		// A picked card goes to the end of the target list, so the tap order becomes the saved
		// order of the cards.
		listTarget.add(menu);
		listOrigin.remove(menu);
		originAdapter.notifyDataSetChanged();
		targetAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTargetMenuClick(UssMenu menu){
		// A removed card goes to the end of the origin list, not back to its earlier place.
		listTarget.remove(menu);
		listOrigin.add(menu);
		originAdapter.notifyDataSetChanged();
		targetAdapter.notifyDataSetChanged();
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
				SaveBenchRequest request = new SaveBenchRequest();
				request.setServerName("UserServer");
				request.setMethorName("SaveWorkBench");
				request.setPosition(position);
				if("bench".equals(position)){
					List<UssMenu> portal = UssContext.getInstance(this).getWorkBench().getPortal();
					// Edits the shared portal in place: non-card entries keep their order and all
					// cards follow them in listTarget order. For example, portal [G1, C1, G2] with
					// target [C2, C1] becomes [G1, G2, C2, C1].
					for (Iterator<UssMenu> iterator = portal.iterator(); iterator.hasNext();) {
						if ("card".equals(iterator.next().getType())) {
							iterator.remove();
						}
					}
					portal.addAll(listTarget);
					request.setPortal(portal);
				}
				if("project".equals(position)){
					List<UssMenu> portal = UssContext.getInstance(this).getProjBench().getPortal();
					for (Iterator<UssMenu> iterator = portal.iterator(); iterator.hasNext();) {
						if ("card".equals(iterator.next().getType())) {
							iterator.remove();
						}
					}
					portal.addAll(listTarget);
					request.setPortal(portal);
				}
				RestService.with(this)
						.newCall(request)
						.showProgressDialog(true)
						.execute(SaveResponse.class, new RestService.OnSyncListener<SaveResponse>() {
							@Override
							public void onSuccess(SaveResponse response) {
								showToast("保存成功");
								UssContext.getInstance(CardConfigActivity.this).commit();
								if("bench".equals(position)){
									PMMain.getInstance().init();
									PMMain.getInstance().refresh();
								}
								if("project".equals(position)){
									ProjMain.getInstance().init();
									ProjMain.getInstance().refresh();
									// ProjActivity is re-initialised only when getInstance returns
									// an existing instance.
									if(ProjActivity.getInstance() != null){
										ProjActivity.getInstance().init();
										ProjActivity.getInstance().refresh();
									}
								}
								finish();
							}

							@Override
							public void onFail(SaveResponse response) {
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
