/*
 * Declares the Java side of the TalMap2D native map engine: integer codes for styles, control
 * states, events and object kinds, a few logging and colour-packing helpers, and static native
 * methods that are linked from the library loaded by the static initializer. Engine objects cross
 * the boundary as plain int handles. A Create, New, Find or Get call returns one, and later calls
 * take it back as their first argument. Because those handles are ints and not objects, garbage
 * collection never releases what they refer to, and the compiler cannot tell a UI handle from a
 * layer handle. TMJTalMapLC is the only native here that declares a checked exception
 * (IOException), so its callers must catch or declare it.
 */
package com.sk.gis.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * Every member is static, so callers reach the constants and natives through the class name, and
 * an instance would add nothing. Several constant groups reuse the same numbers, for example
 * 0x0010 as both a window code and an index-map code. A value therefore only has meaning together
 * with the group or call it is used with.
 */
public class TMNative {

    // 프로그램의 이름
    public static final String __GlobalDebugTAG = "SKTalMap";
    // 디버그 로그
    public static final boolean __GlobalDebugLog = false;

    // Need update type
    public static final int TM_NU_NONE 			= 1;
    /**
     * Need-update codes start at 1 rather than 0 and run 1 to 4 in order. They are plain ordinals,
     * so OR-ing two of them gives another member rather than a set: NONE | UI = 1 | 2 = 3, which
     * equals INFO.
     */
    public static final int TM_NU_UI 				= 2;
    public static final int TM_NU_INFO 			= 3;
    public static final int TM_NU_ALL 			= 4;

    // Brush style
    public static final int TM_BS_SOLID				    	= 0;
    /**
     * Brush styles are the ordinals 0 and 1, and SOLID takes 0. An int that has not been assigned
     * therefore already reads as a solid brush, and a null brush has to be set explicitly.
     */
    public static final int TM_BS_NULL						= 1;

    // Pen style
    public static final int TM_PS_SOLID						= 0;
    /**
     * Pen styles run 0 to 5 in order, with NULL last at 5, while the brush NULL above is 1. Code
     * that treats the two NULL constants as one number will pick the wrong style for one of them.
     */
    public static final int TM_PS_DASH						= 1;
    public static final int TM_PS_DOT						= 2;
    public static final int TM_PS_DASHDOT					= 3;
    public static final int TM_PS_DASHDOTDOT				= 4;
    public static final int TM_PS_NULL						= 5;

    // Text align
    public static final int TM_TEXT_ALIGN_START				= 0x01;
    /**
     * Alignment values are single bits (0x01, 0x02, 0x04, 0x08), so a horizontal position can be
     * combined with MULTILINE: START | MULTILINE = 0x09. START, MIDDLE and END sit on separate
     * bits, so nothing in the numbers stops a caller from setting two of them at once.
     */
    public static final int TM_TEXT_ALIGN_MIDDLE			= 0x02;
    public static final int TM_TEXT_ALIGN_END				= 0x04;
    public static final int TM_TEXT_ALIGN_MULTILINE			= 0x08;

    // Visible control type
    public static final int TM_VISIBLE_CTRL_NONE		    = 0;
    /**
     * CAPTION and IMAGE are separate bits above NONE = 0. Showing both is CAPTION | IMAGE =
     * 0x0003, and one can be tested with (flags & TM_VISIBLE_CTRL_IMAGE) != 0.
     */
    public static final int TM_VISIBLE_CTRL_CAPTION			= 0x0001;
    public static final int TM_VISIBLE_CTRL_IMAGE			= 0x0002;

    // Control state
    public static final int TMCTRLSTATE_INPUT_MOUSE							= 0x00000001;
    /**
     * The two input kinds are 1 and 2. These differ from every display, action and key state ID
     * below, but the CODE group restarts at 0 and reuses both 1 and 2.
     */
    public static final int TMCTRLSTATE_INPUT_KEY							= 0x00000002;

    /**
     * Display state IDs are consecutive numbers, not bit flags: 0x64 to 0x68 are 100 to 104, 0x79
     * to 0x7C are 121 to 124, and 0x80 and 0x81 are 128 and 129. OR-ing two gives an unrelated ID;
     * for instance GUIDELINE | CENTERCURSOR = 0x65 | 0x66 = 0x67, which is RADIUSLINE. Each one
     * has to be passed on its own.
     */
    public static final int TMCTRLSTATE_DISPLAY_MASK						= 0x00000064;
    public static final int TMCTRLSTATE_DISPLAY_GUIDELINE					= 0x00000065;
    public static final int TMCTRLSTATE_DISPLAY_CENTERCURSOR				= 0x00000066;
    public static final int TMCTRLSTATE_DISPLAY_RADIUSLINE					= 0x00000067;
    public static final int TMCTRLSTATE_DISPLAY_METERBAR					= 0x00000068;
    public static final int TMCTRLSTATE_DISPLAY_MAPTEXT						= 0x00000079;
    public static final int TMCTRLSTATE_DISPLAY_BUILDING					= 0x0000007A;
    public static final int TMCTRLSTATE_DISPLAY_BUILDING_TYPE				= 0x0000007B;
    public static final int TMCTRLSTATE_DISPLAY_BUILDING_3D_SCALE			= 0x0000007C;
    public static final int TMCTRLSTATE_DISPLAY_ACTIVE_3D					= 0x00000080;
    public static final  int TMCTRLSTATE_DISPLAY_MAP_3D_AA					= 0x00000081;
    /**
     * MAX_STATE, 0x82 = 130, is one above the largest ID in the TMCTRLSTATE input, display, action
     * and code groups (MAP_3D_AA at 0x81). It can therefore serve as an exclusive upper bound when
     * looping over or range-checking those IDs.
     */
    public static final int TMCTRLSTATE_MAX_STATE							= 0x00000082;

    /**
     * Mouse action IDs run 0x0B to 0x15 (11 to 21), with the wheel pair at 0x1F and 0x20 (31 and
     * 32). The groups leave gaps (3 to 10, 22 to 30, 33 to 40, 45 to 99), so a new ID placed
     * inside a gap stays unique across the input, action, key and display groups.
     */
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_DRAG				= 0x0000000B; //map move drag
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_DRAGZOOM			= 0x0000000C; //map move & zoom drag
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_CLICK				= 0x0000000D; //map move click
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_DOWN				= 0x0000000E; //map move down
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPROTATION_DRAG			= 0x0000000F; //map rotation drag
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_SMARTDRAG			= 0x00000010; //SMART
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_DRAG_MINDIST		= 0x00000011; //map move smart drag min dist
    public static final int TMCTRLSTATE_ACT_MOUSE_MAPMOVE_CLICK_MINDIST		= 0x00000012; //map move click min dist
    public static final int TMCTRLSTATE_ACT_MOUSE_DBLCLICK_MINTIME			= 0x00000013; //map dblclick min time
    public static final int TMCTRLSTATE_ACT_MOUSE_OBJ_MINMOVE_DIST			= 0x00000014; //object, image min move dist
    public static final int TMCTRLSTATE_ACT_MOUSE_OBJ_MINCLICK_DIST			= 0x00000015; //object, image min click dist
    public static final int TMCTRLSTATE_ACT_MOUSE_WHEEL_REVERSE				= 0x0000001F;
    public static final int TMCTRLSTATE_ACT_MOUSE_WHEEL_ZOOM				= 0x00000020;

    /**
     * Key action IDs 0x29 to 0x2C are 41 to 44. TMCHECKCONFIG_LOAD_DEFAULTRES, LOAD_THEME and
     * GPS_INFO use the same numbers 0x29 to 0x2B, so a bare value cannot say which set it came
     * from.
     */
    public static final int TMCTRLSTATE_ACT_KEY_MAPMOVE_DOWN				= 0x00000029;
    public static final int TMCTRLSTATE_ACT_KEY_MAPLEVELZOOM_DOWN			= 0x0000002A;
    public static final int TMCTRLSTATE_ACT_KEY_MAPPANTILT_DOWN				= 0x0000002B;
    public static final int TMCTRLSTATE_ACT_KEY_MAPHISTORY_DOWN				= 0x0000002C;

    /**
     * CODE values restart at 0 and overlap each other: BUILDING_1, MAP_3D_POLYLINE and
     * BUILDING_NORMAL are all 1. Java rejects duplicate case labels, so a switch cannot list two
     * of them separately. A stored 1 has to be read together with the state it belongs to.
     */
    public static final int TMCTRLSTATE_CODE_BUILDING_0						= 0x00000000;
    public static final int TMCTRLSTATE_CODE_BUILDING_1						= 0x00000001;
    public static final int TMCTRLSTATE_CODE_MAP_3D_POLYLINE				= 0x00000001;
    public static final int TMCTRLSTATE_CODE_MAP_3D_POLYGON					= 0x00000002;
    public static final int TMCTRLSTATE_CODE_BUILDING_NORMAL				= 0x00000001;
    public static final int TMCTRLSTATE_CODE_BUILDING_GDI					= 0x00000003;
    /**
     * The 3D building codes 0x11 to 0x14 all carry the 0x10 bit of BUILDING_3D_MASK, while NORMAL
     * (1) and GDI (3) do not. The test (code & TMCTRLSTATE_CODE_BUILDING_3D_MASK) != 0 separates
     * them: 0x13 gives 0x10, and 0x03 gives 0.
     */
    public static final int TMCTRLSTATE_CODE_BUILDING_3D_MASK				= 0x00000010;
    public static final int TMCTRLSTATE_CODE_BUILDING_3D_1					= 0x00000011;
    public static final int TMCTRLSTATE_CODE_BUILDING_3D_2					= 0x00000012;
    public static final int TMCTRLSTATE_CODE_BUILDING_3D_3					= 0x00000013;
    public static final int TMCTRLSTATE_CODE_BUILDING_3D_4					= 0x00000014;

    // Key state
    public static final int TMKEYSTATE_LEFTBUTTON							= 0x0001;
    /**
     * Key state flags are single bits but are not listed in value order: LEFT 0x1, RIGHT 0x2,
     * SHIFT 0x4, CONTROL 0x8, MIDDLE 0x10, XBUTTON1 0x20, XBUTTON2 0x40, ALT 0x80, DBLCLICK 0x100.
     * All nine bits differ, so any mix can be OR-ed and tested back; a shifted left press is
     * 0x0001 | 0x0004 = 0x0005.
     */
    public static final int TMKEYSTATE_RIGHTBUTTON							= 0x0002;
    public static final int TMKEYSTATE_MIDDLEBUTTON							= 0x0010;
    public static final int TMKEYSTATE_SHIFT								= 0x0004;
    public static final int TMKEYSTATE_CONTROL								= 0x0008;
    public static final int TMKEYSTATE_ALT									= 0x0080;
    public static final int TMKEYSTATE_DBLCLICK								= 0x0100;

    /**
     * XBUTTON1 and XBUTTON2 take 0x20 and 0x40, the bits between MIDDLE and ALT. With them the key
     * state set covers every bit from 0x001 to 0x100 and reuses none.
     */
    public static final int TMKEYSTATE_XBUTTON1								= 0x0020;
    public static final int TMKEYSTATE_XBUTTON2								= 0x0040;

    /**
     * Check-config IDs are ordinals: 0 to 0x0D, then 0x29 to 0x2B, 0x33 to 0x35 and 0x3D to 0x3F.
     * They are not bits, so CENTERLONLAT | ROTATION = 0x05 | 0x06 = 0x07 yields TRANSLATE, another
     * single ID, not a pair.
     */
    public static final int TMCHECKCONFIG_NONE					    		= 0x00000000;
    public static final int TMCHECKCONFIG_CREATE				    		= 0x00000001;
    public static final int TMCHECKCONFIG_LEVEL				    			= 0x00000002;
    public static final int TMCHECKCONFIG_ZOOM				    			= 0x00000003;
    public static final int TMCHECKCONFIG_DBLEVEL			    			= 0x00000004;
    public static final int TMCHECKCONFIG_CENTERLONLAT		    			= 0x00000005;
    public static final int TMCHECKCONFIG_ROTATION			    			= 0x00000006;
    public static final int TMCHECKCONFIG_TRANSLATE			    			= 0x00000007;
    public static final int TMCHECKCONFIG_SCALE				    			= 0x00000008;
    public static final int TMCHECKCONFIG_WINDOWSIZE			    		= 0x00000009;

    public static final int TMCHECKCONFIG_DPCENTER 				      		= 0x0000000A;
    public static final int TMCHECKCONFIG_CENTERLONLAT_RATE 		    	= 0x0000000B;
    public static final int TMCHECKCONFIG_CENTER_RATE 			    		= 0x0000000C;
    public static final int TMCHECKCONFIG_MAPCANVASSIZE 		      		= 0x0000000D;
    /**
     * ANTIALIASING, CLIPPING and THCHECKCONFIG_DRAWEND take 0x33 to 0x35. They are numbered above
     * the LOAD entries 0x29 to 0x2B even though they are listed before them. DRAWEND's prefix is
     * THCHECKCONFIG_, so a search for the TMCHECKCONFIG_ prefix does not find it.
     */
    public static final int TMCHECKCONFIG_ANTIALIASING 			      		= 0x00000033;
    public static final int TMCHECKCONFIG_CLIPPING 				      		= 0x00000034;
    public static final int THCHECKCONFIG_DRAWEND 				      		= 0x00000035;
    public static final int TMCHECKCONFIG_LOAD_DEFAULTRES						= 0x00000029;
    public static final int TMCHECKCONFIG_LOAD_THEME					      	= 0x0000002A;
    public static final int TMCHECKCONFIG_GPS_INFO							 	= 0x0000002B;

    /**
     * The vehicle entries 0x3D to 0x3F (61 to 63) are the highest check-config IDs, so a new entry
     * placed above them stays clear of every other check-config value.
     */
    public static final int TMCHECKCONFIG_VEHICLE_POSSYNC						= 0x0000003D;
    public static final int TMCHECKCONFIG_VEHICLE_HEADINGUP					  	= 0x0000003E;
    public static final int TMCHECKCONFIG_VEHICLE_RETINTERVAL				  	= 0x0000003F;

    /**
     * The two masks split a 32-bit event type into its top byte (NOEVENT_MASK, 0xFF000000) and its
     * low 24 bits (EVENT_MASK, 0x00FFFFFF), and together they cover every bit. For CHECKCONFIG,
     * 0x01000020 & 0xFF000000 = 0x01000000 and 0x01000020 & 0x00FFFFFF = 0x000020. NOEVENT_MASK
     * has the sign bit set and is negative as an int, so shifting a masked value down to a byte
     * needs >>> rather than >>; otherwise 0xFF000000 >> 24 gives -1.
     */
    public static final int TMEVENTTYPE_NOEVENT_MASK            				= 0xFF000000;
    public static final int TMEVENTTYPE_EVENT_MASK              				= 0x00FFFFFF;
    /**
     * Every TMEVENTTYPE_DRAWTYPE_ value starts with 0x059, so (type & 0x05000000) == 0x05000000
     * holds for all nine. The test is not exclusive. UILISTBOX_CREATEROW, 0x07002001, also passes
     * because its top byte 0x07 contains the 0x05 bits. WINDOW_EVENT, 0x09300010, gives 0x01000000
     * and fails.
     */
    public static final int TMEVENTTYPE_DRAWTYPE_MASK           				= 0x05000000;

