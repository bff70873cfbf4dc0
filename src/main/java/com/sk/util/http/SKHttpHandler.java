/*
 * Fetches HTTP GET responses into memory, into an EventListener, or into a file, retrying only
 * when no usable response can be had. GetHttpResult opens one connection from the handler's
 * timeout, cache and header fields. GetByte and DownloadFile each call it up to mRetryCount times,
 * then read Content-Length bytes while polling available() before each read. Both release the
 * result through Clear in a finally block. GetByte either collects the body into a byte array or
 * streams chunks to the listener between OnStart and OnEnd, while DownloadFile writes a new file
 * and returns its size and an XOR checksum. Settings are plain fields read when each request is
 * built, so set them before the call.
 */
package com.sk.util.http;

import android.os.SystemClock;

import com.sk.util.common.SKCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//Need Permision - android.permission.INTERNET
public class SKHttpHandler extends SKCommon{
    ///////////////////////////////////////////
    //Structure
    ///////////////////////////////////////////
    public class eKsysHttpResult {
        /**
         * mResponseCode and mContentsLength stay -1 until a response is read, and mInputStream is
         * set only for a 200 response.
         */
        int mResponseCode = -1;
        int mContentsLength = -1;
        URL mURL = null;
        HttpURLConnection mConnection = null;
        InputStream mInputStream = null;

        /**
         * Callers that get a non-null result from GetHttpResult must call this to release the
         * connection; a close failure is only printed, so the reset still completes.
         */
        void Clear()
        {
            mURL = null;
            if (mConnection != null) mConnection.disconnect();
            mConnection = null;
            if (mInputStream != null)
            {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mInputStream = null;
            mResponseCode = -1;
            mContentsLength = -1;
        }
    }

    /**
     * mSize is the number of bytes written and mCRC the XOR of all of them.
     */
    public class eKsysHttpDownloadInfo
    {
        int mSize = -1;
        byte[] mBuf = null;
        int mCRC = 0x00000000;

        void Clear()
        {
            mSize = -1;
            mBuf = null;
            mCRC = 0x00000000;
        }

        /**
         * XORs each byte onto the current mCRC; bytes are sign-extended, so 0x01 then 0x80 gives
         * 0xFFFFFF81, not 0x81.
         */
        void SetCRC(byte[] buf)
        {
            for (int i = 0; i < buf.length; i++)
                mCRC ^= buf[i];
        }
    }

    ///////////////////////////////////////////
    //Interface
    ///////////////////////////////////////////
    //Only for byte data receive. not file receive
    public interface EventListener
    {
		/**
		 * Called only for a 200 response with a positive Content-Length, before the first chunk.
		 */
		void OnStart(String Addr, int FileSize);
        /**
         * Called once per GetByte call, except for a 200 response whose length is not positive.
         */
        void OnEnd(String Addr, int Result); //Negative : error (-1 no connection, -2 receive error, -ResponseCode), else Receive Size
        /**
         * Offset counts the bytes delivered before this chunk; Buf is refilled from index 0 on the
         * next read, so copy Length bytes before returning; returning false stops the transfer and
         * ends with -2.
         */
        boolean OnReceiveData(String Addr, int Offset, int Length, byte[] Buf); //Up to mReceiveSize bytes per call
    }


    ///////////////////////////////////////////
    //Constant
    ///////////////////////////////////////////
    private final int ERROR_CODE_FATAL = -1;
    /**
     * HTTP failures reach OnEnd as the negated response code instead, e.g. 404 becomes -404.
     */
    private final int ERROR_CODE_RECEIVEERR = -2;
    private final int ERROR_CODE_NORMAL = 200;
    private final int ERROR_CODE_NOTFOUND = 404;


    ///////////////////////////////////////////
    //Linked Object
    ///////////////////////////////////////////
    protected EventListener mListener = null;

