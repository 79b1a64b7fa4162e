/*
 * Directory browser dialog. showDirectory sets currentDir, updates the name and path labels and
 * starts FileListLoader on a new thread. The loader fills files through dirFilter and
 * nameComparator and posts messages to handler around its work. Tapping a row moves into that
 * entry, the parent button climbs one level, and OK passes currentDir to the listener before
 * hiding the dialog.
 */
package com.cydalor.qvmerger.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalor.qvmerger.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;
import java.util.List;

public final class FileChooserDialog extends Dialog implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	private View contentView = null;
	
	private TextView currentNameView = null;
	private TextView currentPathView = null;
	
	private Button okButton = null;
	private Button cancelButton = null;
	private Button parentButton = null;
	
	private ListView fileList = null;
	
	/**
	 * Written by the loader thread and read on item clicks; null when the folder could not be
	 * listed.
	 */
	List<File> files = null;
	FileListAdapter adapter = new FileListAdapter(this);
	
	ProgressDialog progressDialog = null;
	
	private FileCallback listener = null;
	
	/**
	 * The directory on display; OK returns this value, not a tapped row.
	 */
	File currentDir = null;

	/**
	 * Read by DirectoryFilter; while false, the filter accepts nothing.
	 */
	boolean dirsOnly = false;
	
	FileFilter dirFilter = new DirectoryFilter(this);
	Comparator<File> nameComparator = new FileNameComparator(this);
	
	private Runnable loader = new FileListLoader(this);
	
	Handler handler = new ProgressHandler(this);
	
	public FileChooserDialog(Context context) {
		super(context);
		
		//完成布局
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.choosefiledialog_layout, null);
		
		currentNameView = (TextView) contentView.findViewById(R.id.textView_current_file_name);
		currentPathView = (TextView) contentView.findViewById(R.id.textView_current_file_path);
		
		okButton = (Button) contentView.findViewById(R.id.button_choose_ok);
		cancelButton = (Button) contentView.findViewById(R.id.button_choose_cancel);
		
		fileList = (ListView) contentView.findViewById(R.id.listView_file_tochoose);
		fileList.setOnItemClickListener(this);
		fileList.setAdapter(adapter);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		parentButton = (Button) contentView.findViewById(R.id.button_parent);
		parentButton.setOnClickListener(this);
		
		//progress dialog is not cancelable now
		progressDialog = ProgressDialog.show(getContext(), null, null);
	}
	
	public final void enableDirsOnly() {
		dirsOnly = true;
	}
	
	public final void setListener(FileCallback flistener) {
		listener = flistener;
	}
	
	/**
	 * The labels update at once, and the file list only after the loader thread finishes.
	 */
	public final void showDirectory(File dir) {
		currentDir = dir;
		
		currentNameView.setText(dir.getName());
		currentPathView.setText(dir.getAbsolutePath());
		
		new Thread(loader).start();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.button_parent:
			// At the root, getParentFile is null, so the root is shown again.
			File parent = currentDir.getParentFile();
			if (parent == null) {
				parent = new File("/");
			}
			this.showDirectory(parent);
			break;
			
		case R.id.button_choose_ok:
			if (listener != null) {
				listener.onFileSelected(currentDir);
			}
			this.hide();
			break;
			
		case R.id.button_choose_cancel:
			this.hide();
			break;
			
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(contentView);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (files == null) {
			return;
		}
		// Ignores taps that land while a reload has left a shorter list or none.
		if (position < 0 || position >= files.size()) {
			return;
		}
		// A tap opens the entry rather than choosing it; choosing happens only through OK.
		showDirectory(files.get(position));
		
	}
}
