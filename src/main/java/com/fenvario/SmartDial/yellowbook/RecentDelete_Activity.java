/*
 * Shows the saved recent-search history as a checkable list and deletes the chosen rows from the
 * search database. onCreate loads a cursor of history rows from SearchDBManager and styles the
 * screen. It then calls setEvent to wire the buttons, and setListView to fill the static checkList
 * with one unchecked entry per row, keyed by the row's _id, and attach the adapter. The adapter
 * rows, the select-all checkbox and onResume all read and write checkList, so each row's check
 * state lives there rather than in row views. The select-all checkbox's tag marks changes that
 * came from a single row, so they do not cascade to every row. The delete button removes every
 * checked id and closes the screen, and cancel just closes it.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SearchDBManager;
import com.fenvario.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 최근 검색어 삭제 UI Activity
 *
 */
public class RecentDelete_Activity extends Activity {

    private CheckBox cb_all_select;
    private LinearLayout lay_delete;
    private LinearLayout lay_cancel;
    private LinearLayout BG;

    /**
     * Opened in onCreate and closed in onDestroy; every deletion goes through it by row id.
     */
    private SearchDBManager sdbManager;

    private ListView lv_laste_search_list;

    /**
     * Static, so the listeners, the adapter and onResume share one adapter and one cursor; both
     * are replaced on each onCreate.
     */
    private static PhoneAdapter phoneAdt;
    private static Cursor recentCursor;

    private Context mContext;


    /**
     * Mirrors the select-all checkbox; onResume uses it to re-check every row and the top
     * checkbox.
     */
    public static boolean isCheckAll;
    /**
     * One entry per cursor row in cursor order, so a list position is also the index into this
     * list.
     */
    public static List<CheckData> checkList;

    private ResourceFactory rFactory;

