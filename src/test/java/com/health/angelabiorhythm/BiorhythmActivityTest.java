/*
 * Exercises the record list screen and the add-record screen it opens. Records are written
 * straight into the database through DBHelper before or between activity lifecycle steps. Helpers
 * build birth times at local midnight, render a list row as "name / birth" text and count calendar
 * days to today, so row text can be compared exactly. The tests cover the empty state, adding
 * through the date picker, the blank-name and cancel paths, deletion by long press with a confirm
 * dialog, the leave dialog on back, and whether the ad view is loaded for a given record count.
 */
package com.health.angelabiorhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.health.angelabiorhythm.database.DBHelper;
import com.health.angelabiorhythm.dialog.DialogGoodbye;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class BiorhythmActivityTest {

	/**
	 * The month is 1-based here, unlike DatePicker; the result is midnight in the default zone, so
	 * the shown birth date is that same day.
	 */
	static long birth(int year, int month, int day) {
		return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant()
				.toEpochMilli();
	}

	/**
	 * Opens and closes its own helper on the application context; an activity that is already
	 * running shows the new row only after it reloads, hence the pause/resume calls in the tests.
	 */
	static void store(String name, long birth) throws Exception {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.insertBiorhythm(name, birth);
		db.close();
	}

	static String row(BiorhythmActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Asks the adapter for a fresh view with no recycled one, so the row text does not depend
		// on the ListView having been laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.user_name)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.user_birth)).getText();
	}

	static long daysSince(int year, int month, int day) {
		// Counts whole local dates, which matches the "( N days )" text in each row.
		return ChronoUnit.DAYS.between(LocalDate.of(year, month, day), LocalDate.now());
	}

	/** Checks the rows of Ann, born 15/01/2000, and Bob, born 03/12/1985. */
	static void assertAnnAndBob(BiorhythmActivity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.emptyview).getVisibility());
		assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		// Rows follow insertion order: Ann was stored first, so she is row 0.
		assertEquals("Ann ( " + daysSince(2000, 1, 15) + " days ) / 15/01/2000", row(activity, 0));
		assertEquals("Bob ( " + daysSince(1985, 12, 3) + " days ) / 03/12/1985", row(activity, 1));
	}

	@Test
	public void listShowsEveryRecordOrTheEmptyText() throws Exception {
		ActivityController<BiorhythmActivity> controller =
				Robolectric.buildActivity(BiorhythmActivity.class).setup();
		// With no records, the list hides and the empty text shows.
		assertEquals(View.GONE, controller.get().findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.emptyview).getVisibility());

		store("Ann", birth(2000, 1, 15));
		store("Bob", birth(1985, 12, 3));
		// Pausing and resuming makes the activity read the database again, picking up the two rows
		// stored after setup.
		controller.pause().resume();
		assertAnnAndBob(controller.get());
	}

	/** Taps the list's button, then opens the AddUserActivity that it asks for, typing the name. */
	static AddUserActivity openAddUser(ActivityController<BiorhythmActivity> controller,
			int button, String name) {
		controller.get().findViewById(button).performClick();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// Checks the target by class name before building the add screen from that very intent.
		assertEquals(AddUserActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing the list here lets a later controller.resume() act as returning from the add
		// screen.
		controller.pause();
		AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.id_new_user_name)).setText(name);
		return add;
	}

	@Test
	public void addStoresTheNameAndPickedDateAndTheListShowsIt() {
		ActivityController<BiorhythmActivity> controller =
				Robolectric.buildActivity(BiorhythmActivity.class).setup();

		AddUserActivity add = openAddUser(controller, R.id.add_user, "Ann");
		((DatePicker) add.findViewById(R.id.id_new_user_datepicker)).updateDate(2000, 0, 15);
		// DatePicker months are zero-based: updateDate(2000, 0, 15) must fill the birthday field
		// as 15-01-2000.
		assertEquals("15-01-2000",
				((EditText) add.findViewById(R.id.id_new_user_birthday)).getText().toString());
		add.findViewById(R.id.add).performClick();
		// The add screen must finish on add, and the resume that follows reloads the list.
		assertTrue(add.isFinishing());
		controller.resume();

		// The img view is a second entry point that must open the same add screen.
		add = openAddUser(controller, R.id.img, "Bob");
		((DatePicker) add.findViewById(R.id.id_new_user_datepicker)).updateDate(1985, 11, 3);
		add.findViewById(R.id.add).performClick();
		controller.resume();
		assertAnnAndBob(controller.get());
	}

	@Test
	public void blankNameOrCancelStoresNothing() {
		ActivityController<BiorhythmActivity> controller =
				Robolectric.buildActivity(BiorhythmActivity.class).setup();
		// A name of only spaces counts as blank: the add click must show the toast and keep the
		// screen open.
		AddUserActivity add = openAddUser(controller, R.id.add_user, "   ");
		add.findViewById(R.id.add).performClick();
		assertEquals("Please Input Name and Birth!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.id_new_user_name)).setText("Ann");
		// Cancel must finish and store nothing, even with a valid name typed.
		add.findViewById(R.id.cancel).performClick();
		assertTrue(add.isFinishing());
		add = openAddUser(controller, R.id.add_user, "Ann");
		// cancel_top is a second cancel control with the same effect.
		add.findViewById(R.id.cancel_top).performClick();
		assertTrue(add.isFinishing());

		controller.resume();
		// The empty text still showing after resume proves that none of the three attempts stored
		// a row.
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.emptyview).getVisibility());
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as the dismiss and the list
		// reload, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressDeletesTheRecordOnOkAndKeepsItOnCancel() throws Exception {
		store("Ann", birth(2000, 1, 15));
		store("Bob", birth(1985, 12, 3));
		store("Cid", birth(1990, 6, 30));
		BiorhythmActivity activity = Robolectric.buildActivity(BiorhythmActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);

		// Calls the listener directly with position and id 1, which is Bob, the second stored row;
		// no row view is passed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.str_delete), shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		// The negative button keeps all three rows.
		assertEquals(3, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(row(activity, 0).startsWith("Ann "));
		// After Bob is removed the rows keep their order, so Cid moves up to position 1.
		assertTrue(row(activity, 1).startsWith("Cid "));

		for (int left = 2; left > 0; left--) {
			// Deletes whatever sits at position 0 twice: first Ann, then Cid.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		}
		// With no rows left, the list hides and the empty text shows, as at startup.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		BiorhythmActivity activity = Robolectric.buildActivity(BiorhythmActivity.class).setup().get();

		activity.onBackPressed();
		AlertDialog goodbye = ShadowAlertDialog.getLatestAlertDialog();
		// Back must show the goodbye dialog rather than finish at once.
		assertTrue(goodbye instanceof DialogGoodbye);
		press(goodbye, DialogInterface.BUTTON_NEGATIVE);
		// Staying only dismisses the dialog, and the activity keeps running.
		assertFalse(goodbye.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsLoadOnlyWithOneToFiveRecords() throws Exception {
		store("Ann", birth(2000, 1, 15));
		AdView ads = (AdView) Robolectric.buildActivity(BiorhythmActivity.class).setup().get()
				.findViewById(R.id.ads);
		// AdView.loadAd puts one TextView reading "Ad" inside the view, so one child shows that a
		// load happened with a single record.
		assertEquals(1, ads.getChildCount());
		assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());

		for (int i = 0; i < 5; i++) {
			// Five more rows make six in total.
			store("Bob" + i, birth(1985, 12, 3));
		}
		ads = (AdView) Robolectric.buildActivity(BiorhythmActivity.class).setup().get()
				.findViewById(R.id.ads);
		// No child means loadAd was never called with six records.
		assertEquals(0, ads.getChildCount());
	}
}
