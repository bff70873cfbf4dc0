/*
 * Shows a map in a GLSurfaceView that drives one TMTalMap engine, held in a static field and
 * shared by every view of this class. The first initialisation creates the engine, drops it unless
 * it reports the OpenGL engine type, and gives it the screen DPI and a zoom scale. Each view then
 * installs a TalMapGLRenderer that draws only on request. The engine calls back through
 * TMTalMap.EventListener, and OnNeedUpdate requests a frame while the view is visible. Touch, key,
 * size and visibility events are turned into engine calls.
 */
package com.sk.gis.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.Semaphore;

public class SKBaseMapGLView extends GLSurfaceView implements TMTalMap.EventListener {
	/**
	 * Latest window visibility, read by OnNeedUpdate; it starts at 0, which equals View.VISIBLE.
	 */
	protected int mVisibility = 0;
	
	private TalMapGLRenderer mRenderer = null;
	// map engine type expected by this view (OpenGL)
	public static final int mTalMapType = 2;
	/**
	 * Static, so later views reuse the same engine; DestroyTalMap clears it for all of them.
	 */
	public static TMTalMap mTalMap = null;
	public static final String TAG = "SKBaseMapGLView";
	protected String mRootPath;
	private final Semaphore semaphore = new Semaphore(1);
	/**
	 * Stays at 96 until the first engine creation reads the real screen density; later views keep
	 * the value read then.
	 */
	private static int mDPI = 96;
	private boolean mCreated = false;

	public SKBaseMapGLView(Activity context, AttributeSet attrs, String RootPath, boolean UseSurface) {
		super(context, attrs);
		SKBaseMapGLView_init(context, RootPath, UseSurface) ;
	}

	public SKBaseMapGLView(Activity context, String RootPath, boolean UseSurface) {
		super(context);
		SKBaseMapGLView_init(context, RootPath, UseSurface) ;
	}
	
