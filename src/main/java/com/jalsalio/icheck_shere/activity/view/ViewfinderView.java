/*
 * Draws the scanning overlay above the camera preview. It dims the area around the framing
 * rectangle from CameraManager, then draws either a translucent captured bitmap or, while the
 * network is up and scanning is not paused, blue corner marks, a moving scan line and dots for
 * candidate points. Points arrive from the decoder through addPossibleResult and are swapped out
 * by onDraw, which draws the newest batch large and the previous batch small. It then schedules
 * its own redraw about every 10 ms. setCameraManager must be called first, since onDraw returns
 * early without it.
 */
package com.jalsalio.icheck_shere.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.activity.camera.CameraManager;
import com.jalsalio.icheck_shere.utils.LoginState;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewfinderView extends View {

	private final String TAG = getClass().getSimpleName();
	private static final int[] alphaTable = new int[] { 0, 64, 128, 192, 255, 192, 128, 64 };
	/**
	 * Static, so the value from the most recently built view applies to every instance; it scales
	 * the corner length and the text size from dp to pixels.
	 */
	private static float density;

	/**
	 * 取景框扫描线Y轴坐标
	 */
	private int scanLineY;
	private int scanLineBottom;

	/**
	 * 绘制扫描框4个角的线的长度
	 */
	private int cornerLength;

	private CameraManager cameraManager;
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private final int resultPointColor;
	private int counter;
	/**
	 * Points collected since the last draw. addPossibleResult appends under this list's lock, and
	 * onDraw replaces the list with a fresh one each time it draws them.
	 */
	private List possibleResults;
	/**
	 * The batch drawn on the previous frame, shown again faintly; null when that frame had no new
	 * points.
	 */
	private List lastPossibleResults;

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		// Done on the first draw that has a frame rect, so the scan line starts at the frame's top
		// edge.
		if (!rectInitialized) {
			rectInitialized = true;
			scanLineY = frame.top;
			scanLineBottom = frame.bottom;
		}
		// 屏幕的宽度与高度具体的代表值
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		Log.i(TAG, "width" + width);
		Log.i(TAG, "height" + height);
		// 先画四个暗色的区域
		paint.setColor(resultBitmap != null ? R.drawable.student_named_scanning_bg : maskColor);
		// 参数依次为矩形的左、上、右、下坐标
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The mask is four strips: above, left of, right of and below the frame. The +1 keeps the
		// frame's right and bottom edges clear. For a 1080x1920 canvas and frame
		// (240,560)-(840,1160), the strips cover y 0-560, x 0-240, x 841-1080 and y 1161-1920.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		if (resultBitmap != null) {
			// 取景框有结果，不画角框和扫描线,画一个半透明的图像
			paint.setAlpha(160);
			// A null source rect scales the whole bitmap into the frame.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			// When offline or paused, nothing is drawn inside the frame and no redraw is
			// scheduled, so the animation stops until something else invalidates the view.
			if (NetworkUtils.isNetworkAvailable(getContext()) && !LoginState.isScanPaused) {// 扫描界面
				paint.setColor(getResources().getColor(R.color.common_title_blue));
				// 上左横线
				canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,frame.top + 10, paint);
				// 上左竖线
				canvas.drawRect(frame.left, frame.top, frame.left + 10,frame.top + cornerLength, paint);
				// 上右横线
				canvas.drawRect(frame.right - cornerLength, frame.top,frame.right, frame.top + 10, paint);
				// 上右竖线
				canvas.drawRect(frame.right - 10, frame.top, frame.right,frame.top + cornerLength, paint);
				// 下左横线
				canvas.drawRect(frame.left, frame.bottom - 10, frame.left+ cornerLength,frame.bottom, paint);
				// 下左竖线
				canvas.drawRect(frame.left, frame.bottom - cornerLength,(frame.left + 10),frame.bottom, paint);
				// 下右横线
				canvas.drawRect(frame.right - cornerLength, frame.bottom - 10,frame.right, frame.bottom, paint);
				// 下右竖线
				canvas.drawRect(frame.right - 10, frame.bottom - cornerLength,frame.right, frame.bottom, paint);
				// Moves 5 px per frame and wraps to the top at the bottom. A 600 px frame takes
				// 120 frames per sweep. The line itself is a 4 px bar inset 5 px from each side.
				scanLineY += 5;
				if (scanLineY >= frame.bottom) {
					scanLineY = frame.top;
				}
				canvas.drawRect(frame.left + 5, scanLineY - 2, frame.right - 5,scanLineY + 2, paint);
				// 修改显示结果文字颜色
				paint.setColor(Color.WHITE);
				paint.setTextSize(16.0f * density);
				paint.setAlpha(0x40);
				paint.setTypeface(Typeface.create("System", Typeface.BOLD));
				// Points are in preview coordinates, and these factors map them into the on-screen
				// frame. For a 600 px frame over a 480 px preview, scaleX is 1.25, so a point at
				// x=100 lands 125 px right of frame.left.
				float scaleX = frame.width() / (float) previewFrame.width();
				float scaleY = frame.height() / (float) previewFrame.height();

				// Local copies let the fields be swapped while the captured lists are still being
				// drawn.
				List currentPossible = possibleResults;
				List currentLast = lastPossibleResults;
				int frameLeft = frame.left;
				int frameTop = frame.top;
				if (currentPossible.isEmpty()) {
					lastPossibleResults = null;
				} else {
					// A new list is installed before drawing, so points added during this draw go
					// to the next batch instead of the one being iterated.
					possibleResults = new ArrayList(5);
					lastPossibleResults = currentPossible;
					paint.setAlpha(160);
					paint.setColor(resultPointColor);
					// Locks the same list object that addPossibleResult locks, so iterating cannot
					// overlap an add to this list.
					synchronized (currentPossible) {
						for (Iterator it = currentPossible.iterator(); it
								.hasNext();) {
							ResultPoint point = (ResultPoint) it.next();
							canvas.drawCircle(frameLeft
									+ (int) (point.getX() * scaleX), frameTop
									+ (int) (point.getY() * scaleY), 6.0f,
									paint);
						}
					}

				}
				// The previous batch is redrawn smaller and fainter, leaving a short trail behind
				// the newest points.
				if (currentLast != null) {
					paint.setAlpha(80);
					paint.setColor(resultPointColor);
					synchronized (currentLast) {
						for (Iterator it = currentLast.iterator(); it
								.hasNext();) {
							ResultPoint point = (ResultPoint) it.next();
							canvas.drawCircle(frameLeft
									+ (int) (point.getX() * scaleX), frameTop
									+ (int) (point.getY() * scaleY), 3.0f,
									paint);
						}
					}

				}

				// Request another update at the animation interval, but only
				// repaint the laser line,
				// not the entire viewfinder mask.
				postInvalidateDelayed(10L, frame.left - 6, frame.top - 6,
						frame.right + 6, frame.bottom + 6);
			} 
		}
	}

	/**
	 * 清除绘制的二维码图片
	 */
	public void clearResultBitmap() {
		// The field is cleared before the bitmap is recycled, so it stops pointing at the bitmap
		// first. invalidate then redraws the mask without the image.
		Bitmap bitmap = resultBitmap;
		resultBitmap = null;
		if (bitmap != null) {
			bitmap.recycle();
		}
		invalidate();
	}

	public void addPossibleResult(ResultPoint point) {
		List points = possibleResults;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			// Caps the buffer: past 20 points the oldest are dropped so the newest 10 remain. A
			// 21st point gives size 21, and subList(0, 11) is cleared.
			if (size > 20) {
				points.subList(0, size - 10).clear();
			}
		}
	}

	/**
	 * 扫描线位置是否已初始化
	 */
	boolean rectInitialized;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// 20dp 转成 px
		cornerLength = (int) (20.0f * density);
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		counter = 0;
		// Starts as an empty list so addPossibleResult can lock it and onDraw can test it before
		// any point arrives.
		possibleResults = new ArrayList(5);
		lastPossibleResults = null;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
}
