/*
 * Wizard page where the user picks the cache source directory and the output directory. getView
 * refills both fields from the activity each time it is shown, and the browse buttons open a
 * FileChooserDialog whose callback writes the choice back. Next validates both paths, creating the
 * output directory if needed, then saves them on the activity and posts the next step's message to
 * the activity handler. createView must run before getView or any click, since it inflates the
 * layout and binds the widgets.
 */
package com.cydalor.qvmerger.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;

import java.io.File;

public final class CacheDirPanel extends BasePage implements View.OnClickListener {
	//选择缓存主目录
	private View contentView = null;
	private Button nextButton = null;
	private Button prevButton = null;
	
	/**
	 * Package-visible so the chooser callbacks can write the picked path into them.
	 */
	EditText srcDirEdit = null;
	EditText destDirEdit = null;
	
	private Button srcDirButton = null;
	private Button destDirButton = null;
	
	private Button previewButton = null;
	
	private FileCallback destDirListener = new DestDirListener(this);
	private FileCallback srcDirListener = new SrcDirListener(this);
	
	public CacheDirPanel(MainActivity activity) {
		super(activity);
	}
	
	/**
	 * Returns the text only for an existing, readable directory; otherwise it sets the field's
	 * error to the first failing check and returns null, e.g. a path to a plain file gets the
	 * isnotdir message.
	 */
	private String validateDir(EditText edit) {
		String path = edit.getText().toString();
		boolean valid = false;
		if (TextUtils.isEmpty(path)) {
			edit.setError(activity.getString(R.string.mustnotempty));
		} else {
			File f = new File(path);
			if (!f.exists()) {
				edit.setError(activity.getString(R.string.dirnotexists));
			} else if (!f.isDirectory()) {
				edit.setError(activity.getString(R.string.isnotdir));
			} else if (!f.canRead()) {
				edit.setError(activity.getString(R.string.dircanotread));
			} else {
				valid = true;
			}
		}

		// Clearing the error on success removes a message left by an earlier attempt.
		if (valid) {
			edit.setError(null);
			return path;
		}
		
		return null;
	}
	
	private void chooseDirectory(EditText edit, FileCallback cb) {
		if (edit == null) {
			return;
		}
		String path = edit.getText().toString();
		// An empty field starts browsing at the root.
		if (TextUtils.isEmpty(path)) {
			path = "/";
		}
		File f = new File(path);
		// Walks up to the nearest existing ancestor, e.g. a typed /sdcard/a/b where only /sdcard
		// exists opens /sdcard; if none exists, it falls back to root.
		while (!f.exists()) {
			f = f.getParentFile();
			if (f == null) {
				f = new File("/");
				break;
			}
		}
		FileChooserDialog dlg = new FileChooserDialog(activity);
		dlg.enableDirsOnly();//只需要选择目录
		dlg.setListener(cb);
		dlg.setTitle(R.string.choosefiledialog);
		// showDirectory starts the listing thread for that folder after the dialog is shown.
		dlg.show();
		dlg.showDirectory(f);
	}

	
	public static void doNothing() {
		
	}


	public final void createView() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.cachedir_layout, null);
		
		nextButton = (Button)contentView.findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		prevButton = (Button)contentView.findViewById(R.id.button_prev);
		prevButton.setOnClickListener(this);
		
		srcDirEdit = (EditText)contentView.findViewById(R.id.editText_cachedir);
		destDirEdit = (EditText)contentView.findViewById(R.id.editText_destdir);
		srcDirButton = (Button)contentView.findViewById(R.id.button_srcdir);
		destDirButton = (Button)contentView.findViewById(R.id.button_destdir);
		previewButton = (Button)contentView.findViewById(R.id.button_preview);
		
		srcDirButton.setOnClickListener(this);
		destDirButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
	}


	@Override
	public final View getView() {
		// Fields are reset from the activity on every display, so edits that were never saved are
		// replaced by the stored values.
		srcDirEdit.setText(activity.getCacheSrcDir());
		destDirEdit.setText(activity.getDestDir());
		return contentView;
	}
	

	@Override
	public final void handleBack() {
		activity.getHandler().sendEmptyMessage(769);//返回上一步
	}


	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:
			String srcDirPath = validateDir(srcDirEdit);
			if (srcDirPath != null) {
				// The source is saved even if the output directory then fails validation.
				activity.setCacheSrcDir(srcDirPath);
				
				//检查目标目录是否合法
				String path = destDirEdit.getText().toString();
				// The output directory is created before validation so a new path can pass; a
				// failed mkdirs is not reported here, and validateDir flags it instead.
				if (path != null && !"".equals(path)) {
					//创建需要的目录
					try {
						new File(path).mkdirs();
					} catch (Exception e) {
					}
				}
				
				String destDirPath = validateDir(destDirEdit);
				if (destDirPath != null) {
					activity.setDestDir(destDirPath);
					
					// Which message comes next depends on whether the merger supports merging.
					if (activity.getMerger().isMergeSupported()) {
						//如果是缓存模式，直接缓存
						activity.getHandler().sendEmptyMessage(774);
					} else {
						activity.getHandler().sendEmptyMessage(771);
					}
				}
			}
			break;
			
		case R.id.button_prev:
			handleBack();//返回
			break;

		case R.id.button_destdir:
			chooseDirectory(destDirEdit, destDirListener);
			break;
			
		case R.id.button_srcdir:
			chooseDirectory(srcDirEdit, srcDirListener);
			break;
			
		case R.id.button_preview:
			activity.getHandler().sendEmptyMessage(773);//预览
			break;
		}

	}
	
}
