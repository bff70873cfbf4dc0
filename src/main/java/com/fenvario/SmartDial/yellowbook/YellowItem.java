/*
 * Shows the detail screen for one place inside a host Activity, and wires its call, review,
 * contact, favorite, map and error-report actions. onCreate stores the activity and the place key,
 * and onResume sets the layout and creates a Handler on the calling thread. onResume then starts a
 * low-priority worker that runs initView and then initListener. initView fetches the detail
 * through OSG, keeps it in the static poi, and posts each value to the Handler as a one-key
 * Bundle, and the Handler updates the review, star and icon views from the keys it recognises.
 * Most button listeners act only once poi is loaded and strPOI matches beforeText, the key of the
 * last successful load.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

/**
 * Not an Activity itself: every screen operation goes through the Activity passed to onCreate, so
 * onCreate must run before onResume or any menu or back call.
 */
public class YellowItem {

    /**
     * Static, so the last loaded place outlives this instance; the Handler, initView and every
     * listener read it, and a later instance with the same key reuses it.
     */
    public static POI poi;
    private Handler mHandler;
    private ProgressDialog errorReportPopup;
    /**
     * Key of the place to show, sent to OSG.poi_detail and passed on to the review screen.
     */
    private String strPOI;

    private OSG osg;
    /**
     * Address forwarded to the favorite screen; set from the place's full address string in
     * initView.
     */
    private String sendAddress = "";

    private Activity mContext = null;
    private PopupWindow m_popErrorReport;
    /**
     * Key of the last place whose detail load got past the null and failure checks; starts empty
     * so the first initView always loads, and listeners compare it with strPOI to know the data is
     * current.
     */
    private String beforeText = "";
    
    private TextView DetailTel;
    
    private static final int FORMATTING_TYPE_INVALID = -1;
    /**
     * Format type chosen lazily from the default locale on the first non-empty formatPhoneNumber
     * call, then reused by every instance.
     */
    private static int sFormattingType = FORMATTING_TYPE_INVALID;
    /**
     * One static buffer shared by every instance and cleared before each use in formatPhoneNumber.
     */
    private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
    
    /**
     * Only stores its inputs; nothing is loaded or drawn until onResume.
     */
    public void onCreate(Activity superActivity, String strPOI) {
    	mContext = superActivity;
        this.strPOI = strPOI;

    }

    public void onDestroy() {

    }