    /**
     * Basic event codes are distinct single bits from 0x1 to 0x40000, all below 0x01000000. They
     * fit entirely under EVENT_MASK and can be OR-ed into one value and tested back with &, for
     * example MOUSEDOWN | MOUSEUP = 0x14.
     */
    public static final int TMEVENTTYPE_CREATE                  				= 0x00000001;
    public static final int TMEVENTTYPE_DESTROY                 				= 0x00000002;
    public static final int TMEVENTTYPE_MOUSEDOWN               				= 0x00000004;
    public static final int TMEVENTTYPE_MOUSEMOVE               				= 0x00000008;
    public static final int TMEVENTTYPE_MOUSEUP                 				= 0x00000010;
    public static final int TMEVENTTYPE_CLICK                   				= 0x00000020;
    public static final int TMEVENTTYPE_DBLCLICK                				= 0x00000040;
    public static final int TMEVENTTYPE_MOUSEENTER              				= 0x00000080;
    public static final int TMEVENTTYPE_MOUSELEAVE              				= 0x00000100;
    public static final int TMEVENTTYPE_KEYDOWN                 				= 0x00000200;
    public static final int TMEVENTTYPE_KEYUP                   				= 0x00000400;
    public static final int TMEVENTTYPE_KEYPRESS                				= 0x00000800;
    public static final int TMEVENTTYPE_SETFOCUS                				= 0x00001000;
    public static final int TMEVENTTYPE_KILLFOCUS               				= 0x00002000;
    public static final int TMEVENTTYPE_RESIZE                  				= 0x00004000;
    public static final int TMEVENTTYPE_MOUSEACTIVATE           				= 0x00008000;
    public static final int TMEVENTTYPE_MOUSEPRESS              				= 0x00010000;
    /**
     * MODIFIED (0x40000) is listed before MOVE (0x20000), so the listing order here is not the bit
     * order. 0x80000 is the only bit between these and DRAW_BEFORE (0x100000) that no event uses.
     */
    public static final int TMEVENTTYPE_MODIFIED                				= 0x00040000;
    public static final int TMEVENTTYPE_MOVE                    				= 0x00020000;

    /**
     * These composite types carry a non-zero top byte. Masking CHECKCONFIG (0x01000020) or
     * NEEDUPDATE (0x01000010) with EVENT_MASK leaves 0x20 or 0x10, the same as the CLICK and
     * MOUSEUP bits. Only the full 32-bit value tells a composite type from a basic event.
     */
    public static final int TMEVENTTYPE_CHECKCONFIG     						= 0x01000020;
    public static final int TMEVENTTYPE_NEEDUPDATE      						= 0x01000010;
    public static final int TMEVENTTYPE_UILISTBOX_CREATEROW  					= 0x07002001;
    public static final int TMEVENTTYPE_UILISTBOX_GETDATA    					= 0x07002002;
    /**
     * The POI item event values share the 0x080210 prefix and differ in the next digit: 0x00 base,
     * 0x10 down, 0x20 move, 0x30 up, 0x40 click, 0x50 UI click, 0x60 UI double click. These names
     * begin TMEVENTYPE_, with one T, so a search for TMEVENTTYPE_ passes over them.
     */
    public static final int TMEVENTYPE_POIITEM_CLICK                     		= 0x08021040;
    public static final int TMEVENTTYPE_AREARECT        						= 0x01000300;
    /**
     * TALMAP_EVENT (0x03700000) and TALMAP_SPLASH (0x03700010) differ only in the 0x10 digit. Both
     * have top byte 0x03, which no other event type here uses.
     */
    public static final int TMEVENTTYPE_TALMAP_EVENT							= 0x03700000;
    public static final int TMEVENTTYPE_TALMAP_SPLASH                    		= 0x03700010;
    public static final int TMEVENTTYPE_CLICKNOTIFY							= 0x01000200;
    public static final int TMEVENTYPE_POIITEM                          		= 0x08021000;
    public static final int TMEVENTYPE_POIITEM_MOUSEDOWN                 		= 0x08021010;
    public static final int TMEVENTYPE_POIITEM_MOUSEUP                   		= 0x08021030;
    public static final int TMEVENTYPE_POIITEM_MOUSEMOVE                 		= 0x08021020;

    //-------------------------------------------------------------------------
    public static final int TMEVENTYPE_UI_OBJECT                   		= 0x08031000;

    public static final int TMEVENTYPE_POIITEM_UI_CLICK             		    = 0x08021050;
    public static final int TMEVENTYPE_POIITEM_UI_DBLCLICK                  	= 0x08021060;

    //-------------------------------------------------------------------------------------------

    public static final int TMEVENTTYPE_DRAW_BEFORE                 		= 0x00100000;
    /**
     * DRAW_BEFORE (0x00100000) and DRAW_AFTER (0x00200000) are single bits under EVENT_MASK and
     * above every basic event bit. Either can be OR-ed with a basic event code without overlapping
     * it.
     */
    public static final int TMEVENTTYPE_DRAW_AFTER                  		= 0x00200000;

    // 맵그리기타입.
    public static final int TMEVENTTYPE_DRAWTYPE_NONE                   = 0x05901200;
    public static final int TMEVENTTYPE_DRAWTYPE_SCR_UI                 = 0x05901100;
    public static final int TMEVENTTYPE_DRAWTYPE_INFO                   = 0x05901000;
    public static final int TMEVENTTYPE_DRAWTYPE_3D_2D                  = 0x05902030;
    public static final int TMEVENTTYPE_DRAWTYPE_3D_BASE                = 0x05902010;
    public static final int TMEVENTTYPE_DRAWTYPE_3D_OBJECT              = 0x05902020;
    /**
     * The DRAWMAP entries sit at 0x059001xx and 0x059002xx. DRAWMAP_B (0x05900100) and DRAWMAP_A
     * (0x05900110) differ only in the 0x10 digit.
     */
    public static final int TMEVENTTYPE_DRAWTYPE_DRAWMAP_B              = 0x05900100;
    public static final int TMEVENTTYPE_DRAWTYPE_DRAWMAP_A              = 0x05900110;
    public static final int TMEVENTTYPE_DRAWTYPE_DRAWMAP_1              = 0x05900200;

    /**
     * INDEXMAP_EVENT (0x09200010) and TMEVENTTYPE_WINDOW_EVENT (0x09300010, declared after the
     * text styles) differ only in the digit after the 0x09 top byte.
     */
    public static final int TMEVENTYPE_INDEXMAP_EVENT                   = 0x09200010;

    // 객체이밴트코드.

    // Window 총합 이벤트
    public static final int TMEVENCODE_WINDOW_CREATE                    = 0x0010;
    /**
     * Window codes step by 0x10 from 0x10 to 0x50 (16 to 80) and are ordinals, not bits: CREATE |
     * DESTROY = 0x30, which equals CLOSE.
     */
    public static final int TMEVENCODE_WINDOW_DESTROY                   = 0x0020;
    public static final int TMEVENCODE_WINDOW_CLOSE                     = 0x0030;
    public static final int TMEVENCODE_WINDOW_SHOW                      = 0x0040;
    public static final int TMEVENCODE_WINDOW_CONTEXTMENU               = 0x0050;

    // 색인맵 총합 이벤트
    public static final int TMEVENCODE_INDEXMAP_MOVE                    = 0x0010;
    /**
     * Index-map codes reuse the window code values. MOVE 0x10 equals WINDOW_CREATE, SHOW 0x20
     * equals WINDOW_DESTROY, and SIZE 0x30 equals WINDOW_CLOSE. SIZE is listed before SHOW
     * although SHOW is the smaller value.
     */
    public static final int TMEVENCODE_INDEXMAP_SIZE                    = 0x0030;
    public static final int TMEVENCODE_INDEXMAP_SHOW                    = 0x0020;

    // 개체아이디_객체공통.
    public static final int TMOBJID_INVALID                             = -1;
    /**
     * INVALID is -1 and NONE is 0, so they are two separate sentinels. A check written against
     * only one of them lets the other through.
     */
    public static final int TMOBJID_NONE                                = 0x00000000;

    // 개체아이디_기본관리자.
    public static final int TMOBJID_BASE_MAN                            = 0x08000000;

    // 엔진조절기.
    public static final int TMOBJID_CTRL_MAN                            = 0x08010000;
    /**
     * In this block every *_MAN ID has top byte 0x08, the two control state IDs and VISIBLESTATE
     * have 0x0A, and THEME_STYLE has 0x07. MASTER_CTRL_STATE (0x0A101000) is CTRL_STATE plus
     * 0x1000.
     */
    public static final int TMOBJID_CTRL_STATE                          = 0x0A100000;
    public static final int TMOBJID_MASTER_CTRL_STATE                   = 0x0A101000;
    public static final int TMOBJID_REGION_MAN                      	= 0x08070000;
    public static final int TMOBJID_VISIBLESTATE                        = 0x0A002000;
    public static final int TMOBJID_ADMIN_MAN                           = 0x080A0000;
    public static final int TMOBJID_DRAW_MAN                      		= 0x081B0000;
    public static final int TMOBJID_SMF_MAN                     		= 0x08120000;
    public static final int TMOBJID_THEME_MAN                     		= 0x080F0000;
    public static final int TMOBJID_THEME_STYLE                         = 0x07040100;

    /**
     * FONTMAN (0x09001010) and FONTITEM (0x09001011) differ only in the lowest bit, and
     * TMOBJID_APPLICATION further down (0x09001001) shares their 0x090010 prefix. Here a manager
     * ID uses top byte 0x09 rather than 0x08.
     */
    public static final int TMOBJID_FONTMAN                             = 0x09001010;
    public static final int TMOBJID_FONTITEM                            = 0x09001011;
    public static final int TMOBJID_OBJECTBASE                          = 0x0A003000;

    public static final int TMOBJID_PLUGIN_MAN                        	= 0x08350000;
    /**
     * The image kinds step by 0x100 from BASE 0x07050100 to TEXT 0x07050500. Their manager,
     * IMAGE_MAN, is 0x080D0000 under the 0x08 top byte.
     */
    public static final int TMOBJID_IMAGE_BASE                          = 0x07050100;
    public static final int TMOBJID_IMAGE_NORMAL                        = 0x07050200;
    public static final int TMOBJID_IMAGE_LIST                          = 0x07050300;
    public static final int TMOBJID_IMAGE_PANEL                         = 0x07050400;
    public static final int TMOBJID_IMAGE_TEXT                          = 0x07050500;
    public static final int TMOBJID_IMAGE_MAN                         	= 0x080D0000;
    /**
     * TALMAP (0x0F000000), TALMAP_WND (0x0F100000) and, further down, MAGIC_WND (0x0F200000) are
     * the only IDs here with top byte 0x0F, and they step by 0x00100000.
     */
    public static final int TMOBJID_TALMAP_WND                          = 0x0F100000;
    public static final int TMOBJID_TALMAP                              = 0x0F000000;

    // UI.
    public static final int TMOBJID_UI_BASEMAN                     		= 0x08150000;
    /**
     * UI object kinds share the 0x0708 prefix. NONE is 0x07080000, BASE 0x0200, OBJECT 0x0400 and
     * PANEL 0x0800, with MAPPANEL at 0x0810 just above PANEL. BUTTON 0x1000 through SCROLLBAR
     * 0x1800 follow, and CHECKBOX (0x1600) is listed after SCROLLBAR, so the listing is not sorted
     * by value.
     */
    public static final int TMOBJID_UI_MAN                          	= 0x08160000;
    public static final int TMOBJID_UI_WND                              = 0x08180000;
    public static final int TMOBJID_UIOBJ_NONE                        	= 0x07080000;
    public static final int TMOBJID_UIOBJ_BASE                          = 0x07080200;
    public static final int TMOBJID_UIOBJ_OBJECT                        = 0x07080400;
    public static final int TMOBJID_UIOBJ_PANEL                         = 0x07080800;
    public static final int TMOBJID_UIOBJ_MAPPANEL                      = 0x07080810;
    public static final int TMOBJID_UIOBJ_IMAGE                         = 0x07081100;
    public static final int TMOBJID_UIOBJ_IMAGELIST                   	= 0x07081200;
    public static final int TMOBJID_UIOBJ_TEXTBOX                      	= 0x07081300;
    public static final int TMOBJID_UIOBJ_STATICTEXT                 	= 0x07081400;
    public static final int TMOBJID_UIOBJ_IMAGETEXT                     = 0x07081500;
    public static final int TMOBJID_UIOBJ_LISTBOX                     	= 0x07081700;
    public static final int TMOBJID_UIOBJ_SCROLLBAR                 	= 0x07081800;
    public static final int TMOBJID_UIOBJ_CHECKBOX                     	= 0x07081600;
    public static final int TMOBJID_UIOBJ_BUTTON                        = 0x07081000;

    /**
     * GLMAP_MAN has the same value as TMEVENTYPE_UI_OBJECT, 0x08031000. An int holding that number
     * reads as either one, depending on whether it is compared with object IDs or with event
     * types.
     */
    public static final int TMOBJID_GLMAP_MAN                      		= 0x08031000;
    public static final int TMOBJID_GLMAP_TILELAYER                 	= 0x08031100;

    // 라이브러리_지도관리자.
    public static final int TMOBJID_MAP_MAN                     		= 0x08030000;
    /**
     * The map-related managers THEMEMAPMAN (0x083B0000), GOOGLEMAP_MAN (0x083A0000) and GPS_MAN
     * (0x083C0000) sit next to each other in the 0x083 range, while MAP_MAN is 0x08030000.
     */
    public static final int TMOBJID_THEMEMAPMAN                     	= 0x083B0000;
    public static final int TMOBJID_GOOGLEMAP_MAN                       = 0x083A0000;
    public static final int TMOBJID_GPS_MAN                         	= 0x083C0000;

    /**
     * ROUTE_FLAG (0x070D0102) lies between ROUTE_ITEM (0x070D0100) and ROUTE_ITEM_LOCAL
     * (0x070D0110) in the same 0x070D prefix as the route items.
     */
    public static final int TMOBJID_ROUTE_FLAG							= 0x070D0102;

