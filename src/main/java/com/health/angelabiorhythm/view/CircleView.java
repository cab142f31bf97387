/*
 * Draws a circular progress ring: a grey full disc, a coloured pie slice starting at the top whose
 * sweep is the value's share of the maximum, and an inner disc in the background colour that hides
 * the middle. Set the maximum before the value, because only setValue turns the ratio into an
 * angle and requests a redraw.
 */
package com.health.angelabiorhythm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.health.angelabiorhythm.R;

public class CircleView extends View {
    Paint mPaintArcBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mPaintArc = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mRect;
    RectF mRectCenterCircle;
    int mMax, mValue, mAngle;
    int mColor;
    int mPadding = 0;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int t) {
        super(context, attrs, t);
        mPaintArcBack.setColor(0xFF555555);
        mPaintArc.setColor(0xFFF16EAA);
        mPaintCircle.setColor(getResources().getColor(R.color.main_bg_color));
        mMax = 200;
        mValue = 100;
        mAngle = 180;
        mColor = 0xFFFF0000;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are worked out again at the next draw.
        mRect = null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds come from the size at the first draw after each size change.
        if (mRect == null) {
            mRect = new RectF(mPadding, mPadding, getWidth() - mPadding * 2,
                    getHeight() - mPadding * 2);
            // The inner disc is inset 10 px on each side, so a 10 px band of the arcs stays
            // visible.
            mRectCenterCircle = new RectF(mRect.left + 10, mRect.top + 10, mRect.right - 10,
                    mRect.bottom - 10);
        }
        mPaintArc.setColor(mColor);
        canvas.drawArc(mRect, 0, 360, true, mPaintArcBack);
        // A start of -90 puts the slice at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(mRect, -90, mAngle, true, mPaintArc);

        canvas.drawArc(mRectCenterCircle, 0, 360, true, mPaintCircle);
    }

    public void setColor(int newColor) {
        mColor = newColor;
        invalidate();
    }

    public void setMax(int newMax) {
        // Leaves mAngle unchanged and does not redraw.
        mMax = newMax;
    }

    public void setValue(int newValue) {
        this.mValue = newValue;
        // Float division keeps the fraction before truncation, e.g. value 50 of 200 gives 360 ×
        // 0.25 = 90 degrees.
        mAngle = (int) (360 * ((float) mValue / mMax));
        // A value above the maximum still updates the angle but triggers no redraw.
        if (mMax >= newValue)
            invalidate();
    }
}
