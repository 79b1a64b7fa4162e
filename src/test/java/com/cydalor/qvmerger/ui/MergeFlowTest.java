/*
 * These Robolectric tests cover MainActivity's whole page flow: player choice, cache-directory
 * page, scanned cache list, merging page and merged-files page. Helpers move between pages by
 * clicking views and idling the main looper. pump() polls background results for up to 250 × 20
 * ms. scan() builds a cache tree with two videos and stores the expected merged bytes in v1 and
 * v2. The merge tests start MergerService by hand from the intent the activity queued, then
 * compare the output files with those bytes. open() reuses field a, so several trips through the
 * pages in one test share one activity and what it remembers.
 */
package com.cydalor.qvmerger.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.merger.MergeTask;
import com.cydalor.qvmerger.merger.MergerService;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.SizeFormat;
import com.cydalor.updater.view.dslv.DragSortListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MergeFlowTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity a;
	private File cache, out;
	private byte[] v1, v2;

	/**
	 * Waits about 5 seconds at most. It asserts on timeout but, unlike a plain loop, does not idle
	 * once more after success.
	 */
	private void pump(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private View v(int id) {
		return a.findViewById(id);
	}

	private void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no error is set, so assertEquals with a null expected value checks that a
	 * field was accepted.
	 */
	private String err(int id) {
		CharSequence s = ((EditText) v(id)).getError();
		return s == null ? null : s.toString();
	}

	/**
	 * Checks the latest dialog's message and presses its positive button; it needs a dialog to
	 * have been shown first.
	 */
	private void ok(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Calls onKeyDown directly, so the activity's own back handling is what runs.
	 */
	private void back() {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	// 启动并选中来源，进入缓存目录页
	private void open(int radio) throws Exception {
		// The activity is built only once, so values chosen on earlier pages, such as the
		// destination folder, persist across calls.
		if (a == null) {
			a = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		pump(() -> v(R.id.radioGroup_player) != null);
		click(v(radio));
		click(v(R.id.button_next));
		pump(() -> v(R.id.editText_cachedir) != null);
	}

	private FileChooserDialog browse(int button) {
		// The click is not followed by an idle; the chooser is read back as the latest dialog.
		v(button).performClick();
		return (FileChooserDialog) ShadowDialog.getLatestDialog();
	}

	private void next(String src, String dest) {
		((EditText) v(R.id.editText_cachedir)).setText(src);
		((EditText) v(R.id.editText_destdir)).setText(dest);
		click(v(R.id.button_next));
	}

	/**
	 * Fills the bytes seed, seed+1, … and wraps past 127. For example, seed 50 gives 50, 51, …,
	 * which makes each segment's content distinct. Missing folders are created.
	 */
	private byte[] put(File dir, String name, int seed, int len) throws Exception {
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) {
			b[i] = (byte) (seed + i);
		}
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), b);
		return b;
	}

	// 快播缓存：v1 三段，v2 一段；扫描后列表有两行
	private ListView scan() throws Exception {
		cache = tmp.newFolder("cache");
		out = new File(tmp.getRoot(), "out");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// v1 gets segments v1_0 to v1_2 with seeds 0, 50, 100 and lengths 1500, 1501, 1502. Their
		// concatenation in index order (4503 bytes) is the expected merged v1.
		for (int i = 0; i < 3; i++) {
			b.write(put(new File(cache, "v1"), "v1_" + i + ".!mv", i * 50, 1500 + i));
		}
		v1 = b.toByteArray();
		v2 = put(new File(cache, "v2"), "v2_0.!mv", 7, 10);
		open(R.id.radio_qvodplayer);
		next(cache.getPath(), out.getPath());
		pump(() -> v(R.id.listView_cachefile) != null && list().getCount() == 2);
		return list();
	}

	private ListView list() {
		return (ListView) v(R.id.listView_cachefile);
	}

	/**
	 * Finds a task by MergeTask.getPath(), which here is the cache folder name; returns -1 if none
	 * matches.
	 */
	private int row(String title) {
		for (int i = 0; i < list().getCount(); i++) {
			if (title.equals(((MergeTask) list().getItemAtPosition(i)).getPath())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a fresh row view from the adapter, so row content can be read without the list being
	 * laid out.
	 */
	private View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private String edit(int id) {
		return ((EditText) v(id)).getText().toString();
	}

	/**
	 * Each item click toggles a task's check, so clicking the same title twice unchecks it.
	 */
	private void check(String... titles) {
		for (String t : titles) {
			list().performItemClick(null, row(t), row(t));
		}
	}

	private void merge() throws Exception {
		click(v(R.id.button_next));
		pump(() -> v(R.id.listView_mergeringfile) != null);
		click(v(R.id.button_merger));
	}

	@Test
	public void playerPageSelectsSourceShowsAboutAndAsksBeforeExit() throws Exception {
		// The array holds pairs: a radio-id suffix, then the prefix of the factory class that
		// source must select.
		String[] p = ("qvodplayer Qvod othervideo Custom youku Youku tudou Tudou iqiyi Iqiyi baofeng Baofeng sohu Sohu"
				+ " pudding Pudding baiduyun BaiduYun baiduvideo Baidu qqlivevideo QQLive bilibilivideo Bili").split(" ");
		for (int i = 0; i < p.length; i += 2) {
			// Reads the radio id by reflection from R.id using the suffix.
			open(R.id.class.getField("radio_" + p[i]).getInt(null));
			assertEquals(p[i + 1] + "CacheFactory", a.getMerger().getClass().getSimpleName());
			String dir = a.getMerger().getCacheDirectory();
			// A source with no default cache folder shows an empty field.
			assertEquals(dir == null ? "" : dir, edit(R.id.editText_cachedir));
			assertEquals(AppUtils.getSdCardPath() + "/qvmov", edit(R.id.editText_destdir));
			// Returns to the player page so the next pair starts from there.
			click(v(R.id.button_prev));
		}
		pump(() -> v(R.id.radioGroup_player) != null);
		click(v(R.id.button_about));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains(" Ver."));
		ok(a.getString(R.string.abouttips));
		// Accepting the about dialog starts a SENDTO mail intent.
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		// Back on the first page only asks; the activity keeps running until the exit dialog is
		// confirmed.
		back();
		assertFalse(a.isFinishing());
		ok(a.getString(R.string.exittips));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cacheDirPanelBrowsesSavesAndMovesOn() throws Exception {
		// Creates cache/v1 and keeps its parent, cache.
		cache = tmp.newFolder("cache", "v1").getParentFile();
		out = tmp.newFolder("out");
		open(R.id.radio_qvodplayer);
		((EditText) v(R.id.editText_cachedir)).setText(new File(cache, "v1").getPath());
		FileChooserDialog ch = browse(R.id.button_srcdir);
		// The chooser opens at the typed folder; the parent button climbs to cache and OK writes
		// it back.
		click(ch.findViewById(R.id.button_parent));
		click(ch.findViewById(R.id.button_choose_ok));
		assertEquals(cache.getPath(), edit(R.id.editText_cachedir));
		((EditText) v(R.id.editText_destdir)).setText(tmp.getRoot() + "/none/x");
		// The typed destination does not exist. The test expects the chooser to list two entries,
		// of which entry 1 is out.
		ch = browse(R.id.button_destdir);
		ListView files = (ListView) ch.findViewById(R.id.listView_file_tochoose);
		pump(() -> files.getAdapter().getCount() == 2);
		files.performItemClick(null, 1, 1);
		click(ch.findViewById(R.id.button_choose_ok));
		assertEquals(out.getPath(), edit(R.id.editText_destdir));
		click(v(R.id.button_next));
		assertEquals(cache.getPath(), a.getCacheSrcDir());
		assertEquals(out.getPath(), a.getDestDir());
		// A scanned source uses a plain ListView; the custom source at the end gets a
		// DragSortListView.
		assertFalse(list() instanceof DragSortListView);
		click(v(R.id.button_prev));
		click(v(R.id.button_prev));
		open(R.id.radio_qvodplayer);
		// The destination chosen earlier is kept when the player page is passed again.
		assertEquals(out.getPath(), edit(R.id.editText_destdir));
		click(v(R.id.button_preview));
		assertNotNull(v(R.id.listView_mergered));
		click(v(R.id.button_prev));
		click(v(R.id.button_prev));
		open(R.id.radio_othervideo);
		next(cache.getPath(), out.getPath());
		assertTrue(list() instanceof DragSortListView);
	}

	@Test
	public void cacheDirPanelRejectsBadFolders() throws Exception {
		open(R.id.radio_qvodplayer);
		File file = tmp.newFile("f"), locked = tmp.newFolder("locked");
		locked.setReadable(false, false);
		// 以 root 运行时目录仍可读，此时不报错
		String[][] cases = { { "", a.getString(R.string.mustnotempty) },
				{ tmp.getRoot() + "/missing", a.getString(R.string.dirnotexists) },
				{ file.getPath(), a.getString(R.string.isnotdir) },
				{ locked.getPath(), locked.canRead() ? null : a.getString(R.string.dircanotread) } };
		// Each case leaves the destination empty and checks only the cache field's error; c[0]
		// serves as the failure message.
		for (String[] c : cases) {
			next(c[0], "");
			assertEquals(c[0], c[1], err(R.id.editText_cachedir));
		}
		// A valid cache folder with a file as destination moves the error to the destination
		// field.
		next(tmp.getRoot().getPath(), file.getPath());
		assertNull(err(R.id.editText_cachedir));
		assertEquals(a.getString(R.string.isnotdir), err(R.id.editText_destdir));
	}

	@Test
	public void scanListShowsTogglesAndDeletesCaches() throws Exception {
		ListView lv = scan();
		View r = row(lv, row("v1"));
		assertEquals("v1", text(r, R.id.textView_title));
		// The detail text is the formatted total size of all segments, three spaces, then the
		// segment count.
		assertEquals(SizeFormat.format(v1.length) + "   3", text(r, R.id.textView_other));
		check("v1");
		assertTrue(((CheckBox) row(lv, row("v1")).findViewById(R.id.checkBox_checked)).isChecked());
		check("v1");
		assertFalse(((CheckBox) row(lv, row("v1")).findViewById(R.id.checkBox_checked)).isChecked());
		// With nothing checked, Next only shows a toast and stays on the list.
		click(v(R.id.button_next));
		assertEquals(a.getString(R.string.selectfirst), ShadowToast.getTextOfLatestToast());
		assertNotNull(list());
		check("v2");
		// Deletion asks first, then removes the whole v2 folder; v1's segments stay.
		click(v(R.id.button_delete));
		ok(a.getString(R.string.cachefiledeletetips));
		pump(() -> list().getCount() == 1);
		assertEquals("v1", ((MergeTask) lv.getItemAtPosition(0)).getPath());
		assertFalse(new File(cache, "v2").exists());
		assertTrue(new File(cache, "v1/v1_2.!mv").exists());
		// 删除在后台线程进行：列表只在 UI 线程上改动并随即刷新，其间的布局不出错
		check("v1");
		// Runs the page's deleteTask on a separate thread, as the app does. The forced layout
		// below then happens while the list update is still pending.
		Thread t = new Thread(((CacheFileAdapter) lv.getAdapter()).page.deleteTask);
		t.start();
		t.join(5000);
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() + 1);
		// v1 was checked, so this deletion empties the list.
		pump(() -> list().getCount() == 0);
	}

	@Test
	public void mergeJoinsCheckedCachesIntoDestination() throws Exception {
		scan();
		check("v1", "v2");
		merge();
		ListView ml = (ListView) v(R.id.listView_mergeringfile);
		Intent it = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals("action_service_start", it.getAction());
		// Robolectric does not start services itself, so the service is built and started from the
		// queued intent.
		MergerService s = Robolectric.buildService(MergerService.class, it).create().startCommand(0, 1).get();
		// The service stops itself once every task is merged.
		pump(() -> shadowOf(s).isStoppedBySelf());
		assertArrayEquals(v1, Files.readAllBytes(new File(out, "v1.mp4").toPath()));
		assertArrayEquals(v2, Files.readAllBytes(new File(out, "v2.mp4").toPath()));
		// Only the two merged files end up in out.
		assertEquals(2, out.list().length);
		assertEquals(a.getString(R.string.mergered), text(ml.getChildAt(0), R.id.textView_status));
		for (int i = 0; i < 2; i++) {
			View r = row(ml, i);
			// A merged row ends with "n / n", done over total segments: 3 for v1, 1 for v2.
			String n = text(r, R.id.textView_title).equals("v1.mp4") ? "3" : "1";
			assertTrue(text(r, R.id.textView_other).endsWith("   " + n + " / " + n));
		}
		Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(262);
		assertEquals(a.getString(R.string.mergerservicesend), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(258, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("intent_key_list_merger", 0));
	}

	@Test
	public void backDuringMergeAsksThenStopsIt() throws Exception {
		// The paused executor holds AsyncTask work, so the merge cannot run until runAll().
		PausedExecutorService ex = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(ex);
		scan();
		check("v1");
		merge();
		Intent it = shadowOf(a.getApplication()).getNextStartedService();
		ServiceController<MergerService> sc = Robolectric.buildService(MergerService.class, it).create().startCommand(0, 1);
		// Reporting the service as running makes back ask to stop it instead of just leaving.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = it.getComponent();
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		back();
		// Confirming stops the service and returns to the cache-directory page.
		ok(a.getString(R.string.stopservicetips));
		assertEquals(it.getComponent(), shadowOf(a.getApplication()).getNextStoppedService().getComponent());
		assertNotNull(v(R.id.editText_cachedir));
		sc.destroy();
		// The queued merge work runs only after the service is destroyed and leaves no v1.mp4.
		ex.runAll();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(out, "v1.mp4").exists());
	}

	@Test
	public void mergedFilesPageListsFilesAndOffersPlayers() throws Exception {
		out = tmp.newFolder("out");
		File m = new File(out, "a.mp4");
		put(out, "a.mp4", 0, 2048);
		// The sub folder is not listed; only the file gives a row.
		new File(out, "sub").mkdir();
		open(R.id.radio_qvodplayer);
		next(tmp.getRoot().getPath(), out.getPath());
		click(v(R.id.button_prev));
		click(v(R.id.button_preview));
		ListView lv = (ListView) v(R.id.listView_mergered);
		pump(() -> lv.getAdapter().getCount() == 1);
		View r = row(lv, 0);
		assertEquals("a.mp4", text(r, R.id.textView_title));
		// 2048 bytes is shown as "2 KB".
		assertEquals("2 KB", text(r, R.id.textView_size));
		assertEquals(DateFormat.getDateTimeInstance().format(new Date(m.lastModified())), text(r, R.id.textView_lastmodified));
		lv.performItemClick(null, 0, 0);
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent view = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(m), view.getData());
		assertEquals("video/*", view.getType());
	}
}