    // GL모드레이어.
    public static final int TMOBJID_LAYER_NONE                          = 0x070C0000;
    /**
     * LAYER_NONE and LAYER_BASE are both 0x070C0000, so they cannot be separate case labels in one
     * switch, and a value equal to one always equals the other.
     */
    public static final int TMOBJID_LAYER_BASE                          = 0x070C0000;
    public static final int TMOBJID_LAYER_GROUP                         = 0x070C0100;
    public static final int TMOBJID_LAYER_ARROW                         = 0x070C0400;
    public static final int TMOBJID_LAYER_STYLE                         = 0x070C0300;
    /**
     * POLYGON (0x2220), TRACKLOG (0x2240) and CIRCLE (0x2260) share the 0x070C22 prefix of
     * CUSTOMLIST (0x070C2200) and step by 0x20. TRAFFIC_LINK and TRAFFIC_NODE start a separate
     * 0x070C3 range.
     */
    public static final int TMOBJID_LAYER_OBJECT                        = 0x070C2000;
    public static final int TMOBJID_LAYER_CIRCLE                        = 0x070C2260;
    public static final int TMOBJID_LAYER_CUSTOMLIST                    = 0x070C2200;
    public static final int TMOBJID_LAYER_POLYGON                       = 0x070C2220;
    public static final int TMOBJID_LAYER_TRACKLOG                      = 0x070C2240;
    public static final int TMOBJID_LAYER_CUSTOMPTR                     = 0x070C2100;
    public static final int TMOBJID_LAYER_DENSITY                       = 0x070C2500;
    public static final int TMOBJID_LAYER_POINTSHAPE                    = 0x070C2400;
    public static final int TMOBJID_LAYER_TRAFFIC                       = 0x070C2600;
    public static final int TMOBJID_LAYER_TRAFFIC_LINK                  = 0x070C3000;
    public static final int TMOBJID_LAYER_TRAFFIC_NODE                  = 0x070C3100;
    /**
     * The layer managers use the 0x08 top byte: LAYER_BASEMAN is 0x08200000 and LAYER_MAN is
     * 0x08210000, one step above it.
     */
    public static final int TMOBJID_LAYER_BASEMAN                       = 0x08200000;
	public static final int TMOBJID_LAYER_MAN                           = 0x08210000;

    // UI를 관리하는 OBJECT.
    public static final int TMOBJID_MAGIC_WND                           = 0x0F200000;

    // OBJECT POI.
    public static final int TMOBJID_POI_BASE                            	= 0x070B0000;
    /**
     * POI kinds share the 0x070B prefix: BASE 0x0000, UIMAN 0x0100, GROUP 0x0200, ITEM 0x0400,
     * STYLE 0x0500, STYLEDRAW 0x0800. UIMAN is listed last although its value is the second
     * smallest. POI_MAN uses 0x081D0000 under the 0x08 top byte.
     */
    public static final int TMOBJID_POI_GROUP                           	= 0x070B0200;
    public static final int TMOBJID_POI_ITEM                            	= 0x070B0400;
    public static final int TMOBJID_POI_STYLE                           	= 0x070B0500;
    public static final int TMOBJID_POI_STYLEDRAW                       	= 0x070B0800;
    public static final int TMOBJID_POI_MAN                             	= 0x081D0000;
    public static final int TMOBJID_POI_UIMAN                           	= 0x070B0100;

    /**
     * Route items use the 0x070D prefix. LOCAL (0x070D0110) and SERVER (0x070D0210) differ from
     * each other in the 0x100 digit, and LOCAL differs from ROUTE_ITEM only in the 0x10 digit.
     */
    public static final int TMOBJID_ROUTE_ITEM                          	= 0x070D0100;
    public static final int TMOBJID_ROUTE_ITEM_LOCAL                    	= 0x070D0110;
    public static final int TMOBJID_ROUTE_ITEM_SERVER                   	= 0x070D0210;
    public static final int TMOBJID_ROUTE_MAN                           	= 0x08250000;

    // GUIDANCE.
    public static final int TMOBJID_GUIDANCE_MAN                        	= 0x082D0000;

    // APP관리자.
    public static final int TMOBJID_APPLICATION                         	= 0x09001001;
    /**
     * APPLICATION (0x09001001) shares the 0x090010 range with the font IDs, while the config and
     * vehicle managers use the 0x08 top byte and VEHICLE_ITEM uses 0x07.
     */
    public static final int TMOBJID_CONFIG_MAN                          	= 0x08310000;
    public static final int TMOBJID_VEHICLE_ITEM                        	= 0x070A0000;
    public static final int TMOBJID_VEHICLE_MAN                         	= 0x08280000;

    // Event - Object.
    public static final int TMEVENTTYPE_LAYEROBJ_NEW                    = 0x02100000;
    /**
     * Layer object events use the 0x0210 prefix: NEW 0x02100000, DELETE 0x02100010, DRAW_CUSTOM
     * 0x02100100. Masked with EVENT_MASK, NEW leaves 0x100000, the same bits as DRAW_BEFORE.
     */
    public static final int TMEVENTTYPE_LAYEROBJ_DELETE                 = 0x02100010;
    public static final int TMEVENTTYPE_LAYEROBJ_DRAW_CUSTOM            = 0x02100100;

    // Event - Basic.
    public static final int TMEVENTTYPE_MAN_EVENT						= 0x04800000;
    // Event - Download.
    public static final int TMEVENTTYPE_DOWNLOAD                        = 0x01000500;
    // Event - POI.
    public static final int TMEVENTTYPE_MAN_LOAD_IMAGE                  = 0x06100000;

    /**
     * TIMER (0x01000400), DOWNLOAD (0x01000500) and POWERSTATE (0x01000600) continue the 0x100
     * steps after CLICKNOTIFY (0x200) and AREARECT (0x300) under top byte 0x01. Masked with
     * EVENT_MASK, TIMER leaves 0x400, equal to KEYUP.
     */
    public static final int TMEVENTTYPE_TIMER                           = 0x01000400;
    public static final int TMEVENTTYPE_POWERSTATE                      = 0x01000600;
    /**
     * Together with INDEXMAP_EVENT (0x09200010) and WINDOW_EVENT (0x09300010), these follow the
     * pattern 0x09n00010 with n = 1, 2, 3, 4 and 9. Another event in this family stays distinct
     * only with an unused n.
     */
    public static final int TMEVENTYPE_DESTROY_CALLBACKDATA             = 0x09900010;
    public static final int TMEVENTYPE_GPSMAN_GPSNOTIFY          		= 0x09400010;
    public static final int TMEVENTYPE_CARMAN_GPSNOTIFY          		= 0x09100010;


    //-------------------------------------------------------------------------------------------

    public static final int TMMAN_MODE_NONE                             = 0x0000;
    /**
     * Modes are ordinals with NONE at 0, so an unassigned int reads as NONE. They do not combine:
     * NEW | EDIT = 2 | 1 = 3, which is MODIFY.
     */
    public static final int TMMAN_MODE_EDIT                             = 0x0001;
    public static final int TMMAN_MODE_NEW                              = 0x0002;
    public static final int TMMAN_MODE_MODIFY                           = 0x0003;
    public static final int TMMAN_MODE_DELETE                           = 0x0004;
    public static final int TMMAN_MODE_SAVE                             = 0x0005;
    public static final int TMMAN_MODE_OPEN                             = 0x0006;

    /** 속성조절그룹(맵문자심볼) **/
	public static final int TMMAPMAN_VISIBLE_BACK						= 0x0001;	// 지도배경스위치
	/**
	 * The eight map visibility switches are distinct bits that together fill the low byte from
	 * 0x01 to 0x80, so turning all of them on is 0xFF. TEXT_SYMBOL is 0x08 while BUILDING, listed
	 * after it, is 0x04.
	 */
	public static final int TMMAPMAN_VISIBLE_TEXT						= 0x0002;	// 지도문자스위치
	public static final int TMMAPMAN_VISIBLE_TEXT_SYMBOL				= 0x0008;	// 지도기호스위치

	public static final int TMMAPMAN_VISIBLE_BUILDING					= 0x0004; // 건물
	public static final int TMMAPMAN_VISIBLE_MODEL_1					= 0x0010; // 3D모델
	public static final int TMMAPMAN_VISIBLE_MODEL_2					= 0x0020; // 3D모델
	public static final int TMMAPMAN_VISIBLE_MODEL_3					= 0x0040; // 3D모델
	public static final int TMMAPMAN_VISIBLE_ETC                        = 0x0080; // 3D공통

	// UI object anchor
	public static final int TMUIOBJ_ANCHOR_NONE                = 0x00000000;
	/**
	 * Anchor values are single bits from 0x01 to 0x40. A control pinned to the left and top edges
	 * uses LEFT | TOP = 0x03, and NONE (0) means no bit is set.
	 */
	public static final int TMUIOBJ_ANCHOR_LEFT                = 0x00000001;
	public static final int TMUIOBJ_ANCHOR_TOP                 = 0x00000002;
	public static final int TMUIOBJ_ANCHOR_RIGHT               = 0x00000004;
	public static final int TMUIOBJ_ANCHOR_BOTTOM              = 0x00000008;
	public static final int TMUIOBJ_ANCHOR_CLIENT              = 0x00000010;
	public static final int TMUIOBJ_ANCHOR_HCENTER             = 0x00000020;
	public static final int TMUIOBJ_ANCHOR_VCENTER             = 0x00000040;

	/** Text drawing style. */

    public static final int DRAWTEXT_STYLE_NORMAL                       = 0;
    /**
     * Text drawing styles are ordinals 0 to 9, but MAX is 15, leaving 10 to 14 without names. A
     * range check against MAX therefore accepts values that have no constant here.
     */
    public static final int DRAWTEXT_STYLE_OUTLINE                      = 1;
    public static final int DRAWTEXT_STYLE_BOARD                        = 2;
    public static final int DRAWTEXT_STYLE_BOARDOUTLINE                 = 3;
    public static final int DRAWTEXT_STYLE_SHADOW                       = 4;
    public static final int DRAWTEXT_STYLE_SHADOWOUTLINE                = 5;
    public static final int DRAWTEXT_STYLE_SHADOWOUTLINE2               = 6;
    public static final int DRAWTEXT_STYLE_OUTLINE2                     = 7;
    public static final int DRAWTEXT_STYLE_BUTTON                       = 8;
    public static final int DRAWTEXT_STYLE_BUTTON2                      = 9;
    public static final int DRAWTEXT_STYLE_MAX                          = 15;


	/**
	 * WINDOW_EVENT is declared apart from the other event types but belongs numerically to the
	 * 0x09n00010 family alongside INDEXMAP_EVENT.
	 */
	public static final int TMEVENTTYPE_WINDOW_EVENT            		= 0x09300010;


	static {
		// Runs once, when TMNative is first initialized and before any native method here can be
		// linked. The name is passed without the lib prefix or the .so suffix, which
		// System.loadLibrary adds for the platform.
		try {
			System.loadLibrary("TalMap2D");
		} catch (UnsatisfiedLinkError e) {
			// Only UnsatisfiedLinkError is caught, and it is only logged, so class initialization
			// still finishes normally. The failure then surfaces as an UnsatisfiedLinkError from
			// whichever native method is called first, not here. ErrorLog works this early because
			// it needs only the compile-time tag constant.
			ErrorLog("Can't load TalMap Library");
		}
	}

    /**
     * Writes at Log.e, the error level, and only while __GlobalDebugLog is true. The flag is a
     * compile-time false, so neither overload writes anything. Arguments are still evaluated by
     * the caller, so any string building inside a call still runs.
     */
    public static void DebugLog(String TAG, String Msg) {
        if (__GlobalDebugLog == true)
            Log.e(TAG, Msg);
    }

    /**
     * Tests the flag and then calls the two-argument overload, which tests it again. The effect is
     * the same as calling DebugLog(__GlobalDebugTAG, Msg) directly.
     */
    public static void DebugLog(String Msg) {
        if (__GlobalDebugLog == true)
            DebugLog(__GlobalDebugTAG, Msg);
    }

    /**
     * Unlike DebugLog, this ignores __GlobalDebugLog, so messages passed here reach logcat in
     * every build.
     */
    public static void ErrorLog(String TAG, String Msg) {
        Log.e(TAG, Msg);
    }

    /**
     * Uses the shared tag "SKTalMap" from __GlobalDebugTAG, the same tag DebugLog(String) falls
     * back to.
     */
    public static void ErrorLog(String Msg) {
        Log.e(__GlobalDebugTAG, Msg);
    }

    /**
     * Packs the components into an ARGB int in the layout of Android colour ints, with alpha fixed
     * at 255. TM_RGB(255, 128, 0) = 0xFF000000 | 0xFF0000 | 0x8000 | 0x00 = 0xFFFF8000, which is
     * negative as a Java int. Nothing masks the inputs, so each must stay within 0 to 255. G = 256
     * shifts to 0x10000 and sets the lowest red bit instead.
     */
    public static int TM_RGB(int R, int G, int B) {
        return (255 << 24) | (R << 16) | (G << 8) | B;
    }

    /**
     * The arguments come in the order R, G, B, A, while the result is laid out A, R, G, B.
     * TM_RGBA(0, 0, 255, 128) = 0x800000FF = -2147483393, negative because alpha 128 sets the sign
     * bit. A is not masked. 256 << 24 overflows to 0, so A = 256 gives alpha 0.
     */
    public static int TM_RGBA(int R, int G, int B, int A) {
        return (A << 24) | (R << 16) | (G << 8) | B;
    }

	/************************************************************************************************/
	/**
	 * 전역 뮤텍스
	 */
	public static native void TMJGlobalMutexLock();

	/**
	 * Lock and UnLock are separate static calls with no Java-side token tying them together, so
	 * the compiler cannot check that they are paired. A caller that takes the lock needs the
	 * unlock in a finally block, so that an exception between the two does not leave it held.
	 */
	public static native void TMJGlobalMutexUnLock();

	/************************************************************************************************/
	/**
	 * 기초객체구축기능
	 */
	public static native String		TMJBaseManExpandDefaultPath 		(int handle, String BasicPath);
	/**
	 * Each base manager call takes the manager handle first. The path calls move Java Strings in
	 * both directions: SetDefaultPath hands one in and returns a boolean, and GetDefaultPath and
	 * ExpandDefaultPath return one.
	 */
	public static native boolean 	TMJBaseManIsManMode 	(int handle, int ManMode);

	/**
	 * SetAsyncData sends a key and a size but no bytes, and ValidCheckAsyncData takes only the
	 * key. The int key is therefore the only link between the two calls across the boundary.
	 */
	public static native void		TMJBaseManSetAsyncData	(int handle, int dataKey, int dataSize);
	public static native boolean	TMJBaseManValidCheckAsyncData	(int handle, int dataKey);

	public static native String 	TMJBaseManGetDefaultPath 	(int handle);
	public static native void 		TMJBaseManSetManMode	(int handle, int ManMode);
	public static native int 		TMJBaseManGetManMode 	(int handle);
	public static native boolean 	TMJBaseManSetDefaultPath	(int handle, String NewPath);

