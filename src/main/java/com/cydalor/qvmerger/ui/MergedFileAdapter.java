/*
 * List adapter over the owning MergedFilesPage's files array that shows each file's name, size and
 * last-modified time. The array is read on every call, so a null array counts as empty and a new
 * scan appears once notifyDataSetChanged runs. Rows reuse a MergedFileHolder kept in the view tag.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalor.qvmerger.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

final class MergedFileAdapter extends BaseAdapter {
	final MergedFilesPage owner;

	MergedFileAdapter(MergedFilesPage owner) {
		this.owner = owner;
	}
	
	@Override
	public final int getCount() {
		return owner.files != null ? owner.files.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		return owner.files != null && position >= 0 && position < owner.files.length ? owner.files[position] : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (owner.files != null && position >= 0 && position < owner.files.length) {
			MergedFileHolder holder = null;
			if (convertView == null) {
				view = LayoutInflater.from(owner.activity).inflate(R.layout.mergeredfile_item, parent, false);
				holder = new MergedFileHolder(this);
				holder.nameView = (TextView) view.findViewById(R.id.textView_title);
				holder.sizeView = (TextView) view.findViewById(R.id.textView_size);
				holder.dateView = (TextView) view.findViewById(R.id.textView_lastmodified);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (MergedFileHolder) view.getTag();
			}
			
			File file = owner.files[position];
			holder.nameView.setText(file.getName());
			
			// Size is divided by 1024 at most three times with integer division, dropping
			// fractions: 5,000,000 bytes gives 4882 KB, then 4 MB; sizes below 1024 stay in bytes.
			long size = file.length();
			String unit = "B";
			if (size >= 1024) {
				unit = "KB";
				size = size / 1024;
				if (size >= 1024) {
					unit = "MB";
					size = size / 1024;
					if (size >= 1024) {
						unit = "GB";
						size = size / 1024;
					}
				}
			}
			// The number uses the default locale with groups of three digits, so 1023 KB shows as
			// "1,023 KB" where commas group digits.
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setGroupingSize(3);
			holder.sizeView.setText(decimalFormat.format(size) + " " + unit);
			
			long time = file.lastModified();
			// Date and time use the default locale and time zone; a missing file has lastModified
			// 0, shown as the epoch.
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			holder.dateView.setText(dateFormat.format(new Date(time)));
		}
		return view;
	}
}
