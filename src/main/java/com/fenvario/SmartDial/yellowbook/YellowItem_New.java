/*
 * Runs the detail screen for one place inside a host Activity that forwards its lifecycle, menu
 * and back-key calls here. onCreate builds three option rows and loads a web page for the place
 * id. onResume fetches the place details through OSG into the static poi field, and initView turns
 * those details into keyed messages posted on mHandler. The option rows read poi to add a contact,
 * open the favorite editor, or start an external navigation app with the place's coordinates.
 * initView also builds an error-report popup that the options menu shows, and the WebView client
 * handles tel: links and a loading spinner.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.OSGRet;
import com.fenvario.SmartDial.POI;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPreferenceManager;
import com.fenvario.SmartDial.widget.DialWidgetData;
import com.fenvario.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class YellowItem_New implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; it is set to null whenever a detail fetch fails,
	 * and the option handlers read whatever the last fetch left here.
	 */
	public static POI poi;

	/**
	 * Static scratch buffer reused by formatPhoneNumber; each call clears it before appending, so
	 * no text carries over between numbers.
	 */
	private static final SpannableStringBuilder sEditable = new SpannableStringBuilder();
	private static final int FORMATTING_TYPE_INVALID = -1;
	/**
	 * Stays at the -1 sentinel until the first formatting call, which caches the format type for
	 * the default locale here for all later calls.
	 */
	private static int sFormattingType = FORMATTING_TYPE_INVALID;

	private ImageView addAddressIcon;
	private ImageView addFavoriteIcon;

	private int tempPinky;
	private String sendAddress = "";
	private Activity mContext = null;
	private WebView wv;
	private ProgressDialog dialog;
	private int webPage = 0;
	private OSG osg;
	private String strPOI;

	private ResourceFactory rFactory;

	/**
	 * Id of the last place whose details were fetched; comparing strPOI against it stops a second
	 * poi_detail request for the same id.
	 */
	private String beforeText = "";
	private PopupWindow m_popErrorReport;
	private DialogInterface dlgOut;

	private ProgressDialog errorReportPopup;
	/**
	 * Every sendMessage call posts here; initView's popup Yes handler swaps in a new Handler
	 * before scheduling its delayed dismissal.
	 */
	private Handler mHandler = new Handler();

	public void onCreate(Activity superActivity, String strPOI) {
		mContext = superActivity;
		this.strPOI = strPOI;

		// Tells the main activity that the detail scene is active, so its own navigation logic can
		// treat this screen as the detail view.
		YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.Detail;

		mContext.setContentView(R.layout.yellow_item_new);

		rFactory = ResourceFactory.getInstance(mContext);

		LinearLayout lay_add_person = (LinearLayout)mContext.findViewById(R.id.lay_add_person);
		lay_add_person.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		addAddressIcon = (ImageView)lay_add_person.findViewById(R.id.img_icon);
		TextView addPersonText = (TextView)lay_add_person.findViewById(R.id.tv_text);
		addAddressIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_address"));
		addPersonText.setText(R.string.add_address);

		LinearLayout lay_add_favorite = (LinearLayout)mContext.findViewById(R.id.lay_add_favorite);
		lay_add_favorite.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		addFavoriteIcon = (ImageView)lay_add_favorite.findViewById(R.id.img_icon);
		TextView addFavoriteText = (TextView)lay_add_favorite.findViewById(R.id.tv_text);
		addFavoriteIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_favorite"));
		addFavoriteText.setText(R.string.add_favorite);


		LinearLayout lay_tmap_start = (LinearLayout)mContext.findViewById(R.id.lay_tmap_start);
		lay_tmap_start.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		ImageView addTmapIcon = (ImageView)lay_tmap_start.findViewById(R.id.img_icon);
		TextView addTmapText = (TextView)lay_tmap_start.findViewById(R.id.tv_text);
		addTmapIcon.setImageDrawable(rFactory.getDrawable("icon_option_add_tmap"));
		addTmapText.setText(R.string.tmap_load);

		lay_add_person.setOnClickListener(this);
		lay_add_favorite.setOnClickListener(this);
		lay_tmap_start.setOnClickListener(this);

		// All three rows share one touch listener that mirrors the press state onto the row's
		// icon.
		lay_add_person.setOnTouchListener(optionButtonEffect);
		lay_add_favorite.setOnTouchListener(optionButtonEffect);
		lay_tmap_start.setOnTouchListener(optionButtonEffect);

		// The WebView is only set up when an id is given; onBackPressed reads wv, which is
		// assigned only inside setWeb.
		if (strPOI != null) {
			setWeb(strPOI);
		}

	}

	private View.OnTouchListener optionButtonEffect = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView icon = (ImageView)v.findViewById(R.id.img_icon);
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					icon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					icon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if(v.isPressed()) {
						icon.setSelected(true);
					} else {
						icon.setSelected(false);
					}
					break;
			}
			// Returning false leaves the event unconsumed, so the row's normal press handling and
			// onClick still run.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.lay_add_person :
				try {
					// Opens the system insert-contact screen prefilled with the place's phone
					// number and name; a null poi throws here and is caught below.
					Intent newIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
					newIntent.putExtra(ContactsContract.Intents.Insert.PHONE, poi.getStrTEL());
					newIntent.putExtra(ContactsContract.Intents.Insert.NAME, poi.getName());
					mContext.startActivity(newIntent);
				} catch (Exception e) {
					Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
				}
				break;
			case R.id.lay_add_favorite :
				if (poi != null) {
					Intent intent = new Intent(mContext, YellowFavorite_Activity.class);
					intent.putExtra("Name", poi.getName());
					intent.putExtra("Call", poi.getStrTEL());
					intent.putExtra("Address", poi.getStrAddress());
					intent.putExtra("Memo", "");
					intent.putExtra("Poi", strPOI);
					mContext.startActivity(intent);
				}
				break;
			case R.id.lay_tmap_start :
				if (poi == null) {
					break;
				}
				SharedPreferenceManager spm = new SharedPreferenceManager(mContext);
				// The stored flag is the string "true" only after the user has accepted the notice
				// in tMapdialog; any other value shows that notice first.
				if (!spm.loadTmapInfoKey().equals("true")) {
					tMapdialog();
				} else {
					// Navigation needs both coordinates, so a null or empty X or Y shows a fixed
					// alert instead of launching anything.
					if (poi.getX() == null || poi.getX().equals("") || poi.getY() == null || poi.getY().equals("")) {
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
						alt_bld.setMessage("해당 정보는 위치 값이 존재하지 않아 길안내가 불가능합니다.").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
						AlertDialog alert = alt_bld.create();
						alert.setTitle("알림");
						alert.show();
					} else {
						showAppInfo(mContext);
					}
				}
				break;
		}
	}

	public void onDestroy() {
	}

	public void onResume() {
		// When the widget search flag is set, control goes back to the search screen and no detail
		// fetch happens.
		if (DialWidgetData.WIDGET_SEARCH) {
			YellowMain_Activity.yellowSearch.onCreate(mContext);
			YellowMain_Activity.yellowSearch.onResume();
		} else {
			YellowMain_Activity.sceneMode = YellowMain_Activity.SceneMode.Detail;
			// initView fetches and sets beforeText before the block below runs, so the second
			// fetch there is skipped unless initView returned early on a failed fetch.
			initView();
			initListener();

			try {
				TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String phoneNumber = telephony.getLine1Number();
				osg = new OSG(phoneNumber);
				// A null strPOI throws here, and the empty catch below absorbs it, leaving poi as
				// it was.
				if (!strPOI.equals(beforeText)) {
					OSGRet ret = osg.poi_detail(strPOI);
					if (ret == null) {
						poi = null;
						sendMessage("OSGRetNull", true);
						return;
					} else if (!ret.success) {
						poi = null;
						sendMessage("errorMSG_1", true);
						return;
					} else {
						poi = osg.getPoi();
					}
				}
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Packs one key/value pair into the message Bundle; the key names which screen field the value
	 * is for.
	 */
	private void sendMessage(String key, String value) {
		Message msg = mHandler.obtainMessage();
		Bundle extras = new Bundle();
		extras.putString(key, value);
		msg.setData(extras);
		mHandler.sendMessage(msg);
	}

	private void sendMessage(String key, Boolean value) {
		Message msg = mHandler.obtainMessage();
		Bundle extras = new Bundle();
		extras.putBoolean(key, true);
		msg.setData(extras);
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds the error-report popup, fetches the place if the id changed, then posts one message
	 * per detail field; any exception in these steps is logged by the outer catch.
	 */
	private void initView() {
		try {
			mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			View v = View.inflate(mContext, R.layout.popup_errorreport, null);

			v.findViewById(R.id.popup_yes).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					CheckBox chk1 = (CheckBox) v.findViewById(R.id.popup_chk_addr);
					CheckBox chk2 = (CheckBox) v.findViewById(R.id.popup_chk_tel);
					CheckBox chk3 = (CheckBox) v.findViewById(R.id.popup_chk_detail);

					// Nothing happens unless at least one of the address, phone or detail boxes is
					// checked.
					if (chk1.isChecked() || chk2.isChecked() || chk3.isChecked()) {
						errorReportPopup = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.error_commit), true, true);

						mHandler = new Handler();
						// After 2000 ms the progress dialog and the popup are dismissed and Dial
						// shows the send-done confirmation.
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
				public void onClick(View arg0) {
					m_popErrorReport.dismiss();
				}
			});

			float density = mContext.getResources().getDisplayMetrics().density;

			// Size is given in dp and scaled by screen density; at density 2.0 the popup is 546 by
			// 568 pixels.
			m_popErrorReport = new PopupWindow(v, (int) (273 * density), (int) (284 * density), true);

			Util.DevLog("strPOI = " + strPOI);

			try {
				String phoneNumber = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
				osg = new OSG(phoneNumber);
				if (!strPOI.equals(beforeText)) {
					OSGRet ret = osg.poi_detail(strPOI);
					if (ret == null) {
						poi = null;
						sendMessage("OSGRetNull", true);
						return;
					} else if (!ret.success) {
						poi = null;
						sendMessage("errorMSG_1", true);
						return;
					} else {
						poi = osg.getPoi();
					}
				}
			} catch (NullPointerException e) {
			}

			// Only reached when the fetch succeeded or was skipped, so a failed fetch leaves
			// beforeText unchanged and the next call retries.
			beforeText = strPOI;

			// If poi is still null here (for example, a null strPOI whose exception was absorbed
			// above), this throws and the outer catch logs it, so no field messages are sent.
			if (poi.getName() != null) {
				sendMessage("DetailName_setText", poi.getName());
			}

			sendMessage("DetailFrontIcon", true);

			String strFullAddr = poi.getStrAddress();
			String strAddr1 = poi.getAddr1();
			String strAddr2 = poi.getAddr2();

			if (strAddr1.equals("") && strAddr1.equals("")) {
				sendAddress = strFullAddr;
			} else {
				sendAddress = strFullAddr;
			}

			if ((strAddr1 != null) && (strAddr1.length() > 0)) {
				strAddr1 = poi.getAddr1();
			}

			if ((strAddr2 != null) && (strAddr2.length() > 0)) {
				strAddr2 = poi.getAddr2();
			}

			sendMessage("DetailAddress_setText", strFullAddr);

			if (strAddr1.equals("") && strAddr1.equals("")) {
				sendMessage("DetailAddress_setText2", strAddr1 + strAddr2);
			} else {
				sendMessage("DetailAddress_setText2", strAddr1 + "-" + strAddr2);
			}

			String strFullTel = poi.getStrTEL();
			// An empty or null number becomes "" rather than being passed to the formatter.
			String strTelAll = formatPhoneNumber(strFullTel);
			sendMessage("DetailTel_setText", strTelAll);

			String DetailDetail = "";

			// With no introduction, the detail text stays empty and the opening hours are not
			// added either.
			if (poi.getIntroduce() != null) {
				DetailDetail = poi.getIntroduce();

				// Long introductions are cut to their first 200 characters plus a newline; a
				// 250-character text keeps characters 0 to 199.
				if (DetailDetail.length() >= 200) {
					DetailDetail = DetailDetail.substring(0, 200) + "\n";
				}
				// Hours are appended only when both open and close times are non-empty, as the
				// weekday label then " : 09:00 ~ 18:00".
				if (poi.getTimeopen().length() > 0 && poi.getTimeclose().length() > 0) {
					String time = "";
					time = mContext.getResources().getString(R.string.weekday) + " : ";
					time += poi.getTimeopen();
					time += " ~ " + poi.getTimeclose();
					DetailDetail += time;
				}
			}

			sendMessage("DetailTime_setText", DetailDetail);

			String PostDetail = "";
			PostDetail = mContext.getResources().getString(R.string.review) + " (";
			// The review count is appended in parentheses after the localized review label, for
			// example "Review (3)".
			PostDetail += poi.getReviewCount() + ")";

			sendMessage("DetailPostingTitle_setText", PostDetail);
			sendMessage("DetailPostingReviewer_setText", poi.getReviewerID());

			sendMessage("DetailPostingReview1_setText", "" + poi.getReviewContents());

			// The star count is sent as a string, so a value of 4 posts "4".
			int star = poi.getReviewerStar();

			Util.DevLog("Start Count = " + star);

			sendMessage("DetailPostingStar_img", "" + star);

			sendMessage("DetailPostingIcon_img", true);

			if (poi.getEventData() != null) {
				if (poi.getEventData().size() > 0) {
					sendMessage("yellow_eventTV", true);
				}
			}

		} catch (Exception e) {
			Util.Exception(e, "com.fenvario.SmartDial.yellowbook.YellowItem");
		}
	}

	/**
	 * Formats a phone number for display with the locale's formatting rules, using the shared
	 * static buffer.
	 */
	private String formatPhoneNumber(String unformattedNumber) {
		if (TextUtils.isEmpty(unformattedNumber)) {
			return "";
		}
		// The format type is looked up only once, so a later change of the default locale does not
		// change the formatting.
		if (sFormattingType == FORMATTING_TYPE_INVALID) {
			sFormattingType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
		}
		sEditable.clear();
		sEditable.append(unformattedNumber);

		PhoneNumberUtils.formatNumber(sEditable, sFormattingType);
		return sEditable.toString();
	}

	public MenuItem onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0 : // E_Report Menu
				float density = mContext.getResources().getDisplayMetrics().density;
				// Id 0 is the only item onPrepareOptionsMenu adds; the popup is placed 23 dp from
				// the left and 125 dp from the top of the frame, scaled by density.
				m_popErrorReport.showAtLocation((View) mContext.findViewById(R.id.frame_yellow_item), 0, (int) (23 * density), (int) (125 * density));
				break;
		}
		return item;
	}

	/**
	 * Shows the non-cancelable send-done notice; its only button just closes it.
	 */
	private void Dial() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage(R.string.send_done).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				return;
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	/** OptionMenu 를 생성하는 메소드 */
	public Menu onPrepareOptionsMenu(Menu menu) {
		Resources r = mContext.getResources();
		// The menu is cleared first so preparing it again does not add a duplicate item.
		menu.clear();

		menu.add(0, 0, 0, R.string.error_report).setIcon(r.getDrawable(R.drawable.sel_error));
		return menu;
	}

	private void initListener() {
	}

	/**
	 * Picks a launch path by checking which navigation data folder exists on external storage,
	 * looking for the newer "Tmap3" layout before "Tmap".
	 */
	public void showAppInfo(Context context) {
		File tMap2dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap");
		File tMap3dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Tmap3");

		if (tMap3dir.isDirectory()) {
			Boolean State = false;
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> mApps = packageManager.queryIntentActivities(mainIntent, 0);
			int nCount = mApps.size();
			ActivityInfo actInfo = new ActivityInfo();
			// Scans every launcher activity for the expected class name; if none matches, the user
			// is offered the download web page instead.
			for (int i = 0; i < nCount; i++) {
				actInfo = mApps.get(i).activityInfo;
				if (actInfo.name.equals("com.skt.skaf.l001mtm091.IntroActivity")) {
					State = true;
					break;
				}
			}
			if (!State) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				alt_bld.setMessage(R.string.not_installed_tmap).setCancelable(false).setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
								mContext.startActivity(intent);
							}
						}).setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								return;
							}
						});
				AlertDialog alert = alt_bld.create();
				alert.setTitle(R.string.notice);
				alert.show();
			} else {
				// Coordinates and name are joined after an "A1" tag, so X "127.0", Y "37.5" and
				// name "Cafe" give "A1,127.0,37.5,Cafe".
				String sendString = "A1," + poi.getX() + "," + poi.getY() + "," + poi.getName();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.IntroActivity");
				intent.putExtra("TMAP", sendString);
				intent.putExtra("EXTRA_TMAP", sendString);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// setFlags replaces the earlier call, so the launch uses new-task, single-top and
				// clear-top together.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		} else {
			// The older folder layout uses a different entry class and a different payload format.
			if (tMap2dir.isDirectory()) {
				Boolean State = false;
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager packageManager = context.getPackageManager();
				List<ResolveInfo> mApps = packageManager.queryIntentActivities(mainIntent, 0);
				int nCount = mApps.size();
				ActivityInfo actInfo = new ActivityInfo();
				for (int i = 0; i < nCount; i++) {
					actInfo = mApps.get(i).activityInfo;
					if (actInfo.name.equals("com.skt.skaf.l001mtm091.l001mtm091")) {
						State = true;
						break;
					}
				}
				if (!State) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
					alt_bld.setMessage(R.string.not_installed_tmap).setCancelable(false).setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tmap.co.kr"));
							mContext.startActivity(intent);
						}
					}).setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							return;
						}
					});
					AlertDialog alert = alt_bld.create();
					alert.setTitle(R.string.notice);
					alert.show();
				} else {
					ComponentName compName = new ComponentName("com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm091.l001mtm091");
					Intent actIntent = new Intent(Intent.ACTION_MAIN);
					actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					actIntent.setComponent(compName);

					// This path puts "+" before each coordinate, giving "A1,+127.0,+37.5,Cafe" for
					// the same input.
					String sendString = "A1,+" + poi.getX() + ",+" + poi.getY() + "," + poi.getName();
					Util.DevLog("sendString = " + sendString);

					// The payload is sent as EUC-KR bytes; if that charset is unsupported, the
					// platform default encoding is used instead.
					try {
						actIntent.putExtra("com.skt.skaf.COL.URI", sendString.getBytes("EUC-KR"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						actIntent.putExtra("com.skt.skaf.COL.URI", sendString.getBytes());
					}
					actIntent.putExtra("com.skt.skaf.COL.REQUESTER", "com.fenvario.SmartDial.DialtactsActivity");
					actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(actIntent);
				}
			} else {
				// Neither folder exists, so only a notice is shown and no app is launched.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
				alt_bld.setMessage(R.string.tmap_update).setCancelable(false).setPositiveButton(R.string.is_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						return;
					}
				});
				AlertDialog alert = alt_bld.create();
				alert.setTitle(R.string.notice);
				alert.show();
			}
		}
	}

	/**
	 * Shows the usage-charge notice that gates navigation launches.
	 */
	private void tMapdialog() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage(R.string.tmap_charge_info).setCancelable(false).setPositiveButton(R.string.is_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SharedPreferenceManager spm = new SharedPreferenceManager(mContext);
						// Saving the flag lets later taps skip this notice, and the launch then
						// starts right away.
						spm.saveTmapInfoKey("true");
						showAppInfo(mContext);
					}
				}).setNegativeButton(R.string.is_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						return;
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.notice);
		alert.show();
	}

	protected Dialog onCreateDialog(int id) {
		return null;
	}

	public void onBackPressed() {
		// Goes back in web history first; with no history left, it returns to the search screen.
		// If setWeb never ran, wv is null and this throws.
		if (wv.canGoBack()) {
			wv.goBack();// 网页返回

		} else {
			YellowMain_Activity.yellowSearch.onCreate(mContext);
			YellowMain_Activity.yellowSearch.onResume();
		}
	}

	private void setWeb(String strPOI) {
		// The progress dialog is created once and reused, so repeated setWeb calls reconfigure the
		// same spinner.
		if (dialog == null) {
			dialog = new ProgressDialog(mContext);
		}

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("");
		dialog.setMessage(mContext.getResources().getString(R.string.loading_detail_info));
		dialog.setProgress(0);
		dialog.setMax(100);

		wv = (WebView) mContext.findViewById(R.id.localPost);
		wv.requestFocus();
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new YellowWebViewClient());
		// Page JavaScript alerts become native dialogs that cannot be cancelled; OK confirms the
		// result so the page script continues.
		wv.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(mContext).setTitle("AlertDialog").setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
				    }
				}).setCancelable(false).create().show();

				return true;
			}
		});

		Log.e("", "상호검색 strPOI = " + strPOI);
		// The place id goes into the poiid query parameter as is, with no encoding.
		wv.loadUrl("http://poi.example/index.html?poiid=" + strPOI + "&req=sd");
	}

	private class YellowWebViewClient extends WebViewClient {
		@SuppressWarnings("deprecation")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// False lets the WebView load the URL itself; only tel: links are taken over.
			boolean ret = false;

			Uri uri = Uri.parse(url);
			// tel: links open the dialer with the number instead of navigating the page.
			if ("tel".equalsIgnoreCase(uri.getScheme())) {
				mContext.startActivity(new Intent(Intent.ACTION_DIAL, uri));
				SharedPreferences pref1 = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
				// The "maintain" preference defaults to true; only an explicit false closes the
				// activity after the dialer opens.
				if (!pref1.getBoolean("maintain", true))
					mContext.finish();
				ret = true;
			}

			return ret;
		}

		@SuppressWarnings("deprecation")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Redirects and sub-frames can start several pages; the showing check stops the
			// spinner from being shown twice.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A load error closes the spinner so it does not stay on screen after a failed page.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}

		public void onPageFinished(WebView view, String url) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}

		public void onLoadResource(WebView view, String url) {
		}
	}
}
