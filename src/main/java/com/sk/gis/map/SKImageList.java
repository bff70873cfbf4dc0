/*
 * Image list object that only passes OBJGROUP_IMAGELIST to the base constructor; its constructor
 * is public.
 */
package com.sk.gis.map;

public class SKImageList extends SKBaseObject {
	public SKImageList(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_IMAGELIST, ID);
	}	
}