	/************************************************************************************************/
	public static native int TMJUtilityCreateBuffer		(int BufSize);
	/**
	 * CreateBuffer returns an int and DeleteBuffer takes one back. The Java side holds only a
	 * number, so garbage collection never frees the buffer, and each created buffer needs its own
	 * DeleteBuffer call.
	 */
	public static native void TMJUtilityDeleteBuffer	(int Buf);
	public static native int TMJUtilityGetCompileVersion();
	/**
	 * The tick count is an int. A reading past Integer.MAX_VALUE wraps to a negative value, so
	 * elapsed time should be taken as later - earlier, which stays correct across one wrap, rather
	 * than by comparing raw readings with < or >.
	 */
	public static native int TMJUtilityGetTickCount();

	/************************************************************************************************/

	public static final int TMCOMPILEVERSION_ANDROID			= 0x01000000;
	/**
	 * These values share the 0x01000000 base of TMCOMPILEVERSION_ANDROID and keep the
	 * distinguishing number in the low byte. (v & 0xFF000000) == TMCOMPILEVERSION_ANDROID
	 * therefore tests only the family.
	 */
	public static final int TMCOMPILEVERSION_ANDROID_9			= 0x01000009;   // Android 9.
	public static final int TMCOMPILEVERSION_ANDROID_8			= 0x01000008;   // Android 8.
	public static final int TMCOMPILEVERSION_ANDROID_7			= 0x01000005;   // Android 7.0
	public static final int TMCOMPILEVERSION_ANDROID_6			= 0x01000005;   // Android 6.0
	public static final int TMCOMPILEVERSION_ANDROID_5			= 0x01000005;   // Android 5.0

	/************************************************************************************************/
	public static native TMPoint 	TMJJUGetPoint                (int x, int y);

	/**
	 * The byte helpers take a TMValue plus separate int sizes or offsets. Nothing on the Java side
	 * checks Size against Byte.length in SetByte, so the caller has to keep the two in agreement.
	 */
	public static native void	TMJJUValueClearByte           (TMValue Value, int Size);
	public static native byte[]	TMJJUValueGetByte 			 (TMValue Value, int Offset);
	public static native void	TMJJUValueSetByte             (TMValue Value, int Size, byte[] Byte);

	public static native int	TMJJUGetObjectMethodID         (String Param1, String Param2, String Param3);
	/**
	 * The JH2 helpers go from an int handle back to Java objects (TMRect or String). JH2String2
	 * adds a Count argument that JH2String does not have.
	 */
	public static native TMRect TMJJUJH2Rect                 (int handle);
	public static native String TMJJUJH2String               (int handle);
	public static native String TMJJUJH2String2              (int handle, int Count);

	/************************************************************************************************/
	public static native void TMJOSAddEventMode	    (int handle, int EventMode);
	/**
	 * BeginUpdate and EndUpdate are separate calls on one handle, and IsUpdating can be asked in
	 * between. Nothing in Java ties a Begin to its End, so an error path that skips EndUpdate is
	 * not caught at compile time.
	 */
	public static native void TMJOSBeginUpdate	    (int handle);
	public static native void TMJOSClearStringData	(int handle);
	public static native void TMJOSDeleteEventMode	(int handle, int EventMode);
	public static native void TMJOSEndUpdate		(int handle);
	public static native int  TMJOSGetEventMode	    (int handle);
	/**
	 * GetModified returns an int while IsModified returns a boolean, and SetModified takes an int.
	 * Both getters read the same object through different return types.
	 */
	public static native int  TMJOSGetModified		(int handle);
	public static native String TMJOSGetStringData	(int handle);
	public static native int  TMJOSGetTag		    (int handle);
	public static native boolean  TMJOSIsEventMode	(int handle, int EventMode);
	public static native boolean  TMJOSIsModified	(int handle);
	public static native boolean  TMJOSIsUpdating	(int handle);
	public static native void TMJOSSetCallBackEvent	(int handle, int EventMode);
	public static native void TMJOSSetEventMode	    (int handle, int EventMode);
	public static native void TMJOSSetModified	    (int handle, int NewModified);
	/**
	 * The string data of an object is reached through three calls: Set passes a Java String, Get
	 * returns one, and Clear takes only the handle.
	 */
	public static native void TMJOSSetStringData	(int handle, String NewValue);
	public static native void TMJOSSetTag		    (int handle, int NewTag);

	/************************************************************************************************/
	/** WINDOW API Start  **/
	public static native boolean TMJTalMapLC(int TalMap_MPtr, int Result, Context context, String ImagePath, String ThemePath, String TDM_DataPath, String RoutePath, String AJJimPath)throws IOException;
	/**
	 * GetCtrlMan and GetVersion take TalMap_MPtr, the parameter name TMJTalMapDestroy also uses.
	 * GetCtrlMan returns an int handle, so the controller it names is reached through further
	 * int-based calls and not through a Java object.
	 */
	public static native int TMJTalMapGetCtrlMan(int TalMap_MPtr);
	public static native String 	TMJTalMapGetVersion	(int TalMap_MPtr);

	/**
	 * Create takes a String and returns an int handle, and Destroy takes one back and returns
	 * nothing. Nothing in this class releases the engine when Java references are dropped, so each
	 * Create needs an explicit Destroy.
	 */
	public static native int TMJTalMapCreate(String OSPtr);
	public static native void TMJTalMapDestroy(int TalMap_MPtr);
	/**
	 * The paint entry points differ in their target. Paint takes a caller-supplied int[],
	 * PaintToSurface an Android Surface, PaintToBitmap an Android Bitmap, and PaintGL only the
	 * rectangle, with no Java drawing target. All four return an int.
	 */
	public static native int TMJTalMapPaint(int handle, TMRect av_Rect, int[] av_Drawbuf);
	/**
	 * Resize passes width, height and a Key_Event_Mask as plain ints in one call, so the size and
	 * the mask reach the engine together.
	 */
	public static native void TMJTalMapResize(int handle, int width, int height, int Key_Event_Mask);
	public static native int TMJTalMapPaintToSurface(int handle, TMRect av_Rect, Surface surface);
	public static native int TMJTalMapPaintToBitmap(int handle, TMRect av_Rect, Bitmap bitmap);

	/**
	 * Down, Move and Up share one signature: coordinates, then a button value and a shift state as
	 * separate ints. A button and a modifier are passed apart rather than packed into a single
	 * int.
	 */
	public static native void TMJTalMapMouseDown(int handle, int X, int Y, int MouseButton, int ShiftState);
	public static native void TMJTalMapMouseMove(int handle, int X, int Y, int MouseButton, int ShiftState);
	public static native void TMJTalMapMouseUp(int handle, int X, int Y, int MouseButton, int ShiftState);

	public static native int TMJTalMapPaintGL(int TalMap_MPtr, TMRect av_Rect);
	/**
	 * The touch count is passed separately from the array. Nothing on the Java side checks nCount
	 * against Touch.length, so the caller has to keep them equal.
	 */
	public static native void TMJTalMapMultiTouch(int TalMap_MPtr, int nCount, TMPoint[] Touch);
	/** WINDOW API End  **/

	/************************************************************************************************/
	/**
	 * 인코딩 디코딩
	 */

	public static native String TMJEncryption2IntSalt(int Salt, String Plain);
	/**
	 * Encryption2 and Decryption2 map a String to a String, and EncodeBin and DecodeBin map a
	 * byte[] to a byte[]. Each direction is its own native with no Java state shared between them.
	 */
	public static native String	TMJEncryption2(String Plain);
	public static native String	TMJDecryption2(String Cipher);
	public static native byte[] TMJEncodeBin(byte[] Param1);
	public static native byte[] TMJDecodeBin(byte[] Param1);

	/************************************************************************************************/
	public static native boolean TLJMasterCtrlStateCheckValidClickPoint(int handle, int x, int y);
	/************************************************************************************************/

/**
 * MagicImage Start
 * */
		public static native int MCJMagicImageCreate ();
		/**
		 * Release and Clear are natives separate from Destroy, and nothing in Java calls Destroy
		 * on the caller's behalf. Each MCJMagicImageCreate needs an explicit MCJMagicImageDestroy.
		 */
		public static native void MCJMagicImageDestroy (int Handle);

		public static native void MCJMagicImageRelease (int Handle);
		/**
		 * LoadImage reports success as a boolean, and IsValid can be asked later on the same
		 * handle. The size, rect and centre getters below read from that same handle.
		 */
		public static native boolean MCJMagicImageLoadImage (int Handle, String Path);
		public static native boolean MCJMagicImageIsValid (int Handle);

		public static native int MCJMagicImageGetWidth (int Handle);
		public static native int MCJMagicImageGetHeight (int Handle);
		public static native void MCJMagicImageClear(int Handle);
		public static native TMRect MCJMagicImageGetRect (int Handle);
		public static native TMPoint MCJMagicImageGetCenterPos (int Handle);
		public static native int MCJMagicImageGetType (int Handle);
		/**
		 * Type, name and manage mode each have a getter and a setter on the same handle. The type
		 * and mode are ints and the name is a Java String.
		 */
		public static native void MCJMagicImageSetType (int Handle, int ImageType);
		public static native String MCJMagicImageGetName (int Handle);
		public static native void MCJMagicImageSetName (int Handle, String name);
		public static native int MCJMagicImageGetManageMode (int Handle);
		public static native void MCJMagicImageSetManageMode (int Handle, int Manage);
/**
 * MagicImage End
 * */

/**
 * MagicImageList Start
 * */
		public static native int MCJMagicImageListCreate ();
		/**
		 * LoadImage takes two int arguments besides the path. Item width and height can be both
		 * read and set, while the full width and height can only be read from Java.
		 */
		public static native void MCJMagicImageListDestroy (int Handle);

		public static native boolean MCJMagicImageListLoadImage (int Handle, String Path, int Param3, int Param4);

		public static native int MCJMagicImageListGetItemCount (int Handle);
		public static native int MCJMagicImageListGetItemWidth (int Handle);
		public static native int MCJMagicImageListGetItemHeight (int Handle);
		public static native int MCJMagicImageListGetFullWidth (int Handle);
		public static native int MCJMagicImageListGetFullHeight (int Handle);

		public static native void MCJMagicImageListSetItemWidth (int Handle, int Width);
		public static native void MCJMagicImageListSetItemHeight (int Handle, int Height);
/**
 * MagicImageList End
 * */

/**
 * MagicImagePanel Start
 * */
		public static native int MCJMagicImagePanelCreate ();
		public static native void MCJMagicImagePanelDestroy (int Handle);

		/**
		 * GetImage selects by an int ImagePanelType and returns an int image handle, which other
		 * calls here can take as an image argument.
		 */
		public static native int MCJMagicImagePanelGetImage (int Handle, int ImagePanelType);
/**
 * MagicImagePanel End
 * */

/**
 *	MagicImageText Start
 * */
	public static native int MCJMagicImageTextCreate ();
	public static native void MCJMagicImageTextDestroy (int Handle);

	/**
	 * Character info and width info are set and read as a String and an int[] in separate calls.
	 * Nothing here checks that the width list has one entry per character.
	 */
	public static native String MCJMagicImageTextGetCharacterInfo (int Handle);
	public static native void MCJMagicImageTextSetCharacterInfo (int Handle, String CharacterList);
	public static native int[] MCJMagicImageTextGetWidthInfo (int Handle);
	public static native void MCJMagicImageTextSetWidthInfo (int Handle, int[] WidthList);
/**
 * MagicImageText End
 * */

/**
 * ============================= UI Function Start ============================
 */


/**
 * UIBase Start
 * */
	static public native int TMJUIBaseManGetInfo (int Handle, int InfoType);
	/**
	 * Info is read and written by an int InfoType. SetDrawObjectRect and GetDrawObjectRect pass
	 * the rectangle as an int handle rather than as a TMRect.
	 */
	static public native void TMJUIBaseManSetInfo (int Handle, int InfoType, int Value);
	static public native int TMJUIBaseManSetDrawObjectRect (int Handle, int ClippingRect);
	static public native int TMJUIBaseManGetDrawObjectRect (int Handle);
	/**
	 * NewAlertCircle returns an int that DeleteAlert takes back as Alert, while ClearAlert takes
	 * only the manager. The TMJAlertBase and TMJAlertCircle calls further down take such an alert
	 * handle first.
	 */
	static public native int TMJUIBaseManNewAlertCircle (int Handle, int Radius);
	static public native void TMJUIBaseManDeleteAlert (int Handle, int Alert);
	static public native void TMJUIBaseManClearAlert (int Handle);
/**
 * UIBase End
 * */

/**
 * UIManger Start
 * */
	public static native int TMJUIManSetShowLevelBar (int Handle, int Show);
	/**
	 * Each SetShowX takes an int Show, returns an int and has a matching GetShowX. The flags are
	 * ints in all six pairs, not booleans.
	 */
	public static native int TMJUIManGetShowLevelBar (int Handle);
	public static native int TMJUIManSetShowCenterCursor (int Handle, int Show);
	public static native int TMJUIManGetShowCenterCursor (int Handle);
	public static native int TMJUIManSetShowCenterLine (int Handle, int Show);
	public static native int TMJUIManGetShowCenterLine (int Handle);
	public static native int TMJUIManSetShowCompass (int Handle, int Show);
	public static native int TMJUIManGetShowCompass (int Handle);
	public static native int TMJUIManSetShowCenterRadius (int Handle, int Show);
	public static native int TMJUIManGetShowCenterRadius (int Handle);
	public static native int TMJUIManSetShowScale (int Handle, int Show);
	public static native int TMJUIManGetShowScale (int Handle);
	/**
	 * SetMessage takes text plus an int MessageType. GetCompass, GetLevelBar and GetMessageBox
	 * return int handles for the elements themselves.
	 */
	public static native void TMJUIManSetMessage (int Handle, String Message, int MessageType);
	public static native int TMJUIManGetCompass (int Handle);
	public static native int TMJUIManGetLevelBar (int Handle);
	public static native int TMJUIManGetMessageBox (int Handle);
	/**
	 * SetCompassImage takes a path plus ItemCount and AngleCount and reports success as a boolean.
	 */
	public static native boolean TMJUIManSetCompassImage (int Handle, String Path, int ItemCount, int AngleCount);
/**
 * UIManger End
 * */


//TMJUI
	public static native int		 TMJUINewPanel (int handle);
	/**
	 * Each New call takes a handle and returns the new object's int handle. NewMapPanel also needs
	 * a MapMan handle and NewObject an ObjectType, while the rest differ only in the kind of
	 * object created.
	 */
	public static native int 		 TMJUINewMapPanel (int handle, int MapMan);
	public static native int 		 TMJUINewImage (int handle);
	public static native int 		 TMJUINewImageList (int handle);
	public static native int 		 TMJUINewObject (int handle, int ObjectType);

	public static native int 		 TMJUINewStaticText (int handle);
	public static native int 		 TMJUINewImageText (int handle);
	public static native int 		 TMJUINewCheckBox (int handle);
	public static native int 		 TMJUINewButton (int handle);
	/**
	 * DeleteChildAll, DeleteControlAll and Destroy are three separate natives on one handle, with
	 * separate counts GetChildCount and GetControlCount to check them.
	 */
	public static native void 		 TMJUIObjDeleteChildAll(int handle);

