/*
 * A SurfaceView that hosts one static map engine (TMTalMap) shared by every instance, paints it
 * and forwards key and touch input to it. Each constructor creates the engine only if none exists,
 * gives it the display density, sets a zoom scale from the screen's shorter side, and registers
 * for surface callbacks when UseSurface is true. In surface mode a background thread draws one
 * frame per permit on the semaphore lock, and onDraw, DestroyTalMap and surfaceDestroyed release
 * permits to wake it; otherwise onDraw paints directly. Engine update callbacks call
 * postInvalidate only while the window is visible, which leads back into onDraw.
 */
package com.sk.gis.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.Semaphore;

public class SKBaseMapView extends SurfaceView implements TMTalMap.EventListener, SurfaceHolder.Callback {
	//****************************************************************************
	//****************************************************************************
	// 임시
	static public final int mTalMapType = 1;
	/**
	 * Starts as INVISIBLE, so OnNeedUpdate ignores redraw requests until onWindowVisibilityChanged
	 * reports VISIBLE.
	 */
	protected int mVisibility = View.INVISIBLE;
	//****************************************************************************
	//****************************************************************************
	public static final String TAG = "SKBaseMapView";
	//****************************************************************************
	//****************************************************************************
	// 맵 엔진 관련
	protected String mRootPath;

	/**
	 * Static, so later views reuse the engine made by the first one; DestroyTalMap sets it back to
	 * null so the next constructor makes a new one.
	 */
	static public TMTalMap mTalMap;
	/**
	 * Overwritten by every constructor with the current display's densityDpi.
	 */
	static private int mDPI = 96;
	//****************************************************************************
	//****************************************************************************

	class SKMapSurfaceViewThread extends Thread {

		private SurfaceHolder surfaceholder;
		private boolean running = false;

		private SKBaseMapView customview;

		public SKMapSurfaceViewThread(SurfaceHolder surfaceHolder, SKBaseMapView CustomView) {

			surfaceholder = surfaceHolder;
			customview = CustomView;
		}

		public void setRunning(boolean run) { running = run; }

