/*
 * Turns the page's entries list of selectable files into rows that show each file's name. As a
 * drag-sort remove listener, it also deletes entries by index. Like the other adapters, it reads
 * the page's list directly on each call. A null list is treated as empty, and any change shows
 * only after a data-set-changed notification.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalor.qvmerger.R;
import com.cydalor.updater.view.dslv.DragSortListView;

final class CacheListAdapter extends BaseAdapter implements DragSortListView.RemoveListener {
    final CacheFilePage page;

    CacheListAdapter(CacheFilePage page) {
        this.page = page;
    }

    @Override
    public final void remove(int i) {
        // Out-of-range indexes and a null list are ignored. Unlike DragRemoveListener, this
        // removal sends no handler message.
        if (i >= 0 && page.entries !=null && i < page.entries.size()) {
            page.entries.remove(i);

        }
    }

    @Override
    public final int getCount() {
        if(page.entries==null){
            return 0;
        }else{
            return page.entries.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        if(page.entries ==null)
            return null;
        if (position >= 0 && position < page.entries.size())
            return page.entries.get(position);
        else
            return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CacheListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(page.activity).inflate(R.layout.advancecachefile_item, parent, false);
            holder = new CacheListHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.cachefilename_textView);
            convertView.setTag(holder);
        } else{
            holder = (CacheListHolder) convertView.getTag();
        }

        // An out-of-range position leaves the recycled row's text as it was, because nothing is
        // set.
        if (position >= 0 && position < page.entries.size()) {
            SelectableFile file = page.entries.get(position);
            String fileName = file.getName();
            holder.titleView.setText(fileName);
        }

        return convertView;
    }
}
