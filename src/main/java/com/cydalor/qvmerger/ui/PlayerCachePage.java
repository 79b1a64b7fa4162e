/*
 * Screen that lists merge tasks found among player cache files. The user can tick tasks, delete
 * the ticked ones, or go on with them. initViews must run before getView returns anything other
 * than null. Loading and deletion run on background threads, which replace or edit files and then
 * signal the activity handler. Choosing next copies the ticked tasks into the application's
 * mergeTasks.
 */
package com.cydalor.qvmerger.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;

import java.util.ArrayList;
import java.util.List;

// 缓冲文件列表，或人缓冲文件中的条目
public final class PlayerCachePage extends BasePage implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View view = null;
    private Button nextButton = null;
    private Button prevButton = null;
    private ListView listView = null;
    private Button deleteButton = null;

    /**
     * Null until the first load sets it. LoadCacheFilesTask replaces it whole, and
     * DeleteSelectedTask trims it on the UI thread.
     */
    List<com.cydalor.qvmerger.merger.MergeTask> files = null;
    private CacheFileAdapter adapter = new CacheFileAdapter(this);


    Runnable deleteTask = new DeleteSelectedTask(this);
    /**
     * Set by the load task for its whole run so that startRefresh skips starting another load.
     */
    boolean running = false;    // 是否有正在运行的作业，或人是否有作业被请求

    // 不用传递参数 开始需要加载
    private Runnable refreshTask = new LoadCacheFilesTask(this);

    public  PlayerCachePage(MainActivity activity){
        super(activity);
    }

    public final void initViews() {
        // Inflated without a parent, so the root view gets its layout parameters from whatever
        // later attaches it.
        view = LayoutInflater.from(activity).inflate(R.layout.cachefile_layout, null);
        nextButton = (Button) view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        prevButton = (Button) view.findViewById(R.id.button_prev);
        prevButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView_cachefile);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        deleteButton = (Button) view.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void handleBack() {
        activity.getHandler().sendEmptyMessage(770);
    }

    public final void startRefresh() {
        // A refresh requested while running is true is dropped, not queued.
        if(!running){
            new Thread(refreshTask).start();
        }
    }

    public final void refreshList() { adapter.notifyDataSetChanged();}

    @Override
    public final void onClick(View view) {
        Message msg;
        switch (view.getId()){
            // 返回
            case R.id.button_prev:
                handleBack();
                return;
            // 下一步
            case R.id.button_next:
                activity.getHandler().sendEmptyMessage(1025);
                // 选定的条目
                List<com.cydalor.qvmerger.merger.MergeTask> selectFiles = new ArrayList<>();
                if(files !=null){
                    for(com.cydalor.qvmerger.merger.MergeTask task: files){
                        if(task.isChecked())
                            selectFiles.add(task);
                    }
                }
                if (selectFiles.size() > 0) {
                    // 设置全局状态
                    activity.getApp().mergeTasks = selectFiles;
                    activity.getHandler().sendEmptyMessage(772);
                    activity.getHandler().sendEmptyMessage(1028);
                } else {
                    // 设置全局状态
                    activity.getApp().mergeTasks = null;
                    msg = activity.getHandler().obtainMessage();
                    msg.what = 1027;
                    msg.obj = activity.getString(R.string.selectfirst);
                    activity.getHandler().sendMessage(msg);
                }
                break;
            // 删除
            case R.id.button_delete:
                // Only the positive button starts deletion. Cancel passes a null listener, which
                // just closes the dialog.
                new AlertDialog.Builder(activity).setTitle(R.string.cachefiledelete)
                        .setMessage(R.string.cachefiledeletetips).setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DeleteConfirmListener(this)).show();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(files ==null){
            return;
        }
        if (position >= 0 && position < files.size()) {
            com.cydalor.qvmerger.merger.MergeTask task = files.get(position);
            // Tapping a row flips its task's checked flag and redraws. Positions outside the list,
            // or a null list, are ignored.
            task.setChecked(!task.isChecked());
            adapter.notifyDataSetChanged();
        }
    }
}