	/**
	 * Only a call made while mTalMap is null builds and configures the engine. Later calls just
	 * add a renderer and hand this view to the existing engine with first_map false, so their
	 * mRootPath stays null.
	 */
	public void SKBaseMapGLView_init(Activity context, String RootPath, boolean UseSurface) {
		boolean first_map = false ;
		
		if (mTalMap == null) {
			first_map = true ;
			Log.i(TAG, "Create TalMap Instance");
			mTalMap = new TMTalMap(TMTalMap.DrawingMode.OPENGL, RootPath);
			mRootPath = mTalMap.GetCtrlMan().GetDefaultPath(); 
			
			// engine type query must report the OpenGL engine
			if(mTalMap.GetValue(4, 0) != 2) {
				Log.e(TAG, "Map Engine이 다릅니다. $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
				// After a mismatch the view is still built with a renderer, but it is never
				// attached to an engine.
				mTalMap = null ;
			}	
			
			if (mTalMap != null) {
			DisplayMetrics dispMatric = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dispMatric) ;
			mDPI = (int)dispMatric.densityDpi;
			
			// pass the screen DPI to the map engine
			mTalMap.GetCtrlMan().SetValue(-1728053247, 1, mDPI);
			
			// For example, a 320 dpi screen gets zoom scale 2 and a 240 dpi screen gets 1.5.
			if(mDPI > 250) mTalMap.GetCtrlMan().GetControlState().SetZoomScale(2);
			else mTalMap.GetCtrlMan().GetControlState().SetZoomScale(1.5);
			}
}
		
		setDebugFlags (DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
		mRenderer = new TalMapGLRenderer(this);
		setRenderer(mRenderer);
		// Frames are drawn only after requestRender, which OnNeedUpdate and
		// onWindowVisibilityChanged call.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		if (mTalMap != null) mTalMap.SetView(this, first_map);
		
		// Until this is set, OnNeedUpdate ignores engine update requests.
		mCreated = true ;
	}
	
	/**
	 * Holds the semaphore while destroying so it does not overlap other Lock/UnLock sections.
	 * Clearing the static field affects every view.
	 */
	public synchronized void DestroyTalMap() {
		Lock();
		DebugLog("MapView Destroy");

		if(mTalMap != null) {
			mTalMap.Destroy();
			mTalMap = null ;
		}
		
		UnLock();

	}
	
	public boolean TalMapLC(int Command, Context hContext, String FilePath, String ClientID, String ServiceID, String MapVersion, String EngineVersion) {
		if(mTalMap != null) return mTalMap.TalMapLC(Command, hContext, FilePath, ClientID, ServiceID, MapVersion, EngineVersion) ;
		else return false ;
	}

	/**
	 * Blocks until the single permit is free; each call should be paired with UnLock.
	 */
	public void Lock() {
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {

		}
	}

	public void UnLock() {
		semaphore.release();

	}
	
	public int GetDPI() { return mDPI; }

	public void OnCreate(TMTalMap mapobj) {
		Log.d("SKBaseMapGLView", "Hello");

	}

	public void OnStateChange(TMObjectBase ObjectBase, int StateCode,
			int OldState, int NewState) {

	}

	/**
	 * Updates that arrive while the window is hidden are dropped; a render is requested again when
	 * it becomes VISIBLE.
	 */
	public void OnNeedUpdate(int NUType, TMRect Dirty) {
		if(mVisibility == VISIBLE && mCreated) {
			requestRender();
		}

	}
	
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		Log.d("SKBaseMapGLView", "onAttachedToWindow()");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		mVisibility = visibility;
		if(visibility == GONE) {
			if(mTalMap != null) mTalMap.GetCtrlMan().SetValue(0x77000000, 1, null);	
		} else if(visibility == VISIBLE) {
			requestRender();
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.d("SKBaseMapGLView", "OnDraw");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(mTalMap != null) {
			// Sends the same engine command that onWindowVisibilityChanged sends with null when
			// the window becomes GONE, then resizes.
			mTalMap.GetCtrlMan().SetValue(0x77000000, 1, 0);
			mTalMap.Resize(w, h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Raw key codes 12 and 13 step the map level down and up. The D-pad moves the centre by 100
	 * units in lon or lat. The key is then always passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(mTalMap != null) {
			Log.d(TAG, "OnKeyDown [" + keyCode + "]");
			TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState() ;
			switch(keyCode) {
				case 12 :
					ctrlstate.SetLevel(ctrlstate.GetLevel() - 1); ;
					break;
				case 13 :
					ctrlstate.SetLevel(ctrlstate.GetLevel() + 1); ;
					break;
				case KeyEvent.KEYCODE_DPAD_UP :
				case KeyEvent.KEYCODE_DPAD_DOWN :
				case KeyEvent.KEYCODE_DPAD_LEFT :
				case KeyEvent.KEYCODE_DPAD_RIGHT :
					TMMapPos cpos = ctrlstate.GetLLCenter();
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ctrlstate.SetLLCenter(cpos.lon - 100, cpos.lat) ; 
					else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ctrlstate.SetLLCenter(cpos.lon + 100, cpos.lat) ; 
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) ctrlstate.SetLLCenter(cpos.lon, cpos.lat + 100) ;
					else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) ctrlstate.SetLLCenter(cpos.lon, cpos.lat - 100) ;
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reports every event as consumed, even when DoTouchEvent returns false for an action it does
	 * not handle.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rval = true ;
		DoTouchEvent(event);
		return rval ;
	}
	
	public boolean DoTouchEvent(MotionEvent event) {
		boolean rval = true;
		if(event.getPointerCount() > 1) {
			String EventStr ="MultiTouch : " + event.getAction();
			int Multi_Type = -1 ;
			
			// multi-touch types: 0 = down, 1 = change, 2 = up
			switch(event.getAction()) {
				
				case 2 :
					Multi_Type = 1 ;	
					break ;
				case (1 << 8) + 5 :
				case 5 :
					Multi_Type = 0 ;	
					break ;
				case (1 << 8) + 6:
				case 6 :
					Multi_Type = 2 ;
					break ;
				default :
					EventStr = "MultiTouch : Unknown [" + event.getAction() + "]";
			};
			
			if(Multi_Type != -1) {
				// Only the first two pointers are sent to the engine; any further fingers are
				// ignored.
				TMPoint[] dpoint = { new TMPoint((int)event.getX(0), (int)event.getY(0)), new TMPoint((int)event.getX(1), (int)event.getY(1))};
				
				final int t = Multi_Type;
				if(mTalMap != null) mTalMap.MultiTouch(t, dpoint);
			} else {
				rval = false ;
				
			}
		} else {
			// A single pointer becomes MouseDown, MouseUp or MouseMove with flags 1 and 0. Other
			// actions, such as cancel, return false without reaching the engine.
			int x = (int)event.getX();
			int y = (int)event.getY();
			String EventStr;
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					EventStr = "Down : " + (int)event.getX() + "," + (int)event.getY();
					
					if(mTalMap != null) mTalMap.MouseDown(1, 0, x, y);
					break ;
					
				case MotionEvent.ACTION_UP :
					EventStr = "Up : " + (int)event.getX() + "," + (int)event.getY();
					if(mTalMap != null) mTalMap.MouseUp(1, 0, x, y);
					break ;
					
				case MotionEvent.ACTION_MOVE :
					EventStr = "Move : " + (int)event.getX() + "," + (int)event.getY();
					if(mTalMap != null) mTalMap.MouseMove(1, 0, x, y);
					break ;

				default :
					EventStr = "EType : " + event.getAction();
					rval = false ;
			}
		}
		return rval ;
	}
	

	
	public static void DebugLog(String Msg) {
		Log.i(TAG, Msg);
	}

	public static void ErrorLog(String Msg) {
		Log.e(TAG, Msg);
	}
	
	/**
	 * This and the engine callbacks below take no action; the timer callback reports false.
	 */
	@Override
	public boolean OnTimerEvent(TMObjectBase ObjectBase, int TimerID) {
		return false;
	}
	
	@Override
	public void OnMouseUp(TMObjectBase ObjectBase, int nFlag, int Hor, int Ver) {
		
	}

	@Override
	public void OnMouseDown(TMObjectBase ObjectBase, int nFlag, int Hor,
			int Ver) {
		
	}

	@Override
	public void OnMousePress(TMObjectBase ObjectBase, int nFlag, int Hor,
			int Ver) {
		
	}

	@Override
	public void OnClick(TMObjectBase ObjectBase, int nFlag, int Hor, int Ver) {
		
	}

	@Override
	public void OnDblClick(TMObjectBase ObjectBase, int nFlag, int Hor,
			int Ver) {
		
	}

	
	@Override
	public void OnPOI_Click(int OID, int ID, int Hor, int Ver) {
		
	}

	@Override
	public void OnLayerObject_Click(int OID, int ID, int Hor, int Ver) {
		
	}
	
	@Override
	public void OnUI_Click(int OID, int ID, int Hor, int Ver) {
		
	}
	
}
