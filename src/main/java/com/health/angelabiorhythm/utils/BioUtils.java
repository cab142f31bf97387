/*
 * Counts whole local days between two dates and draws a biorhythm chart of three sine curves on an
 * 882 by 438 bitmap. getBiorhythm gets the chart date's day number from getDay and turns it into
 * each curve's offset with getIndexPoint. It then draws the grid and the date labels, and finally
 * plots each curve through its offset. The horizontal scale is 29.4 pixels per day, with the chart
 * date at x 441 and a labelled grid line every three days.
 */
package com.health.angelabiorhythm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.FloatMath;

import com.health.angelabiorhythm.R;

import java.util.Calendar;

public class BioUtils {
	public static final String TRACKING_ID = "UA-XXXXXXXX-X";
	public static final String ACCOUNT_ID = "pub-XXXXXXXXXXXXXXXX";

	/**
	 * Month is zero-based, as in Calendar. Hour and minute are cleared, but seconds and
	 * milliseconds keep the current clock's values; getDay drops them when it truncates to
	 * midnight.
	 */
	public static long getTimeInMillis(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day, 0, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * A dateDesired of -1 never counts as a desired date, so now is always used.
	 */
	public static int getDay(long start, long now) {
		return getDay(start, now, -1);
	}

	/**
	 * A positive dateDesired replaces now. Both instants are set to local midnight and shifted by
	 * the zone's offset before dividing by the length of a day, so local dates are
	 * counted across summer time and before 1970. The result is negative when start is later.
	 */
	public static int getDay(long start, long now, long dateDesired) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateDesired > 0 ? dateDesired : now);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long lnow = (cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
		cal.setTimeInMillis(start);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long lstart = (cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
		// Both ends are truncated to midnight first, so a start at 23:00 yesterday and a now of
		// 00:30 today give 1.
		return (int) (lnow - lstart);
	}

	// Cycle lengths in days: 23 (type 0), 28 (type 1), 33 (otherwise)
	public static int[] getIndexPoint(int type, int d) {
		int typeDay = 0;
		if (type == 0) typeDay = 23;
		else if (type == 1) typeDay = 28;
		else typeDay = 33;
		// Returns {days since the last cycle start, -1} while that count is below 15, and
		// otherwise {days to the next start, 1}. For type 0 and d = 30, 30 % 23 = 7 gives {7, -1};
		// d = 40 leaves 17 and gives {6, 1}. A negative d keeps Java's negative remainder, so d =
		// -5 gives {-5, -1}.
		return d % typeDay < 15 ? new int[] { d % typeDay, -1 } : new int[] { typeDay - d % typeDay, 1 };
	}

	public static Bitmap getBiorhythm(Context context, long start, long now, long dateDesired, boolean isWallpaper) {
		// The chart date is dateDesired when it is positive, and otherwise now.
		int dayNow = getDay(start, dateDesired > 0 ? dateDesired : now);
		Bitmap bitmap = Bitmap.createBitmap(882, 438, Bitmap.Config.ARGB_8888);

		Canvas cv = new Canvas(bitmap);
		Paint myPaint = new Paint();
		myPaint.setStyle(android.graphics.Paint.Style.STROKE);
		myPaint.setStrokeWidth(1.0f);
		myPaint.setAntiAlias(true);
		myPaint.setColor(0x11FFFFFF);

		myPaint.setStyle(android.graphics.Paint.Style.STROKE);
		myPaint.setColor(context.getResources().getColor(R.color.color_blue));
		myPaint.setStrokeWidth(2.f);

		int[] physicalPoint = getIndexPoint(0, dayNow);
		int[] sensiblePoint = getIndexPoint(1, dayNow);
		int[] intellegencePoint = getIndexPoint(2, dayNow);

		// Counts the grid labels. It starts at -4, so the first label (i = 3) is 12 days before
		// the chart date. It rises by one after each label, giving offsets of -12, -9, -6 and -3,
		// then the centre, then +3 through +12.
		int day = -4;
		int monthTemp = 0;
		Time time = new Time();
		time.setToNow();

		FontMetrics fontMetrics = myPaint.getFontMetrics();
		float fontHeight = fontMetrics.descent + fontMetrics.ascent;
		float cy = 15 - fontHeight / 2;
		float mstroke = 44.1f;
		float step = 29.4f;
		myPaint.setColor(0x33FFFFFF);
		// y 195 is the zero line. 15 and 375 mark the peaks of a curve with amplitude 180, and 105
		// and 285 mark the halfway levels.
		cv.drawLine(0, 195, 882, 195, myPaint);
		myPaint.setColor(context.getResources().getColor(R.color.graph_grid_color));
		cv.drawLine(0, 15, 882, 15, myPaint);
		cv.drawLine(0, 105, 882, 105, myPaint);
		cv.drawLine(0, 285, 882, 285, myPaint);
		cv.drawLine(0, 375, 882, 375, myPaint);

		// Thirty columns of 29.4 pixels each. Every third column gets a vertical line, one per
		// three days, and i = 15 lands on the centre at x 441.
		for (int i = 1; i <= 30; i++) {
			if (i % 3 == 0) {
				if (i == 15) {
					myPaint.setAntiAlias(false);
					myPaint.setStyle(android.graphics.Paint.Style.STROKE);
					myPaint.setColor(0x33FFFFFF);
					cv.drawLine(step * i, 15, step * i, 375, myPaint);
					myPaint.setTextSize(28.f);
					myPaint.setStyle(android.graphics.Paint.Style.FILL);
					myPaint.setAntiAlias(true);
					myPaint.setTextAlign(Align.CENTER);
					myPaint.setColor(context.getResources().getColor(R.color.font_color));
					int year = 0;
					int month = 0;
					int day2 = 0;

					// With a desired date, the centre label reads "Today" only when that date
					// falls on the current calendar day. Otherwise it shows month.day, with the
					// month made one-based.
					if (dateDesired > 0) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(System.currentTimeMillis());
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						year = cal.get(Calendar.YEAR);
						month = cal.get(Calendar.MONTH);
						day2 = cal.get(Calendar.DAY_OF_MONTH);

						cal.setTimeInMillis(dateDesired);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);

						int year2 = cal.get(Calendar.YEAR);
						int month2 = cal.get(Calendar.MONTH);
						int day3 = cal.get(Calendar.DAY_OF_MONTH);

						if (isWallpaper) myPaint.setColor(Color.WHITE);
						else myPaint.setColor(context.getResources().getColor(
								R.color.font_color));
						if (year == year2 && month == month2 && day2 == day3)
								cv.drawText("Today", mstroke + step * i - 44, 415, myPaint);
						else cv.drawText(
								String.format("%d.%d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
								mstroke + step * i - 44, 415, myPaint);
					}
					else {
						if (isWallpaper) myPaint.setColor(Color.WHITE);
						else myPaint.setColor(context.getResources().getColor(
								R.color.font_color));
						cv.drawText("Today", mstroke + step * i - 44, 415, myPaint);

					}
					day++;
				}
				else {
					myPaint.setStyle(android.graphics.Paint.Style.STROKE);
					myPaint.setAntiAlias(false);
					myPaint.setColor(context.getResources().getColor(R.color.graph_grid_color));
					cv.drawLine(step * i, 15, step * i, 375, myPaint);
					// i = 30 is the right edge at x 882, so it gets a line but no label, and day
					// is not advanced.
					if (i != 30) {
						myPaint.setAntiAlias(true);
						myPaint.setTextSize(28.f);
						myPaint.setStyle(android.graphics.Paint.Style.FILL);
						myPaint.setTextAlign(Align.CENTER);
						myPaint.setColor(context.getResources().getColor(R.color.font_color));
						if (dateDesired > 0) {
							time.set(dateDesired);
						}
						else time.setToNow();

						// Moves the chart date by three days per label. normalize rolls a day of
						// month below 1, or past the month's end, into the neighbouring month; for
						// example, day 2 minus 12 becomes a date in the previous month.
						time.monthDay = time.monthDay + (day * 3);
						time.normalize(true);
						if (isWallpaper) myPaint.setColor(Color.WHITE);
						else myPaint.setColor(context.getResources().getColor(
								R.color.font_color));
						// The first label always shows month.day. Later labels add the month only
						// when it differs from the previous label's month.
						if (i == 3) {
							monthTemp = time.month;
							cv.drawText(String.format("%d.%d", time.month + 1, time.monthDay), mstroke + step * i
									- 44, 415, myPaint);
						}
						else {
							if (monthTemp != time.month) {
								cv.drawText(String.format("%d.%d", time.month + 1, time.monthDay), mstroke + step * i
										- 44, 415, myPaint);
							}
							else {
								cv.drawText(String.format("%d", time.monthDay), mstroke + step * i - 44, 415,
										myPaint);
							}
							monthTemp = time.month;
						}
						day++;
					}
				}
			}
		}

		myPaint.setStrokeWidth(3);
		myPaint.setAntiAlias(true);
		myPaint.setColor(context.getResources().getColor(R.color.color_blue));
		// m is chosen so that one sine period matches one cycle at 29.4 pixels per day. The period
		// is 4π / m pixels, here about 677.4 pixels, or 23.0 days; 0.01525 gives about 28.0 days
		// and 0.01295 about 33.0 days.
		double m = 0.01855;
		// Places the rising zero crossing at the cycle start. For example, {7, -1} gives
		// (int)(-205.8) = -205, which puts the crossing at x 236, seven days left of the centre.
		int pointX = (int) (step * (physicalPoint[1] * physicalPoint[0])) + 441;
		// Plots one point per pixel column to the right of the crossing, and the next loop plots
		// to the left. Together they span about 2000 columns, and points beyond the 882-pixel
		// width fall outside the bitmap.
		for (int i = 0; i <= 1000; i++, pointX++) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);
		}
		pointX = (int) (step * (physicalPoint[1] * physicalPoint[0])) + 441;
		// Negative i gives negative sine values, so the curve continues below the zero line before
		// the crossing.
		for (int i = 0; i > -1000; i--, pointX--) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);

		}
		// The same two-way plot follows for the 28-day cycle in green, then for the 33-day cycle
		// in red.
		myPaint.setColor(context.getResources().getColor(R.color.color_green));
		m = 0.01525;
		pointX = (int) (step * (sensiblePoint[1] * sensiblePoint[0])) + 441;
		for (int i = 0; i <= 1000; i++, pointX++) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);

		}
		pointX = (int) (step * (sensiblePoint[1] * sensiblePoint[0])) + 441;
		for (int i = 0; i > -1000; i--, pointX--) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);
		}
		myPaint.setColor(context.getResources().getColor(R.color.color_red));
		m = 0.01295;
		pointX = (int) (step * (intellegencePoint[1] * intellegencePoint[0])) + 441;

		for (int i = 0; i <= 1000; i++, pointX++) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);
		}
		pointX = (int) (step * (intellegencePoint[1] * intellegencePoint[0])) + 441;
		for (int i = 0; i > -1000; i--, pointX--) {
			float x = (float) (0.5 * (m * i));
			float y = FloatMath.sin(x);
			float c = 180 * y;
			cv.drawPoint(pointX, 195 - c, myPaint);

		}

		return bitmap;
	}
}
