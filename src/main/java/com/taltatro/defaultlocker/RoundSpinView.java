/*
 * Draws a lock-screen control: a centre button that can be dragged towards a ring of app
 * shortcuts. While idle, WaitStateFrameAnimation cycles guide frames on the UI thread every 200
 * ms. A press on its first frame switches to press mode, in which RingAnimation, running on
 * AnimationThread's looper, grows a ring from the centre and fades the shortcuts in. Dragging
 * keeps the button inside the inner circle and snaps it onto any shortcut in reach. Releasing on a
 * shortcut calls its selected(); otherwise the ring collapses and the idle frames resume. Touch,
 * drawing and animation steps share state under the view's monitor, and the host drives onResume,
 * onPause and onDestroy.
 */
package com.taltatro.defaultlocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class RoundSpinView extends View {

	/**
	 * 两个圆的中心坐标X
	 */
	private int mPointX = 0;
	/**
	 * 两个圆的中心坐标Y
	 */
	private int mPointY = 0;
	/**
	 * 内圆的半径
	 */
	private float mInnerCycleRadius = 0;
	/**
	 * 外圆的半径
	 */
	private float mOutterCycleRadius = 0;

	/**
	 * 快捷方式的画笔, 动画时改变其透明度
	 */
	private Paint mPaint = null;
	/**
	 * 所有的快捷方式
	 */
	private AppShortcut[] mShortcuts = null;
	/**
	 * 按钮按下去的位图
	 */
	private Bitmap mPressBit = null;
	/**
	 * 按下滑动时的背景图
	 */
	private Bitmap mSelectBgBit = null;

	/**
	 * 中心的白色按钮
	 */
	private AppShortcut mCenterStones = null;

	/**
	 * Idle animation drawn whenever no press is active; its first frame is also the only area
	 * where a press can start a gesture.
	 */
	private WaitStateFrameAnimation mWaitFrame = null;

	private Paint mCyclePaint = null;

	/**
	 * 缓存扩大的线的半径
	 */
	private float mTempCycle = 0;

	/**
	 * Shortcut the button is currently snapped to during a drag, or null; it is acted on at
	 * ACTION_UP.
	 */
	private AppShortcut mSelectedStone = null;

	private final RingAnimation mAnimationRunnable = new RingAnimation();

	/**
	 * True from an accepted press until release or cancel; onDraw uses it to choose between press
	 * drawing and idle drawing.
	 */
	private boolean isPressLock = false;

	/**
	 * Bound to AnimationThread's looper and assigned from that thread; onDestroy clears it.
	 */
	private Handler mAnimationHandler;

	public RoundSpinView(Context context, AppShortcut[] data, float centerRadius) {
		super(context);
		setDrawingCacheEnabled(true);
		// The animation handler is created on this thread's own looper, so it stays null until the
		// thread has run; RingAnimation checks for null before posting.
		mAnimationThread = new AnimationThread();
		mAnimationThread.start();
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		// The centre sits at half the width and a quarter of the height, raised 10 px on short
		// screens: 800 px tall gives 200, 480 px gives 110.
		if (mScreenHeight <= 480) {
			initCenter(mScreenWidth / 2, mScreenHeight / 2 / 2 - 10, centerRadius);
		} else {
			initCenter(mScreenWidth / 2, mScreenHeight / 2 / 2,
					centerRadius);
		}
		// Order matters: setStones reads mPaint and mInnerCycleRadius set by initCenter, and the
		// outer radius comes from the selection bitmap decoded there.
		setStones(data);
		initCycleStone();
		mOutterCycleRadius = mSelectBgBit.getWidth() / 2;
		mWaitFrame = new WaitStateFrameAnimation();
	}

	private void initCenter(int x, int y, float centerRadius) {
		mInnerCycleRadius = centerRadius;
		mPointX = x;
		mPointY = y;
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Style.STROKE);
		mPressBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_press);
		mSelectBgBit = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_selected);
		mCenterStones = new AppShortcut();
		mCenterStones.canComputePosition = false;
	}

	private void initCycleStone() {
		int width = getResources().getInteger(
				R.integer.lockscreen_circle_paint_width);
		mCyclePaint = new Paint();
		mCyclePaint.setColor(Color.WHITE);
		mCyclePaint.setStyle(Style.STROKE);
		mCyclePaint.setStrokeWidth(width);
		mCyclePaint.setAntiAlias(true);
		mCyclePaint.setAlpha(80);
		mCyclePaint.setShadowLayer(mInnerCycleRadius + 2, 1, 1, 0x15000000);

	}

	private void setStones(AppShortcut[] stones) {
		mShortcuts = stones;

		for (AppShortcut bigStone : stones) {
			// Every shortcut shares mPaint, so the alpha RingAnimation sets on it applies to all
			// of them at once.
			bigStone.paint = mPaint;
			bigStone.computePosition((int) mInnerCycleRadius);
		}
	}

	@Override
	public synchronized boolean dispatchTouchEvent(MotionEvent event) {
		// Offsets are relative to the circle centre, the same origin onDraw translates to.
		float deltaX = event.getX() - mPointX;
		float deltaY = event.getY() - mPointY;
		float distance = 0;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Only a press on the first idle frame starts a gesture; returning false from
			// ACTION_DOWN means the rest of that gesture is not delivered to this view.
			isPressLock = mWaitFrame.isInStartRect(deltaX, deltaY);
			if (isPressLock) {
				mWaitFrame.removeAnimationFrame();
				mSelectedStone = null;
				// Grows the ring from 0 to the inner radius while the shortcuts fade in.
				mAnimationRunnable.start(mInnerCycleRadius, 0);
				mCenterStones.x = 0;
				mCenterStones.y = 0;
				mCenterStones.bitmap = mPressBit;
				postInvalidate();
			}
			return isPressLock;
		case MotionEvent.ACTION_MOVE:

			distance = distance(deltaX, deltaY, 0, 0);
			if (distance < mInnerCycleRadius) {
				if (null != mSelectedStone) {
					mSelectedStone = null;
				}
				mCenterStones.bitmap = mPressBit;
				mCenterStones.x = deltaX;
				mCenterStones.y = deltaY;
			} else {
				// 超出内圆时把按钮限制在内圆边上, 并检查是否靠近某个快捷方式
				mCenterStones.x = mInnerCycleRadius * deltaX / distance;
				mCenterStones.y = mInnerCycleRadius * deltaY / distance;

				// Clamping example with inner radius 100: an offset of (300, 400) lies 500 away
				// and becomes (60, 80). The selection is rebuilt on every move, and the first
				// shortcut in array order that is in reach wins.
				mSelectedStone = null;
				mCenterStones.bitmap = mPressBit;
				boolean isSelected = false;
				for (AppShortcut bigStone : mShortcuts) {
					isSelected = checkIfSelected(bigStone);
					if (isSelected) {
						mCenterStones.bitmap = mSelectBgBit;
						mSelectedStone = bigStone;
						break;
					}
				}
			}

			postInvalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// Releasing on a shortcut triggers it. Otherwise, or when the gesture is cancelled, the
			// ring collapses and the idle animation restarts.
			if (null != mSelectedStone && event.getAction() == MotionEvent.ACTION_UP) {
				mSelectedStone.selected();
			} else {
				mAnimationRunnable.start(0, mInnerCycleRadius);
				mWaitFrame.postAnimationFrame();
			}
			isPressLock = false;
			return true;
		default:
			return true;
		}

	}
	/**
	 * Read once in the constructor. onMeasure ignores the measure specs and requests the full
	 * width by half the height plus 10, so an 800 px screen gives 410.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = mScreenWidth;
		int height = mScreenHeight;

		setMeasuredDimension(width, height / 2+10);
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		// Shifts the origin to the circle centre so drawing uses the same offsets as touch
		// handling; the last line undoes the shift.
		canvas.translate(mPointX, mPointY);
		if (isPressLock) {

			canvas.drawCircle(0, 0, mTempCycle, mCyclePaint);
			mCenterStones.draw(canvas);
			for (AppShortcut bigStone : mShortcuts) {
				bigStone.draw(canvas);
			}
		} else {
			mWaitFrame.draw(canvas);
		}
		canvas.translate(-mPointX, -mPointY);
	}

	/**
	 * Measures from the clamped button to the shortcut. Within the outer radius plus 10 px, it
	 * also moves the button onto the shortcut as a side effect.
	 */
	private boolean checkIfSelected(AppShortcut bstone) {
		boolean isSelected = false;
		float distance = distance(bstone.x, bstone.y, mCenterStones.x,
				mCenterStones.y);

		if (distance < mOutterCycleRadius + 10) {
			mCenterStones.x = bstone.x;
			mCenterStones.y = bstone.y;
			isSelected = true;
		}
		return isSelected;
	}

	/**
	 * Moves the ring radius from a source to a target value on the animation thread. Each step
	 * derives the paint alpha and the shortcut positions from the current radius.
	 */
	private class RingAnimation implements Runnable {
		private final static int MAX_ANIMATION_TIME = 260;
		private float toTarget;
		private float fromSource;
		private long duringTime = MAX_ANIMATION_TIME;
		private long startTime = 0;
		private float distance = 0;

		public void start(float target, float source) {

			if (null != mAnimationHandler) {
				// Drops any running animation so a new start replaces it instead of running
				// alongside it.
				mAnimationHandler.removeCallbacks(this);
			}
			toTarget = target;
			fromSource = source;
			distance = toTarget - fromSource;
			if (distance == 0) {
				distance = 1;
			}
			// Duration scales with distance. With inner radius 100, going from 0 to 100 or back
			// takes 260 ms and from 0 to 50 takes 130 ms.
			duringTime = (long) (MAX_ANIMATION_TIME * Math.abs(distance) / mInnerCycleRadius);
			startTime = System.currentTimeMillis();
			if (null != mAnimationHandler) {
				mAnimationHandler.post(this);
			}
		}

		@Override
		public void run() {
			long elapsed = System.currentTimeMillis() - startTime;
			float radius = fromSource;
			if (elapsed < duringTime) {
				if (elapsed > 0) {
					// Linear progress, truncated to whole pixels: going from 0 to 100 over 260 ms
					// gives 50 at 130 ms.
					radius += (int) ((toTarget - fromSource) * elapsed / duringTime);
				}

				if (null != mAnimationHandler) {
					// Posted at the front of the queue so the next step runs at once; steps repeat
					// until the duration has passed.
					mAnimationHandler.postAtFrontOfQueue(this);
				}
			} else {
				// The final step lands exactly on the target, whatever the truncation left.
				radius = toTarget;
			}
			// Opacity follows the radius: with an inner radius of 100, a radius of 50 gives alpha
			// 127, and a radius of 100 gives 255.
			int alpha = (int) (255 * radius / mInnerCycleRadius);

			// Drawing and touch handling hold the view's lock, so they never see half a step.
			synchronized (RoundSpinView.this) {
				mPaint.setAlpha(alpha);
				mTempCycle = radius;
				for (AppShortcut st : mShortcuts) {
					// Shortcuts are placed at the outer radius plus the ring radius, so they move
					// outward as the ring grows.
					st.computePosition((int) (mOutterCycleRadius + radius));
				}
			}
			postInvalidate();
		}

	}

	/**
	 * Restarts the idle frames only when the view has a parent.
	 */
	public void onResume() {
		if (getParent() != null) {
			mWaitFrame.postAnimationFrame();
		}
	}

	public void onPause() {
		mWaitFrame.removeAnimationFrame();

	}

	/**
	 * Frees the bitmaps, stops the animation thread and releases every shortcut and frame, so it
	 * belongs at the very end of the view's life.
	 */
	public void onDestroy() {

		if (null != mPressBit) {
			mPressBit.recycle();
			mPressBit = null;
		}
		if (null != mSelectBgBit) {
			mSelectBgBit.recycle();
			mSelectBgBit = null;
		}

		if (null != mAnimationHandler) {
			// Pending ring steps are removed before the looper quits, which ends Looper.loop in
			// AnimationThread.
			mAnimationHandler.removeCallbacks(mAnimationRunnable);
			mAnimationHandler.getLooper().quit();
			mAnimationHandler = null;
		}
		try {
			mAnimationThread.interrupt();
		} catch (Exception e) {
		}
		if (null != mShortcuts) {
			for (AppShortcut temp : mShortcuts) {
				temp.release();
			}
		}

		if (null != mWaitFrame) {
			mWaitFrame.release();
		}

		if (null != mCenterStones) {
			mCenterStones.release();
		}

		if (null != mSelectedStone) {
			mSelectedStone.release();
		}

		System.gc();
	}

	/**
	 * Idle animation: five centre frames followed by twelve guide frames, stepped every 200 ms
	 * through the view's own post queue on the UI thread.
	 */
	public class WaitStateFrameAnimation {

		private final int ANIMATION_INTERVAL_TIME = 200;
		private int mCurrentFrame = 0;
		private int mCenterFrameCount = 0;
		private AppShortcut[] mGuideStones;

		private final Runnable mFrameTask = new Runnable() {

			@Override
			public void run() {
				if (null != mGuideStones && mGuideStones.length > 0) {
					// The index wraps over all 17 frames, and the task reposts itself to keep the
					// cycle running.
					mCurrentFrame++;
					mCurrentFrame = mCurrentFrame % mGuideStones.length;
					postInvalidate();
				}
				postAnimationFrame();
			}
		};

		public WaitStateFrameAnimation() {
			initGuider();
		}

		public void release() {
			for (AppShortcut st : mGuideStones) {
				st.release();
			}
		}

		private void initGuider() {
			System.gc();
			int[] centerFrames = {R.drawable.lockscreen_1, R.drawable.lockscreen_2, R.drawable.lockscreen_3, R.drawable.lockscreen_4, R.drawable.lockscreen_5};
			int[] guideFrames = {R.drawable.lockscreen_guide_1, R.drawable.lockscreen_guide_2, R.drawable.lockscreen_guide_3, R.drawable.lockscreen_guide_4, R.drawable.lockscreen_guide_5, R.drawable.lockscreen_guide_6, R.drawable.lockscreen_guide_7, R.drawable.lockscreen_guide_8, R.drawable.lockscreen_guide_9, R.drawable.lockscreen_guide_10, R.drawable.lockscreen_guide_11, R.drawable.lockscreen_guide_1};
			mCenterFrameCount = centerFrames.length;
			int allLength = mCenterFrameCount + guideFrames.length;
			mGuideStones = new AppShortcut[allLength];
			for (int i = 0; i < mCenterFrameCount; i++) {
				mGuideStones[i] = new AppShortcut();
				mGuideStones[i].bitmap = BitmapFactory.decodeResource(getResources(), centerFrames[i]);
			}
			// Guide frames sit below the centre: with a 100 px centre frame and a 40 px guide
			// frame, the guide frame's y is 50 + 20 = 70.
			int sy = mGuideStones[0].bitmap.getHeight() / 2;
			for (int i = mCenterFrameCount; i < allLength; i++) {
				mGuideStones[i] = new AppShortcut();
				mGuideStones[i].bitmap = BitmapFactory.decodeResource(getResources(), guideFrames[i - mCenterFrameCount]);
				mGuideStones[i].y = sy + mGuideStones[i].bitmap.getHeight() / 2;
			}
		}

		private void postAnimationFrame() {
			// Removing first keeps at most one frame task pending.
			removeCallbacks(mFrameTask);
			postDelayed(mFrameTask, ANIMATION_INTERVAL_TIME);
		}

		private void removeAnimationFrame() {
			removeCallbacks(mFrameTask);
			// Resets to frame 0 so the next idle cycle starts from the beginning.
			mCurrentFrame = 0;
		}

		public boolean isInStartRect(float x, float y) {
			return mGuideStones[0].isPressed(x, y);
		}

		public void draw(Canvas canvas) {
			if (null != mGuideStones) {
				// Frames 0 to 4 draw that centre frame with the first guide frame. Frames 5 to 16
				// draw centre frame 0 with that guide frame.
				if (mCurrentFrame < mCenterFrameCount) {
					mGuideStones[mCurrentFrame].draw(canvas);
					mGuideStones[mCenterFrameCount].draw(canvas);
				} else {
					mGuideStones[0].draw(canvas);
					mGuideStones[mCurrentFrame].draw(canvas);
				}
			}
		}

	}

	public interface OnSelectedListener {
		public void OnSelected(AppShortcut bigStone);
	}

	private final AnimationThread mAnimationThread;

	/**
	 * Prepares a looper, creates the animation handler on it and loops until onDestroy quits the
	 * looper.
	 */
	class AnimationThread extends Thread {
		public void run() {
			Looper.prepare();
			if (null == mAnimationHandler)
				mAnimationHandler = new Handler();
			Looper.loop();
		}
	}

}
