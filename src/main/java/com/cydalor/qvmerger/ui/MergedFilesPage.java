/*
 * Page listing the regular files in the destination directory, loaded by ScanFilesTask on a worker
 * thread into the files array that MergedFileAdapter reads. The loading flag stops reload from
 * starting another scan while one runs. Tapping a row offers the file to video players through a
 * chooser, and the server button opens SimpleServerActivity.
 */
package com.cydalor.qvmerger.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.SimpleServerActivity;

import java.io.File;

public final class MergedFilesPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView = null;
	private Button prevButton = null;
	private ListView listView = null;
	private MergedFileAdapter adapter = new MergedFileAdapter(this);
	/**
	 * Written by ScanFilesTask on its worker thread and read by the adapter and onItemClick; null
	 * until the first scan or when listing fails.
	 */
	File[] files = null;
	private Button serverButton = null;
	boolean loading = false;
	private Runnable loadTask = new ScanFilesTask(this);
	
	public MergedFilesPage(MainActivity activity) {
		super(activity);
	}

	public final void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.mergeredfile_layout, null);
		prevButton = (Button) rootView.findViewById(R.id.button_prev);
		prevButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.listView_mergered);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		serverButton = (Button) rootView.findViewById(R.id.button_serverview);
		serverButton.setOnClickListener(this);
	}
	
	@Override
	public final View getView() {
		return rootView;
	}

	@Override
	public final void handleBack() {
		// Sends message 770 for the activity to handle, as the previous button does.
		activity.getHandler().sendEmptyMessage(770);
	}
	
	public final void reload() {
		if (!loading) {
			new Thread(loadTask).start();
		}
	}
	
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_prev:
			handleBack();
			break;
		case R.id.button_serverview:
			Intent intent = new Intent(activity, SimpleServerActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (files != null && position >= 0 && position < files.length) {
			Uri uri = Uri.fromFile(files[position]);
			Intent i = new Intent("android.intent.action.VIEW");
			i.setDataAndType(uri, "video/*");
			activity.startActivity(Intent.createChooser(i, "Which Player?"));
		}
	}
}
