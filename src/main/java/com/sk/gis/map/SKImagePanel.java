/*
 * Image panel object that only passes its parent, ID and OBJGROUP_IMAGEPANEL to the base
 * constructor.
 */
package com.sk.gis.map;

public class SKImagePanel extends SKBaseObject {
	protected SKImagePanel(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_IMAGEPANEL, ID);
	}
	
}
