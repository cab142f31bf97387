/*
 * Shows one stored person's biorhythm for today or for a date the user picks, and can share a
 * screenshot of it. onCreate builds the views, loads the name and birth millis for the record id
 * passed in the intent, prepares a date dialog and draws. Picking a date sets mSelectedTime and
 * redraws through showGraph. showGraph asks BioUtils for the day count and chart bitmap, then
 * turns that day into three sine values shown on circle views and as text. The share button saves
 * the screen view as a JPEG on external storage and offers it through a send chooser.
 */
package com.health.angelabiorhythm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.health.angelabiorhythm.database.DBHelper;
import com.health.angelabiorhythm.utils.BioUtils;
import com.health.angelabiorhythm.view.CircleView;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.Calendar;

public class BioShowActivity extends FragmentActivity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener {

	private ImageView imgGraph;
	private CircleView physicalCircle, emotionalCircle, intellectualCircle;
	private TextView physicalText, emotionalText, intellectualText,detail;
	private Button share;
	private ImageButton imgChangeDate;
	private DBHelper myData;

	/** adview from google play admob */
	AdView mAd;
	/** name input from use and user's birth */
	private String name;
	/**
	 * Milliseconds since the epoch, read from the record's birth column; stays 0 if no row matches
	 * the id.
	 */
	private long birth;
	private int idBiorhythm;
	private TextView nameUser;

	/** class dialogCalendar parent : AlertDialog */
	private DatePickerDialog mDatePickerDialog;
	/** time milis , when user select time on dialog calendar */
	private long mSelectedTime;

