/*
 * Static logging front end over android.util.Log with one shared tag. D, I, W and E each return at
 * once unless SHOW_LOG and their own level flag are both true, so with SHOW_LOG false as set here
 * they log nothing. EW ignores these flags and always writes a warning with the stack trace.
 */
package com.fenvario.SmartDial.util;

public class LogTrace {

    public static String TAG =  "EvilStorm";

        private static final boolean SHOW_LOG = false;

    private static final boolean LINK_SORUCE = true;
    private static final boolean LOG_I = true;
    private static final boolean LOG_D = true;
    private static final boolean LOG_W = true;
    private static final boolean LOG_E = true;

    public static void D(String msg){
        if( !SHOW_LOG || !LOG_D ) return;
        // With LINK_SORUCE true the message is logged as it is; otherwise the caller's class and
        // method are appended in parentheses.
        if( LINK_SORUCE )
            android.util.Log.d(TAG, msg);
        else
            android.util.Log.d(TAG, msg + " (" + getCallerClassName(new Exception()) + ")");
    }

    public static void I(String msg){
        if( !SHOW_LOG || !LOG_I ) return;
        if( LINK_SORUCE )
            android.util.Log.i(TAG, msg);
        else
            android.util.Log.i(TAG, msg + " (" + getCallerClassName(new Exception()) + ")");
    }

    public static void W(String msg){
        if( !SHOW_LOG || !LOG_W ) return;
        if( LINK_SORUCE )
            android.util.Log.w(TAG, msg);
        else
            android.util.Log.w(TAG, msg + " (" + getCallerClassName(new Exception()) + ")");
    }

    public static void E(String msg){
        if( !SHOW_LOG || !LOG_E ) return;
        if( LINK_SORUCE )
            android.util.Log.e(TAG, msg);
        else
            android.util.Log.e(TAG, msg + " (" + getCallerClassName(new Exception()) + ")");
    }

    public static void EW(Exception e){
        android.util.Log.w(TAG, e.toString(), e);
    }


    //--------------------------------------------- private ---------------------------------------------
    private static String getCallerClassName (Exception e){

        StackTraceElement[] elements = e.getStackTrace();
        StackTraceElement element = null;

        // The Exception is created inside D, I, W or E, so element 0 is that method and element 1
        // its caller; for example, a call from Foo.bar adds "Foo.bar".
        if( elements != null && elements.length > 1 )
            element = elements[1];
        else
            return "";

        return (element.getClassName() + "." + element.getMethodName());
    }
}
