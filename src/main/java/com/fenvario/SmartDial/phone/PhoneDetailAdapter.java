/*
 * Binds PhoneDetail items to rows of row_phone_detail. Each row gets a themed background and text
 * colours from ResourceFactory, the formatted date, number and duration, and an icon chosen from
 * the entry's numeric type. Recycled row views are reused, and new ones are inflated.
 */
package com.fenvario.SmartDial.phone;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;

import java.util.ArrayList;

public class PhoneDetailAdapter extends ArrayAdapter<PhoneDetail> {

	/**
	 * Types 6, 7 and 8 share icons with incoming, outgoing and missed calls in getView's switch.
	 */
	private static final int INCOMING_PIC_CALL_TYPE = 6;
	private static final int OUTGOING_PIC_CALL_TYPE = 7;
	private static final int OUTGOING_PIC_CALL_MISSED_TYPE = 8;
	private static final int OUTGOING_SMS_TYPE = 14;
	private static final int INCOMING_SMS_TYPE = 13;
	private static final int OUTGOING_MMS_TYPE = 16;
	private static final int INCOMING_MMS_TYPE = 15;
	
	private static final int MOTO_OUTGOING_SMS_TYPE = 5;
	private static final int MOTO_INCOMING_SMS_TYPE = 4;
	
	private static final int LG_OUTGOING_SMS_TYPE = 813;
	private static final int LG_INCOMING_SMS_TYPE = 814;
	private static final int LG_OUTGOING_MMS_TYPE = 819;
	private static final int LG_INCOMING_MMS_TYPE = 820;
	
	private Context mContext;
	private ArrayList<PhoneDetail> items;
	private ResourceFactory rFactory;

	public PhoneDetailAdapter(Context context, int textViewResourceId, ArrayList<PhoneDetail> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		
		rFactory = ResourceFactory.getInstance(mContext);
		
		// The same list the ArrayAdapter was built with, so positions in getView match the
		// adapter's items.
		this.items = objects;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent){ 
		View v = convertView;

		
		try{
			// Inflating with a null parent builds the row layout without attaching it. A recycled
			// view already has the row's child views.
			if(v==null){
				LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_phone_detail, null);
			}
			PhoneDetail p = items.get(position);

			if(p!=null){
				LinearLayout baseLayout = (LinearLayout)v.findViewById(R.id.lay_row_phone_detail);
				baseLayout.setBackgroundDrawable(rFactory.getDrawable("bg_call_detail_list_item"));
				
				ImageView phone_image= (ImageView) v.findViewById(R.id.phone_image);
				
				TextView text1 = (TextView)v.findViewById(R.id.phone_date);
				text1.setTextColor(rFactory.getResourceColor("list_text_big_color"));

				TextView text2 = (TextView)v.findViewById(R.id.phone_number);
				text2.setTextColor(rFactory.getResourceColor("list_text_small_color"));

				TextView text3 = (TextView)v.findViewById(R.id.phone_time);
				text3.setTextColor(rFactory.getResourceColor("list_text_small_color"));

				if(text1!=null){

					text1.setText(p.getDate());

				}

				if(text2!=null){

					text2.setText(p.getNumber());

				}

				if(text3!=null){

					text3.setText(p.getTime());

				}
				
				// A null or non-numeric type throws here. The catch then returns the row with the
				// texts already set and whatever icon the recycled view had.
				int nType = Integer.parseInt(p.getM_strType());
				
				// Type 1 or 6 gets list_call_01, 2 or 7 gets list_call_02, and 3, 8 or any other
				// value gets list_call_03.
				switch ( nType ) {
				case CallLog.Calls.INCOMING_TYPE:
				case INCOMING_PIC_CALL_TYPE:
					phone_image.setImageDrawable(rFactory.getDrawable("list_call_01"));
					break;	
				case CallLog.Calls.OUTGOING_TYPE:
				case OUTGOING_PIC_CALL_TYPE:
					phone_image.setImageDrawable(rFactory.getDrawable("list_call_02"));
					break;
				case CallLog.Calls.MISSED_TYPE:					
				case OUTGOING_PIC_CALL_MISSED_TYPE:
					phone_image.setImageDrawable(rFactory.getDrawable("list_call_03"));
					break;
				default:
					phone_image.setImageDrawable(rFactory.getDrawable("list_call_03"));
					break;		
				}
			}

		}catch(Exception e){
			// On any exception, the row view bound so far is returned; an empty view stands in if none exists.
			if(v==null){
				v = new View(mContext);
			}
		}
		return v; 
	}
	
}
