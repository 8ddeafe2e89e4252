/*
 * Posts an auto-cancelling notification with the app title and the intent's message when the
 * broadcast's type extra is "alarm"; other broadcasts are ignored.
 */
package com.calledor.icasp13.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calledor.icasp13.R;

/** Posts the notification of a schedule's alarm. */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("alarm".equals(intent.getStringExtra("type"))) {
			// The schedule id (0 when absent) is the notification id, so a later alarm for the
			// same schedule replaces the earlier notification.
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_title))
					.setContentText(intent.getStringExtra("message")).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(intent.getIntExtra("schedule_id", 0), notification);
		}
	}
}
