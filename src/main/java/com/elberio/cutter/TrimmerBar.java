/*
 * Draws a trim range over a video's duration and turns touches into listener calls. setRange
 * clamps the stored times so that 0 <= start <= end <= duration, and setCurrentPosition moves the
 * red playhead. xOf and msAt convert between milliseconds and x pixels along a track inset at both
 * ends. ACTION_DOWN picks a mode that lasts for the whole gesture, and move applies each event to
 * that mode and reports it. isOver is true only for the final up or cancel event.
 */
package com.elberio.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Trim range bar: a track with start and end handles and the playback position. Dragging near a
 * handle moves it, touching elsewhere seeks inside the range. Times are in milliseconds.
 */
public class TrimmerBar extends View {
	/**
	 * Gesture modes kept in dragging from ACTION_DOWN until the final up or cancel; NONE means no
	 * gesture is in progress.
	 */
	private static final int NONE = 0, START = 1, END = 2, SEEK = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private OnTrimChangeListener listener;
	private long startMs, endMs, durationMs, positionMs;
	private int dragging = NONE;

	public TrimmerBar(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		// The label size is 12 dp, converted to pixels by the screen density.
		paint.setTextSize(12 * density);
	}

	public void setOnTrimmerBarListener(OnTrimChangeListener listener) {
		this.listener = listener;
	}

	public void setRange(long start, long end, long duration) {
		durationMs = Math.max(0, duration);
		// The end is clamped first so that the start can then be bounded by it. For example, start
		// 5000, end 12000 and duration 10000 give end 10000 and start 5000, while start 8000 and
		// end 3000 give start 3000.
		endMs = Math.max(0, Math.min(end, durationMs));
		startMs = Math.max(0, Math.min(start, endMs));
		invalidate();
	}

	public void setCurrentPosition(long position) {
		// The value is stored as given; only a touch in SEEK mode clamps the position to the
		// range.
		positionMs = position;
		invalidate();
	}

	public static String formatDuration(int ms) {
		// Integer division drops the milliseconds. For example, 3725500 ms is 3725 s, which
		// formats as 1:02:05, and 65000 ms gives 01:05.
		int seconds = ms / 1000;
		int hours = seconds / 3600, minutes = seconds % 3600 / 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
	}

	// Track ends, inset by the handle radius
	private float left() {
		return 12 * density;
	}

	private float right() {
		return getWidth() - 12 * density;
	}

	private float xOf(long ms) {
		// A linear map from time to x. With no duration, every time sits at the left end, which
		// also avoids dividing by zero. For example, a width of 1000 px at density 2 gives a track
		// from 24 to 976, so 2500 of 10000 ms maps to 24 + 952 * 0.25 = 262.
		return durationMs <= 0 ? left() : left() + (right() - left()) * ms / durationMs;
	}

	private long msAt(float x) {
		// The inverse of xOf, clamped to the track, so a touch beyond either end gives 0 or the
		// full duration. Math.max(1f, ...) keeps the divisor positive when the view is narrower
		// than both insets.
		float ratio = Math.max(0f, Math.min(1f, (x - left()) / Math.max(1f, right() - left())));
		return (long) (ratio * durationMs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec. The height asks for 56 dp, but resolveSize yields
		// to an exact spec or a smaller at-most spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (56 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track sits at 35% of the height, which leaves the bottom of the view for the time
		// labels.
		float y = getHeight() * 0.35f, xs = xOf(startMs), xe = xOf(endMs), xp = xOf(positionMs);
		paint.setStrokeWidth(4 * density);
		paint.setColor(Color.GRAY);
		canvas.drawLine(left(), y, right(), y, paint);
		paint.setColor(0xFF2196F3);
		canvas.drawLine(xs, y, xe, y, paint);
		canvas.drawCircle(xs, y, 10 * density, paint);
		canvas.drawCircle(xe, y, 10 * density, paint);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(xp, y - 12 * density, xp, y + 12 * density, paint);
		// Range times under the track
		paint.setColor(Color.DKGRAY);
		float textY = getHeight() - 4 * density;
		canvas.drawText(formatDuration((int) startMs), left(), textY, paint);
		String end = formatDuration((int) endMs);
		// The end label is right-aligned by subtracting its measured width from the track's right
		// end.
		canvas.drawText(end, right() - paint.measureText(end), textY, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no duration there is nothing to map, so the touch is declined.
		if (durationMs <= 0) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float toStart = Math.abs(x - xOf(startMs)), toEnd = Math.abs(x - xOf(endMs));
				float slop = 24 * density;
				// The start handle is chosen when it is within the slop and at least as close as
				// the end, so overlapping handles pick the start. Otherwise the end is chosen if
				// it is within 24 dp, and any other touch seeks.
				if (toStart <= slop && toStart <= toEnd) {
					dragging = START;
				} else if (toEnd <= slop) {
					dragging = END;
				} else {
					dragging = SEEK;
				}
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture while a handle is
					// being dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				move(x, false);
				return true;
			case MotionEvent.ACTION_MOVE:
				move(x, false);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The last position is reported with isOver true before the mode is reset.
				move(x, true);
				dragging = NONE;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	// Applies the touch to the dragged handle (start < end) or seeks within the range
	private void move(float x, boolean isOver) {
		long ms = msAt(x);
		if (dragging == START) {
			// For example, dragging the start past an end of 4000 stops it at 3999.
			startMs = Math.max(0, Math.min(ms, endMs - 1));
			if (listener != null) {
				listener.onStartChanged(startMs, isOver);
			}
		} else if (dragging == END) {
			// The end stays at least 1 ms after the start and never passes the duration.
			endMs = Math.min(durationMs, Math.max(ms, startMs + 1));
			if (listener != null) {
				listener.onEndChanged(endMs, isOver);
			}
		} else if (dragging == SEEK) {
			// A seek is confined to the current trim range.
			positionMs = Math.max(startMs, Math.min(ms, endMs));
			if (listener != null) {
				listener.onSeek(positionMs, isOver);
			}
		}
		// Redraws in every mode, including NONE.
		invalidate();
	}
}
