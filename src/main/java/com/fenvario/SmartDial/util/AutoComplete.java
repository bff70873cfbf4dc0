/*
 * Fetches keyword suggestions from a TCP server off the UI thread and hands them to a listener.
 * query starts one KeywordTask at a time and parks later keywords in mKeywords. The task connects,
 * writes one request, reads one reply and parses it into mResult, then repeats with the newest
 * parked keyword until none is left. Each connect first closes the previous socket, so mSocket and
 * its streams belong to the latest request. When the task ends, onPostExecute clears mTask,
 * reports the last parsed array and calls query again for a keyword parked too late for the loop.
 */
package com.fenvario.SmartDial.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class AutoComplete
{
    final static String TAG = AutoComplete.class.getName();

    final static boolean isLog = true;

    // 자동완성 정보 정보~
    final static String autoCompleteServer = "suggest-server.example";
    final static int autoCompletePort = 7700;

    /**
     * Resolved once and cached for the process; later connect calls reuse it whatever server name
     * they pass.
     */
    static InetAddress autoCompleteServerIp = null;

    protected Context mContext = null;
    protected Socket mSocket = null;
    protected DataOutputStream mDataOutputStream = null;
    protected DataInputStream mDataInputStream = null;
    protected AutoCompleteListener mAutoCompleteListener = null;

    protected String[] mResult = null;

    /**
     * Non-null while a task runs; only query sets it and only onPostExecute clears it.
     */
    protected KeywordTask mTask = null;

    /**
     * Shared between the UI thread and the task thread, so every access is inside
     * synchronized(mKeywords).
     */
    protected ArrayList<String> mKeywords = new ArrayList<String>();

    public AutoComplete(Context context)
    {
        mContext = context;
    }

    public void setAutoCompleteListener(AutoCompleteListener acl)
    {
        mAutoCompleteListener = acl;
    }

    public boolean query(String keyword)
    {
        try
        {
            if (keyword != null)
            {
                if (mTask == null)
                {
                    mTask = new KeywordTask();
                    mTask.execute(keyword);
                }
                else
                {
                    // A task is already running, so the keyword waits for that task to pick it up.
                    synchronized (mKeywords)
                    {
                        mKeywords.add(keyword);
                    }

                    if (isLog) Log.i(TAG, "auto complete busy.");
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());

        }

        // Returns false in every case, whether the keyword started a task, was queued or was null.
        return false;
    }

    public boolean connect(String caServer, int caPort, String keyword)
    {
        boolean result = false;

        Socket socket = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;

        try
        {
            if (caServer != null && keyword != null)
            {
                // 이전 정보 클리어...
                close();

                if (autoCompleteServerIp == null)
                {
                    // When the system property smartdial.server is set, it replaces caServer, but
                    // only for this first resolution.
                    autoCompleteServerIp = InetAddress.getByName(System.getProperty("smartdial.server", caServer));
                }

                socket = new Socket(autoCompleteServerIp, caPort);
                // Reads block for at most 1000 ms; a slow reply makes receiveData return 0.
                socket.setSoTimeout(1000);

                dos = new DataOutputStream(socket.getOutputStream());
                dis = new DataInputStream(socket.getInputStream());

                // The request is "10", then "2", then the keyword and a carriage return, so "abc"
                // becomes "102abc\r".
                String queryData = String.format("%02d%d%s\r", 10, 2, keyword);

                // Capped at 53 characters before encoding: a 60-character keyword keeps only its
                // first 50 characters and has no trailing \r.
                if (53 < queryData.length())
                {
                    queryData = queryData.substring(0, 53);
                }

                // EUC-KR encodes each Hangul character as two bytes, so the byte count can exceed
                // 53.
                byte[] b = (queryData.getBytes("EUC-KR"));

                dos.write(b);

                // 성공을 했다면 Flag 처리
                result = true;

                // Ownership passes to the fields and the locals are nulled, so the finally block
                // closes only what a failed attempt left open.
                mSocket = socket;
                socket = null;

                mDataInputStream = dis;
                dis = null;

                mDataOutputStream = dos;
                dos = null;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        finally
        {
            try
            {
                // Locals are non-null here only after an exception, and closing them drops the
                // half-opened connection.
                if (socket != null)
                {
                    socket.close();
                }

                if (dos != null)
                {
                    dos.close();
                }

                if (dis != null)
                {
                    dis.close();
                }

            }
            catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }
        }

        return result;
    }

    public void close()
    {
        try
        {
            // 자동완성 이전 정보 초기화
            if (mSocket != null)
            {
                mSocket.close();
            }
            mSocket = null;

            if (mDataOutputStream != null)
            {
                mDataOutputStream.close();
            }
            mDataOutputStream = null;

            if (mDataInputStream != null)
            {
                mDataInputStream.close();
            }
            mDataInputStream = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Does a single read of up to data.length bytes, so a reply that arrives in several chunks is
     * cut at the first one. Returns the bytes read, -1 at end of stream, and 0 when there is no
     * stream or the read fails or times out.
     */
    private int receiveData(byte[] data)
    {
        int available = 0;

        // read data...
        if (mDataInputStream != null)
        {
            try
            {
                available = mDataInputStream.read(data);
            }
            catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }
        }

        return available;
    }

    private String[] analyzeData(byte[] data, int length)
    {
        String[] result = null;

        try
        {
            String response = new String(data, 0, length, "EUC-KR");

            String query = null;
            boolean isRetOK = false;

            int responseLength = response.length();

            // 100 응답만 날려주는듯...
            if (3 <= responseLength)
            {
                query = response.substring(0, 3);

                if (query.equals("100"))
                {
                    isRetOK = true;
                }
            }

            if (isRetOK)
            {
                // Drops the first nine characters, removes newlines and splits on commas, so "100"
                // plus six more characters then "a,b\n" yields {"a","b"}. A "100" reply shorter
                // than nine characters throws here and returns null.
                query = response.substring(9, responseLength).replace("\n", "");

                // StringTokenizer skips empty fields, so "a,,b" gives two entries.
                StringTokenizer st = new StringTokenizer(query, ",");

                int count = st.countTokens();

                result = new String[count];

                for (int i = 0; i < count; i++)
                {
                    if (st.hasMoreElements())
                    {
                        result[i] = (String) st.nextElement();
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        return result;
    }

    public String[] getResult()
    {
        return mResult;
    }

    private class KeywordTask extends AsyncTask<String, Integer, String[]>
    {
        @Override
        protected String[] doInBackground(String... params)
        {
            String[] result = null;
            byte[] data = new byte[1024];
            String newKeyword = null;

            try
            {
                newKeyword = params[0];

                // result is changed only when bytes arrive, so a later round with no reply still
                // returns the earlier round's array.
                do
                {
                    if (isLog) Log.i(TAG, "Search keyword : " + newKeyword);

                    if (connect(autoCompleteServer, autoCompletePort, newKeyword))
                    {
                        int available = receiveData(data);

                        if (0 < available)
                        {
                            result = analyzeData(data, available);

                            mResult = result;
                        }
                    }

                    synchronized (mKeywords)
                    {
                        if (!mKeywords.isEmpty())
                        {
                            // Only the newest parked keyword is searched; the older ones are
                            // dropped by the removeAll below.
                            newKeyword = mKeywords.get(mKeywords.size() - 1);
                        }
                        else
                        {
                            newKeyword = null;
                        }

                        mKeywords.removeAll(mKeywords);
                    }

                    // 질의어가 업데이트 되었다면 다시 조회 시도.
                }
                while (newKeyword != null);
            }
            catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String[] result)
        {
            // Async 종료
            mTask = null;

            // Runs on the UI thread with mTask already cleared, so a keyword parked after the
            // loop's last check can still start a new task through query.
            String pendingKeyword = null;
            synchronized (mKeywords)
            {
                if (!mKeywords.isEmpty())
                {
                    pendingKeyword = mKeywords.get(mKeywords.size() - 1);
                }
                mKeywords.clear();
            }

            if (mAutoCompleteListener != null)
            {
                // result is null when no reply was parsed.
                mAutoCompleteListener.onResponse(result);
            }

            if (pendingKeyword != null)
            {
                query(pendingKeyword);
            }
        }

    }
}