	public static native void TMJUIObjDeleteControlAll (int handle);
	public static native void TMJUIObjDestroy (int handle);
	/**
	 * Getters and setters come in pairs on one int handle. Only these setters return an int:
	 * BackColor, CanDrag, Clipping, CustomDrawAfter, CustomDrawBefore, DragTracker, Hint,
	 * LineColor, LineWidth, the four Text setters and UseAlphaClick. Every other setter in this
	 * group returns void.
	 */
	public static native int TMJUIObjGetAlpha (int handle);
	public static native int TMJUIObjGetAnchor (int handle);
	public static native int TMJUIObjGetAngle (int handle);
	public static native int TMJUIObjGetAutoSize (int handle);
	public static native int TMJUIObjGetBackColor (int handle);
	public static native int TMJUIObjGetCanDrag (int handle);
	public static native String TMJUIObjGetCaption (int handle);
	public static native TMSize TMJUIObjGetCaptionSize (int handle);
	public static native int TMJUIObjGetCaptionStyle (int handle);
	public static native int TMJUIObjGetChildByUIID (int Handle, int UIID);
	public static native int TMJUIObjGetChildCount (int handle);
	public static native TMRect TMJUIObjGetClientRect (int handle);
	public static native int TMJUIObjGetControlCount (int handle);
	public static native int TMJUIObjGetCustomDrawAfter (int handle);
	public static native int TMJUIObjGetCustomDrawBefore (int handle);
	/**
	 * The display offset is read back as a TMPoint but set with two separate ints through
	 * SetDPOffset.
	 */
	public static native TMPoint TMJUIObjGetDPOffset (int handle);
	public static native int TMJUIObjGetDisplayClipping (int handle);
	public static native int TMJUIObjGetDragTracker (int handle);
	public static native int TMJUIObjGetFontColor (int handle);
	public static native int TMJUIObjGetHeight (int handle);
	public static native String TMJUIObjGetHint (int handle);
	public static native int TMJUIObjGetLeft (int handle);
	public static native int TMJUIObjGetLineColor (int handle);
	public static native int TMJUIObjGetLineWidth (int handle);
	public static native String TMJUIObjGetName (int handle);
	public static native int TMJUIObjGetNativeEventNotify (int handle);
	public static native int TMJUIObjGetParent (int handle);
	public static native int TMJUIObjGetParentAlpha (int handle);
	public static native int TMJUIObjGetScale (int handle);
	public static native int TMJUIObjGetTextAlign (int handle);
	public static native int TMJUIObjGetTextMultiline (int handle);
	public static native int TMJUIObjGetTextStyle (int handle);
	public static native int TMJUIObjGetTextVAlign (int handle);
	public static native int TMJUIObjGetTop (int handle);
	public static native int TMJUIObjGetTransparent (int handle);
	public static native int TMJUIObjGetUIID (int handle);
	public static native int TMJUIObjGetUseAlphaClick (int handle);
	public static native boolean TMJUIObjIsFocused (int handle);
	public static native boolean TMJUIObjIsOnMouse (int handle);
	public static native boolean TMJUIObjIsParent (int handle, int Parent);
	public static native void TMJUIObjSetAlpha (int handle, int Alpha);
	public static native void TMJUIObjSetAnchor (int handle, int Anchor);
	public static native void TMJUIObjSetAngle (int handle, int Angle);
	public static native void TMJUIObjSetAutoSize (int handle, int TMOBJ_CAS);
	public static native int TMJUIObjSetBackColor (int handle, int BackColor);
	public static native int TMJUIObjSetCanDrag (int handle, int Value);
	public static native void TMJUIObjSetCaption (int handle, String Caption);
	public static native void TMJUIObjSetCaptionStyle (int handle, int Style);
	/**
	 * SetClipping pairs with GetClipping, declared further down, and SetDisplayClipping pairs with
	 * GetDisplayClipping. The two pairs are separate natives.
	 */
	public static native int TMJUIObjSetClipping (int handle, int ClippingMode);
	/**
	 * Both custom draw hooks take an int NativeEvent and return an int, and GetCustomDrawAfter and
	 * GetCustomDrawBefore read them back.
	 */
	public static native int TMJUIObjSetCustomDrawAfter (int handle, int NativeEvent);
	public static native int TMJUIObjSetCustomDrawBefore (int handle, int NativeEvent);
	public static native void TMJUIObjSetDPOffset (int handle, int X, int Y);
	public static native int TMJUIObjSetDragTracker (int handle, int imageHandle);
	public static native void TMJUIObjSetEnabled (int handle, int Enabled);
	public static native void TMJUIObjSetFontColor (int handle, int FontColor);
	public static native void TMJUIObjSetHeight (int handle, int Height);
	public static native int TMJUIObjSetHint (int handle, String Hint);
	public static native void TMJUIObjSetLeft (int handle, int Left);
	public static native int TMJUIObjSetLineColor (int handle, int LineColor);
	public static native int TMJUIObjSetLineWidth (int handle, int LineWidth);
	public static native void TMJUIObjSetName (int handle, String Name);
	public static native void TMJUIObjSetNativeEventNotify (int handle, int evnt);
	public static native void TMJUIObjSetParent (int handle, int Parent);
	public static native void TMJUIObjSetParentAlpha (int handle, int ParentAlpha);
	public static native void TMJUIObjSetScale (int handle, int Scale);
	public static native int TMJUIObjSetTextAlign (int handle, int TextAlign);
	public static native int TMJUIObjSetTextMultiline (int handle, int Multiline);
	public static native int TMJUIObjSetTextStyle (int handle, int TextStyle);
	public static native int TMJUIObjSetTextVAlign (int handle, int TextVAlign);
	public static native void TMJUIObjSetTop (int handle, int Top);
	public static native void TMJUIObjSetTransparent (int handle, int Transparent);
	public static native void TMJUIObjSetUIID (int handle, int UIID);
	public static native int TMJUIObjSetUseAlphaClick (int handle, int AlphaClick);
	public static native void TMJUIObjSetWidth (int handle, int Width);
	public static native void TMJUIObjUpdate (int handle);
	/**
	 * SetPen, SetBrush and SetFont each set several values in one call. SetBrush's BackImage is an
	 * int image handle, and SetFont takes the font name as a String along with an int Ascii.
	 */
	public static native void TMJUIObjSetPen (int handle, int PenColor, int PenWidth, int PenStyle);
	public static native void TMJUIObjSetBrush (int handle, int BrushColor, int BrushStyle, int BackImage);
	public static native void TMJUIObjSetFont (int handle, int FontSize, int FontColor, String FontName, int Ascii);
	public static native int TMJUIObjGetClipping (int handle);
	/**
	 * SetBound takes its edges in the order Top, Bottom, Left, Right. All four are ints, so
	 * swapping two compiles without complaint.
	 */
	public static native void TMJUIObjSetBound (int handle, int Top, int Bottom, int Left, int Right);
	/**
	 * MoveTo takes nX and nY, then Left and Top, then AniDuration. ResizeTo takes Width, Height
	 * and AniDuration. Both are single calls that carry a duration along with the target.
	 */
	public static native void TMJUIObjMoveTo (int handle, int nX, int nY, int Left, int Top, int AniDuration);
	public static native int TMJUIObjGetEnabled (int handle);
	public static native int TMJUIObjGetWidth (int handle);
	public static native void TMJUIObjResizeTo (int handle, int Width, int Height, int AniDuration);

	public static native void TMJUIObjSetDisplayClipping (int handle, int DisplayClipping);

/**
 * UIImage Start
 * */
	public static native void TMJUIImageSetImage2 (int handle, int Image);
	/**
	 * SetImage loads by path and returns a boolean, while SetImage2 takes an existing int image
	 * handle and returns nothing.
	 */
	public static native boolean TMJUIImageSetImage (int handle, String Path);
	public static native void TMJUIImageSetStretch (int handle, int Stretch);
	public static native int TMJUIImageGetImage (int handle);
	public static native int TMJUIImageGetStretch (int handle);
/**
 * UIImage End
 * */
//TMJUIImageList
	public static native boolean TMJUIImageListSetImage (int handle, String ImagePath);
	public static native int TMJUIImageListGetImageList (int handle);
	/**
	 * SetImageList loads by path with item width and height and returns a boolean. SetImageList2
	 * takes an existing image handle. The item setters below return an int.
	 */
	public static native boolean TMJUIImageListSetImageList (int handle, String ImagePath, int ImageWidth, int ImageHeight);
	public static native void TMJUIImageListSetImageList2 (int handle, int Image);
	public static native int TMJUIImageListSetItemIndex (int handle, int ItemIndex);
	public static native int TMJUIImageListGetItemIndex (int handle);
	public static native int TMJUIImageListSetItemWidth (int handle, int ItemWidth);
	public static native int TMJUIImageListGetItemWidth (int handle);
	public static native int TMJUIImageListSetItemHeight (int handle, int ItemHeight);
	public static native int TMJUIImageListGetItemHeight (int handle);
//TMJUIImageText
	public static native int TMJUIImageTextGetImage (int handle);
	public static native void TMJUIImageTextSetImage (int handle, int Image);
//TMJUIStaticText
	public static native int TMJUIStaticTextGetSlide (int handle);
	/**
	 * SetSlide returns an int, and SetSlideEvent takes IsSlide as an int rather than a boolean.
	 */
	public static native int TMJUIStaticTextSetSlide (int handle, int slide);
	public static native void TMJUIStaticTextSetSlideEvent (int handle, int IsSlide);
//TMJUICheckBox
	public static native int TMJUICheckBoxSetChecked (int handle, int Param2);
	public static native int TMJUICheckBoxGetChecked (int handle);
//TMJUIButton
	public static native int TMJUIButtonGetImageAutoChange (int handle);
	/**
	 * SetAnimationInterval takes the item count and the timer interval together, and
	 * SetAnimationImage selects by an int Type.
	 */
	public static native void TMJUIButtonSetAnimationImage (int handle, int Type);
	public static native void TMJUIButtonSetAnimationInterval (int handle, int ItemCount, int TimerInterval);
	public static native int TMJUIButtonSetImageAutoChange (int handle, int IsAuto);
//TMJUIMapPanel
	public static native TMMapPos TMJUIMapPanelGetMapPos (int handle);
	/**
	 * SetMapPos takes Lon and Lat as ints, while GetMapPos returns a TMMapPos.
	 */
	public static native void TMJUIMapPanelSetMapPos (int handle, int Lon, int Lat);
	public static native int TMJUIMapPanelGetMapOwner (int handle);
	public static native void TMJUIMapPanelSetMapOwner (int handle, int Param2);
	public static native int TMJUIMapPanelGetMapSync (int handle);
	public static native int TMJUIMapPanelSetMapSync (int handle, int MapSync);
/* Group: TMJUIPanel */

	public static native boolean TMJUIPanelSetImageFromImage (int handle, int ImageTop, int ImageMiddle, int ImageBottom);
	/**
	 * The three panel image arguments are passed in the order top, middle, bottom: as image
	 * handles in SetImageFromImage and as paths in the other two.
	 */
	public static native boolean TMJUIPanelSetImageFromImageMan (int handle, String ImagePath, String ImagePath2, String ImagePath3);
	public static native boolean TMJUIPanelSetImage (int handle, String ImagePath, String ImagePath2, String ImagePath3);
	public static native void TMJUIPanelSetStretch (int handle, int Stretch);
	public static native int TMJUIPanelGetStretch (int handle);
//TMJSU
	public static native int TMJSUMakeUpdateInfo (byte[] Param1, byte[] Param2, String UpdateInfo);
	/**
	 * MakeUpdateInfo returns an int that GetInteger, GetString and DeleteUpdateInfo take as
	 * UpdateInfo. DecompressFile takes the target file before the source file.
	 */
	public static native void TMJSUDeleteUpdateInfo (int UpdateInfo);
	public static native int TMJSUDecompressFile (String TargetFile, String SourceFile);
	public static native int TMJSUGetInteger (int UpdateInfo, int FileIndex, int TargetIndex, int TargetOffset);
	public static native String TMJSUGetString (int UpdateInfo, int FileIndex, int TargetIndex, int TargetOffset);

