/*
 * Integer codes shared by the map wrappers: object group codes passed to the base object
 * constructor, UI group codes returned by SKBaseUI.GetObjectType, anchor bit flags, text draw
 * styles, alignment flags and pen styles.
 */
package com.sk.gis.map;

public class SKConst {
	//Object Grouping
	public static final int GROUP_NONE = 0x80000000;
	
	/**
	 * Group codes fall in separate ranges rather than one sequence: 1 to 4 and 11, then 51 and 52,
	 * 101 and 102, 201 and 202, and 301 to 303. SKMarkerStyle registers under OBJGROUP_MARKER_S.
	 */
	public static final int OBJGROUP_MARKER 		= 1;
	public static final int OBJGROUP_POLYLINE 		= 2;
	public static final int OBJGROUP_POLYGON		= 3;
	public static final int OBJGROUP_CIRCLE 		= 4;
	public static final int OBJGROUP_INFOWINDOW		= 11;
	public static final int OBJGROUP_MARKER_S		= 101;
	public static final int OBJGROUP_SHAPE_S 		= 102;	
	public static final int OBJGROUP_TRAFFIC		= 51;
	public static final int OBJGROUP_TRACKER		= 52;
	public static final int OBJGROUP_TRAFFIC_S		= 201;
	public static final int OBJGROUP_TRACKER_S		= 202;	
	public static final int OBJGROUP_IMAGE			= 301;
	public static final int OBJGROUP_IMAGELIST		= 302;
	public static final int OBJGROUP_IMAGEPANEL		= 303;
	
	/**
	 * These are the values SKBaseUI.GetObjectType returns and CreateUIObj switches on;
	 * GetObjectType returns 0 when it does not recognize the object.
	 */
	public static final int UIGROUP_PANEL			= 401;
	public static final int UIGROUP_MAPPANEL		= 402;
	public static final int UIGROUP_IMAGE			= 403;
	public static final int UIGROUP_TEXT			= 404;
	public static final int UIGROUP_BUTTON			= 405;
	
	//UI anchor
	public static final int UIGROUP_ANCHOR_NONE		= 0x0000;
	/**
	 * Anchors are single bits, so they combine with OR; for example, LEFT | TOP gives 0x0003.
	 * SetAnchor passes the value through unchanged.
	 */
	public static final int UIGROUP_ANCHOR_LEFT		= 0x0001;
	public static final int UIGROUP_ANCHOR_TOP		= 0x0002;
	public static final int UIGROUP_ANCHOR_RIGHT	= 0x0004;
	public static final int UIGROUP_ANCHOR_BOTTOM	= 0x0008;
	public static final int UIGROUP_ANCHOR_CLIENT	= 0x0010;
	public static final int UIGROUP_ANCHOR_HCENTER	= 0x0020;
	public static final int UIGROUP_ANCHOR_VCENTER	= 0x0040;
	
	//For DrawText() Method of BitmapImage/Canvas
	public static final int DRAWTEXT_STYLE_NORMAL			= 0;
	public static final int DRAWTEXT_STYLE_OUTLINE			= 1;
	public static final int DRAWTEXT_STYLE_BOARD			= 2;
	public static final int DRAWTEXT_STYLE_BOARDOUTLINE		= 3;
	public static final int DRAWTEXT_STYLE_SHADOW			= 4;
	public static final int DRAWTEXT_STYLE_SHADOWOUTLINE	= 5;
	public static final int DRAWTEXT_STYLE_SHADOWOUTLINE2	= 6;
	public static final int DRAWTEXT_STYLE_OUTLINE2			= 7;
	public static final int DRAWTEXT_STYLE_BUTTON			= 8;
	public static final int DRAWTEXT_STYLE_BUTTON2			= 9;
	public static final int DRAWTEXT_STYLE_MAX				= 15;
	
	/**
	 * Alignment values are bits as well; start-aligned multiline text would be 1 | 8 = 9.
	 */
	public static final int TEXT_ALIGN_START				= 1;
	public static final int TEXT_ALIGN_MIDDLE				= 2;
	public static final int TEXT_ALIGN_END					= 4;
	public static final int TEXT_ALIGN_MULTILINE			= 8;	// TEXT_ALIGN_MULTILINE 플래그가 없으면 중간에 개행문자가 있는것은 개행되지 않고 생략'...'을 붙여준다.
	    
    /**
     * Pen styles are sequential values, not bit flags: DASH | DOT would equal DASHDOT, so exactly
     * one is chosen.
     */
    public static final int ST_PS_SOLID					= 0;
    public static final int ST_PS_DASH					= 1;
    public static final int ST_PS_DOT					= 2;
    public static final int ST_PS_DASHDOT				= 3;
    public static final int ST_PS_DASHDOTDOT			= 4;
    public static final int ST_PS_NULL					= 5;	
}
