/*
 * Result holder with public fields: the message constructor marks success, the four-string
 * constructor stores two codes and two messages and marks failure, and the no-argument one leaves
 * success false with empty strings.
 */
package com.fenvario.SmartDial;

import android.graphics.drawable.Drawable;

public class OSGRet {
    public boolean success = false;
    public String retmsg = "";

    public boolean needupgrade = false;		//업그레이드 유무

    public int	retcode;
    public String code1 = "";
    public String code2 = "";
    public String msg1 = "";
    public String msg2 = "";
    
    public Drawable img = null;

    OSGRet(){
    }

    OSGRet(String _retmsg){
    	super();    	
        retmsg = _retmsg;
        success = true;
    }
    
    OSGRet(String _code1, String _code2, String _msg1, String _msg2){
        super();

        code1 = _code1;
        code2 = _code2;
        msg1 = _msg1;
        msg2 = _msg2;

        success = false;
    }

}
