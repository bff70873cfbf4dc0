/*
 * Wraps a native map engine, reached through TMNative and its control manager, to offer view
 * control, datum and projection conversion, and the creation of markers, shapes, styles, images,
 * info windows, UI widgets, routes and a vehicle. Each overlay, style or image created here gets a
 * native handle plus a Java wrapper, kept in a per-kind HashMap keyed by string ID. New* methods
 * return the stored wrapper for a known ID, and Clear* methods zero wrapper handles and empty the
 * native side too. InitInfo sets up fonts, cache, data path, licence and theme, and records its
 * progress in static fields shared by every instance. KML and GeoRSS imports become markers,
 * polylines and polygons with generated IDs.
 */
package com.sk.gis.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.sk.gis.core.SKMapVersionChecker;
import com.sk.gis.core.TMControlState;
import com.sk.gis.core.TMCtrlMan;
import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMMapRect;
import com.sk.gis.core.TMMapTextInfo;
import com.sk.gis.core.TMMasterControlState;
import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;
import com.sk.gis.core.TMValue;
import com.sk.gis.core.TMVector;
import com.sk.gis.map.georss.SKGeoRssBaseObject;
import com.sk.gis.map.georss.SKGeoRssPoint;
import com.sk.gis.map.georss.SKGeoRssPolyGon;
import com.sk.gis.map.georss.SKGeoRssPolyLine;
import com.sk.gis.map.georss.SKGeoRssPos;
import com.sk.gis.map.georss.XmlExportGeoRss;
import com.sk.gis.map.georss.XmlImportGeoRss;
import com.sk.gis.map.kml.SKKMLBaseObject;
import com.sk.gis.map.kml.SKKMLPoint;
import com.sk.gis.map.kml.SKKMLPolyGon;
import com.sk.gis.map.kml.SKKMLPolyLine;
import com.sk.gis.map.kml.SKKMLPos;
import com.sk.gis.map.kml.XmlExportKML;
import com.sk.gis.map.kml.XmlImportKML;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SKMap extends SKBaseMap {
	public static final String TAG = "SKMap";
	
	/**
	 * Resolved once at class load. Without the system property the fixed default is used; with it,
	 * the property value becomes the host, with port 21000 and the same path. InitInfo appends
	 * /MapData to this root, and __CheckUpdate appends the manifest name.
	 */
	private static final String STM_SERVERURL = System.getProperty("smartdial.server") == null ? "http://vectormap.example/VectorMap/101" : "http://" + System.getProperty("smartdial.server") + ":21000/VectorMap/101";
	/**
	 * Manifest name used for both the local copy under the root path and the server copy; the
	 * version checker is given both paths.
	 */
	private static final String STM_XMLFILE = "SKMap_Android.xml";
	
	/**
	 * Initialization progress shared by all instances: 0 means nothing done, 1 means InitInfo has
	 * set fonts, cache, data path and licence, and 2 means the theme has loaded. InitInfo does
	 * nothing once this reaches 2, and DestroyTalMap resets it to 0.
	 */
	private static int mUpdateState = 0;
	/**
	 * Set once __CheckUpdate succeeds, so later checks return true without contacting the server;
	 * CheckUpdate with bForced clears it.
	 */
	private static boolean mRemoteUpdate = false;
	/**
	 * Re-entry guard for InitInfo: true while it runs, and reset on each return path inside it.
	 */
	private static boolean mCheckUpdating = false;
	
	/**
	 * Cleared by GetCode when it is asked for type 39202.
	 */
	private static boolean mXMTL = true;
	
	private SKUIImage mUILogo = null;
	
	/**
	 * UIIDs of the nearby-name popup that MakeXMTR builds: the map panel, its text child and its
	 * image child. The NewUI* methods refuse a UIID that is already in use, so callers cannot take
	 * these while the popup exists.
	 */
	private final int miSTMapPanel = Integer.MAX_VALUE;
	private final int miSTText = Integer.MAX_VALUE-1;
	private final int miSTImage = Integer.MAX_VALUE-2;
	/**
	 * Popup height in pixels; the text child gets this minus 4, so 57.
	 */
	private final int miSTHeight = 61;
	/**
	 * Extra width added to the measured caption width, so a 90-pixel caption gives a 120-pixel
	 * popup.
	 */
	private final int miSTMargin = 30;
	/**
	 * Width of the centre image child; MakeXMTR places it at half the panel width minus 6, which
	 * roughly centres its 13 pixels.
	 */
	private final int miSTCenter = 13;
	
	public SKMap(Activity Context, String RootPath) {
		super(Context, RootPath);
	}
	
	public SKMap(Activity Context, AttributeSet attrs, String RootPath) {
		super(Context, attrs, RootPath);
	}

	//-------------------------
	//Static Methods
	public static boolean CheckUpdating() { return mCheckUpdating; }
	
	/**
	 * Returns the shared progress value described at mUpdateState; 2 means InitInfo has fully
	 * completed.
	 */
	public static int GetUpdateState() { return mUpdateState; }
	//-------------------------
	

	public synchronized void DestroyTalMap() {
		// After the base teardown, the shared init state is reset so that a later InitInfo repeats
		// every setup step, including the remote version check.
		super.DestroyTalMap();
		
		mUpdateState = 0;
		mRemoteUpdate = false;
		mCheckUpdating = false;
		
		// Drops the object registry reference along with the engine teardown.
		mObjectMap = null;
	}

	/**
	 * Locks the engine's global mutex; each call must be matched by GlobalMutexUnLock, or other
	 * threads waiting on the mutex stay blocked.
	 */
	public void GlobalMutexLock() {
		mTalMap.GlobalMutexLock();
	}
	
	public void GlobalMutexUnLock() {
		mTalMap.GlobalMutexUnLock();
	}
	
	public void NeedUpdate() { 
		// Asks the control manager for an update, passing mode 4 and no extra data.
		mTalMap.GetCtrlMan().NeedUpdate(4, null);
	}
	
	/**
	 * Pos.x is longitude and Pos.y latitude, in the integer units SKPos holds; nothing happens
	 * before the engine exists.
	 */
	public void SetCenter(SKPos Pos) { 
		if (mTalMap != null) {
			mTalMap.GetCtrlMan().GetControlState().SetLLCenter(Pos.x, Pos.y);
		}
	}
	
	/**
	 * Returns the engine's current centre, or the SKPos as constructed when no engine exists.
	 */
	public SKPos GetCenter() { 
		SKPos Pos = new SKPos();
		if (mTalMap != null) {
			TMMapPos tPos = mTalMap.GetCtrlMan().GetControlState().GetLLCenter();
			Pos.x = tPos.lon;
			Pos.y = tPos.lat;
		}
		return Pos; 
	}
	
	public void SetLevel(int Level) { 
		if (mTalMap != null) {
			mTalMap.GetCtrlMan().GetControlState().SetLevel(Level);
		}
	}
	
	public int GetLevel() {
		// -1 signals that no engine exists yet.
		int Level = -1;
		if (mTalMap != null) {
			Level = mTalMap.GetCtrlMan().GetControlState().GetLevel();
		}
		return Level; 
	}
	
	/**
	 * Only the z component of the rotation vector changes, so the value SetBirdView keeps in x is
	 * preserved; nothing is set if the engine returns no vector.
	 */
	public void SetAngle(int Angle) { 
		if (mTalMap != null) {
			TMVector vector = mTalMap.GetCtrlMan().GetControlState().GetRotate();
			if (vector != null) {
				vector.z = Angle;
				mTalMap.GetCtrlMan().GetControlState().SetRotate(vector);
			}
		}
	}
	
	public int GetAngle() { 
		// Rotation z is truncated to int; -1 means there is no engine or no vector.
		int rval = -1;
		
		if (mTalMap != null) {
			TMVector vector = mTalMap.GetCtrlMan().GetControlState().GetRotate();
			if (vector != null) {
				rval = (int)vector.z;
			}
		}
		
		return rval;
	}
	
	/**
	 * Each conversion below follows one pattern: the native result's lon goes to x and its lat to
	 * y. When the engine is absent or the native call returns null, the returned SKPos stays as
	 * constructed. The input Pos is only read.
	 */
	public SKPos BesselToWGS84(SKPos Pos) { 
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordBesselToWGS84(Pos.x, Pos.y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos WGS84ToBessel(SKPos Pos) { 
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordWGS84ToBessel(Pos.x, Pos.y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	/**
	 * X and Y are passed unchanged, together with the projection origin BaseLon and BaseLat.
	 */
	public SKPos TMToBessel(double X, double Y, double BaseLon, double BaseLat) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordTMToBessel(X, Y, BaseLon, BaseLat);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos BesselToTM(SKPos Pos, double BaseLon, double BaseLat) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			// The projected values come back in the lon and lat fields of the native result and
			// are copied into x and y.
			TMMapPos tPos = TMNative.TMJCoordBesselToTM(Pos.x, Pos.y, BaseLon, BaseLat);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos UTMToBessel(double X, double Y) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordUTMToBessel(X, Y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos BesselToUTL(SKPos Pos) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordBesselToUTM(Pos.x, Pos.y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos KatecToBessel(double X, double Y) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordKatecToBessel(X, Y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	public SKPos BesselToKatec(SKPos Pos) {
		SKPos rPos = new SKPos();
		
		if (mTalMap != null) {
			TMMapPos tPos = TMNative.TMJCoordBesselToKatec(Pos.x, Pos.y);
			if (tPos != null) {
				rPos.x = tPos.lon;
				rPos.y = tPos.lat;
			}
		}
		
		return rPos;
	}
	
	//-------------------------------------
	//Static Functions
	public static int GetRGB(int R, int G, int B) {
		return TMNative.TM_RGB(R, G, B);
	}
	
	public static int GetRGBA(int R, int G, int B, int A) {
		return TMNative.TM_RGBA(R, G, B, A);
	}
	//-------------------------------------

	public double GetRealDistance(SKPos Pos1, SKPos Pos2) {
		// A null argument yields a distance of 0.0 instead of an exception.
		if ((Pos1 == null) || (Pos2 == null)) return 0.0;
		return TMNative.TMJCoordGetRealDistance(Pos1.x, Pos1.y, Pos2.x, Pos2.y);
	}
	
	/**
	 * Fits the view to the bounding box of the points, widened on each side by Gap times the box
	 * size; a Gap of 0 or less fits the box exactly.
	 */
	public void SetMapLevelFromPosList(ArrayList<SKPos> Points, float Gap) {
		int llon = 0;
		int rlon = 0;
		int ulat = 0;
		int llat = 0;
		boolean bInitialized = false;
		
		// A single point or an empty list does nothing, because there is no extent to fit.
		if (Points.size() > 1) {
			for (int i=0; i<Points.size(); i++) {
				SKPos pos = Points.get(i);
				if (!bInitialized) {
					llon = pos.x;
					rlon = pos.x;
					ulat = pos.y;
					llat = pos.y;
					bInitialized = true;
				}
				else {
					if (llon > pos.x) llon = pos.x;
					if (rlon < pos.x) rlon = pos.x;
					if (ulat < pos.y) ulat = pos.y;
					if (llat > pos.y) llat = pos.y;
				}
			}
			
			// If any bound is zero or negative, the fit is cancelled entirely.
			if ((llon > 0) && (rlon > 0) && (ulat > 0) && (llat > 0)) {
				int tmplon = (rlon - llon);
				int tmplat = (ulat - llat);

				if (Gap <= 0.0) {
					tmplon = 0;
					tmplat = 0;
				}
				else {
					// Compound assignment truncates back to int. For example, x 100..200 and y
					// 50..80 with Gap 0.1 give margins 10 and 3, and the rectangle (90, 210, 83,
					// 47).
					tmplon *= Gap;
					tmplat *= Gap;
				}
				
				TMMapRect trect = new TMMapRect((llon-tmplon), (rlon+tmplon), (ulat+tmplat), (llat-tmplat));
				mTalMap.GetCtrlMan().GetControlState().SetMapRectLevel(trect, 0);
			}
		}
	}
	
	public void SetBirdView(int BirdView) {
		// BirdView is clamped to 0..64 and stored negated in the rotation vector's x, leaving the
		// angle in z alone; 80 becomes 64 and is stored as -64.
		if (BirdView < 0) BirdView = 0;
		else if (BirdView > 64) BirdView = 64;
		
		int i = BirdView;
		if (BirdView > 0) i = -i;

		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector v = ctrlstate.GetRotate();
		v.x = i;
		ctrlstate.SetRotate(v);
	}	
	
	/**
	 * Undoes the sign flip from SetBirdView, so a stored -64 reads back as 64.
	 */
	public int GetBirdView() {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector v = ctrlstate.GetRotate();
		
		int rval = (int)v.x;
		if (rval < 0) rval = -rval;
		return rval;
	}
	
	/**
	 * Sets the theme manager's base font size. InitInfo sets it to 3 during setup, so a call made
	 * before InitInfo finishes is overridden.
	 */
	public void SetBaseFontSize(int Size) {
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int ThemeManhandle = ctrlman.GetThemeManHandle();

		TMNative.TMJThemeManSetBaseFontSize(ThemeManhandle, Size);
	}
	
	public android.graphics.Bitmap GetBitmapFromMap() {
		return mTalMap.GetBitmap();
	}

	/**
	 * Static because it reads only the engine reference, which must therefore be a static field
	 * shared by all map instances. Returns (0,0) when there is no engine or the point cannot be
	 * projected, and a genuine (0,0) result looks the same.
	 */
	public static android.graphics.Point LLToDP(int Lon, int Lat) {
		android.graphics.Point pt = new android.graphics.Point(0, 0);
		TMPoint mpt = new TMPoint();

		if (mTalMap != null) {
			TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
			// The third argument is passed as 0, and the engine's point values are truncated to
			// int pixels.
			if (ctrlstate.LLToDP(Lon, Lat, 0, mpt)) {
				pt.x = (int)mpt.x;
				pt.y = (int)mpt.y;
			}
		}

		return pt;
	}
	
	/**
	 * Requires an initialized engine; screen X,Y are converted through the control state, and the
	 * lon/lat are copied into x/y.
	 */
	public SKPos DPToLL(int X, int Y) {
		SKPos pos = new SKPos(0, 0);
		TMMapPos mpt = new TMMapPos();
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		
		ctrlstate.DPToLL(X, Y, mpt);
		pos.x = mpt.lon;
		pos.y = mpt.lat;
		
		return pos;
	}
	
	/**
	 * The translation setters read the current vector and write back only the named components, so
	 * SetXTranslate leaves y untouched.
	 */
	public void SetXYTranslate(float X, float Y) {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector vec = ctrlstate.GetTranslate();
		vec.x = X; vec.y = Y;
		ctrlstate.SetTranslate(vec);
	}
	
	public void SetXTranslate(float Value) {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector vec = ctrlstate.GetTranslate();
		vec.x = Value;
		ctrlstate.SetTranslate(vec);
	}
	
	public float GetXTranslate() {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector vec = ctrlstate.GetTranslate();
		return vec.x;
	}
	
	public void SetYTranslate(float Value) {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector vec = ctrlstate.GetTranslate();
		vec.y = Value;
		ctrlstate.SetTranslate(vec);
	}
	
	public float GetYTranslate() {
		TMControlState ctrlstate = mTalMap.GetCtrlMan().GetControlState();
		TMVector vec = ctrlstate.GetTranslate();
		return vec.y;
	}
	
	/**
	 * Deletes every file under path, recursing into subdirectories; the directories themselves are
	 * not removed. A missing path lists as null and is ignored.
	 */
	private static void DeleteDir(String path) {
		File file = new File(path);
		
		if (file != null) {
			File[] childFileList = file.listFiles();
			if ((childFileList != null) && (childFileList.length > 0)) {
				for(File childFile : childFileList) {
					if(childFile.isDirectory()) {
						DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 루프
					} else {
						childFile.delete();    //하위 파일삭제
					}
				}
			}
		}
	}
	
	/**
	 * True only for an existing regular file, so a directory at Path counts as absent.
	 */
	private boolean FileExists(String Path) {
		boolean rval = false;
		File file = new File(Path);
		if (file.exists()) {
			if (file.isFile()) rval = true;
		}
		return rval;
	}
	
	/**
	 * Runs the remote version check at most once successfully per process. After a success,
	 * mRemoteUpdate short-circuits further calls until CheckUpdate is forced or DestroyTalMap
	 * resets it.
	 */
	public static boolean __CheckUpdate(String Code, String RootPath) {
		boolean rval = false;
		
		if (mRemoteUpdate) {
			rval = true;
		} else {
			String serverrootpath = STM_SERVERURL;
			String serverxml = serverrootpath + "/" + STM_XMLFILE;
			String localxml = RootPath + "/" + STM_XMLFILE;

			SKMapVersionChecker svc =new SKMapVersionChecker(RootPath, localxml, serverxml);
			// A result of 0 or less returns false without setting mRemoteUpdate, so the next call
			// retries. Any positive value other than 100 is accepted as it is.
			int ival = svc.Start();

			// 100: the map data version changed, so the cached tiles are dropped
			if (ival == 100) {
				Log.e(TAG, "CheckUpdate - DB Version Update");
				DeleteDir(RootPath + "/Cache");
			}
			else if (ival <= 0) {
				Log.e(TAG, "CheckUpdate - failed to version check[" + ival + "]");
				return false;
			}
			
			rval = true;
			mRemoteUpdate = true;
		}
		return rval;
	}

	/**
	 * With a handler, the check runs on a new thread through CheckUpdateRunable, which is given
	 * the code, root path and handler, and this method returns true at once. Without a handler,
	 * the check runs synchronously and its result is returned.
	 */
	public static boolean CheckUpdate(String Code, String RootPath, Handler ReceiveHandle, boolean bForced) {
		boolean rval = true;
		
		// Forcing clears the success flag before either path runs, so the next check contacts the
		// server again.
		if (bForced) mRemoteUpdate = false;
		
		if (ReceiveHandle != null) {
			CheckUpdateRunable ir = new CheckUpdateRunable();
			ir.SetInfo(Code, RootPath, ReceiveHandle);
			
			Thread thr = new Thread(ir);
			thr.start();
		}
		else {
			rval = __CheckUpdate(Code, RootPath);
		}
		return rval;
	}

	/**
	 * Two-stage setup guarded by mCheckUpdating and mUpdateState. Stage one runs at state 0: it
	 * configures fonts, cache, data path and licence, then sets state 1. Stage two runs the
	 * version check and loads the theme, then sets state 2 and calls OnMapInited(1). A stage-two
	 * failure leaves state 1, so the next call resumes there. Also returns true when skipped
	 * because setup is running or already done.
	 */
	public boolean InitInfo(String Code, String FontPath) {
		if ((mCheckUpdating == false) && (mUpdateState < 2)) {
			mCheckUpdating = true;
			
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int MapManHandle = ctrlman.GetMapManHandle();
			int ThemeManhandle = ctrlman.GetThemeManHandle();
			
			String serverrootpath = STM_SERVERURL;
			String themefile = mRootPath + "/SKMap.TMT";
			
			TMMasterControlState ctrlstate= ctrlman.GetControlState();
			
			if (mUpdateState <= 0) {
				ctrlman.SetValue(-1728053247, 1, 96);
				ctrlman.GetControlState().SetState(18, 15);

				ctrlstate.SetUseTextMatrix(1);
				ctrlstate.SetTextMatrixCellSize(10);
				
				ctrlstate.SetValue(168820738, 1, null);
	
				// BeginUpdate brackets the configuration, and each failure path below calls
				// EndUpdate before returning.
				mTalMap.BeginUpdate();
	
				String FontFilePath = "";
				
				// A non-empty FontPath from the caller is used first. Otherwise the first system
				// font path is tried, then a fallback path, which is kept even if it is missing so
				// that the load below reports the failure.
				if ((FontPath != null) && (FontPath.length() > 0)) FontFilePath = FontPath;
				else {
					FontFilePath = "/system/fonts/NanumGothic.ttf";
					if (!FileExists(FontFilePath)) {
						FontFilePath = "/system/fonts/DroidSansFallback.ttf";
						if (!FileExists(FontFilePath)) {
							FontFilePath = "/system/fonts/DroidSansFallback.ttf";
						}
					}
				}
				
				// A font that cannot load aborts setup with OnMapInited(-1); the state stays 0, so
				// the next call starts over.
				if (!TMNative.TMJThemeManLoadDefaultFreeTypeFont(ThemeManhandle, FontFilePath, 0, false)) {
					Log.e(TAG, "Can't load default font[" + FontFilePath + "]");
					OnMapInited(-1);
					mTalMap.EndUpdate();
					mCheckUpdating = false;
					return false;
				}

				TMNative.TMJThemeManSetBaseFontSize(ThemeManhandle, 3);
	
				// A failure to set the cache path is only logged, and setup continues.
				if (!TMNative.TMJMapManSetCachePath(MapManHandle, mRootPath + "/Cache")) {
					Log.e(TAG, "OnCreate(); failed to set MapCache");
				}
				
				TMNative.TMJMapManSetMeshCapacity(MapManHandle, 20);
				// Map data comes from the server root plus /MapData; unlike the cache, failing to
				// set this aborts setup.
				String MapURL = serverrootpath + "/" + "MapData";
				if (!TMNative.TMJBaseManSetDefaultPath(MapManHandle, MapURL)) {
					Log.e(TAG, "OnCreate(); failed to set MapData[" + MapURL + "]");
					OnMapInited(-1);
					mTalMap.EndUpdate();
					mCheckUpdating = false;
					return false;
				}
				
				// The map data version and the engine version are passed as strings to the licence
				// check, together with the dat file under the root path.
				int mapversion = TMNative.TMJMapManGetVersion(MapManHandle);
				
				String tmversion = mTalMap.GetVersion();
				if (!TalMapLC(0, this.getContext(), mRootPath + "/SKMap.dat", "YOUR_LICENSE_KEY", "TALMAP0000_ANDROID", Integer.toString(mapversion), tmversion)) {
					Log.e(TAG, "OnCreate(); failed to License");
					OnMapInited(-1);
					mTalMap.EndUpdate();
					mCheckUpdating = false;
					return false;
				}
				
				// Stage one is complete, so a later call after a stage-two failure skips straight
				// to the version check.
				mUpdateState = 1;
			}
			
			// Synchronous version check, since no handler is passed; a result of 100 empties the
			// Cache directory set above.
			if(!CheckUpdate(Code, mRootPath, null, false)) {
				OnMapInited(-1);
				mTalMap.EndUpdate();
				mCheckUpdating = false;
				return false;
			}
	
			// The theme is read from SKMap.TMT under the root path; failing to load it leaves the
			// state at 1.
			if (!TMNative.TMJThemeManLoadTheme(ThemeManhandle, themefile)) {
				Log.e(TAG, "Can't load theme [" + themefile + "]");
				OnMapInited(-1);
				mTalMap.EndUpdate();
				mCheckUpdating = false;
				return false;
			}
					
			mUpdateState = 2;
			mTalMap.EndUpdate();
			mCheckUpdating = false;
			OnMapInited(1);

		}

		return true;
	}
	
	public void Set3DRealTransparent(boolean Value) {
		// Writes a four-value setting for item 1 of category 301 through the map manager: all four
		// values are 255 when off, and the fourth value drops to 180 when on.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
		
		if (!Value) {
			TMValue vlu = new TMValue();
			vlu.i1 = 255; vlu.i2 = 255;
			vlu.i3 = 255; vlu.i4 = 255;
			TMNative.TMJOBSetValue(MapManHandle, 301, 1, vlu);
		} else {
			TMValue vlu = new TMValue();
			vlu.i1 = 255; vlu.i2 = 255;
			vlu.i3 = 255; vlu.i4 = 180;
			TMNative.TMJOBSetValue(MapManHandle, 301, 1, vlu);
		
		}
	}
	
	public void Set3DPatternTransparent(boolean Value) {
		// Same as Set3DRealTransparent, but for item 2.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
		
		if (!Value) {
			TMValue vlu = new TMValue();
			vlu.i1 = 255; vlu.i2 = 255;
			vlu.i3 = 255; vlu.i4 = 255;
			TMNative.TMJOBSetValue(MapManHandle, 301, 2, vlu);
		} else {
			TMValue vlu = new TMValue();
			vlu.i1 = 255; vlu.i2 = 255;
			vlu.i3 = 255; vlu.i4 = 180;
			TMNative.TMJOBSetValue(MapManHandle, 301, 2, vlu);
		}
	}
	
	public void Set3DCopyCatTransparent(boolean Value) {
		// Sets items 3 and 4 to grey values 200 and 220; enabling lowers their fourth values to
		// 160 and 180. The same TMValue is reused for both calls, so all four fields are rewritten
		// before the second call.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
		
		if (!Value) {
			TMValue vlu = new TMValue();
			vlu.i1 = 200; vlu.i2 = 200;
			vlu.i3 = 200; vlu.i4 = 255;
			TMNative.TMJOBSetValue(MapManHandle, 301, 3, vlu);

			vlu.i1 = 220; vlu.i2 = 220;
			vlu.i3 = 220; vlu.i4 = 255;
			TMNative.TMJOBSetValue(MapManHandle, 301, 4, vlu);

		} else {
			TMValue vlu = new TMValue();
			vlu.i1 = 200; vlu.i2 = 200;
			vlu.i3 = 200; vlu.i4 = 160;
			TMNative.TMJOBSetValue(MapManHandle, 301, 3, vlu);

			vlu.i1 = 220; vlu.i2 = 220;
			vlu.i3 = 220; vlu.i4 = 180;
			TMNative.TMJOBSetValue(MapManHandle, 301, 4, vlu);
		}
	}
	
	public void Set3DRealDataVisible(boolean Visible) {
		// Toggles bit 0x10 in the visible-level masks of levels 0 to 2: hiding ANDs with 0xef and
		// showing ORs with 0x10. The AND also zeroes any bits above 0xff, so 0x1ff becomes 0xef.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
	
		if (!Visible) {
			for (int i=0; i<3; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible & 0xef));
			}
		}
		else {
			for (int i=0; i<3; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible | 0x10));
			}
		}
	}

	public void Set3DPatternDataVisible(boolean Visible) {
		// Same scheme with bit 0x20 (mask 0xdf), over levels 0 and 1.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
	
		if (!Visible) {
			for (int i=0; i<2; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible & 0xdf));
			}
		}
		else {
			for (int i=0; i<2; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible | 0x20));
			}
		}
	}
	
	public void Set3DCopyCatDataVisible(boolean Visible) {
		// Same scheme with bit 0x40 (mask 0xbf), applied to level 0 only.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
	
		if (!Visible) {
			for (int i=0; i<1; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible & 0xbf));
			}
		}
		else {
			for (int i=0; i<1; i++) {
				int iVisible = TMNative.TMJVSGetVisibleLevel(MapManHandle, i);
				TMNative.TMJVSSetVisibleLevel(MapManHandle, i, (iVisible | 0x40));
			}
		}
	}
	
	//---------------------------------------------------
	//Marker;
	public SKMarker NewMarker(String ID, SKPos Pos, SKImage Image, int ImageOffset, String Caption, SKMarkerStyle Style) {
		// Creates a POI item in native group 1 and registers it under ID in registry 1. It needs a
		// non-null Image and a Style with a non-zero handle, or it returns null. An existing ID
		// returns the stored marker without applying the new position, caption or image. Unlike
		// the other creators, it does not reject an empty ID.
		SKMarker Marker = null;
		
		HashMap<String, Object> hMap = FindObjectFromMap(1);
		if ((hMap != null) && (Image != null)) {
			Marker = (SKMarker)hMap.get(ID);
			if (Marker == null) {
				int POIStyleHandle = (Style != null) ? Style.GetObjectHandle() : 0;
				if (POIStyleHandle == 0) return null;
				
				TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
				int POIManHandle = ctrlman.GetPOIManHandle();
				
				// Group 1 is created on first use and shared by all markers, so ClearMarkers can
				// empty it as a whole.
				int POIGroupHandle = TMNative.TMJPOIBaseManFindGroup(POIManHandle, 1);
				if (POIGroupHandle == 0) {
					POIGroupHandle = TMNative.TMJPOIBaseManNewGroup(POIManHandle, 1);
				}
				
				int POIItemHandle = TMNative.TMJPOIGroupNewItem(POIGroupHandle, -1);
				if (POIItemHandle != 0) {
					TMNative.TMJPOIBaseSetStyle(POIItemHandle, POIStyleHandle);
					
					TMNative.TMJPOIItemSetCaption(POIItemHandle, Caption);
					
					int ImageHandle = Image.GetObjectHandle();
					if (ImageHandle != 0) {
						TMNative.TMJPOIItemSetImage(POIItemHandle, ImageHandle);
					}
					TMNative.TMJPOIItemSetImageOffset(POIItemHandle, ImageOffset);

					TMNative.TMJPOIItemSetLonLat(POIItemHandle, Pos.x, Pos.y);
					
					TMNative.TMJOSAddEventMode(POIItemHandle, 52);
					// The ID is stored on the native item as string data; ClearMarkers clears it
					// before the items are removed.
					TMNative.TMJOSSetStringData(POIItemHandle, ID);
					
					Marker = new SKMarker(this, ID);
					Marker.SetObjectHandle(POIItemHandle);
					Marker.SetStyle(Style);
					Marker.SetImage(Image);
					
					hMap.put(ID, Marker);
				}
			}
		}
		return Marker;
	}
	
	public int GetMarkerCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(1);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKMarker FindMarker(String ID) {
		SKMarker Marker = null;
		
		HashMap<String, Object> hMap = FindObjectFromMap(1);
		if (hMap != null) Marker = (SKMarker)hMap.get(ID);
		return Marker;
	}

	public void ClearMarkers() {
		// Zeroes each wrapper's handle, so a marker a caller still holds reports handle 0; then it
		// clears the native group and the registry. If group 1 was never created, only the
		// registry is cleared.
		HashMap<String, Object> hMap = FindObjectFromMap(1);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int POIManHandle = ctrlman.GetPOIManHandle();
			
			int POIGroupHandle = TMNative.TMJPOIBaseManFindGroup(POIManHandle, 1);
			if (POIGroupHandle != 0) {
					
				Set<String> keys = hMap.keySet();
				Iterator<String> it = keys.iterator();
				
				while(it.hasNext()) {
					String key = (String)it.next();
					SKMarker Marker = (SKMarker)hMap.get(key);
	
					if (Marker != null) {
						if (Marker.GetObjectHandle() != 0) {
							int ObjectHandle = Marker.GetObjectHandle();
							
							TMNative.TMJOSClearStringData(ObjectHandle);
							Marker.SetObjectHandle(0);
						}
					}
				}
				
				TMNative.TMJPOIGroupClearItem(POIGroupHandle);
			}
			hMap.clear();
		}
	}
	
	//---------------------------------------------------
	//Marker Style
	public SKMarkerStyle NewMarkerStyle(String ID) {
		// Marker styles live in registry 101, apart from markers, so a style and a marker may
		// share an ID. An empty ID returns null, and an existing ID returns the stored style.
		SKMarkerStyle Style = null;
		
		HashMap<String, Object> hMap = FindObjectFromMap(101);
		if (hMap != null) {
			Style = (SKMarkerStyle)hMap.get(ID);
			if (Style == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int POIStyleHandle = TMNative.TMJPOIBaseManNewStyle(ctrlman.GetPOIManHandle(), -1);
					
					if (POIStyleHandle != 0) {
						Style = new SKMarkerStyle(this, ID);
						Style.SetObjectHandle(POIStyleHandle);
						hMap.put(ID, Style);
					}
				}
			}
		}
		
		return Style;
	}
	
	public int GetMarkerStyleCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(101);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}
	
	public SKMarkerStyle FindMarkerStyle(String ID) {
		SKMarkerStyle Style = null;

		HashMap<String, Object> hMap = FindObjectFromMap(101);
		if (hMap != null) Style = (SKMarkerStyle)hMap.get(ID);
		return Style;
	}
	
	public void ClearMarkerStyles() {
		// After each wrapper handle is zeroed, all native POI styles are cleared together.
		HashMap<String, Object> hMap = FindObjectFromMap(101);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int POIManHandle = ctrlman.GetPOIManHandle();
			
			Set<String> keys = hMap.keySet();
			Iterator<String> it = keys.iterator();
			
			while(it.hasNext()) {
				String key = (String)it.next();
				SKMarkerStyle Style = (SKMarkerStyle)hMap.get(key);

				if (Style != null) {
					if (Style.GetObjectHandle() != 0) {
						Style.SetObjectHandle(0);
					}
				}
			}

			TMNative.TMJPOIBaseManClearStyle(POIManHandle);
			hMap.clear();
		}
	}
	
	//---------------------------------------------------
	//Polyline;
	public SKPolyline NewPolyline(String ID, ArrayList<SKPos> Points, SKShapeStyle Style) {
		// Polylines and polygons use the same native object type. They differ only in the closed
		// flag (0 here, 1 for polygons) and in the layer, registry and tag number (2 here, 3 for
		// polygons). A null or handle-less style, or an empty ID, gives null; an existing ID
		// returns the stored polyline unchanged.
		SKPolyline Polyline = null;
		
		if ((Style == null) || (Style.GetObjectHandle() == 0)) return null;
		
		int LayerStyleHandle = Style.GetObjectHandle();
		
		HashMap<String, Object> hMap = FindObjectFromMap(2);
		if (hMap != null) {
			Polyline = (SKPolyline)hMap.get(ID);
			if (Polyline == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int LayerManHandle = ctrlman.GetLayerManHandle();
					
					// Layer 2 is created on first use and holds all polylines, so ClearPolylines
					// can drop them together.
					int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 2);
					if (LayerGroupHandle == 0) {
						LayerGroupHandle = TMNative.TMJLayerBaseManNewLayer(LayerManHandle, 2);
					}
					
					int LayerPolygonHandle = TMNative.TMJLayerNewObject(LayerGroupHandle, 118235680, -1);
					if (LayerPolygonHandle != 0) {
						TMNative.TMJOSAddEventMode(LayerPolygonHandle, 52);
						
						TMNative.TMJVSSetCanClick(LayerPolygonHandle, 1);
						TMNative.TMJVSSetCanSelect(LayerPolygonHandle, 1);
						TMNative.TMJVSSetCanFocus(LayerPolygonHandle, 1);

						TMNative.TMJLayerCustomListSetClosed(LayerPolygonHandle, 0);
						TMNative.TMJLayerBaseSetStyle(LayerPolygonHandle, LayerStyleHandle);

						TMNative.TMJOSSetStringData(LayerPolygonHandle, ID);
						// Tag 2 matches the registry and layer number used for polylines.
						TMNative.TMJOSSetTag(LayerPolygonHandle, 2);
						
						Polyline = new SKPolyline(this, ID);
						Polyline.SetObjectHandle(LayerPolygonHandle);
						Polyline.AddPoints(Points);
						Polyline.SetStyle(Style);
						
						hMap.put(ID, Polyline);
					}
				}
			}
		}
		
		return Polyline;
	}

	public int GetPolylineCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(2);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKPolyline FindPolyline(String ID) {
		SKPolyline Polyline = null;
		HashMap<String, Object> hMap = FindObjectFromMap(2);
		if (hMap != null) Polyline = (SKPolyline)hMap.get(ID);
		return Polyline;
	}
	
	public void ClearPolylines() {
		// Same teardown as ClearMarkers, applied to layer 2 and registry 2.
		HashMap<String, Object> hMap = FindObjectFromMap(2);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int LayerManHandle = ctrlman.GetLayerManHandle();
			
			int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 2);
			if (LayerGroupHandle != 0) {
				Set<String> keys = hMap.keySet();
				Iterator<String> it = keys.iterator();
				
				while(it.hasNext()) {
					String key = (String)it.next();
					SKPolyline Polyline = (SKPolyline)hMap.get(key);
	
					if (Polyline != null) {
						int PolylineHandle = Polyline.GetObjectHandle();

						if (PolylineHandle != 0) {
							TMNative.TMJOSClearStringData(PolylineHandle);
							Polyline.SetObjectHandle(0);
						}
					}
				}
				TMNative.TMJLayerClearObject(LayerGroupHandle);
			}
			hMap.clear();
		}

	}
	
	//---------------------------------------------------
	//Polygon;
	public SKPolygon NewPolygon(String ID, ArrayList<SKPos> Points, SKShapeStyle Style) {
		// Same construction as NewPolyline, but in layer and registry 3, with the closed flag set
		// and tag 3.
		SKPolygon Polygon = null;
		
		if ((Style == null) || (Style.GetObjectHandle() == 0)) return null;
		
		int LayerStyleHandle = Style.GetObjectHandle();
		
		HashMap<String, Object> hMap = FindObjectFromMap(3);
		if (hMap != null) {
			Polygon = (SKPolygon)hMap.get(ID);
			if (Polygon == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int LayerManHandle = ctrlman.GetLayerManHandle();
					
					int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 3);
					if (LayerGroupHandle == 0) {
						LayerGroupHandle = TMNative.TMJLayerBaseManNewLayer(LayerManHandle, 3);
					}
					
					int LayerPolygonHandle = TMNative.TMJLayerNewObject(LayerGroupHandle, 118235680, -1);
					if (LayerPolygonHandle != 0) {
						TMNative.TMJOSAddEventMode(LayerPolygonHandle, 52);
						
						TMNative.TMJVSSetCanClick(LayerPolygonHandle, 1);
						TMNative.TMJVSSetCanSelect(LayerPolygonHandle, 1);
						TMNative.TMJVSSetCanFocus(LayerPolygonHandle, 1);
						
						TMNative.TMJLayerCustomListSetClosed(LayerPolygonHandle, 1);
						TMNative.TMJLayerBaseSetStyle(LayerPolygonHandle, LayerStyleHandle);

						TMNative.TMJOSSetStringData(LayerPolygonHandle, ID);
						TMNative.TMJOSSetTag(LayerPolygonHandle, 3);
						
						Polygon = new SKPolygon(this, ID);
						Polygon.SetObjectHandle(LayerPolygonHandle);
						Polygon.AddPoints(Points);
						Polygon.SetStyle(Style);

						hMap.put(ID, Polygon);
					}
				}
			}
		}
		
		return Polygon;
	}

	public int GetPolygonCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(3);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKPolygon FindPolygon(String ID) {
		SKPolygon Polygon = null;
		HashMap<String, Object> hMap = FindObjectFromMap(3);
		if (hMap != null) Polygon = (SKPolygon)hMap.get(ID);
		return Polygon;
	}
	
	public void ClearPolygon() {
		// Same teardown as ClearPolylines, for layer 3 and registry 3.
		HashMap<String, Object> hMap = FindObjectFromMap(3);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int LayerManHandle = ctrlman.GetLayerManHandle();
			
			int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 3);
			if (LayerGroupHandle != 0) {
				Set<String> keys = hMap.keySet();
				Iterator<String> it = keys.iterator();
				
				while(it.hasNext()) {
					String key = (String)it.next();
					SKPolygon Polygon = (SKPolygon)hMap.get(key);
	
					if (Polygon != null) {
						int PolygonHandle = Polygon.GetObjectHandle();
						
						if (PolygonHandle != 0) {
							TMNative.TMJOSClearStringData(PolygonHandle);
							Polygon.SetObjectHandle(0);
						}
					}
				}
				TMNative.TMJLayerClearObject(LayerGroupHandle);
			}
			hMap.clear();
		}

	}
	
	//---------------------------------------------------
	//Circle;
	public SKCircle NewCircle(String ID, SKPos CenterPos, int Radius, SKShapeStyle Style) {
		// Same pattern as NewPolyline in layer and registry 4, with a separate native object type
		// and no closed flag; the wrapper is given a centre and radius instead of a point list.
		SKCircle Circle = null;
		
		if ((Style == null) || (Style.GetObjectHandle() == 0)) return null;
		
		int LayerStyleHandle = Style.GetObjectHandle();
		
		HashMap<String, Object> hMap = FindObjectFromMap(4);
		if (hMap != null) {
			Circle = (SKCircle)hMap.get(ID);
			if (Circle == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int LayerManHandle = ctrlman.GetLayerManHandle();
					
					int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 4);
					if (LayerGroupHandle == 0) {
						LayerGroupHandle = TMNative.TMJLayerBaseManNewLayer(LayerManHandle, 4);
					}
					
					int LayerCircleHandle = TMNative.TMJLayerNewObject(LayerGroupHandle, 118235744, -1);
					if (LayerCircleHandle != 0) {
						TMNative.TMJOSAddEventMode(LayerCircleHandle, 52);
						
						TMNative.TMJVSSetCanClick(LayerCircleHandle, 1);
						TMNative.TMJVSSetCanSelect(LayerCircleHandle, 1);
						TMNative.TMJVSSetCanFocus(LayerCircleHandle, 1);

						TMNative.TMJLayerBaseSetStyle(LayerCircleHandle, LayerStyleHandle);

						TMNative.TMJOSSetStringData(LayerCircleHandle, ID);
						TMNative.TMJOSSetTag(LayerCircleHandle, 4);
						
						Circle = new SKCircle(this, ID);
						Circle.SetObjectHandle(LayerCircleHandle);
						Circle.SetCenter(CenterPos);
						Circle.SetRadius(Radius);
						Circle.SetStyle(Style);
						
						hMap.put(ID, Circle);
					}
				}
			}
		}
		
		return Circle;
	}

	public int GetCircleCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(4);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKCircle FindCircle(String ID) {
		SKCircle Circle = null;
		HashMap<String, Object> hMap = FindObjectFromMap(4);
		if (hMap != null) Circle =(SKCircle)hMap.get(ID);
		return Circle;
	}
	
	public void ClearCircle() {
		// Same teardown, for layer 4 and registry 4.
		HashMap<String, Object> hMap = FindObjectFromMap(4);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int LayerManHandle = ctrlman.GetLayerManHandle();
			
			int LayerGroupHandle = TMNative.TMJLayerBaseManFindLayer(LayerManHandle, 4);
			if (LayerGroupHandle != 0) {
				Set<String> keys = hMap.keySet();
				Iterator<String> it = keys.iterator();
				
				while(it.hasNext()) {
					String key = (String)it.next();
					SKCircle Circle = (SKCircle)hMap.get(key);

					if (Circle != null) {
						int CircleHandle = Circle.GetObjectHandle();
						
						if (CircleHandle != 0) {
							TMNative.TMJOSClearStringData(CircleHandle);
							Circle.SetObjectHandle(0);
						}
					}
				}
				TMNative.TMJLayerClearObject(LayerGroupHandle);
			}
			hMap.clear();
		}
	}
	
	//---------------------------------------------------
	//ElementStyle;
	public SKShapeStyle NewShapeStyle(String ID) {
		// Shape styles live in registry 102 and are native layer styles; NewPolyline, NewPolygon
		// and NewCircle each need one with a non-zero handle.
		SKShapeStyle Style = null;
		
		HashMap<String, Object> hMap = FindObjectFromMap(102);
		if (hMap != null) {
			Style = (SKShapeStyle)hMap.get(ID);
			if (Style == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int LayerStyleHandle = TMNative.TMJLayerBaseManNewStyle(ctrlman.GetLayerManHandle(), -1);
					
					if (LayerStyleHandle != 0) {
						Style = new SKShapeStyle(this, ID);
						Style.SetObjectHandle(LayerStyleHandle);
						hMap.put(ID, Style);
					}
				}
			}
		}
		
		return Style;
	}
	
	public int GetShapeStyleCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(102);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKShapeStyle FindShapeStyle(String ID) {
		SKShapeStyle Style = null;
		HashMap<String, Object> hMap = FindObjectFromMap(102);
		if (hMap != null) Style = (SKShapeStyle)hMap.get(ID);
		return Style;
	}
	
	public void ClearShapeStyles() {
		// Zeroes every wrapper handle, so passing a cleared style to NewPolyline, NewPolygon or
		// NewCircle afterwards returns null.
		HashMap<String, Object> hMap = FindObjectFromMap(102);
		if (hMap != null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int LayerManHandle = ctrlman.GetLayerManHandle();
			
			Set<String> keys = hMap.keySet();
			Iterator<String> it = keys.iterator();
			
			while(it.hasNext()) {
				String key = (String)it.next();
				SKShapeStyle Style = (SKShapeStyle)hMap.get(key);

				if (Style != null) {
					Style.SetObjectHandle(0);
				}
			}

			TMNative.TMJLayerBaseManClearStyle(LayerManHandle);
			hMap.clear();
		}
	}
	
	public ArrayList<SKBaseObject> LoadKML(String FilePath, SKMarkerStyle MarkerStyle, SKImage Image, SKShapeStyle PolylineStyle, SKShapeStyle PolygonStyle) {
		// Parses the file into KML objects and adds each one to the map; the returned list holds
		// only the objects that were actually created.
		ArrayList<SKKMLBaseObject> mSKKmlBase = XmlImportKML.LoadKMLDataInXML(FilePath);
		return SetKML(mSKKmlBase, MarkerStyle, Image, PolylineStyle, PolygonStyle);
	}
	
	/**
	 * IDs are a time prefix plus a counter; for example, 9:05:07 gives prefix 957 and first ID
	 * 9570. The counter is shared across kinds but advances only on a collision within the same
	 * registry. So a marker and a polyline can both get 9570, and a second marker moves on to
	 * 9571. At Integer.MAX_VALUE the counter wraps to 0 and a 0 is appended to the prefix.
	 */
	private ArrayList<SKBaseObject> SetKML(ArrayList<SKKMLBaseObject> mSKKmlBaseData, SKMarkerStyle MarkerStyle, SKImage Image, SKShapeStyle LineStyle, SKShapeStyle PolyStyle) {
		ArrayList<SKBaseObject> rList = new ArrayList<SKBaseObject>();
		if (mSKKmlBaseData != null) {
			if (mSKKmlBaseData.size() > 0) {
				long tm = System.currentTimeMillis();
				Date cDate = new Date(tm);
				String prefix = String.format("%d%d%d", cDate.getHours(), cDate.getMinutes(), cDate.getSeconds());
				int sidx = 0;
				SKKMLPoint mPoint;
				SKKMLPos mPos;
				SKKMLPolyLine mPolyLine;
				SKKMLPolyGon mPolyGon;
				String mCaption;
				String desc;
				for (int i = 0; i < mSKKmlBaseData.size(); i++) {
					switch (mSKKmlBaseData.get(i).Type) {
					case 0:
						mCaption = mSKKmlBaseData.get(i).Caption;
						desc = mSKKmlBaseData.get(i).Description;
						mPoint = (SKKMLPoint) mSKKmlBaseData.get(i);
						if (mPoint.mPos != null) {
							mPos = mPoint.mPos;
							String NewMarkID = prefix + sidx;
							while (FindMarker(NewMarkID)!= null) {
								sidx ++;
								if (sidx == Integer.MAX_VALUE) {
									sidx = 0;
									prefix += "0";
								}
								NewMarkID = prefix + sidx;
							}
							SKPos skPos = new SKPos();
							// Degrees are scaled by 360000 and truncated to int before the datum
							// conversion; for example, 37.5 becomes 13500000.
							skPos.x = (int)(mPos.x * 360000.0);
							skPos.y = (int)(mPos.y * 360000.0);
							// When no engine exists, the conversion returns a fresh SKPos and the
							// scaled values are dropped.
							skPos = WGS84ToBessel(skPos);
							// Every point uses offset 0 and the shared MarkerStyle and Image; if
							// either is null, NewMarker returns null and the point is skipped.
							SKMarker mkr = NewMarker(NewMarkID, skPos, Image, 0, mCaption, MarkerStyle);
							if (mkr != null) {
								mkr.SetVisible(true);
								rList.add(mkr);
							}
						}
						break;
					case 1:
						String caption = mSKKmlBaseData.get(i).Caption;
						desc = mSKKmlBaseData.get(i).Description;
						
						mPolyLine = (SKKMLPolyLine) mSKKmlBaseData.get(i);
						ArrayList<SKPos> tPos = new ArrayList<SKPos>();
						// A line without positions is skipped entirely, and the counter is left as
						// it is.
						if (mPolyLine.mPos != null) {
							for (int k = 0; k < mPolyLine.mPos.length; k++) {
								SKPos skPos = new SKPos();
								skPos.x = (int)(mPolyLine.mPos[k].x * 360000.0);
								skPos.y = (int)(mPolyLine.mPos[k].y * 360000.0);
								skPos = WGS84ToBessel(skPos);
								tPos.add(skPos);
							}
							String NewLineID = prefix + sidx;
							while (FindPolyline(NewLineID)!= null) {
								sidx ++;
								if (sidx == Integer.MAX_VALUE) {
									sidx = 0;
									prefix += "0";
								}
								NewLineID = prefix + sidx;
							}
							SKPolyline pll = NewPolyline(NewLineID, tPos, LineStyle);
							if (pll != null) {
								pll.SetVisible(true);
								rList.add(pll);
							}
						}
						break;
					case 2:
						String caption1 = mSKKmlBaseData.get(i).Caption;
						desc = mSKKmlBaseData.get(i).Description;
						
						mPolyGon = (SKKMLPolyGon) mSKKmlBaseData.get(i);
						ArrayList<SKPos> tPos1 = new ArrayList<SKPos>();
						if (mPolyGon.mPos != null) {
							for (int k = 0; k < mPolyGon.mPos.length; k++) {
								SKPos skPos = new SKPos();
								skPos.x = (int)(mPolyGon.mPos[k].x * 360000.0);
								skPos.y = (int)(mPolyGon.mPos[k].y * 360000.0);
								skPos = WGS84ToBessel(skPos);
								tPos1.add(skPos);
							}
							String NewPolyID = prefix + sidx;
							while (FindPolygon(NewPolyID) != null) {
								sidx ++;
								if (sidx == Integer.MAX_VALUE) {
									sidx = 0;
									prefix += "0";
								}
								NewPolyID = prefix + sidx;
							}
							SKPolygon plg = NewPolygon(NewPolyID, tPos1, PolyStyle);
							if (plg != null) {
								plg.SetVisible(true);
								rList.add(plg);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return rList;
	}
	
	public void SaveKML(String FilePath, ArrayList<SKBaseObject> mSKBaseObject) {
		XmlExportKML mXMLExportKML = new XmlExportKML(this);
        mXMLExportKML.SaveKMLData(FilePath, mSKBaseObject);
	}
	
	public ArrayList<SKBaseObject> LoadGeoRSS(String FilePath, SKMarkerStyle MarkerStyle, SKImage Image, SKShapeStyle LineStyle, SKShapeStyle PolyStyle) {
		// Same import flow as LoadKML, for GeoRSS files.
		ArrayList<SKGeoRssBaseObject> mSKGeoRssBase = XmlImportGeoRss.LoadGeoRSSDataInXML(FilePath); 
	    return SetGeoRSS(mSKGeoRssBase, MarkerStyle, Image, LineStyle, PolyStyle);
	}

	/**
	 * Unlike SetKML, the parsed list must be non-null. Lines and polygons without positions are
	 * still created, with an empty point list. IDs are generated as in SetKML.
	 */
	private ArrayList<SKBaseObject> SetGeoRSS(ArrayList<SKGeoRssBaseObject> mSKGeoRssBaseData, SKMarkerStyle MarkerStyle, SKImage Image, SKShapeStyle LineStyle, SKShapeStyle PolyStyle) {
		SKGeoRssPoint mPoint;
		SKGeoRssPos mPos = null;
		SKGeoRssPolyLine mPolyLine;
		SKGeoRssPolyGon mPolyGon;
		ArrayList<SKBaseObject> rList = new ArrayList<SKBaseObject>();
		long tm = System.currentTimeMillis();
		Date cDate = new Date(tm);
		String prefix = String.format("%d%d%d", cDate.getHours(), cDate.getMinutes(), cDate.getSeconds());
		int sidx = 0;
		String mCaption;
		String desc;
		for (int i = 0; i < mSKGeoRssBaseData.size(); i++) {
			switch (mSKGeoRssBaseData.get(i).Type) {
			case 0:
				mCaption = mSKGeoRssBaseData.get(i).Caption;
				desc = mSKGeoRssBaseData.get(i).Description;
				mPoint = (SKGeoRssPoint) mSKGeoRssBaseData.get(i);
				// A point without a position is skipped before any ID is generated.
				if (mPoint.mGeoPos == null) break;
				mPos = mPoint.mGeoPos;
				String NewMarkID = prefix + sidx;
				while (FindMarker(NewMarkID)!= null) {
					sidx ++;
					if (sidx == Integer.MAX_VALUE) {
						sidx = 0;
						prefix += "0";
					}
					NewMarkID = prefix + sidx;
				}
				SKPos skPos = new SKPos();
				skPos.x = (int)(mPos.x * 360000.0);
				skPos.y = (int)(mPos.y * 360000.0);
				skPos = WGS84ToBessel(skPos);
				SKMarker mkr = NewMarker(NewMarkID, skPos, Image, 0, mCaption, MarkerStyle);
				if (mkr != null) {
					mkr.SetVisible(true);
					rList.add(mkr);
				}
				break;
			case 1:
				String caption = mSKGeoRssBaseData.get(i).Caption;
				desc = mSKGeoRssBaseData.get(i).Description;
				
				mPolyLine = (SKGeoRssPolyLine) mSKGeoRssBaseData.get(i);
				ArrayList<SKPos> tPos = new ArrayList<SKPos>();
				if (mPolyLine.mGeoPos != null) {
					for (int k = 0; k < mPolyLine.mGeoPos.length; k++) {
						SKPos skPos1 = new SKPos();
						skPos1.x = (int)(mPolyLine.mGeoPos[k].x * 360000.0);
						skPos1.y = (int)(mPolyLine.mGeoPos[k].y * 360000.0);
						skPos1 = WGS84ToBessel(skPos1);
						tPos.add(skPos1);
						
					}
				}
				String NewLineID = prefix + sidx;
				while (FindPolyline(NewLineID)!= null) {
					sidx ++;
					if (sidx == Integer.MAX_VALUE) {
						sidx = 0;
						prefix += "0";
					}
					NewLineID = prefix + sidx;
				}
				SKPolyline pll = NewPolyline(NewLineID, tPos, LineStyle);
				if (pll != null) {
					pll.SetVisible(true);
					rList.add(pll);
				}
				break;
			case 2:
				String caption1 = mSKGeoRssBaseData.get(i).Caption;
				desc = mSKGeoRssBaseData.get(i).Description;
				
				mPolyGon = (SKGeoRssPolyGon) mSKGeoRssBaseData.get(i);
				ArrayList<SKPos> tPos1 = new ArrayList<SKPos>();
				if (mPolyGon.mGeoPos != null) {
					for (int k = 0; k < mPolyGon.mGeoPos.length; k++) {
						SKPos skPos1 = new SKPos();
						skPos1.x = (int)(mPolyGon.mGeoPos[k].x * 360000.0);
						skPos1.y = (int)(mPolyGon.mGeoPos[k].y * 360000.0);
						skPos1 = WGS84ToBessel(skPos1);
						tPos1.add(skPos1);
						
					}
				}
				String NewPolyID = prefix + sidx;
				while (FindPolygon(NewPolyID) != null) {
					sidx ++;
					if (sidx == Integer.MAX_VALUE) {
						sidx = 0;
						prefix += "0";
					}
					NewPolyID = prefix + sidx;
				}
				SKPolygon plg = NewPolygon(NewPolyID, tPos1, PolyStyle);
				if (plg != null) {
					plg.SetVisible(true);
					rList.add(plg);
				}
				break;
			default:
				break;
			}
		}
		
		return rList;
	}
	
	public void SaveGeoRSS(String FilePath, ArrayList<SKBaseObject> mSKBaseObject) {
		XmlExportGeoRss mXMLExportGeoRss = new XmlExportGeoRss(this);
        mXMLExportGeoRss.SaveGeoRSSData(FilePath, mSKBaseObject);
	}
	
	//---------------------------------------------------
	//Images;
	private SKBaseObject __CheckImages(String ID) {
		// Searches the image, image-list and image-panel registries in that order, so each image
		// ID is unique across all three kinds.
		SKBaseObject BO = null;

		HashMap<String, Object> hMap = FindObjectFromMap(301);
		if (hMap != null) BO = (SKBaseObject)hMap.get(ID);
		
		if (BO == null) {
			hMap = FindObjectFromMap(302);
			if (hMap != null) BO = (SKBaseObject)hMap.get(ID);
			
			if (BO == null) {
				hMap = FindObjectFromMap(303);
				if (hMap != null) BO = (SKBaseObject)hMap.get(ID);
			}
		}
		
		return BO;
	}
	
	public SKImage NewImage(String ID, String Path) {
		// An ID already held by an image returns that image and ignores Path; an ID held by an
		// image list or panel returns null. Otherwise the image manager loads Path under ID, and
		// the wrapper is registered in 301 only when a handle comes back.
		SKBaseObject BO = __CheckImages(ID);
		SKImage Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 301) {
				Image = (SKImage)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(301);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int ImageHandle = TMNative.TMJImageManLoadImage(ImageManHandle, ID, Path);
					
					if (ImageHandle != 0) {
						Image = new SKImage(this, ID);
						Image.SetObjectHandle(ImageHandle);
						hMap.put(ID, Image);
					}
				}
			}
		}
		return Image;
	}
	
	/**
	 * Converts a Bitmap into a native 32-bit DIB handle, copying configs other than ARGB_8888 to
	 * ARGB_8888 first; returns 0 for null. The caller owns the handle and must release it with
	 * TMJImageManDestroyDIBHandle, as every creator here does.
	 */
	private static int Bitmap2DIBHandle(Bitmap Bmp) {
		int rval = 0;
		if (Bmp != null) {
			int bytesperpixel = 4;
			int bitsperpixel = bytesperpixel * 8;
			Bitmap.Config cfg = Bmp.getConfig();
			Bitmap tobmp;
			if (cfg == Bitmap.Config.ARGB_8888) {
				tobmp = Bmp;
			} else {
				tobmp = Bmp.copy(Bitmap.Config.ARGB_8888, false);
				cfg = tobmp.getConfig();
			}

			int width = tobmp.getWidth();
			int height = tobmp.getHeight();
			int scanwidth = tobmp.getRowBytes();
			// Buffer size and stride are in ints derived from row bytes: a 100x50 bitmap with 400
			// row bytes gives a stride of 100 and 5000 ints.
			int[] pixel = new int[(scanwidth / 4) * Math.abs(height)];
			tobmp.getPixels(pixel, 0, scanwidth / 4, 0, 0, width, Math.abs(height));
			// negative height: top-down DIB
			rval = TMNative.TMJImageManBitmap2DIBHandle(width, -height, bitsperpixel, pixel, scanwidth);
		}
		return rval;
	}
	
	public SKImage NewImage(String ID, Bitmap Bmp) {
		// Same lookup rules as the path overload. The DIB built from Bmp is destroyed right after
		// the load, whether or not the load succeeded.
		SKBaseObject BO = __CheckImages(ID);
		SKImage Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 301) {
				Image = (SKImage)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(301);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int ImageHandle = 0;
					if (Bmp != null) {
						int hdib = Bitmap2DIBHandle(Bmp);
						if (hdib != 0) {
							ImageHandle = TMNative.TMJImageManLoadImageDIB(ImageManHandle, ID, hdib);
							TMNative.TMJImageManDestroyDIBHandle(hdib);
						}
					}
					
					if (ImageHandle != 0) {
						Image = new SKImage(this, ID);
						Image.SetObjectHandle(ImageHandle);
						hMap.put(ID, Image);
					}
				}
			}
		}
		return Image;
	}

	public int GetImageCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(301);
		if (hMap != null) rval = hMap.size();
		return rval;
	}
	
	public SKImage FindImage(String ID) {
		SKImage Image = null;
		HashMap<String, Object> hMap = FindObjectFromMap(301);
		if (hMap != null) Image = (SKImage)hMap.get(ID);
		return Image;
	}
	
	public SKImagePanel NewImagePanel(String ID, Bitmap LeftImg, Bitmap MidImg, Bitmap RightImg) {
		// Each non-null Bitmap becomes a DIB for the left, middle or right slice, and null slices
		// pass 0. Success needs a positive handle, and all DIBs are destroyed afterwards either
		// way. Lookup rules match NewImage, but for registry 303.
		SKBaseObject BO = __CheckImages(ID);
		SKImagePanel Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 303) {
				Image = (SKImagePanel)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(303);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int hleftdib = 0, hmiddib = 0, hrightdib = 0;
					if (LeftImg != null) hleftdib = Bitmap2DIBHandle(LeftImg);
					if (MidImg != null) hmiddib = Bitmap2DIBHandle(MidImg);
					if (RightImg != null) hrightdib = Bitmap2DIBHandle(RightImg);
					
					int hHandle = TMNative.TMJImageManLoadImagePanelDIB(ImageManHandle, ID, hleftdib, hmiddib, hrightdib);
					
					if (hHandle > 0) {
						Image = new SKImagePanel(this, ID);
						Image.SetObjectHandle(hHandle);
						hMap.put(ID, Image);
					}
					
					if (hleftdib != 0) TMNative.TMJImageManDestroyDIBHandle(hleftdib);
					if (hmiddib != 0) TMNative.TMJImageManDestroyDIBHandle(hmiddib);
					if (hrightdib != 0) TMNative.TMJImageManDestroyDIBHandle(hrightdib);
				}
			}
		}
		return Image;
	}
	
	public SKImagePanel NewImagePanel(String ID, String LeftImg, String MidImg, String RightImg) {
		// Path overload: the image manager loads the three slice files itself, and any non-zero
		// handle counts as success.
		SKBaseObject BO = __CheckImages(ID);
		SKImagePanel Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 303) {
				Image = (SKImagePanel)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(303);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int ImageHandle = TMNative.TMJImageManLoadImagePanel(ImageManHandle, ID, LeftImg, MidImg, RightImg);
					
					if (ImageHandle != 0) {
						Image = new SKImagePanel(this, ID);
						Image.SetObjectHandle(ImageHandle);
						hMap.put(ID, Image);
					}
				}
			}
		}
		return Image;
	}
	
	public int GetImagePanelCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(303);
		if (hMap != null) rval = hMap.size();
		return rval;
	}
	
	public SKImagePanel FindImagePanel(String ID) {
		SKImagePanel Image = null;
		HashMap<String, Object> hMap = FindObjectFromMap(303);
		if (hMap != null) Image = (SKImagePanel)hMap.get(ID);
		return Image;
	}
	
	public SKImageList NewImageList(String ID, Bitmap Img, int ItemWidth, int ItemHeight) {
		// ItemWidth and ItemHeight are passed to the engine with the DIB. A positive handle
		// registers the list in 302, and the DIB is released right after the load.
		SKBaseObject BO = __CheckImages(ID);
		SKImageList Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 302) {
				Image = (SKImageList)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(302);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int hHandle = 0;
					if (Img != null) {
						int hdib = Bitmap2DIBHandle(Img);
						if (hdib != 0) {
							hHandle = TMNative.TMJImageManLoadImageListDIB(ImageManHandle, ID, hdib, ItemWidth, ItemHeight);
							TMNative.TMJImageManDestroyDIBHandle(hdib);
						}
					}
					
					if (hHandle > 0) {
						Image = new SKImageList(this, ID);
						Image.SetObjectHandle(hHandle);
						hMap.put(ID, Image);
					}
				}
			}
		}
		return Image;
	}
	
	public SKImageList NewImageList(String ID, String Path, int ItemWidth, int ItemHeight) {
		SKBaseObject BO = __CheckImages(ID);
		SKImageList Image = null;;
		
		if (BO != null) {
			if (BO.GetObjectType() == 302) {
				Image = (SKImageList)BO;
			}
			else Image = null;
		}
		else {
			HashMap<String, Object> hMap = FindObjectFromMap(302);
			if (hMap != null) {
				Image = null;
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int ImageManHandle = ctrlman.GetIamgeManHandle();
					
					int ImageHandle = TMNative.TMJImageManLoadImageList(ImageManHandle, ID, Path, ItemWidth, ItemHeight);
					
					if (ImageHandle != 0) {
						Image = new SKImageList(this, ID);
						Image.SetObjectHandle(ImageHandle);
						hMap.put(ID, Image);
					}
				}
			}
		}
		return Image;
	}
	
	public int GetImageListCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(302);
		if (hMap != null) rval = hMap.size();
		return rval;
	}
	
	public SKImageList FindImageList(String ID) {
		SKImageList Image = null;
		HashMap<String, Object> hMap = FindObjectFromMap(302);
		if (hMap != null) Image = (SKImageList)hMap.get(ID);
		return Image;
	}

	//---------------------------------------------------
	//InfoWindow
	public SKInfoWindow NewInfoWindow(String ID, SKPos Pos, String Caption, SKImagePanel ImagePanel) {
		// Builds a native map panel anchored to Pos, with a black caption, and uses the given
		// image panel for all three slices. A null ImagePanel, an empty ID or a failed panel gives
		// null; an existing ID returns the stored window unchanged.
		SKInfoWindow InfoWindow = null;
		
		if (ImagePanel == null) return InfoWindow;
		
		HashMap<String, Object> hMap = FindObjectFromMap(11);
		if (hMap != null) {
			InfoWindow = (SKInfoWindow)hMap.get(ID);
			if (InfoWindow == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int UIManHandle = ctrlman.GetUIManHandle();
					
					int MapPanelHandle = TMNative.TMJUINewMapPanel(ctrlman.GetObjectHandle(), UIManHandle);
					
					if (MapPanelHandle != 0) {
						TMNative.TMJOSAddEventMode(MapPanelHandle, 52);

						TMNative.TMJUIMapPanelSetMapPos(MapPanelHandle, Pos.x, Pos.y);
						TMNative.TMJUIObjSetFontColor(MapPanelHandle, TMNative.TM_RGB(0, 0, 0));
						TMNative.TMJUIObjSetFont(MapPanelHandle, 24, 1, "", 0);
						TMNative.TMJUIObjSetCaption(MapPanelHandle, Caption);
						TMNative.TMJUIObjSetAnchor(MapPanelHandle, 15);
						// Width is measured after the caption and font are set, so a caption 120
						// pixels wide yields a 130-pixel panel.
						TMNative.TMJUIObjSetWidth(MapPanelHandle, TMNative.TMJUIObjGetCaptionSize(MapPanelHandle).cx + 10);

						TMNative.TMJVSSetCanClick(MapPanelHandle, 1);
						TMNative.TMJVSSetCanFocus(MapPanelHandle, 1);
						
						TMNative.TMJUIObjSetEnabled(MapPanelHandle, 1);
						TMNative.TMJUIMapPanelSetMapSync(MapPanelHandle, 1);
						
						TMNative.TMJUIPanelSetImageFromImage(MapPanelHandle, ImagePanel.GetObjectHandle(), ImagePanel.GetObjectHandle(), ImagePanel.GetObjectHandle());
						TMNative.TMJUIPanelSetStretch(MapPanelHandle, 1);
												
						InfoWindow = new SKInfoWindow(this, ID);
						InfoWindow.SetObjectHandle(MapPanelHandle);
						
						TMNative.TMJOSSetStringData(MapPanelHandle, ID);
						TMNative.TMJOSSetTag(MapPanelHandle, 11);
						
						hMap.put(ID, InfoWindow);
					}
				}
			}
		}
		return InfoWindow;
	}

	public SKInfoWindow NewInfoWindow(String ID, SKPos Pos, String Caption, Bitmap LeftImg, Bitmap BodyImg, Bitmap RightImg) {
		// Variant that builds its own image panel under the same ID from three Bitmaps, keeping
		// its handle in mImagePanelHandle so ClearInfoWindows can destroy it. BodyImg is required;
		// LeftImg and RightImg are optional.
		SKInfoWindow InfoWindow = null;
		
		if (BodyImg == null) return InfoWindow;
		
		HashMap<String, Object> hMap = FindObjectFromMap(11);
		if (hMap != null) {
			InfoWindow = (SKInfoWindow)hMap.get(ID);
			if (InfoWindow == null) {
				if ((ID.length() > 0) && !ID.equalsIgnoreCase("")) {
					
					TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
					int UIManHandle = ctrlman.GetUIManHandle();
					
					int MapPanelHandle = TMNative.TMJUINewMapPanel(ctrlman.GetObjectHandle(), UIManHandle);
					
					if (MapPanelHandle != 0) {
						TMNative.TMJOSAddEventMode(MapPanelHandle, 52);

						TMNative.TMJUIMapPanelSetMapPos(MapPanelHandle, Pos.x, Pos.y);
						TMNative.TMJUIObjSetFontColor(MapPanelHandle, TMNative.TM_RGB(0, 0, 0));
						TMNative.TMJUIObjSetFont(MapPanelHandle, 20, 1, "", 0);
						TMNative.TMJUIObjSetCaption(MapPanelHandle, Caption);
						TMNative.TMJUIObjSetAnchor(MapPanelHandle, 15);
						// Width is the caption width plus the side images' widths, for example 120
						// + 10 + 12 = 142; the height follows the body image.
						TMNative.TMJUIObjSetWidth(MapPanelHandle, TMNative.TMJUIObjGetCaptionSize(MapPanelHandle).cx + ((LeftImg != null) ? LeftImg.getWidth() : 0) + ((RightImg != null) ? RightImg.getWidth() : 0));
						TMNative.TMJUIObjSetHeight(MapPanelHandle, BodyImg.getHeight());

						TMNative.TMJVSSetCanClick(MapPanelHandle, 1);
						TMNative.TMJVSSetCanFocus(MapPanelHandle, 1);
						
						TMNative.TMJUIObjSetEnabled(MapPanelHandle, 1);
						TMNative.TMJUIMapPanelSetMapSync(MapPanelHandle, 1);
						
						int ImageManHandle = ctrlman.GetIamgeManHandle();
						
						int hleft = 0, hbody = 0, hright = 0;
						if (LeftImg != null) hleft = Bitmap2DIBHandle(LeftImg);
						if (BodyImg != null) hbody = Bitmap2DIBHandle(BodyImg);
						if (RightImg != null) hright = Bitmap2DIBHandle(RightImg);
						
						int ImagePanelHandle = 0;
						// The panel image is loaded only if at least one DIB exists, and the
						// temporary DIBs are destroyed straight after.
						if ((hleft != 0) || (hbody != 0) || (hright != 0)) {
							ImagePanelHandle = TMNative.TMJImageManLoadImagePanelDIB(ImageManHandle, ID, hleft, hbody, hright);
							
							TMNative.TMJImageManDestroyDIBHandle(hleft);
							TMNative.TMJImageManDestroyDIBHandle(hbody);
							TMNative.TMJImageManDestroyDIBHandle(hright);
						}
						
						// Only the middle slot receives the image panel; the side slots get 0.
						TMNative.TMJUIPanelSetImageFromImage(MapPanelHandle, 0, ImagePanelHandle, 0);
	
						InfoWindow = new SKInfoWindow(this, ID);
						InfoWindow.SetObjectHandle(MapPanelHandle);
						InfoWindow.mImagePanelHandle = ImagePanelHandle;
						InfoWindow.mLeftWidth = (LeftImg != null) ? LeftImg.getWidth() : 0;
						InfoWindow.mRightWidth = (RightImg != null) ? RightImg.getWidth() : 0;
						
						TMNative.TMJOSSetStringData(MapPanelHandle, ID);
						TMNative.TMJOSSetTag(MapPanelHandle, 11);
						
						hMap.put(ID, InfoWindow);
					}
				}
			}
		}
		return InfoWindow;
	}
	
	public int GetInfoWindowCount() {
		int rval = 0;
		
		HashMap<String, Object> hMap = FindObjectFromMap(11);
		if (hMap != null) rval = hMap.size();
		
		return rval;
	}

	public SKInfoWindow FindInfoWindow(String ID) {
		SKInfoWindow InfoWindow = null;
		HashMap<String, Object> hMap = FindObjectFromMap(11);
		if (hMap != null) InfoWindow =(SKInfoWindow)hMap.get(ID);
		return InfoWindow;
	}
	
	public void ClearInfoWindows() {
		// Destroys each native panel and any panel image it owns, zeroes the wrapper handles, then
		// empties registry 11.
		HashMap<String, Object> hMap = FindObjectFromMap(11);
		if (hMap != null) {
			Set<String> keys = hMap.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext()) {
				String key = (String)it.next();
				SKInfoWindow InfoWindow = (SKInfoWindow)hMap.get(key);

				if (InfoWindow != null) {
					if (InfoWindow.GetObjectHandle() != 0) {
						TMNative.TMJUIObjDestroy(InfoWindow.GetObjectHandle());
						
						if (InfoWindow.mImagePanelHandle != 0) {
							TMNative.MCJMagicImageDestroy(InfoWindow.mImagePanelHandle);
						}
						
						InfoWindow.SetObjectHandle(0);
					}
				}
			}
			hMap.clear();
		}
	}

	//---------------------------------------------------
	//UIObject
	public SKBaseUI FindUIObjectByUIID(SKBaseUI Parent, int UIID) {
		// Negative UIIDs are always rejected. With a parent, only that parent's children are
		// searched. Without one, the UI manager is searched, and a found handle is wrapped through
		// SKBaseUI.CreateUIObj.
		SKBaseUI rval = null;
		
		if (UIID < 0) return rval;
		else if (Parent != null) {
			rval = Parent.GetChildByUIID(UIID);
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			int Handle = TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID);
			if (Handle > 0) {
				SKBaseUI tval = new SKBaseUI();
				tval.SetObjectHandle(Handle);
				rval = SKBaseUI.CreateUIObj(tval);
			}
		}
		return rval;
	}
	
	//---------------------------------------------------
	//UI Panel;
	public SKUIPanel NewUIPanel(int UIID, SKBaseUI Parent, int Left, int Top, int Width, int Height) {
		// Refuses a negative UIID, or one already used under the same parent; with no parent, the
		// UI manager's children are checked instead. New panels are clickable and focusable but
		// are not kept in any registry, so FindUIObjectByUIID is the way back to them.
		SKUIPanel Panel = null;

		if (UIID < 0) {
			Panel = null;
		} else if ((Parent != null) && (Parent.GetChildByUIID(UIID) != null)) {
			Panel = null;
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			
			if ((Parent != null) || (TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID) <= 0)) {
				int Handle = TMNative.TMJUINewPanel(UIManHandle);
				if (Handle > 0) {
					Panel = new SKUIPanel();
					Panel.SetObjectHandle(Handle);
					Panel.SetUIID(UIID);
					if (Parent != null) Panel.SetParent(Parent);
					Panel.SetBound(Left, Top, Width, Height);
					
					Panel.SetCanClick(true);
					Panel.SetCanFocus(true);
				}
			}
		}
		return Panel;
	}
	//---------------------------------------------------

	//---------------------------------------------------
	//UI Map Panel;
	public SKUIMapPanel NewUIMapPanel(int UIID, SKPos Pos, int Width, int Height) {
		// Always top-level, so the UIID must be free at the UI manager. The panel is sized Width
		// by Height at (0,0), tied to Pos, and kept in sync with the map.
		SKUIMapPanel Panel = null;

		if (UIID < 0) {
			Panel = null;
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			
			if (TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID) <= 0) {
				int Handle = TMNative.TMJUINewMapPanel(ctrlman.GetObjectHandle(), UIManHandle);
				if (Handle > 0) {
					Panel = new SKUIMapPanel();
					Panel.SetObjectHandle(Handle);
					
					Panel.SetUIID(UIID);
					Panel.SetBound(0, 0, Width, Height);
					
					Panel.SetMapPos(Pos);
					Panel.SetMapSync(true);
					
					Panel.SetCanClick(true);
					Panel.SetCanFocus(true);
				}
			}
		}
		return Panel;
	}
	//---------------------------------------------------

	//---------------------------------------------------
	//UI Image;
	public SKUIImage NewUIImage(int UIID, SKBaseUI Parent, int Left, int Top, int Width, int Height) {
		// Negative UIIDs are rejected here, so __NewUIImage is reached only with a non-negative
		// one.
		return (UIID < 0) ? null : __NewUIImage(UIID, Parent, Left, Top, Width, Height);
	}
	
	private SKUIImage __NewUIImage(int UIID, SKBaseUI Parent, int Left, int Top, int Width, int Height) {
		// Same uniqueness rules as NewUIPanel: a duplicate under Parent, or at top level when
		// Parent is null, gives null.
		SKUIImage Image = null;

		if ((Parent != null) && (Parent.GetChildByUIID(UIID) != null)) {
			Image = null;
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			
			if ((Parent != null) || (TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID) <= 0)) {
				int Handle = TMNative.TMJUINewImage(UIManHandle);
				if (Handle > 0) {
					Image = new SKUIImage();
					Image.SetObjectHandle(Handle);
					
					Image.SetUIID(UIID);
					if (Parent != null) Image.SetParent(Parent);
					Image.SetBound(Left, Top, Width, Height);
					
					Image.SetCanClick(true);
					Image.SetCanFocus(true);
				}
			}
		}
		return Image;
	}
	//---------------------------------------------------

	//---------------------------------------------------
	//UI Text;
	public SKUIText NewUIText(int UIID, SKBaseUI Parent, int Left, int Top, int Width, int Height) {
		// Same rules as NewUIPanel, except that a text with no parent is attached directly to the
		// UI manager handle.
		SKUIText Text = null;

		if (UIID < 0) {
			Text = null;
		} else if ((Parent != null) && (Parent.GetChildByUIID(UIID) != null)) {
			Text = null;
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			
			if ((Parent != null) || (TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID) <= 0)) {
				int Handle = TMNative.TMJUINewStaticText(UIManHandle);
				if (Handle > 0) {
					Text = new SKUIText();
					Text.SetObjectHandle(Handle);
					
					Text.SetUIID(UIID);
					if (Parent != null) 
						Text.SetParent(Parent);
					else
						TMNative.TMJUIObjSetParent(Handle, UIManHandle);
					
					Text.SetBound(Left, Top, Width, Height);
					
					Text.SetCanClick(true);
					Text.SetCanFocus(true);
				}
			}
		}
		return Text;
	}
	//---------------------------------------------------

	//---------------------------------------------------
	//UI Button;
	public SKUIButton NewUIButton(int UIID, SKBaseUI Parent, int Left, int Top, int Width, int Height) {
		// Same rules as NewUIPanel, applied to a button.
		SKUIButton Button = null;

		if (UIID < 0) {
			Button = null;
		} else if ((Parent != null) && (Parent.GetChildByUIID(UIID) != null)) {
			Button = null;
		} else {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int UIManHandle = ctrlman.GetUIManHandle();
			
			if ((Parent != null) || (TMNative.TMJUIObjGetChildByUIID(UIManHandle, UIID) <= 0)) {
				int Handle = TMNative.TMJUINewButton(UIManHandle);
				if (Handle > 0) {
					Button = new SKUIButton();
					Button.SetObjectHandle(Handle);
					
					Button.SetUIID(UIID);
					if (Parent != null) Button.SetParent(Parent);
					Button.SetBound(Left, Top, Width, Height);
					
					Button.SetCanClick(true);
					Button.SetCanFocus(true);
				}
			}
		}
		return Button;
	}
	//---------------------------------------------------
	
	public SKRouteItem NewRouteItem(int ID) {
		// Returns the route the manager already knows for ID, otherwise creates one; each call
		// wraps the handle in a new SKRouteItem. Returns null when there is no route manager or
		// creation fails.
		SKRouteItem item = FindRouteItem(ID);
		if (item == null) {
			TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
			int RouteManHandle = ctrlman.GetRouteManHandle();
			if (RouteManHandle > 0) {
				int itemhandle = TMNative.TMJRouteManNewRoute(RouteManHandle, 0, ID);
				if (itemhandle > 0) {
					item = new SKRouteItem(itemhandle);
				}
			}
		}
		return item;
	}
	
	public SKRouteItem FindRouteItem(int ID) {
		SKRouteItem item = null;
		
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int RouteManHandle = ctrlman.GetRouteManHandle();
		if (RouteManHandle > 0) {
			int itemhandle = TMNative.TMJRouteManFindRoute(RouteManHandle, ID);
			if (itemhandle > 0) {
				item = new SKRouteItem(itemhandle);
			}
		}
		
		return item;
	}

	public void ClearRouteItem() {
		// Clears all routes at once; SKRouteItem wrappers obtained earlier are not touched.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int RouteManHandle = ctrlman.GetRouteManHandle();
		if (RouteManHandle > 0) {
			TMNative.TMJRouteManClearRoute(RouteManHandle);
		}
	}

	public SKVehicleItem GetVehicleItem() {
		// Returns the default vehicle, creating one and marking it as default on first use; null
		// only when there is no vehicle manager.
		SKVehicleItem item = null;
		
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			int vhandle = TMNative.TMJVehicleManGetDefaultVehicle(VehicleManHandle);
			if (vhandle <= 0) {
				vhandle = TMNative.TMJVehicleManNewVehicle(VehicleManHandle, 1);
				TMNative.TMJVehicleItemSetDefault(vhandle);
			}
			
			item = new SKVehicleItem(vhandle);
		}
		
		return item;
	}

	public void SetVehiclePosSync(boolean Value) {
		// The vehicle setters and getters below do nothing, or return false or 0, when there is no
		// vehicle manager; modes are passed and read as 1 or 0.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			TMNative.TMJVehicleManSetPosSyncMode(VehicleManHandle, Value?1:0);
		}
	}
	
	public boolean GetVehiclePosSync() {
		boolean rval = false;

		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			if (TMNative.TMJVehicleManGetPosSyncMode(VehicleManHandle) == 1) rval = true;
			else rval = false;
		}
		
		return rval;
	}
	
	public void SetVehicleHeadingUp(boolean Value) {
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			TMNative.TMJVehicleManSetHeadingUpMode(VehicleManHandle, Value?1:0);
		}
	}

	public boolean GetVehicleHeadingUp() {
		boolean rval = false;

		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			if (TMNative.TMJVehicleManGetHeadingUpMode(VehicleManHandle) == 1) rval = true;
			else rval = false;
		}
		
		return rval;
	}

	public void SetVehicleReturnInterval(int Value) {
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			TMNative.TMJVehicleManSetReturnInterval(VehicleManHandle, Value);
		}
	}

	public int GetVehicleReturnInterval() {
		int rval = 0;

		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int VehicleManHandle = ctrlman.GetVehicleManHandle();
		if (VehicleManHandle > 0) {
			rval = TMNative.TMJVehicleManGetReturnInterval(VehicleManHandle);
		}
		
		return rval;
	}
	
	public SKTextInfo GetTextInfoByNear(int X, int Y, int DPDistance) {
		// Looks up the map text nearest the screen point X,Y within 18.0 and copies its position,
		// types, POI id and name into a new SKTextInfo; returns null when nothing is found or
		// there is no map manager.
		SKTextInfo rval = null;
		TMMapTextInfo STextInfo = null;
		
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int MapManHandle = ctrlman.GetMapManHandle();
		if (MapManHandle > 0) {
			STextInfo = TMNative.TMJMapManGetTextInfoByNear(MapManHandle, X, Y, 18.0);
		}
		
		if (STextInfo != null) {
			rval = new SKTextInfo(STextInfo.lon, STextInfo.lat, STextInfo.tp, STextInfo.subtp, STextInfo.poiid, STextInfo.name);
		}
		return rval;
	}
	
	public void SetVisibleSTPUI(boolean Visible) {
		// Finds the popup map panel that MakeXMTR creates under UIID Integer.MAX_VALUE and hides
		// it if it exists.
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		int mappanelhandle = TMNative.TMJUIObjGetChildByUIID(ctrlman.GetUIManHandle(), Integer.MAX_VALUE);
		if (mappanelhandle > 0) {
			SKUIMapPanel MapPanel = new SKUIMapPanel();
			MapPanel.SetObjectHandle(mappanelhandle);
			MapPanel.SetVisible(false);
		}
	}
	
	public int GetCode(int Type) {
		// Type 39202 is handled here by clearing mXMTL and returning 0; every other type goes to
		// the base class.
		int rval = 0;
		
		if (Type == 39202) {
			mXMTL = false;
		}
		else rval = super.GetCode(Type);
		
		return rval;
	}
	
	protected boolean MakeXMTR(int X, int Y, int XCode) {
		// Shows a popup with the name of the nearest POI label when the level is below 4 and XCode
		// is 7341, and hides it otherwise. The first hit builds the popup from bundled box images,
		// registered as __SK_XTMX_IMAGE_PANEL__ and __SK_XTMX_IMAGE__. Later hits only re-caption,
		// move and resize the existing panel. Returns true when the popup is shown.
		boolean rval = false;
		
		TMCtrlMan ctrlman = mTalMap.GetCtrlMan();
		// A handle of 0 or less means the popup has not been built yet; the wrapper is made either
		// way so the hide branches can test it.
		int mappanelhandle = TMNative.TMJUIObjGetChildByUIID(ctrlman.GetUIManHandle(), miSTMapPanel);
		SKUIMapPanel MapPanel = new SKUIMapPanel();
		MapPanel.SetObjectHandle(mappanelhandle);
		
		if ((GetLevel() < 4) && (XCode == 7341)) {
			TMMapTextInfo STextInfo = null;
			int MapManHandle = ctrlman.GetMapManHandle();
			if (MapManHandle > 0) {
				// The search radius is 30.0 here, and only labels with a positive POI id open the
				// popup.
				STextInfo = TMNative.TMJMapManGetTextInfoByNear(MapManHandle, X, Y, 30.0);
				if ((STextInfo != null) && (STextInfo.poiid > 0)) {
					if (MapPanel.GetObjectHandle() <= 0) {
						SKImagePanel imagepanel = FindImagePanel("__SK_XTMX_IMAGE_PANEL__");
						Bitmap left = null, mid = null, right = null;
						Bitmap center = null;
						
						// Bundled images are loaded only when the registered panel is missing. A
						// missing resource leaves its Bitmap null, and that slice is passed as 0.
						if (imagepanel == null) {
							InputStream is;
							is = this.getClass().getClassLoader().getResourceAsStream("com/sk/gis/map/box_left.png");
							if (is != null) left = BitmapFactory.decodeStream(is);
							is = this.getClass().getClassLoader().getResourceAsStream("com/sk/gis/map/box_middle.png");
							if (is != null) mid = BitmapFactory.decodeStream(is);
							is = this.getClass().getClassLoader().getResourceAsStream("com/sk/gis/map/box_right.png");
							if (is != null) right = BitmapFactory.decodeStream(is);
							imagepanel = NewImagePanel("__SK_XTMX_IMAGE_PANEL__", left, mid, right);
						}
						
						SKImage cimage = FindImage("__SK_XTMX_IMAGE__");
						if (cimage == null) {
							InputStream is;
							is = this.getClass().getClassLoader().getResourceAsStream("com/sk/gis/map/box_s.png");
							if (is != null) center = BitmapFactory.decodeStream(is);
							cimage = NewImage("__SK_XTMX_IMAGE__", center);
						}
						
						if (imagepanel != null) {
							SKPos mappos = new SKPos(STextInfo.lon, STextInfo.lat);
							// Created 220 wide, then narrowed below to fit the caption.
							SKUIMapPanel mappanel = NewUIMapPanel(miSTMapPanel, mappos, 220, miSTHeight);
							if (mappanel != null) {
								mappanel.SetImage(imagepanel);
								mappanel.SetVisible(true);
								mappanel.SetStretch(true);
								mappanel.SetCanClick(true);
								mappanel.SetCanFocus(true);
								mappanel.SetTag(STextInfo.poiid);
								
								SKUIImage cuiimage = NewUIImage(miSTImage, mappanel, (mappanel.GetWidth() / 2)-6, 0, miSTCenter, miSTHeight);
								if (cuiimage != null) {
									cuiimage.SetImage(cimage);
									cuiimage.SetVisible(true);
								}
								
								// The text is first auto-sized to measure the caption, then fixed
								// at that width plus the margin.
								SKUIText text = NewUIText(miSTText, mappanel, 0, 0, 200, miSTHeight);
								if (text != null) {
									text.SetFont("", 1, 14);
									text.SetFontColor(GetRGB(0,0,0));
									text.SetCaption(STextInfo.name);
									text.SetAutoSize(true);
									text.SetTextAlign(2);
									text.SetTextVAlign(2);
									text.SetCanClick(false);
									text.SetCanFocus(false);
									
									text.SetVisible(true);
								}
								// Sizing example: a 90-pixel caption gives gap 120, so the panel
								// is 120 wide, offset (-60, -76) from its map point, with the
								// centre image at left 54.
								int gap = text.GetWidth() + miSTMargin;
								text.SetAutoSize(false);
								text.SetWidth(gap);
								text.SetHeight(miSTHeight-4);
								
								mappanel.SetWidth(gap);
								mappanel.SetDPOffset((-mappanel.GetWidth()/2), -76);
								cuiimage.SetLeft((mappanel.GetWidth()/2)-6);
								
								mappanel.SetAnchor(40);
								mappanel.SetVisible(true);
							}
						}
						rval = true;
					}
					else {
						// Reuse path: the text child is re-measured the same way, and the panel is
						// moved to the new label and retagged with its POI id.
						SKUIText text = (SKUIText)MapPanel.GetChildByUIID(miSTText);
						if (text != null) {
							text.SetAutoSize(true);
							text.SetCaption(STextInfo.name);
							int gap = text.GetWidth() + miSTMargin;
							text.SetAutoSize(false);
							text.SetLeft(0);
							text.SetTop(0);
							text.SetWidth(gap);
							text.SetHeight(miSTHeight-4);
														
							SKPos mappos = new SKPos(STextInfo.lon, STextInfo.lat);

							MapPanel.SetAnchor(3);
							MapPanel.SetMapPos(mappos);
							MapPanel.SetWidth(gap);
							MapPanel.SetDPOffset((-MapPanel.GetWidth()/2), -76);
							MapPanel.SetTag(STextInfo.poiid);
							
							SKUIImage cuiimage = (SKUIImage)MapPanel.GetChildByUIID(miSTImage);
							cuiimage.SetLeft((MapPanel.GetWidth()/2)-6);
								
							MapPanel.SetAnchor(40);
							MapPanel.SetVisible(true);
							rval = true;
						}

					}
				}
				else {
					// No qualifying label, so any existing popup is hidden.
					if (MapPanel.GetObjectHandle() > 0) {
						MapPanel.SetVisible(false);
					}
					rval = false;
				}
			}
			else {
				if (MapPanel.GetObjectHandle() > 0)
				MapPanel.SetVisible(false);
				rval = false;
			}
		}
		else {
			if (MapPanel.GetObjectHandle() > 0)
				MapPanel.SetVisible(false);
			rval = false;
		}
		
		
		
		return rval;
	}
	
	//---------------------------------------------------
	//Event
	public void OnMapCreate() {}
	
	/**
	 * Empty hooks for subclasses; InitInfo calls this with 1 on success and -1 on each failure.
	 */
	public void OnMapInited(int Code) {}
	
	public void OnMapMouseDown(int Value1, int Value2) {}
	public void OnMapMouseUp(int Value1, int Value2) {}
	public void OnMapMousePress(int Value1, int Value2) {};
	public void OnMapClick(int Value1, int Value2) {}
	public void OnMapDblClick(int Value1, int Value2) {}
	public void OnMapChange(int Code, int Value1, int Value2) {}

	public void OnObjectTouch(SKBaseObject Obj) {}
	
	public void OnUITouch(SKBaseUI Obj) {}

	//---------------------------------------------------
}