	public static native int TMJMapManGetMapDate (int MapManPtr);

/**
 * LayerBase Start
 * */
	public static native void TMJLayerBaseManClearFont (int Handle);
	/**
	 * Fonts, styles and layers each have Find, New, Delete, a count and a Clear. Find and New take
	 * an int id, while Delete takes the handle those calls return, not the id. Only DeleteLayer
	 * reports a boolean.
	 */
	public static native void TMJLayerBaseManClearLayer (int Handle);
	public static native void TMJLayerBaseManClearStyle (int Handle);
	public static native int TMJLayerBaseManFindFont (int Handle, int FontId);
	public static native int TMJLayerBaseManNewFont (int Handle, int FontId);
	public static native void TMJLayerBaseManDeleteFont (int Handle, int Font);
	public static native int TMJLayerBaseManGetFontCount (int Handle);
	public static native int TMJLayerBaseManFindStyle (int Handle, int StyleId);
	public static native int TMJLayerBaseManNewStyle (int Handle, int StyleId);
	public static native void TMJLayerBaseManDeleteStyle (int Handle, int Style);
	public static native int TMJLayerBaseManGetStyleCount (int Handle);
	public static native int TMJLayerBaseManFindLayer (int Handle, int LayerId);
	public static native int TMJLayerBaseManNewLayer (int Handle, int LayerId);
	public static native boolean TMJLayerBaseManDeleteLayer (int Handle, int Layer);
	/**
	 * GetLayer addresses a layer by its position from 0 up to GetLayerCount, whereas FindLayer and
	 * NewLayer address it by LayerId.
	 */
	public static native int TMJLayerBaseManGetLayer (int Handle, int Index);
	public static native int TMJLayerBaseManGetLayerCount (int Handle);
	/**
	 * Object calls here address the layer by LayerId rather than by handle. NewObject also needs
	 * an ObjectType, and DeleteObject takes the object handle and returns a boolean.
	 */
	public static native int TMJLayerBaseManFindObject (int Handle, int LayerId, int ObjId);
	public static native int TMJLayerBaseManNewObject (int Handle, int LayerId, int ObjectType, int ObjId);
	public static native boolean TMJLayerBaseManDeleteObject (int Handle, int LayerId, int Obj);
	public static native int TMJLayerBaseManGetStateMode (int Handle);
	public static native void TMJLayerBaseManSetStateMode (int Handle, int StateMode);
	public static native void TMJLayerBaseSetStyle (int Handle, int NewStyle);
	public static native int TMJLayerBaseGetStyle (int Handle);
	public static native int TMJLayerBaseGetID (int Handle);
	public static native void TMJLayerBaseNeedUpdate (int Handle);
	/**
	 * HitTest takes screen coordinates plus a boolean as its fourth argument and returns an int.
	 */
	public static native int TMJLayerBaseManHitTest (int Handle, int X, int Y, boolean Param4);
/**
 * LayerBase End
 * */

/**
 * LayerFont Start
 * */
	public static native int TMJLayerFontAddPen (int Handle, int Param2, float Param3, int Param4);
	/**
	 * AddPen takes a float as its third argument and AddShape a TMPoint array, each returning an
	 * int. Perspective has a get and set pair.
	 */
	public static native int TMJLayerFontAddBrush (int Handle, int Param2, int Param3);
	public static native int TMJLayerFontAddShape (int Handle, int Param2, TMPoint[] Param3);
	public static native int TMJLayerFontGetPerspective (int Handle);
	public static native void TMJLayerFontSetPerspective (int Handle, int New_Perspective);
	public static native int TMJLayerFontGetID (int Handle);
	public static native void TMJLayerFontClear (int Handle);
/**
 * LayerFont End
 * */

/**
 * LayerStyle Start
 * */
	public static native int TMJLayerStyleGetID (int Handle);
	/**
	 * SetPen takes its width as a float, unlike TMJUIObjSetPen, which takes an int PenWidth. The
	 * Image2 setters take an int image handle and report a boolean.
	 */
	public static native void TMJLayerStyleSetPen (int Handle, int Color, float Width, int Style);
	public static native void TMJLayerStyleSetBrush (int Handle, int Color, int Style);
	public static native boolean TMJLayerStyleSetPenImage2 (int Handle, int Image);
	public static native boolean TMJLayerStyleSetBrushImage2 (int Handle, int Image);
/**
 * LayerStyle End
 * */

/**
 * LayerObj Start
 * */
	public static native int TMJLayerFindObject (int Handle, int ObjId);
	/**
	 * HitTest and PtInObject take the same screen coordinates and both return an int. ShiftTo
	 * moves the object to a TMMapPos.
	 */
	public static native void TMJLayerObjectSetNewMode (int Handle, int NewMode);
	public static native void TMJLayerClearObject (int Handle);
	public static native int TMJLayerObjectHitTest (int Handle, int nX, int nY);
	public static native int TMJLayerObjectPtInObject (int Handle, int nX, int nY);
	public static native void TMJLayerObjectShiftTo (int Handle, TMMapPos MapPos);
	/**
	 * FreeObject and TMJLayerObjectDestroy, declared in the next group, are separate natives on a
	 * layer object handle.
	 */
	public static native void TMJLayerObjectFreeObject(int handle);
/**
 * LayerObj End
 * */

/**
 * LayerGroup Start
 * */
	public static native void TMJLayerDestroy (int Handle);
	/**
	 * A layer has an index and a draw level, each with a setter and a getter. Its objects are
	 * reached by position through GetObject and GetObjectCount.
	 */
	public static native void TMJLayerSetIndex (int Handle, int NewIndex);
	public static native int TMJLayerGetIndex (int Handle);
	public static native void TMJLayerSetDrawLevel (int Handle, int DrawLevel);
	public static native int TMJLayerGetDrawLevel (int Handle);
	public static native int TMJLayerGetObjectCount (int Handle);
	public static native int TMJLayerGetObject (int Handle, int Index);
	/**
	 * Showing area and distance on a polygon layer are int flags with set calls that return an
	 * int.
	 */
	public static native int TMJLayerPolygonGetShowArea (int Handle);
	public static native int TMJLayerPolygonSetShowArea (int Handle, int IsShow);
	public static native int TMJLayerPolygonGetShowDistance (int Handle);
	public static native int TMJLayerPolygonSetShowDistance (int Handle, int IsShow);
	/**
	 * TMJLayerNewObject takes the same ObjectType and ObjId as TMJLayerBaseManNewObject but no
	 * LayerId, and TMJLayerDeleteObject takes the object handle.
	 */
	public static native int TMJLayerNewObject (int Handle, int ObjectType, int ObjId);
	public static native void TMJLayerObjectSetIndex (int Handle, int Index);
	public static native int TMJLayerObjectGetIndex (int Handle);
	public static native void TMJLayerObjectDestroy (int Handle);
	public static native boolean TMJLayerDeleteObject (int Handle, int Obj);
/**
 * LayerGroup End
 * */

/**
 * LayerCircle Start
 * */
	public static native TMMapPos TMJLayerCircleGetCenter (int Handle);
	/**
	 * The circle's centre is read and written as a TMMapPos and its radius as an int.
	 */
	public static native int TMJLayerCircleGetRadius (int Handle);
	public static native void TMJLayerCircleSetCenter (int Handle, TMMapPos newCenter);
	public static native void TMJLayerCircleSetRadius (int Handle, int Radius);
/**
 * LayerCircle End
 * */

/**
 * POIManager Start
 * */
	public static native void TMJPOIBaseManClearStyle (int Handle);
	/**
	 * Styles are created and found by StyleId, and DeleteStyle takes the style handle and returns
	 * nothing. Groups follow the same scheme, but DeleteGroup returns an int.
	 */
	public static native int TMJPOIBaseManNewStyle (int Handle, int StyleId);
	public static native int TMJPOIBaseManFindStyle (int Handle, int StyleId);
	public static native void TMJPOIBaseManDeleteStyle (int Handle, int Style);
	public static native int TMJPOIBaseManGetStyleCount (int Handle);

	public static native void TMJPOIBaseManClearGroup (int Handle);
	public static native int TMJPOIBaseManNewGroup (int Handle, int GroupId);
	public static native int TMJPOIBaseManFindGroup (int Handle, int GroupId);
	public static native int TMJPOIBaseManDeleteGroup (int Handle, int Group);
	public static native int TMJPOIBaseManGetGroupCount (int Handle);

	/**
	 * Both queries return an int. GetPOIListInRadius takes a TMMapPos centre, an int radius and a
	 * GroupId.
	 */
	public static native int TMJPOIBaseManHitTest (int Handle, int nX, int nY, boolean DisableAlpha);
	public static native int TMJPOIBaseManGetPOIListInRadius (int Handle, TMMapPos Center, int Radius, int GroupId);

	public static native void TMJPOIBaseManSetTopItem (int Handle, int Item);
/**
 * POIManager End
 * */

/**
 * POIBase Start
 * */
	public static native void TMJPOIBaseSetStyle (int Handle, int NewStyle);
	/**
	 * CreatePrivateStyle returns an int style handle for the item. SetStyle and GetStyle exchange
	 * style handles, and ClearStyle takes only the item.
	 */
	public static native int TMJPOIBaseGetStyle (int Handle);
	public static native int TMJPOIBaseGetID (int Handle);
	public static native int TMJPOIBaseCreatePrivateStyle (int Handle);
	public static native void TMJPOIBaseClearStyle (int Handle);
/**
 * POIBase End
 * */

/**
 * POIGroup Start
 * */
	public static native int TMJPOIGroupFindItem (int Handle, int ItemId);
	/**
	 * Items are found and created by ItemId and deleted by item handle. DeleteItem returns an int,
	 * as DeleteGroup does.
	 */
	public static native int TMJPOIGroupNewItem (int Handle, int ItemId);
	public static native void TMJPOIGroupClearItem (int Handle);
	public static native int TMJPOIGroupDeleteItem (int Handle, int Item);
	public static native int TMJPOIGroupHitTest (int Handle, int nX, int nY, boolean DisableAlpha);
	public static native int TMJPOIGroupGetItemCount (int Handle);
/**
 * POIGroup End
 * */

/**
 * GPS Start
 * */
public static native int TMJGPSNMEAReaderCreate ();
/**
 * Create returns a reader handle. Open takes a log path and returns a boolean, Read returns an
 * int, and GetRMC returns a TMGPSRMC. Close and Destroy are separate natives, so closing a reader
 * is not the same call as freeing it.
 */
public static native void TMJGPSNMEAReaderDestroy (int Handle);

public static native void TMJGPSNMEAReaderClose (int Handle);
public static native boolean TMJGPSNMEAReaderOpen (int Handle, String GPSLogPath);
public static native int TMJGPSNMEAReaderRead (int Handle);
public static native TMGPSRMC TMJGPSNMEAReaderGetRMC (int Handle);
/**
 * GPS End
 * */

/**
 * MapMan Start
 * */
	public static native int TMJMapManGetVersion (int MapManPtr);
	/**
	 * The mesh capacity is an int with a getter and a setter. SetMapData's AssetManager parameter
	 * is an int, not an android.content.res.AssetManager object.
	 */
	public static native int TMJMapManGetMeshCapacity (int MapManPtr);
	public static native int TMJMapManSetMeshCapacity (int MapManPtr, int MeshCapacity);
	public static native boolean TMJMapManSetMapData (int handle, String MapDataPath, int AssetManager);
	public static native int TMJMapManGetShowLandMarkSymbol (int MapManPtr);
	public static native int TMJMapManSetShowLandMarkSymbol (int MapManPtr, int Show);

	/**
	 * SetCachePath reports a boolean. ClearCachePath and ClearCache are separate natives on the
	 * same handle.
	 */
	public static native boolean TMJMapManSetCachePath (int handle, String CachePath);
	public static native void TMJMapManClearCachePath (int handle);
	public static native void TMJMapManClearCache (int handle);

	/**
	 * The append parameter is a byte. Java does not narrow an int argument in a method call, so a
	 * literal needs a cast, for example (byte) 1.
	 */
	public static native int TMJMapManTrafficInfoCommand (int MapManPtr, int httpCommand, String data, int requestId, byte append);
	/**
	 * Both near lookups take Lon and Lat as ints and the scale as a double, and return a
	 * TMMapRoadInfo or a TMMapTextInfo.
	 */
	public static native TMMapRoadInfo TMJMapManGetRoadInfoByNear (int MapManPtr, int Lon, int Lat, double MapScale);
	public static native TMMapTextInfo TMJMapManGetTextInfoByNear (int MapManPtr, int Lon, int Lat, double MapScale);
	public static native boolean TMJMapManSetSkyImage (int MapManPtr, int Image, int Image_Mode);

	/**
	 * Tile layers are read and deleted by an int TileLayerType, appended with a URL_Type and a
	 * BaseUrl string, and all removed by ClearTileLayer.
	 */
	public static native int TMJMapManGetTileLayer (int MapManPtr, int TileLayerType);
	public static native void TMJMapManDeleteTileLayer (int MapManPtr, int TileLayerType);
	public static native void TMJMapManClearTileLayer (int MapManPtr);
	public static native int TMJMapManAppendTileLayer (int MapManPtr, int URL_Type, String BaseUrl);
/**
 * MapMan End
 * */

/**
 * LayerTrackLog Start
 * */
	public static native void TMJVehicleItemSetTrackLogImageType (int Handle, int Type);
	/**
	 * SetTrackLogInfo sets the type and the maximum count in one call, while SetTrackLogImageType
	 * and SetTrackLogMaxCount set them one at a time.
	 */
	public static native void TMJVehicleItemSetTrackLogMaxCount (int Handle, int MaxCount);
	public static native void TMJVehicleItemSetTrackLogInfo (int Handle, int Type, int MaxCount);
/**
 * LayerTrackLog End
 * */

/**
 * MasterCtrl Start
 * */
	public static native boolean TMJCtrlStateToggleState (int Handle, int TMCTRLSTATE_DISPLAY);
/**
 * MasterCtrl End
 * */

/**
 * CtrlManager Start
 * */
	public static native int TMJCtrlManGetNeedUpdate (int handle);
	/**
	 * NeedUpdate takes an int update value plus a TMRect, and GetNeedUpdate returns an int.
	 */
	public static native void TMJCtrlManNeedUpdate (int handle, int af_MainUpdate, TMRect av_Rectangle);

	/**
	 * Check-config event modes are set and read per int ID. The setter also returns an int.
	 */
	public static native int TMJCtrlManSetCheckConfigEventMode (int handle, int ID, int EventMode);
	public static native int TMJCtrlManGetCheckConfigEventMode (int handle, int ID);

	/**
	 * SetClickNotify and SetAreaRect take their LonLat and Rect as ints, not as TMMapPos or TMRect
	 * objects.
	 */
	public static native int TMJCtrlManSetClickNotify (int handle,int LonLat);
	public static native int TMJCtrlManSetAreaRect (int handle,int Rect);

	/**
	 * SetMeasureUnit takes both UnitType and UnitClass, while GetMeasureUnit takes only UnitType
	 * and returns an int.
	 */
	public static native void TMJCtrlManSetMeasureUnit (int handle, int UnitType, int UnitClass);
	public static native int TMJCtrlManGetMeasureUnit (int handle, int UnitType);
	public static native int TMJCtrlManGetControlState (int handle);
	/**
	 * GetMan returns an int manager handle selected by ManType. Further calls on that manager take
	 * this int.
	 */
	public static native int TMJCtrlManGetMan (int handle, int ManType);
	public static native void TMJCtrlManSetMapRotation(int handle, int Rotation);
/**
 * CtrlManager End
 * */


	public static native void TMJAlertBaseSetBrush (int handle, int Brush);
	/**
	 * SetBrush takes a single int, while SetPen takes colour, width and style separately.
	 * SetAnimation takes six ints: start radius, end radius, duration, start transparency, end
	 * transparency, weight. Since all are ints, a misordered call still compiles.
	 */
	public static native void TMJAlertBaseSetMapPos (int handle, TMMapPos MapPos);
	public static native void TMJAlertBaseSetPen (int handle, int PenColor, int PenWidth, int PenStyle);
	public static native void TMJAlertCircleSetAnimation (int handle, int StartRadius, int EndRadius, int AniDuration, int StartTransparency, int EndTransparency, int AniWeight);
/**
 * ImageItem Start
 * */
	public static native int TMJImageManLoadImage (int handle, String Arg, String ImagePath);
	/**
	 * Images are loaded and found by path and returned as int handles. LoadImage also takes a
	 * String Arg before the path.
	 */
	public static native int TMJImageManFindImage (int handle, String ImagePath);

	/**
	 * The list loaders take two extra ints. The DIB variant takes a source int in place of a path.
	 */
	public static native int TMJImageManLoadImageList (int handle, String Arg, String ImagePath, int Param4, int Param5);
	public static native int TMJImageManLoadImageListDIB (int handle, String Arg, int SrcDCPtr, int Param5, int Param6);
	public static native int TMJImageManLoadImageDIB (int handle, String Arg, int DIB_Image);

	/**
	 * Bitmap2DIBHandle takes the width and height apart from the pixel int[], so nothing on the
	 * Java side checks them against the array length. DestroyDIBHandle takes only the DIB handle
	 * and no manager.
	 */
	public static native int TMJImageManBitmap2DIBHandle (int handle, int nWidth, int nHeight, int[] Bitmap, int DIB_Type);
	public static native void TMJImageManDestroyDIBHandle (int DIB_Handle);

