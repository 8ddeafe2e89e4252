/*
 * Drives the speaker screen against the event server. It checks the profile, the photo and the
 * speaker's three schedules, and toggles registration with a row's check button. It also opens
 * each link in its matching screen, shares every link in one text, and opens a schedule's detail
 * from its row.
 */
package com.calledor.icasp13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.icasp13.atv.AtvShowPhoto;
import com.calledor.icasp13.atv.AtvWebView;
import com.calledor.icasp13.atv.module.notice.AtvNormalWebView;
import com.calledor.icasp13.atv.module.schedule.AtvScheduleDetail;
import com.calledor.icasp13.atv.module.speaker.AtvSpeakerInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakerInfoTest {
	private AtvSpeakerInfo mScreen = null;

	private ViewGroup open() throws Exception {
		mScreen = Screens.speaker();
		final ViewGroup events = (ViewGroup) mScreen.findViewById(R.id.baseEvents);
		// Waits for the three schedule rows that arrive from the server.
		Screens.waitFor(() -> events.getChildCount() == 3);
		return events;
	}

	/** Clicks the link row at index and returns the intent it started. */
	private Intent clickLink(int index) {
		// The links sit in the first child of baseLinks, and that group's child 0 is skipped, so
		// link i is child i + 1.
		ViewGroup links = (ViewGroup) ((ViewGroup) mScreen.findViewById(R.id.baseLinks)).getChildAt(0);
		links.getChildAt(index + 1).performClick();
		// Robolectric records started intents instead of launching them, so each one is read back
		// and checked.
		return shadowOf(mScreen).getNextStartedActivity();
	}

	/**
	 * Opens a screen from a captured intent, as the system would.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void showsProfilePhotoSchedulesAndLinks() throws Exception {
		ViewGroup events = open();
		assertEquals("Seoul Institute", ((TextView) mScreen.findViewById(R.id.txtInstitution)).getText().toString());
		assertEquals("Panel on Risk", MyScheduleTest.text(events.getChildAt(0), R.id.txtEvent));
		// Selection marks registered schedules: the first row is registered and the third is not.
		assertTrue(events.getChildAt(0).isSelected());
		assertTrue(!events.getChildAt(2).isSelected());
		// Five children, i.e. the skipped first child plus four link rows.
		assertEquals(5, ((ViewGroup) ((ViewGroup) mScreen.findViewById(R.id.baseLinks)).getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, mScreen.findViewById(R.id.btnTopRightTxt2).getVisibility());
		final ImageView photo = (ImageView) mScreen.findViewById(R.id.imgProfile);
		// Waits until the photo's tag is the file name speaker.png, then checks that the decoded
		// bitmap is 64 pixels wide.
		Screens.waitFor(() -> "speaker.png".equals(photo.getTag()));
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void checkButtonRegistersThenUnregisters() throws Exception {
		final ViewGroup events = open();
		events.getChildAt(2).findViewById(R.id.myScheCheck).performClick();
		// Registration goes through the server, so the test waits for three rows again with the
		// third now selected.
		Screens.waitFor(() -> events.getChildCount() == 3 && events.getChildAt(2).isSelected());
		events.getChildAt(2).findViewById(R.id.myScheCheck).performClick();
		Screens.waitFor(() -> events.getChildCount() == 3 && !events.getChildAt(2).isSelected());
	}

	@Test
	public void linksOpenTheirScreens() throws Exception {
		open();
		// Link 0 is a PDF; it opens in AtvNormalWebView, which loads the URL directly.
		Intent pdf = clickLink(0);
		assertEquals(AtvNormalWebView.class.getName(), pdf.getComponent().getClassName());
		WebView web = (WebView) open(AtvNormalWebView.class, pdf).findViewById(R.id.webView);
		assertEquals("http://event-server.example/files/slides.pdf", shadowOf(web).getLastLoadedUrl());
		// Link 1 is a document; it goes to AtvWebView with the URL in link_url.
		Intent doc = clickLink(1);
		assertEquals(AtvWebView.class.getName(), doc.getComponent().getClassName());
		assertEquals("http://event-server.example/files/paper.docx", doc.getStringExtra("link_url"));
		// Link 2 is an image; it opens AtvShowPhoto, whose first image view gets a bitmap after
		// the download.
		Intent png = clickLink(2);
		assertEquals(AtvShowPhoto.class.getName(), png.getComponent().getClassName());
		final ViewGroup photos = (ViewGroup) open(AtvShowPhoto.class, png).findViewById(R.id.basePhotos);
		Screens.waitFor(() -> ((ImageView) photos.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		// Link 3 is a plain page and leaves the app through ACTION_VIEW.
		Intent page = clickLink(3);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://event-server.example/lab", page.getDataString());
	}

	@Test
	public void shareButtonSendsEveryLink() throws Exception {
		open();
		mScreen.findViewById(R.id.btnTopRightTxt2).performClick();
		Intent chooser = shadowOf(mScreen).getNextStartedActivity();
		// The share chooser wraps the send intent, and each link must appear in its text followed
		// by a newline.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		for (String link : new String[] { "files/slides.pdf", "files/paper.docx", "speaker.png", "lab" }) {
			assertTrue(text.contains("http://event-server.example/" + link + "\n"));
		}
	}

	@Test
	public void rowClickOpensScheduleDetail() throws Exception {
		open().getChildAt(0).performClick();
		Intent intent = shadowOf(mScreen).getNextStartedActivity();
		// The intent from row 0 is fed to AtvScheduleDetail, and the detail text must contain the
		// location Room 1.
		View detail = open(AtvScheduleDetail.class, intent).findViewById(R.id.txtDetail);
		assertTrue(((TextView) detail).getText().toString().contains("Room 1"));
	}
}
