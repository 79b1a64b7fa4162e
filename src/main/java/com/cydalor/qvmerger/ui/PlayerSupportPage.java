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
import com.cydalor.updater.util.UpdaterUtils;

/**
 * First page. It picks the player source, sets the save and movie paths, and moves to the next
 * page.
 */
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
		activity.goBack();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_next:
		{
			int checkedId = playerGroup.getCheckedRadioButtonId();
			// Each radio button maps to a player code for selectPlayer. With none checked, no
			// player is set, but the paths are still set and the page still advances.
			switch (checkedId) {
			case R.id.radio_qvodplayer:
				activity.selectPlayer(513);
				break;
			case R.id.radio_othervideo:
				activity.selectPlayer(519);
				break;
			case R.id.radio_youku:
				activity.selectPlayer(514);
				break;
			case R.id.radio_tudou:
				activity.selectPlayer(517);
				break;
			case R.id.radio_iqiyi:
				activity.selectPlayer(531);
				break;
			case R.id.radio_baofeng:
				activity.selectPlayer(529);
				break;
			case R.id.radio_sohu:
				activity.selectPlayer(530);
				break;
			case R.id.radio_pudding:
				activity.selectPlayer(532);
				break;
			case R.id.radio_baiduyun:
				activity.selectPlayer(528);
				break;
			case R.id.radio_baiduvideo:
				activity.selectPlayer(518);
				break;
			case R.id.radio_qqlivevideo:
				activity.selectPlayer(521);
				break;
			case R.id.radio_bilibilivideo:
				activity.selectPlayer(520);
				break;
			}
			
			// The save path always comes from settings, even when it is null.
			activity.setSavePath(activity.getSettings().getPath());
			
			String basePath = AppUtils.getBasePath();
			// The movie path is set to the base path plus "/qvmov" only when settings gave no save
			// path and a base path exists.
			if (basePath != null && activity.getSavePath() == null) {
				StringBuilder sb = new StringBuilder().append(basePath);
				sb.append("/qvmov");
				activity.setMoviePath(sb.toString());
			}
			
			// Sends the same message that the other pages send from handleBack.
			activity.getHandler().sendEmptyMessage(770);
		}
			break;
		case R.id.button_about:
			// The title is the app name, " Ver." and the installed version name.
			new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.abouttips))
				.setTitle(new StringBuilder().append(activity.getString(R.string.app_name))
						.append(" Ver.").append(UpdaterUtils.getVersionName(activity)).toString())
				.setNegativeButton(R.string.ok, null)
				.setPositiveButton(R.string.sendemail, new SendEmailClickListener(this)).show();
			break;
		case R.id.button_radar:
			Intent intent = new Intent(activity, BaiduMockGPSPathActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.button_mysite:
			activity.openSite();
			break;
		}
	}

	
}
