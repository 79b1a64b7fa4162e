/*
 * Deletes one row by id on a background thread and reloads the full list there, then on the main
 * thread swaps it into activity.records and refreshes the adapter, with the progress dialog shown
 * around the work.
 */
package com.cydalor.qvmerger.radar.history;

import android.os.AsyncTask;

import java.util.List;

final class GeoHistoryDeleteTask extends AsyncTask {
	final GeoHistoryActivity activity;

	public GeoHistoryDeleteTask(final GeoHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Integer id = ((Integer[]) params)[0];
		activity.dbHelper.deleteRecord(id.intValue());
		return activity.dbHelper.getAllRecords();
	}

	@Override
	protected void onPostExecute(final Object result) {
		// 将最新的历史记录显示在列表中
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
