/*
 * A control state that adds one native check, passing an X, Y point to the master-state routine
 * and returning its boolean.
 */
package com.sk.gis.core;

public class TMMasterControlState extends TMControlState {
	TMMasterControlState() {
		super();
	}
	TMMasterControlState(int Object) {
		super(Object);
	}
	
	public boolean CheckValidClickPoint(int X, int Y) {
		return TMNative.TLJMasterCtrlStateCheckValidClickPoint(hObject, X, Y);
	}
	
}
