/*
 * Walks through the location history page. Two records are saved through GeoHistoryDbHelper, and
 * the page is opened from the radar's history button. The test checks the list rows, the
 * must-select toasts, remark editing, replay through BaiduMockGPSPathService, deletion and the
 * back key. The helper and the page share one database, so each change made on the page is checked
 * both in the list and in stored records.
 */
package com.cydalor.qvmerger.radar.history;

import static com.cydalor.qvmerger.radar.MockGpsPathTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.LocationManager;
import android.view.*;
import android.widget.*;

import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockGpsPathTest.TestProviders.class)
public class GeoHistoryTest {
	private GeoHistoryActivity g;

	private View row(int row, int id) {
		ListView list = (ListView) g.findViewById(R.id.geohistory_listView);
		// populateItems makes the ListView create its row views, so getChildAt can return them.
		shadowOf(list).populateItems();
		return list.getChildAt(row).findViewById(id);
	}

	private String text(int row, int id) {
		return ((TextView) row(row, id)).getText().toString();
	}

	private void remark(String text) {
		g.findViewById(R.id.edit_imageView).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void historyListsEditsPlaysDeletes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GeoHistoryDbHelper db = new GeoHistoryDbHelper(app);
		// Row 1 later holds work, the second record saved.
		db.saveRecord("39.915:116.404", "home");
		db.saveRecord("31.2:121.5", "work");
		BaiduMockGPSPathActivity radar = Robolectric.buildActivity(BaiduMockGPSPathActivity.class).setup().get();
		((Thread) ReflectionHelpers.getField(radar, "hideViewsThread")).interrupt();
		radar.findViewById(R.id.mockgpspath_history).performClick();
		g = Robolectric.buildActivity(GeoHistoryActivity.class, shadowOf(radar).getNextStartedActivity()).setup().get();
		waitFor(() -> g.records != null);
		assertEquals("work", text(1, R.id.title_textView));
		assertEquals("31.2:121.5", text(1, R.id.geo_textView));
		assertFalse(text(1, R.id.createtime_textView).isEmpty());
		for (int id : new int[] { R.id.edit_imageView, R.id.play_imageView, R.id.trash_imageView }) {
			// The toast is reset first, so each check sees the toast from its own button.
			ShadowToast.reset();
			g.findViewById(id).performClick();
			assertEquals(g.getString(R.string.geohistory_mustselectone), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app).getNextStartedService());
		ListView list = (ListView) g.findViewById(R.id.geohistory_listView);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(((RadioButton) row(1, R.id.checked_radioButton)).isChecked());
		// A blank remark is refused with a toast, and the stored remark stays work.
		remark(" ");
		waitFor(() -> g.getString(R.string.geohistory_canbeempty).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("work", db.getAllRecords().get(1).remark);
		remark("office");
		// The new remark shows only after g.records is reloaded, so the test waits for it.
		waitFor(() -> "office".equals(g.records.get(1).remark));
		assertEquals("office", text(1, R.id.title_textView));
		g.findViewById(R.id.play_imageView).performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals("[31.2:121.5]", play.getStringArrayListExtra("locations").toString());
		// A history point is replayed as one non-real point, and both gps and network then report
		// it.
		assertArrayEquals(new boolean[] { false }, play.getBooleanArrayExtra("realpoints"));
		ServiceController<?> c = Robolectric.buildService(BaiduMockGPSPathService.class, play).create().startCommand(0, 1);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		waitFor(() -> lm.getLastKnownLocation("network") != null);
		assertEquals(31.2, lm.getLastKnownLocation("gps").getLatitude(), 1E-6);
		assertEquals(121.5, lm.getLastKnownLocation("network").getLongitude(), 1E-6);
		// The stop action is sent as an extra; removal of the network provider shows that the
		// service cleaned up.
		c.withIntent(new Intent().putExtra("action", "com.cydalor.mockgpspath.stop")).startCommand(0, 2);
		waitFor(() -> !lm.getAllProviders().contains("network"));
		g.findViewById(R.id.trash_imageView).performClick();
		// Deleting the selected office row leaves only home in the page and in the database.
		waitFor(() -> g.records.size() == 1);
		assertEquals("home", db.getAllRecords().get(0).remark);
		assertEquals(1, db.getAllRecords().size());
		db.close();
		// Back is consumed, starts the radar page and finishes the history page.
		assertTrue(g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(BaiduMockGPSPathActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}
}
