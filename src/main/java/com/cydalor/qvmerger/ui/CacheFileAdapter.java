/*
 * Turns the page's files list of merge tasks into list rows. Each row shows the task path, its
 * formatted total size with its index, and a checkbox that mirrors its checked flag. The adapter
 * reads page.files on every call and keeps no copy of it. So after the page replaces or edits that
 * list, it must call notifyDataSetChanged before the rows change.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalor.qvmerger.R;
import com.cydalor.updater.util.SizeFormat;

// 列表视图的条目
final class CacheFileAdapter extends BaseAdapter {
    final PlayerCachePage page;       // 转入此界面

    CacheFileAdapter(PlayerCachePage page) {
        this.page = page;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view shows no rows until the page's files list
        // is first set.
        if(page.files == null){
            return 0;
        }else{
            return page.files.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        if(page.files ==null){
            return null;
        }
        if (position >= 0 && position < page.files.size())
            return page.files.get(position);
        else
            return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CacheFileHolder holder;
        // 没有缓存
        if (convertView == null) {
            // A fresh row is inflated only when the list has none to recycle. The holder stored as
            // its tag saves repeated findViewById calls when the row is reused.
            convertView = LayoutInflater.from(page.activity).inflate(R.layout.cache_file_item, parent, false);
            holder = new CacheFileHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
            holder.otherView = (TextView) convertView.findViewById(R.id.textView_other);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_checked);
            convertView.setTag(holder);
        } else {
            holder = (CacheFileHolder) convertView.getTag();
        }
        // 通过索引获得条目
        if (position >= 0 && position < page.files.size()) {
            com.cydalor.qvmerger.merger.MergeTask bean = page.files.get(position);
            holder.titleView.setText(bean.getPath());

            holder.otherView.setText(SizeFormat.format(bean.getTotalSize()) + "   " + bean.getIndex());

            holder.checkBox.setChecked(bean.isChecked());
        }
        return convertView;
    }
}
