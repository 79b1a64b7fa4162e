/*
 * Handles the OK button of the remark dialog by reading the edit box and passing the new remark to
 * GeoHistoryUpdateTask, which saves it and reloads the list.
 */
package com.cydalor.qvmerger.radar.history;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.cydalor.qvmerger.R;

/**
 * 保存用户改写的备注时独立出来的回调监听者对象
 */
final class SaveRemarkListener implements
		DialogInterface.OnClickListener {
	/**
	 * 外部类对象，用于处理用户点确定后的业务数据
	 */
	final GeoHistoryActivity activity;
	/**
	 * 用于显示用户输入的文本框
	 */
	private final EditText textField;
	/**
	 * 所选的需要修改的行
	 */
	private final GeoHistoryRecord record;

	public SaveRemarkListener(
			final GeoHistoryActivity activity,
			final EditText textField,
			final GeoHistoryRecord location) {
		this.activity = activity;
		this.textField = textField;
		this.record = location;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.handle();
	}
	private void handle() {
		//取得用户输入的文本
		String remark = textField.getText().toString();
		// Whitespace-only input is refused with a toast and nothing is saved; otherwise the text
		// is saved untrimmed.
		if( "".equals(remark.trim())){
			Toast.makeText(this.activity.getApplicationContext(), 
					R.string.geohistory_canbeempty, Toast.LENGTH_SHORT)
					.show();
		}else{
			// A fresh record carrying only id and remark is sent, so the shown row keeps its old
			// remark until the reload replaces the whole list.
			GeoHistoryRecord rec = new GeoHistoryRecord();
			rec.id = this.record.id;
			rec.remark = remark;
			//更新之，并将返回的最新数据显示在列表中
			new GeoHistoryUpdateTask(this.activity).execute(new GeoHistoryRecord[]{rec});
		}
	}
}
