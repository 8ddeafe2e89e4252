/*
 * Opens the schedule screen for id 1, waits until its list has rows, and prints its view tree;
 * then opens the speaker screen, waits until its photo and links are in place, and prints that
 * tree too. Each nested view level is indented two more spaces.
 */
package com.calledor.icasp13;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): opens both screens on the event server stand-in and prints what each shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		View mySchedule = Screens.mySchedule(1).getWindow().getDecorView();
		final ListView list = (ListView) mySchedule.findViewById(R.id.list);
		// Printing before the adapter has at least one row would show an empty schedule.
		Screens.waitFor(() -> list.getCount() > 0);
		System.out.println("==== My Schedule ====");
		print(mySchedule, "");
		View speaker = Screens.speaker().getWindow().getDecorView();
		final ImageView photo = (ImageView) speaker.findViewById(R.id.imgProfile);
		// The speaker screen counts as loaded only when the photo has a tag and the links
		// container has at least one child.
		Screens.waitFor(() -> photo.getTag() != null && ((ViewGroup) speaker.findViewById(R.id.baseLinks)).getChildCount() > 0);
		System.out.println("==== Speaker ====");
		print(speaker, "");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable().getCurrent() instanceof BitmapDrawable) {
			// getCurrent() picks the drawable now shown, so a state-dependent image prints as a
			// bitmap line such as "[image 120x120, selected]".
			BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable().getCurrent();
			System.out.println(indent + "[image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight()
					+ (view.isSelected() ? ", selected]" : "]"));
		}
		// List rows come from the adapter, built with no view to reuse, so every row prints,
		// including rows that are not on screen.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
