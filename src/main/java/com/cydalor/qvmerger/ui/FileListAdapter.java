/*
 * List adapter that shows the name of each file in the owning FileChooserDialog's files list. The
 * list is read on every call, so a null list counts as empty and changes appear once
 * notifyDataSetChanged runs. Rows are reused through a FileNameHolder stored as the view tag.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalor.qvmerger.R;

import java.io.File;

final class FileListAdapter extends BaseAdapter {
	final FileChooserDialog owner;

	FileListAdapter(FileChooserDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final int getCount() {
		return owner.files != null ? owner.files.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return owner.files != null && position >= 0 && position < owner.files.size() ? owner.files.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// For a position outside the list, null is returned instead of a row.
		if (owner.files != null && position >= 0 && position < owner.files.size()) {
			FileNameHolder holder = null;
			if (convertView == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choosefile_item, null);
				holder = new FileNameHolder(this);
				holder.nameView = (TextView) view.findViewById(R.id.textView_file);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (FileNameHolder) view.getTag();
			}
			
			File file = owner.files.get(position);
			holder.nameView.setText(file.getName());
		}
		return view;
	}
	
}
