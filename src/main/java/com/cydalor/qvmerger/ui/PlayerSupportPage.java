/*
 * Page where the user picks which app's cache to merge. Pressing next hands the choice to the
 * activity as a player code, sets the cache source directory from the selected merger, fills in a
 * default destination directory and sends message 770. The other buttons show an about dialog with
 * a feedback option, open BaiduMockGPSPathActivity, or open a website through the activity; back
 * asks the activity for its exit dialog.
 */
package com.cydalor.qvmerger.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.cydalor.qvmerger.MainActivity;
import com.cydalor.qvmerger.R;
import com.cydalor.qvmerger.radar.BaiduMockGPSPathActivity;
import com.cydalor.qvmerger.tools.AppUtils;
import com.cydalor.updater.util.FeedbackSender;

public final class PlayerSupportPage extends BasePage implements View.OnClickListener {

	private View rootView = null;
	private RadioGroup playerGroup = null;
	private Button nextButton = null;
	private Button aboutButton = null;
	private Button radarButton = null;
	private Button siteButton = null;
	
	public PlayerSupportPage(MainActivity activity) {
		super(activity);
	}

	public final void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.player_support_layout, null);
		nextButton = (Button) rootView.findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		aboutButton = (Button) rootView.findViewById(R.id.button_about);
		aboutButton.setOnClickListener(this);
		// The radio group has no listener; its checked button is read only when next is pressed.
		playerGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_player);
		radarButton = (Button) rootView.findViewById(R.id.button_radar);
		radarButton.setOnClickListener(this);
		siteButton = (Button) rootView.findViewById(R.id.button_mysite);
		siteButton.setOnClickListener(this);
	}

	@Override
	public final View getView() {
		return rootView;
	}
	
	@Override
	public final void handleBack() {
		// Unlike CacheFilePage and MergedFilesPage, back here does not send message 770.
		activity.showExitDialog();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:
		{
			// getCheckedRadioButtonId gives -1 when nothing is checked, which matches no case
			// below.
			int checkedId = playerGroup.getCheckedRadioButtonId();
			// Each radio button maps to a player code for selectMerger. With none checked, no
			// player is set, but the paths are still set and the page still advances.
			switch (checkedId) {
			case R.id.radio_qvodplayer:
				activity.selectMerger(513);
				break;
			case R.id.radio_othervideo:
				activity.selectMerger(519);
				break;
			case R.id.radio_youku:
				activity.selectMerger(514);
				break;
			case R.id.radio_tudou:
				activity.selectMerger(517);
				break;
			case R.id.radio_iqiyi:
				activity.selectMerger(529);
				break;
			case R.id.radio_baofeng:
				activity.selectMerger(530);
				break;
			case R.id.radio_sohu:
				activity.selectMerger(528);
				break;
			case R.id.radio_pudding:
				activity.selectMerger(532);
				break;
			case R.id.radio_baiduyun:
				activity.selectMerger(521);
				break;
			case R.id.radio_baiduvideo:
				activity.selectMerger(518);
				break;
			case R.id.radio_qqlivevideo:
				activity.selectMerger(531);
				break;
			case R.id.radio_bilibilivideo:
				activity.selectMerger(520);
				break;
			}
			
			// The cache source path always comes from the chosen factory.
			activity.setCacheSrcDir(activity.getMerger().getCacheDirectory());
			
			String basePath = AppUtils.getSdCardPath();
			// A destination is filled in only when none is set and an SD card path is known, so an
			// earlier choice is kept; a base of /mnt/sdcard gives /mnt/sdcard/qvmov.
			if (basePath != null && activity.getDestDir() == null) {
				activity.setDestDir(basePath + "/qvmov");
			}
			
			activity.getHandler().sendEmptyMessage(770);
		}
			break;
		case R.id.button_about:
			// The title joins the app name, " Ver." and the version name read by FeedbackSender;
			// OK only closes the dialog, while the send button goes to SendEmailClickListener.
			new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.abouttips))
				.setTitle(activity.getString(R.string.app_name) + " Ver." + FeedbackSender.getVersionName(activity))
				.setNegativeButton(R.string.ok, null)
				.setPositiveButton(R.string.sendemail, new SendEmailClickListener(this)).show();
			break;
		case R.id.button_radar:
			Intent intent = new Intent(activity, BaiduMockGPSPathActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.button_mysite:
			activity.openWebsite();
			break;
		}
	}

	
}