    /**
     * Set to true in onPause and onDestroy; in the shown code it is only read by the log line in
     * setListView.
     */
    private static boolean isChecked;
    public static int eventCnt;
    /**
     * Check state of one history row; num holds the row's _id from the cursor and stays -1 until
     * setListView fills it.
     */
    private class CheckData {
        public  Boolean  isChecked = false;
        public  long     num       = -1;

    };

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_phone_delete);

            rFactory                    = ResourceFactory.getInstance(this);
            mContext = this;

            // The list is static, so it is created only once per process and is emptied for
            // each new instance of this activity, which reloads it from the cursor.
            if(checkList==null){
                checkList = new ArrayList<CheckData>();
            } else {
                checkList.clear();
            }
            // Only a fresh launch resets the select-all flag; when the activity is recreated the
            // static value is kept, so onResume can restore the full selection.
            if(savedInstanceState==null){
                isCheckAll = false;
            }

            BG = (LinearLayout)findViewById(R.id.bg);
            Util.setBackgroundTheme(mContext, BG);

            LogTrace.I("  RecentDelete Activity onCreate ");

            LinearLayout lay_latest_search_word_del_title = (LinearLayout)findViewById(R.id.lay_latest_search_word_del_title);
            lay_latest_search_word_del_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
            TextView tv_latest_search_word_del_title = (TextView)findViewById(R.id.tv_latest_search_word_del_title);
            tv_latest_search_word_del_title.setTextColor(rFactory.getResourceColor("title_color"));
            tv_latest_search_word_del_title.setText(R.string.laste_search_delete);

            LinearLayout lay_all_select = (LinearLayout)findViewById(R.id.lay_all_select);
            lay_all_select.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
            TextView tv_all_select = (TextView)findViewById(R.id.tv_all_select);
            tv_all_select.setTextColor(rFactory.getResourceColor("text_color"));
            tv_all_select.setText(R.string.all_select);
            cb_all_select = (CheckBox)findViewById(R.id.cb_all_select);
            cb_all_select.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
            cb_all_select.setEnabled(true);


            /*****************************************************************
            * 가장 최근 검색목록 타이틀 설정
            *****************************************************************/
            LinearLayout lay_laste_search_sub_title = (LinearLayout)findViewById(R.id.lay_laste_search_sub_title);
            lay_laste_search_sub_title.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
            TextView tv_laste_search_sub_title = (TextView)findViewById(R.id.tv_laste_search_sub_title);
            tv_laste_search_sub_title.setText(R.string.laste_search);
            tv_laste_search_sub_title.setTextColor(rFactory.getResourceColor("sub_title_color"));

            lv_laste_search_list = (ListView)findViewById(R.id.lv_laste_search_list);
            sdbManager =  new SearchDBManager(this); // SearchDBManager 생성
            recentCursor = sdbManager.selectDataCursor(); //최근 검색 기록들을 Cursor에 저장한다.

            /*************************************************************************
            * 확인 버튼 설정
            *************************************************************************/
            lay_delete = (LinearLayout)findViewById(R.id.lay_delete);
            lay_delete.setBackgroundDrawable(rFactory.getDrawable("bg_button"));
            // Kept as a field so the delete button's touch listener can toggle its selected look.
            deleteIcon = (ImageView)lay_delete.findViewById(R.id.img_icon);
            TextView saveText  = (TextView)lay_delete.findViewById(R.id.tv_text);
            deleteIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
            saveText.setText(R.string.is_delete);


            /*************************************************************************
            * 취소 버튼 설정
            *************************************************************************/
            lay_cancel = (LinearLayout)findViewById(R.id.lay_cancel);
            lay_cancel.setBackgroundDrawable(rFactory.getDrawable("bg_button"));
            ImageView cancelIcon = (ImageView)lay_cancel.findViewById(R.id.img_icon);
            TextView cancelText  = (TextView)lay_cancel.findViewById(R.id.tv_text);
            cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
            cancelText.setText(R.string.cancel);


            /*************************************************************************
            * 검색된곳이 없는 경우 전체선택 버튼 비활성화
            *************************************************************************/
            if(recentCursor.getCount() == 0){
                cb_all_select.setEnabled(false);
            }

            // setEvent runs before setListView; the handlers only touch phoneAdt and checkList
            // when they fire, and both are filled by then.
            this.setEvent();
            this.setListView();
        }


        ImageView deleteIcon;
        ImageView cancelIcon;

        /**
         * Wires the delete, cancel and select-all handlers, all of which act on the entries in
         * checkList.
         */
        private void setEvent() {

        /*****************************************************************
        * 확인 버튼 리스너
        *****************************************************************/
            lay_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                       // An empty checkList means the cursor had no rows, so a toast is shown
                       // instead of deleting.
                       if(checkList.size()!=0){

                        /////////////////////////////////////////////////////////////
                        // 최근 검색기록 삭제 
                        /////////////////////////////////////////////////////////////
                           int i;
                           // Deletes by _id every row whose entry is checked.
                           for(i=0; i < checkList.size(); i++){
                               if(checkList.get(i).isChecked){
                                 sdbManager.deleteColumn(checkList.get(i).num);
                               }
                        }
                           ProgressDialog     m_ProgressDialog = null;
                           if(RecentDelete_Activity.checkList.size() == 0){
                               Toast.makeText(RecentDelete_Activity.this.mContext, RecentDelete_Activity.this.mContext.getResources().getString(R.string.no_choise_item), Toast.LENGTH_SHORT).show();
                               return;
                           }

                           // Shows the progress dialog as soon as the first checked entry is
                           // found, then stops scanning.
                           int IsCheckCnt=0;
                           for(i=0; i < RecentDelete_Activity.checkList.size(); i++){
                                   if( RecentDelete_Activity.checkList.get(i).isChecked ){
                                       IsCheckCnt++;
                                       if( IsCheckCnt == 1)   //체크 된 아이템이 있다면 Loding Start
                                       {
                                           m_ProgressDialog = ProgressDialog.show(RecentDelete_Activity.this, "", RecentDelete_Activity.this.mContext.getResources().getString(R.string.deleting,true,false));
                                           break;
                                       }
                                   }
                           }

                           // Counts the checked entries while deleting them by id; a count of zero
                           // means nothing was picked, so the screen stays open with a toast.
                           int checkCnt = 0;
                           for(i=0; i < checkList.size(); i++){
                               if(checkList.get(i).isChecked){
                                    sdbManager.deleteColumn(checkList.get(i).num);
                                    checkCnt = checkCnt + 1;
                               }
                           }

                           if( checkCnt == 0){
                               Toast.makeText(RecentDelete_Activity.this.mContext, RecentDelete_Activity.this.mContext.getResources().getString(R.string.checked_nothinge), Toast.LENGTH_SHORT).show();
                               return;
                           }
                           if(m_ProgressDialog!=null && m_ProgressDialog.isShowing() ) m_ProgressDialog.dismiss();

                           Toast.makeText(RecentDelete_Activity.this.mContext, RecentDelete_Activity.this.mContext.getResources().getString(R.string.delete_log_toast),Toast.LENGTH_SHORT).show();

                           // Closing returns to the previous screen; the database itself is closed
                           // later in onDestroy.
                           finish();

                       }else {
                           Toast.makeText(RecentDelete_Activity.this.mContext, RecentDelete_Activity.this.mContext.getResources().getString(R.string.no_choise_item), Toast.LENGTH_SHORT).show();
                       }
                    }
                });

            // Mirrors the press state onto the delete icon: selected on down, kept during a move
            // only while the view stays pressed, and cleared on up. Returning false lets the click
            // listener still get the tap.
            lay_delete.setOnTouchListener(new View.OnTouchListener(){

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            deleteIcon.setSelected(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (v.isPressed()) {
                                deleteIcon.setSelected(true);
                            } else {
                                deleteIcon.setSelected(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            deleteIcon.setSelected(false);
                            break;
                    }

                    return false;
                }

            });



        /*****************************************************************
        * 취소 버튼 리스너
        *****************************************************************/
            lay_cancel.setOnTouchListener(new View.OnTouchListener(){
                   public boolean onTouch(View v, MotionEvent event) {
                        switch(event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                v.isPressed();
                                break;
                        }
                        // Returning false leaves the tap to the click listener below, which closes
                        // the screen.
                        return false;
                    }
                });

                lay_cancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        finish();
                    }
                });

        /*****************************************************************
        * 전체선택 리스너
        *****************************************************************/

            cb_all_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(
                        CompoundButton buttonView, boolean isChecked) {

                    // Stored statically so onResume can restore the full selection.
                    isCheckAll = isChecked;

                    // Checking selects every entry and refreshes the list so visible rows redraw.
                    // The tag is cleared so the next uncheck counts as a direct tap on select-all.
                    if (isChecked){
                        for(int i=0; i < checkList.size(); i++){
                            checkList.get(i).isChecked=true;
                        }

                        runOnUiThread(new Runnable(){
                            public void run() {
                                phoneAdt.notifyDataSetChanged();
                            }
                        });
                        cb_all_select.setTag(null);

                    } else {

                        // A non-null tag means a row handler unchecked select-all, so the other
                        // rows keep their state. Example: three rows all selected, the user
                        // unchecks row 2; the row handler sets the tag to false and unchecks
                        // select-all, and rows 1 and 3 stay checked. Only a null tag, from a
                        // direct tap, clears every entry.
                        if(cb_all_select.getTag()==null){

                            for(int i=0; i < checkList.size(); i++){
                                checkList.get(i).isChecked=false;
                            }
                            runOnUiThread(new Runnable(){
                                public void run() {
                                    phoneAdt.notifyDataSetChanged();
                                }
                            });

                            cb_all_select.setTag(null);
                        }
                    }
                }
            });

        }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {

        super.onResume();

        // When the select-all flag is set, for example after the activity was recreated, every
        // entry is checked again and the list refreshed before the top checkbox is checked.
        if(isCheckAll){

            for(int i=0; i < checkList.size(); i++){
                checkList.get(i).isChecked=true;
            }

            runOnUiThread(new Runnable(){
                public void run() {
                    phoneAdt.notifyDataSetChanged();
                }
            });

            //전체선택 Top버튼 setTag(null)으로 쓰임
            //이유는 onCheckedChangeListener에서 하위 리스트를 선택하거나 취소하는 이벤트 후
            //전체선택 버튼을 건드릴때 연쇄적으로 모두 체크되거나 취소되는 현상 방지용
            cb_all_select.setTag(null);
            cb_all_select.setChecked(true);

        }

    }

    /**
     * Builds one unchecked CheckData per cursor row, reading each row's _id, then attaches a new
     * adapter. For a 4-row cursor, checkList gets indices 0 to 3, matching list positions 0 to 3.
     * checkList must be empty beforehand, which onCreate ensures; otherwise indices would no
     * longer match positions.
     */
    private void setListView()
    {
        Log.e("RecentDelete_Activity", "ischecked: " + isChecked);
        recentCursor.moveToFirst();

        CheckData cd;
        for(int i = 0; i < recentCursor.getCount() ; i++){
            cd = new CheckData();
            cd.isChecked = false;
            cd.num       = recentCursor.getLong(recentCursor.getColumnIndex("_id"));
            checkList.add(cd);
            recentCursor.moveToNext();
        }

        phoneAdt = new PhoneAdapter(this);
        lv_laste_search_list.setAdapter(phoneAdt);
    }


    /**
     * Reads rows straight from the shared cursor. getItem and getItemId return null and 0, and
     * each row is found by its position, which indexes both the cursor and checkList.
     */
    private class PhoneAdapter extends BaseAdapter {

        public PhoneAdapter(Context mContext) {
           super();

       }
        public int getCount() {
            int count=0;

            // Matches checkList's size, since both come from the same cursor.
            count = recentCursor.getCount();

            return count;


        }

        public Object getItem(int position) {
            return null;
       }

        public long getItemId(int position) {
            return 0;
       }

        /**
         * Inflates a new row on every call without reusing convertView. It moves the cursor to the
         * position and fills the keyword and time from the _name and _time columns.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = null;
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v= inflater.inflate(R.layout.row_yellow_item_recentsearch, null);

            recentCursor.moveToPosition(position);
            LinearLayout lay_laste_search_list_item = (LinearLayout)v.findViewById(R.id.lay_laste_search_list_item);
            lay_laste_search_list_item.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
            ImageView img_search_icon = (ImageView)v.findViewById(R.id.img_search_icon);
            img_search_icon.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
            TextView tv_search_keyword = (TextView)v.findViewById(R.id.tv_search_keyword);
            tv_search_keyword.setTextColor(rFactory.getResourceColor("list_text_big_color"));
            TextView tv_search_date = (TextView)v.findViewById(R.id.tv_search_date);
            tv_search_date.setTextColor(rFactory.getResourceColor("list_text_small_color"));
            final CheckBox cb_delete_check = (CheckBox)v.findViewById(R.id.cb_delete_check);
            cb_delete_check.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
            cb_delete_check.setVisibility(View.VISIBLE);

            tv_search_keyword.setText(recentCursor.getString(recentCursor.getColumnIndex("_name")));
            tv_search_date.setText(recentCursor.getString(recentCursor.getColumnIndex("_time")));

            // The listener is attached before the stored state is applied below, so that
            // setChecked call also runs it and writes the same value back into checkList.
            cb_delete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("RecentDelete_Activity", "position: " + position + " / isChecked: " + isChecked);
                    int CheckNum = 0;
                    checkList.get(position).isChecked = isChecked;

                    // Unchecking a row while select-all is on also unchecks select-all. The tag is
                    // set to false first so select-all's listener leaves the other rows as they
                    // are.
                    if(!isChecked){
                          if(cb_all_select.isChecked()){
                               cb_all_select.setTag(false);
                               cb_all_select.setChecked(false);
                          }
                    } else {
                        // Checking a row counts the checked entries and checks select-all once all
                        // are checked. Example: 3 rows with 2 already checked; checking the third
                        // gives CheckNum 3, equal to the size 3. The tag true makes select-all's
                        // listener mark every entry and refresh the list.
                        if(!cb_all_select.isChecked()){

                            for(int i=0; i < checkList.size(); i++){
                               if(checkList.get(i).isChecked){
                                   CheckNum = CheckNum+1;
                               }
                            }
                            if(CheckNum==checkList.size()){
                                 cb_all_select.setTag(true);
                                 cb_all_select.setChecked(true);
                            }
                        }
                    }
                }
            });

            Log.e("RecentDelete_Activity", "position: " + position + " / checkList.get(position).isChecked: " + checkList.get(position).isChecked);
            // Applies the stored state, so a recreated row view shows what the user chose earlier.
            if ( checkList.get(position).isChecked ){
                cb_delete_check.setChecked(true);
             }else{
                 cb_delete_check.setChecked(false);
             }

            return v;
        }

    }


    /*
    * (non-Javadoc)
    * @see android.app.Activity#onPause()
    */
    @Override
    protected void onPause() {
        // Only marks the static flag that setListView logs.
        isChecked = true;
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.e("RecentDelete_Activity","onDestroy()");
        isChecked = true;
        // Closes the database opened in onCreate; the delete handler relies on it staying open
        // until then.
        sdbManager.closeDB();
    }

}
