package com.sk.gis.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.sk.gis.core.SKBaseMapView;
import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMObjectBase;
import com.sk.gis.core.TMTalMap;

import java.util.HashMap;

/**
 * Base map view that forwards map events, object touches and UI touches
 * to overridable callback methods (OnMapChange, OnObjectTouch, OnUITouch, ...).
 * @see SKBaseMapView
 */
public class SKBaseMap extends SKBaseMapView {

	/** 
	 * @hide 
	 */
	protected static HashMap<Integer, HashMap<String, Object>> mObjectMap = null;

	/**
	 * Starts true; GetCode(28931) turns it off, and nothing shown turns it back on.
	 */
	private boolean mXMTR = true;
	/**
	 * UI ID of the panel handled specially in OnUI_Click.
	 */
	private final int mXMTRPanel = 0x7fffffff;
	
	/**
	 * Creates the map view attached to the given Activity.
	 * 
	 * @param context 
	 * 			Application(Activity)
	 * @param attrs 
	 * 			Layout attributes
	 * @param rootPath 
	 * 			Root Path of the map data
	 */
	public SKBaseMap(Activity context, AttributeSet attrs, String rootPath) {
		super(context, attrs, rootPath, true);		
	}

	/** 
	 * @hide 
	 */
	public SKBaseMap(Activity context, String rootPath) {
		super(context, rootPath, true);
	}

	/** 
	 * @hide 
	 */
	public int GetCode(int Type) {
		int rval = 0;
		
		// do/while(false) lets each branch break straight to the return. 28172 returns the admin
		// manager handle, 28931 disables the mXMTR handling and returns 0, any other Type returns
		// 0.
		do {
			if(Type == 28172) {
				rval = mTalMap.GetCtrlMan().GetAdminManHandle();
				break;
			} else if(Type == 28931){
				mXMTR = false;
				break;
			}
		}while(false);
		
		return rval;
	} /* SKBaseMap.GetCode */
	
	/** 
	 * @hide 
	 */
	protected HashMap<String, Object> FindObjectFromMap(int Type) {
	    // mObjectMap is static and only built in OnCreate; calling this earlier throws
	    // NullPointerException. Unregistered types return null.
	    HashMap<String, Object> hMap = mObjectMap.get(Type);
	    return hMap;
    }
	
	/** 
	 * @hide 
	 */
	protected void RemoveObject(int Type, String ID) {
	    HashMap<String, Object> hMap = FindObjectFromMap(Type);
	    // Unknown types and IDs are ignored.
	    if(hMap != null) {
	    	hMap.remove(ID);
	    }
    }
	/** 
	 * @hide 
	 */
	@Override
	public void OnCreate(TMTalMap TalMap) {
		// Shared by all instances and built only once, so later maps reuse the same registry. Each
		// key is an object type; FindObjectFromMap returns null for any other type.
		if(mObjectMap == null) {
		    mObjectMap = new HashMap<Integer, HashMap<String, Object>>();
		    mObjectMap.put(1, new HashMap<String, Object>());
		    mObjectMap.put(101, new HashMap<String, Object>());
		    
		    mObjectMap.put(2, new HashMap<String, Object>());
		    mObjectMap.put(3, new HashMap<String, Object>());
		    mObjectMap.put(4, new HashMap<String, Object>());

		    mObjectMap.put(102, new HashMap<String, Object>());

		    mObjectMap.put(11, new HashMap<String, Object>());
		    
		    mObjectMap.put(301, new HashMap<String, Object>());
		    mObjectMap.put(303, new HashMap<String, Object>());
		    mObjectMap.put(302, new HashMap<String, Object>());
		}
		
		OnMapCreate();
	}
	
	/**
	 * Called when the map has been created.
	 */
	public void OnMapCreate() {
		//// 새로운 지도가 생성될때, 지도 초기화 완료시 호출됨!!!
	}
	
	/**
	 * Map View init callback method.<br>
	 * @param Code 
	 * Init result code
	 */
	public void OnMapInited(int Code) {
		//// 새로운 지도가 생성될때, 지도 초기화 완료시 호출됨!!!
	}	
		
	@Override
	public void OnStateChange(TMObjectBase ObjectBase, int Code, int Value1, int Value2) {
		// The source object is dropped; only the code and values reach OnMapChange.
		OnMapChange(Code, Value1, Value2);
	}
	
	@Override
	public void OnMouseDown(TMObjectBase ObjectBase, int nFlag, int X, int Y) {
		this.OnMapMouseDown(X, Y);
	}
	
	@Override	
	public void OnMouseUp(TMObjectBase ObjectBase, int nFlag, int X, int Y) {
		this.OnMapMouseUp(X, Y);
	}		

	@Override	
	public void OnMousePress(TMObjectBase ObjectBase, int nFlag, int X, int Y) {
		this.OnMapMousePress(X, Y);
	}		

	protected boolean MakeXMTR(int X, int Y, int XCode) {
		return false;
	}
	
	@Override
	public void OnClick(TMObjectBase ObjectBase, int nFlag, int X, int Y) {
		// MakeXMTR returns false here, so by default every click reaches OnMapClick; an override
		// returning true consumes the click.
		if(mXMTR) {
			if(MakeXMTR(X, Y, 7341)) {
				return;
			}
		}
		
		this.OnMapClick(X, Y);
	}
	
