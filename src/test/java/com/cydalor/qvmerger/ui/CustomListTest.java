/*
 * These Robolectric tests drive MainActivity through the custom-list flow. open() writes source
 * files into a temporary folder, picks the "other video" source and fills in both directory
 * fields. It then takes the page object behind the DragSortListView. The tests reorder, remove,
 * select, export, import and finally merge the entries. Background work is awaited with waitFor(),
 * which idles the main looper so results posted from worker threads reach the UI. open() sets src,
 * dst, page and list, so every other helper must run after it.
 */
package com.cydalor.qvmerger.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.merger.MergeState;
import com.cydalor.qvmerger.merger.MergerService;
import com.cydalor.qvmerger.tools.ProcessManager;
import com.cydalor.updater.view.dslv.DragSortListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity activity;
	private File src, dst;
	private CacheFilePage page;
	private DragSortListView list;

	/**
	 * Polls every 20 ms for up to ms milliseconds and idles the main looper each round; for
	 * example, 5000 gives at most 250 rounds. The final idle and assert make a timeout fail the
	 * test instead of letting it go on with stale state.
	 */
	private static void waitFor(BooleanSupplier done, int ms) throws Exception {
		for (int i = 0; i < ms / 20 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	private void write(String name) throws Exception {
		Files.write(new File(src, name).toPath(), name.getBytes());
	}

	private String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	private List<String> names() {
		List<String> r = new ArrayList<String>();
		// Files inside src are reported by bare name and anything else by full path, so an
		// imported entry such as /z/e can be checked next to local names.
		for (SelectableFile f : page.entries) {
			r.add(f.getAbsolutePath().startsWith(src.getPath()) ? f.getName() : f.getPath());
		}
		return r;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	// 播放器页选"其他" → 目录页填入源/目标目录 → 自定义列表
	private void open(String... files) throws Exception {
		src = tmp.newFolder("src");
		dst = new File(tmp.getRoot(), "dst");
		for (String f : files) {
			write(f);
		}
		// setup() runs create, start and resume, but the player page may only appear after posted
		// work, hence the wait below.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.radio_othervideo) != null, 5000);
		click(R.id.radio_othervideo);
		click(R.id.button_next);
		((EditText) activity.findViewById(R.id.editText_cachedir)).setText(src.getPath());
		((EditText) activity.findViewById(R.id.editText_destdir)).setText(dst.getPath());
		click(R.id.button_next);
		list = (DragSortListView) activity.findViewById(R.id.listView_cachefile);
		// The adapter's page holds the entries list and the busy flag that all later assertions
		// read.
		page = ((CacheListAdapter) list.getAdapter()).page;
		// The scan runs off the UI thread; entries stay null until it has finished.
		waitFor(() -> page.entries != null && !page.busy, 5000);
	}

	private void next(String name) throws Exception {
		((EditText) activity.findViewById(R.id.outputname_editText)).setText(name);
		click(R.id.button_next);
		waitFor(() -> activity.findViewById(R.id.button_merger_2) != null, 5000);
	}

	// 合并按钮启动 MergerService，驱动它直到任务合并完
	private void merge(int button) throws Exception {
		click(button);
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildService(MergerService.class, service).create().startCommand(0, 1);
		waitFor(() -> activity.getApp().mergeTasks.get(0).getState() == MergeState.MERGERED, 20000);
	}

	/**
	 * Fakes a gesture on the list: DOWN at the row's centre, two MOVEs and an UP, 10 ms apart. The
	 * offset grows through factors 0, 0.5, 1 and 1, because i=3 gives min(3,2)/2 = 1. A vertical
	 * dy drags the row; a horizontal dx swipes it.
	 */
	private void touch(View row, float dx, float dy) {
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			float f = Math.min(i, 2) / 2f;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x + dx * f, y + dy * f, 0));
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void customListMergesInListOrder() throws Exception {
		open("a10", "b2", "B1");
		// The scan lists B1, b2, a10 in that order.
		assertEquals(Arrays.asList("B1", "b2", "a10"), names());
		write("c");
		click(R.id.reload_button);
		waitFor(() -> page.entries.size() == 4 && !page.busy, 5000);
		// After the reload, the new file c comes first and the earlier order is kept.
		assertEquals(Arrays.asList("c", "B1", "b2", "a10"), names());
		waitFor(() -> list.getChildCount() == 4, 5000);
		View row = list.getChildAt(0);
		// Drags row 0 (c) down by the gap to row 2's top, which moves c into third place.
		touch(row, 0, list.getChildAt(2).getTop() - row.getTop());
		assertEquals(Arrays.asList("B1", "b2", "c", "a10"), names());
		// Swiping the first row 80% of the list width to the right removes that entry (B1) from
		// page.entries.
		touch(list.getChildAt(0), list.getWidth() * 0.8f, 0);
		assertEquals(Arrays.asList("b2", "c", "a10"), names());
		// Tapping row 1 selects c. The merge below still joins all three entries, so selection
		// does not limit what is merged.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(page.entries.get(1).isSelected());
		click(R.id.button_next);
		// With the output name empty, Next stays on the page and sets an error on the name field.
		assertEquals(activity.getString(R.string.mustnotempty), page.outputNameEdit.getError().toString());
		next("my video");
		merge(R.id.button_merger);
		// Each file contains its own name, so "b2ca10" proves the merge used list order. The space
		// in "my video" is dropped from the output file name.
		assertEquals("b2ca10", read(new File(dst, "myvideo.mp4")));
	}

	@Test
	public void importSkipsCommentsAndKeepsListWhenFileMissing() throws Exception {
		open("a", "b", "c");
		// Export writes dst/filelist.qvmerger: a '#' header, then one "file <absolute path>" line
		// per entry, in list order.
		click(R.id.export_button);
		waitFor(() -> !page.busy, 5000);
		File listFile = new File(dst, "filelist.qvmerger");
		String text = read(listFile);
		assertTrue(text.startsWith("#"));
		assertTrue(text.endsWith("\nfile " + new File(src, "a") + "\nfile " + new File(src, "b") + "\nfile " + new File(src, "c") + "\n"));
		write("d");
		click(R.id.reload_button);
		waitFor(() -> page.entries.size() == 4 && !page.busy, 5000);
		// Import replaces the current four entries with the three saved ones.
		click(R.id.import_button);
		waitFor(() -> !page.busy, 5000);
		assertEquals(Arrays.asList("a", "b", "c"), names());
		// Lines starting with '#', including "# file /y", and blank lines are skipped. A path
		// outside src (/z/e) is still taken as an entry.
		Files.write(listFile.toPath(), ("#file /x\n\nfile " + new File(src, "c") + "\n# file /y\nfile /z/e\n").getBytes());
		click(R.id.import_button);
		waitFor(() -> !page.busy, 5000);
		assertEquals(Arrays.asList("c", "/z/e"), names());
		page.busy = true; // 导出或导入仍在进行：再点导入只提示等待，不清除标记
		click(R.id.import_button);
		assertTrue(page.busy);
		page.busy = false;
		// With the list file gone, import leaves the current entries unchanged.
		listFile.delete();
		click(R.id.import_button);
		waitFor(() -> !page.busy, 5000);
		assertEquals(Arrays.asList("c", "/z/e"), names());
		// The latest toast comes from the click made while busy was set by hand.
		assertEquals(activity.getString(R.string.exportimport_waiting_tips), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mediaToolIsUnzippedThenMerges() throws Exception {
		open("p2", "p1");
		next("tool");
		// The second merge button needs the media tool, so the app first asks before unpacking it.
		click(R.id.button_merger_2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.mediautilwillunzip), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String ok = activity.getString(R.string.mediautilunzipsuccess);
		waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(new File(activity.getFilesDir(), "mediautil").canExecute());
		// The tool must be executable, and the files directory must not be writable by others
		// after unpacking.
		assertFalse(Files.getPosixFilePermissions(activity.getFilesDir().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		merge(R.id.button_merger_2);
		// p1 is merged before p2 although p2 was written first.
		assertEquals("p1p2", read(new File(dst, "tool.mp4")));
	}

	// 只写标准输出、写满管道的命令也能执行完（媒体工具合并前的 chmod 走这里）
	@Test
	public void execCommandDrainsLongOutput() throws Exception {
		// -2 marks "not finished", so a hang cannot pass for any real exit code. The daemon thread
		// and bounded join keep a hang from blocking the test run. seq's 100000 lines overflow the
		// pipe buffer unless the output is read.
		int[] code = {-2};
		Thread t = new Thread(() -> code[0] = ProcessManager.execCommand("seq", "1 100000"));
		t.setDaemon(true);
		t.start();
		t.join(20000);
		assertEquals(0, code[0]);
	}
}
