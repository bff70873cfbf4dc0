/*
 * Scrolls itself horizontally across children laid side by side, each one view width wide.
 * onInterceptTouchEvent leaves taps to the children and claims a gesture once it drifts sideways
 * past the touch slop. onTouchEvent then drags the scroll and, on release, picks a page by fling
 * speed or by nearest page. snapToPage starts the Scroller, and computeScroll applies its
 * positions frame by frame. mCurrentPage is the last page snapped to and is what onLayout
 * restores.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager for the yellow-book start screen. Each child is one page as wide as the view
 * (page 0 the popular shortcuts, page 1 the user's own list); a swipe moves one page and the view
 * snaps to the page it lands on.
 */
public class SlideView extends ViewGroup {

	public interface ViewChangeListener {
		public void changePage(int pos);
	}

	/**
	 * A fling faster than this (pixels per second) turns the page even when the drag was short.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private ViewChangeListener mListener;
	private int mCurrentPage = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging = false;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewChangeListener(ViewChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Moves to the second page, the user's own list.
	 */
	public void showMyList() {
		snapToPage(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Keeps the current page in view when the width changes.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			// A down while a snap is still running is claimed at once, so the user can catch the
			// moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// The children keep taps; only a sideways drag is taken over.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Once this returns true the rest of the gesture goes to onTouchEvent. mLastMotionX still
		// holds the down position, so the first drag step covers the whole slop distance and the
		// page does not lag behind the finger.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// A finger moving left lowers x and raises the scroll, which brings the next page in;
			// with 2 pages 480 px wide the scroll is clamped to 0..480.
			int newX = (int) (getScrollX() + mLastMotionX - x);
			scrollTo(Math.max(0, Math.min(newX, maxScroll)), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling, which goes back one page.
			if (velocityX > SNAP_VELOCITY) {
				snapToPage(mCurrentPage - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToPage(mCurrentPage + 1);
			} else {
				int width = getWidth();
				// Nearest page: at width 480 a scroll of 300 gives (300 + 240) / 480 = 1, and a
				// scroll of 200 gives 0.
				snapToPage(width == 0 ? mCurrentPage : (getScrollX() + width / 2) / width);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		mCurrentPage = page;
		int delta = page * getWidth() - getScrollX();
		// The duration equals the distance in ms, so a full 480 px page takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		if (mListener != null) {
			mListener.changePage(page);
		}
	}
}
