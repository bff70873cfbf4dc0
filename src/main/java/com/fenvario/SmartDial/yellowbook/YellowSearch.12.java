package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;
import java.util.ArrayList;
import java.util.Calendar;

public class YellowSearch implements View.OnClickListener {
    
    private OSG osg2;
    private Activity mContext = null;
    /**
     * Static, so every instance and the adapter share one result list; the adapter reads it
     * directly rather than holding its own copy.
     */
    private static ArrayList<Yellow> m_lstYellow2 = new ArrayList<Yellow>();
    private ResourceFactory rFactory;
    
    ProgressDialog dialog;
    private ProgressDialog m_ProgressDialog;
    
    private int rightPageCnt = 1;
    private int rightTotalCnt = 10;
    
    private Boolean isSearch = false;
    
    private String myPhone = "";
    
    private Boolean listChange = false; 
    
    //adapter2
    private class YellowAdapter_2 extends BaseAdapter {

        private Context mContext;
        private String type = "";
        
        public YellowAdapter_2(Context context) {
            mContext = context;
        }
        
        public void setType(String _type){
            type = _type;
        }

        public int getCount() {
            return m_lstYellow2.size();
        }

        public Object getItem(int position) {
            return m_lstYellow2.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_yellow_item_new, null);
            }
            try{
                Yellow p = (Yellow)m_lstYellow2.get(position);
                // The same position also indexes osg2's POI search list when logging a call, so
                // that list must stay in the same order as m_lstYellow2.
                final int index=position;
                if (p != null)
                {
                    v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
                    TextView tvName = (TextView)v.findViewById(R.id.yellow_name);
                    TextView tvName_km = (TextView)v.findViewById(R.id.yellow_name_km);
                    TextView tvAddress = (TextView)v.findViewById(R.id.yellow_address);
                    ImageView btnCall = (ImageView)v.findViewById(R.id.yellow_call);
                    ImageView okmyshop = (ImageView)v.findViewById(R.id.yellow_okmyshop);
                    
                    tvName.setTextColor(rFactory.getResourceColor("list_text_big_color"));
                    tvName_km.setTextColor(rFactory.getResourceColor("list_text_small_color"));
                    tvAddress.setTextColor(rFactory.getResourceColor("list_text_small_color"));

                    // The call icon is reset on every bind, so a recycled row does not keep the
                    // free-call icon from an earlier item.
                    btnCall.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));