		/**
		 * Draws a frame, then blocks on lock until a permit arrives, and repeats until running is
		 * cleared.
		 */
		@Override
		public void run() {

			// Read once when the thread starts; after one negative result from onDrawSurface the
			// thread uses the canvas path for the rest of its life.
			boolean can_nw = mTalMap != null && mTalMap.CanUseNativeWindow();
			while (running == true) {

				if(can_nw == true) {
					Surface s = surfaceholder.getSurface();
					if(customview.onDrawSurface(s) < 0) {
						// 네이티브 윈도우 사용 실패 시 캔버스 방식으로 바로 다시 그린다
						can_nw = false;
						// Skipping the acquire below makes the canvas path draw the same frame at
						// once, without waiting for a new permit.
						continue;
					}
				}
				else {
					Canvas c = null;
					// lockCanvas can return null, for example when the surface is not ready; then
					// nothing is drawn and the thread still waits for the next permit.
					c = surfaceholder.lockCanvas();
					if (c != null) {
						try {
							customview.onDrawCanvas(c);
						} finally {
							if (c != null) {
								surfaceholder.unlockCanvasAndPost(c);
							}
						}
					}
				}
				try {
					// Each release() grants one more frame; permits add up, so three releases
					// before the thread waits give three frames.
					customview.lock.acquire();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected boolean useSurface = true;


	protected SKMapSurfaceViewThread sv = null;
	/**
	 * Starts with zero permits, so the render thread sleeps after its first frame until something
	 * releases it.
	 */
	protected Semaphore lock = new Semaphore(0);

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made for each created surface; the previous one was joined in
		// surfaceDestroyed.
		sv = new SKMapSurfaceViewThread(getHolder(), this);
		sv.setRunning(true);
		sv.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// running is cleared before the release so that, once acquire returns, the loop test fails
		// and the thread ends; the join is retried if interrupted.
		sv.setRunning(false);
		while (retry) {
			try {
				lock.release();
				sv.join();
				retry = false;
			} catch (InterruptedException e) {
				// 나중에 강제 종료 부분 확인
			}
		}
	}

	/**
	 * Synchronized like onDrawCanvas and onDrawSurface, so the engine cannot be destroyed during a
	 * paint; the release wakes the thread, which then finds no engine and paints nothing.
	 */
	public synchronized void DestroyTalMap() {
		if(mTalMap != null) {
			mTalMap.Destroy();
			mTalMap = null;
		}
		lock.release();
	}

	public boolean TalMapLC(int Command, Context hContext, String FilePath, String ClientID, String ServiceID, String MapVersion, String EngineVersion) {
		if(mTalMap != null)
			return mTalMap.TalMapLC(Command, hContext, FilePath, ClientID, ServiceID, MapVersion, EngineVersion);
		return false;
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the view, and touch handling runs there later.
	 */
	private Handler ___MsgHandler = new	Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 1 :
				{
					// msg.obj is the copy made with MotionEvent.obtain in onTouchEvent.
					DoTouchEvent((MotionEvent)msg.obj);
					break;
				}
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	public SKBaseMapView(Activity context, AttributeSet attrs, String RootPath, boolean UseSurface) {
		super(context, attrs);

		boolean NewMap = false;
		// TalMapEngine Create(위치 변경가능)
		setFocusable(true);
		if(mTalMap == null ) {
			// NewMap records that this view made the engine, and is passed to SetView below.
			mTalMap = new TMTalMap(TMTalMap.DrawingMode.GDI, RootPath);
			mRootPath = mTalMap.GetCtrlMan().GetDefaultPath();
			NewMap = true;
		}

		DisplayMetrics display = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(display);
		mDPI = display.densityDpi;
		// Passes the screen density into the engine's control manager.
		mTalMap.GetCtrlMan().SetValue(-1728053247, 1, mDPI);

		mTalMap.SetView(this, NewMap);

		// The zoom scale is the shorter screen side divided by 480; a 1080x1920 portrait screen
		// gives 1080/480 = 2.25.
		if(display.heightPixels > display.widthPixels)
			mTalMap.GetCtrlMan().GetControlState().SetZoomScale(display.widthPixels/480.0);
		else
			mTalMap.GetCtrlMan().GetControlState().SetZoomScale(display.heightPixels/480.0);

		useSurface = UseSurface;
		if(useSurface == true) {
			getHolder().addCallback(this);
		}

		// A SurfaceView does not call onDraw by default; without this, the surface thread would
		// never receive permits from onDraw.
		setWillNotDraw(false);
	}
	
	public SKBaseMapView(Activity context, String RootPath, boolean UseSurface) {
		super(context);

		boolean NewMap = false;
		// TalMapEngine Create(위치 변경가능)
		setFocusable(true);
		if(mTalMap == null ) {
			mTalMap = new TMTalMap(TMTalMap.DrawingMode.GDI, RootPath);
			mRootPath = mTalMap.GetCtrlMan().GetDefaultPath();
			NewMap = true;
			// Only a newly made engine is checked; its GetValue(4, 0) must return 1.
			int	nValue = mTalMap.GetValue(4, 0);
			if(nValue != 1) {
				Log.e(TAG, "Map Engine이 다릅니다. $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
				// 여기서 Destroy하면 안된다.
				mTalMap = null;
				// Returns with no engine, no surface callback and willNotDraw unchanged; every
				// later handler sees mTalMap null and does nothing.
				return;
			}
		}

		DisplayMetrics display = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(display);
		mDPI = display.densityDpi;
		mTalMap.GetCtrlMan().SetValue(-1728053247, 1, mDPI);

		mTalMap.SetView(this, NewMap);

		if(display.heightPixels > display.widthPixels)
			mTalMap.GetCtrlMan().GetControlState().SetZoomScale(display.widthPixels/480.0);
		else
			mTalMap.GetCtrlMan().GetControlState().SetZoomScale(display.heightPixels/480.0);

		useSurface = UseSurface;
		if(useSurface == true) {
			getHolder().addCallback(this);
		}

		setWillNotDraw(false);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// In surface mode the canvas passed here is not used; the call only wakes the render
		// thread.
		if(useSurface == true)
			lock.release();
		else
			onDrawCanvas(canvas);
	}
	
	/**
	 * Paints only the area inside the canvas's clip bounds; returns 0 when there is no engine.
	 */
	protected synchronized int onDrawCanvas(Canvas canvas) {
		if(mTalMap == null)
			return 0;
		Rect outRect = new Rect();
		canvas.getClipBounds( outRect );
		return mTalMap.Paint(this, canvas, outRect);
	}

	protected synchronized int onDrawSurface(Surface surface) {
		if(mTalMap == null)
			return 0;

		Rect outRect = new Rect();

		// The paint rectangle is fixed at these constants and does not follow the view's size.
		outRect.left = 0;
		outRect.right = 5012;
		outRect.top = 0;
		outRect.bottom = 5012;

		return mTalMap.Paint(this, surface, outRect);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		TMNative.DebugLog(TAG, "OnSizeChanged : W["+w+"], H["+h+"]");
		// Keeps the engine's view size equal to the view's new width and height.
		if(mTalMap != null)
			mTalMap.Resize(w, h);
	}

	//**********************************************
	//**********************************************
	// 키이벤트 관련
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TMNative.DebugLog(TAG, "OnKeyDown ["+keyCode+"]");
		if(mTalMap == null)
			return super.onKeyDown(keyCode, event);
		// Each D-pad key moves the centre by 100 engine units: LEFT subtracts 100 from lon, UP
		// adds 100 to lat.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP :
			case KeyEvent.KEYCODE_DPAD_DOWN :
			case KeyEvent.KEYCODE_DPAD_LEFT :
			case KeyEvent.KEYCODE_DPAD_RIGHT :
			{
				TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
				TMMapPos cpos = ctrlstate.GetLLCenter();
				if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					ctrlstate.SetLLCenter(cpos.lon-100, cpos.lat);
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					ctrlstate.SetLLCenter(cpos.lon+100, cpos.lat);
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					ctrlstate.SetLLCenter(cpos.lon, cpos.lat+100);
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					ctrlstate.SetLLCenter(cpos.lon, cpos.lat-100);
				}
				break;
			}
		}
		// Always calls super, so this method never consumes the key itself.
		return super.onKeyDown(keyCode, event);
	}
	
	//**********************************************
	//**********************************************
	// 터치 이벤트 관련
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean	rval = true;

		// The event is copied because the framework may recycle the original after dispatch;
		// handling is deferred to the handler, and true is returned at once.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = android.view.MotionEvent.obtain(event);
		___MsgHandler.sendMessage(msg);
	
		return rval;
	}