    protected Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * Marks the host in Detail mode and replaces its content with yellow_item before any worker
     * output arrives, so the views the Handler looks up exist.
     */
    public void onResume() {

        YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.Detail;
        mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
        mContext.setContentView(R.layout.yellow_item);

        // Applies the detail values posted from the loading thread to the views
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message carries one key, so each block below checks for its own key;
                // getString returns null and getBoolean returns false when the key is absent,
                // which skips that block.
                Bundle bundle = msg.getData();

                try {

                    bundle.getString("DetailAddress_setText2");

                    {

                        // The detail section is shown only when the intro and time text has
                        // non-whitespace characters; a blank string leaves it as the layout set
                        // it.
                        String strValue = bundle.getString("DetailTime_setText");

                        if (strValue != null) {
                            if (strValue.trim().length() > 0) {
                                LinearLayout layout = (LinearLayout) mContext.findViewById(R.id.detail);
                                layout.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    {
                        String strValue = bundle.getString("DetailPostingTitle_setText");

                        if (strValue != null) {
                            TextView DetailPostingTitle = (TextView) mContext.findViewById(R.id.yellow_posting_title);
                            DetailPostingTitle.setText(strValue);
                        }

                    }

                    {
                        String strValue = bundle.getString("DetailPostingReviewer_setText");

                        if (strValue != null) {
                            TextView DetailPostingReviewer = (TextView) mContext.findViewById(R.id.yellow_posting_reviewer);
                            DetailPostingReviewer.setText(strValue);
                        }

                    }

                    {
                        // Review text and the postingtop area are shown only for non-blank text,
                        // so an empty review keeps that area as laid out.
                        String strValue = bundle.getString("DetailPostingReview1_setText");

                        if (strValue != null) {
                            if (strValue.trim().length() > 0) {
                                TextView DetailPostingReview1 = (TextView) mContext.findViewById(R.id.yellow_posting_review1);
                                DetailPostingReview1.setText(strValue);

                                LinearLayout layout = (LinearLayout) mContext.findViewById(R.id.postingtop);
                                layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    {
                        String strValue = bundle.getString("DetailPostingStar_img");

                        if (strValue != null) {
                            ImageView DetailPostingStar = (ImageView) mContext.findViewById(R.id.yellow_posting_star);

                            // The star count comes as a string and is parsed here; for example "3"
                            // selects star_3, values outside 0 to 5 leave the image unchanged, and
                            // a non-numeric string throws into the catch below.
                            switch (Integer.valueOf(strValue)) {
                                case 0:
                                    DetailPostingStar.setImageResource(R.drawable.star_0);
                                    break;
                                case 1:
                                    DetailPostingStar.setImageResource(R.drawable.star_1);
                                    break;
                                case 2:
                                    DetailPostingStar.setImageResource(R.drawable.star_2);
                                    break;

                                case 3:
                                    DetailPostingStar.setImageResource(R.drawable.star_3);
                                    break;
                                case 4:
                                    DetailPostingStar.setImageResource(R.drawable.star_4);
                                    break;
                                case 5:
                                    DetailPostingStar.setImageResource(R.drawable.star_5);
                                    break;
                            }

                        }
                    }

                    bundle.getBoolean("yellow_eventTV");

                    {
                        boolean b = bundle.getBoolean("DetailPostingIcon_img");

                        // Decodes the reviewer icon from the static poi's raw bytes when present;
                        // with zero reviews the reviewer, text, star and icon are all made
                        // invisible, overriding what earlier messages set.
                        if (b) {
                            TextView DetailPostingReviewer = (TextView) mContext.findViewById(R.id.yellow_posting_reviewer);
                            TextView DetailPostingReview1 = (TextView) mContext.findViewById(R.id.yellow_posting_review1);
                            ImageView DetailPostingStar = (ImageView) mContext.findViewById(R.id.yellow_posting_star);

                            ImageView DetailPostingIcon = (ImageView) mContext.findViewById(R.id.yellow_posting_icon);
                            DetailPostingIcon.setVisibility(View.VISIBLE);

                            if (poi.getReviewerIconData() != null) {
                                ByteArrayInputStream in = new ByteArrayInputStream(poi.getReviewerIconData());
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                DetailPostingIcon.setImageBitmap(bitmap);
                            }
                            if (poi.getReviewCount() == 0) {
                                DetailPostingReviewer.setVisibility(View.INVISIBLE);
                                DetailPostingReview1.setVisibility(View.INVISIBLE);
                                DetailPostingStar.setVisibility(View.INVISIBLE);
                                DetailPostingIcon.setVisibility(View.INVISIBLE);
                            }

                        }

                    }
                } catch (Exception e) {
                    // Catching here keeps one bad value from ending message handling; later
                    // messages are still processed.
                    Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
                }

            }
        };

        // initView runs before initListener on this worker, so the place is loaded, or has failed,
        // before the listeners are attached.
        Thread thread = new Thread(new Runnable() {

            public void run() {

                sendMessage("Start", Boolean.valueOf(true));

                initView();
                initListener();

                sendMessage("Success", Boolean.valueOf(true));

            }
        });
        // Minimum priority keeps the network load from competing with the UI thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private void sendMessage(String key, String value) {
        // A fresh Bundle per message ensures the Handler sees only this key, with the message
        // itself taken from the Handler's pool.
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Overload for flag keys; the Handler only tests these with getBoolean, where an absent key
     * reads as false.
     */
    private void sendMessage(String key, Boolean value) {
        Message msg = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Builds the error-report popup, loads the place when its key changed, then posts each field
     * to the Handler one key at a time.
     */
    private void initView() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
            prefs.getInt("theme", 0);
    
            View v = View.inflate(mContext, R.layout.popup_errorreport, null);
            
            v.findViewById(R.id.popup_yes).setOnClickListener(new View.OnClickListener() {
        
                public void onClick(View view) {
                    CheckBox chk1 = ((CheckBox) v.findViewById(R.id.popup_chk_addr));
                    CheckBox chk2 = ((CheckBox) v.findViewById(R.id.popup_chk_tel));
                    CheckBox chk3 = ((CheckBox) v.findViewById(R.id.popup_chk_detail));
                    
                    // Confirming needs at least one of the three boxes ticked; with none ticked
                    // the tap does nothing and the popup stays open.
                    if(chk1.isChecked() || chk2.isChecked() || chk3.isChecked()) {
                        // Indeterminate and cancelable progress dialog with an empty title.
                        errorReportPopup = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.error_commit), true, true);
                        
                        // After 2000 ms on the Handler's thread both dialogs are closed and Dial
                        // shows the done message.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                errorReportPopup.dismiss();
                                m_popErrorReport.dismiss();
                                
                                Dial();
                            }
                        }, 2000);
                    }
                        
                }
            });
            
            v.findViewById(R.id.popup_no).setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    m_popErrorReport.dismiss();
                }
            });
            
            // Popup size is 273 by 284 dp converted to pixels; at density 2.0 that is 546 by 568
            // px.
            float density = mContext.getResources().getDisplayMetrics().density;
            m_popErrorReport = new PopupWindow(v, (int) (273 * density), (int) (284 * density), true);
            
			Util.DevLog("strPOI = " + strPOI);

			try {
				TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				// getLine1Number can return null, and OSG is built with whatever it returns.
				String phoneNumber = tMgr.getLine1Number();

				osg = new OSG(phoneNumber);

				// Only reload the detail when a different POI is requested
				if (!strPOI.equals(beforeText)) {
					OSGRet ret = osg.poi_detail(strPOI);

					// Returning here leaves only initView; the worker still goes on to
					// initListener, and beforeText keeps its old value so listeners stay inactive.
					if (ret == null) {
						sendMessage("OSGRetNull", Boolean.valueOf(true));
						return;
					}

					{
						if (!ret.success) {
							sendMessage("errorMSG_1", Boolean.valueOf(true));
							return;
						}
					}

					// Only after a successful call does the shared static poi change.
					poi = osg.getPoi();

				}
			} catch (NullPointerException npe) {

			}
        	
        	// Reached only when the lookup did not return early, so from here on the listeners
        	// treat this key as loaded.
        	beforeText = strPOI;
			if (poi.getName() != null) {
				sendMessage("DetailName_setText", poi.getName());
			}

			sendMessage("DetailFrontIcon", Boolean.valueOf(true));

			String strFullAddr = poi.getStrAddress();
			String strAddr1 = poi.getAddr1();
			String strAddr2 = poi.getAddr2();

			if (strAddr1.equals("") && strAddr1.equals("")) {
				sendAddress = strFullAddr;
			} else {
				sendAddress = strFullAddr;
			}

			if (strAddr1 != null && strAddr1.length() > 0) {
				strAddr1 = poi.getAddr1();
			}

			if (strAddr2 != null && strAddr2.length() > 0) {
				strAddr2 = poi.getAddr2();
			}

			sendMessage("DetailAddress_setText", strFullAddr);
			// When addr1 is empty the parts are joined directly, otherwise with a dash; for
			// example addr1 "12" and addr2 "3" give "12-3".
			if (strAddr1.equals("") && strAddr1.equals("")) {
				sendMessage("DetailAddress_setText2", (strAddr1 + strAddr2));
			} else {
				sendMessage("DetailAddress_setText2", (strAddr1 + "-" + strAddr2));
			}

			{
				String strFullTel = poi.getStrTEL();
				// Formats the place's phone string for the user's locale before sending it.
				String strTelAll = formatPhoneNumber(strFullTel);
				sendMessage("DetailTel_setText", strTelAll);
			}

			// Detail + Time
			String DetailDetail = "";
			if (poi.getIntroduce() != null) {
				DetailDetail = poi.getIntroduce();

				// Intros of 200 or more characters are cut to the first 200 and end with a
				// newline; a 250-character intro becomes 200 characters plus "\n", and one of
				// exactly 200 still gets the newline.
				if (DetailDetail.length() >= 200) {
					DetailDetail = DetailDetail.substring(0, 200) + "\n";
				}

				// Opening hours are appended only when the intro is non-null and both times are
				// non-empty, giving the weekday label followed by " : 09:00 ~ 18:00" for those two
				// values.
				if (poi.getTimeopen().length() > 0 && poi.getTimeclose().length() > 0) {
					String time = mContext.getResources().getString(R.string.weekday) + " : ";
					time += poi.getTimeopen();
					time += " ~ " + poi.getTimeclose();
					DetailDetail += time;
				}
			}

			sendMessage("DetailTime_setText", DetailDetail);

			// Posting + Posting Top
			String PostDetail = mContext.getResources().getString(R.string.review) + " (";
			// Title is the review label with the count in brackets, for example " (3)" for three
			// reviews.
			PostDetail += poi.getReviewCount() + ")";

			sendMessage("DetailPostingTitle_setText", PostDetail);
			sendMessage("DetailPostingReviewer_setText", poi.getReviewerID());
			sendMessage("DetailPostingReview1_setText", poi.getReviewContents() + "");

			// Star Count
			int star = poi.getReviewerStar();
			Util.DevLog("Start Count = " + star);
			// Sent as a string because the Handler parses it back with Integer.valueOf.
			sendMessage("DetailPostingStar_img", star + "");

			// Icon
			sendMessage("DetailPostingIcon_img", Boolean.valueOf(true));

			// Event Text setVisible
			if (poi.getEventData() != null) {
				// The event flag is sent only for a non-null, non-empty event list.
				if (poi.getEventData().size() > 0)
					sendMessage("yellow_eventTV", Boolean.valueOf(true));
			}

        } catch(Exception e) {
            // Any failure after the load stops the remaining messages but still lets the worker
            // run initListener.
            Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
        }
        
	}

	/**
	 * Returns "" for null or empty input; otherwise copies the number into the shared buffer, lets
	 * PhoneNumberUtils format it in place for the cached type, and returns the result, which stays
	 * as given when the locale has no known format.
	 */
	private String formatPhoneNumber(String phoneNumber) {
		String textAsPhoneNumOrNull;
		if (TextUtils.isEmpty(phoneNumber)) {
			textAsPhoneNumOrNull = "";
		} else {
			if (sFormattingType == FORMATTING_TYPE_INVALID) {
				sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
			}

			sEditable.clear();
			sEditable.append(phoneNumber);
			PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
			textAsPhoneNumOrNull = sEditable.toString();
		}
		return textAsPhoneNumOrNull;
	}

    // Error report menu: shows the error report popup
    public MenuItem onOptionsItemSelected(MenuItem item) {
        
            // Id 0 is the single item added by onPrepareOptionsMenu; it opens the popup built in
            // initView, 23 by 125 dp from the top-left of frame_yellow_item, so initView must have
            // reached the popup setup first.
            switch (item.getItemId()) {
            case 0:
                
                float density = mContext.getResources().getDisplayMetrics().density;
                m_popErrorReport.showAtLocation((View) mContext.findViewById(R.id.frame_yellow_item), Gravity.NO_GRAVITY, (int) (23 * density), (int) (125 * density));
            
            }
            return item;
            
        
    }
    
    
    /**
     * Non-cancelable notice whose only button just closes it.
     */
    private void Dial() {
        AlertDialog.Builder alt_bld =  new AlertDialog.Builder(mContext);
        alt_bld.setMessage(mContext.getResources().getString(R.string.send_done))
               .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener()
                {
                   
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                });
                AlertDialog alert = alt_bld.create();
                alert.show();
    }

    // Error report menu entry
    public Menu onPrepareOptionsMenu(Menu menu) {

        Resources r = mContext.getResources();

        // Clearing first means each prepare leaves exactly one item with id 0 instead of adding a
        // duplicate.
        menu.clear();

        SharedPreferences prefs = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
        prefs.getInt("theme", 0);

        menu.add(0, 0, 0, mContext.getResources().getString(R.string.error_report)).setIcon(r.getDrawable(R.drawable.sel_error));

        return menu;
    }

    /**
     * Hands the activity back to the search screen by rerunning its onCreate and onResume, which
     * replace the content view.
     */
    public void onBackPressed() {
        YellowMain_Activity.yellowSearch.onCreate(mContext);
        YellowMain_Activity.yellowSearch.onResume();
    }

    /**
     * Attaches click handlers to the buttons in the yellow_item layout set by onResume; it runs on
     * the worker right after initView.
     */
    private void initListener() {

        try {



            ImageView btn = (ImageView) mContext.findViewById(R.id.yellow_call);

            btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Numbers Util classifies as international go through its own call path;
                    // others are dialled at once with ACTION_CALL.
                    if (Util.isInternationalCall(DetailTel.getText().toString())) {
                        Util.internationalCall(mContext, DetailTel.getText().toString());
                    } else {
                        
                        mContext.startActivity(new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + DetailTel.getText().toString())));
    
                        SharedPreferences prefs = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
                        // The "maintain" preference defaults to true; only when it is false does
                        // the host activity finish after starting the call.
                        boolean bMaintain = prefs.getBoolean("maintain", true);
                        if (!bMaintain) {
                            mContext.finish();
                        }
                    }
                }

            });

            Button postingMore_btn = (Button) mContext.findViewById(R.id.postingMore_btn);

            postingMore_btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Acts only when poi is loaded and belongs to the key this screen shows, so a
                    // stale place from another key is never passed on.
                    if (poi == null || !strPOI.equals(beforeText)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, YellowPosting_Activity.class);
                    intent.putExtra("strPOI", strPOI);
                    intent.putExtra("getName", poi.getName());
                    intent.putExtra("getReviewCount", poi.getReviewCount());
                    mContext.startActivity(intent);

                }
            });

            Button reg_add_address = (Button) mContext.findViewById(R.id.reg_add_address);

            reg_add_address.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if (poi == null || !strPOI.equals(beforeText)) {
                        return;
                    }
                    try {
                        // Opens the contact insert screen with the place's phone and name
                        // prefilled through the "phone" and "name" extras.
                        Intent newIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                        newIntent.putExtra("phone", poi.getStrTEL());
                        newIntent.putExtra("name", poi.getName());
                        mContext.startActivity(newIntent);
                    } catch (Exception e) {
                        Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
                    }
                }
            });


			Button reg_favoriteBtn = (Button) mContext.findViewById(R.id.reg_favoriteBtn);

			reg_favoriteBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Does nothing until this place's POI has been loaded.
					if (poi != null && strPOI.equals(beforeText)) {

						Intent intent = new Intent(mContext, YellowFavorite_Activity.class);
						intent.putExtra("Name", poi.getName());
						intent.putExtra("Call", poi.getStrTEL());
						intent.putExtra("Address", sendAddress);
						intent.putExtra("Memo", "");
						mContext.startActivity(intent);

					}

				}
			});

			Button tmapBtn = (Button) mContext.findViewById(R.id.tmapBtn);

			tmapBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Unlike the other buttons this checks only that poi is set, not that it
					// matches the current key.
					if (poi == null) {
						return;
					}
					SharedPreferenceManager spm = new SharedPreferenceManager(mContext);

					String strTmap = spm.loadTmapInfoKey();
					// Until the stored key reads "true" the first tap shows the charge notice;
					// after that, missing or empty coordinates show a notice, otherwise the map
					// app is launched.
					if (!strTmap.equals("true"))
						tMapdialog();

					else if (poi.getX() == null || poi.getX().equals("") || poi.getY() == null || poi.getY().equals("")) {
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage(mContext.getResources().getString(R.string.cannot_find_load_info)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
						AlertDialog alert = alt_bld.create();
						alert.setTitle(mContext.getResources().getString(R.string.notice));
						alert.show();
					} else
						showAppInfo(mContext);

				}

			});

		} catch (Exception e) {
			// An exception while finding or wiring a button stops the remaining listeners from
			// being attached.
			Util.Exception(e, getClass().getName());
		}

    }
    
    // Launches the installed T map version (Tmap3 or Tmap folder) with the POI's position
    public void showAppInfo(Context context) {
                File tMap2dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap");
                File tMap3dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap3");

                Intent actIntent;
                if (tMap3dir.isDirectory()) {
                    List<ResolveInfo> mApps;
                    int nCount;
                    Boolean State = false;

                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);

                    nCount = mApps.size();

                    new ActivityInfo();
                    for (int i = 0; i < nCount; i++) {
                        // Compares only the activity class name and stops at the first match.
                        if (mApps.get(i).activityInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity")) {
                            State = true;
                            break;
                        }
                    }

                    if (!State) {
                        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                        alt_bld.setMessage(mContext.getResources().getString(R.string.not_installed_tmap)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton(mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alert = alt_bld.create();
                        alert.setTitle(mContext.getResources().getString(R.string.notice));
                        alert.show();
                        return;
                    }

                    else {
                        // Passes coordinates and name as one comma-separated string in the "TMAP"
                        // extra.
                        String sendString = "A1," + poi.getX() + "," + poi.getY() + "," + poi.getName();
                        actIntent = new Intent(Intent.ACTION_MAIN);
                        actIntent.setClassName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.IntroActivity");
                        actIntent.putExtra("TMAP", sendString);
                        mContext.startActivity(actIntent);

                    }
                }

                else if (tMap2dir.isDirectory()) {
                    Boolean State = false;
                    List<ResolveInfo> mApps;
                    int nCount;
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);

                    nCount = mApps.size();

                    new ActivityInfo();
                    for (int i = 0; i < nCount; i++) {
                        if (mApps.get(i).activityInfo.name.equals("com.skt.skaf.l001mtm091.l001mtm091")) {
                            State = true;
                            break;
                        }
                    }

                    if (!State) {
                        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                        alt_bld.setMessage(mContext.getResources().getString(R.string.not_installed_tmap)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton(mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alert = alt_bld.create();
                        alert.setTitle(mContext.getResources().getString(R.string.notice));
                        alert.show();
                        return;
                    }

                    else {
                        ComponentName compName = new ComponentName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.l001mtm091");
                        actIntent = new Intent(Intent.ACTION_MAIN);
                        actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        actIntent.setComponent(compName);

                        // This path prefixes each coordinate with "+" and sends the string as
                        // EUC-KR bytes, falling back to the platform default charset if that
                        // encoding is unsupported.
                        String sendString = "A1,+" + poi.getX() + ",+" + poi.getY() + "," + poi.getName();

                        Util.DevLog("sendString = " + sendString);
                        try {

                            actIntent.putExtra("com.skt.skaf.COL.URI", sendString.getBytes("EUC-KR"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            actIntent.putExtra("com.skt.skaf.COL.URI", sendString.getBytes());
                        }
                        actIntent.putExtra("com.skt.skaf.COL.REQUESTER", "com.fenvario.SmartDial.DialtactsActivity");
                        // NEW_TASK starts the map app in its own task.
                        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(actIntent);
                    }
                }
                else {
                    // Neither folder exists, so only a notice is shown and nothing is launched.
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
                    alt_bld.setMessage(mContext.getResources().getString(R.string.tmap_update)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = alt_bld.create();
                    alert.setTitle(mContext.getResources().getString(R.string.notice));
                    alert.show();
                }


    }

    /**
     * Saying yes stores "true" so later taps skip this notice, then goes straight to showAppInfo
     * without the coordinate check the map button makes on later taps; saying no does nothing.
     */
    private void tMapdialog() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        alt_bld.setMessage(mContext.getResources().getString(R.string.tmap_charge_info)).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SharedPreferenceManager pref = new SharedPreferenceManager(mContext);
                pref.saveTmapInfoKey("true");
                showAppInfo(mContext);
            }
        }).setNegativeButton(mContext.getResources().getString(R.string.is_no), new DialogInterface.OnClickListener() {

           public void onClick(DialogInterface dialog, int id) {

           }
        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(mContext.getResources().getString(R.string.notice));
        alert.show();
    }
}
