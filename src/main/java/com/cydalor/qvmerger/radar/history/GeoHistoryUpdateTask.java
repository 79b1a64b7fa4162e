/*
 * doInBackground expects a GeoHistoryRecord[] and uses only the first element's id and remark; id
 * must be non-null since intValue is called on it. The reloaded list then replaces
 * activity.records on the main thread.
 */
package com.cydalor.qvmerger.radar.history;

import android.os.AsyncTask;

import java.util.List;

/**
 * 更新一条历史记录的备注，再重新载入全部历史数据
 */
final class GeoHistoryUpdateTask extends AsyncTask {
	final GeoHistoryActivity activity;

	public GeoHistoryUpdateTask(final GeoHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		GeoHistoryRecord rec = ((GeoHistoryRecord[]) params)[0];
		activity.dbHelper.updateRemark(rec.id.intValue(), rec.remark);
		return activity.dbHelper.getAllRecords();
	}

	@Override
	protected void onPostExecute(final Object result) {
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
