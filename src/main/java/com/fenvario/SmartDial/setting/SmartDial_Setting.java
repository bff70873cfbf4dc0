/*
 * Builds the settings page inside a host Activity: onCreate sets the layout and themes the title
 * bars through ResourceFactory, bindView fills up to seventeen rows, and setEvents attaches a
 * handler to each row's right-hand control. Checkbox rows read and write boolean flags in the
 * "PrefSpace" SharedPreferences, and the picker dialogs store the int indices "locNumber" and
 * "language" in the same file. The static currentPage records whether the spam-number page is
 * showing, so onBackPressed can hand the back key to it or switch the host's tab to 0. Deleting
 * user data sends a server request on a worker thread, then a Handler shows the outcome and, on
 * "OK", wipes the app data folder and restarts the dial activity.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.MakeFriend;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.ui.exception.NotSupportException;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Define;
import com.fenvario.util.Util;
import com.jalvito.osg.ReqOsg;

import java.io.File;

public class SmartDial_Setting {

	/**
	 * Request code passed to startActivityForResult when MakeFriend is opened; the host Activity's
	 * onActivityResult receives the same value back.
	 */
	private final int ADD_SPAM = 1;
	
	private LinearLayout BG;
	private ResourceFactory rFactory;
	private Activity mContext;
	
	private AlertDialog alert;
	
	private ImageButton btn_noti;
	private ImageButton btn_decoration;
	private ImageButton btn_buy_theme;
	private ImageButton btn_introduce;
	private ImageButton btn_make_friend;
	private ImageButton btn_select_language;
	private CheckBox cb_widget;  
	private CheckBox cb_keypad;
	private CheckBox cb_touch_vibrate;
	private CheckBox cb_touch_sound;
	private CheckBox cb_end_call_back_app;
	private ImageButton ibt_smap;
	private CheckBox cb_end_call_show_pop;
	private ImageButton ibt_auto_loc;
	private CheckBox cb_grouping;
	private CheckBox cb_map_priority;
	private ImageButton cb_language;
	
	private CheckBox gift;
	private CheckBox grouping;
	private CheckBox keypad;
	private Button locNumber;
	private CheckBox maintain;
	private CheckBox pic;
	private Button profile;
	private CheckBox sound;
	private CheckBox touch;

	private AddSpamNumber addSpamNumber;

	ReqOsg reqOsg;
	String deleteResultCode;
	
	/**
	 * Preference keys in checkbox-row order: rows 6, 7, 8, 9, 10, 12, 14 and 15 map to these eight
	 * keys in turn, the same keys the listeners in setEvents write, so reordering either side
	 * breaks the pairing.
	 */
	String[] checkboxKey = new String[]{"setwidget","keypad","touch","sound","maintain","undefined_number","grouping","map_priority"};
	
	/**
	 * Row container ids, where index i is the same row as actionButtons[i]; bindView reads
	 * rowLayoutId[i] for every i below leftTop.length, so the string array must not have more than
	 * 17 entries.
	 */
	private int[] rowLayoutId = new int[] {R.id.setting_row_1,R.id.setting_row_2,R.id.setting_row_3,R.id.setting_row_4,R.id.setting_row_5,R.id.setting_row_6,R.id.setting_row_7,R.id.setting_row_8,R.id.setting_row_9,R.id.setting_row_10,R.id.setting_row_11,R.id.setting_row_12,R.id.setting_row_13,R.id.setting_row_14,R.id.setting_row_15,R.id.setting_row_16,R.id.setting_row_17};
	/**
	 * After bindView, each slot that was bound holds the control found in its layout row instead
	 * of the placeholder created there.
	 */
	private View[] actionButtons =null;
	
	/**
	 * 0 while the main list is showing and 1 while the spam-number page is showing; it is static,
	 * so every instance shares it.
	 */
	private static int currentPage = 0;
	
	private TextView tv_first_tab;
	/**
	 * When true, onCreate opens the notice page straight after building the list; nothing here
	 * resets it to false.
	 */
	public static boolean goImmediateNotice = false;
	
	/**
	 * Must run before any other method, because it sets mContext and rFactory, which every other
	 * method uses.
	 */
	public void onCreate(Activity super_activity) {
		mContext = super_activity;
				
		rFactory = ResourceFactory.getInstance(mContext);
		mContext.setContentView(R.layout.main_setting);
		
		BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		LinearLayout lay_setting_title = (LinearLayout)mContext.findViewById(R.id.lay_setting_title);
		lay_setting_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		
		TextView tv_title = (TextView) mContext.findViewById(R.id.tv_title);
		tv_title.setText(R.string.setting_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout lay_first_tab = (LinearLayout)mContext.findViewById(R.id.lay_first_tab);
		lay_first_tab.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));

		tv_first_tab = (TextView) mContext.findViewById(R.id.tv_first_tab);
		tv_first_tab.setTextColor(rFactory.getResourceColor("title_color"));
		tv_first_tab.setText(R.string.call_setting);
		
		// The profile / favourites sync screen, started for result as SettingFavoriteSync's back
		// key starts it: its result 1 opens the favourites sync page here (SettingMain_Activity).
		profile = (Button) mContext.findViewById(R.id.set_profile);
		profile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivityForResult(new Intent(mContext, SettingSyncProfile_Activity.class), 1);
			}
		});
		
		// Runs after setContentView, because bindView looks up the row views in the layout that
		// was just set.
		bindView();
		
		if(goImmediateNotice) startNotice();
		
	}

	private void bindView() {

		// Resetting to 0 means a back press after the list is rebuilt switches tabs instead of
		// going to the spam page.
		currentPage = 0;
		
		String[] leftTop;
		String[] leftBottom;
		
		try {
			leftTop = (String[]) rFactory.getResource("array_setting_left_top",
					ResourceFactory.TYPE_STRING_ARRAY);
			leftBottom = (String[]) rFactory.getResource("array_setting_left_bottom",
					ResourceFactory.TYPE_STRING_ARRAY);
		} catch (NotSupportException e) {
			// Returning here skips both the row setup and setEvents, so actionButtons stays null
			// and no row gets a listener.
			LogTrace.W(e.toString());
			return;
		}

		
		// The loop bound comes from the theme array, not from rowLayoutId; leftBottom is indexed
		// with the same i, so it needs at least as many entries.
		int size = leftTop.length;
		actionButtons = new View[17];
		// The placeholders exist only for the instanceof test in the loop, which decides whether a
		// row's bt_right_button is cast to CheckBox or ImageButton.
		actionButtons[0] = btn_noti  = new ImageButton(mContext);
		actionButtons[1] = btn_decoration  = new ImageButton(mContext);	
		actionButtons[2] = btn_buy_theme  = new ImageButton(mContext);	
		actionButtons[3] = btn_introduce = new ImageButton(mContext);
		actionButtons[4] = btn_make_friend = new ImageButton(mContext);
		actionButtons[5] = btn_select_language = new ImageButton(mContext);
		actionButtons[6] = cb_widget = new CheckBox(mContext);
		actionButtons[7] = cb_keypad = new CheckBox(mContext);
		actionButtons[8] = cb_touch_vibrate = new CheckBox(mContext);
		actionButtons[9] = cb_touch_sound = new CheckBox(mContext);
		actionButtons[10] = cb_end_call_back_app = new CheckBox(mContext);
		actionButtons[11] = ibt_smap = new ImageButton(mContext);
		actionButtons[12] = cb_end_call_show_pop = new CheckBox(mContext);
		actionButtons[13] = ibt_auto_loc = new ImageButton(mContext);
		actionButtons[14] = cb_grouping = new CheckBox(mContext);
		actionButtons[15] = cb_map_priority = new CheckBox(mContext);
		actionButtons[16] = cb_language = new ImageButton(mContext);
		
		// index into checkboxKey, advanced for every checkbox row including skipped ones
		int checkboxIndex = 0;
		for (int i=0; i<size; i++) {
			LinearLayout containView = (LinearLayout) mContext.findViewById(rowLayoutId[i]);
			
			// Outside the Korean locale, rows 14 and 15 are left unbound, but checkboxIndex still
			// advances past their keys; their placeholders stay in actionButtons, so the listeners
			// setEvents attaches to them belong to views that are not on screen.
			if( (i == 14 || i== 15) && !Util.getLocaleKorea(mContext)){
				checkboxIndex++;
			} else {
				LinearLayout lay_setting_row = (LinearLayout)containView.findViewById(R.id.lay_setting_row);
				lay_setting_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));		
				TextView tv_left_top = (TextView) containView
						.findViewById(R.id.tv_left_top);			
				tv_left_top.setText(leftTop[i]);
				TextView tv_left_bottom = (TextView) containView
						.findViewById(R.id.tv_left_bottom);			
				tv_left_top.setTextColor(rFactory.getResourceColor("list_text_big_color"));
				
				ImageView img_bottom_line = (ImageView)containView.findViewById(R.id.img_bottom_line);
				
				SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
				
				if( actionButtons[i] instanceof CheckBox){
					CheckBox view = (CheckBox)containView.findViewById(R.id.bt_right_button);
					view.setButtonDrawable(rFactory.getDrawable("icon_setting_checkbox"));
					// A key that was never written reads as true, so on first launch every
					// checkbox shows checked; for example, "keypad" with no stored value checks
					// row 7.
					boolean isChecked = pref.getBoolean(checkboxKey[checkboxIndex], true);
					if(isChecked){
						view.setChecked(true);
					} else {
						view.setChecked(false);
					}
					checkboxIndex++;
					// Swapping in the layout's view is what lets setEvents reach the visible
					// checkbox.
					actionButtons[i] =view;
				} else if( actionButtons[i] instanceof ImageButton){
					ImageButton view = (ImageButton) containView
							.findViewById(R.id.bt_right_button);
					// Chooses the button icon per row; rows 3, 4 and 11 are also hidden entirely
					// outside the Korean locale.
					switch(i){
					case 0: case 2: case 5:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));
						break;
					case 1: case 13: case 16:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_openbtn"));
						break;
					case 3:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));
						if(!Util.getLocaleKorea(mContext)) lay_setting_row.setVisibility(View.GONE);
						break;
					case 4:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));
						if(!Util.getLocaleKorea(mContext)) lay_setting_row.setVisibility(View.GONE);
						break;
					case 11:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));
						if(!Util.getLocaleKorea(mContext)) lay_setting_row.setVisibility(View.GONE);
						break;
					case 14:
						view.setBackgroundDrawable(rFactory.getDrawable("icon_setting_arrowbtn"));						
						break;					
					}
					actionButtons[i] =view;
				}		
	
				// Rows 0 and 5 show no subtitle, and row 6 hides its whole row even though its
				// checkbox state was already loaded; every other row takes its subtitle from
				// leftBottom[i].
				switch(i){
				case 0: tv_left_bottom.setVisibility(View.GONE); break;
				case 5: tv_left_bottom.setVisibility(View.GONE); break;
				case 6: lay_setting_row.setVisibility(View.GONE); break;
				default: tv_left_bottom.setText(leftBottom[i]); 
						 tv_left_bottom.setTextColor(rFactory.getResourceColor("list_text_small_color")); break;
				
				}
							
				// Outside the Korean locale, only row 16 keeps its subtitle; this overrides the
				// text set just above.
				if(!Util.getLocaleKorea(mContext) && i != 16){
					tv_left_bottom.setVisibility(View.GONE);
				}
	
				// The divider is hidden under rows 6 and 13 and drawn with the themed split image
				// under every other bound row.
				switch(i){
				case 6: img_bottom_line.setVisibility(View.GONE); break; 
				case 13: img_bottom_line.setVisibility(View.GONE); break; 
				default: img_bottom_line.setVisibility(View.VISIBLE); img_bottom_line.setBackgroundDrawable(rFactory.getDrawable("dialer_list_split"));  break; 
				
				}
			}
		}
		
		// Runs after the loop, because the listeners must go on the layout views that now sit in
		// actionButtons.
		setEvents();
		
	}

	/**
	 * Reuses one notice page held statically on SettingMain_Activity, creating it on first use,
	 * and calls onCreate with true before onResume.
	 */
	private void startNotice(){
		if (SettingMain_Activity.smartDial_Notice == null) {
			SettingMain_Activity.smartDial_Notice = new SmartDial_Notice();
		}
		SettingMain_Activity.smartDial_Notice.onCreate(mContext,true);
		SettingMain_Activity.smartDial_Notice.onResume();
	}

	/**
	 * All checkbox listeners share a single editor, and each click commits at once. A CheckBox has
	 * already toggled itself when onClick runs, so isChecked() returns the new state; for example,
	 * unchecking row 8 stores "touch" = false.
	 */
	private void setEvents() {
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();
		actionButtons[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				startNotice();
			}
		});
		actionButtons[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ThemeSelecterActivity.class);
				mContext.startActivity(intent);
			}
		});
		actionButtons[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Define.TSTORE) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName("com.skt.skaf.A000Z00040",
							"com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION");
					intent.putExtra("com.skt.skaf.COL.URI", "SEARCH_ACTION/0/스마트다이얼/주소록".getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		            Uri uri = Uri.parse("market://search?q=스마트다이얼/주소록");
		            intent.setData(uri);
		            mContext.startActivity(intent);

				}
				
			}
		});
		actionButtons[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				// Same lazy static-instance pattern as the notice page; the recommend page is
				// rebuilt on each tap.
				if (SettingMain_Activity.settingRecomFriend == null) {
					SettingMain_Activity.settingRecomFriend = new SettingRecomFriend();
				}
				SettingMain_Activity.settingRecomFriend.onCreate(mContext);
				SettingMain_Activity.settingRecomFriend.onResume();			
			}
		});
		actionButtons[4].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MakeFriend.class);
				mContext.startActivityForResult(intent, ADD_SPAM);
			}
		});
		actionButtons[5].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  // Row 5 asks for confirmation before any user data is deleted.
				  showDeleteInfo(mContext);
			}
		});
		actionButtons[16].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				languageSetting(mContext);
			}
		});
		actionButtons[6].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		actionButtons[7].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("keypad", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("keypad", false);
			    	edit.commit();
				}
			}
		});
		actionButtons[8].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("touch", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("touch", false);
			    	edit.commit();
				}
			}
		});
		actionButtons[9].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("sound", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("sound", false);
			    	edit.commit();
				}
			}
		});
		actionButtons[10].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("maintain", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("maintain", false);
			    	edit.commit();
				}
			}
		});
		// Setting currentPage to 1 after bindView sends the next back press to
		// addSpamNumber.onBackPress.
		actionButtons[11].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (addSpamNumber == null) {
					addSpamNumber = new AddSpamNumber();
				}
				addSpamNumber.bindView(mContext);
				currentPage=1;
			}
		});
		actionButtons[12].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("undefined_number", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("undefined_number", false);
			    	edit.commit();
				}
			}
		});
		actionButtons[13].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setLocNumber();
			}
		});
		actionButtons[14].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("grouping", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("grouping", false);
			    	edit.commit();
				}
			}
		});
		actionButtons[15].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox view = (CheckBox)v; 
				if(view.isChecked()){
					view.setChecked(true);
					edit.putBoolean("map_priority", true);
			    	edit.commit();
				} else {
					view.setChecked(false);
					edit.putBoolean("map_priority", false);
			    	edit.commit();
				}
			}
		});
	}

	/**
	 * If the host's SPAM_REGIST flag is set, the spam-number page is reopened on resume; the scene
	 * mode is then marked as Setting in either case.
	 */
	protected void onResume() {

		if (SettingMain_Activity.SPAM_REGIST) {
			if (addSpamNumber == null) {
				addSpamNumber = new AddSpamNumber();
			}
			addSpamNumber.bindView(mContext);
			currentPage = 1;
		}

		SettingMain_Activity.sceneMode = SettingMain_Activity.SceneMode.Setting;
	}

	/**
	 * Page 1 means the spam-number page is on top; every other value falls through to exitdialog.
	 */
	public void onBackPressed() {
		switch (currentPage) {
		case 1:
			addSpamNumber.onBackPress();
			break;
		default:
			exitdialog();
			break;
		}
	}

	private void exitdialog() {
		// Going back only switches the host's tab to index 0; no activity is finished.
		DialtactsActivity.m_TabHost.setCurrentTab(0); 
	}	

	/**
	 * Opens a single-choice list that preselects the stored "locNumber" (0 if none is stored).
	 * Tapping item w in 0..18 stores w, so tapping the third entry stores 2; a higher index stores
	 * nothing, but the dialog still closes after the first tap.
	 */
	public void setLocNumber() {

		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();

		final String[] items = mContext.getResources().getStringArray(R.array.local_number_list);
		
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle( mContext.getResources().getString(R.string.local_number_select));

		ab.setSingleChoiceItems(items, pref.getInt("locNumber",0),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						/* Store the selected local number */
						switch (whichButton) {
						case 0: {
							edit.putInt("locNumber", 0);
					    	edit.commit();
							break;
						}
						case 1: {
							edit.putInt("locNumber", 1);
					    	edit.commit();
							break;
						}
						case 2: {
							edit.putInt("locNumber", 2);
					    	edit.commit();
							break;
						}
						case 3: {
							edit.putInt("locNumber", 3);
					    	edit.commit();
							break;
						}
						case 4: {
							edit.putInt("locNumber", 4);
					    	edit.commit();
							break;
						}						
						case 5: {
							edit.putInt("locNumber", 5);
					    	edit.commit();
							break;
						}
						case 6: {
							edit.putInt("locNumber", 6);
					    	edit.commit();
							break;
						}
						case 7: {
							edit.putInt("locNumber", 7);
					    	edit.commit();
							break;
						}
						case 8: {
							edit.putInt("locNumber", 8);
					    	edit.commit();
							break;						
						}
						case 9: {
							edit.putInt("locNumber", 9);
					    	edit.commit();
							break;
						}
						case 10: {
							edit.putInt("locNumber", 10);
					    	edit.commit();
							break;
						}
						case 11: {
							edit.putInt("locNumber", 11);
					    	edit.commit();
							break;
						}
						case 12: {
							edit.putInt("locNumber", 12);
					    	edit.commit();
							break;						
						}
						case 13: {
							edit.putInt("locNumber", 13);
					    	edit.commit();
							break;
						}
						case 14: {
							edit.putInt("locNumber", 14);
					    	edit.commit();
							break;
						}
						case 15: {
							edit.putInt("locNumber", 15);
					    	edit.commit();
							break;
						}
						case 16: {
							edit.putInt("locNumber", 16);
					    	edit.commit();
							break;						
						}
						case 17: {
							edit.putInt("locNumber", 17);
					    	edit.commit();
							break;
						}	
						case 18: {
							edit.putInt("locNumber", 18);
					    	edit.commit();
							break;
						}	
						}

						dialog.cancel();
					}
				});
		// The field holds whichever picker dialog was shown last, either this one or the language
		// list.
		alert = ab.create();
		alert.show();
		
	}

	/**
	 * Shown by the Yes button in showDeleteInfo and dismissed by the handler once the server
	 * answers.
	 */
	private ProgressDialog deleteProgress = null; 
    private Runnable deleteUserDataThread = new Runnable() {
        
        // Runs on its own thread, so the network call in deleteUserData does not block the UI. The
        // result is stored in the field before the message is sent, so the handler reads it only
        // after the request has finished.
        public void run() {
        	reqOsg = new ReqOsg(mContext);
            deleteResultCode = reqOsg.deleteUserData(Util.getPhoneNumber(mContext));
           
            // Message.obtain with the handler sets it as the target, and sendMessage queues the
            // message to the handler's looper thread, where the dialogs and toasts are shown.
            Message msg = Message.obtain(deleteUserDataHandler);
            deleteUserDataHandler.sendMessage(msg);
        }
    };
    private Handler deleteUserDataHandler = new Handler() {
        public void handleMessage(Message msg) {

            if(deleteProgress != null)
            	deleteProgress.dismiss();
            
            Log.e("", "deleteResultCode = "+deleteResultCode );
            
            // Only the exact string "OK" counts as success; any other code shows the error popup,
            // and local data is left in place.
            if( deleteResultCode.equals("OK")){
        	
                // Local data is removed only after the server reports success, so a failed request
                // leaves local data intact.
                // The app's own data folder, wherever the system keeps it (a fixed
                // "/data/data/com.fenvario.SmartDial/" misses it for other users and hosts).
                deletePackageFolder(mContext.getApplicationInfo().dataDir + "/");
                
        		Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_ok), Toast.LENGTH_SHORT).show();
        		
        		// CLEAR_TOP with NEW_TASK brings up a fresh dial activity; sceneMode is set to
        		// CallLog before it starts, and this activity then finishes.
        		Intent intent = new Intent(mContext, DialtactsActivity.class);
        		
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
				PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.CallLog;
				Log.e("", "ThemeSelecterActivity; - SceneMode.CallLog");
				mContext.startActivity(intent);
        		
        		mContext.finish();
            } else {
            	popupErrorDeleteUserData();
            }
        }
    };
	
	/**
	 * The parameter shadows the field of the same name. The dialog cannot be cancelled, so the
	 * user must pick Yes or No; Yes shows the progress dialog and starts the request, and No only
	 * shows a toast.
	 */
	private void showDeleteInfo(final Activity mContext) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);

        alt_bld.setTitle(mContext.getResources().getString(R.string.notice));
        
        alt_bld.setMessage(mContext.getResources().getString(R.string.delete_private_info))
	       .setCancelable(false)
	       .setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   
		        	deleteProgress = new ProgressDialog(mContext);
		        	deleteProgress.show();
					
					// Each confirmation starts a new thread running the shared Runnable.
					final Thread thread = new Thread(deleteUserDataThread);
					
					thread.start();	

	           }
	       })
	       .setNegativeButton( mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_cancel), Toast.LENGTH_SHORT).show();
	                dialog.cancel();
	           }
	       }).show();
	}

	/**
	 * Deletes depth-first: plain files are removed and subdirectories recursed into, then the
	 * folder itself is deleted, since File.delete removes only an empty directory. A missing path
	 * does nothing; delete results are ignored, so anything that cannot be removed is left behind,
	 * along with its parent folder.
	 */
	protected void deletePackageFolder(String parentPath){
		File file = new File(parentPath);
		
		if(file.exists()){
			// list() returns null when the path is not a directory or cannot be read; the loop is
			// then skipped and only the path itself is deleted.
			String[] fnameList = file.list();
			
			if( fnameList != null && fnameList.length >0 ){
				
				int fCnt = fnameList.length;			
				
				for( int i = 0; i < fCnt; i++){
					
					// Given ".../com.fenvario.SmartDial/" and "shared_prefs", this builds
					// ".../com.fenvario.SmartDial//shared_prefs". java.io.File collapses the
					// doubled separator.
					String childPath = parentPath+"/"+fnameList[i];
					File f = new File(childPath);
					
					
					if(!f.isDirectory()){
						
						f.delete();
					} else {						
						deletePackageFolder(childPath);
					}
					
				}
			}		
			File f = new File(parentPath);
			f.delete();	
		}
	}
		
	private void popupErrorDeleteUserData() {
		DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// -1 is DialogInterface.BUTTON_POSITIVE, the only button this dialog has.
				if (which == -1) { // ---- OK
					dialog.dismiss();
				}
			}
		};

		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);

		ab.setMessage(mContext.getResources().getString(R.string.authMDN_content_10));
		ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);

		ab.setCancelable(false);

		ab.show();
	}
	
	/**
	 * Single-choice list preselecting the stored "language" index (default 0); items 0 and 1 are
	 * stored as 0 and 1, any other index stores nothing, and in every case the dialog closes and
	 * popupUpdate follows.
	 */
	private void languageSetting(final Activity mContext){

		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", mContext.MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle(R.string.language_select);
		
		String[] result = mContext.getResources().getStringArray(R.array.language_list);
		
		ab.setSingleChoiceItems(result, pref.getInt("language", 0), 
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                	switch (whichButton) {
	                	case 0 : {
	                		edit.putInt("language", 0);
	    	            	edit.commit();
	                		break;
	                	}
	                	case 1 : {
	                		edit.putInt("language", 1);
	    	            	edit.commit();
	                		break;
	                	}
	                	
	                }
	                dialog.cancel();
	                popupUpdate(mContext);
	                }
	            });
		
		alert = ab.create();
		alert.show();
	}
	
	/**
	 * Confirming the notice finishes the host Activity, which closes the settings screen once the
	 * language choice has been saved.
	 */
	private void popupUpdate(final Activity mContext){
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
    	alt_bld.setTitle(mContext.getResources().getString(R.string.notice))
    	.setMessage(mContext.getResources().getString(R.string.language_update))
        .setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                
                mContext.finish();
            }
        }).create().show();
    }
}
