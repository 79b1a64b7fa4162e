/*
 * Feeds the list from the activity's own records and selectedIndex fields rather than a private
 * copy, so the count is zero until the first load and each notifyDataSetChanged shows the latest
 * list. getView reuses rows through a holder kept in the view tag and marks only the selected
 * position as checked.
 */
package com.cydalor.qvmerger.radar.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydalor.qvmerger.R;

/**
 * 
 * 位置历史记录列表的Adapter
 * 
 */
final class GeoHistoryAdapter extends BaseAdapter {

	/**
	 * 外部对象，用于配合处理ListView的Item选定及显示
	 */
	final GeoHistoryActivity activity;

	public GeoHistoryAdapter(final GeoHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.records != null ? this.activity.records.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, not the record; callers index records directly.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * 显示位置历史记录列表，当前选定项打勾
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		GeoHistoryViewHolder holder = null;
		// 明细Item第一次响应
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.geohistory_item_layout, null);
			holder = new GeoHistoryViewHolder(this);
			holder.geoView = (TextView) view.findViewById(R.id.geo_textView);
			holder.titleView = (TextView) view.findViewById(R.id.title_textView);
			holder.timeView = (TextView) view
					.findViewById(R.id.createtime_textView);
			holder.checkBox = (RadioButton) view
					.findViewById(R.id.checked_radioButton);
			view.setTag(holder);
		} else {
			holder = (GeoHistoryViewHolder) view.getTag();
		}
		// If this check fails, a recycled row keeps whatever text it last showed.
		if( this.activity.records!=null && position>=0 && position<this.activity.records.size() ){
			GeoHistoryRecord rec = this.activity.records.get(position);
			if( rec!=null ){
				//显示所有内容
				holder.geoView.setText(rec.geo);
				holder.titleView.setText(rec.remark);
				holder.timeView.setText(rec.createTime);
				// Both branches are needed because a recycled row may still be checked from the
				// position it showed before.
				if( activity.selectedIndex==position ){
					//当前项被选定
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
			}
		}
		return view;
	}

}
