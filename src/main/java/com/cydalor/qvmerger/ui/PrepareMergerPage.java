/*
 * Page listing the queued merge files and starting MergerService in one of two modes. Both merge
 * buttons set the activity's transcoding flag and then call startMerger; the media util button
 * first needs MediaUtilInstaller to report the util installed, and otherwise shows a confirmation
 * dialog whose OK goes to DialogOkListener. The installing flag blocks startUnzip and the media
 * util merge. Back offers to stop MergerService while it runs, and otherwise sends message 770.
 */
package com.cydalor.qvmerger.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.merger.MergerService;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.qvmerger.tools.MediaUtilInstaller;

public final class PrepareMergerPage extends BasePage implements View.OnClickListener {

	private View rootView = null;
	private ListView listView = null;
	/**
	 * Created in initView, so refresh throws on the null adapter if it is called before initView.
	 */
	private MergeFileAdapter adapter = null;
	private Button mergeButton = null;
	private Button prevButton = null;
	private Button mergeWithUnzipButton = null;
	boolean installing = false;
	private Runnable downloadTask = new MediaDownloadTask(this);
	
	public PrepareMergerPage(MainActivity activity) {
		super(activity);
	}

	public final void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.prepare_merger_layout, null);
		prevButton = (Button) rootView.findViewById(R.id.button_prev);
		prevButton.setOnClickListener(this);
		mergeButton = (Button) rootView.findViewById(R.id.button_merger);
		mergeButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.listView_mergeringfile);
		adapter = new MergeFileAdapter(this);
		listView.setAdapter(adapter);
		mergeWithUnzipButton = (Button) rootView.findViewById(R.id.button_merger_2);
		mergeWithUnzipButton.setOnClickListener(this);
	}
	
	@Override
	public final View getView() {
		return rootView;
	}

	private void setTranscodingMerger(boolean transcoding) {
		activity.setTranscodingMerger(transcoding);
	}

	final void startUnzip() {
		// Runs unzipTask, a MediaUnzipTask, on a new thread, and only while no install is flagged.
		if (!installing) {
			new Thread(unzipTask).start();
		}
	}

	@Override
	public final void handleBack() {
		if (AppUtils.isServiceRunning(activity, MergerService.class)) {
			// OK on this dialog goes to StopServiceListener; cancel just closes it and stays on
			// the page.
			new AlertDialog.Builder(activity)
				.setMessage(R.string.stopservicetips)
				.setPositiveButton(R.string.ok, new StopServiceListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
		} else {
			activity.getHandler().sendEmptyMessage(770);
		}
	}
	
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * A field initialiser, so it is built with the page before startUnzip can first run.
	 */
	Runnable unzipTask = new MediaUnzipTask(this);

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_prev:
			handleBack();
			break;
		case R.id.button_merger:
			// The transcoding flag records which button was used: false here, true
			// for the media util merge.
			setTranscodingMerger(false);
			startMerger();
			break;
		case R.id.button_merger_2:
			if (!MediaUtilInstaller.isInstalled(activity)) {
					new AlertDialog.Builder(activity)
						.setMessage(R.string.mediautilwillunzip)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ok, new DialogOkListener(this))
						.show();
			} else {
				// With the util installed, the merge is still refused while installing is set, and
				// the unzip tip is shown instead.
				if (installing) {
					Toast.makeText(activity, R.string.mediautilwillunzip, Toast.LENGTH_LONG).show();
				} else {
					setTranscodingMerger(true);
					startMerger();
				}
			}
			break;
		}
	}
	
	private void startMerger() {
		// With no merge tasks, the "select first" text is posted as message 1027
		// instead of starting the service.
		if (activity.getApp().mergeTasks != null) {
			// Only a null mergeTasks gives the tip, so an empty list still starts the service with
			// action_service_start; 1028 is then sent at once without waiting for the service.
			Intent service = new Intent(activity, MergerService.class);
			service.setAction("action_service_start");
			activity.startService(service);
			activity.getHandler().sendEmptyMessage(1028);
		} else {
			Message msg = activity.getHandler().obtainMessage();
			msg.what = 1027;
			msg.obj = activity.getString(R.string.selectfirst);
			activity.getHandler().sendMessage(msg);
		}
	}
}
