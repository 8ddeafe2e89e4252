/*
 * Checks the My Schedule screen against the event server. Module 1 lists five registered schedules
 * in date and time order, with date headers on some rows. Module 2 shows the no-data view, an
 * unknown module toasts, missing extras close the screen, and the back button finishes it.
 */
package com.calledor.icasp13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calledor.icasp13.atv.module.schedule.AtvMySchedule;
import com.calledor.icasp13.view.GListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {
	/**
	 * Shared with the other tests to read a TextView's text inside a row or a whole screen.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsRegisteredSchedulesByDateAndTime() throws Exception {
		AtvMySchedule screen = Screens.mySchedule(1);
		final GListView list = (GListView) screen.findViewById(R.id.list);
		Screens.waitFor(() -> list.getCountAll() > 0);
		assertEquals("My Schedule", ((TextView) screen.findViewById(R.id.txtTopTitle)).getText().toString());
		String[] names = { "Welcome Talk", "Opening Keynote", "Panel on Risk", "Workshop", "Closing Session" };
		// Expected date-header visibility per row in list order; e.g. the keynote at position 1
		// shows its date 2099.05.01.
		boolean[] dateLine = { true, true, false, false, true };
		assertEquals(names.length, list.getCountAll());
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row, R.id.txtEvent));
			assertEquals(dateLine[i], row.findViewById(R.id.txtDate).getVisibility() == View.VISIBLE);
		}
		View keynote = list.getAdapter().getView(1, null, list);
		// The date and place line joins the dotted date, the time range and the room with commas.
		assertEquals("2099.05.01., 09:30 ~ 10:30, Hall A", text(keynote, R.id.txtDatePlace));
		assertEquals("2099.05.01.", text(keynote, R.id.txtDate));
		assertEquals(View.VISIBLE, keynote.findViewById(R.id.lineTop).getVisibility());
	}

	@Test
	public void moduleWithNothingRegisteredShowsNoData() throws Exception {
		final AtvMySchedule screen = Screens.mySchedule(2);
		Screens.waitFor(() -> screen.findViewById(R.id.baseNodata).getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.nodata_schedule), text(screen.getWindow().getDecorView(), R.id.txtNoData));
	}

	@Test
	public void unknownModuleToastsNoModule() throws Exception {
		final AtvMySchedule screen = Screens.mySchedule(99);
		// Module 99 has no data on the server, so only the toast is awaited.
		Screens.waitFor(() -> screen.getString(R.string.alert_no_data_module).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void missingExtrasCloseTheScreen() {
		// Built with no intent extras, so the screen is expected to be finishing right after
		// creation.
		assertTrue(Robolectric.buildActivity(AtvMySchedule.class).setup().get().isFinishing());
	}

	@Test
	public void backButtonClosesTheScreen() throws Exception {
		AtvMySchedule screen = Screens.mySchedule(1);
		screen.findViewById(R.id.btnTopLeftImg).performClick();
		assertTrue(screen.isFinishing());
	}
}