	/**
	 * The Ptr loaders pass image data as byte arrays with no separate length argument. The panel
	 * variant takes three buffers in top, middle, bottom order.
	 */
	public static native int TMJImageManLoadImageListPtr (int handle, String Arg, byte[] IBuf, int Param5, int Param6);
	public static native int TMJImageManLoadImagePtr (int handle, String Arg, byte[] IBuf);
	public static native int TMJImageManLoadImagePanelPtr (int handle, String Arg, byte[] IBufTop, byte[] IBufMiddle, byte[] IBufBottom);
	/**
	 * Panel images load from three DIB handles or three paths. Both forms take a Name first and
	 * keep the top, middle, bottom order.
	 */
	public static native int TMJImageManLoadImagePanelDIB (int Handle, String Name, int DIBTop, int DIBMiddle, int DIBBottom);
	public static native int TMJImageManLoadImagePanel (int Handle, String Name, String ImagePath, String ImagePath2, String ImagePath3);
	/**
	 * Text images come from a path, a Bitmap int or a byte array, each under a Name.
	 */
	public static native int TMJImageManLoadImageText (int Handle, String Name, String ImagePath);
	public static native int TMJImageManLoadImageTextDIB (int Handle, String Name, int Bitmap);
	public static native int TMJImageManLoadImageTextPtr (int Handle, String Name, byte[] Image);
/**
 * ImageItem End
 * */

	public static native int TMJGLTileMapGetID (int Handle);
	/**
	 * Cache type and the maximum tile map count each have a getter and a setter. ClearTiledMapList
	 * takes only the handle.
	 */
	public static native int TMJGLTileMapGetCacheType (int Handle);
	public static native void TMJGLTileMapSetCacheType (int Handle ,int NewType );
	public static native void TMJGLTileMapClearTiledMapList (int Handle);
	public static native int TMJGLTileMapGetMaxTileMap (int Handle);
	public static native void TMJGLTileMapSetMaxTileMap (int Handle ,int MaxCount);

	/************************************************************************************************/
	/**
	 * JNI 함수_TMJThemeMan
	 */
	public static native int TMJThemeManGetIconScale    (int handle);
	/**
	 * The boolean results report whether a font or a theme was loaded. The font call takes a path,
	 * a size and a boolean.
	 */
	public static native boolean TMJThemeManLoadDefaultFreeTypeFont(int handle, String FontPath, int Size, boolean UANSE_Play);
	public static native boolean TMJThemeManLoadTheme          (int handle, String ThemePath); // 테마를 읽는다.
	public static native void TMJThemeManSetBaseFontSize      (int handle, int Size);         // 기초 문자의 크기를 설정한다.
	public static native void TMJThemeManSetIconScale     (int handle, int Scale); // 기호 크기배률

	/************************************************************************************************/
	/**
	 * JNI 함수_경로아이템
	 **/
	public static native void TMJRouteItemClear           (int handle);
	/**
	 * Clear, ClearPath and ClearFlag are separate natives. Origin, via and destination flags also
	 * each have their own Clear call.
	 */
	public static native void TMJRouteItemClearPath       (int handle);
	/**
	 * AddOrigin, AddVia and AddDestination each take Lon, Lat and endTime as ints and return an
	 * int.
	 */
	public static native int TMJRouteItemAddOrigin       (int handle, int Lon, int Lat, int endTime);
	public static native void TMJRouteItemClearOriginFlag (int handle);
	public static native int TMJRouteItemAddVia          (int handle, int Lon, int Lat, int endTime);
	public static native void TMJRouteItemClearViaFlag    (int handle);
	public static native int TMJRouteItemAddDestination  (int handle, int Lon, int Lat, int endTime);
	public static native void TMJRouteItemClearDestinationFlag(int handle);
	public static native void TMJRouteItemClearFlag       (int handle);
	public static native void TMJRouteItemSetCurrentItem  (int handle);
	public static native void TMJRouteItemSetLinkPos      (int handle, int Param2, TMPoint Param3);
	/**
	 * Length and travel time are returned as ints, and the route bounds as a TMMapRect.
	 */
	public static native int TMJRouteItemGetLength       (int handle);
	public static native int TMJRouteItemGetTravelTime   (int handle);
	public static native TMMapRect TMJRouteItemGetMapRect   (int handle);
	public static native int TMJRouteItemGetLayerStyle   (int handle);
	public static native void TMJRouteItemSetLayerStyle   (int handle, int StyleId);
	/**
	 * Source info and cost loading both take a String and a CostCount. ReleaseSource and FreeCost
	 * are separate calls, and FindPath reports a boolean.
	 */
	public static native boolean TMJRouteItemSetSourceInfo (int handle, String Param2, int CostCount);
	public static native int TMJRouteItemLoadCost         (int handle, String Param2, int CostCount);
	public static native void TMJRouteItemReleaseSource   (int handle);
	public static native boolean TMJRouteItemFindPath       (int handle, int ItemID, int Mode);
	/**
	 * AddLink and AddShape take TMPoint arrays from Java, while AddLink2 and AddShape2 take two
	 * ints each.
	 */
	public static native void TMJRouteItemAddLink         (int handle, TMPoint[] PointList);
	public static native void TMJRouteItemAddLink2         (int handle, int Start, int Count);
	/**
	 * Link styles are set and read per int Start.
	 */
	public static native void TMJRouteItemSetLinkStyle    (int handle, int Start, int   Style);
	public static native int TMJRouteItemGetLinkStyle    (int handle, int Start);
	public static native void TMJRouteItemAddShape        (int handle, TMPoint[] PointList);
	public static native void TMJRouteItemAddShape2        (int handle, int Param2, int Param3);
	public static native void TMJRouteItemFreeCost        (int handle, int Param2);
	public static native int TMJRouteItemGetID           (int handle);

	/************************************************************************************************/
	/**
	 * JNI 함수_경로관리자
	 **/
	public static native void TMJRouteManClear            (int handle);
	/**
	 * Routes are found by RouteId and created with a RouteType and a RouteId. The current route is
	 * set and read as a route handle.
	 */
	public static native void TMJRouteManClearRoute       (int handle);
	public static native int TMJRouteManFindRoute         (int handle, int RouteId);
	public static native int TMJRouteManNewRoute          (int handle, int RouteType, int RouteId);
	public static native int TMJRouteManGetCurrentRoute   (int handle);
	public static native void TMJRouteManSetCurrentRoute  (int handle, int Route);

	/************************************************************************************************/
	/**
	 * JNI 함수_경로깃발
	 **/
	public static native String TMJRouteFlagGetCaption    (int handle);
	/**
	 * Caption and hint each have a String getter and setter on the flag handle.
	 */
	public static native void TMJRouteFlagSetCaption      (int handle, String Caption);
	public static native String TMJRouteFlagGetHint       (int handle);
	public static native void TMJRouteFlagSetHint         (int handle, String Hint);
	public static native void TMJRouteFlagSetDirectionToBoth(int handle);

	/************************************************************************************************/
	/**
	 * JNI 함수_LayerCustomList
	 **/
	public static native int TMJLayerCustomListAddPoint(int handle, int lon, int lat);
	/**
	 * AddPoint and InsertPoint take lon and lat as ints, while GetPoint returns a TMMapPos. Point
	 * lists can come in as TMPoint[] or TMMapPos[].
	 */
	public static native int TMJLayerCustomListAddPointList(int handle, TMPoint[] PointList);
	public static native int TMJLayerCustomListAddMapPointList(int handle, TMMapPos[] MapPointList);
	public static native int TMJLayerCustomListInsertPoint(int handle, int Index, int lon, int lat);
	public static native void TMJLayerCustomListSetPoint(int handle, int Index, int lon, int lat);
	public static native TMMapPos TMJLayerCustomListGetPoint(int handle, int Index);
	public static native int TMJLayerCustomListGetPointCount(int handle);
	public static native int TMJLayerCustomListDeletePoint(int handle, int Index);
	/**
	 * DeletePointDP deletes by X and Y rather than by Index.
	 */
	public static native int TMJLayerCustomListDeletePointDP(int handle, int X, int Y);
	public static native int TMJLayerCustomListHitTest(int handle, int X, int Y);
	public static native int TMJLayerCustomListPtInObject(int handle, int X, int Y);
	public static native TMMapRect TMJLayerCustomListGetMapRect(int handle);
	/**
	 * Area and distances come back as doubles. GetIndexDistance measures between StartIndex and
	 * EndIndex.
	 */
	public static native double TMJLayerCustomListGetArea(int handle);
	public static native double TMJLayerCustomListGetDistance(int handle);
	public static native double TMJLayerCustomListGetIndexDistance(int handle, int StartIndex, int EndIndex);
	/**
	 * Closed, StrokeCap and UseClipping are int get and set pairs whose setters return an int.
	 */
	public static native int TMJLayerCustomListGetClosed(int handle);
	public static native int TMJLayerCustomListSetClosed(int handle, int Closed);
	public static native int TMJLayerCustomListGetStrokeCap(int handle);
	public static native int TMJLayerCustomListSetStrokeCap(int handle, int StrokeCap);
	public static native int TMJLayerCustomListGetUseClipping(int handle);
	public static native int TMJLayerCustomListSetUseClipping(int handle, int UseClipping);
	/**
	 * The start and end fonts are int handles and their scales are floats.
	 */
	public static native int TMJLayerCustomListGetStartFont(int handle);
	public static native void TMJLayerCustomListSetStartFont(int handle, int Font);
	public static native float TMJLayerCustomListGetStartFontScale(int handle);
	public static native void TMJLayerCustomListSetStartFontScale(int handle, float Scale);
	public static native int TMJLayerCustomListGetEndFont(int handle);
	public static native void TMJLayerCustomListSetEndFont(int handle, int Font);
	public static native float TMJLayerCustomListGetEndFontScale(int handle);
	public static native void TMJLayerCustomListSetEndFontScale(int handle, float Scale);
	/**
	 * IntersectRadius and IntersectRect return an int. The polygon operations take a Layer and an
	 * Obj and report a boolean, and MakePolygon takes only an Obj.
	 */
	public static native int TMJLayerCustomListIntersectRadius(int handle, TMMapPos Center, int Radius);
	public static native int TMJLayerCustomListIntersectRect(int handle, TMMapRect MapRect);
	public static native boolean TMJLayerCustomListIntersectPolygon(int handle, int Layer, int Obj);
	public static native boolean TMJLayerCustomListUnionPolygon(int handle, int Layer, int Obj);
	public static native boolean TMJLayerCustomListMakePolygon(int handle, int Obj);
	public static native boolean TMJLayerCustomListSeparateLine(int handle, int Layer, int Obj);

	/************************************************************************************************/
	/**
	 * JNI 함수_POI기호
	 */
	public static native int TMJPOIStyleGetID            (int id);

	/************************************************************************************************/
	/**
	 * JNI 함수_POI기호기본
	 **/
	public static native void TMJPOIStyleBaseSetImage(int id, int Param1, int Param2);
	/**
	 * Image and visible-control settings take an extra int selector (Param1) on both set and get.
	 * The image forms of pen and brush take two Strings and a boolean.
	 */
	public static native int TMJPOIStyleBaseGetImage(int id, int Param1);
	public static native void TMJPOIStyleBaseSetBrush(int id, int Param1, int i_Style);
	public static native boolean TMJPOIStyleBaseSetBrushImage(int id, String Param1, String Param2, boolean Param3);
	public static native void TMJPOIStyleBaseSetPen(int id, int Param1, float Param2, int i_Style);
	public static native boolean TMJPOIStyleBaseSetPenImage(int id, String Param1, String Param2, boolean Param3);
	public static native void TMJPOIStyleBaseSetFontColor(int id, int Color);
	public static native void TMJPOIStyleBaseSetFontOutColor(int id, int Color);
	/**
	 * SetGDIFont takes a font name, a size and a style in one call. Font colour and outline colour
	 * have separate getters and setters.
	 */
	public static native void TMJPOIStyleBaseSetGDIFont(int id, String FontName, int Size, int Style);
	public static native void TMJPOIStyleBaseSetVisibleCtrl(int id, int Param1, int Visible);
	public static native int TMJPOIStyleBaseGetVisibleCtrl(int id, int Param1);
	public static native int TMJPOIStyleBaseGetFontColor(int id);
	public static native int TMJPOIStyleBaseGetFontOutColor(int id);

	/************************************************************************************************/
	/**
	 * JNI 함수_POI Draw기호
	 **/
	public static native void TMJPOIStyleDrawSetImageOffset(int id, int Param1);
	/**
	 * Nine get and set pairs operate on a draw style. Each setter returns void, unlike the
	 * TMJPOIItem setters below, which return an int.
	 */
	public static native int TMJPOIStyleDrawGetImageOffset(int id);
	public static native void TMJPOIStyleDrawSetImageIndex(int id, int Param1);
	public static native int TMJPOIStyleDrawGetImageIndex(int id);
	public static native int TMJPOIStyleDrawGetTextStyle(int id);
	public static native void TMJPOIStyleDrawSetTextStyle(int id, int Param1);
	public static native int TMJPOIStyleDrawGetScale(int id);
	public static native void TMJPOIStyleDrawSetScale(int id, int Param1);
	public static native int TMJPOIStyleDrawGetAngle(int id);
	public static native void TMJPOIStyleDrawSetAngle(int id, int Param1);
	public static native int TMJPOIStyleDrawGetAlpha(int id);
	public static native void TMJPOIStyleDrawSetAlpha(int id, int Param1);
	public static native int TMJPOIStyleDrawGetPOIStyle(int id);
	public static native void TMJPOIStyleDrawSetPOIStyle(int id, int Param1);
	public static native int TMJPOIStyleDrawGetPerspectiveImage(int id);
	public static native void TMJPOIStyleDrawSetPerspectiveImage(int id, int i_Image);
	public static native int TMJPOIStyleDrawGetSyncAngle(int id);
	public static native void TMJPOIStyleDrawSetSyncAngle(int id, int Param1);

