/*
 * Checks the day arithmetic of BioUtils: counting days between dates, including across a clock
 * change and before 1970, and the point lookup it does for each cycle type.
 */
package com.health.angelabiorhythm.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BioUtilsTest {

	@Test
	public void getDayCountsToTheChosenDateOrNowAndGoesNegativeForALaterStart() {
		// getTimeInMillis takes a zero-based month, so 1 is February: 1 Jan to 31 Jan is 30 days,
		// and to 10 Feb is 40.
		long start = BioUtils.getTimeInMillis(2000, 0, 1);
		long now = BioUtils.getTimeInMillis(2000, 0, 31);
		long chosen = BioUtils.getTimeInMillis(2000, 1, 10);
		assertEquals(30, BioUtils.getDay(start, now));
		assertEquals(40, BioUtils.getDay(start, now, chosen));
		assertEquals(-30, BioUtils.getDay(now, start));
	}

	@Test
	public void getDayCountsLocalDatesAcrossSummerTimeAndBefore1970() {
		TimeZone zone = TimeZone.getDefault();
		// London changes its clocks between January and July, so the span is 182 days less an
		// hour, and the count must still be 182.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
		try {
			assertEquals(182, BioUtils.getDay(BioUtils.getTimeInMillis(2000, 0, 15),
					BioUtils.getTimeInMillis(2000, 6, 15)));
			// 25 Dec 1969 falls before the epoch, so its millis are negative, yet the count must
			// be 11.
			assertEquals(11, BioUtils.getDay(BioUtils.getTimeInMillis(1969, 11, 25),
					BioUtils.getTimeInMillis(1970, 0, 5)));
		} finally {
			// Restores the zone so that later tests in the same JVM see the original default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void getIndexPointPicksTheCycleByTypeAndTheSideByRemainder() {
		// The pairs fit periods 23, 28 and 33 for types 0 to 2: 30 mod 23 is 7, below half the
		// period, giving {7, -1}; 40 mod 23 is 17, past half, giving {23 - 17, 1} = {6, 1}.
		assertArrayEquals(new int[] { 7, -1 }, BioUtils.getIndexPoint(0, 30));
		assertArrayEquals(new int[] { 6, 1 }, BioUtils.getIndexPoint(0, 40));
		assertArrayEquals(new int[] { 2, -1 }, BioUtils.getIndexPoint(1, 30));
		assertArrayEquals(new int[] { 3, 1 }, BioUtils.getIndexPoint(2, 30));
	}
}
