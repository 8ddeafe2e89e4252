/*
 * Holds the integer codes 0 for speakers and 1 for schedules.
 */
package com.calledor.icasp13.atv.module.speaker;

public class AtvSpeaker {
	public static final int TYPE_SPEAKER = 0;
	public static final int TYPE_SCHEDULE = 1;
}
