/*
 * Shows the saved location history as a list in which the user selects one row, then edits its
 * remark, sends its coordinates to the mock path service, or deletes it. The load, delete and
 * update tasks each replace the records field wholesale and then call the adapter's
 * notifyDataSetChanged. The adapter, tasks and remark listener read and write this activity's
 * package-visible fields directly, so onCreate must build them before onResume starts the first
 * load.
 */
package com.cydalor.qvmerger.radar.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cydalor.qvmerger.BaseActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.BaiduMockGPSPathActivity;
import com.cydalor.qvmerger.radar.BaiduMockGPSPathService;
import com.cydalor.updater.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GeoHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Shared with the three tasks, which call it from their background threads.
	 */
	GeoHistoryDbHelper dbHelper = null;
	private ImageView editButton;
	private ImageView playButton;
	private ImageView trashButton;
	private ListView listView;
	//当前选定的项
	int selectedIndex = -1;
	//历史记录列表
	List<GeoHistoryRecord> records = null;
	//历史记录列表的Adapter
	GeoHistoryAdapter adapter;
	//进度条提示对话框
	LoadingDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geohistory_layout);
		progressDialog = new LoadingDialog(this);
		dbHelper = new GeoHistoryDbHelper(this);
		editButton = (ImageView)findViewById(R.id.edit_imageView);
		playButton = (ImageView)findViewById(R.id.play_imageView);
		trashButton = (ImageView)findViewById(R.id.trash_imageView);
		listView = (ListView)findViewById( R.id.geohistory_listView ); 
		adapter = new GeoHistoryAdapter(this);
		editButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		trashButton.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks can arrive before the first load assigns records, hence the null and range
		// checks; a valid click only stores the position, and the adapter redraws every row to
		// move the check mark.
		if( this.records!=null && position>=0 && position<this.records.size()){
			GeoHistoryRecord rec = this.records.get(position);
			if( rec!=null ){
				//选定当前一条
				this.selectedIndex = position;
				//强制重绘视图
				this.adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event of a press is handled: it opens the mock GPS path activity and
		// finishes this one, while repeats and all other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(this,BaiduMockGPSPathActivity.class));
			finish();
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate also refreshes the list each time the user returns
		// to this screen.
		super.onResume();
		//加载数据库中的所有地理位置
		new GeoHistoryLoadTask(GeoHistoryActivity.this).execute();
	}
	
	/**
	 * 编辑/播放/删除按钮点击处理
	 */
	@Override
	public void onClick(View view) {
		GeoHistoryRecord rec = null;
		// All three buttons repeat the same selection check; selectedIndex is kept across reloads,
		// so after a delete it names whatever row now sits at that position, or fails the range
		// check if the list shrank below it.
		switch( view.getId() ){
			case R.id.edit_imageView:{ 
				//先检查是否选定了某项
				if( this.selectedIndex<0 || this.records==null || selectedIndex>=this.records.size()){
					Toast.makeText(GeoHistoryActivity.this, R.string.geohistory_mustselectone, Toast.LENGTH_SHORT).show();
				}else{
					rec = this.records.get(this.selectedIndex);
					if(rec!=null){
						// The edit box starts with the current remark, and the record is handed to
						// SaveRemarkListener, which copies its id into the update.
						EditText remarkEdit = new EditText(GeoHistoryActivity.this);
						remarkEdit.setText(rec.remark);
						AlertDialog.Builder dlg = new AlertDialog.Builder(GeoHistoryActivity.this)
						.setTitle(getString(R.string.geohistory_remarktips)+"["+rec.geo+"]")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(remarkEdit)
						.setNegativeButton("Cancel", null);
						dlg.setPositiveButton("Ok", new SaveRemarkListener(GeoHistoryActivity.this,remarkEdit,rec));
						dlg.show();
					}
				}
				break;	
			}
			case R.id.play_imageView:{
				//先检查是否选定了某项
				if( this.selectedIndex<0 || this.records==null || selectedIndex>=this.records.size()){
					Toast.makeText(GeoHistoryActivity.this, R.string.geohistory_mustselectone, Toast.LENGTH_SHORT).show();
				}else{
					rec = this.records.get(this.selectedIndex);
					if(rec!=null){
						//发送此记录中的经纬度到后台服务，由服务去解析模拟
						ArrayList<String> locations = new ArrayList<String>();
						// The service gets a one-element list holding this record's geo string and
						// a matching one-element boolean array set to false, under the extra keys
						// below.
						boolean[] realpoints = new boolean[1];
						locations.add(rec.geo);
						realpoints[0] = false;
				        //发送Intent到服务
						Intent i = new Intent(GeoHistoryActivity.this,BaiduMockGPSPathService.class);
				        i.putExtra("action", "com.cydalor.mockgpspath.start");//启动模拟开关
				        i.putStringArrayListExtra("locations", locations);//经纬度数组
				        i.putExtra("realpoints", realpoints);//是否是真实经纬度开关
				        //打开模拟经纬度服务
				        this.startService(i);
					}
				}
				break;	
			}
			case R.id.trash_imageView:{
				//先检查是否选定了某项
				if( this.selectedIndex<0 || this.records==null || selectedIndex>=this.records.size()){
					Toast.makeText(GeoHistoryActivity.this, R.string.geohistory_mustselectone, Toast.LENGTH_SHORT).show();
				}else{
					rec = this.records.get(this.selectedIndex);
					// The id goes in an Integer[] because GeoHistoryDeleteTask casts its varargs
					// to exactly that type.
					if(rec!=null){
						//删除选定的这一项，再更新数据列表
						new GeoHistoryDeleteTask(GeoHistoryActivity.this).execute(new Integer[]{rec.id});
					}
				}
				break;	
			}
			default:{ 
				// Any other view id shows the same must-select prompt.
				Toast.makeText(GeoHistoryActivity.this, R.string.geohistory_mustselectone, Toast.LENGTH_SHORT).show();
				break;	
			}	
		}
	}
}
