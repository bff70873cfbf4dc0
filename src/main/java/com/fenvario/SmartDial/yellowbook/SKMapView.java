/*
 * Wraps the map base class as the yellow-book map: the constructor preloads nine pin images, and
 * the marker methods place pins whose image depends on an Info payload. Touches on markers, nearby
 * POIs and UI controls swap pin images, rebuild a single floating name panel, and are reported to
 * one OnWindowEvent listener through Window_event. Shared state ties this together: ObjID names
 * the focused marker or panel, mappanel and mappanel_arrow hold the floating panels, and mode with
 * event drives the three-state button 11117. initMapUI must run before the compass and button
 * handlers can find their UI objects, and setOnWindowEvent must be called for any event to leave
 * this class.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.sk.gis.map.SKBaseObject;
import com.sk.gis.map.SKBaseUI;
import com.sk.gis.map.SKCircle;
import com.sk.gis.map.SKImage;
import com.sk.gis.map.SKImageList;
import com.sk.gis.map.SKImagePanel;
import com.sk.gis.map.SKInfoWindow;
import com.sk.gis.map.SKMap;
import com.sk.gis.map.SKMarker;
import com.sk.gis.map.SKMarkerStyle;
import com.sk.gis.map.SKPolygon;
import com.sk.gis.map.SKPolyline;
import com.sk.gis.map.SKPos;
import com.sk.gis.map.SKShapeStyle;
import com.sk.gis.map.SKTextInfo;
import com.sk.gis.map.SKUIButton;
import com.sk.gis.map.SKUIImage;
import com.sk.gis.map.SKUIMapPanel;
import com.sk.gis.map.SKUIPanel;
import com.sk.gis.map.SKUIText;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SKMapView extends SKMap {
	public String themefile = null;
	private String ObjID = null;
	public static final int MAP_INIT_COMPLETE = 0;
	public static SKUIImage mUIANGLE;
	public static SKUIImage mUIMYPOS;

	/**
	 * Payload attached to each marker with SetData; pay selects the pin image pair in
	 * Change_Focus_marker and name becomes the panel caption in SKInfoKMapPanel.
	 */
	public class Info {
		private String name;
		private int pay;
	}
	
	/**
	 * Last known position, kept as the map coordinate divided by 360000; written by Set_SKCenter
	 * and Set_location and used by OnMapMouseUp as the reference point for the distance check.
	 */
	private double location_x;
	private double location_y;
	
	/**
	 * The one name panel currently on the map; SKInfoKMapPanel replaces it, and the delete and
	 * clear methods destroy it.
	 */
	SKUIMapPanel mappanel = null;
	/**
	 * Location panel built by compress while the 11117 button is in its second state.
	 */
	SKUIPanel mappanel_arrow = null;
	private Info pminfo = null;
	
	private Handler mHandler = null;
	public MapRotater1  MMapRotater = null;
	
	/**
	 * Set by CheckMapRotater after it forces mode back to 0, so the next press of button 11117
	 * only clears this flag instead of advancing the mode.
	 */
	private boolean event = false;
	
	private boolean MapRotater = false;
	private boolean internalmapinfo = false;
	private String internalID = null;
	/**
	 * State of button 11117, cycling 0 to 1 to 2 and back to 0; the same value is used as the
	 * frame index of that button's image list.
	 */
	private int mode = 0;
	
	/**
	 * Constants 0 to 8 index the images array below, and 0 to 2 double as the values of mode.
	 */
	private final int IMAGE_NONE = 0;
	private final int IMAGE_NONE1 = 1;
	private final int IMAGE_NONE2 = 2;
	private final int IMAGE_NONE3 = 3;
	private final int IMAGE_NONE4 = 4;
	private final int IMAGE_NONE5 = 5;
	private final int IMAGE_NONE6 = 6;
	private final int IMAGE_NONE7 = 7;
	private final int IMAGE_NONE8 = 8;
	private final int IMAGE_MAPPOSITION = 9;
	private final int IMAGE_COMPASS = 10;
	private final int IMAGE_MYLOCATION = 11;
	/**
	 * Pin images in unselected/selected pairs (0/1, 2/3, 4/5, 8/7) plus the single image at 6 that
	 * is used in both states.
	 */
	private SKImage[] images = new SKImage[9];

	/**
	 * The activity that shows the map (set in the constructor; the rotater and its sensor use it).
	 */
	private Activity mContext;

	/**
	 * Registers every pin bitmap with the map once, so the marker methods can reuse the same
	 * SKImage objects by index; it must finish before any marker is placed.
	 */
	public SKMapView(Activity context, String RootPath) {
		super(context, RootPath);
		mContext = context;

		images[IMAGE_NONE] = NewImage("none", ResourceToBitmap(R.drawable.map_pin_none));
		images[IMAGE_NONE1] = NewImage("none1", ResourceToBitmap(R.drawable.map_pin_none_sel));
		images[IMAGE_NONE2] = NewImage("none2", ResourceToBitmap(R.drawable.map_pin_ok));
		images[IMAGE_NONE3] = NewImage("none3", ResourceToBitmap(R.drawable.map_pin_ok_sel));
		images[IMAGE_NONE4] = NewImage("none4", ResourceToBitmap(R.drawable.map_pin_sqr));
		images[IMAGE_NONE5] = NewImage("none5", ResourceToBitmap(R.drawable.map_pin_sqr_sel));
		images[IMAGE_NONE6] = NewImage("none6", ResourceToBitmap(R.drawable.map_pin_mygps));
		images[IMAGE_NONE7] = NewImage("none7", ResourceToBitmap(R.drawable.map_pin_gifticon_sel));
		images[IMAGE_NONE8] = NewImage("none8", ResourceToBitmap(R.drawable.map_pin_gifticon));
		
	}

	@Override
	public void OnMapCreate() {
		// InitInfo is called with two empty strings; a false result only shows a short toast, and
		// the map object stays in use.
		if (!InitInfo("", ""))
			Toast.makeText(getContext(), "지도초기화에 실패했습니다.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the compass background (UI 11112) with its needle button (11113) and the mode button
	 * (11117). Each is created only when a lookup by its UI ID finds nothing, so repeated calls do
	 * not duplicate them. The button's top is iHeight = 20 + 2h + 20 for a compass bitmap of
	 * height h, e.g. h = 100 gives 240.
	 */
	public void initMapUI(){
		int iHeight = 20;
		SKUIImage iImage =  (SKUIImage) FindUIObjectByUIID(null, 11112);
		if(iImage==null){
			Bitmap icon = ResourceToBitmap(R.drawable.main_bg_compass_2);
			SKImage Image = NewImage("111112Compass", icon);
			int jHeight=icon.getHeight();
			int jweight=icon.getWidth();
			SKUIImage iImage1 = NewUIImage(11112, null, (jweight/4), jHeight+20, icon.getWidth(),icon.getHeight());
			iHeight +=icon.getHeight()+jHeight+20;
			if(iImage1 !=null && iImage1.GetObjectHandle()>0)
			{
				iImage1.SetImage(Image);
				SKUIButton mCompassImage = (SKUIButton) FindUIObjectByUIID(iImage1, 11113);
				if (mCompassImage == null || mCompassImage.GetObjectHandle() > 0)
				{
					icon = ResourceToBitmap(R.drawable.main_pin_compass_2);
					SKImageList ImageList = NewImageList("1111113ComPasspin", icon, icon.getWidth(), icon.getHeight());
					mCompassImage = NewUIButton(11113, iImage1, (icon.getWidth()/2)-(jweight/4), icon.getHeight()/7+2, icon.getWidth(), icon.getHeight());
					if (mCompassImage != null)
					{
						mCompassImage.SetImage(ImageList);
						mCompassImage.SetVisible(true);
						mCompassImage.SetAnchor(36+60);
						mCompassImage.SetAngle(0);
					}
				}
				iImage1.SetVisible(true);
				}
			}
		SKUIButton iImage1 =  (SKUIButton) FindUIObjectByUIID(null, 11117);
		if(iImage1==null){
			mode = IMAGE_NONE;
			Bitmap icon = ResourceToBitmap(R.drawable.main_bg_compass_2);
			Bitmap img1 = ResourceToBitmap(R.drawable.map_compass);
			int kweight=icon.getWidth();
			int width=img1.getWidth();
			int height=img1.getHeight();
			// The bitmap is cut into frames one third of its width, e.g. 150 px wide gives three
			// 50 px frames, one for each mode value picked by SetItemIndex.
			SKImageList ImageList = NewImageList("1111113map", ResourceToBitmap(R.drawable.map_compass), width/3, height);
			iImage1 = NewUIButton(11117, null, kweight/8, iHeight, width/3, height+5);
			if(iImage1!=null)
			{	
				iImage1.SetAnchor(66);
				iImage1.SetImage(ImageList);
				iImage1.SetItemIndex(IMAGE_NONE);
				iImage1.SetImageAutoChange(false);
				iImage1.SetVisible(true);
			}else{
				SKUIButton iImage2 = (SKUIButton) FindUIObjectByUIID(null, 11117);
				iImage2.SetItemIndex(IMAGE_NONE);
			}
		}
	}
	
	/**
	 * Places a test marker with ID "400" at the current center, using an image file read from the
	 * map image path of YellowSearch.TALMAPDB.
	 */
	public void onMenuClick_SKMarker() {
		SKPos Pos = GetCenter();
		SKImage Image = NewImage("marker", YellowSearch.TALMAPDB.getMapImgPath() + "/MarkerImage.png");
		SKMarkerStyle Style = NewMarkerStyle("markerstyle");
		Style.SetBrushColor(GetRGB(0, 0, 250));
		Style.SetFont("Courier New", 0, 8);
		Style.SetFontColor(GetRGB(0, 0, 0));
		SKMarker mkr = NewMarker(String.format("400"), Pos, Image, 4, "marker test", Style);
		if(mkr!=null) mkr.SetVisible(true);
	}
	
	/**
	 * Draws a circle of radius 180 around the current center; Visible 0 hides it, 1 shows it, and
	 * any other value leaves the visibility as created.
	 */
	public void onMenuClick_SKCirCle(int Visible) {
		SKPos Pos= GetCenter();
		SKShapeStyle Skstyle = NewShapeStyle("102");
		Skstyle.SetPen(GetRGB(147, 112, 219), 2);
		Skstyle.SetBrushColor(GetRGB(240, 248, 255));
		SKCircle scc  = NewCircle("1000", Pos, 180, Skstyle);
		if (scc!= null){
			if(Visible==0){
				scc.SetVisible(false);
			}else if(Visible==1){
				scc.SetVisible(true);
			}
		}
	}

	/**
	 * Builds a square whose corners lie 500 units from the center on each axis, in the same
	 * Visible convention as the circle.
	 */
	public void onMenuClick_SKPolygon(int Visible) {
		ArrayList<SKPos> skpos = new ArrayList<SKPos>();
		SKPos mappos = GetCenter();
		skpos.add(new SKPos((mappos.x + 500), (mappos.y+ 500)));
		skpos.add(new SKPos((mappos.x + 500), (mappos.y- 500)));
		skpos.add(new SKPos((mappos.x - 500), (mappos.y- 500)));
		skpos.add(new SKPos((mappos.x - 500), (mappos.y+ 500)));
		SKShapeStyle skstyle=NewShapeStyle("101");
		skstyle.SetPen(GetRGB(147, 112, 219), 6);
		skstyle.SetBrushColor(GetRGB(240, 248, 255));
		SKPolygon plg = NewPolygon("100", skpos, skstyle);
		
		if(Visible==0){
			plg.SetVisible(false);
		}else if(Visible==1){
			plg.SetVisible(true);
		}
	}
	
	/**
	 * Draws a two-point line offset from the center; the points are relative to the center at call
	 * time, so each call draws at a new place if the map has moved.
	 */
	public void onMenuClick_SKPolyline(int Visible) {
		ArrayList<com.sk.gis.map.SKPos> skpos = new ArrayList<com.sk.gis.map.SKPos>();
		SKPos mappos = GetCenter();
		skpos.add(new SKPos((mappos.x + 1000), (mappos.y+ 1000)));
		skpos.add(new SKPos((mappos.x + 500), (mappos.y- 1200)));
		SKShapeStyle skstyle=NewShapeStyle("202");
		skstyle.SetPen(GetRGB(0, 0, 255), 10);
		skstyle.SetBrushColor(GetRGB(255, 100, 100));
        SKPolyline pll = NewPolyline("203", skpos, skstyle);
        
        if(Visible==0){
    		pll.SetVisible(false);
    	}else if(Visible==1){
    		pll.SetVisible(true);
    	}
	}
	
	/**
	 * Deletes the info window registered under the previous ObjID before making the new one, and
	 * then makes index the focused ID.
	 */
	public void SKInfoWindow(int Visible,String index,SKPos mappos) {
		Get_Window_Delete(ObjID);
		Bitmap left = ResourceToBitmap(R.drawable.left);
		Bitmap mid = ResourceToBitmap(R.drawable.mid);
		Bitmap right = ResourceToBitmap(R.drawable.right);
		
		final SKInfoWindow iww = NewInfoWindow(index, mappos, index, left, mid, right);
		ObjID=index;
		if(Visible==0){
			iww.SetVisible(false);
		}else if(Visible==1){
			iww.SetVisible(true);
		}
	}
	
	/**
	 * Zoom and rotation steps change by one unit; any range limit is left to the base class
	 * setters.
	 */
	public void onMenuClick_SKLevelPlus() {
		int level = GetLevel();
		++level;
		SetLevel(level);
	}

	public void onMenuClick_SKLevelMinus() {
		int level = GetLevel();
		--level;
		SetLevel(level);
	}

	public void onMenuClick_SKAnglePlus() {
		int angle = GetAngle();
		++angle;
		SetAngle(angle);
	}

	public void onMenuClick_SKAngleMinus() {
		int angle = GetAngle();
		--angle;
		SetAngle(angle);
	}

	/**
	 * Fixed fallback center, the same coordinates used by Set_My_SKMarker and Set_SKCenter when no
	 * position is available.
	 */
	public void onMenuClick_SKCenter() {
		SKPos mappos=new SKPos( );
		mappos.x =   45744012;
		mappos.y =    13502864;
		SetCenter(mappos);
	}
	
	public void onMenuClick_SKMarkerClear() {
		ClearMarkers();
	}

	@Override
	public void OnMapMouseDown(int Value1, int Value2) {
		Log.d("SKMapView","OnMapMouseDown");
	}

	/**
	 * After a drag ends, compares the new center with the stored location and reports an update
	 * event carrying the new center only when the gap exceeds the threshold.
	 */
	@Override
	public void OnMapMouseUp(int Value1, int Value2) {
		Log.d("SKMapView","OnMapMouseUp");

		SKPos pos = GetCenter();
		Log.i("SKMap","x = "+ pos.x+",y = "+ pos.y);
		
		double geopoint2 = location_x;
		double geopoint3 = location_y;
		
		// Scales the center by the same 360000 divisor as Set_location, e.g. 45720000 becomes
		// 127.0, so both points share one scale.
		double x = pos.x/360000.0;
		double y = pos.y/360000.0;
			
		double p1Lat = geopoint2;
		double p1Lon = geopoint3;
		double p2Lat = x;
		double p2Lon = y;
		
		float dis[] = new float[2];
		// distanceBetween writes the distance in metres into dis[0]; 2500 m becomes 2.5 below and
		// fires the event, while 1500 m becomes 1.5 and does not.
		Location.distanceBetween(p1Lat, p1Lon, p2Lat, p2Lon, dis);
		DecimalFormat format = new DecimalFormat(",##0.00");
		// request an update once the center moved more than 2 km
		float Xdis = dis[0]/1000;
		if(Xdis>2){
			Window_event(null,pos,true,false,0);
		}
			
	}
	
	@Override
	public void OnMapMousePress(int Value1, int Value2) {
		Log.d("SKMapView","OnMapMousePress");
	}

	@Override
	public void OnMapClick(int Value1, int Value2) {
		// The tap point is passed to InternalInfo, which searches nearby POI text around those
		// coordinates.
		InternalInfo(Value1,Value2);
		
		Log.d("SKMapView","OnMapClick");
	}
	@Override
	public void OnMapDblClick(int Value1, int Value2) {
		Log.d("SKMapView","OnMapDblClick");
	}
	
	@Override
	public void OnMapChange(int Code, int Value1, int Value2) {
		// For change code 6 the compass needle is turned against the map rotation, e.g. a map
		// angle of 30 sets the needle to 330.
		if (Code == 6)
		{
			SKUIImage iImage =  (SKUIImage) FindUIObjectByUIID(null, 11112);
			if(iImage!=null && iImage.GetObjectHandle()>0){
				SKUIButton mCompassImage = (SKUIButton) FindUIObjectByUIID(iImage, 11113);
				if (mCompassImage != null && mCompassImage.GetObjectHandle() > 0)
				{
					int angle = 360 - GetAngle();
					mCompassImage.SetAngle(angle);
				}
			}
		}
		// Any map change while mode is 1 returns the button to its first frame, so moving the map
		// after centering leaves the centered state.
		if(mode==IMAGE_NONE1){
			SKUIButton iImage1 = (SKUIButton) FindUIObjectByUIID(null, 11117);
			iImage1.SetItemIndex(IMAGE_NONE);
			event = false;
			mode=IMAGE_NONE;
		}
	}

	@Override
	public void OnMapInited(int Code) {
	}
	
	@Override
	public void OnObjectTouch(SKBaseObject Obj) {
		// Resetting poiid makes the next tap on a POI count as a new one in InternalInfo. A
		// different marker gets the focus image, the old one loses it, and a fresh panel is built;
		// tapping the focused marker again toggles its panel, reporting change_info true when it
		// hides.
		if(Obj instanceof SKMarker){
			poiid=0;
			SKMarker Point = (SKMarker)Obj;	
			if(Obj.GetID() != ObjID){
				if(ObjID!=null){
					SKMarker OldMarker = FindMarker(ObjID);
					if(OldMarker!=null) Change_Focus_marker(OldMarker, (Info) OldMarker.GetData(),false);
				}
				Info minfo = (Info)Point.GetData();
				Change_Focus_marker(Point, minfo,true);
				if(Obj.GetID().equals("9999")){
					internalmapinfo = false;
					SKInfoKMapPanel(1,Obj.GetID(),Point.GetPos(),minfo,Point,false);
					Window_event(Obj.GetID(),null,false,false,0);
				}else{	
					internalmapinfo = false;
					SKInfoKMapPanel(1,Obj.GetID(),Point.GetPos(),minfo,Point,false);
					Window_event(Obj.GetID(),null,false,false,0);
				}
			}else if(Obj.GetID() == ObjID){
				if(mappanel==null){
					internalmapinfo=false;
					Info minfo = (Info)Point.GetData();
					Change_Focus_marker(Point, minfo,true);
					SKInfoKMapPanel(1,Obj.GetID(),Point.GetPos(),minfo,Point,false);
					Window_event(Obj.GetID(),null,false,false,0);
				}else if(mappanel.GetVisible()==true){
					mappanel.SetVisible(false);
					Window_event(Obj.GetID(),null,false,true,0);
				}else{
					if(Obj.GetID().equals("9999")){
						mappanel.SetVisible(false);
						Window_event(Obj.GetID(),null,false,true,0);
					}else{
						mappanel.SetVisible(true);
						Window_event(Obj.GetID(),null,false,false,0);
					}
				}
			}else{
				Window_event(Obj.GetID(),null,false,false,0);
			}	
		}
	}

	@Override
	public void OnUITouch(SKBaseUI UI) {		
		// Routes UI taps by UI ID: 7777 and 8888 are the POI panels and pass the current poiid;
		// 11111 and 11113 reset rotation; 11117 steps the mode; 22222 recenters on marker "9999";
		// IDs 0 to 149 are forwarded with poiid -1.
		if(UI.GetUIID() == 7777 || UI.GetUIID() == 8888)
		{
			Window_event(Integer.toString(UI.GetUIID()),null,false,false,poiid);
		}else if((UI.GetUIID() == 11111) || (UI.GetUIID() ==  11113) || (UI.GetUIID() ==  11117))
		{
			if(UI.GetUIID() == 11117){
				// A press right after CheckMapRotater reset the mode is consumed here and only
				// clears the flag.
				if( event==false){
					// State 0 to 1: centers on the own-position marker "9999"; the mode advances
					// even when that marker is missing, after the toast.
					if(mode==IMAGE_NONE){
						SKUIButton iImage1 = (SKUIButton) FindUIObjectByUIID(null, 11117);
						iImage1.SetItemIndex(IMAGE_NONE1);
						SKMarker OldMarker = FindMarker("9999");
						if(OldMarker!=null){
							SKPos mpos = OldMarker.GetPos();
							SetCenter(mpos);
						}else{
							Toast.makeText(getContext(), "일시적으로 위치 파악이 되지 않고 있습니다. GPS설정을 확인하거나 잠시 후 사용해주세요",Toast.LENGTH_SHORT).show();
						}
						mode=IMAGE_NONE1;
					}else if(mode==IMAGE_NONE1){
						SKUIButton iImage1 = (SKUIButton) FindUIObjectByUIID(null, 11117);
						iImage1.SetItemIndex(IMAGE_NONE2);
						SKMarker OldMarker = FindMarker("9999");
						if(OldMarker!=null){
							if(mappanel_arrow!=null) {
								mappanel_arrow.DeleteChildAll();
								mappanel_arrow.Destroy();
								compress();
							}else
								compress();
							mode=IMAGE_NONE2;
							MMapRotater = new  MapRotater1(mContext,0,CallBackMapCensor); 
							MMapRotater.RegisterMapRotater((Activity) mContext, null);
							MapRotater = true;
						}
						else{
							Toast.makeText(getContext(), "일시적으로 위치 파악이 되지 않고 있습니다. GPS설정을 확인하거나 잠시 후 사용해주세요",Toast.LENGTH_SHORT).show();
							mode=IMAGE_NONE2;	
						}
					}else if(mode==IMAGE_NONE2){
						SKUIButton iImage1 = (SKUIButton) FindUIObjectByUIID(null, 11117);
						iImage1.SetItemIndex(IMAGE_NONE);
						SKMarker OldMarker = FindMarker("9999");
						if(OldMarker!=null){
							if(mappanel_arrow!=null) mappanel_arrow.SetVisible(false);
							
							if(MapRotater) MMapRotater.UnRegisterMapRotater((Activity) mContext);
							SKPos mpos = OldMarker.GetPos();
							SetCenter(mpos);
							MapRotater = false;
						}else{
							if(MapRotater)	{
								MMapRotater.UnRegisterMapRotater((Activity) mContext);
								MapRotater = false;
							}
							Toast.makeText(getContext(), "일시적으로 위치 파악이 되지 않고 있습니다. GPS설정을 확인하거나 잠시 후 사용해주세요",Toast.LENGTH_SHORT).show();
						}
						mode=IMAGE_NONE;
					}
				}else{
					event=false;
				}
			}else{
				SetAngle(0);
			}
		}else if(UI.GetUIID() == 22222){
			SKMarker OldMarker = FindMarker("9999");
			if(OldMarker!=null){
				SKPos mpos = OldMarker.GetPos();
				SetCenter(mpos);
			}
		}else{
			if(UI.GetUIID() >= 0 && UI.GetUIID() <150){
				Window_event(Integer.toString(UI.GetUIID()),null,false,false,-1);
			}
		}
	}	
	
	/**
	 * Decodes a resource without dithering; when decoding yields null the drawable is instead
	 * drawn onto a new ARGB_8888 bitmap of its intrinsic size, so callers receive a bitmap in both
	 * paths.
	 */
	public Bitmap ResourceToBitmap(int ResId)
	{
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), ResId, opts);
		if (bmp == null)
		{
			Drawable d = getContext().getResources().getDrawable(ResId);
			bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(bmp);
			d.setBounds(0, 0, d.getIntrinsicWidth() - 1,d.getIntrinsicHeight() - 1);
			d.draw(c);
		}
		return bmp;
	}
	
	@Override
	public SKImage FindImage(String ID)
	{
		return super.FindImage(ID);
	}
	
	/**
	 * Places an unselected pin at x and y multiplied by 10, e.g. (4572001, 1350286) becomes
	 * (45720010, 13502860). The pay value picks the image, and any pay other than 0 to 3 falls
	 * into the shared image at index 6, as does 6 itself.
	 */
	public void Set_SKMarker(String index, String Name,int x, int y, int pay) {
		SKPos mappos = new SKPos();
		mappos.x = x * 10;
		mappos.y = y * 10;
		SKImage Image;
		switch (pay)
		{
			default:
			case 6:
				Image = images[IMAGE_NONE6];
				break;
			case 3:
				Image = images[IMAGE_NONE8];
				break;
			case 2:
				Image = images[IMAGE_NONE4];
				break;
			case 1:
				Image = images[IMAGE_NONE2];
				break;
			case 0:
				Image = images[IMAGE_NONE];
				break;
		}
		SKMarkerStyle Style = NewMarkerStyle("markerstyle");
		Style.SetBrushColor(GetRGB(0, 0, 250));
		Style.SetFont("Courier New", 0, 8);
		Style.SetFontColor(GetRGB(0, 0, 0));
		SKMarker mkr = NewMarker(index, mappos, Image, 4, null, Style);
		if(mkr!=null) { 
			mkr.SetVisible(true); 
			Info minfo = new Info();
			minfo.pay=pay;
			minfo.name=Name;
			mkr.SetData(minfo);
			
			SKPos pos = new SKPos((int)mappos.x,(int)mappos.y);
			Point pt = LLToDP(pos.x,pos.y);
			pt.x +=50;
			pt.y -=10;
			SKPos spt = DPToLL(pt.x,pt.y);
			spt.x=spt.x+1;
		}
	}
	
	/**
	 * Same placement as Set_SKMarker but with the selected image variants, after which it opens
	 * the name panel for this pin, which makes index the focused ID.
	 */
	public void Set_One_SKMarker(String index, String Name,int x, int y, int pay) {
		SKPos mappos = new SKPos();
		Info minfo = new Info();
		mappos.x = x * 10;
		mappos.y = y * 10;
		SKImage Image;
		switch (pay)
		{
			default:
			case 0:
				Image = images[IMAGE_NONE1];
				break;
			case 1:
				Image = images[IMAGE_NONE3];
				break;
			case 2:
				Image = images[IMAGE_NONE5];
				break;
			case 6:
				Image = images[IMAGE_NONE6];
				break;
			case 3:
				Image = images[IMAGE_NONE7];
				break;
		}
		SKMarkerStyle Style = NewMarkerStyle("markerstyle");
		Style.SetBrushColor(GetRGB(0, 0, 250));
		Style.SetFont("Courier New", 0, 8);
		Style.SetFontColor(GetRGB(0, 0, 0));
		SKMarker mkr = NewMarker(index, mappos, Image, 4, null, Style);
		if(mkr!=null) { 
			mkr.SetVisible(true);
			minfo.pay=pay;
			minfo.name=Name;
			mkr.SetData(minfo);
			
			SKPos pos = new SKPos((int)mappos.x,(int)mappos.y);
			Point pt = LLToDP(pos.x,pos.y);
			pt.x +=50;
			pt.y -=10;
			SKPos spt = DPToLL(pt.x,pt.y);
			spt.x=spt.x+1;
		}
		SKInfoKMapPanel(1,index,mappos,minfo,mkr,false);
	}
	/**
	 * Takes longitude and latitude in degrees, scales them by 360000, e.g. 127.0 gives 45720000,
	 * and converts from WGS84 to Bessel before placing the own-position pin. A zero in either
	 * value uses the fixed fallback coordinates instead.
	 */
	public void Set_My_SKMarker(String index, String Name,double ion, double lat) {
		SKPos mappos;
		if(ion==0 || lat==0){
			mappos= new SKPos();
			mappos.x = 45744012;
			mappos.y = 13502864;
		}else{
			mappos=new SKPos((int)(ion*360000), (int)(lat*360000));
		}		
		SKPos Pos = WGS84ToBessel(mappos);
		SKImage Image = images[IMAGE_NONE6];
		SKMarkerStyle Style = NewMarkerStyle("markerstyle");
		Style.SetBrushColor(GetRGB(0, 0, 250));
		Style.SetFont("Courier New", 0, 8);
		Style.SetFontColor(GetRGB(0, 0, 0));
		SKMarker mkr = NewMarker(index, Pos, Image, 4, null, Style);
		if(mkr!=null) { 
			mkr.SetVisible(true); 
			Info minfo = new Info();
			minfo.pay=6;
			minfo.name=Name;
			mkr.SetData(minfo);
		}
	}
		public SKPos Get_SKCenter() {
			SKPos Pos= GetCenter();
			return Pos;
	}
	
	/**
	 * Destroys the previous panels when an ID is focused, then builds a stretched three-part panel
	 * with a centered image and a caption, sized to the text. index is parsed as an int for the UI
	 * IDs, so it must be numeric. info must be non-null, since its name becomes the caption.
	 */
	public void SKInfoKMapPanel(int Visible,String index,SKPos mappos,Info info,SKMarker obj,boolean internalinfo) {
		Get_ImagePannel_Delete(ObjID);
		Bitmap left = ResourceToBitmap(R.drawable.map_name_r_sqr_left);
		Bitmap mid = ResourceToBitmap(R.drawable.map_name_r_sqr_middle);
		Bitmap right = ResourceToBitmap(R.drawable.map_name_r_sqr_right);
		Bitmap center = ResourceToBitmap(R.drawable.map_name_r_sqr_middle_c);
		Bitmap icon = ResourceToBitmap(R.drawable.map_pin_gifticon_sel);
		int iGap=icon.getHeight();
		SKImagePanel imagepanel = NewImagePanel("110", left, mid, right);
		if(imagepanel!=null){
			mappanel= NewUIMapPanel(Integer.parseInt(index), mappos, 220,mid.getHeight());
			if(mappanel!=null){
				// The own-position marker "9999" gets its panel built but hidden.
				if(index.equals("9999")){
					mappanel.SetVisible(false);
				}else{
					mappanel.SetVisible(true);
				}
				mappanel.SetImage(imagepanel);
				mappanel.SetStretch(true);
				mappanel.SetAnchor(3);
				mappanel.SetCanClick(true);
				mappanel.SetCanFocus(true);
				SKImage cimage = NewImage("10111", center);
				SKUIImage cuiimage = NewUIImage(10001, mappanel, (mappanel.GetWidth()/2)-(center.getWidth()/2), 0, center.getWidth(),center.getHeight());
				if(cuiimage!=null){
					cuiimage.SetImage(cimage);
					cuiimage.SetVisible(true);
					}
				SKUIText text = NewUIText(Integer.parseInt(index), mappanel, 0, 0,200, mid.getHeight());
				if(text!=null){
					text.SetFont("", 0, 20);
					text.SetFontColor(GetRGB(255, 255, 255));
					text.SetCaption(info.name);
					text.SetTextAlign(2);
					text.SetTextVAlign(2);
					text.SetAutoSize(true);
					text.SetCanClick(false);
					text.SetCanFocus(false);
					text.SetVisible(true);
				}
				// The panel is fitted to the auto-sized caption plus 20, e.g. text 120 wide gives
				// a 140 wide panel shifted left by 70 to center it on the point.
				int gap=text.GetWidth();
				gap+=20;
				text.SetAutoSize(false);
				text.SetWidth(gap);
				text.SetHeight(mid.getHeight()-4);
				mappanel.SetWidth(gap);
				// POI panels sit (h/2 + 45) above the point, while marker panels sit h + iGap/2
				// above it to clear the pin, e.g. a 40 high piece and a 60 high icon give -70.
				if(internalinfo){
					mappanel.SetDPOffset(-(mappanel.GetWidth()/2),(-((mid.getHeight()/2)+45)));
					cuiimage.SetLeft((mappanel.GetWidth()/2)-(center.getWidth()/2));
				}else{
					mappanel.SetDPOffset(-(mappanel.GetWidth()/2),(-(mid.getHeight()+(iGap/2))));
					mappanel.SetAnchor(40);
					cuiimage.SetLeft(mappanel.GetWidth()/2-center.getWidth()/2);
				}
			}
		}
		// ObjID is updated even if the panel could not be created, so later deletes target this
		// index.
		ObjID=index;
	}
	
	public SKPos Convert_location(SKPos Pos) {
		SKPos mappos=Pos;
		return mappos;
	}

	/**
	 * Non-zero arguments are stored as the new location and then converted to Bessel before
	 * centering; a zero in either argument falls back to the stored location, or to the fixed
	 * coordinates when that is also zero.
	 */
	public void Set_SKCenter(double ion,double lat) {
		SKPos mappos;
		if(ion==0 || lat==0){
			if(location_x==0 || location_y==0){
				mappos= new SKPos();
				mappos.x = 45744012;
				mappos.y = 13502864;
			}else{
				mappos=new SKPos((int)(location_x*360000), (int)(location_y*360000));
				SKPos Pos = WGS84ToBessel(mappos);
			}		
			SetCenter(mappos);
		}else{
			location_x=ion;
			location_y=lat;
			mappos=new SKPos((int)(ion*360000), (int)(lat*360000));
			SKPos Pos = WGS84ToBessel(mappos);
			SetCenter(Pos);
		}	
	}
	
	public void Set_Change_SKCenter(SKPos pos) {
		SetCenter(pos);
	}
	
	
	/**
	 * Swaps a marker's pin between its selected (Change true) and unselected image based on
	 * info.pay; unknown pay values use the pay 0 pair, and info must be non-null when Obj is.
	 */
	public void Change_Focus_marker(SKMarker Obj,Info info,boolean Change) {
		if(Obj!=null){
			SKImage Image;
			if(Change==true){
				switch (info.pay)
				{
					default:
					case 0:
						Image = images[IMAGE_NONE1];
						break;
					case 1:
						Image = images[IMAGE_NONE3];
						break;
					case 2:
						Image = images[IMAGE_NONE5];
						break;
					case 6:
						Image = images[IMAGE_NONE6];
						break;
					case 3:
						Image = images[IMAGE_NONE7];
						break;
				}
			}else{
				switch (info.pay)
				{
					default:
					case 0:
						Image = images[IMAGE_NONE];
						break;
					case 1:
						Image = images[IMAGE_NONE2];
						break;
					case 2:
						Image = images[IMAGE_NONE4];
						break;
					case 6:
						Image = images[IMAGE_NONE6];
						break;
					case 3:
						Image = images[IMAGE_NONE8];
						break;
				}
			}
			Obj.SetImage(Image);
		}
	}
	
	/**
	 * Stores a map position as location scaled down by 360000, the scale OnMapMouseUp compares
	 * against.
	 */
	public void Set_location(SKPos pos) {
		double x = pos.x/360000.0;
		double y = pos.y/360000.0;
		location_x=x;
		location_y=y;
	}
	
	public double[] Get_locationCenter() {
		double x= location_x;
		double y= location_y;
		double[] mappos = {x,y};
		return mappos;
	}

	/**
	 * Sensor callback handed to the rotater; both methods are empty, so azimuth and shake reports
	 * have no effect in this class.
	 */
	ICallBackReturning1 CallBackMapCensor = new ICallBackReturning1()
	{
		@Override
		public void ShowUpCurrentPoint(int mAzimuth, boolean OnOff)
		{
		}
		@Override
		public void ActionShakingEvent() {}
	};
	
	public void setEventHandler(Handler handler){
		   this.mHandler = handler;
	}
	
	/**
	 * Does nothing for a null ID or when no info window has that ID.
	 */
	public void Get_Window_Delete(String ObjID){
		if(ObjID!=null){
		SKInfoWindow iww= FindInfoWindow(ObjID);
		if (iww!= null) iww.Delete();
		}
	}
	
	/**
	 * Destroys both panels but keeps the field references and ObjID, unlike Clear_ImagePannel.
	 */
	public void Get_ImagePannel_Delete(String ObjID){
		if(ObjID!=null){
			if(mappanel!=null){
				mappanel.DeleteChildAll(); 
				mappanel.Destroy();
			}
			if(mappanel_arrow!=null) {
				mappanel_arrow.DeleteChildAll(); 
				mappanel_arrow.Destroy();
			}
		}
	}
	
	/**
	 * Forgets the focused ID and the name panel, leaving the location panel in place.
	 */
	public void Clear_ImagePannel(){
		ObjID=null;
		if(mappanel!=null){
			mappanel.DeleteChildAll(); 
			mappanel.Destroy();
			mappanel=null;
		}
	}
	
	/**
	 * Destroys both panels but keeps ObjID; only the name panel reference is cleared.
	 */
	public void Clear_Pannel(){
		if(mappanel!=null){
			mappanel.DeleteChildAll(); 
			mappanel.Destroy();
			mappanel=null;
		}
		if(mappanel_arrow!=null) {
			mappanel_arrow.DeleteChildAll();	
			mappanel_arrow.Destroy();
		}
	}
	
	/**
	 * Events are dropped silently when no listener has been set.
	 */
	public void Window_event(String index,SKPos pos,boolean update,boolean change_info,int poiid) {
		if(mOnWindowEvent!=null){
			mOnWindowEvent.onEvent(index,pos,update,change_info,poiid);
		}
	}
	
	private OnWindowEvent mOnWindowEvent;
	/**
	 * Only the five-argument onEvent is called from this class.
	 */
	public interface OnWindowEvent {
		void onEvent();
		void onEvent(String index,SKPos pos,boolean update,boolean change_info,int poiid);
	}
	
	public void setOnWindowEvent(OnWindowEvent event) {
		mOnWindowEvent= event;
	}

	/**
	 * Shows an info panel for the map POI nearest to the clicked point.
	 */
	private int poiid =0;
	/**
	 * Searches POI text within 80 of the tap and unfocuses the current marker. A new named POI
	 * gets a panel whose ID alternates between 7777 and 8888, and poiid records that POI so a
	 * second tap on it toggles the panel instead of rebuilding it.
	 */
	private void InternalInfo(int Value1, int Value2){
		String ID=ObjID;
		SKTextInfo kang = GetTextInfoByNear(Value1, Value2, 80);
		if(kang!=null){
			Log.d("SKMap", "상점이름 :  " + kang.name);
			if(ObjID!=null && ObjID!="7777" || ObjID!="8888"){
				SKMarker OldMarker = FindMarker(ObjID);
				if(OldMarker!=null) Change_Focus_marker(OldMarker, (Info) OldMarker.GetData(),false);
			}
			SKPos mappos =null;
			mappos = new SKPos(kang.lon,kang.lat);
			Info minfo = new Info();
			if(kang.poiid != poiid && !TextUtils.isEmpty(kang.name)){
				minfo.name=kang.name;
				internalmapinfo=true;
				// With no focused ID the value becomes 6666 and then 7777, e.g. null to 7777, and
				// a following new POI goes from 7777 to 8888, so each new panel gets a different
				// UI ID than the previous one.
				if(TextUtils.isEmpty(ID))ID="6666";
				if(ID.equals("7777")){
					ID="8888";
				}else{
					ID="7777";
				}
				if(ID!=ObjID){
					if(!TextUtils.isEmpty(ObjID)){
					}
				}else if(ID==ObjID){
					minfo.name=kang.name;
					internalmapinfo=true;
					if(mappanel.GetVisible()==true){
						Log.d("SKMap", "상점이름22222 :  " + kang.name);
						mappanel.SetVisible(false);
					}else{
						Log.d("SKMap", "상점이름3333333 :  " + kang.name);
						mappanel.SetVisible(true);
					}
				}
				Log.d("SKMap", "상점이름8888 :  " + kang.name);
				Log.d("SKMap", "ID===:   " + ID);
				Log.d("SKMap", "ObjID===:   " + ObjID);
				SKInfoKMapPanel(1,ID,mappos,minfo,null,true);
				Window_event(ID,null,false,false,0);
				poiid =kang.poiid;	
			}else if(kang.poiid == poiid && (ID == "7777" || ID == "8888")){
				if(mappanel.GetVisible()==true){
					mappanel.SetVisible(false);
				}else{
					mappanel.SetVisible(true);
				}
			}
		}
	}
	
	/**
	 * Builds location panel 10012 at the screen position of the current map center, offset so its
	 * bottom center sits on that point, e.g. a 40x60 image is shifted by -22 and -60.
	 */
	private void compress(){
		SKPos cPos = GetCenter();
		Bitmap compressimg = ResourceToBitmap(R.drawable.map_mylocation_space);
								
		Point dPos = LLToDP(cPos.x,cPos.y);
		SKImagePanel imagepanel = NewImagePanel("7777",null, compressimg, null);
		if(imagepanel!=null){
			mappanel_arrow= NewUIPanel(10012,null,dPos.x,dPos.y,compressimg.getWidth(),compressimg.getHeight());
			if(mappanel_arrow!=null){
				mappanel_arrow.SetImage(imagepanel);
				mappanel_arrow.SetVisible(true);
				mappanel_arrow.SetStretch(true);
				mappanel_arrow.SetCanClick(true);
				mappanel_arrow.SetCanFocus(true);
				mappanel_arrow.SetDPOffset(-(mappanel_arrow.GetWidth()/2)-2,-(mappanel_arrow.GetHeight()));
				mappanel_arrow.SetAnchor(40);
			}
		}
	}
	
	/**
	 * Called from outside to leave rotation mode: in mode 2 it resets the button, the angle and
	 * the rotater, and sets event so the next 11117 press is consumed; in any other mode it only
	 * clears event.
	 */
	public void CheckMapRotater(){
		if(mode==IMAGE_NONE2){
			event = true;
			SKUIButton iImage1 = (SKUIButton) FindUIObjectByUIID(null, 11117);
			iImage1.SetItemIndex(IMAGE_NONE);
			SKMarker OldMarker = FindMarker("9999");
			if(OldMarker!=null){
				if(mappanel_arrow!=null) mappanel_arrow.SetVisible(false);
				
				SetAngle(0);
				if(MapRotater) MMapRotater.UnRegisterMapRotater((Activity) mContext);
				MapRotater = false;
			}else{
				if(MapRotater)	{
					MMapRotater.UnRegisterMapRotater((Activity) mContext);
					MapRotater = false;
				}
				Toast.makeText(getContext(), "일시적으로 위치 파악이 되지 않고 있습니다. GPS설정을 확인하거나 잠시 후 사용해주세요",Toast.LENGTH_SHORT).show();
			}
			mode=IMAGE_NONE;
		}else{
			event = false;
		}
	}
}
