/*
 * Dialog button listener that hands a fixed feedback address, a subject and a placeholder body to
 * FeedbackSender to start a feedback email.
 */
package com.cydalor.qvmerger.ui;

import android.content.DialogInterface;

import com.cydalor.updater.util.FeedbackSender;

final class SendEmailClickListener implements DialogInterface.OnClickListener {
	final PlayerSupportPage owner;

	SendEmailClickListener(PlayerSupportPage owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FeedbackSender.sendFeedback(owner.activity, "feedback@mail.example", "软件反馈", "[请在这里输入内容]");
	}
}
