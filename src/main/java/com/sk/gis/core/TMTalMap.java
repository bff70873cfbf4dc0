/*
 * Owns one native map engine and bridges it to an Android view. The constructor creates the
 * engine, registers the static OnTalMapEvent callback and starts a timer whose ticks reach the
 * engine through the main-thread Handler. SetView installs the view as the listener, and Resize
 * allocates the frame buffer. The Paint overloads draw through a JNI bitmap, a pixel array, a
 * Surface or OpenGL, depending on the compile version and drawing mode. The latest constructed
 * instance sits in a static field, so native callbacks reach only that one.
 */
package com.sk.gis.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

//-------------------------------------------------------------------------------
// TMTalMap
//-------------------------------------------------------------------------------

public class TMTalMap extends TMObjectState {

	public static final String TAG = "SKTalMap";
	// =======================================================================================
	// Enum
	// =======================================================================================
	public static enum DrawingMode {
		/**
		 * GDI makes Resize allocate a software frame buffer. With OPENGL no buffer is allocated,
		 * so the canvas Paint returns -1 and only PaintGL or the Surface path draws.
		 */
		GDI,
		OPENGL,
	}

	// =======================================================================================
	// Event Listener
	// =======================================================================================
	public interface EventListener {
		/**
		 * Implemented by the view given to SetView; OnCreate fires there when First is true and
		 * again on native event type 1.
		 */
		public void    OnCreate   (TMTalMap TalMap);
		public boolean OnTimerEvent(TMObjectBase Object, int ID);

		public void OnClick(TMObjectBase Object, int Type, int Code, int Param);
		public void OnDblClick(TMObjectBase Object, int Type, int Code, int Param);
		public void OnMouseDown(TMObjectBase Object, int Type, int Code, int Param);
		public void OnMouseUp(TMObjectBase Object, int Type, int Code, int Param);
		public void OnMousePress(TMObjectBase Object, int Type, int Code, int Param);
		public void OnStateChange(TMObjectBase Object, int Type, int Code, int Param);

		/**
		 * Called on the Handler's thread with the count from the native refresh event and either
		 * null or the dirty rectangle.
		 */
		public void    OnNeedUpdate(int Count, TMRect Rect);
		public void		OnUI_Click(int HandleID, int Type, int Code, int Param);

		public void OnPOI_Click(int HandleID, int Type, int Code, int Param);

		public void OnLayerObject_Click(int HandleID, int Type, int Code, int Param);
	}
	
	
	// =======================================================================================
	// Constructor
	// =======================================================================================
	TMTalMap(DrawingMode Mode, String RootPath) {
		super(0);
		mDrawingMode  = Mode;
		mRootPath     = RootPath;
		// The compile version decides which paint paths exist; see CanUseJNIBitmap and
		// CanUseNativeWindow.
		mCompileVersion = TMNative.TMJUtilityGetCompileVersion();
		// Stored statically because OnTalMapEvent is static and reaches the listener only through
		// this field.
		mThis = TMTalMap.this;
		
		InitTalMap(mRootPath);

		// The first tick comes after 2000 ms and then every 500 ms; the task only posts message 1,
		// so the engine call runs on the Handler's thread.
		mTimerSec = new Timer();
		mTimerSec.schedule(mTimerSecTask, 2000, 500);
	}

	protected void  InitTalMap(String RootPath) {
		// An empty RootPath falls back to SK/SKMap under external storage.
		if(RootPath.equalsIgnoreCase("")) {
			File ExternalPath = Environment.getExternalStorageDirectory(); 
			DebugLog(TAG, "ExternalPath : " + ExternalPath.getAbsolutePath());
			RootPath = ExternalPath.getAbsolutePath() + "/SK/SKMap";
		}
		
		DebugLog("Root Path : [" + RootPath + "]");
		// A zero handle means creation failed; the callback is then not registered, and methods
		// that check IsValid do nothing.
		hObject = TMNative.TMJTalMapCreate(RootPath);
		if(IsValid()) {
			// this 안에 있는 OnTalMapEvent 전용 함수를 구분하는 ID 값
			int sminfo = TMNative.TMJJUGetObjectMethodID("com/sk/gis/core/TMTalMap", "OnTalMapEvent", "(IIIIIIII)Z");
			SetCallBackEvent(sminfo);
			DebugLog(TAG, "Create SKMap OK ! ");
		}else {
			ErrorLog(TAG, "Create SKMap Fail !");
		}
	}

