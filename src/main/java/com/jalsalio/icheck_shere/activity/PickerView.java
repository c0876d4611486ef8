/*
 * Draws a vertical, wrap-around list of strings with the chosen entry centred and its neighbours
 * shrinking and fading with distance. Dragging moves scrollOffset. Once the offset passes half a
 * row, the backing list is rotated one step, so selectedIndex stays fixed while entries move under
 * it. On release a PickerTimerTask is scheduled every 10 ms on the view's Timer together with the
 * PickerHandler. Sizes come from onMeasure, and nothing is drawn until it has run.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PickerView extends View
{
	private Paint paint;
	private Timer timer;
	PickerTimerTask scrollTask;
	private int selectedIndex;
	private int viewWidth;
	private int viewHeight;
	private float textSizeMax = 70;
	private float textSizeMin = 70;
	private float alphaMax = 255;
	private float alphaMin = 100;
	/**
	 * Colour of the centre entry only; drawItems switches the paint colour away before drawing the
	 * neighbours.
	 */
	private int selectedColor = 0xD7AF4;
	private List items;
	/**
	 * Vertical displacement in pixels of the centre row. onScrollMove keeps it within half a row
	 * pitch (textSizeMin * 1.8) of zero.
	 */
	float scrollOffset = 0;
	private float lastTouchY;
	private OnStringSelectListener selectListener;
	private boolean measured = false;

	/**
	 * Passed to every PickerTimerTask created in onScrollEnd.
	 */
	Handler handler = new PickerHandler(this);

	public PickerView(Context context)
	{
		super(context);
		initPaint();
	}

	public PickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	/**
	 * Falls off with the square of the distance and is clamped at 0, so the sign of the distance
	 * does not matter. Example: maxDistance 100 and distance 50 give 1 - 0.25 = 0.75; distance 120
	 * gives 0.
	 */
	private float computeScale(float maxDistance, float currentDistance)
	{
		float scale = (float) (1f - Math.pow(currentDistance / maxDistance, 2));
		scale = scale < 0 ? 0 : scale;
		return scale;
	}

	/**
	 * Reports the centre entry, which must be a String, to the listener, and does nothing when no
	 * listener is set.
	 */
	final void notifySelected()
	{
		if (selectListener != null)
		{
			selectListener.onItemSelected((String) items.get(selectedIndex));
		}
	}

	private void drawItems(Canvas canvas)
	{
		// The scale drives both size and alpha between their limits. Example: viewHeight 480 gives
		// textSizeMax 120 and textSizeMin 100, so scale 0.75 gives size 115 and alpha 155 * 0.75 +
		// 100 = 216.
		float scale = computeScale(viewHeight / 4f, scrollOffset);
		float textSize = (textSizeMax - textSizeMin) * scale + textSizeMin;
		paint.setTextSize(textSize);
		paint.setAlpha((int) ((alphaMax - alphaMin) * scale + alphaMin));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Subtracting the midpoint of the font's top and bottom metrics centres the glyphs
		// vertically on y instead of letting them sit on it.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		Log.w("PickerView","mDataList.size" + items.size());
		canvas.drawText((String) items.get(selectedIndex), x, baseline, paint);
		if (items.size() != 1)
		{
			// Neighbours lose selectedColor; drawItem then sets only their size and alpha.
			paint.setColor(Color.TRANSPARENT);
			// At either end of the list one extra neighbour is drawn on the open side, and
			// drawItem fills it with the entry from the other end.
			if (selectedIndex == 0)
				drawItem(canvas, 1, -1);
			else if (selectedIndex == items.size() - 1)
				drawItem(canvas, 1, 1);
			for (int i = 1; selectedIndex - i >= 0; i++)
			{
				drawItem(canvas, i, -1);
			}
			for (int i = 1; selectedIndex + i < items.size(); i++)
			{
				drawItem(canvas, i, 1);
			}

		}

	}

	private void drawItem(Canvas canvas, int position, int direction)
	{
		// Rows sit textSizeMin * 1.8 apart, and the offset is added on the side it moves toward.
		// Example: textSizeMin 100, position 1, direction 1 and scrollOffset -20 give a distance
		// of 160.
		float distance = textSizeMin * 1.8f * position + direction * scrollOffset;
		float scale = computeScale(viewHeight / 4f, distance);
		float textSize = (textSizeMax - textSizeMin) * scale + textSizeMin;
		paint.setTextSize(textSize);
		paint.setAlpha((int) ((alphaMax - alphaMin) * scale + alphaMin));
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + direction * distance);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		if (selectedIndex == 0 && direction == -1)
		{
			canvas.drawText((String) items.get(items.size() - 1), x, baseline, paint);
		} else if (selectedIndex == items.size() - 1 && direction == 1)
		{
			canvas.drawText((String) items.get(0), x, baseline, paint);
		} else
		{
			canvas.drawText((String) items.get(selectedIndex + direction * position), x, baseline, paint);
		}
	}

	/**
	 * Moves the first entry to the end. setData keeps the caller's list by reference, so these
	 * rotations change that list too.
	 */
	private void rotateUp()
	{
		String temp = (String) items.get(0);
		items.remove(0);
		items.add(temp);
	}

	/**
	 * Moves the last entry to the front, the reverse of rotateUp.
	 */
	private void rotateDown()
	{
		String temp = (String) items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, temp);
	}

	private void initPaint()
	{
		timer = new Timer();
		items = new ArrayList();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Cancels a running scroll task so that a new drag starts from the current offset.
	 */
	public void onScrollStart(MotionEvent event)
	{
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	public void setData(List dataList, int selected)
	{
		this.items = dataList;
		this.selectedIndex = selected;

		invalidate();
	}



	public void onScrollMove(MotionEvent event)
	{
		scrollOffset += event.getY() - lastTouchY;
		// Example: with textSizeMin 100 the pitch is 180. An offset of 95 exceeds 90, so the list
		// rotates down and the offset becomes -85, which shows the same picture with a new centre
		// entry.
		if (scrollOffset > textSizeMin * 1.8f / 2)
		{
			rotateDown();
			scrollOffset -= textSizeMin * 1.8f;

		} else if (scrollOffset < -textSizeMin * 1.8f / 2)
		{
			rotateUp();
			scrollOffset += textSizeMin * 1.8f;
		}
		lastTouchY = event.getY();
		invalidate();
	}

	public void onScrollEnd(MotionEvent event)
	{
		// An offset this close to zero is snapped to 0 without starting a task.
		if (Math.abs(scrollOffset) < 0.0001)
		{
			scrollOffset = 0;
		} else
		{
			if (scrollTask != null)
			{
				scrollTask.cancel();
				scrollTask = null;
			}
			scrollTask = new PickerTimerTask(this, handler);
			timer.schedule(scrollTask, 0, 10);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The view leaves with its dialog, so its timer thread goes too.
		super.onDetachedFromWindow();
		// A cancelled Timer cannot schedule new tasks, so onScrollEnd must not run again on this
		// instance.
		timer.cancel();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (measured)
		{
			paint.setColor(selectedColor);
			drawItems(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Text sizes follow the measured height: 480 gives a maximum of 120 and a minimum of 100.
		textSizeMax = viewHeight / 4f;
		textSizeMin = textSizeMax / 1.2f;
		// Until this is set, onDraw paints nothing, because width and height would still be zero.
		measured = true;
		invalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				onScrollStart(event);
				break;
			case MotionEvent.ACTION_UP:
				onScrollEnd(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onScrollMove(event);
				break;
		}
		// Consuming every event keeps the MOVE and UP events of a gesture coming after DOWN. Other
		// actions are ignored.
		return true;

	}

	public void setOnSelectListener(OnStringSelectListener listener)
	{
		this.selectListener = listener;
	}

	public void setSelected(int index)
	{
		// Only changes the index; unlike setData it requests no redraw.
		this.selectedIndex = index;
	}


}
