/*
 * Renders a list of Posting objects, inflating row_yellow_posting_list for each row and filling in
 * its title and first description. The rating image view is hidden with GONE even though a
 * drawable is set on it, so only the text shows. Any exception while building a row makes getView
 * return null for that position.
 */
package com.fenvario.SmartDial.yellowbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;

import java.util.ArrayList;

public class PostingAdapter extends ArrayAdapter<Posting> {

    private ArrayList<Posting> items;
    private Context mContext;

    public PostingAdapter(Context context, int textViewResourceId, ArrayList<Posting> items) {
            super(context, textViewResourceId, items);
            this.mContext = context;
            // The same list backs the superclass, so getCount and items.get(position) index the
            // same entries.
            this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = null;
    	try {
	        SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
	 		pref.getInt("theme", 0);
    	
	            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // A new row is inflated every time and convertView is never reused.
	            v = vi.inflate(R.layout.row_yellow_posting_list, null);
	
	            Posting p = items.get(position);
	            if (p != null) {
	            	
	            	TextView title = (TextView)v.findViewById(R.id.title);
	                TextView description1 = (TextView)v.findViewById(R.id.postring_description1);
	                
	                ImageView img = (ImageView)v.findViewById(R.id.posting_rating);
	                // GONE also removes the image's space from the row layout, so the text takes
	                // its place.
	                img.setVisibility(View.GONE);
	                
	                title.setText(p.getM_strTitle());
	                	
	                // A layout without this view leaves the description unset instead of failing
	                // the whole row.
	                if(description1!=null) {
	                	description1.setText(p.getDescription1());
	                } 
	
	                if(img != null)  {
	                	img.setImageDrawable(p.getRating());
	    			}    
	            }
    	}catch(Exception e) {
    		v = null;
    	}
            return v;
    }
    
}
