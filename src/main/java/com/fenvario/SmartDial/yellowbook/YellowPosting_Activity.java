/*
 * Shows the reviews of one place. The launching intent supplies the place key, its name and a
 * review count. The key goes through OSG, built with the device's line number, to fetch the review
 * records, and each record becomes a Posting row in the list. onCreate fills reviewList before
 * calling initView, which reads it, so the list is built only when setup and the fetch complete
 * without throwing.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.ReviewData;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.util.ArrayList;

public class YellowPosting_Activity extends Activity {

    /**
     * Rows handed to the adapter, one for each review whose star value is 0 to 5.
     */
    private ArrayList<Posting> m_lstPosting;
    private PostingAdapter m_adtPosting;
    private ResourceFactory rFactory;
	private FrameLayout BG;
	/**
	 * Review records fetched in onCreate; initView walks this list, so it must be set before
	 * initView runs.
	 */
	private ArrayList<ReviewData> reviewList;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);		
		try {
			getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getInt("theme", 0);

	        setContentView(R.layout.yellow_posting);
			rFactory = ResourceFactory.getInstance(this);
			BG = (FrameLayout)findViewById(R.id.bg);	
			Util.setBackgroundTheme(this.getApplicationContext(),BG);
			Intent comptakeIntent = getIntent();
			// The key selects which reviews poi_review_detail returns; the name and the count are
			// only displayed.
			String strPOI = comptakeIntent.getStringExtra("strPOI");
			String getName = comptakeIntent.getStringExtra("getName");
			int getReviewCount = comptakeIntent.getIntExtra("getReviewCount",0);

			TextView sangho = (TextView) findViewById(R.id.sangho);
			TextView count = (TextView) findViewById(R.id.count);
			sangho.setText(getName);
			// The number is joined to the count string resource, so a count of 3 shows as 3
			// followed by that resource text. The extra defaults to 0 when it is absent.
			count.setText(getReviewCount+ getApplicationContext().getResources().getString(R.string.count));
			
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNumber = telephony.getLine1Number();
			// The OSG request is built with the device's own line number from getLine1Number.
			OSG osg =new OSG(phoneNumber);
			reviewList = osg.poi_review_detail(strPOI);
			
	        initView();	        
		} catch (Exception e) {
			com.fenvario.util.Util.Exception(e,this.getClass().getName());
		}
    }
    

    private void initView() {
        m_lstPosting = new ArrayList<Posting>();
        
        ListView lstView = (ListView) findViewById(R.id.posting_list);

    	// Picks the star drawable that matches the review's star value. A value outside 0 to 5
    	// matches no branch and that review is dropped, so stars 2, 7 and 5 give only two rows.
    	for(int i =0 ; i< reviewList.size(); i ++){
        	Drawable  star0 = this.getResources().getDrawable(R.drawable.star_0);
        	Drawable  star1 = this.getResources().getDrawable(R.drawable.star_1);
        	Drawable  star2 = this.getResources().getDrawable(R.drawable.star_2);
        	Drawable  star3 = this.getResources().getDrawable(R.drawable.star_3);
        	Drawable  star4 = this.getResources().getDrawable(R.drawable.star_4);
        	Drawable  star5 = this.getResources().getDrawable(R.drawable.star_5);
        	if(reviewList.get(i).star == 0)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star0,reviewList.get(i).reviewNickName));
        	else if(reviewList.get(i).star == 1)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star1,reviewList.get(i).reviewNickName));
        	else if(reviewList.get(i).star == 2)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star2,reviewList.get(i).reviewNickName));
        	else if(reviewList.get(i).star == 3)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star3,reviewList.get(i).reviewNickName));
        	else if(reviewList.get(i).star == 4)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star4,reviewList.get(i).reviewNickName));
        	else if(reviewList.get(i).star == 5)
            	m_lstPosting.add(new Posting(reviewList.get(i).review, "", "",star5,reviewList.get(i).reviewNickName));
        	}
        
		// Each row uses row_yellow_posting_list; the Posting carries the review text and nickname,
		// and its two middle fields stay empty.
		m_adtPosting = new PostingAdapter(this, R.layout.row_yellow_posting_list,
				m_lstPosting);
		lstView.setAdapter(m_adtPosting);
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long arg3) {
			}
		});
        
	}

}
