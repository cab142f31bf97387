/*
 * Shows a list with one row per BioRhythm in the list given to the constructor. Each row shows the
 * name, the number of days lived so far and the birth date. Rows come from item_user, and an old
 * row view handed back by the list is reused instead of being inflated again.
 */
package com.health.angelabiorhythm.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.angelabiorhythm.BioRhythm;
import com.health.angelabiorhythm.R;
import com.health.angelabiorhythm.utils.BioUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BioAdapter extends BaseAdapter {
	SimpleDateFormat sdf;
	/**
	 * Holds the value for the row drawn last and is recomputed on every getView call.
	 */
	private long numDay;
	private Activity activity;
	private ArrayList<BioRhythm> data;
	/**
	 * Static, so each new adapter replaces the inflater that earlier adapters used.
	 */
	private static LayoutInflater inflater = null;

	public BioAdapter(Activity act, ArrayList<BioRhythm> d) {
		activity = act;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public BioRhythm getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position serves as the row id, so ids shift when the list contents change.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) vi = inflater.inflate(R.layout.item_user, null);
		TextView txtName = (TextView) vi.findViewById(R.id.user_name);
		TextView txtBirth = (TextView) vi.findViewById(R.id.user_birth);
		BioRhythm bio = getItem(position);
		long timebirth = bio.getBirth();
		long timemilli = System.currentTimeMillis();
		// BioUtils.getDay counts whole local days from the birth date to today, so a birth date
		// later than today gives a negative count.
		numDay = BioUtils.getDay(timebirth, timemilli);
		String dateStr = DateFormat.format("dd/MM/yyyy", new Date(timebirth)).toString();
		txtName.setText(bio.getName() + " ( " + numDay + " days )");
		txtBirth.setText(dateStr);
		Log.d("TAG ADAPTER",
				"list adapter : name  : " + txtName.getText().toString());
		return vi;
	}
}
