/*
 * Collects a name and a birth date for a new person and stores them as one biorhythm record.
 * initLayout wires the three buttons to onClick and starts both the date picker and the birthday
 * field on today. The picker's listener keeps mBirthTimeInMillis and the text field in step as the
 * user changes the date. The add button runs AddUser, which checks the two fields, inserts the
 * name and millisecond value through DBHelper and closes the screen; either cancel button only
 * closes it.
 */
package com.health.angelabiorhythm;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.health.angelabiorhythm.database.DBHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddUserActivity extends Activity implements View.OnClickListener {
	DatePicker mPicker;
	/** name input from user */
	EditText mName;
	/** birthday input from user */
	EditText mBirth;
	/** time millis from input birth */
	long mBirthTimeInMillis = 0;
	private String dateFormat;
	private Button btnAdd, btnCancel,btnTop;

	/** init layout for component in screen_1 */
	private void initLayout() {
		mPicker = (DatePicker) findViewById(R.id.id_new_user_datepicker);
		mName = (EditText) findViewById(R.id.id_new_user_name);
		mBirth = (EditText) findViewById(R.id.id_new_user_birthday);
		btnAdd = (Button) findViewById(R.id.add);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnTop = (Button) findViewById(R.id.cancel_top);
		btnTop.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		Calendar c = Calendar.getInstance();
		mBirthTimeInMillis = c.getTimeInMillis();

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The picker listener below uses this same formatter, so the field shows dd-MM-yyyy both
		// at first and after every change.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		dateFormat = sdf.format(mBirthTimeInMillis);
		mBirth.setText(dateFormat);

		// Calendar months are zero-based, so the +1 above is undone here: for March, c.get gives
		// 2, month becomes 3 and the picker gets 2 again.
		mPicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker datePicker, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				// Only year, month and day are replaced, so the stored value keeps the current
				// time of day rather than midnight.
				c.set(year, monthOfYear, dayOfMonth);
				mBirthTimeInMillis = c.getTimeInMillis();
				mBirth.setText(sdf.format(mBirthTimeInMillis));
			}
		});
	}

	/**
	 * insert a new user into database
	 * **/
	public void AddUser() {
		// Only emptiness is checked here; the value saved is mBirthTimeInMillis from the picker,
		// not the text in mBirth.
		if (mName.getText().toString().trim().equals("")
				|| (mBirth.getText().toString().trim().equals(""))) {
			Toast.makeText(this, "Please Input Name and Birth!",
					Toast.LENGTH_SHORT).show();
		} else {
			DBHelper mDb = new DBHelper(this);

			try {
				mDb.open();
				mDb.insertBiorhythm(mName.getText().toString(),
						mBirthTimeInMillis);
				mDb.close();

			} catch (SQLException e) {
				Toast.makeText(this, "Database Insert failed!",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			}
			// Runs both after a successful insert and after the failure toast, returning to the
			// screen that started this one.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.activity_new_user);
		initLayout();
	}

	/**
	 * set on click with components on screen new user
	 * **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_top:
		case R.id.cancel:
			finish();
			break;
		case R.id.add:
			AddUser();
			break;
		}
	}
}