	@Override
	public void OnDblClick(TMObjectBase ObjectBase, int nFlag, int X, int Y) {
		this.OnMapDblClick(X, Y);
	}

	/** 
	 * @hide 
	 */
	@Override
	public void OnPOI_Click(int ObjectHandle, int nFlag, int X, int Y) {
		String ID = TMNative.TMJOSGetStringData(ObjectHandle);
		if(ID != null && ID.length() > 0) {
			// Markers are registered under type 1, keyed by the string data of their native
			// handle. Empty or unregistered IDs are ignored.
			HashMap<String, Object> hMap = FindObjectFromMap(1);
			if(hMap != null) {
				SKMarker Marker = (SKMarker)hMap.get(ID);
				if(Marker != null) {
					OnObjectTouch(Marker);
				}
			}
		}
	}

	@Override
	public void OnLayerObject_Click(int ObjectHandle, int nFlag, int X, int Y) {
		String ID = TMNative.TMJOSGetStringData(ObjectHandle);
		if(ID != null && ID.length() > 0) {
			int Tag = TMNative.TMJOSGetTag(ObjectHandle);
			HashMap<String, Object> hMap = null;
			// The handle's tag picks registry 2 or 3; any other tag is ignored.
			if(Tag == 2)
				hMap = FindObjectFromMap(2);
			else if(Tag == 3)
				hMap = FindObjectFromMap(3);
			
			if(hMap != null) {
				SKBaseObject Obj = (SKBaseObject)hMap.get(ID);
				if(Obj != null) {
					OnObjectTouch(Obj);
				}
			}
		}
	}

	@Override
	public void OnUI_Click(int ObjectHandle, int nFlag, int X, int Y) {
		String ID = TMNative.TMJOSGetStringData(ObjectHandle);
		if(ID != null && ID.length() > 0) {
			// Objects with string data are looked up in registry 11.
			HashMap<String, Object> hMap = FindObjectFromMap(11);
			if(hMap != null) {
				SKBaseObject Obj = (SKBaseObject)hMap.get(ID);
				if(Obj != null) {
					OnObjectTouch(Obj);
				}
			}
		} else {
			// Without string data, the special panel opens a web page for the tag of the handle
			// through ACTION_VIEW; any other UI object is wrapped in a fresh SKBaseUI.
			if(mXMTR && TMNative.TMJUIObjGetUIID(ObjectHandle) == mXMTRPanel) {
				int poiid = TMNative.TMJOSGetTag(ObjectHandle);
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				
				String url;
				
				url = "http://store.example/storeDetail.html?poiid=" + poiid + "&req=okmap"; 
				
		        Uri uri = Uri.parse(url);
		        i.setData(uri);
		        
		        getContext().startActivity(i);				
			} else { 
				SKBaseUI ui = new SKBaseUI();
				ui.SetObjectHandle(ObjectHandle);
				OnUITouch(ui);
			}
		}
	}	
	/**
	 * Implementation on map change, Define map or layer changed action. <br>
	 * @param Code 
	 *            Event Type
	 * @param Value1 
	 *            Event Value1 (Change at the type value)
	 * @param Value2 
	 *            Event Value2 (Change at the type value)
	 */
	public void OnMapChange(int Code, int Value1, int Value2) {
		//// 지도의 여러가지 Event정보가 통보됨!!!!!
	}
	
	/**
	 * Implementation on touch map layer object, you can execute action on touch instance. <br>
	 * @param Obj 
	 * 			Touched object
	 */
	public void OnObjectTouch(SKBaseObject Obj) {
	}
	
	/**
	 * Implementation on touch map UI object, you can execute action on touch instance<br>
	 * @param Obj 
	 * 			Touched UI object
	 */
	public void OnUITouch(SKBaseUI Obj) {
	}
	
	/**
	 * Implementation on map double click(map event) action, you can execute action when user double touch the map. <br>
	 * @param Value1 
	 * 			Screen X position
	 * @param Value2 
	 * 			Screen Y position
	 */
	public void OnMapDblClick(int Value1, int Value2) {
		//// 지도의 Map Event 
	}
	
	/**
	 * Implementation when map clicked. you can execute action on touch instance. <br>
	 * @param Value1 
	 * 			Screen X position
	 * @param Value2 
	 * 			Screen Y position
	 */
	public void OnMapClick(int Value1, int Value2) {
		//// 지도의 Map Click Event  
	}
	
	/**
	 * Implementation when map pressed. you can execute action on touch instance. <br>
	 * @param Value1 
	 * 			Screen X position
	 * @param Value2 
	 * 			Screen Y position
	 */
	public void OnMapMousePress(int Value1, int Value2) {
		//// 지도의 Map Pressed Event  
	}
	
	/**
	 * Implementation when map touched up. you can execute action on touch instance. <br>
	 * @param Value1 
	 * 			Screen X position
	 * @param Value2 
	 * 			Screen Y position
	 */
	public void OnMapMouseUp(int Value1, int Value2) {
		//// 지도의 Map MouseUp Event  
	}
	
	/**
	 * Implementation when map touched down. you can execute action on touch instance. <br>
	 * @param Value1 
	 * 			Screen X position
	 * @param Value2 
	 * 			Screen Y position
	 */
	public void OnMapMouseDown(int Value1, int Value2) {
		//// 지도의 Map MouseDown Event 
	}	
}