    ///////////////////////////////////////////
    //Local Value
    ///////////////////////////////////////////
    private int mReadTimeout = 10000;
    /**
     * Milliseconds passed to HttpURLConnection; twice the read timeout also caps the available()
     * polling in both download methods.
     */
    private int mConnectTimeout = 15000;
    private boolean mUseCaches = true;
    /**
     * An empty string leaves the header out; null would throw, since GetHttpResult calls equals on
     * it.
     */
    private String mConnectionType = "";
    private String mUserAgent = "";
    /**
     * Total attempts: 3 means one try plus up to two retries; values below 1 still give one
     * attempt.
     */
    private int mRetryCount = 3;
    private int mRetryWaitTime = 3000; //Milli Sec
    /**
     * Buffer length and the largest read GetByte requests at once.
     */
    private int mReceiveSize = 50000;



    ///////////////////////////////////////////
    //Local Function
    ///////////////////////////////////////////
    public SKHttpHandler()
    {
        // Replaces the static tag inherited from SKCommon, so every SKCommon user logs under it
        // from now on.
        SetTag("UTIL.HTTP");
    }

    public SKHttpHandler(int ReadTimeout)
    {
        SetTag("UTIL.HTTP");
        mReadTimeout = ReadTimeout;
    }

    public void SetReadTimeout(int Value)
    {
        mReadTimeout = Value;
    }

    public void SetConnectTimeout(int Value)
    {
        mConnectTimeout = Value;
    }

    public void SetUseCaches(boolean Value)
    {
        mUseCaches = Value;
    }

    public void SetConnectionType(String Value)
    {
        mConnectionType = Value;
    }

    public void SetUserAgent(String Value)
    {
        mUserAgent = Value;
    }

    public void SetRetryCount(int Value)
    {
        mRetryCount = Value;
    }

    public void SetEventListener(EventListener Listener)
    {
        mListener = Listener;
    }

    public void SetRetryWaitTime(int Value)
    {
        mRetryWaitTime = Value;
    }

