/*
 * Drives the My Schedule screen against the event server to check alarms. Long-pressing a row
 * opens the choice dialog, and picking a choice schedules or cancels an AlarmManager alarm aimed
 * at AlarmReceiver and updates the row's alarm text. Past or clashing choices are refused with
 * toasts, and the receiver posts the broadcast's message as a notification.
 */
package com.calledor.icasp13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calledor.icasp13.atv.module.schedule.AtvMySchedule;
import com.calledor.icasp13.start.AlarmReceiver;
import com.calledor.icasp13.view.GListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private GListView mList = null;

	/**
	 * Opens module 1 and waits until its five rows have loaded.
	 */
	private View openList() throws Exception {
		AtvMySchedule screen = Screens.mySchedule(1);
		mList = (GListView) screen.findViewById(R.id.list);
		Screens.waitFor(() -> mList.getCountAll() == 5);
		return screen.getWindow().getDecorView();
	}

	/** Long-presses the row at position and, when a choice is given, picks it in the dialog. */
	private void choose(int position, int choice) {
		ShadowAlertDialog.reset();
		// The row is rebuilt through the adapter with no recycled view, and the long press goes to
		// its baseRow child.
		mList.getAdapter().getView(position, null, mList).findViewById(R.id.baseRow).performLongClick();
		// A negative choice only presses, for rows that are expected to be refused.
		if (choice >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		}
	}

	private String alarmText(int position) {
		return MyScheduleTest.text(mList.getAdapter().getView(position, null, mList), R.id.tvAlarm);
	}

	@Test
	public void choosingFiveMinutesSetsTheAlarmAndNoneCancelsIt() throws Exception {
		View screen = openList();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getContext().getSystemService(Context.ALARM_SERVICE));
		choose(1, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Choice 1 is five minutes before, so the keynote at 09:30 on 2099-05-01 should fire at
		// 09:25; the times are compared in whole seconds.
		Calendar at = Calendar.getInstance();
		at.set(2099, Calendar.MAY, 1, 9, 25, 0);
		assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Screens.waitFor(() -> alarmText(1).equals("Alarm time : 5 minutes before"));
		// Choosing None removes the alarm and clears the row's alarm text.
		choose(1, 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		Screens.waitFor(() -> alarmText(1).isEmpty());
	}

	@Test
	public void pastScheduleAndSameTimeAlarmAreRefused() throws Exception {
		openList();
		// Row 0 is already over, so the long press alone should toast a refusal.
		choose(0, -1);
		assertEquals("It's already past.", ShadowToast.getTextOfLatestToast());
		choose(2, 1);
		// A five-minute alarm on row 3 after one on row 2 is expected to clash on start time.
		choose(3, 1);
		assertEquals("You have a reminder of the same time zone. Check please.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmBroadcastPostsItsMessage() {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("type", "alarm").putExtra("message", "Alarm:Workshop"));
		// The broadcast is delivered on the main looper, so the looper is idled before the
		// notification is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Alarm:Workshop", shadowOf(notification).getContentText());
	}
}
