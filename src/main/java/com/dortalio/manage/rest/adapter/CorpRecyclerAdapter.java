/*
 * Lists the enterprises from a user-corp lookup in a RecyclerView, showing each name and an icon
 * only on the one flagged current. Binding stores each item on its row layout under R.id.app_tag
 * and registers the adapter itself as the click listener, so onClick reads the item back from that
 * tag. Tapping a row that is not current opens a confirm dialog whose positive button hands the
 * item's uid to ContextHelper's switchCorp. Tapping the current row does nothing. The list starts
 * empty, and setList swaps in the caller's list reference.
 */
package com.dortalio.manage.rest.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lorletro.util.ErrorLog;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.ContextHelper;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.response.UserFindCorpResponse;

import java.util.ArrayList;
import java.util.List;

public class CorpRecyclerAdapter extends RecyclerView.Adapter<CorpRecyclerAdapter.RecyclerViewHolder> implements View.OnClickListener {
	private BaseActivity context;
	private List<UserFindCorpResponse.Item> items;

	public CorpRecyclerAdapter(BaseActivity context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public void setList(List<UserFindCorpResponse.Item> items) {
		this.items = items;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_corp_list_item, parent, false);
		return new RecyclerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		try {
			UserFindCorpResponse.Item item = items.get(position);
			// A null entry returns before any view is touched, so the row keeps whatever it showed
			// when it was last bound.
			if (item == null) return;
			holder.mName.setText(item.getName());

			// Visibility is set in both branches because holders are recycled; otherwise a row
			// once shown as current would keep its icon.
			if (item.isCurrent()) {
				holder.mSelected.setVisibility(View.VISIBLE);
			} else {
				holder.mSelected.setVisibility(View.GONE);
			}

			holder.mLayout.setTag(R.id.app_tag, item);
			holder.mLayout.setOnClickListener(this);
		} catch (Exception e) {
			// Any failure while binding is logged through ErrorLog rather than thrown to the
			// RecyclerView.
			ErrorLog.save("TaskRecyclerAdapter", e, true);
		}
	}


	@Override
	public void onClick(View view) {
		final UserFindCorpResponse.Item blog = (UserFindCorpResponse.Item) view.getTag(R.id.app_tag);
		// Only an enterprise that is not current triggers the switch prompt.
		if (!blog.isCurrent()) {
			new AlertDialog.Builder(context).setTitle("进入企业")
					.setMessage("进入" + blog.getName() + "？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ContextHelper.getInstance().switchCorp(context, blog.getUid());
						}
					}).show();
		}
	}


	@Override
	public int getItemCount() {
		return items.size();
	}


	class RecyclerViewHolder extends RecyclerView.ViewHolder {
		private View mView;
		private TextView mName;
		private ImageView mSelected;
		private LinearLayout mLayout;

		private RecyclerViewHolder(View view) {
			super(view);
			mView = view;
			mName = (TextView) view.findViewById(R.id.corp_name);
			mSelected = (ImageView) view.findViewById(R.id.corp_selected);
			mLayout = (LinearLayout) view.findViewById(R.id.corp_selector_layout);
		}
	}

}
