/*
 * Shows the pictures of the place held in the static YellowItem.poi, which must be set before this
 * activity starts. The title shows the picture count and a loading note right away. After a 100 ms
 * delay, a Runnable on the main thread asks OSG for picture details, using the device's line-1
 * number, and inflates one image row per returned picture. The final title again takes its count
 * from YellowItem.poi.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.PictureData;
import com.fenvario.SmartDial.R;
import com.fenvario.util.Util;

import java.util.ArrayList;

public class YellowPhoto_Activity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final SharedPreferences pref = getSharedPreferences("PrefSpace", MODE_PRIVATE);
		int theme_num = pref.getInt("theme",0);

		setContentView(R.layout.yellow_photo);
		TextView top = (TextView) findViewById(R.id.top);
		// Reads YellowItem.poi directly, so it throws if poi was not set beforehand.
		top.setText(getApplicationContext().getResources().getString(R.string.picture)+YellowItem.poi.getPicData().size()+"개 로딩중..");
		
		Handler mHandler = new Handler();
		
		// The handler is created on the main thread, so the Runnable runs there about 100 ms
		// later, after the loading title has had a chance to draw.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					TextView top = (TextView) findViewById(R.id.top);
					LinearLayout imglist = (LinearLayout) findViewById(R.id.imglist);
					
					ArrayList<PictureData> piclist = YellowItem.poi.getPicData();
					
					Util.DevLog("piclist = "+piclist);
						
		            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String phoneNumber = telephony.getLine1Number();
					
					OSG osg = new OSG(phoneNumber);
					// The list from poi_picture_detail replaces the local list, and only its
					// entries are shown.
					piclist = osg.poi_picture_detail(piclist);
					for(int i = 0; i < piclist.size(); i++){
						try{
							LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View v = vi.inflate(R.layout.row_yellow_img, null);
							ImageView imgview = (ImageView)v.findViewById(R.id.img);
							// Sizes are in dp and converted with density. At density 2.0 the first
							// picture becomes 640x480 px and each later one 640x346 px.
							float density = getResources().getDisplayMetrics().density;
							
							if(i == 0){
								ViewGroup.LayoutParams lp = imgview.getLayoutParams();
								lp.height = (int)(240*density);
								lp.width = (int)(320*density);
							        imgview.setLayoutParams(lp);
							}
							else{
							        ViewGroup.LayoutParams lp = imgview.getLayoutParams();
							        lp.height = (int)(173*density);
							        lp.width = (int)(320*density);
							        imgview.setLayoutParams(lp);
							}
							Util.DevLog("data.length = "+piclist.get(i).data.length);
							// decodeByteArray returns null for bytes it cannot decode, so such a
							// row is still added with an empty image.
							Bitmap bm = BitmapFactory.decodeByteArray(piclist.get(i).data, 0, piclist.get(i).data.length);
							imgview.setImageBitmap(bm);
							
							imglist.addView(v);
						}
						catch(Exception e){
							Util.Exception(e, getClass().getName());
						}
					}
					
					// The count comes from YellowItem.poi, not from the list returned by OSG, so
					// it can differ from the number of rows added.
					top.setText(getApplicationContext().getResources().getString(R.string.picture)+" "+YellowItem.poi.getPicData().size()+YellowPhoto_Activity.this.getApplicationContext().getResources().getString(R.string.count));
				} catch(Exception e) {
					Util.Exception(e, getClass().getName());
				}
			}
		}, 100);
	}
	
}
