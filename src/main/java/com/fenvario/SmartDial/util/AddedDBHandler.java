/*
 * Local SQLite store for spam numbers: a single table, created on first open, holds each number
 * with a missed-call count, a limit count, a memo and the time it was added. Each method opens its
 * own handle through the helper. The insert, the update and the single-number delete close that
 * handle before returning. The list delete closes it only when asked. The select leaves it open
 * for the cursor it returns.
 */
package com.fenvario.SmartDial.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class AddedDBHandler extends SQLiteOpenHelper
{

    /**
     * Both values go to SQLiteOpenHelper in the constructor. onCreate runs only when this file has
     * no database yet. A higher version would only call the empty onUpgrade, so raising it alone
     * leaves an existing table unchanged.
     */
    private static final String DB_NAME = "smart_dial_extends.db";
    private static final int DB_VERSION = 1;
    private SQLiteDatabase db;

    // table name
    public static final String T_SPAM_NUMBER = "spam_number";

    // column name
    public static final String C_SPAM_NUMBER_T = "number";
    /**
     * Set to 0 on insert; updateSpamNumber replaces it with the value it is given.
     */
    public static final String C_SPAM_MISSCALL_COUNT_I = "count";
    /**
     * Written as 0 on insert; no method here changes it afterwards.
     */
    public static final String C_SPAM_MISSCALL_LIMIT_COUNT_I = "limit_count";
    public static final String C_SPAM_MEMO_T = "memo";
    /**
     * Filled with Calendar time in milliseconds, in a column declared real.
     */
    public static final String C_SPAM_ADDED_DATE_L = "added_date";

    public AddedDBHandler(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        StringBuffer sql = new StringBuffer();

        sql.append(" create table if not exists ");
        sql.append(T_SPAM_NUMBER);
        sql.append(" ( ");
        // The number column has no unique constraint, so the same number can be added twice, and
        // each delete removes every matching row.
        sql.append(" _id integer primary key autoincrement, ");
        sql.append(C_SPAM_NUMBER_T);
        sql.append(" text, ");
        sql.append(C_SPAM_MISSCALL_COUNT_I);
        sql.append(" integer, ");
        sql.append(C_SPAM_MISSCALL_LIMIT_COUNT_I);
        sql.append(" integer, ");
        sql.append(C_SPAM_MEMO_T);
        sql.append(" text, ");
        sql.append(C_SPAM_ADDED_DATE_L);
        sql.append(" real); ");

        db.execSQL(sql.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * 스팸테이블 조회
     * 
     * @return
     */
    public Cursor selectSpamNumber()
    {
        SQLiteDatabase db;

        db = getReadableDatabase();

        // All columns and all rows, with no selection and no ordering.
        Cursor cursor = db.query(T_SPAM_NUMBER,
                                 null,
                                 null,
                                 null,
                                 null,
                                 null,
                                 null);

        // moveToFirst returns false on an empty table, but the cursor is still returned. The
        // database is not closed here because the cursor reads through it, so closing is left to
        // the caller.
        if (cursor != null)
        {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * 스팸번호 갱신
     * 
     * @param spamNumber
     * @param missCallCount
     * @return
     */
    public int updateSpamNumber(String spamNumber, int missCallCount)
    {
        SQLiteDatabase db;

        db = getWritableDatabase();

        ContentValues data = new ContentValues();
        // Only the count column is written, and the new value replaces the stored count rather
        // than being added to it.
        data.put(C_SPAM_MISSCALL_COUNT_I, missCallCount);

        // spamNumber is compared as stored text, e.g. "01012345678" with its leading zero. Returns
        // the count of rows changed.
        int result = db.update(T_SPAM_NUMBER,
                               data,
                               C_SPAM_NUMBER_T + " =? ",
                               new String[] { "" + spamNumber });

        db.close();

        return result;
    }

    /**
     * 스팸번호 추가
     * 
     * @param number
     * @param memo
     * @return
     */
    public long addSpamNumber(String number, String memo)
    {
        SQLiteDatabase db;

        db = getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(C_SPAM_NUMBER_T, number);
        // New entries start with both counters at 0.
        data.put(C_SPAM_MISSCALL_COUNT_I, 0);
        data.put(C_SPAM_MISSCALL_LIMIT_COUNT_I, 0);
        data.put(C_SPAM_MEMO_T, memo);
        data.put(C_SPAM_ADDED_DATE_L, Calendar.getInstance().getTimeInMillis());

        // insert returns the new row id, or -1 when SQLite rejects the row.
        long result = db.insert(T_SPAM_NUMBER, null, data);

        db.close();

        return result;
    }

    /**
     * 스팸번호 삭제
     * 
     * @param numberList
     * @param isDBClose
     * @return
     */
    public int deleteSpamNumber(ArrayList<String> numberList, boolean isDBClose)
    {
        SQLiteDatabase db;

        // The handle is opened before the empty check, so isDBClose decides closing on both return
        // paths.
        db = getWritableDatabase();

        StringBuffer sql = new StringBuffer();
        int length = numberList.size();

        if (length == 0)
        {
            if (isDBClose)
            {
                db.close();
            }
            return 0;
        }

        // One bind argument per placeholder, in the same order as the or-terms, so the numbers
        // never become part of the SQL text.
        String[] deleteCondition = new String[length];

        for (int i = 0; i < length; i++)
        {
            sql.append(C_SPAM_NUMBER_T);
            sql.append(" = ? ");

            deleteCondition[i] = numberList.get(i);

            // The last term gets no trailing " or ", so two numbers build "number = ? or number =
            // ? ". An empty list deletes nothing and returns 0.
            if (i == length - 1)
            {
                sql.append(" ");
            }
            else
            {
                sql.append(" or ");
            }
        }

        LogTrace.I("DELETE Query : " + sql.toString());

        // Returns the total rows deleted for all listed numbers; a number listed twice just
        // repeats a term.
        int result = db.delete(T_SPAM_NUMBER, sql.toString(), deleteCondition);

        // With false the handle stays open and closing it is up to the caller.
        if (isDBClose)
        {
            db.close();
        }

        return result;
    }

    /**
     * 스팸번호 삭제
     * 
     * @param number
     * @return
     */
    public int deleteSpamNumber(String number)
    {
        int result = 0;

        SQLiteDatabase db;

        db = getWritableDatabase();

        // Every row holding exactly this number is removed; the return counts them.
        result = db.delete(T_SPAM_NUMBER, C_SPAM_NUMBER_T + " =? ", new String[] { number });

        db.close();

        return result;
    }

}
