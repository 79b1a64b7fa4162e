/*
 * Reads every history row on a background thread and assigns the list to activity.records only in
 * onPostExecute, so that field is written on the main thread; the progress dialog covers the load.
 */
package com.cydalor.qvmerger.radar.history;

import android.os.AsyncTask;

import java.util.List;

final class GeoHistoryLoadTask extends AsyncTask {
	final GeoHistoryActivity activity;

	public GeoHistoryLoadTask(final GeoHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		return activity.dbHelper.getAllRecords();
	}

	@Override
	protected void onPostExecute(final Object result) {
		// 将历史记录显示在列表中
		activity.records = (List<GeoHistoryRecord>) result;
		activity.adapter.notifyDataSetChanged();
		// 关闭进度条对话框
		activity.progressDialog.hide();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 打开进度条对话框
		activity.progressDialog.show();
	}

}
