/*
 * Checks each player's cache factory against fake cache trees built in a temporary folder.
 * MergerFactory.getFactory maps a player code to a factory, and findCaches scans a folder and
 * returns one MergeTask per video. Setting a listener on a task runs the merge, which writes the
 * joined parts into the output folder. The tests cover how each factory names the video, which
 * files it takes as parts and in what order, and which folders it skips. The last test covers
 * missing folders, missing storage and empty playlists.
 */
package com.cydalor.qvmerger.merger;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.tools.StorageHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheFactoriesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity act;
	private File dir, out;

	@Before
	public void setUp() throws Exception {
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		dir = tmp.newFolder("cache");
		out = tmp.newFolder("out");
	}

	/**
	 * Writes ISO-8859-1, so each character is one byte and expected sizes are string lengths; for
	 * example, "AA" is 2 bytes.
	 */
	private File w(String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(ISO_8859_1));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), ISO_8859_1);
	}

	// 按播放器代码取工厂，在 dir/sub 中查找，按 path 排序
	@SuppressWarnings("unchecked")
	private List<MergeTask> find(int code, Class<?> type, String sub) {
		CacheFactory f = MergerFactory.getFactory(code);
		assertTrue(type.isInstance(f));
		List<MergeTask> l = f.findCaches(act, new File(dir, sub).getPath(), out.getPath());
		// Sorting by title fixes each task's index, since the scan order follows the directory
		// listing.
		l.sort(Comparator.comparing(MergeTask::getPath));
		return l;
	}

	// 监听器要求停止（服务已停）：合并以 NOT_MERGER 结束，不被改写为 MERGERED
	private void stop(int code, Class<?> type, String sub, int i) {
		MergeTask t = find(code, type, sub).get(i);
		// The state is read right after setListener, so the merge runs inside that call.
		t.setListener(task -> false);
		assertEquals(MergeState.NOT_MERGER, t.getState());
	}

	// 核对标题与分段数，合并后返回 "输出文件名:内容"（总大小在合并后核对）
	private String merge(MergeTask t, String path, int index, long size) throws Exception {
		assertEquals(path, t.getPath());
		assertEquals(index, t.getIndex());
		t.setListener(task -> true);
		assertEquals(MergeState.MERGERED, t.getState());
		assertEquals(size, t.getTotalSize());
		// After the merge, getPath carries the output name (for example, "v" becomes "v.mp4"), so
		// the result is read from that file.
		return t.getPath() + ":" + read(new File(out, t.getPath()));
	}

	@Test
	public void qvodJoinsPartsInNumberOrder() throws Exception {
		StringBuilder all = new StringBuilder();
		// Parts v_0 to v_10 hold their own numbers. The total is therefore 10 one-digit parts plus
		// "10", which is 12 bytes. The expected text 012345678910 holds only if v_10 comes after
		// v_9, not after v_1 as a text sort would place it.
		for (int i = 0; i <= 10; i++) {
			w("c/v_" + i + ".!mv", "" + i);
			all.append(i);
		}
		// The .cfg file, the folder without parts and the loose file must not produce tasks.
		w("c/v.cfg", "x");
		w("other/a.txt", "x");
		w("plain", "x");
		List<MergeTask> l = find(513, QvodCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(513, QvodCacheFactory.class, "", 0);
		assertEquals("v.mp4:" + all, merge(l.get(0), "v", 11, 12));
	}

	@Test
	public void youkuReadsInfoAndPlaylist() throws Exception {
		File a = w("a.flv", "AA"), b = w("b.flv", "B");
		// The title "My Clip" loses its space in the name. The playlist lists b before a, and its
		// comment line and the missing gone.flv are skipped, giving BAA.
		w("offlinedata/x/info", "{\"segcount\":2,\"savepath\":\"/none\",\"showname\":\"S\",\"size\":3,\"title\":\"My Clip\",\"vid\":[1]}");
		w("offlinedata/x/youku.m3u8", "#EXTM3U\n" + b + "\n#x\n" + a + "\n" + dir + "/gone.flv\n");
		// Folder y has only an info file and still gives a task named Sb.flv. Folder z, with only
		// an empty playlist, gives none.
		w("offlinedata/y/info", "{\"showname\":\"S b\"}");
		w("offlinedata/z/youku.m3u8", "");
		List<MergeTask> l = find(514, YoukuCacheFactory.class, "");
		assertEquals(2, l.size());
		assertEquals("Sb.flv", l.get(1).getPath());
		stop(514, YoukuCacheFactory.class, "", 0);
		assertEquals("MyClip.flv.mp4:BAA", merge(l.get(0), "MyClip.flv", 2, 3));
	}

	@Test
	public void tudouSkipsEncryptedCaches() throws Exception {
		w("offlinedata/x/info", "{\"segcount\":1,\"showname\":\"Show\",\"title\":\"T i\",\"size\":2}");
		w("offlinedata/x/youku.m3u8", "#\n" + w("s.flv", "TT") + "\n");
		// An info file flagged isEncryption is dropped. Folder z, which has no playlist, is still
		// listed as Only, which sorts before Ti.
		w("offlinedata/y/info", "{\"showname\":\"Lock\",\"isEncryption\":true}");
		w("offlinedata/z/info", "{\"showname\":\"Only\"}");
		List<MergeTask> l = find(517, TudouCacheFactory.class, "");
		assertEquals(2, l.size());
		assertEquals("Only", l.get(0).getPath());
		stop(517, TudouCacheFactory.class, "", 1);
		assertEquals("Ti.mp4:TT", merge(l.get(1), "Ti", 1, 2));
	}

	@Test
	public void baiduReadsBdvPlaylistOrSegments() throws Exception {
		File b = w("video/file/Movie_12/b.ts", "B");
		w("video/file/Movie_12/sub/a.ts", "A");
		w("video/file/Movie_12/Movie.bdv", "#EXTM3U\nfile://" + b + "\n#\nsub/a.ts\nmissing.ts\n");
		for (int i : new int[] {3, 1, 5, 2, 4}) // 乱序创建：目录的列出顺序不是分段顺序
			w("video/file/Show_9/Show_000" + i, "S" + i);
		w("video/file/Show_9/note.txt", "N");
		w("video/file/Clip_3/data", "D");
		// Clip_3 yields one part, the data file; download.cfg is not merged.
		w("video/file/Clip_3/download.cfg", "C");
		w("video/file/plain_1", "x");
		List<MergeTask> l = find(518, BaiduCacheFactory.class, "");
		assertEquals(3, l.size());
		// The sorted titles are Clip, Movie and Show, so index 1 is Movie.
		stop(518, BaiduCacheFactory.class, "", 1);
		assertEquals("Clip.mp4:D", merge(l.get(0), "Clip", 1, 1));
		assertEquals("Movie.mp4:BA", merge(l.get(1), "Movie", 2, 2));
		assertEquals("Show.mp4:S1S2S3S4S5", merge(l.get(2), "Show", 5, 10));
	}

	@Test
	public void baiduYunReadsM3u8() throws Exception {
		File a = w("Film/v/a.ts", "A"), b = w("Film/v/b.ts", "BB");
		// An uppercase .M3U8 is still found. The title comes from the top folder Film, and the
		// lines run b then a, giving BBA.
		w("Film/v/list.M3U8", "#EXTM3U\n" + b + "\n#x\n" + a + "\n");
		w("nodir/f", "x");
		w("plain", "x");
		List<MergeTask> l = find(521, BaiduYunCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(521, BaiduYunCacheFactory.class, "", 0);
		assertEquals("Film.mp4:BBA", merge(l.get(0), "Film", 1, 3));
	}

	@Test
	public void sohuReadsM4u8() throws Exception {
		File p1 = w("vid/p1", "1"), p2 = w("vid/p2", "22");
		// Parts follow the .m4u8 list, p2 before p1, giving 221. The .link file and the forp2p
		// folder are ignored.
		w("vid/vid.m4u8", "#\n" + p2 + "\n" + p1 + "\n");
		w("vid/vid.link", "L");
		w("forp2p/x", "x");
		List<MergeTask> l = find(528, SohuCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(528, SohuCacheFactory.class, "", 0);
		assertEquals("vid.mp4:221", merge(l.get(0), "vid", 2, 3));
	}

	@Test
	public void iqiyiJoinsNumberedPartsWithSectionTitle() throws Exception {
		w("abc/abc002.f4v", "BB");
		w("abc/abc001.f4v", "A");
		w("abc/abc.mp4header", "H");
		// The title is read from the section file starting after the 15 characters 0123456789ABCDE
		// and ends at the NUL, giving "Title X". The output name drops the space.
		w("abc/abc000.section", "0123456789ABCDETitle X\0junk");
		w("plain", "x");
		List<MergeTask> l = find(529, IqiyiCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(529, IqiyiCacheFactory.class, "", 0);
		assertEquals("TitleX.mp4:ABB", merge(l.get(0), "Title X", 2, 3));
	}

	@Test
	public void bilibiliReadsEntryJson() throws Exception {
		// The part folder is named by type_tag, and the name joins title and page_data.part with a
		// dash.
		w("download/1/1/entry.json", "{\"title\":\"Ti\",\"type_tag\":\"lua\",\"page_data\":{\"part\":\"P1\",\"page\":1},\"total_bytes\":9}");
		for (int i = 11; i >= 0; i--) // 十个以上分段按数字顺序合并
			w("download/1/1/lua/" + i + ".blv", "" + (char) ('A' + i));
		w("download/1/1/lua/index.json", "{}");
		w("download/1/1/lua/0.blv.sum", "s");
		w("download/1/2/entry.json", "{\"title\":\"No\",\"type_tag\":\"lua\",\"page_data\":{}}");
		w("download/1/2/lua/0.blv", "x");
		// Entry 2, whose page_data has no part, and this truncated entry give no task.
		w("download/1/3/entry.json", "{\"title\":\"Cut"); // 截断的条目跳过，其余照常列出
		List<MergeTask> l = find(520, BiliCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(520, BiliCacheFactory.class, "", 0);
		// The expected size is total_bytes (9), not the 12 bytes written.
		assertEquals("Ti-P1.mp4:ABCDEFGHIJKL", merge(l.get(0), "Ti-P1", 1, 9));
	}

	@Test
	public void baofengSortsStormParts() throws Exception {
		w("abc-123/vid/2-x.storm", "B");
		w("abc-123/vid/10-x.storm", "C");
		// Parts sort by their leading number 1, 2, 10, giving ABC, where a text sort would give 1,
		// 10, 2. The name joins the text after the dash in abc-123 with the folder vid.
		w("abc-123/vid/1-x.storm", "A");
		w("abc-123/vid/x.cfg", "?");
		w("abc-123/none/x.cfg", "?"); // 没有 .storm 分段
		List<MergeTask> l = find(530, BaofengCacheFactory.class, "");
		assertEquals(2, l.size());
		l.get(0).setListener(task -> true);
		// The none folder is listed, but with no parts its merge ends NOT_MERGER even when the
		// listener agrees.
		assertEquals(MergeState.NOT_MERGER, l.get(0).getState());
		stop(530, BaofengCacheFactory.class, "", 1);
		assertEquals("123vid.mp4:ABC", merge(l.get(1), "123vid", 1, 3));
	}

	@Test
	public void qqLiveMergesVfsDb() throws Exception {
		File db = new File(dir, "files/videos/g/v/vfs.db");
		db.getParentFile().mkdirs();
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		d.execSQL("create table t(a)");
		d.execSQL("insert into t values(?)", new Object[] {"x"});
		d.close();
		w("files/videos/plain", "x");
		List<MergeTask> l = find(531, QQLiveCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(531, QQLiveCacheFactory.class, "", 0);
		// The vfs.db is copied whole and named from its two parent folders, with an expected total
		// of 0.
		assertEquals("g_v.mp4:" + read(db), merge(l.get(0), "g_v", 1, 0));
	}

	@Test
	public void puddingReadsVideoInfo() throws Exception {
		File a = w("a.mp4", "A"), b = w("b.mp4", "BB");
		// The name is animeName-[sourceDescription]-epNumber. Parts follow filePathList (b, a),
		// and the size comes from totalSize, 7, not from the 3 bytes on disk.
		w("ep/video_info.json", "{\"animeName\":\"Foo\",\"epNumber\":3,\"sourceDescription\":\"HD\",\"totalSize\":7,\"sectionCount\":2,"
				+ "\"x\":{},\"filePathList\":[\"file://" + b + "\",\"file://" + a + "\"]}");
		w("noinfo/x", "x");
		List<MergeTask> l = find(532, PuddingCacheFactory.class, "");
		assertEquals(1, l.size());
		stop(532, PuddingCacheFactory.class, "", 0);
		assertEquals("Foo-[HD]-3.mp4:BBA", merge(l.get(0), "Foo-[HD]-3", 2, 7));
	}

	@Test
	public void missingFolderAndEmptyPlaylists() throws Exception {
		for (int code : new int[] {513, 514, 517, 518, 520, 521, 528, 529, 530, 531, 532})
			assertNull(MergerFactory.getFactory(code).findCaches(act, dir + "/none", out.getPath()));
		// 外部存储不可用（没有外部缓存目录）：这些来源没有默认目录
		StorageHelper.getInstance().context = new ContextWrapper(act) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		for (int code : new int[] {528, 529, 531, 532})
			assertNull(MergerFactory.getFactory(code).getCacheDirectory());
		w("b/video/file/M_1/M.bdv", "");
		w("b/video/file/N_1/N.bdv", "#EXTM3U\n");
		// A .bdv that is empty or has only the header line gives no task at all.
		assertEquals(0, find(518, BaiduCacheFactory.class, "b").size());
		w("y/offlinedata/x/info", "{\"segcount\":1,\"title\":\"Y\"}");
		w("y/offlinedata/x/youku.m3u8", "");
		w("n/Film/v/a.m3u8", "#\n" + dir + "/gone\n");
		w("s/vid/vid.m4u8", "");
		w("s/vid/p", "p");
		w("p/ep/video_info.json", "{\"animeName\":\"P\",\"sectionCount\":1,\"filePathList\":[]}");
		// These factories do list a task, but each playlist is empty or points at a missing file,
		// so every merge ends NOT_MERGER.
		Object[][] empty = {{514, YoukuCacheFactory.class, "y"}, {517, TudouCacheFactory.class, "y"},
				{521, BaiduYunCacheFactory.class, "n"}, {528, SohuCacheFactory.class, "s"}, {532, PuddingCacheFactory.class, "p"}};
		for (Object[] e : empty) {
			MergeTask t = find((Integer) e[0], (Class<?>) e[1], (String) e[2]).get(0);
			t.setListener(task -> true);
			assertEquals(MergeState.NOT_MERGER, t.getState());
		}
		// No failed merge leaves a file in the output folder.
		assertEquals(0, out.list().length);
	}
}
