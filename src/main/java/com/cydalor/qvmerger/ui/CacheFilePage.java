/*
 * Page where the user reviews the cache files to merge: it toggles selections, reorders or removes
 * entries by drag, saves or loads the list as filelist.qvmerger in the destination directory, and
 * runs StartMergeTask. Export, import and reload run on worker threads and share the busy flag,
 * which stops a new export, import or reload while it is set. The next button checks the output
 * name and starts the task under the nextPending flag, which clearNextPending resets. Progress and
 * navigation go to the activity's handler as message codes such as 1025, 1028, 1284 and 770.
 */
package com.cydalor.qvmerger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.merger.FileListMerger;
import com.cydalor.qvmerger.merger.MergeState;
import com.cydalor.updater.view.dslv.DragSortListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CacheFilePage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView = null;
	private Button nextButton = null;
	private Button prevButton = null;
	private Button reloadButton = null;
	private DragSortListView listView = null;
	/**
	 * Entries shown by the list; null until a list is loaded, and onItemClick ignores taps while
	 * it is null.
	 */
	ArrayList<SelectableFile> entries = null;
	private CacheListAdapter adapter = new CacheListAdapter(this);
	EditText outputNameEdit = null;
	private Button exportButton = null;
	private Button importButton = null;
	private DragSortListView.DropListener dropListener = new DragMoveListener(this);
	private DragSortListView.RemoveListener removeListener = new DragRemoveListener(this);
	/**
	 * Set on the UI thread when export or import starts, and cleared here only on the paths where
	 * no worker thread is started.
	 */
	boolean busy = false;
	/**
	 * Set to filelist.qvmerger in the destination directory just before an export or import thread
	 * starts.
	 */
	File listFile;
	private Runnable reloadTask = new ListRefreshTask(this);
	
	public CacheFilePage(MainActivity activity) {
		super(activity);
	}

	// Builds the merge job for the given files and output name
	final FileListMerger createMergeJob(List<SelectableFile> list, String outputName) {
		// setPath gets the output name typed by the user, while setOutputName gets the destination
		// directory; the label is the cache source directory.
		FileListMerger job = new FileListMerger(activity);
		job.setPath(outputName);
		job.setLabel(activity.getCacheSrcDir());
		// Entries are copied in list order, so the job keeps the order shown on screen.
		List<File> files = new ArrayList<File>();
		// Sums the lengths of all entries. For example, files of 10, 20 and 30 bytes give 60.
		long totalSize = 0L;
		for (int index = 0; index < list.size(); index++) {
			totalSize += list.get(index).length();
			files.add(list.get(index));
		}
		job.setTotalSize(totalSize);
		// The job starts from a clean slate: unchecked, progress reset, state NOT_MERGER.
		job.setChecked(false);
		// The index is the file count, so three entries give index 3.
		job.setIndex(list.size());
		job.resetMergedCount();
		job.setState(MergeState.NOT_MERGER);
		job.setOutputName(activity.getDestDir());
		job.setFiles(files);
		return job;
	}

	// Lists the entries of the given directory, sorted, or null
	final ArrayList<SelectableFile> listDirectory(String path) {
		// A null path, a path that is not a directory, or a failed listing gives null; an empty
		// directory gives an empty list.
		if (path != null) {
			SelectableFile dir = new SelectableFile(this, path);
			if (dir.isDirectory()) {
				// Only children accepted by CacheFileFilter are listed.
				File[] files = dir.listFiles(new CacheFileFilter(this));
				if (files != null) {
					ArrayList<SelectableFile> list = new ArrayList<SelectableFile>();
					for (int index = 0; index < files.length; index++) {
						list.add(new SelectableFile(this, files[index]));
					}
					Collections.sort(list, fileComparator);
					return list;
				}
			}
		}
		return null;
	}

	final void clearNextPending() {
		nextPending = false;
	}

	public final void initView() {
		// getView returns null and outputNameEdit stays null until this runs, so it must come
		// before showing the page or handling any click.
		rootView = LayoutInflater.from(activity).inflate(R.layout.advancecachefile_layout, null);
		nextButton = (Button) rootView.findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		prevButton = (Button) rootView.findViewById(R.id.button_prev);
		prevButton.setOnClickListener(this);
		reloadButton = (Button) rootView.findViewById(R.id.reload_button);
		reloadButton.setOnClickListener(this);
		exportButton = (Button) rootView.findViewById(R.id.export_button);
		exportButton.setOnClickListener(this);
		importButton = (Button) rootView.findViewById(R.id.import_button);
		importButton.setOnClickListener(this);
		listView = (DragSortListView) rootView.findViewById(R.id.listView_cachefile);
		listView.setAdapter(adapter);
		listView.setRemoveListener(removeListener);
		listView.setDropListener(dropListener);
		listView.setOnItemClickListener(this);
		outputNameEdit = (EditText) rootView.findViewById(R.id.outputname_editText);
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
		// Reloads are skipped while an export or import holds the busy flag. The reload runs
		// on its own thread.
		if (!busy) {
			new Thread(reloadTask).start();
		}
	}
	
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads one "file PATH" line per entry and skips blank lines and lines starting with "#".
	 * Returns null if the file is missing, not a file or unreadable. On a read error it returns the lines read so far.
	 */
	final ArrayList<SelectableFile> loadEntries(File listFile) {
		ArrayList<SelectableFile> entries = null;
		if (listFile == null || !listFile.isFile() || !listFile.canRead()) {
			return entries;
		}
		
		entries = new ArrayList<SelectableFile>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(listFile)));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// Only lines whose first character is # are skipped; "  # note" has leading spaces
				// and is kept as a path.
				if (!line.startsWith("#") && line.trim().length() > 0) {
					// The five-character "file " prefix is cut when present, so "file /a/b.mp4"
					// gives "/a/b.mp4"; other lines are used whole.
					entries.add(new SelectableFile(this, line.startsWith("file ") ? line.substring(5) : line));
				}
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e2) {
				}
			}
		}
		return entries;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.export_button:
			if (!busy) {
				busy = true;
				activity.getHandler().sendEmptyMessage(1025);
				if (entries != null) {
					listFile = new File(activity.getDestDir(), "filelist.qvmerger");
					try {
						// A failed createNewFile is ignored and an existing file is reused; the
						// isFile check below decides whether the export runs.
						listFile.createNewFile();
					} catch (IOException e) {
					}
					if (listFile.isFile()) {
						new Thread(new SaveListTask(this)).start();
					} else {
						Toast.makeText(activity, R.string.exportfilelist_error_tips, Toast.LENGTH_LONG).show();
						// No worker thread was started, so busy is cleared here.
						busy = false;
					}
				}
			} else {
				Toast.makeText(activity, R.string.exportimport_waiting_tips, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.import_button:
			if (!busy) {
				busy = true;
				activity.getHandler().sendEmptyMessage(1025);
				listFile = new File(activity.getDestDir(), "filelist.qvmerger");
				// Import needs the list file to exist; without it the waiting tip is shown, 1284
				// and 1028 are sent and busy is cleared at once.
				if (listFile.isFile()) {
					new Thread(new LoadListTask(this)).start();
				} else {
					Toast.makeText(activity, R.string.exportimport_waiting_tips, Toast.LENGTH_SHORT).show();
					activity.getHandler().sendEmptyMessage(1284);
					activity.getHandler().sendEmptyMessage(1028);
					busy = false;
				}
			} else {
				// 导出或导入仍在进行，标记由它结束时清除
				Toast.makeText(activity, R.string.exportimport_waiting_tips, Toast.LENGTH_SHORT).show();
				activity.getHandler().sendEmptyMessage(1284);
				activity.getHandler().sendEmptyMessage(1028);
			}
			break;
		case R.id.button_prev:
			handleBack();
			break;
		case R.id.reload_button:
			reload();
			break;
		case R.id.button_next:
			// nextPending stops a second tap from starting another merge thread; it is reset below
			// on a blank name, otherwise only by clearNextPending.
			if (!nextPending) {
				nextPending = true;
				boolean canNext = false;
				if (outputNameEdit.getText() != null) {
					String outputName = outputNameEdit.getText().toString();
					// The name is trimmed only for this check, so "   " counts as empty.
					if (outputName != null && !"".equals(outputName.trim())) {
						canNext = true;
					}
				}
				if (canNext) {
					outputNameEdit.setError(null);
					new Thread(nextTask).start();
				} else {
					outputNameEdit.setError(activity.getString(R.string.mustnotempty));
					nextPending = false;
				}
			}
			break;
		}
	}

	boolean nextPending = false;
	private Runnable nextTask = new StartMergeTask(this);
	
	Comparator<File> fileComparator = new FileComparator(this);

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps outside the list or on a null entry are ignored; otherwise the entry's selection
		// flips and the list redraws.
		if (entries != null && position >= 0 && position < entries.size() && entries.get(position) != null) {
			entries.get(position).setSelected(!entries.get(position).isSelected());
			adapter.notifyDataSetChanged();
		}
	}

}
