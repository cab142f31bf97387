/*
 * Drives the biorhythm detail screen under Robolectric. Each test stores one record born seven
 * days before now and opens it from the list through the intent the list sends. It then reads the
 * screen's text fields, its three ring views and its chart bitmap. One test changes the date
 * through the screen's date dialog and checks that everything redraws for the new day count.
 * Another checks that sharing writes a JPEG to the app's external storage and offers it through a
 * chooser only when that storage is mounted.
 */
package com.health.angelabiorhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class BioShowActivityTest {
	/**
	 * Set once per test instance, so the readings below are those of day 7, and picking today plus
	 * 7 days makes it day 14.
	 */
	private final long birth = System.currentTimeMillis() - 7 * DateUtils.DAY_IN_MILLIS;

	/** Stores Ann, born 7 days ago, taps her row on the list and opens the intent it sends. */
	private BioShowActivity showAnn() throws Exception {
		BiorhythmActivityTest.store("Ann", birth);
		BiorhythmActivity list = Robolectric.buildActivity(BiorhythmActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Position 0 is Ann because she is the only stored record.
		rows.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(BioShowActivity.class, intent).setup().get();
	}

	private static String text(BioShowActivity show, int id) {
		return ((TextView) show.findViewById(id)).getText().toString();
	}

	private static Bitmap chart(BioShowActivity show) {
		ImageView graph = (ImageView) show.findViewById(R.id.id_main_graph_view);
		return ((BitmapDrawable) graph.getDrawable()).getBitmap();
	}

	private static void assertRings(BioShowActivity show, int... angles) {
		int[] rings = { R.id.id_main_circle1, R.id.id_main_circle2, R.id.id_main_circle3 };
		int[] colors = { R.color.color_blue, R.color.color_green, R.color.color_red };
		for (int k = 0; k < 3; k++) {
			Object ring = show.findViewById(rings[k]);
			// The ring's mAngle and mColor are read by reflection under those exact field names,
			// so renaming them in the ring view breaks this helper.
			assertEquals(angles[k], (int) ReflectionHelpers.getField(ring, "mAngle"));
			assertEquals(show.getResources().getColor(colors[k]),
					(int) ReflectionHelpers.getField(ring, "mColor"));
		}
	}

	@Test
	public void showsTodaysBiorhythmOfTheTappedRecord() throws Exception {
		BioShowActivity show = showAnn();

		assertEquals("Ann", text(show, R.id.name_user));
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
				text(show, R.id.detail_date));
		// The three readings equal 100·sin(2π·7/p) for p of 23, 28 and 33, rounded to one decimal;
		// 7 days is exactly a quarter of 28, hence 100.0.
		assertEquals("94.2", text(show, R.id.id_circle_text_1));
		assertEquals("100.0", text(show, R.id.id_circle_text_2));
		assertEquals("97.2", text(show, R.id.id_circle_text_3));
		// Per CircleViewTest, 200 value units span 360 degrees, so a reading of 100.0 puts the
		// second ring at 360.
		assertRings(show, 349, 360, 354);
		assertEquals(882, chart(show).getWidth());
		assertEquals(438, chart(show).getHeight());
	}

	@Test
	public void pickedDateRedrawsTheScreen() throws Exception {
		BioShowActivity show = showAnn();
		Bitmap today = chart(show);
		show.findViewById(R.id.changeDate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(LocalDate.now().getDayOfMonth(), dialog.getDatePicker().getDayOfMonth());

		LocalDate picked = LocalDate.now().plusDays(7);
		// DatePickerDialog months are zero-based, so the LocalDate month is lowered by one.
		dialog.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
		BiorhythmActivityTest.press(dialog, DialogInterface.BUTTON_POSITIVE);

		assertEquals(picked.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
				text(show, R.id.detail_date));
		// Day 14 gives 100·sin(2π·14/23) = -63.1, exactly half a 28-day cycle (0.0, ring at 180)
		// and 100·sin(2π·14/33) = 45.8.
		assertEquals("-63.1", text(show, R.id.id_circle_text_1));
		assertEquals("0.0", text(show, R.id.id_circle_text_2));
		assertEquals("45.8", text(show, R.id.id_circle_text_3));
		assertRings(show, 66, 180, 261);
		// Only identity is compared: the redraw must install a new bitmap, and its pixels are not
		// checked.
		assertNotSame(today, chart(show));
	}

	@Test
	public void shareSavesTheScreenAndSendsItAsJpegOnlyWithStorageMounted() throws Exception {
		// The storage state is read at click time, so with it unmounted the click must not start
		// any activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		BioShowActivity show = showAnn();
		show.findViewById(R.id.share).performClick();
		assertNull(shadowOf(show).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		show.findViewById(R.id.share).performClick();

		// The file sits in getExternalFilesDir(null), the app's own external directory; a
		// non-empty length shows the screen was written out.
		File photo = new File(show.getExternalFilesDir(null), "angela_biorhythm.jpg");
		assertTrue(photo.length() > 0);
		Intent chooser = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream extra must be a file: URI pointing at that same file.
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