	/**
	 * Destroy can run twice, here and explicitly, because each resource is nulled or detached
	 * after release.
	 */
	@Override
	protected void finalize() throws Throwable {
		Destroy();
		super.finalize();
	}

	/**
	 * Releases in this order: queued Handler messages, the timer, the async data manager, the
	 * cache and then the engine. The handle is detached before TMJTalMapDestroy, so IsValid is
	 * already false while it is freed.
	 */
	public void  Destroy() {
		mMsgHandler.removeMessages(1);
		mMsgHandler.removeMessages(2);
		
		if(mTimerSecTask != null){
			mTimerSecTask.cancel();
			mTimerSecTask = null;
		}
		if(mTimerSec != null){
			mTimerSec.cancel();
			mTimerSec = null;
		}
		
		if(mAsyncDataMan != null) {
			mAsyncDataMan.Clear(); 
			mAsyncDataMan = null;
		}
		if(mTalMapCache != null) { mTalMapCache.Close(); mTalMapCache = null; }
		if(IsValid()) {
			int h = hObject;
			Detach();
			TMNative.TMJTalMapDestroy(h);
		}
		 
		Log.d(TAG, "Destory Talmap !");
	}

	// =======================================================================================
	// Compile Version Check
	// =======================================================================================
	protected  boolean        CanUseJNIBitmap  () { return (mCompileVersion >= 0x01000008); } 
	/**
	 * Compile version 0x01000008 or later paints into an Android Bitmap through JNI, and
	 * 0x01000009 or later can also paint into a Surface.
	 */
	public     boolean        CanUseNativeWindow() { return (mCompileVersion >= 0x01000009); }
	// =======================================================================================
	// Private Member Variable
	// =======================================================================================
	static private TMTalMap        mThis             = null;
	/**
	 * Set by SetView, which casts the view itself, so a view that does not implement EventListener
	 * throws ClassCastException there.
	 */
	private        EventListener   mListener         = null;
	
	private        DrawingMode     mDrawingMode      = DrawingMode.GDI;
	/**
	 * After a GDI Resize with mUseDrawStream set, one of these holds the frame: the bitmap when
	 * JNI bitmaps are supported, otherwise the int pixel array.
	 */
	private  Bitmap          mBitmap           = null;
	private  int[]           mPixels           = null;
	private  View            mOwnerView        = null;
	protected boolean         mUseDrawStream    = true;
	private  TMSize          mViewSize         = new TMSize();
	private  TMRect          mViewRect         = new TMRect();
	private  TMRect          mClipRect         = new TMRect();
	private  Paint           mPaint;

  /**
   * Reused for every generic native event; OnTalMapEvent rebinds it to each event's handle, so a
   * listener that keeps it sees it change.
   */
  private  TMObjectBase    mObjectBase       = new TMObjectBase();
	private  TMCtrlMan       mCtrlMan          = new TMCtrlMan();
  private  int             mCompileVersion   = 0;
	private  String          mRootPath;
	private  TMAsyncDataMan  mAsyncDataMan     = new TMAsyncDataMan(TMTalMap.this);
	/**
	 * Null until SetCachePath opens a cache; until then the cache helpers do nothing or return
	 * false or null.
	 */
	private  TalMapCache     mTalMapCache      = null;
	// =======================================================================================
	// Public Member Function
	// =======================================================================================
	
	public  boolean  SetView(View view, boolean First) {
		// Returns true only with a valid engine and a non-null view. mOwnerView is updated even
		// when the engine is invalid, but the listener changes only when the engine is valid.
		boolean rval = false;
		if(IsValid()) {
			if(view != null) {
				mListener = (EventListener)view; 
				if(First) mListener.OnCreate(TMTalMap.this);
				Log.i(TAG, "Set View ! ");
				rval = true;
			}else {
				mListener = null;
			}
		}
		mOwnerView = view;
		return rval;
	}

  public boolean  TalMapLC(int Command, Context hContext, String FilePath, String ClientID, String ServiceID, String MapVersion, String EngineVersion) {
		boolean bval = false;
		if(IsValid()) {
			bval = __TalMapLC(hObject, Command, hContext, FilePath, ClientID, ServiceID, MapVersion, EngineVersion);
		}
		return bval;
	}
	