	/**
	 * Returns false for actions it does not map; a multi-touch event uses only the first two
	 * pointers.
	 */
	public boolean DoTouchEvent(android.view.MotionEvent event) {
		if(mTalMap == null)
			return false;
		boolean rval = true;
		if(event.getPointerCount() > 1) {
			int etype = -1;
			String debuginfo = "MultiTouch : "+event.getAction();

			// Example: a second finger going down gives action 261 (pointer index 1 in the upper
			// bits) and so etype 0; a third finger gives 517, which falls to default and returns
			// false.
			switch(event.getAction()) {
				case 261 : // 0x105 : DOWN
				case 5 : // DOWN
					etype = 0;
					break;
				case 2 : // Move
					etype = 1;
					break;
				case 262 : // 0x106 : Up
				case 6 : // UP
					etype = 2;
					break;
				default :
					debuginfo = "MultiTouch : Unknown ["+event.getAction()+"]";
					break;
			}

			if(etype != -1) {
				TMPoint[] plist = new TMPoint[2];
				plist[0] = new TMPoint((int) event.getX(0), (int) event.getY(0));
				plist[1] = new TMPoint((int) event.getX(1), (int) event.getY(1));
				mTalMap.MultiTouch(etype, plist);
			}
			else {
				rval = false;
			}
		}
		else {
			switch(event.getAction()) {
				// A single pointer is passed to the engine as a mouse event with flags 1 and 0 at
				// the touch position.
				case android.view.MotionEvent.ACTION_DOWN :
					String debuginfo = "Down : "+(int)event.getX()+","+(int)event.getY();
					mTalMap.MouseDown(1, 0, (int)event.getX(), (int)event.getY());
					break;
				case android.view.MotionEvent.ACTION_UP :
					debuginfo = "Up : "+(int)event.getX()+","+(int)event.getY();
					mTalMap.MouseUp(1, 0, (int)event.getX(), (int)event.getY());
					break;
				case android.view.MotionEvent.ACTION_MOVE :
					debuginfo = "Move : "+(int)event.getX()+","+(int)event.getY();
					mTalMap.MouseMove(1, 0, (int)event.getX(), (int)event.getY());
					break;
				default :
					String ddd = "EType : "+event.getAction();
					rval = false;
					break;
			}
		}
		return rval;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// 이값이 다른 Visibility로 설정될때는 Callback의 지속적인 호출로 인한 부하를 감소해주도록 한다.
		mVisibility = visibility;
	}
	
	// *****************************
	// 주요함수
	public static void DebugLog(String Msg) {
		Log.i("SKBaseMap", Msg);
	}

	public static void ErrorLog(String Msg) {
		Log.e("TalMap", Msg);
	}

	public void OnCreate(TMTalMap TalMap) { }
	/**
	 * A null Rect redraws the whole view; otherwise only the given area is invalidated.
	 * postInvalidate may be called from a non-UI thread.
	 */
	public void OnNeedUpdate(int NUType, TMRect Rect) {
		if(mVisibility == View.VISIBLE) {
			if(Rect == null)
				postInvalidate();
			else{
				postInvalidate(Rect.left, Rect.top, 
						Rect.right, Rect.bottom);
			}
		}
	}
	/**
	 * The remaining listener callbacks are empty here; a subclass can override them.
	 */
	public void OnStateChange(TMObjectBase ObjectBase, int Code, int Value1, int Value2) { }
	public void OnMouseUp(TMObjectBase ObjectBase, int nFlag, int X, int Y) { }
	public void OnMouseDown(TMObjectBase ObjectBase, int nFlag, int X, int Y) { }
	public void OnMousePress(TMObjectBase ObjectBase, int nFlag, int X, int Y) { }
	public void OnClick(TMObjectBase ObjectBase, int nFlag, int X, int Y) { }
	public void OnDblClick(TMObjectBase ObjectBase, int nFlag, int X, int Y) { }
	public boolean OnTimerEvent(TMObjectBase Object, int Code) { return false; }
	public void OnPOI_Click(int POI_LID, int nFlag, int X, int Y) { }
	public void OnLayerObject_Click(int lobjectLID, int nFlag, int X, int Y) { }
	public void OnUI_Click(int UI_LID, int nFlag, int X, int Y) { }
	// *****************************

}