	private void getData() {
		// The list screen's item click puts this bundle and its "id" key in the intent; without
		// the bundle nothing is loaded, and birth and name keep their defaults.
		Bundle bundle = getIntent().getBundleExtra("biorhythm");
		if (bundle != null) {
			idBiorhythm = bundle.getInt("id");
			// get data from dababase
			try {
				myData.open();
				Cursor cursor = myData.getRecord(idBiorhythm);
				// Only the first row returned for the id is read.
				if (cursor.moveToFirst()) {
					birth = Long.parseLong(cursor.getString(cursor
							.getColumnIndex("birth")));
					name = cursor.getString(cursor
							.getColumnIndex("name"));
				}
				cursor.close();
				myData.close();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private void initUI() {
		physicalCircle = (CircleView) findViewById(R.id.id_main_circle1);
		emotionalCircle = (CircleView) findViewById(R.id.id_main_circle2);
		intellectualCircle = (CircleView) findViewById(R.id.id_main_circle3);

		physicalText = (TextView) findViewById(R.id.id_circle_text_1);
		emotionalText = (TextView) findViewById(R.id.id_circle_text_2);
		intellectualText = (TextView) findViewById(R.id.id_circle_text_3);
		detail = (TextView) findViewById(R.id.detail_date);
		mAd = (AdView) findViewById(R.id.ads);
		mAd.loadAd(new AdRequest.Builder().build());
		nameUser = (TextView) findViewById(R.id.name_user);
		imgGraph = (ImageView) findViewById(R.id.id_main_graph_view);
		imgChangeDate = (ImageButton) findViewById(R.id.changeDate);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);
	}

	private void showGraph() {
		// mSelectedTime is 0 until a date is picked; the same rule chooses which date is shown
		// under the chart below.
		int day = BioUtils.getDay(birth, System.currentTimeMillis(),
				mSelectedTime);
		nameUser.setText(name);
		// set text bellow the sub graph
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mSelectedTime > 0 ? mSelectedTime : System
				.currentTimeMillis());
		// MONTH is zero-based, hence the +1; month and day are zero-padded to two digits, so month
		// index 2 and day 5 end in .03.05.
		detail.setText(String.format("%d.%02d.%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));

		// The listener is set again on every redraw; it reads mDatePickerDialog only when clicked,
		// and chooseTimeSelected has created it by then.
		imgChangeDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDatePickerDialog.show();
			}
		});

		imgGraph.setImageBitmap(BioUtils.getBiorhythm(this, birth,
				System.currentTimeMillis(), mSelectedTime, false));

		// get y (%)
		float p;
		float s;
		float i;
		// Each value is 100·sin(2π·day/period) for periods of 23, 28 and 33 days, so it lies in
		// −100..100; for day 7 the 28-day value is 100·sin(π/2), about 100.0, and for day 14 it is
		// about 0.
		p = (float) (100.0 * Math.sin(3.141592F * (2.0F * (day / 23.0F))));
		s = (float) (100.0 * Math.sin(3.141592F * (2.0F * (day / 28.0F))));
		i = (float) (100.0 * Math.sin(3.141592F * (2.0F * (day / 33.0F))));

		Log.d("vong tron","xanh luc : "+(int)p+"100");
		// The cast truncates before 100 is added, shifting −100..100 to 0..200: p = −50.3 becomes
		// −50 and then 50.
		physicalCircle.setValue((int) p+100);
		physicalCircle.setColor(getResources().getColor(R.color.color_blue));
		emotionalCircle.setValue((int) s+100);
		emotionalCircle.setColor(getResources().getColor(R.color.color_green));
		intellectualCircle.setValue((int) i+100);
		intellectualCircle.setColor(getResources().getColor(R.color.color_red));

		physicalText.setText(String.format("%.1f", p));
		emotionalText.setText(String.format("%.1f", s));
		intellectualText.setText(String.format("%.1f", i));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bio_display_activity);
		// The order below matters: the views must exist before getData and showGraph fill them,
		// and birth and name must be loaded before the first draw.
		if (myData == null) {
			myData = new DBHelper(this);
		}
		initUI();
		getData();
		chooseTimeSelected();
		showGraph();

	}

	/** choose time to display biorhythm */
	private void chooseTimeSelected() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// The dialog opens on today's date and reports the user's choice to onDateSet, because
		// this activity is passed as its listener.
		mDatePickerDialog = new DatePickerDialog(this,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth,
				this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// The time of day stays at now and only the date is replaced, so mSelectedTime becomes the
		// chosen day at the current clock time and is no longer 0.
		c.set(year, monthOfYear, dayOfMonth);
		mSelectedTime = c.getTimeInMillis();
		view.updateDate(year, monthOfYear, dayOfMonth);
		showGraph();
	}

	/*
	 * share your bithythm with your freind get photo , add to intent bringing
	 * to share
	 */
	private void onShare() {
		Toast.makeText(this, "Taked a photo to share ! ", Toast.LENGTH_SHORT)
				.show();
		takeAphoto();
	}

	/***** take a photo on app ********/
	private void takeAphoto() {
		// The view with id screen is rendered through its drawing cache, so the picture holds only
		// that view's content.
		View v1 = findViewById(R.id.screen);
		v1.getRootView();
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache(true);
		Bitmap bitmap = v1.getDrawingCache();
		FileOutputStream os;
		File namePhoto = null;
		if (isExternalStorageWritable()) {
			// SD card available
			 namePhoto = new File(
					getExternalFilesDir(null),
					"angela_biorhythm.jpg");

		}

		try {

			os = new FileOutputStream(namePhoto);
			// A bitmap of the full cached size is made and compressed at JPEG quality 100 into the
			// open stream.
			Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			b.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			// No file was written (no storage, or the write failed), so there is nothing to share.
			return;
		}
		  Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		  sharingIntent.setType("image/jpeg");
		
		 sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Apps Angela Biorhythm is Great ! Please, you try install .");

		  // The file Uri lets the chosen receiving app read the JPEG just written.
		  sharingIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(namePhoto));

		  startActivity(Intent.createChooser(sharingIntent, "Share App On : "));
	}

	/**
	 * check if external storage is available for read and write or not
	 */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only a fully mounted volume counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAd != null) {
			mAd.resume();
		}
	}
	@Override
	protected void onDestroy() {
		// The ad is torn down before super.onDestroy runs.
		if (mAd != null) {
			mAd.removeAllViews();
			mAd.destroy();
		}
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v) {
		// In this class only the share button registers this activity as its click listener, so
		// every call here is a share request.
		onShare();
		
	}
}