	/**
	 * Static, so it works with any handle, and chosen by Command. For 913293847 the key text is
	 * read from FilePath and sent with ClientID as device ID, or with the Android ID when ClientID
	 * is empty. For 913293848 an empty key and the Android ID are sent. Any other command passes
	 * FilePath and ClientID through unchanged.
	 */
	public static boolean __TalMapLC(int hObject, int Command, Context hContext, String FilePath, String ClientID, String ServiceID, String MapVersion, String EngineVersion) {
		boolean bval = false;
		
		// LC 인증
		if(Command == 913293847) {
			String deviceId = Settings.System.getString(hContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(ClientID.equalsIgnoreCase("") == false) deviceId = ClientID;

			// 일단 파일에서 읽어오는 Code 임. => 소스가 노출되는것 방지하는게 좋다. 
			File kfile = new File(FilePath);
			if(kfile.exists() && kfile.isFile() && kfile.canRead()) {
				// 읽어들이기
				try {
					FileReader fr = new FileReader(kfile);
					BufferedReader br = new BufferedReader(fr);
					String ks = "";
					String tks;
					try {
						while((tks =br.readLine()) != null) {
							// Lines are joined with no separator; a file with at most one
							// character in total never reaches the native call.
							ks += tks;
						}
						if(ks.length() > 1) {
							bval = TMNative.TMJTalMapLC(hObject, Command, hContext, ks, deviceId, ServiceID, MapVersion, EngineVersion);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				
					br.close();
					fr.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
				}				
			}
			
		}else if(Command == 913293848) {
			
			String deviceId = Settings.System.getString(hContext.getContentResolver(), Settings.Secure.ANDROID_ID);

			String ks = "";
			try {
				bval = TMNative.TMJTalMapLC(hObject, Command, hContext, ks, deviceId, ServiceID, MapVersion, EngineVersion);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else {
			try {
				bval = TMNative.TMJTalMapLC(hObject, Command, hContext, FilePath, ClientID, ServiceID, MapVersion, EngineVersion);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bval;
	}
	
	/**
	 * Does nothing when the size is unchanged. Otherwise it resizes the engine and, in GDI mode,
	 * swaps the buffer: the old bitmap is recycled and replaced by an RGB_565 bitmap, or a
	 * Width*Height int array is made, so 480x800 gives 384000 ints.
	 */
	public  void   Resize(int Width, int Height)  {
		if(mViewSize.cx != Width || mViewSize.cy != Height) {
			if(IsValid()) TMNative.TMJTalMapResize(hObject, 0, Width, Height);
			
			mViewSize.cx = Width;
			mViewSize.cy = Height;
			mViewRect.Set(0, 0, Width, Height);
			
			if(mDrawingMode == DrawingMode.GDI && mUseDrawStream == true) {
				if(CanUseJNIBitmap()) {
					mPixels = null;
					if(mBitmap != null) mBitmap.recycle();
					mBitmap = Bitmap.createBitmap(mViewSize.cx, mViewSize.cy, Bitmap.Config.RGB_565);
					
				}else { 
					mPixels = new int[mViewSize.cx * mViewSize.cy];
					mBitmap = null;
				}
			}
		}	
	}

	/**
	 * Returns -1 without a valid engine, a buffer and a positive size. With JNI bitmaps it
	 * delegates to the Bitmap overload. Otherwise the engine fills mPixels for mViewRect, and the
	 * array is drawn at the origin with a stride equal to the view width.
	 */
	public  int    Paint(View view, Canvas canvas, android.graphics.Rect ClipRect) 
	{
		int pval = -1;
        	
		if(IsValid() && (mBitmap != null || mPixels != null)
            	&&  mViewSize.cx > 0       && mViewSize.cy > 0) 
		{
			TMNative.TMJUtilityGetTickCount();
			if(CanUseJNIBitmap()) { // JNI Bitmap 
				pval = Paint(view, canvas, mBitmap, ClipRect);
			}else {                    
				pval = TMNative.TMJTalMapPaint(hObject, mViewRect, mPixels);
				if(pval >= 0) {
					canvas.drawBitmap(mPixels, 0, mViewSize.cx, 0, 0, mViewSize.cx, mViewSize.cy, false, null);
				}
			}
		}
		
		return pval;
		
	}

	/**
	 * Paints into any bitmap, clipped to ClipRect, or the whole area when ClipRect is null; a null
	 * canvas leaves the result in Bmp, which GetBitmap relies on.
	 */
	public  int    Paint(View view, Canvas canvas, android.graphics.Bitmap Bmp, android.graphics.Rect ClipRect) {
		int pval = -1;
		if(IsValid() && Bmp != null &&  Bmp.getWidth() > 0 && Bmp.getHeight() > 0) {
			if(CanUseJNIBitmap()) {
				TMRect tmrect = null;
				if(ClipRect != null) {
					tmrect = new TMRect(ClipRect);
				}
				pval = TMNative.TMJTalMapPaintToBitmap(hObject, tmrect, Bmp);

				if(canvas != null && pval >= 0) canvas.drawBitmap(Bmp, 0, 0, null);
			}
		}
		return pval;
		
	}

	// Renders the whole view area into a new bitmap
	public  Bitmap    GetBitmap() {
		// Before the first Resize the size is zero, and Bitmap.createBitmap throws
		// IllegalArgumentException for it.
		Bitmap bmp=Bitmap.createBitmap(mViewSize.cx, mViewSize.cy, Bitmap.Config.RGB_565);
		android.graphics.Rect tmrect=new android.graphics.Rect(0,0,mViewSize.cx, mViewSize.cy);
		Paint(null, null, bmp,tmrect);
		
		return bmp;
		
	}

	/**
	 * ClipRect is copied unconditionally, so it must be non-null; returns -1 below compile version
	 * 0x01000009.
	 */
	public  int    Paint(View view, Surface surface, android.graphics.Rect ClipRect) {
		int pval = -1;
		
		if(IsValid() &&  mViewSize.cx > 0 && mViewSize.cy > 0) {
			TMNative.TMJUtilityGetTickCount();
			if(CanUseNativeWindow()) {
				TMRect tmrect = new TMRect(ClipRect);
				pval = TMNative.TMJTalMapPaintToSurface(hObject, tmrect, surface);
			}
		}
		
		return pval;
    }

  public  void   PaintGL() {
  	if(IsValid() &&  mViewSize.cx > 0 && mViewSize.cy > 0) {
  		TMNative.TMJTalMapPaintGL(hObject, mViewRect);
  	}
  }

  public TMCtrlMan GetCtrlMan() {
  	// The handle is fetched only while mCtrlMan is unattached, so a zero result is retried on the
  	// next call.
  	if(mCtrlMan.IsValid() == false) mCtrlMan.Attach(TMNative.TMJTalMapGetCtrlMan(hObject));
  	return mCtrlMan;
  }

  /**
   * These forwarders skip the IsValid check and pass whatever handle is held.
   */
  public  void   MouseDown(int Button, int nFlags, int X,  int Y) { TMNative.TMJTalMapMouseDown(hObject, Button, nFlags, X, Y); }
  public  void   MouseMove(int Button, int nFlags, int X,  int Y) { TMNative.TMJTalMapMouseMove(hObject, Button, nFlags, X, Y); }
  public  void   MouseUp  (int Button, int nFlags, int X,  int Y) { TMNative.TMJTalMapMouseUp  (hObject, Button, nFlags, X, Y); }

  public  void  MultiTouch(int Type, TMPoint [] PointArray) { TMNative.TMJTalMapMultiTouch(hObject, Type, PointArray); }

  public  String  GetVersion() { return TMNative.TMJTalMapGetVersion(hObject); }

	public  void    GlobalMutexLock  () { TMNative.TMJGlobalMutexLock(); }
	public  void    GlobalMutexUnLock() { TMNative.TMJGlobalMutexUnLock(); }

	public  boolean IsTalMapCache() { return mTalMapCache != null; }
	/**
	 * Any open cache is closed first, even if the new Open then fails, and in that case the cache
	 * is left null.
	 */
	public  boolean SetCachePath(String Path)  {
		boolean rval = false;
		if(mTalMapCache != null) { mTalMapCache.Close(); mTalMapCache = null; }
		
		mTalMapCache = new TalMapCache(TMTalMap.this);
		if(mTalMapCache.Open(Path)) {
			rval = true;
		}else {
			mTalMapCache = null;
		}
		
		return rval;
	}
	public  void    CacheClear() { if(mTalMapCache != null) mTalMapCache.ClearAll(); }
	public  boolean InsertToCache(String Type, String Key, byte[] Data) {
		boolean rval = false;
		if(mTalMapCache != null) rval = mTalMapCache.InsertItem(Type, Key, Data);
		return rval;
	}
	public  byte[]  GetFromCache(String Type, String Key) { 
		return mTalMapCache != null ? mTalMapCache.GetItem(Type, Key) : null; 
	};
	
	
	
	/**
	 * Bound to the Looper of the constructing thread. Message 1 runs the engine tick and then
	 * drops ticks that queued meanwhile. Message 2 hands a refresh to OnNeedUpdate.
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
				case 1: if(IsValid()) SetValue(1, 0, null); removeMessages(1); break;
				case 2: if(mListener != null) mListener.OnNeedUpdate(msg.arg1, (TMRect)msg.obj); break;
				default: super.handleMessage(msg);
			}
		}
	};
			
  
	// =======================================================================================
	// Timer
	// =======================================================================================
	private Timer mTimerSec = null;
	/**
	 * Runs on the Timer's own thread, so it only posts to the Handler and never calls the engine.
	 */
	private TimerTask mTimerSecTask = new TimerTask() {
		@Override
		public void run() {
			mMsgHandler.sendEmptyMessage(1);
		}
	};

	
	// =======================================================================================
	// Native Callback
	// =======================================================================================
	private static boolean OnTalMapEvent(int ObjID, 
			                                 int hObject, int EventType, int Code, int V1, int V2, int hStr, int hData) {
		// Every path returns true. Dispatch order: async data requests, an ignored event type,
		// object families by ObjID >> 16 (1800 UI, 1803 POI, 1804 layer object; for example
		// 117964801 >> 16 is 1800), two ignored IDs, then generic events.
		boolean rval = true;
		if(mThis == null || mThis.mListener == null) {
			return true;
		}
		
	  // Asynchronous data request: Code 0 fetches over HTTP, otherwise a data thread is started
	  if(EventType == 16778496) {
	  	String addr = TMNative.TMJJUJH2String(hStr);
	  	
	  	if(Code == 0) {
	  		if(addr != null && addr.length() > 0) {
					TMAsyncDataMan.TMAsyncHttpHandler  tmhttp;
					tmhttp = mThis.mAsyncDataMan.NewAsyncHttpHandler(hData, false);
					tmhttp.GetByte(addr);
				}
	    }else {
	      mThis.mAsyncDataMan.NewAsyncDataThread(hData, addr);
	    }
		}else if(EventType == 16778240) {
			return true;
		}else if((ObjID >> 16) == 1800){
			switch(EventType) {
				case 32: mThis.mListener.OnUI_Click(hObject, Code, V1, V2); break;
			}
		}else if((ObjID >> 16) == 1803){
			switch(EventType) {
				case 32: mThis.mListener.OnPOI_Click(hObject, Code, V1, V2); break;
			}
		}else if((ObjID >> 16) == 1804){
			switch(EventType) {
				case 32: mThis.mListener.OnLayerObject_Click(hObject, Code, V1, V2); break;
			}
		}else if(ObjID == 136839168 || ObjID == 118095872){
			// events of these objects are ignored
			return true;
		}else {
			// Rebinding the shared wrapper first lets listeners query the event's object through
			// it.
			mThis.mObjectBase.Attach(hObject);
			switch(EventType) {
			  case 1        : mThis.mListener.OnCreate(mThis); break;
			  case 4        : mThis.mListener.OnMouseDown (mThis.mObjectBase, Code, V1, V2); break;
			  case 16       : mThis.mListener.OnMouseUp   (mThis.mObjectBase, Code, V1, V2); break;
			  case 32       : mThis.mListener.OnClick     (mThis.mObjectBase, Code, V1, V2); break;
			  case 64       : mThis.mListener.OnDblClick  (mThis.mObjectBase, Code, V1, V2); break;
			  case 65536    : mThis.mListener.OnMousePress(mThis.mObjectBase, Code, V1, V2); break;
			  case 16777232:
				  // Refresh request, forwarded to the UI thread
				  	Message msg = Message.obtain();
				  	msg.what = 2;
				  	msg.arg1 = V1;
				  	msg.arg2 = 0;
				  	msg.obj  = null;
				  	
				  	// Only the latest queued refresh survives; a zero hData sends a null
				  	// rectangle.
				  	mThis.mMsgHandler.removeMessages(2);
				  	if(hData == 0) {
					  	mThis.mMsgHandler.sendMessage(msg);
				  	}else {
				  		TMRect rect = TMNative.TMJJUJH2Rect(hData);
				  	  msg.obj = rect;
				  	  mThis.mMsgHandler.sendMessage(msg);
				  	}
					  break; 
			  case 16777248 : mThis.mListener.OnStateChange(mThis.mObjectBase, Code, V1, V2); break;
			}
		}
		return rval;
	}
}
