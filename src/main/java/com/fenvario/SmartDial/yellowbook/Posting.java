/*
 * Holds one result row's title, three description strings and a rating drawable, set once in the
 * constructor and read through getters by PostingAdapter.
 */
package com.fenvario.SmartDial.yellowbook;

import android.graphics.drawable.Drawable;

public class Posting {

    private String m_strTitle;
    private String m_strDescription1;
    private String m_strDescription2;
    private String m_strDescription3;
    private Drawable m_drwRating;

    /**
     * Watch the argument order: the three descriptions come first, then the rating, and the title
     * comes last.
     */
    public Posting(String _descrip1, String _descrip2, String _descrip3, Drawable _rating, String _strTitle) {
    	try {
	        m_strDescription1 = _descrip1;
	        m_strDescription2 = _descrip2;
	        m_strDescription3 = _descrip3;
	        m_drwRating = _rating;
	        m_strTitle = _strTitle;
    	}catch(Exception e) {
    		
    	}
    }

	public String getM_strTitle() {
		return m_strTitle;
	}

	public String getDescription1() {
        return m_strDescription1;
    }
    
    public String getDescription2() {
        return m_strDescription2;
    }
    
    public String getDescription3() {
        return m_strDescription3;
    }

    public Drawable getRating() {
        return m_drwRating;
    }
}
