package com.sk.gis.map;

/**
 * Base class of map objects, identified by type, ID and native handle. <br>
 */
public class SKBaseObject {
	private int mObjectHandle = 0;
	/**
	 * Stays Integer.MIN_VALUE until a type is set, which matches none of the registry type keys.
	 */
	private int mObjectType = Integer.MIN_VALUE;
	private String mID = "";
	private Object mData = null;
	private Object mParent = null;
	
	public SKBaseObject() {
	}
	public SKBaseObject(Object Parent, int Type, String ID) {
		mParent = Parent;
		
		SetObjectType(Type);
		SetID(ID);
	}

	/**
	 * Get Object's user data. <br>
	 */
	public Object GetData() {
		return mData;
	}	
	
	/**
	 * Set Object's user data. <br>
	 */
	public void SetData(Object object) {
		mData = object;
	}	

	
	/**
	 * Get Object's Type. <br>
	 * @hide 
	 */
	public int GetObjectType() {
		return mObjectType;
	}
	
	/**
	 * Set Object's Type. <br>
	 * @hide 
	 */
	public void SetObjectType(int Type) {
		mObjectType = Type;
	}
	
	/**
	 * Set Object's handle.
	 * @hide 
	 */
	public void SetObjectHandle(int Handle) {
		mObjectHandle = Handle;
	}
	/**
	 * Get Object's handle. <br>
	 * @hide 
	 */
	public int GetObjectHandle() {
		return mObjectHandle;
	}

	/**
	 * Get Object's Id name which is set when object in created. <br>
	 */
	public String GetID() {
		return mID;
	}

	/**
	 * Set object's Id name.
	 * @hide 
	 */
	private void SetID(String ID) {
		mID = ID;
	}
	
	/**
	 * For Delete Object in client.
	 * @hide 
	 */
	protected void Delete() {		
		// Types 301 to 303 keep their handle and registry entry. Other types lose their handle and
		// leave the parent's registry; a non-null parent must be an SKMap or the cast fails.
		if(  (GetObjectType()!=301)
		    && (GetObjectType()!=302)
		    && (GetObjectType()!=303) )
		{
			SetObjectHandle(0);
			if(mParent != null)((SKMap)mParent).RemoveObject(mObjectType, GetID());
		}
	} /* SKBaseObject.Delete */		
}
