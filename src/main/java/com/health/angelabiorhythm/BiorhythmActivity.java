/*
 * Lists every stored biorhythm record and is the entry point for adding, viewing and deleting
 * them. The list is read from DBHelper in onCreate and again in each onResume, so records added in
 * AddUserActivity appear on return. Tapping a row opens BioShowActivity with that row's id, and a
 * long press asks for confirmation before deleting the row and reloading. A banner ad is loaded
 * only while there are one to five records and is torn down otherwise. Back shows a goodbye dialog
 * instead of leaving at once.
 */
package com.health.angelabiorhythm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.health.angelabiorhythm.adapter.BioAdapter;
import com.health.angelabiorhythm.database.DBHelper;
import com.health.angelabiorhythm.dialog.DialogGoodbye;

import java.sql.SQLException;
import java.util.ArrayList;

public class BiorhythmActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	private BioAdapter adapterBio;
	private DBHelper mDb;
	private ArrayList<BioRhythm> mItems = new ArrayList<BioRhythm>();
	private ImageView imgEmpty;
	/** database id of the record last tapped or long-pressed */
	private int selectedId;
	private ListView list;
	private Button btnAdd;
	private TextView txtEmpty;
	/** adview from google play admob */
	private AdView mAd;
	private DialogGoodbye dialog;

	/** init data for biorhythm activity */
	private void initData() {
		// Called from both onCreate and onResume; registering the same listeners again replaces
		// the earlier ones.
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	/** updated database after add or delete a user */
	private void updateBiorhythm() {
		// The database reload must come first, so that notifyDataSetChanged runs on the adapter
		// built over the new list.
		updateDatabase();
		adapterBio.notifyDataSetChanged();
	}

	/** update database after add or delete one record */
	private void updateDatabase() {
		try {
			mDb.open();
			// Each reload replaces mItems with a new list, which is why a new adapter is built
			// from it below.
			mItems = (ArrayList<BioRhythm>) mDb.getAllList();
			// A null or empty result hides the list and shows the empty-state text instead.
			if(mItems != null && mItems.size() > 0){
				list.setAdapter(adapterBio);
				list.setVisibility(View.VISIBLE);
				txtEmpty.setVisibility(View.GONE);
			}else{
				list.setVisibility(View.GONE);
				txtEmpty.setVisibility(View.VISIBLE);
				
			}
			mDb.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// If the query failed, mItems keeps the previous list and the adapter is rebuilt from
		// that.
		if (mItems != null) {
			adapterBio = new BioAdapter(this, mItems);
			list.setAdapter(adapterBio);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddUserActivity is started with plain startActivity, so the refresh after an add comes
		// from onResume, not from this callback.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * go to screen add a new user to display his biorhythm
	 * **/
	public void addNewUser() {
		Intent intentUser = new Intent(this, AddUserActivity.class);
		startActivity(intentUser);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bio_activity);
		// create database
		mDb = new DBHelper(this);
		initUI();
		try {
			mDb.open();
			mItems = (ArrayList<BioRhythm>) mDb.getAllList();
			adapterBio = new BioAdapter(this, mItems);

			mDb.close();
		} catch (SQLException e1) {

			e1.printStackTrace();
		}

		// Ads load only for 1 to 5 records; with 0, or with 6 or more, the ad view is destroyed
		// instead.
		if (mItems.size() > 0 && mItems.size() < 6) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAd.loadAd(adRequest);

		} else {
			if (mAd != null) {
				mAd.removeAllViews();
				mAd.destroy();
			}
		}
		list.setAdapter(adapterBio);
		initData();

	}

	@Override
	protected void onDestroy() {
		if (mAd != null) {
			mAd.removeAllViews();
			mAd.destroy();
		}
		super.onDestroy();
	}

	private void initUI() {
		list = (ListView) findViewById(R.id.list);
		imgEmpty = (ImageView) findViewById(R.id.img);
		txtEmpty = (TextView) findViewById(R.id.emptyview);
		btnAdd = (Button) findViewById(R.id.add_user);
		mAd = (AdView) findViewById(R.id.ads);
		btnAdd.setOnClickListener(this);
		imgEmpty.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// onResume also runs right after onCreate, so on first launch the list is read a second
		// time here.
		updateBiorhythm();
		if (mItems.size() > 0 && mItems.size() < 6) {
			Log.d("chay show", "add is show");
			if (mAd != null) {
				mAd.resume();
			}
		} else {
			Log.d("chay show", "add dont show");
			if (mAd != null) {
				mAd.removeAllViews();
				mAd.destroy();
			}
		}

	}

	/**
	 * when user click on item of list sent data to other activity for displaying bio rhythm
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The record id comes from mItems rather than the id argument, so mItems must be the list
		// the adapter shows, which updateDatabase keeps true.
		selectedId = mItems.get(position).getId();
		Log.d("TAG ITEM", "SHOW item click id  " + selectedId);
		Intent i = new Intent(this, BioShowActivity.class);
		Bundle data = new Bundle();
		data.putInt("id", selectedId);
		i.putExtra("biorhythm", data);
		startActivity(i);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		builder.setMessage(R.string.str_delete);
		// The id is stored in a field at long-press time, and the OK handler deletes whatever
		// selectedId holds when it runs.
		selectedId = mItems.get(position).getId();
		Log.d("TAG DEL", "xoa tai i = " + selectedId);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mDb.open();
							mDb.deleteBiorhythm(selectedId);
							mDb.close();
						} catch (SQLException e) {

							e.printStackTrace();
						}
						dialog.dismiss();
						// Reloads the list so the deleted row disappears, and switches to the
						// empty text when the last row was removed.
						updateBiorhythm();	

					}

				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		/*
		 * show dialog , user chose agree or disagree
		 */
		builder.show();
		// Returning true consumes the long press, so the normal item click that opens the chart
		// does not also fire.
		return true;
	}


	/**
	 * set on click for compnent on screen
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_user:

			addNewUser();

			break;
		case R.id.img:
			addNewUser();

			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		 // Overrides the default back action, so the activity is not finished here; pressing back
		 // only shows a DialogGoodbye.
		 dialog = new DialogGoodbye(
					BiorhythmActivity.this);
		 dialog.show();

	}
}
