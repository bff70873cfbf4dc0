package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;
import com.sk.gis.map.SKPos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class YellowSearch implements View.OnClickListener {
	private ArrayList<Yellow> m_lstYellow1 = new ArrayList<Yellow>();
	private ArrayList<Yellow> m_lstYellow_temp1;
	private ArrayList<Yellow> m_lstYellow_temp2;
	private Activity mContext = null;
	private OSG osg1;
	
    private ImageView bannerImg;
	private Button   map_button;
	private RelativeLayout map_info_layer;
	
    private FrameLayout mAutoCompleteArr;
    private GestureDetector mGesDetector;
    
    private ResourceFactory rFactory;

	private int leftPageCnt = 1;
	private int leftTotalCnt = 10;		//left_store총 사이즈
	private Boolean isSearch = false;

    private ProgressDialog         m_ProgressDialog;    // 프로그래스 다이얼로그

	protected static String ROOTPATH = "";

    private boolean mapcenterChange = false;		//맵센터 변경 유무

	public SKMapView talmapview = null;		//맵관련
	
	private String myPhone = "";
	
	private Boolean txtComplete       = false;
	private Boolean listChange        = false;
	
	
	public static class TALMAPDB {
		/**
		 * Every map path below is built on ROOTPATH, which is prefixed to the fixed data folder.
		 */
		public static String getRootPath() {
			return ROOTPATH + getMapDataPath();
		}

		public static String getMapDataPath() {
			return "/mnt/sdcard/SmartDial/MapData";
		}

		public static String getMapCachePath() {
			return getRootPath() + "/Cache";
		}

		public static String getLicenseFilePath() {
			return getRootPath() + "/SKMap.dat";
		}

		public static String getMapThemeFile() {
			return "/SKMap.TMT";
		}

		public static String getMapThemePath() {
			return getRootPath() + getMapThemeFile();
		}

		public static String getMapImgPath() {
			return getRootPath() + "/Image";
		}

		public static String getFontPath() {
			return "/system/fonts/";
		}

		public static String getMapDataURL(){
	        return "http://www.talmap.co.kr/MapData/";
		}

		public static String getAdminFilePath() {
			return getRootPath() + "/Map.TMA";
		}
	}
	
	public static void initialize(final Context ctx) {
		long filesize;
		String File_Name = null;
		File outfile = null;
		AssetManager assets;
		int k;
		// The loop runs once, only for k = 0. The target path must stay equal to
		// TALMAPDB.getLicenseFilePath().
		for (k=0; k<1; k++){
			switch (k) {
			default: break;
			case 0:
				File_Name = "SKMap.dat";
				File folder = new File(ROOTPATH+"/mnt/sdcard/SmartDial/MapData");
				folder.mkdirs();
				outfile = new File(ROOTPATH+"/mnt/sdcard/SmartDial/MapData/"+File_Name);
				break;
				
			}

			// length() is 0 both for a missing file and for an empty one, so the asset is copied
			// in either case. A failed copy leaves it empty and is retried on the next call.
			if(outfile.length()<=0){
				assets = ctx.getResources().getAssets();
				try {
					InputStream is = assets.open(File_Name, AssetManager.ACCESS_BUFFER);
					// The whole asset is read in a single read of available() bytes.
					filesize = is.available();
					byte[] tempdata = new byte[(int)filesize];
					is.read(tempdata);
					is.close();
					outfile.createNewFile();
					
					FileOutputStream fo = new FileOutputStream(outfile);
					fo.write(tempdata);
					fo.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			
		}
	}


	public boolean dispatchTouchEvent(MotionEvent ev) {
		// mGesDetector must be set before any touch arrives, and every event goes only to it.
		return mGesDetector.onTouchEvent(ev);
	}

    /**
     * Returns null unless mAutoCompleteArr has been set to a FrameLayout.
     */
    private FrameLayout getFrame() {
        View view = mAutoCompleteArr;
        boolean isExistFrameLayout = view != null && view instanceof FrameLayout;

        if (isExistFrameLayout == false) {
            view = null;
        } else {
            view = (FrameLayout)view;
        }
        return (FrameLayout)view;
    }

    private boolean addListView() {
        boolean isOK = false;
        try {
            FrameLayout frame = getFrame();
            if (frame == null) {
                isOK = false;
            } else {
                isOK = addListView(frame);
            }
        } catch (Exception e) {
            Log.e("Autocomplete", e.toString());
        }
        return isOK;
    }

    private boolean addListView(FrameLayout frame) {
    	boolean isOK;
        if (frame == null) {
            isOK = false;
        } else {
            TextView tv = new TextView(mContext);
            ListView lv = new ListView(mContext);

            lv.setEmptyView(tv);
            tv.setText(R.string.no_txt);
            tv.setGravity(Gravity.LEFT);
            tv.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.search_text_font));
            tv.setTextColor(rFactory.getResourceColor("balck_color"));

            // Perform the layout
            frame.addView(lv, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            frame.addView(tv, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

            isOK = true;
        }
        return isOK;
    }

    private boolean removeListView() {
        boolean isOK = false;
        try {
            FrameLayout frame = getFrame();
            if (frame == null) {
                isOK = false;
            } else {
                frame.removeAllViews();
            }
        } catch (Exception e) {
            Log.e("Autocomplete", e.toString());
        }
        return isOK;
    }

    /**
     * Returns the first ListView child of the frame, or null when there is none.
     */
    private ListView getListView() {
        FrameLayout frame = getFrame();
        if (frame != null) {
            int  childCount = frame.getChildCount();
            View child;
            for (int i=0; i<childCount; i++) {
                child = frame.getChildAt(i);
                if (child != null && child instanceof ListView) {
                    return (ListView)child;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    
    private boolean CheckPos(){
    	boolean distance=false;
    	double[ ] pos = talmapview.Get_locationCenter();
    	
		SKPos pos1 = talmapview.Get_SKCenter();
		
		// Both center values are divided by 360000.0 before being used as degrees by
		// Location.distanceBetween; for example, 12600000 becomes 35.0.
		double x=(double)pos1.x/360000.0;
		double y=(double)pos1.y/360000.0;
		
		double p1Lat = pos[0];		//위도
		double p1Lon = pos[1];		//경도
		double p2Lat = x;			//위도
		double p2Lon = y;			//경도

		float[] results = new float[2];
		
		Location.distanceBetween(p1Lat, p1Lon, p2Lat, p2Lon, results);
		DecimalFormat df = new DecimalFormat(",##0.00");
		
		// results[0] is in metres. Only more than 1 km counts as moved: exactly 1000 m gives 1.0
		// and returns false. mapcenterChange is set to true on both paths.
		if(results[0]/1000>1) {
			distance = true;
			mapcenterChange=true;
			}
		else {
			distance = false;
			mapcenterChange=true;
			}
		return distance;
	}
    
    class BannerTag{
    	private int id;
    	private int bmNum;
    	
    	public void setId(int id){
    		this.id = id;
    	}
    	public int getId(){
    		return id;
    	}

    	public void setBmNum(int bmNum){
    		this.bmNum = bmNum;
    	}
    	public int getBmNum(){
    		return bmNum;
    	}
    }


	private class YellowAdapter_1 extends BaseAdapter {
		private Context mContext;

         private String type = "";

		public YellowAdapter_1(Context context) {
			mContext = context;
		}

        public void setType(String _type) {
            type = _type;
        }
		
		@Override
		public int getCount() {

			return m_lstYellow1.size();

		}

		@Override
		public Object getItem(int arg0) {
			return m_lstYellow1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
		           LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_yellow_item_new, null);
			}
			try {

					final Yellow p = m_lstYellow1.get(position);
	                final int index = position;
	
					if (p != null) {
						v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
	
						final TextView tvName = (TextView) v.findViewById(R.id.yellow_name);
                        final TextView tvName_km = (TextView) v.findViewById(R.id.yellow_name_km);
						final TextView tvAddress = (TextView) v.findViewById(R.id.yellow_address);
						final ImageView btnCall = (ImageView) v.findViewById(R.id.yellow_call);
						final ImageView okmyshop = (ImageView) v.findViewById(R.id.yellow_okmyshop);

						tvName.setTextColor(rFactory.getResourceColor("list_text_big_color"));
                        tvName_km.setTextColor(rFactory.getResourceColor("list_text_small_color"));
						tvAddress.setTextColor(rFactory.getResourceColor("list_text_small_color"));
						// Rows are recycled, so the default call icon is reset here before the
						// free-call override below. Without this, a reused row would keep a
						// free-call icon.
						btnCall.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));
						okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
						
						// Icon precedence: ShopTalk "Y" first, then pay codes 1 to 4 with the
						// default icon, then gifticon. INVISIBLE keeps the icon's space in the
						// row.
						if(p.getM_ShopTalk().equals("Y")){
							okmyshop.setBackgroundDrawable(rFactory.getDrawable("shop_talk_small"));
							okmyshop.setVisibility(View.VISIBLE);
							okmyshop.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getM_ShopTalk_Url()));
									mContext.startActivity(intent);							
								}
							});
						}else{
							okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
							if(p.getPay().equals("1") || p.getPay().equals("2") || p.getPay().equals("3") || p.getPay().equals("4")) {
								okmyshop.setVisibility(View.VISIBLE);
							}else if(p.get_Giftcon().equals("Y")){
								okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_gifticon"));
								okmyshop.setVisibility(View.VISIBLE);
							}else{
								okmyshop.setVisibility(View.INVISIBLE);
							}
								
						}

						if (tvName != null) {
							String name;
							tvName.setText(p.getName());
							
							if(p.getPay().equals("1")) {name = p.getName();}
							else { name = p.getName();}
							tvName.setText(name);
						}
						if(!p.getCallectCall().equals("0")) {
							btnCall.setBackgroundDrawable(rFactory.getDrawable("call_free_icon"));
						}

                        if (tvName_km != null && type.equals("name")) {
                            tvName_km.setText(p.getM_strName_km());
                        }
						if (tvAddress != null ) {
								tvAddress.setText(p.getAddress());
						}
	
						if (btnCall != null) {
							btnCall.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View arg0) {
	
	                                final String number = p.getM_strTel();
	                                if (!TextUtils.isEmpty(number)) {
	                                    if(Util.isInternationalCall(number)){
	                                    	Util.internationalCall(mContext,number);
	                                    }else{
	                                    	
		                                	// "0" logs and dials at once. "1" logs and then only
		                                	// contacts the log server on a background thread, with
		                                	// no ACTION_CALL here. Any other value logs with 2 and
		                                	// dials.
		                                	if(p.getCallectCall().equals("0")){
		                                		// 일반통화 로그 저장
	                                        	int callectCall=0;
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	// Twelve digits: a four-digit year, then month, day,
	                                        	// hour and minute as two digits each. The month has
	                                        	// 1 added because Calendar.MONTH counts from 0.
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	                                        	// index is the adapter position but looks up osg1's
	                                        	// POI search list, so both lists must hold the same
	                                        	// items in the same order.
	                                        	osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get( index )).getStrPOI_ID() , date , callectCall);
												
												mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
												// The preference defaults to true, so the activity
												// finishes only when "maintain" is stored as false.
												if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true)){
													((Activity)mContext).finish();
												}
		                                	}else if(p.getCallectCall().equals("1")){
		                                		// 통화 전 로그 저장
	                                        	int callectCall=1;
	                                        	
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	        									osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get( index )).getStrPOI_ID() , date , callectCall);
	                                        	
	                                        	
	                                        	Thread cThread = new Thread() {
	                                                @Override
	                                                public void run() {
	                                                	// Any failure in connect or finish is swallowed, so
	                                                	// this thread gives no sign of failure.
	                                                	try {
	                                                		String ipaddr = "203.0.113.10";	// 로그저장을 위한 IP 와 PORT
	                                        				int port = 47770;
	                                        				connect ( ipaddr,port,((POI) osg1.getPoi_search().getaPOISearch().get( index )).getStrPOI_ID(),myPhone,number );
														if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true)){
															((Activity)mContext).finish();
														}
                                     
	                                                	} catch (Exception e) {
	                                                	}        
	                                                }     
	                                        	}; 
	                                        	cThread.start();
	                                        	
		                                	}else{
		                                		// 통화 전 로그 저장
	                                        	int callectCall=2;
	                                        	Calendar c = Calendar.getInstance();					// 현재 날짜 구하기 					
	                                        	int year = c.get ( Calendar.YEAR ); 
	                                        	int month = c.get (c.MONTH) + 1; 
	                                        	int day = c.get ( Calendar.DAY_OF_MONTH ); 
	                                        	int hour = c.get ( Calendar.HOUR_OF_DAY );
	                                        	int minute = c.get ( Calendar.MINUTE );
	                                        	
	                                        	String date = String.format("%04d%02d%02d%02d%02d", year , month , day , hour , minute);
	        									osg1.callLog( ((POI) osg1.getPoi_search().getaPOISearch().get( index )).getStrPOI_ID() , date , callectCall);
	        									
	                                        	
	        									mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	        									if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true)){
	        										((Activity)mContext).finish();
	        									}
		                                	}
	                                    }
									}
								}
							});
						}
                        // The row view is tagged with the POI value, not the position.
                        v.setTag(p.getM_strPOI());
					}
			} catch (Exception ei) {

				ei.printStackTrace();

				
			}

			// The next page is requested only when the last row is drawn, fewer than leftTotalCnt
			// items are loaded, and no load is in progress.
			if (leftTotalCnt> m_lstYellow1.size() && 

                position == m_lstYellow1.size() - 1 && isSearch == false) {

					// isSearch is set before the load thread starts, so later getView calls for
					// the last row cannot start a second page load while this one runs.
					isSearch = true;
					leftPageCnt = leftPageCnt + 1;
					m_ProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.list_adding), true, true);

					final Thread thread = new Thread(new Runnable(){
						@Override
						public void run(){
							addLeftSearchStore();
							listChange=true;
						}
					});

					thread.start();

			}

			return v;
		}

	}


	private void map_visable(int mapfromsearch, String index, boolean visable) {
		if(visable) {
            if(index != null) {
                bannerImg.setVisibility(View.GONE);
                // index must be a decimal integer string, or parseInt throws. With a null index
                // and visable true, nothing changes.
                MapDetailInfo(mapfromsearch, Integer.parseInt(index));
                map_info_layer.setVisibility(RelativeLayout.VISIBLE);
            }
        } else {
            bannerImg.setVisibility(View.VISIBLE);
            map_info_layer.setVisibility(RelativeLayout.GONE);
        }
	 }
	
	private void autocompleteOnOff(boolean On) {
		if(On){
			mAutoCompleteArr.setVisibility(View.VISIBLE);
			map_button.setVisibility(View.GONE);
		}else{
			// Only hiding sets txtComplete; showing does not clear it.
			txtComplete = true;
			mAutoCompleteArr.setVisibility(View.GONE);
			map_button.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Method name : max_location Description : 좌표를 계산하는 method
	 */
	private int[] max_location(boolean arround, int cnt) {
		int maxx=Integer.MIN_VALUE;
		int minx=Integer.MAX_VALUE;
		int maxy=Integer.MIN_VALUE;
		int miny=Integer.MAX_VALUE;

			if(arround){
				// cnt must not exceed the size of the chosen list, or get(i) throws.
				for (int i = 0; i < cnt; i++) {
					int x = m_lstYellow_temp1.get(i).getX();
					int y = m_lstYellow_temp1.get(i).getY();
	
					// Entries with a zero x or y are left out of the bounding box, so they never
					// pull the centre.
					boolean isInvalidCoor = x == 0 || y == 0;
					if (!isInvalidCoor) {
						if(maxx<x) maxx=x;		//가장큰수
						if(maxy<y) maxy=y;
						if(x<minx) minx=x;		//가장작은수
						if(y<miny) miny=y;
					}
				}
			}else{
				for (int i = 0; i < cnt; i++) {
					int x = m_lstYellow_temp2.get(i).getX();
					int y = m_lstYellow_temp2.get(i).getY();
	
					boolean isInvalidCoor = x == 0 || y == 0;
					if (!isInvalidCoor) {
						if(maxx<x) maxx=x;		//가장큰수
						if(maxy<y) maxy=y;
						if(x<minx) minx=x;		//가장작은수
						if(y<miny) miny=y;
					}
				}
			}

		// With no usable entry (cnt 0 or every x or y zero), the extremes stay at their start
		// values and (MIN_VALUE + MAX_VALUE) / 2 is -1 / 2, which truncates to 0, so the centre
		// becomes 0,0. Otherwise it is the midpoint; for example, x from 100 to 300 gives 200,
		// which is passed on as 2000.
		int totalx=(maxx+minx)/2;
		int totaly=(maxy+miny)/2;
	
		SKPos Pos;
	
		//중심 좌표를 SK좌표로 변환
		Pos=talmapview.Convert_location(new SKPos(totalx*10, totaly*10));
		int centerX = Pos.x;
		int centerY = Pos.y;
	
		int[] totlocation={centerX, centerY};
		
		return totlocation;
	}

}
