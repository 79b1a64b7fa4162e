/*
 * Boots MainActivity under Robolectric and checks that its first page is the player choice with
 * twelve options. start() is shared with other tests as the way to reach that page, and print
 * dumps the window's visible text to standard output.
 */
package com.cydalor.qvmerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// 启动 MainActivity，等后台线程发出的消息处理完，首页应是播放器选择页
	static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls at most 50 times, 20 ms apart (about one second), idling the main looper each time
		// so the posted page switch can run. It returns even if the group never appears, and
		// leaves the assertion to the caller.
		for (int i = 0; i < 50 && activity.findViewById(R.id.radioGroup_player) == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	@Test
	public void startShowsPlayerPage() throws Exception {
		MainActivity activity = start();
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup_player);
		assertNotNull(group);
		assertEquals(12, group.getChildCount());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// A hidden view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
