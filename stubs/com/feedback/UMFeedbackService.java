package com.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng feedback service. With no server here, the form keeps what the user
 * sends in {@link #sent}, and no reply ever comes.
 */
public class UMFeedbackService {
	public static final List<String> sent = new ArrayList<String>();
	public static NotificationType replyNotification;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		replyNotification = type;
	}

	public static void openUmengFeedbackSDK(Activity activity) {
		final EditText content = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("Feedback").setView(content)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sent.add(content.getText().toString());
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
