/*
 * Starts the event server and launches the My Schedule or speaker screen with the extras a calling
 * screen sends: the JSON, event id 1 and a module id. waitFor lets tests wait for network and
 * image threads by sleeping and draining the main looper until a condition holds.
 */
package com.calledor.icasp13;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calledor.icasp13.atv.module.schedule.AtvMySchedule;
import com.calledor.icasp13.atv.module.speaker.AtvSpeakerInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eventserver.EventServer;

/** Starts the event server stand-in and the two screens with the intents a calling screen sends. */
public class Screens {
	/**
	 * Speaker 1, with a thumbnail path relative to the server; the speaker tests expect it to load
	 * as speaker.png.
	 */
	public static final String SPEAKER = "{\"id\": 1, \"name\": \"Dr. Ada Park\", \"institution\": \"Seoul Institute\","
			+ " \"position\": \"Professor\", \"desc\": \"Studies structural risk.\", \"photo_1_thumb\": \"/speaker.png\"}";

	public static <T extends Activity> T start(Class<T> screen, String json, int moduleId) throws Exception {
		EventServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("EXTRAS_JSON_STRING", json);
		intent.putExtra("EXTRAS_EVENT_ID", 1);
		intent.putExtra("EXTRAS_MODULE_ID", moduleId);
		// setup() runs create, start and resume, so the screen has already asked for its data when
		// it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static AtvMySchedule mySchedule(int moduleId) throws Exception {
		return start(AtvMySchedule.class, "{\"name\": \"My Schedule\"}", moduleId);
	}

	public static AtvSpeakerInfo speaker() throws Exception {
		return start(AtvSpeakerInfo.class, SPEAKER, 1);
	}

	/** Runs the main looper until the condition holds (10 s at most), and asserts it. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms: the sleep gives worker threads time and idle runs the
		// callbacks they posted.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
