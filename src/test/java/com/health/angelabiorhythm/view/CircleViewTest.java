/*
 * Checks how CircleView turns a value into the angle of its arc.
 */
package com.health.angelabiorhythm.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleViewTest {

	@Test
	public void setValueTurnsTheShareOfMaxIntoDegrees() {
		CircleView circle = new CircleView(RuntimeEnvironment.getApplication());
		circle.setValue(150);
		// 150 gives 270 and 100 gives 180, so 200 units span the full 360 degrees at 1.8 degrees
		// per unit; mAngle is read directly.
		assertEquals(270, circle.mAngle);
		circle.setValue(100);
		assertEquals(180, circle.mAngle);
	}
}