    public eKsysHttpResult GetHttpResult(String Addr)
    {
        DebugLog("HTTP Get : " + Addr);
        eKsysHttpResult rval = null;

        try {
            rval = new eKsysHttpResult();
            // A malformed address throws MalformedURLException, an IOException, so it ends in the
            // catch with null.
            rval.mURL = new URL(Addr);
            rval.mConnection = (HttpURLConnection)rval.mURL.openConnection();
            rval.mConnection.setReadTimeout(mReadTimeout);
            rval.mConnection.setConnectTimeout(mConnectTimeout);
            rval.mConnection.setRequestMethod("GET");
            rval.mConnection.setDoInput(true);
            rval.mConnection.setUseCaches(mUseCaches);
            if (mConnectionType.equals("") != true) rval.mConnection.setRequestProperty("Connection", mConnectionType);
            if (mUserAgent.equals("") != true) rval.mConnection.setRequestProperty("User-Agent", mUserAgent);
            rval.mConnection.connect();

            rval.mResponseCode = rval.mConnection.getResponseCode();
            // -1 means no valid HTTP reply; the callers' retry loops try again on this value.
            if (rval.mResponseCode == -1)
            {
                rval.mConnection.disconnect();
                rval.mConnection = null;
                ErrorLog("GetHttpResult - Response Code Error : " + Addr);
            }
            else if (rval.mResponseCode == 200)
            {
                // Only a 200 gets a stream; other codes keep the connection open without one, and
                // callers do not retry them.
                rval.mContentsLength = rval.mConnection.getContentLength();
                rval.mInputStream = rval.mConnection.getInputStream();
            }
        } catch (IOException e) {
            ErrorLog("GetHttpResult - IO Exceptoin : " + Addr);
            // Clear copes with a partly built result, closing whatever was opened before the
            // failure.
            rval.Clear();
            rval = null;
        }

        return rval;
    }

    
    //Return ByteArr length is Contents Data Length*********
    public byte[] GetByte(String Addr)
    {
        byte[] rval = null;
        long tm = System.currentTimeMillis();

        Addr = Addr.replace("\\", "/");


    	int retrycnt = mRetryCount;
    	eKsysHttpResult result = null;
    	// With mRetryCount 3: attempt 1 runs at once, and attempts 2 and 3 each wait
    	// mRetryWaitTime first, logging [2] and [3].
    	do
    	{
    		if (retrycnt != mRetryCount)
    		{
    			DebugLog("Retry HTTP Get : [" + (mRetryCount-retrycnt+1) + "] - " + Addr);
    			SystemClock.sleep(mRetryWaitTime);
    		}
    		result = GetHttpResult(Addr);
    		retrycnt--;
    	}	while ((result==null || result.mResponseCode == -1) && retrycnt > 0);
    	
        if (result != null)
        {
            try {
                if (result.mResponseCode == 200) {
                    // A length of 0, or -1 when unknown, only logs and returns null; the listener
                    // gets neither OnStart nor OnEnd.
                    if (result.mContentsLength > 0) {
                        int pos = 0;
                        int sz_remain = result.mContentsLength;
                        int sz_recv = 0;
                        int tm_sleep = 100;
                        int cnt_sleep = 0;
                        ByteArrayOutputStream out = null;
                        if (mListener != null) mListener.OnStart(Addr, result.mContentsLength);
                        // rval doubles as the read buffer; pos stays 0, so each chunk lands at
                        // index 0.
                        rval = new byte[mReceiveSize];
                        // Without a listener the chunks pile up in out; with one, nothing is kept
                        // here.
                        if (mListener == null) out = new ByteArrayOutputStream();
                        while (sz_remain > 0) {
                            try {
                                int rlen = sz_remain < mReceiveSize ? sz_remain : mReceiveSize;
                                cnt_sleep = 0;
                                // Polls every 100 ms; with mReadTimeout 10000 it gives up on the
                                // 202nd sleep (about 20.2 s), and rlen 0 then ends the transfer
                                // with bytes still owed.
                                while (result.mInputStream.available() <= 0) {
                                    SystemClock.sleep(tm_sleep);
                                    if (mReadTimeout * 2 < tm_sleep * cnt_sleep) {
                                        rlen = 0;
                                        break;
                                    }
                                    cnt_sleep++;
                                }
                                if (rlen != 0) {
                                    // read may return fewer bytes than requested; sz_remain
                                    // decides how many more are needed.
                                    rlen = result.mInputStream.read(rval, pos, rlen);
                                    if (rlen > 0) {
                                        if (mListener != null) {
                                            if (mListener.OnReceiveData(Addr, sz_recv, rlen, rval) != true) {
                                                rval = null;
                                                break;
                                            }
                                            else pos = 0;
                                        }
                                        else out.write(rval, pos, rlen);
                                        sz_remain -= rlen;
                                        sz_recv += rlen;
                                    } else {
                                        // End of stream before Content-Length bytes have arrived.
                                        rval = null;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        // Every early exit (timeout, end of stream, IOException, listener refusal)
                        // leaves sz_remain above zero, so it ends here with -2.
                        if (sz_remain != 0) {
                            rval = null;
                            ErrorLog("Length Error !");
                            if (mListener != null) mListener.OnEnd(Addr, ERROR_CODE_RECEIVEERR);
                        } else {
                            DebugLog("HTTP Received data : [" + result.mContentsLength + "] (" + Addr + ") MicroSec[" + (System.currentTimeMillis() - tm) + "]");
                            if (mListener != null) mListener.OnEnd(Addr, sz_recv);
                            else rval = out.toByteArray();
                        }
                        // In listener mode the caller always gets null; the data only arrives
                        // through OnReceiveData.
                        if (mListener != null) rval = null;
                    }
                    else ErrorLog("Contents Length error : " + result.mContentsLength + " (" + Addr + ")");
                }
                else
                {
                    ErrorLog("HTTP response Error : " + Addr + " [Response Code : " + result.mResponseCode + "]");
                    if (mListener != null) mListener.OnEnd(Addr, result.mResponseCode * -1);
                }
            }
            finally
            {
                result.Clear();
            }
        }
        else
        {
            ErrorLog("Can't connect to server : " + Addr);
            if (mListener != null) mListener.OnEnd(Addr, ERROR_CODE_FATAL);
        }

        return rval;
    }

    //Returns received size and XOR checksum, or null on failure
    public eKsysHttpDownloadInfo DownloadFile(String Path, String Addr, boolean Overwrite)
    {
        eKsysHttpDownloadInfo rval = null;
        File file = new File(Path);
        
        // Without Overwrite, an existing file makes createNewFile return false, so nothing is
        // fetched and null is returned.
        if (file.exists()) {
        	if (Overwrite == true) file.delete();
        }
        
        try {
            if (file.createNewFile()) {
		        long tm = System.currentTimeMillis();

		    	int retrycnt = mRetryCount;
		    	eKsysHttpResult result = null;
		    	do
		    	{
		    		if (retrycnt != mRetryCount)
		    		{
		    			DebugLog("Retry DownloadFile : [" + (mRetryCount-retrycnt+1) + "] - " + Addr);
		    			SystemClock.sleep(mRetryWaitTime);
		    		}
		    		result = GetHttpResult(Addr);
		    		retrycnt--;
		    	}	while ((result==null || result.mResponseCode == -1) && retrycnt > 0);
		    	
                if (result != null) {
                    try {
                        // Non-200 codes fall to the else below that logs a Contents Length error;
                        // a 200 without a positive length returns null and logs nothing.
                        if (result.mResponseCode == 200) {
                            if (result.mContentsLength > 0) {
                                byte[] buf = new byte[1024];
                                int sz_remain = result.mContentsLength;
                                int sz_recv = 0;
                                // The same sign-extended XOR fold as SetCRC, done inline.
                                int crc = 0x00000000;
                                FileOutputStream fos = new FileOutputStream(file);
                                while (sz_remain > 0) {
                                    try {
                                        // Polls while available() is 0; with mReadTimeout 10000,
                                        // cnt_sleep runs 0 to 200, so there are 201 sleeps (about
                                        // 20.1 s) before it reads anyway.
                                        int cnt_sleep = 0;
                                        while (result.mInputStream.available() <= 0 && cnt_sleep++ * 100 <= mReadTimeout * 2) SystemClock.sleep(100);
                                        int rlen = buf.length < sz_remain ? buf.length : sz_remain;
                                        // If nothing has arrived yet, read blocks until data comes
                                        // or the read timeout throws, and the catch ends the loop.
                                        rlen = result.mInputStream.read(buf, 0, rlen);
                                        if (rlen > 0) {
                                            fos.write(buf, 0, rlen);
                                            sz_remain -= rlen;
                                            sz_recv += rlen;
                                            for (int i = 0; i < rlen; i++) {
                                                crc ^= buf[i];
                                            }
                                        } else break;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                fos.close();
                                // On a short transfer the partly written file stays on disk and
                                // null is returned.
                                if (sz_remain != 0) {
                                    ErrorLog("Length Error !");
                                } else {
                                    DebugLog("HTTP Received data : [" + result.mContentsLength + "] (" + Addr + ") MicroSec[" + (System.currentTimeMillis() - tm) + "]");
                                    rval = new eKsysHttpDownloadInfo();
                                    rval.mSize = sz_recv;
                                    rval.mCRC = crc;
                                }
                            }
                        }
                        else ErrorLog("Contents Length error : " + result.mContentsLength + " (" + Addr + ")");
                    }
                    finally
                    {
                        result.Clear();
                    }
                }
            }
        } catch (IOException e) {
            ErrorLog("Can't create file : " + Path);
            e.printStackTrace();
        }

        return rval;
    }

}
