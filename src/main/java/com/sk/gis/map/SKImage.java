/*
 * Map image object whose only behaviour here is registering with the base class under
 * OBJGROUP_IMAGE.
 */
package com.sk.gis.map;

public class SKImage extends SKBaseObject {
	protected SKImage(Object Parent, String ID) {
		super(Parent, SKConst.OBJGROUP_IMAGE, ID);
	}	
}