	/************************************************************************************************/
	/**
	 * JNI 함수_POI아이템
	 **/
	public static native int TMJPOIItemHitTest           (int handle, int X, int Y, boolean DisableAlpha);
	/**
	 * CreateInfoBox takes an image handle, caption, contents and two booleans and returns an int.
	 * DestroyInfoBox and GetInfoBox work on the same item.
	 */
	public static native int TMJPOIItemCreateInfoBox     (int id, int Image, String Caption, String Contents, boolean IsSlide, boolean IsLongPress);
	public static native void TMJPOIItemDestroyInfoBox    (int id);
	/**
	 * The pie and bar chart creators each take one int and return an int. DestroyMapChart and
	 * GetMapChart take only the item.
	 */
	public static native int TMJPOIItemCreateChartPie    (int id, int Param1);
	public static native int TMJPOIItemCreateChartBar    (int id, int Param1);
	public static native void TMJPOIItemDestroyMapChart   (int id);
	public static native int TMJPOIItemGetMapChart        (int id);
	/**
	 * SetLonLat takes two ints, while GetLonLat returns a TMMapPos.
	 */
	public static native void TMJPOIItemSetLonLat        (int id, int Lon, int Lat);
	public static native TMMapPos TMJPOIItemGetLonLat        (int id);
	public static native boolean TMJPOIItemSetImage          (int handle, int ImageID);
	public static native int TMJPOIItemGetImageIndex      (int id);
	/**
	 * Each POI item setter returns an int, and each has a getter of the same name. SetCaption and
	 * SetContents take Strings.
	 */
	public static native int TMJPOIItemSetImageIndex      (int id, int item_Index);
	public static native int TMJPOIItemGetScale           (int id);
	public static native int TMJPOIItemSetScale           (int id, int item_Scale);
	public static native int TMJPOIItemGetAlpha           (int id);
	public static native int TMJPOIItemSetAlpha           (int id, int item_Alpha);
	public static native int TMJPOIItemGetAngle           (int id);
	public static native int TMJPOIItemSetAngle           (int id, int item_Angle);
	public static native int TMJPOIItemGetAnimation       (int id);
	public static native int TMJPOIItemSetAnimation       (int id, int item_Animation);
	public static native int TMJPOIItemGetTextStyle       (int id);
	public static native int TMJPOIItemSetTextStyle       (int id, int item_TextStyle);
	public static native String TMJPOIItemGetCaption           (int id);
	public static native int TMJPOIItemSetCaption       (int id, String item_Caption);
	public static native int TMJPOIItemGetPerspectiveImage(int id);
	public static native int TMJPOIItemSetPerspectiveImage(int id, int item_Standing);
	public static native String TMJPOIItemGetContents(int id);
	public static native int TMJPOIItemSetContents(int id, String item_Contents);
	public static native int TMJPOIItemGetImageOffset(int id);
	public static native int TMJPOIItemSetImageOffset(int id, int item_Offset);
	public static native int TMJPOIItemGetSyncAngle      (int id);
	public static native int TMJPOIItemSetSyncAngle      (int id, int item_SyncAngle);
	public static native int TMJPOIItemGetInfoBox        (int id);
	/**
	 * GetGroup returns the owning group's int, and TMJPOIGroupGetMan goes one step further to the
	 * group's manager.
	 */
	public static native int TMJPOIItemGetGroup          (int id);

	/************************************************************************************************/
	/**
	 * JNI 함수_POI그룹
	 **/
	public static native int TMJPOIGroupGetMan (int id);

	/**
	 * SetPosInfo takes Lon, Lat, Angle and Accuracy as ints plus a String. GetLastPosInfo returns
	 * nothing and fills the TMVehiclePosInfo passed in.
	 */
	public static native int TMJVehicleItemSetPosInfo    (int handle, int Lon, int Lat, int Angle, int Accuracy, String PositionInfo);
	public static native void TMJVehicleItemSetDestPos    (int handle, TMMapPos DestPos);
	public static native TMMapPos TMJVehicleItemGetDestPos    (int handle);
	public static native void TMJVehicleItemSetDefault     (int id);
	public static native void TMJVehicleItemSetAccuracy   (int handle, int Param1, int Param2);
	public static native void TMJVehicleItemSetImageType (int id, int ImageType);
	public static native void TMJVehicleItemGetLastPosInfo(int handle, TMVehiclePosInfo i_Values);
	/**
	 * The destination and track log styles are returned as int handles, and CastToObjectState
	 * returns an int.
	 */
	public static native int TMJVehicleItemGetDestStyle   (int id);
	public static native int TMJVehicleItemGetTrackLogStyle(int id);
	public static native int TMJVehicleItemCastToObjectState(int id);

	/**
	 * GetVehicle addresses a vehicle by Index, while NewVehicle takes a VehicleId.
	 */
	public static native int TMJVehicleManGetVehicle(int id, int Index);
	public static native int TMJVehicleManNewVehicle(int id, int VehicleId);
	public static native int TMJVehicleManGetVehicleCount(int id);
	/**
	 * Return interval, heading-up mode and position sync mode each have a setter and a getter.
	 * SetReturnTimer takes no value.
	 */
	public static native void TMJVehicleManSetReturnInterval(int id, int Param1);
	public static native int TMJVehicleManGetReturnInterval(int id);
	public static native int TMJVehicleManGetHeadingUpMode(int id);
	public static native void TMJVehicleManSetHeadingUpMode(int id, int Param1);
	public static native void TMJVehicleManSetPosSyncMode(int id, int Param1);
	public static native int TMJVehicleManGetPosSyncMode(int id);
	public static native void TMJVehicleManSetReturnTimer(int id);
	public static native int TMJVehicleManGetDefaultVehicle(int id);

	/************************************************************************************************/
	/**
	 * JNI 함수_VisibleState
	 **/
	public static native int TMJVSGetVisible(int handle);
	/**
	 * Visible-state properties are eight int get and set pairs. VisibleLevel also takes a Level.
	 */
	public static native void TMJVSSetVisible(int handle, int Visible);
	public static native int TMJVSGetVisibleLevel(int handle, int Level);
	public static native void TMJVSSetVisibleLevel(int handle, int Level, int Visible);
	public static native int TMJVSGetShowCaption(int handle);
	public static native void TMJVSSetShowCaption(int handle, int Show);
	public static native int TMJVSGetShowImage(int handle);
	public static native void TMJVSSetShowImage(int handle, int Show);
	public static native int TMJVSGetCanClick(int handle);
	public static native void TMJVSSetCanClick(int handle, int CanClick);
	public static native int TMJVSGetCanFocus(int handle);
	public static native void TMJVSSetCanFocus(int handle, int CanFocus);
	public static native int TMJVSGetCanSelect(int handle);
	public static native void TMJVSSetCanSelect(int handle, int CanSelect);
	public static native int TMJVSGetSelected(int handle);
	public static native void TMJVSSetSelected(int handle, int Selected);

	/**
	 * The distance takes latitude before longitude for each point, the reverse of the Lon, Lat
	 * order used by the other calls here.
	 */
	public static native double TMJCoordGetRealDistance(double lat1, double lon1, double lat2, double lon2);

	/**
	 * The conversions take x then y as doubles and return a TMMapPos. The TM conversions also take
	 * Origin and Multi.
	 */
	public static native TMMapPos TMJCoordBesselToTM(double BesseX, double BesseY, double Origin, double Multi);
	public static native TMMapPos TMJCoordBesselToUTM(double BesseX, double BesseY);
	public static native TMMapPos TMJCoordBesselToWGS84(double BesseX, double BesseY);
	public static native TMMapPos TMJCoordBesselToKatec(double BesseX, double BesseY);
	public static native TMMapPos TMJCoordTMToBessel(double TMX, double TMY, double Origin, double Multi);
	public static native TMMapPos TMJCoordTMToWGS84(double TMX, double TMY, double Origin, double Multi);
	public static native TMMapPos TMJCoordUTMToBessel(double UTMX, double UTMY);
	public static native TMMapPos TMJCoordWGS84ToBessel(double WGS84X, double WGS84Y);
	public static native TMMapPos TMJCoordWGSDMToLonLat(double WGSDMX, double WGSDMY);
	public static native TMMapPos TMJCoordWGS84ToTM(double WGS84X, double WGS84Y, double Origin, double Multi);
	public static native TMMapPos TMJCoordKatecToBessel(double KATECX, double KATECY);

	/**
	 * DPToLL returns void, so its result has to come back through the MapPos argument. LLToDP
	 * returns a boolean and fills the TMPoint passed in.
	 */
	public static native void TMJCtrlStateDPToLL(int handle, int X, int Y, TMMapPos MapPos);
	public static native TMMapRect TMJCtrlStateGetMapRect(int handle);
	public static native TMRect TMJCtrlStateGetDPRect(int handle);
	public static native double TMJCtrlStateGetLonLatRate(int handle);
	public static native TMPoint TMJCtrlStateGetDPCenter(int handle);
	public static native TMMapPos TMJCtrlStateGetLLCenter(int handle);
	public static native void TMJCtrlStateSetUseTextMatrix(int handle, int UseTextMat);
	public static native int TMJCtrlStateGetUseTextMatrix(int handle);
	/**
	 * SetLevel takes a DoNotApply int, and SetZoomLevel takes the same flag plus a double Zoom.
	 */
	public static native boolean TMJCtrlStateSetLevel(int handle, int DoNotApply);
	public static native double TMJCtrlStateGetZoomScale(int handle);
	public static native void TMJCtrlStateSetZoomScale(int handle, double ZoomScale);
	/**
	 * SetLLCenter takes ints and reports a boolean, while GetLLCenter returns a TMMapPos.
	 */
	public static native boolean TMJCtrlStateSetLLCenter(int handle, int Lon, int Lat);
	public static native boolean TMJCtrlStateSetLonLatRate(int handle, double LonLatRate);
	public static native int TMJCtrlStateSetZoomLevel(int handle, int DoNotApply, double Zoom);
	public static native void TMJCtrlStateSetTextMatrixCellSize(int handle, int CellSize);
	/**
	 * Translate, rotate, scale and perspective are each set and read as a TMVector.
	 */
	public static native void TMJCtrlStateSetTranslate(int handle, TMVector Translate);
	public static native boolean TMJCtrlStateLLToDP(int handle, int Lon, int Lat, int DoNotAppy, TMPoint Point);
	public static native boolean TMJCtrlStateSetDefaultLonLatRate(int handle, double LonLAtRate);
	public static native TMVector TMJCtrlStateGetRotate(int handle);
	public static native TMVector TMJCtrlStateGetTranslate(int handle);
	public static native boolean TMJCtrlStateSetDBLevel(int handle, int Level);
	public static native int TMJCtrlStateGetDBLevel(int handle);
	public static native void TMJCtrlStateSetZoom(int handle, double Zoom);
	public static native double TMJCtrlStateGetZoom(int handle);
	public static native int TMJCtrlStateGetLevel(int handle);
	/**
	 * ValidStateType, GetState, SetState and IsState all take an int StateType.
	 */
	public static native boolean TMJCtrlStateValidStateType(int handle, int StateType);
	public static native int TMJCtrlStateGetState(int handle, int StateType);
	public static native void TMJCtrlStateSetClipping(int handle, int AntiAliasing);
	public static native boolean TMJCtrlStateSetMapRectLevel(int handle, TMMapRect MapRect, int CurrentLevel);
	public static native void TMJCtrlStateSetAntiAliasing(int handle, int AntiAliasing);
	/**
	 * The device size is read as a TMSize and set with two ints, with a boolean result.
	 */
	public static native TMSize TMJCtrlStateGetSizeDP(int handle);
	public static native void TMJCtrlStateSetState(int handle, int StateType, int State);
	public static native void TMJCtrlStateSetPerspective(int handle, TMVector Perspective);
	public static native int TMJCtrlStateGetClipping(int handle);
	public static native void TMJCtrlStateSetRotate(int handle, TMVector Rotate);
	public static native TMVector TMJCtrlStateGetPerspective(int handle);
	public static native boolean TMJCtrlStateIsState(int handle, int StateType, int State);
	public static native void TMJCtrlStateSetDilationDrawTopMargin(int handle, int TopMargin);
	public static native void TMJCtrlStateSetScale(int handle, TMVector Scale);
	public static native int TMJCtrlStateGetAntiAliasing(int handle);
	public static native int TMJCtrlStateGetDilationDrawTopMargin(int handle);
	public static native boolean TMJCtrlStateSetSizeDP(int handle, int Width, int Height);
	public static native TMVector TMJCtrlStateGetScale(int handle);

	/**
	 * GetValue and SetValue both take a ValueID, a ValueType and a TMValue and return an int.
	 * GetValue's result comes back in the TMValue passed in.
	 */
	public static native int TMJOBGetValue(int handle, int ValueID, int ValueType, TMValue value);
	public static native int TMJOBSetValue(int handle, int ValueId, int ValueType, TMValue Value);

	public static native int TMJOBGetObjectID(int handle);

	/**
	 * RegisterTimerEvent takes an ID, an Interval and SendMessage, while UnregisterTimerEvent
	 * takes only the ID. The ID alone links the two calls.
	 */
	public static native void TMJOBUnregisterTimerEvent(int handle, int ID);
	public static native void TMJOBRegisterTimerEvent(int handle, int ID, int Interval, int SendMessage);

	/************************************************************************************************/
	/*
	 * JNI 함수_AsyncData
	 */
	public static native void TMJAsyncDataDestroy (int AsyncDataPtr);
	/**
	 * GetData returns a byte[]. SetData takes Size apart from the array, and SetSize changes it on
	 * its own.
	 */
	public static native int TMJAsyncDataGetCode (int AsyncDataPtr);
	public static native String TMJAsyncDataGetKey (int AsyncDataPtr);
	public static native byte[] TMJAsyncDataGetData (int AsyncDataPtr);
	public static native void TMJAsyncDataSetData (int AsyncDataPtr, int Code, byte[] Data, int Size);
	public static native void TMJAsyncDataSetSize (int AsyncDataPtr, int Size);
	public static native int TMJAsyncDataGetPriority (int AsyncDataPtr);

	/**
	 * The admin code is an int in InAdmin but a String in GetAdminCode and in
	 * TMAJAdminManGetAdminItemByCode. These calls use the TMAJ prefix rather than TMJ.
	 */
	public static native boolean TMAJAdminItemInAdmin(int handle, int adminCode, int direction);

	public static native String TMAJAdminItemGetAdminCode(int handle);

	public static native void TMAJAdminItemGotoCenter(int handle, int direction);

	/************************************************************************************************/
	/*
	 * JNI 함수_TMAdminManager
	 */
	public static native boolean TMAJAdminManLoadAdmin(int handle, String patchPath);

	/**
	 * GetAdminItemByCode takes a String code and returns an int item handle.
	 */
	public static native int TMAJAdminManGetAdminItemByCode(int handle, String adminCode);

	/**
	 * GetAdminItem addresses an item by AdminIndex plus an adminState. DestroyAdminItem takes both
	 * the manager and the item.
	 */
	public static native int TMAJAdminManGetAdminItem(int handle, int AdminIndex, int adminState);
	public static native void TMAJAdminManDestroyAdminItem(int handle, int DestroyItemPtr);

	public static native TMMapPos TMAJAdminItemGetCenterPos(int handle, int SelectState);

	public static native String TMAJAdminItemGetName(int handle, int LangType);

	/**
	 * GetAdminInfoList returns a TMStrValue array, and GetAdminName takes the same Tag and Count
	 * but returns a single String.
	 */
	public static native TMStrValue[] TMAJAdminManGetAdminInfoList(int handle, String Tag, int Count);

	public static native String TMAJAdminItemGetAdminName(int handle, String Tag, int Count);

	/**
	 * This takes only the item handle, while TMAJAdminManDestroyAdminItem takes the manager and
	 * the item. They are two separate natives.
	 */
	public static native void TMAJAdminItemDestroy(int handle);

}
