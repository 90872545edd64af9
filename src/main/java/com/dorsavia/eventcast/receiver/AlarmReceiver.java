/*
 * Posts a notification each time this broadcast arrives, titled with the intent's alarm_message
 * extra, with the default sound, and dismissed when tapped. The old Notification object collects
 * the icon, time, defaults and flags, and the builder copies them into the notification that is
 * finally posted. Any exception is printed and skipped, so no notification appears and nothing is
 * thrown back to the system.
 */
package com.dorsavia.eventcast.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorsavia.eventcast.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras() returns null for an intent with no extras; the resulting
			// NullPointerException lands in the catch below.
			String message = intent.getExtras().getString("alarm_message");

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification myNotification = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis());
			String notificationTitle = message;
			String notificationText = "";
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
			// FLAG_UPDATE_CURRENT makes a matching existing pending intent take this intent's
			// extras instead of keeping the older ones.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			myNotification.defaults |= Notification.DEFAULT_SOUND;
			myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

			// setLatestEventInfo is gone from the platform; a builder sets the same title, text
			// and intent, and keeps the defaults and flags set above.
			Notification built = new Notification.Builder(context).setSmallIcon(myNotification.icon)
					.setWhen(myNotification.when)
					.setContentTitle(notificationTitle)
					.setContentText(notificationText)
					.setContentIntent(pendingIntent).build();
			built.defaults |= myNotification.defaults;
			built.flags |= myNotification.flags;
			myNotification = built;

			// The fixed id 1 means a new notification replaces one still showing from an earlier
			// broadcast instead of stacking beside it.
			notificationManager.notify(1, myNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
