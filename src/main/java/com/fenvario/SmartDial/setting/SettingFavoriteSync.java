/*
 * Lists the rows returned by DBManager.selectDataCursor() with a checkbox each, and uploads the
 * checked rows through ReqOsg.recomPOI. The host activity calls onCreate(activity) and then
 * onResume(). onResume sets the layout, opens the cursor and runs setList, setInit and setEvent in
 * that order; setEvent needs the buttons that setInit finds. checkList keeps one flag per cursor
 * row, shared by the adapter's checkboxes and the save handler. After the upload thread ends,
 * setPOIHandler works on the UI: it closes the progress dialog, stores shareFavorite in the
 * "profile" preferences and leaves the page through onBackPressed.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.DBManager;
import com.jalvito.osg.ReqOsg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingFavoriteSync {
    private DBManager dbManager;
    /**
     * Rows shown and uploaded: list position i, cursor position i and checkList index i all mean
     * the same row.
     */
    private Cursor yellowCursor;
    /**
     * A second cursor from the same query, opened in the adapter constructor and used only to name
     * each row's icon file.
     */
    private Cursor imgCursor;

    private Activity mContext;

    private PoiSet poiSet;
    private ArrayList<PoiSet> poiList;

    private ProgressDialog pd = null;


    private ListView mListView = null;

    private FavoriteAdapter fadapter;

    private Button saveBtn;
    private Button cancelBtn;

    /**
     * Per-row check state, rebuilt by each setList, so choices made earlier are reset whenever
     * onResume runs again.
     */
    private List<Boolean> checkList;

    /**
     * First visible row, written by the scroll listener and restored by setList, so redrawing the
     * page keeps the user's place.
     */
    private int scrollPos = 0;
    /**
     * onScroll records the position only once this is true; it becomes true after the first
     * restore and stays true.
     */
    private Boolean setScrollPos = false;

    /**
     * Only stores the activity, which every later call uses as its context, so this must run
     * before onResume.
     */
    public void onCreate(Activity superActivity) {
        this.mContext = superActivity;

    }

    protected void onResume() {
        // The host routes back presses by sceneMode, so marking Sync sends them to this object's
        // onBackPressed.
        SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.Sync;
        SharedPreferences themePref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
        themePref.getInt("theme", 0);

        mContext.setContentView(R.layout.setting_favorite_sync);
        // Every onResume opens a new DBManager and cursor, so the list reflects the database as it
        // is now.
        dbManager = new DBManager(mContext);
        yellowCursor = dbManager.selectDataCursor();


        setList();
        setInit();
        setEvent();
    }

    public void setList() {
        checkList = new ArrayList<Boolean>();
        poiList = new ArrayList<PoiSet>();

        // Starts all rows unchecked, then checks the first 20 at most: with 35 rows, 0 to 19 are
        // true and 20 to 34 false; with 8 rows, all 8 are true.
        for(int i = 0; i < yellowCursor.getCount(); i++) {
            checkList.add(false);
        }
        //첫 시작은 조건 20개 체크
        if(yellowCursor.getCount() > 20) {
            for(int i = 0; i < 20; i++) {
                checkList.set(i, true);
            }
        } else {
            for(int i = 0; i < yellowCursor.getCount(); i++) {
                checkList.set(i, true);
            }

        }

        mListView = (ListView) mContext.findViewById(R.id.listView);
        fadapter = new FavoriteAdapter();
        mListView.setAdapter(fadapter);

        // Restores the saved scroll position before turning recording on, so the restore itself is
        // not taken as a user scroll.
        mListView.setSelectionFromTop(scrollPos, 0);
        setScrollPos = true;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(setScrollPos) {
                    scrollPos = firstVisibleItem;
                }
            }
        });
    }

    public void setEvent() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemCount counts every checked row, even one whose read threw and added nothing
                // to poiList, so poiList can be shorter than itemCount.
                int itemCount = 0;
                // poiList is emptied and refilled on each save, so a second press never resends
                // the rows from the first one.
                poiList.clear();
                for(int i = 0 ; i < checkList.size(); i++) {
                    if(checkList.get(i)) {
                        yellowCursor.moveToPosition(i);
                        try
                        {
                            poiSet = new PoiSet();
                            // Column 1 is sent as the POI. The memo stays "" when column 5 is
                            // null.
                            poiSet.setPoi(yellowCursor.getString(1));
                            if(yellowCursor.getString(5) != null) {
                                poiSet.setMemo(yellowCursor.getString(5));
                            }
                            poiList.add(poiSet);
                        }
                        catch(Exception e)
                        {
                        }
                        itemCount++;
                    }
                }

                // More than 20 checked shows an alert and sends nothing; 1 to 20 start the upload;
                // 0 shows a toast. For example, 21 checked rows only show the alert.
                if(itemCount > 20) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                    alt_bld.setMessage(mContext.getResources().getString(R.string.store_favorite_regist_alarm))
                            .setCancelable(false)
                            .setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = alt_bld.create();
                    alert.setTitle(mContext.getResources().getString(R.string.notice));
                    alert.show();
                } else if(itemCount > 0) {
                    pd.show();
                    // The network calls run off the UI thread; the progress dialog stays up until
                    // setPOIHandler closes it.
                    new Thread(setPOIThread).start();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.checked_nothinge), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the page the same way a back press does.
                onBackPressed();
            }
        });
    }

    /**
     * Must run before setEvent, which puts listeners on the buttons found here.
     */
    public void setInit() {
        pd = new ProgressDialog(mContext);
        pd.setMessage(mContext.getResources().getString(R.string.favorites_regist));

        saveBtn = (Button) mContext.findViewById(R.id.save_btn);
        cancelBtn = (Button) mContext.findViewById(R.id.cancel_btn);

    }

    /**
     * Starts SettingSyncProfile_Activity for a result with request code 1. Then, 100 ms later, it
     * puts a fresh SmartDial_Setting into the host's static field and draws it into the same
     * activity. If that activity returns result code 1, the host's onActivityResult opens this
     * page again.
     */
    public void onBackPressed() {
        Intent intent = new Intent(mContext, SettingSyncProfile_Activity.class);
        mContext.startActivityForResult(intent, 1);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                SettingMain_Activity.smartDial_Setting = new SmartDial_Setting();
                SettingMain_Activity.smartDial_Setting.onCreate(mContext);
                SettingMain_Activity.smartDial_Setting.onResume();
            }
        }, 100);
    }

    /**
     * Sends one recomPOI per list entry, in list order, on a worker thread. It then posts to
     * setPOIHandler so the dialog and toast work runs on the handler's thread, not on this one.
     */
    private Runnable setPOIThread = new Runnable() {
        public synchronized void run  () {
            ReqOsg reqOsg = new ReqOsg(mContext);

            int count = poiList.size();

            for(int i = 0; i < count ; i++) {
                String memo = poiList.get(i).getMemo();
                String poi = poiList.get(i).getPoi();
                reqOsg.recomPOI(poi, memo);
            }

            Message msg = Message.obtain(setPOIHandler);
            setPOIHandler.sendMessage(msg);
        }
    };

    /**
     * Handler() with no looper binds to the thread that built this object, which is where
     * handleMessage runs.
     */
    private Handler setPOIHandler = new Handler() {
        public void handleMessage(Message msg) {
            pd.dismiss();

            SharedPreferences profilePref = mContext.getSharedPreferences("profile", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = profilePref.edit();;
            editor.putBoolean("shareFavorite", true);
            // commit writes the flag at once, before the page is left below.
            editor.commit();

            Toast.makeText(mContext, mContext.getResources().getString(R.string.favorites_share), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    };

    /**
     * One row to upload. memo stays "" when the row had no memo (recomPOI fails on null).
     */
    private class PoiSet {
        String poi;
        String memo = "";

        public String getPoi() {
            return poi;
        }
        public void setPoi(String poi) {
            this.poi = poi;
        }
        public String getMemo() {
            return memo;
        }
        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

    /**
     * Gives one row per yellowCursor row; getItem returns the position and every item id is 0.
     */
    private class FavoriteAdapter extends BaseAdapter {

        /**
         * Opens imgCursor once for the adapter's lifetime; getView moves it to the same position
         * as yellowCursor.
         */
        public FavoriteAdapter() {
            imgCursor = dbManager.selectDataCursor();
        }

        @Override
        public int getCount() {
            return yellowCursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when one is given, so every view field below must be set again for
         * the new position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            SharedPreferences themePref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
            themePref.getInt("theme", 0);

            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_favorite, null);
            }

            class AddressData {
                public long ID;
                public String POI;
                public String NAME;
                public String NUMBER;
            }

            AddressData addressData = new AddressData();

            // Moves the shared yellowCursor. The save handler moves it too, and both run on the UI
            // thread.
            yellowCursor.moveToPosition(position);
            addressData.POI = yellowCursor.getString(1);
            addressData.NAME = yellowCursor.getString(2);
            addressData.NUMBER = yellowCursor.getString(3);

            ImageView yellowBookIcon = (ImageView) v.findViewById(R.id.yellowbookicon);
            yellowBookIcon.setVisibility(View.GONE);
            ImageView qcBadge = (ImageView) v.findViewById(R.id.phone_image);
            TextView address_name = (TextView) v.findViewById(R.id.address_name);
            CheckBox favoriteCB = (CheckBox) v.findViewById(R.id.favorite_CB);
            // The listener is set before setChecked, so setChecked calls this row's listener.
            // Otherwise a reused view's old listener would write this value into another
            // position's flag.
            favoriteCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkList.set(position, isChecked);
                }
            });

            if(checkList.get(position)) {
                favoriteCB.setChecked(true);
            } else {
                favoriteCB.setChecked(false);
            }

            imgCursor.moveToPosition(position);
            // Clears the image first so a reused row does not keep the previous row's icon when
            // this row's file is missing.
            qcBadge.setImageBitmap(null);

            try {
                // The icon is read from smart/<imgCursor column 2>.jpg under external storage. A
                // missing file is only logged and the image is left empty.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "smart");

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(dir+"/"+imgCursor.getString(2)+".jpg"));
                byte[] src = new byte[bis.available()];
                bis.read(src);

                // decodeByteArray gives null for bytes that are not an image, which leaves the
                // icon empty.
                Bitmap bm = BitmapFactory.decodeByteArray(src, 0, src.length);
                qcBadge.setImageBitmap(bm);

                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final long id = addressData.ID;
            final String number = addressData.NUMBER;
            final String poi = addressData.POI;

            address_name.setText(addressData.NAME);

            return v;

        }

    }

}
