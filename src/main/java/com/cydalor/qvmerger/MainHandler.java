/*
 * Runs on the main thread and turns integer codes into UI actions on MainActivity. Codes 1025 to
 * 1028 control the loading dialog and toast, 769 to 774 switch pages with showView, and 1281 to
 * 1284 refresh pages without switching.
 */
package com.cydalor.qvmerger;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cydalor.qvmerger.ui.CacheDirPanel;
import com.cydalor.updater.view.LoadingDialog;

final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1025: { // show loading dialog
			// Creates the dialog again if it is missing before showing it.
			if (activity.progressDialog == null)
				activity.progressDialog = new LoadingDialog(activity);
			activity.progressDialog.setMessage(activity
					.getString(R.string.loading));
			activity.progressDialog.show();
			break;
		}

		case 1028: { // hide loading dialog
			if (activity.progressDialog != null) {
				// hide() keeps the dialog object, so a later 1025 can show it again.
				activity.progressDialog.hide();
				break;
			}
			break;
		}
		
		case 1026: { // update loading text
			if (message.obj != null) {
				// obj must be a String. The message is ignored when obj is null or no dialog
				// exists.
				final String content = (String) message.obj;
				if (activity.progressDialog != null) {
					activity.progressDialog.setMessage(content);
					break;
				}
			}
			break;
		}

		case 1027: { // show error and hide loading dialog
			final String content = (String) message.obj;
			// The toast appears only for non-null text, while the dialog is hidden either way.
			if (content != null)
				Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
			if (activity.progressDialog != null)
				activity.progressDialog.hide();
			break;
		}
		case 769:
		{
			this.activity.showView(this.activity.selectorPage);
			break;
		}
		case 770:
		{
			// The static hook runs before the panel is shown.
			CacheDirPanel.doNothing();
			this.activity.showView(this.activity.cacheDirPanel);
			break;
		}
		case 771:
		{
			this.activity.showView(this.activity.playerCachePage);
			this.activity.playerCachePage.startRefresh();
			break;
		}
		case 1281:
		{
			this.activity.playerCachePage.refreshList();
			break;
		}
		case 1282:
		{
			this.activity.finishPage.refresh();
			break;
		}
		case 773:
		{
			this.activity.showView(this.activity.finishPage);
			// 773 and 774 switch and then reload, whereas 1282 and 1284 only refresh the page
			// without switching.
			this.activity.finishPage.reload();
			break;
		}
		case 772:
		{
			this.activity.showView(this.activity.mergingPage);
		}
		// falls through to refresh the merging page
		case 1283:
		{
			this.activity.mergingPage.refresh();
			break;
		}
		case 774:
		{
			this.activity.showView(this.activity.cacheFilePage);
			this.activity.cacheFilePage.reload();
			break;
		}
		case 1284:
		{
			this.activity.cacheFilePage.refresh();
			break;
		}
		default:
			// Unknown codes are ignored.
			break;
		}

	}
}
