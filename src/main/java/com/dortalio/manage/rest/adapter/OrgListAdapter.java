/*
 * Supplies rows for menu lists. The outer BaseAdapter reports zero items and returns null for
 * every item and view, so a list using it stays empty. The nested SetMenuAdapter feeds an
 * ExpandableListView from a list of MenuGroup: the groups are the list entries, and each group's
 * children are its getSonMenus. Child rows show the menu name and an icon found by drawable name.
 * They pass clicks to the UssMainFragment given at construction, with the menu code as the row's
 * tag. Group rows reuse an inflated layout without binding any group data.
 */
package com.dortalio.manage.rest.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.util.DisplayUtil;
import com.dortalio.bean.Menu;
import com.dortalio.bean.MenuGroup;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;

import java.util.List;

public class OrgListAdapter extends BaseAdapter {


	  LayoutInflater infalter;

	BaseActivity activity;

	public  OrgListAdapter(BaseActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	public static class SetMenuAdapter extends BaseExpandableListAdapter{
		private List<MenuGroup> menus;
		Activity activity ;
		LayoutInflater inflater;
		int width ;
		Resources resources;
		String url;
		UssMainFragment baseMain;

		public SetMenuAdapter(Activity activity,List<MenuGroup> menus,UssMainFragment baseMain){
			this.menus=menus;

			this.activity=activity;
			this.inflater=LayoutInflater.from(activity);
			 // Thirty density-independent pixels, converted to pixels through DisplayUtil using
			 // the application instance.
			 width =(DisplayUtil.dip2px(UssApplication.getInstance(), 30));

			 resources= activity.getResources();
			 // Prefix for looking up drawables by name, e.g. package "com.dortalio.manage" and menu
			 // url "home" give "com.dortalio.manage:drawable/home".
			 url =activity.getPackageName()+":drawable/";
			 this.baseMain=baseMain;
		}


		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Indexes into the group's son-menu list; a position outside it throws from List.get.
			return menus.get(groupPosition).getSonMenus().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Child ids are just the child position, so they repeat across groups; hasStableIds
			// returning false matches this.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Holer2 holer2;
			List<Menu> manames=menus.get(groupPosition).getSonMenus();
			Menu menu =manames.get(childPosition);
			int size= manames.size();

			// A new row is inflated and its views cached in a Holer2 tag only when no recycled
			// view is offered; otherwise the cached views are reused.
			if(convertView==null ){
				holer2=new Holer2();
				convertView=inflater.inflate(R.layout.main_menu_sub_item, null);
				holer2.layout= (LinearLayout)convertView.findViewById(R.id.menu_LinearLayout);
				holer2.name=(TextView)convertView.findViewById(R.id.menu_text);
				holer2.imageView=(ImageView)convertView.findViewById(R.id.menu_url);

				convertView.setTag(holer2);
			}else {
				holer2=(Holer2) convertView.getTag();
			}

			holer2.name.setText(menu.getName());
			// 按菜单的 url 名称查找 drawable 资源作为图标
			holer2.imageView.setImageResource(resources.getIdentifier(url+menu.getUrl(), null, null));
			// The menu code is the only data placed on the row, so baseMain's onClick must read it
			// from the clicked view's tag to tell menus apart.
			holer2.layout.setTag(menu.getCode()	);
			holer2.layout.setOnClickListener(baseMain);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return menus.get(groupPosition).getSonMenus().size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return menus.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return menus.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Holer1 holer;
			if (convertView==null){
				holer=new Holer1();
				convertView = inflater.inflate(R.layout.main_menu_group_item, null);
				holer.view=(convertView.findViewById(R.id.menu_group_view));
				convertView.setTag(holer);
			}else {
				holer=(Holer1) convertView.getTag();
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			// Children are selectable, so their taps reach the listener.
			return true;
		}

		class  Holer1{
			View view;
		}

		class Holer2{
			LinearLayout layout;
			TextView name;
			ImageView imageView;
		}


	}


}
