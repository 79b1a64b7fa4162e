/*
 * Shows the app-wide list of merge tasks held on the application object, not a page field, so it
 * reflects whatever a page last stored there. Each row gives the task path, the formatted total
 * size, and the merged count over the index. It also shows a status: while merging, a visible
 * progress bar with merging text; otherwise a hidden bar with merged or not-merged text.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalor.qvmerger.R;
import com.cydalor.updater.util.SizeFormat;

import java.util.List;

// 文件列表
final class MergeFileAdapter extends BaseAdapter {
    final PrepareMergerPage owner;
    /**
     * Reloaded from the application on every getItem and getView call. It holds the same list
     * reference, not a snapshot.
     */
    List<com.cydalor.qvmerger.merger.MergeTask> items = null;

    MergeFileAdapter(PrepareMergerPage page) {
        owner = page;
    }

    @Override
    public final int getCount() {
        if(owner.activity.getApp().mergeTasks == null){
            return 0;
        }else{
            return owner.activity.getApp().mergeTasks.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        items = owner.activity.getApp().mergeTasks;
        if(items != null){
            if (position >= 0 && position < items.size())
                return items.get(position);
            else
                return null;
        }else{
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        items = owner.activity.getApp().mergeTasks;
        MergeFileHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.activity).inflate(R.layout.prepare_file_item, parent, false);
            holder = new MergeFileHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
            holder.otherView = (TextView) convertView.findViewById(R.id.textView_other);
            holder.statusView = (TextView) convertView.findViewById(R.id.textView_status);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_merger);
            convertView.setTag(holder);
        } else
            holder = (MergeFileHolder) convertView.getTag();

        // The position comes from the list view, which asks only for rows below getCount, and both
        // methods read the same application list.
        com.cydalor.qvmerger.merger.MergeTask bean = items.get(position);
        holder.titleView.setText(bean.getPath());

        holder.otherView.setText(SizeFormat.format(bean.getTotalSize()) + "   " + bean.getMergedCount() + " / " + bean.getIndex());
        if (bean.getState() == com.cydalor.qvmerger.merger.MergeState.MERGERING) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.mergering);
        }else if(bean.getState()== com.cydalor.qvmerger.merger.MergeState.MERGERED){
            // INVISIBLE rather than GONE keeps the bar's space, so a row's layout stays the same
            // in every state.
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.statusView.setText(R.string.mergered);
        }else{
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.statusView.setText(R.string.notmerger);
        }

        return convertView;
    }
}