    				// ShopTalk "Y" wins over the payment and gifticon icons. Each branch sets the
    				// visibility because rows are recycled.
    				if(p.getM_ShopTalk().equals("Y")){
    					okmyshop.setBackgroundDrawable(rFactory.getDrawable("shop_talk_small"));
                    	okmyshop.setVisibility(View.VISIBLE);
                    	
    				    okmyshop.setOnClickListener(new View.OnClickListener() {
    			        	public void onClick(View v) {
    				              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p.getM_ShopTalk_Url()));
    				              mContext.startActivity(intent);
    				           }
    				        });
    					
    				}else{
    					
        				okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_okmyshop"));
                        // Pay codes "1" to "4" show the okmyshop icon. Otherwise a gifticon "Y"
                        // shows the gifticon icon. INVISIBLE keeps the icon's space in the row
                        // layout.
                        if(p.getPay().equals("1")||p.getPay().equals("2")||p.getPay().equals("3")||p.getPay().equals("4")) {
                        	okmyshop.setVisibility(View.VISIBLE);
                        }else {
                        	if(p.get_Giftcon().equals("Y")) {
                        		okmyshop.setBackgroundDrawable(rFactory.getDrawable("icon_gifticon"));
                        		okmyshop.setVisibility(View.VISIBLE);
                        	}else {
                        		okmyshop.setVisibility(View.INVISIBLE);
                        	}
                        }
    				}

                    if(tvName != null) {
                    	tvName.setText(p.getName());
                    	
                    	String new_name = "";
                    	if(p.getPay().equals("1"))
                    		new_name = p.getName();
                    	else
                    		new_name = p.getName();
                    	tvName.setText(new_name);
                    }
                    
                    if(!p.getCallectCall().equals("0")){
                    	btnCall.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_free_icon));
                    }

                    Log.d("Dev Log","type = "+type);
                    Log.d("Dev Log","p.getM_strName_km() = "+p.getM_strName_km());
                    
                    // The second name line is filled only when the adapter type is "name".
                    if(tvName_km != null && type.equals("name")) {
                    	tvName_km.setText(p.getM_strName_km());
                    }
                    
                    if(tvAddress != null) {
                    	tvAddress.setText(p.getAddress());
                    }
               
                    if(btnCall != null) {
                    	btnCall.setOnClickListener(new View.OnClickListener() {
                        	public void onClick(View v) {
                           	String number = p.getM_strTel();
                               if (!TextUtils.isEmpty(number))
                               {
                                   if (Util.isInternationalCall(number))
                                   {
                                	   Util.internationalCall(mContext, number);
                                   }
                                   else
                                   {
                                    Log.e("eeee","COLECT CALL x -> "+p.getCallectCall());
                                  	// "0" dials directly and logs type 0. "1" is a collect call
                                  	// placed through the server and logs type 1. Any other value
                                  	// dials directly and logs type 2.
                                  	if(p.getCallectCall().equals("0")){
                                        int callectCall = 0;

                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH) + 1;
                                        int day = c.get(Calendar.DAY_OF_MONTH);
                                        int hour = c.get(Calendar.HOUR_OF_DAY);
                                        int minute = c.get(Calendar.MINUTE);
                                        // MONTH is zero-based, hence the +1 above. The result is
                                        // twelve zero-padded digits, year, month, day, hour,
                                        // minute; 9:05 ends in "0905".
                                        String date = String.format("%04d%02d%02d%02d%02d",
                                          year, month, day, hour, minute);

                                        Log.e("YellowSearch", "callLog: "+((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID() + " / "+date);

                                        // The call is logged before the dial intent starts, so it
                                        // is recorded even if the call screen takes over.
                                        osg2.callLog(((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(),date,callectCall);
                                        
                                        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)));
                                        // The activity is closed only when the "maintain"
                                        // preference is false. It defaults to true when the
                                        // preference is unset, which keeps the screen open.
                                        if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true))
                                        	((Activity)mContext).finish();
                                  	}
                                  	else if(p.getCallectCall().equals("1")){
                                          	int callectCall = 1;
                                          	Log.e("eeee","COLECT CALL1 -> "+p.getCallectCall());
                                            Calendar c = Calendar.getInstance();
                                            int year = c.get(Calendar.YEAR);
                                            int month = c.get(Calendar.MONTH) + 1;
                                            int day = c.get(Calendar.DAY_OF_MONTH);
                                            int hour = c.get(Calendar.HOUR_OF_DAY);
                                            int minute = c.get(Calendar.MINUTE);
                                            String date = String.format("%04d%02d%02d%02d%02d",
                                            year, month, day, hour, minute);
                                            Log.e("YellowSearch", "callLog: "+((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID() + " / "+date);
                                        
                                            osg2.callLog(((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(),date,callectCall);
                                        
                                        // collect call: place the call through the server
                                        Thread cThread = new Thread(){
                                            public void run() {
                                            	try{         
                                            	      Log.e("eeee","COLECT CALL3 -> "+p.getCallectCall()+" / pid: "+((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID()+" / myphone: "+myPhone+" / number: "+number);
                                                      connect("203.0.113.10",47770,((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(),myPhone,number);
                                                      if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true))
                                                          ((Activity)mContext).finish();
                                            	}catch(Exception e){
                                            		
                                            	}
                                            	
                                            }
                                        };
                                        cThread.start();                    
                                  	}else{
                                        int callectCall = 2;

                                        Calendar c = Calendar.getInstance();
                                        int year = c.get(Calendar.YEAR);
                                        int month = c.get(Calendar.MONTH) + 1;
                                        int day = c.get(Calendar.DAY_OF_MONTH);
                                        int hour = c.get(Calendar.HOUR_OF_DAY);
                                        int minute = c.get(Calendar.MINUTE);
                                        String date = String.format("%04d%02d%02d%02d%02d",
                                          year, month, day, hour, minute);

                                        Log.e("YellowSearch", "callLog: "+((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID() + " / "+date);

                                        osg2.callLog(((POI)osg2.getPoi_search().getaPOISearch().get(index)).getStrPOI_ID(),date,callectCall);
                                        
                                        mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number)));
                                        if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true))
                                        	((Activity)mContext).finish();                    		 
                             
                                  	}                                 	 
                                   }
                               }
                           }
                        });
                    }
                    
                    // The row's tag carries this item's POI value for code that reads it back from
                    // the view.
                    v.setTag(p.getM_strPOI());
                }
            }catch(Exception e){e.printStackTrace();}
            
            
            
            // Loads the next page only when the last row is being drawn, fewer rows are held than
            // rightTotalCnt, and no load is running. With rightTotalCnt 10 and 10 rows held,
            // nothing more is fetched. isSearch is set before the thread starts, so a second draw
            // of the last row cannot start a second load.
            if(rightTotalCnt > m_lstYellow2.size() && position == m_lstYellow2.size()-1 && !isSearch){
                Util.DevLog("Add List");
                isSearch = true;
                // The page number is raised before the background fetch, so addRightSearchStore
                // sees the page it should fetch.
                rightPageCnt++;
                
                // The dialog is cancelable, so the user can dismiss it while the page is still
                // loading.
                m_ProgressDialog = ProgressDialog.show(mContext,
                        "", mContext.getResources().getString(R.string.list_adding), true, true);
                Thread thread = new Thread(new Runnable(){
                    public void run(){
                        addRightSearchStore(); 
                        // listChange becomes true only after addRightSearchStore has returned.
                        listChange = true;
                    }
                });        
                thread.start();        
            }

            return v;
        }

    }
    
    class list{
        private String Name;
        private String Time;
        public list(String _Name,String _Time){
            Name = _Name;
            Time = _Time;
        }
        public String getName(){
            return Name;
        }
        public String getTime(){
            return Time;
        }
    }
    
    
    /**
     * This returns true for every URL, so the WebView itself never navigates. Links always leave
     * for another activity.
     */
    private class YellowWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                // tel: links open the dialer with the number filled in rather than calling
                // immediately.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                if(!mContext.getSharedPreferences("PrefSpace", 0).getBoolean("maintain", true))
                    mContext.finish();
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // dialog must be created before the first page loads. The isShowing checks keep
            // repeated start and finish callbacks from showing or cancelling it twice.
            if(!dialog.isShowing()){
                dialog.show();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(dialog.isShowing()){
                dialog.cancel();
            }
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // An error also dismisses the dialog, since onPageFinished is not relied on to clear
            // it after a failed load.
            if(dialog.isShowing()){
                dialog.cancel();
            }
        }
    }
}
