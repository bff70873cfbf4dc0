/*
 * Runs the favorites screen inside a host Activity, with two tabs: a grid of numbered speed-dial
 * slots and a list of saved shop favorites. This class is not an Activity itself. onCreate takes
 * the host Activity, sets its content view and binds the views, and the other public lifecycle,
 * back-key and menu methods act on that host. onResume must follow onCreate: it reopens the shared
 * DBManager and cursors through setResume and builds the adapter for the current tab. Both
 * adapters and the menu read those shared cursors, and allDbClose closes them on pause, on destroy
 * and before each reload. The chosen tab is stored in the favorite_tab preferences, and it is also
 * kept in prevTab whenever another screen is opened from here.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.phone.PhoneCallLog;
import com.fenvario.SmartDial.phone.PhoneMain_Activity;
import com.fenvario.SmartDial.util.DBManager;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FavoriteMain_List_Grid_Ver {

	private Activity mContext;
	/**
	 * A second cursor from the same selectDataCursor query as yellowCursor, opened by
	 * FavoriteAdapter and read at the same positions to get each row's image file name.
	 */
	private Cursor imgCursor;
	private Cursor yellowCursor;
	private Cursor shortDialCursor;
	private Cursor[] shortDialDetailCursor;
	private DBManager dbManager;
	private ListView mListView;
	private GridView mGridView;
	private LinearLayout lay_short_dial;
	private LinearLayout lay_short_shop;
	private TextView tv_short_dial;
	private TextView tv_short_dial_count;
	private TextView tv_short_shop;
	private TextView tv_short_shop_count;
	private FavoriteAdapter fadapter;
	private ShortDialAdapter shortDialAdapter;
	private String tag = "FavoriteMain_List_Grid_Ver";
	/**
	 * Zero-based grid position of each speed-dial row, in cursor order; shortDialIndex rebuilds it
	 * on every setResume.
	 */
	private int[] arrIndex1;
	/**
	 * First visible row of the shop list, restored by setInitYellow. It is only updated while
	 * setScrollPos is true, which onPause clears so scroll events during teardown leave it alone.
	 */
	private int scrollPos = 0;
	private Boolean setScrollPos = false;
	/**
	 * The current tab: TAB_LEFT (1) is speed dial and TAB_RIGHT (2) is shop favorites.
	 * onPrepareOptionsMenu and onOptionsItemSelected branch on it.
	 */
	private int tabIndex = 1;

	private LinearLayout BG;
	public LinearLayout lay_title;
	public Button btn_title_left;
	public Button btn_title_right;
	public LinearLayout lay_title2;
	/**
	 * Set only by setDelMode and cleared by setAddMode; onBackPressed checks it after isDelIcon.
	 */
	private boolean isDelMode = false;
	private ShortDialUnit shortDialUnit;
	private List<ShortDialUnit> listShortDialUnit;
	/**
	 * Contact data per speed-dial row, indexed by cursor position like arrIndex1; its 100 entries
	 * cover rows 0 to 99.
	 */
	private Speeddata[] array = new Speeddata[100];
	/**
	 * Stays -1 until a detail, add, delete or dial action runs from this screen. After that,
	 * setResume prefers it over the stored tab_index, so returning lands on the same tab.
	 */
	private int prevTab = -1;
	private int index = 0;
	/**
	 * The number of grid cells. setResume resets it to 12 and setShortDialList may enlarge it.
	 */
	private int shortDialCount = 12;
	/**
	 * When true, each grid cell shows its delete button instead of the add button. The menu turns
	 * it on; back or a finished delete turns it off.
	 */
	private boolean isDelIcon = false;

	private ResourceFactory rFactory;
	private ScrollView scroll;
	private LinearLayout grid_lay;

	private final int TAB_LEFT = 1;
	private final int TAB_RIGHT = 2;

	/**
	 * Binds the title bar, both tab headers and both content views, and styles them from
	 * ResourceFactory keys. No data is loaded here, so no adapter exists until onResume runs.
	 */
	public void onCreate(Activity activity) {

		mContext = activity;
		mContext.setContentView(R.layout.main_favorites_grid);

		rFactory = ResourceFactory.getInstance(mContext);

		BG = (LinearLayout) mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);

		lay_title = (LinearLayout) mContext.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		lay_title2 = (LinearLayout) mContext.findViewById(R.id.lay_title2);
		TextView tv_title = (TextView) mContext.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));

		btn_title_left = (Button) mContext.findViewById(R.id.btn_title_left);
		btn_title_left.setBackgroundDrawable(rFactory.getDrawable("icon_change_global"));
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		btn_title_right = (Button) mContext.findViewById(R.id.btn_title_right);
		btn_title_right.setBackgroundDrawable(rFactory.getDrawable("icon_change_favorite"));
		btn_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		lay_short_dial = (LinearLayout) mContext.findViewById(R.id.lay_short_dial);
		lay_short_dial.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab"));
		lay_short_shop = (LinearLayout) mContext.findViewById(R.id.lay_short_shop);
		lay_short_shop.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab"));
		tv_short_dial = (TextView) mContext.findViewById(R.id.tv_short_dial);
		// If the favorite_tab_text_color lookup throws, the title color is used instead; the shop
		// tab label and its count use the same fallback.
		try {
			tv_short_dial.setTextColor(rFactory.getResourceColor("favorite_tab_text_color"));
		} catch (Exception e) {
			tv_short_dial.setTextColor(rFactory.getResourceColor("title_color"));
		}
		tv_short_dial_count = (TextView) mContext.findViewById(R.id.tv_short_dial_count);
		tv_short_dial_count.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab_count"));
		tv_short_dial_count.setTextColor(rFactory.getResourceColor("title_color"));

		tv_short_shop = (TextView) mContext.findViewById(R.id.tv_short_shop);
		try {
			tv_short_shop.setTextColor(rFactory.getResourceColor("favorite_tab_text_color"));
		} catch (Exception e) {
			tv_short_shop.setTextColor(rFactory.getResourceColor("title_color"));
		}
		tv_short_shop_count = (TextView) mContext.findViewById(R.id.tv_short_shop_count);
		tv_short_shop_count.setBackgroundDrawable(rFactory.getDrawable("bg_favorite_sub_tab_count"));
		try {
			tv_short_shop_count.setTextColor(rFactory.getResourceColor("favorite_tab_text_color"));
		} catch (Exception e) {
			tv_short_shop_count.setTextColor(rFactory.getResourceColor("title_color"));
		}
		mListView = (ListView) mContext.findViewById(R.id.listView);

		scroll = (ScrollView) mContext.findViewById(R.id.scroll);
		grid_lay = (LinearLayout) mContext.findViewById(R.id.grid_lay);

		mGridView = (GridView) mContext.findViewById(R.id.gridview);

		// One listener serves both tab headers. It sets tabIndex, rebuilds that tab's adapter,
		// refreshes it, and then marks and stores the tab through setLeftBT or setRightBT.
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.lay_short_dial) {
					tabIndex = TAB_LEFT;
					setInitShortDial();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							shortDialAdapter.notifyDataSetChanged();
						}
					});
					setLeftBT();
				} else if (v.getId() == R.id.lay_short_shop) {
					tabIndex = TAB_RIGHT;
					setInitYellow();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fadapter.notifyDataSetChanged();
						}
					});
					setRightBT();
				}
			}

		};

		lay_short_dial.setOnClickListener(ocl);
		lay_short_shop.setOnClickListener(ocl);

	}

	/**
	 * Marks the host's scene as the favorites list and reloads everything through setResume.
	 * Outside the Korean locale it then clicks the speed-dial header, so that tab is shown there
	 * whatever tab was stored.
	 */
	public void onResume() {
		PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.FavoriteList;
		Log.e("", "FavoriteMain_List_Grid_Ver; - SceneMode.FavoriteList");

		setResume();

		if (!Util.getLocaleKorea(mContext)) {
			lay_short_dial.performClick();
		}
	}

	/**
	 * Rebuilds all screen state from the database. It runs on resume, after a slot delete, and
	 * through onResume after addShortDial.
	 */
	private void setResume() {

		// Each reload starts from an empty unit list and a 12-cell grid; setShortDialList may
		// enlarge the grid later.
		listShortDialUnit = new ArrayList<ShortDialUnit>();
		index = 0;
		shortDialCount = 12;

		// The previous cursors and DBManager must be closed before the new ones replace these
		// fields, or the old ones are left open and can no longer be reached.
		allDbClose(); // 1. DB 닫기
		dbManager = new DBManager(mContext); // 2. DBManager init
		shortDialCursor = dbManager.selectShortDialDB(); // 3. 단축다이얼 DB
		yellowCursor = dbManager.selectDataCursor(); // 4. Yellow Shop 즐겨찾기 DB

		// Must run after shortDialCursor is opened. It moves that cursor, and setShortDialList
		// later sets the position of each row again.
		arrIndex1 = shortDialIndex();

		tv_short_dial_count.setText(shortDialCursor.getCount() + ""); // 6. 단축다이얼
																		// 리스트
																		// 개수
		tv_short_shop_count.setText(yellowCursor.getCount() + ""); // 7. 옐로우샵 즐겨찾기
																	// 개수

		if (prevTab == -1) {
			SharedPreferences pref = mContext.getSharedPreferences("favorite_tab", Context.MODE_PRIVATE);
			tabIndex = pref.getInt("tab_index", 1); // 8. tabIndex 초기화
		} else {
			tabIndex = prevTab;
		}

		// prevTab wins over the stored tab_index, which defaults to 1. A value other than 1 or 2
		// matches no case, so no adapter is built.
		switch (tabIndex) {
		case TAB_LEFT:
			setLeftBT(); // 9. 탭 버튼 초기화
			setInitShortDial(); // 10. 버튼 초기화
			// The refresh is posted through runOnUiThread, which runs it at once when already on
			// the UI thread; setInitShortDial has created the adapter by then.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shortDialAdapter.notifyDataSetChanged();
				}
			});

			break;
		case TAB_RIGHT:
			setRightBT();
			setInitYellow();
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fadapter.notifyDataSetChanged();
				}
			});

			break;
		}

	}

	/**
	 * Back is consumed in steps. Delete icons are hidden first, then delete mode is left, then the
	 * host tab is switched, and only in PhoneMain_Activity does the call log take over the host.
	 */
	public void onBackPressed() {
		if (isDelIcon) {
			isDelIcon = false;
			shortDialAdapter.notifyDataSetChanged();
		} else if (isDelMode) {
			setAddMode();
			setShortDialList();
		} else if (!(mContext instanceof PhoneMain_Activity)) {
			DialtactsActivity.m_TabHost.setCurrentTab(0); // the favourites tab: the call log is the phone tab
		} else {
			// The call-log object is created once and kept in a static field of
			// PhoneMain_Activity. The favorites cursors are closed only after it has been set up.
			if (PhoneMain_Activity.phoneCallLog == null) {
				PhoneMain_Activity.phoneCallLog = new PhoneCallLog();
			}
			PhoneMain_Activity.phoneCallLog.onCreate(mContext);
			PhoneMain_Activity.phoneCallLog.onResume();
			allDbClose();
		}
	}

	/**
	 * Shows the shop list in place of the grid and builds a new FavoriteAdapter. Its constructor
	 * needs the dbManager that setResume opened.
	 */
	private void setInitYellow() {
		mListView.setVisibility(View.VISIBLE);
		grid_lay.setVisibility(View.GONE);

		fadapter = new FavoriteAdapter();

		mListView.setAdapter(fadapter);

		// Restores the saved first visible row first, and only then enables tracking, so later
		// scrolls update scrollPos.
		mListView.setSelectionFromTop(scrollPos, 0);
		setScrollPos = true;
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				if (setScrollPos) {
					scrollPos = arg1;
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (PhoneMain_Activity.favoriteDetail == null) {
					PhoneMain_Activity.favoriteDetail = new FavoriteDetail();
				}
				// Remembering the tab makes setResume reopen the shop list when this screen comes
				// back. The detail screen object is created once, reused, and given the clicked
				// list position.
				prevTab = tabIndex;
				PhoneMain_Activity.favoriteDetail.onCreate(mContext, arg2);
				PhoneMain_Activity.favoriteDetail.onResume();
			}
		});
	}

	/**
	 * Shows the grid in place of the list, recomputes the cell count and contact data, and
	 * attaches a new ShortDialAdapter.
	 */
	private void setInitShortDial() {
		Log.e("FavoriteMain_List_Grid_Ver", "setInitShortDial");
		grid_lay.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);

		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prevTab = tabIndex;
				// The view tag holds the slot number as text. A local DBManager and cursor are
				// used and closed at the end; the shared ones stay open for the menu.
				final String no = (String) v.getTag();
				DBManager dbManager = new DBManager(mContext);
				Cursor shortDialCursor = dbManager.selectShortDialDBKeypad(no);
				if (shortDialCursor.getCount() > 0) {
					shortDialCursor.moveToPosition(0);

					Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[] { shortDialCursor.getString(1) }, null);

					String number = shortDialCursor.getString(2);
					if (phones != null)
						phones.close();

					if (null == number || 3 > number.trim().length()) {
						Toast.makeText(mContext, no + "번 단축 다이얼은 발신 가능한 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
					} else {
						if (Util.isInternationalCall(number)) {
							Util.internationalCall(mContext, number);
						} else {
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
						}
						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) {
							mContext.finish();
						}
					}
				}
				shortDialCursor.close();
				dbManager.closeDB();
			}
		};

		View.OnClickListener addNumOcl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prevTab = tabIndex;
				final String no = (String) v.getTag();
				Intent intent = new Intent(mContext, AddShortDialList.class);
				intent.putExtra("no", no);
				mContext.startActivityForResult(intent, 2);
			}
		};

		View.OnClickListener delNumOcl = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (whichButton == AlertDialog.BUTTON_POSITIVE) {
							prevTab = tabIndex;
							dbManager.deleteShortDialDB((String) v.getTag());
							Toast.makeText(mContext, mContext.getResources().getString(R.string.info_del_finish_short_dial),
									Toast.LENGTH_SHORT).show();
							setResume();
						}
						dialog.dismiss();
					}
				};

				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);

				ab.setTitle(mContext.getResources().getString(R.string.popup_info));
				ab.setMessage(mContext.getResources().getString(R.string.info_del_short_dial));
				ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
				ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);

				ab.show();

			}
		};

		// The adapter exists before setShortDialList, which refreshes it when the grid grows.
		shortDialAdapter = new ShortDialAdapter();
		setShortDialList();

		mGridView.setAdapter(shortDialAdapter);

	}

	/**
	 * Sizes the grid from the stored row count shortDialLine, at 3 cells per row with a default of
	 * 4 rows (12 cells). It then fills array with contact data for each stored slot.
	 */
	private void setShortDialList() {

		int len = shortDialCursor.getCount();
		SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		int shortDialLine = pref.getInt("shortDialLine", 4);
		
		// Worked example: 12 stored slots with shortDialLine 4 give 4*3+3 = 15 cells and store
		// shortDialLine 5, which adds a spare row for adding. The local shortDialLine stays 4, so
		// the next block is skipped in this call.
		if (len >= 12 && shortDialLine==4) { // 버전 업 이후 각 3개씩 12개 단축다이얼

			shortDialCount = (shortDialLine * 3) + 3;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shortDialAdapter.notifyDataSetChanged();
				}
			});
			Log.e(tag, "shortDialCount1: " + shortDialCount);

			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("shortDialLine", shortDialLine + 1);
			editor.commit();

		}

		// From 5 rows on, the count depends on whether every stored cell is filled. With
		// shortDialLine 5 and len 15, the grid gets 18 cells and 6 is stored. With len 14 it gets
		// exactly 15 cells. The stored row count never goes down, so deleting slots keeps the grid
		// size.
		if (shortDialLine > 4) { // 12개 까지는 넘어왔다고 가정 

			// 추가한 경우 추가를 위한 한 줄 여분 생성
			if (len == (shortDialLine * 3)) {
				shortDialCount = (shortDialLine * 3) + 3;
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shortDialAdapter.notifyDataSetChanged();
					}
				});
				Log.e(tag, "shortDialCount2: " + shortDialCount);

				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("shortDialLine", shortDialLine + 1);
				editor.commit();

				// Row 33 gives exactly 99 cells; a full grid at row 33 would ask for 102, which
				// the cap holds at 99.
				if (shortDialCount > 99) { // 줄 마다 3개씩 99개 단축다이얼
					shortDialCount = 99;
				}
			} else { // 삭제한 경우 필요한 부분만 남김
				shortDialCount = (shortDialLine ) * 3; 
				if (shortDialCount > 99) { // 줄 마다 3개씩 99개 단축다이얼 
					shortDialCount = 99;
				}
				Log.e(tag, "shortDialCount3: " + shortDialCount);
			}
		}

		// array[i] must follow the same cursor order as arrIndex1. getView finds a slot through
		// arrIndex1[x] and then reads array[x]. If a contact row can't be read, the exception is
		// swallowed and array[i] is cleared.
		for (int i = 0; i < len; i++) {
			try {

				// One unit is appended for each stored row, even when the contact lookup below
				// fails.
				shortDialUnit = new ShortDialUnit();
				listShortDialUnit.add(shortDialUnit);

				shortDialCursor.moveToPosition(i);

				String szId = "_id";
				String szName = Contacts.DISPLAY_NAME;
				String szPhotoId = Contacts.PHOTO_ID;
				String szHasNumber = Contacts.HAS_PHONE_NUMBER;
				String szLookUp = Contacts.LOOKUP_KEY;

				Uri uri = Contacts.CONTENT_URI;
				String[] projection = new String[] { szId, szName, szPhotoId, szHasNumber, szLookUp };
				String where = Contacts._ID + " = ?";
				// Column 1 of the speed-dial row is the contact id. Only the _id and display name
				// of the matching contact are read.
				String[] whereArgs = new String[] { shortDialCursor.getString(1) };

				Cursor cur = mContext.getContentResolver().query(uri, projection, where, whereArgs, null);
				try {
					int nameIndex = 1;
					int idIndex = 0;

					// If no contact matches, the cursor is empty and getString throws, and the
					// outer catch turns that into a null entry. A null cursor fails at this line
					// the same way.
					cur.moveToFirst();

					String kk = cur.getString(nameIndex);
					String yy = shortDialCursor.getString(1);
					String qq = cur.getString(idIndex);

					// Speeddata receives the stored contact-id text, the display name and the
					// contact's _id parsed as a long.
					array[i] = new Speeddata(yy, kk, Long.parseLong(qq));

				} finally {
					if (cur != null) {
						cur.close();
					}
				}
			} catch (Exception le) {
				array[i] = null;
			}
		}
	}

	/**
	 * Leaves delete mode and shows the add button in place of delete on each unit in
	 * listShortDialUnit.
	 */
	private void setAddMode() {
		isDelMode = false;

		for (int i = 0; i < listShortDialUnit.size(); i++) {
			listShortDialUnit.get(i).numAdd.setVisibility(View.VISIBLE);
			listShortDialUnit.get(i).numDel.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters delete mode. It hides each unit's add button and shows the delete button on the first
	 * len units, one for each stored row.
	 */
	private void setDelMode() {
		isDelMode = true;

		for (int i = 0; i < listShortDialUnit.size(); i++) {
			listShortDialUnit.get(i).numAdd.setVisibility(View.GONE);
		}

		int len = shortDialCursor.getCount();
		for (int k = 0; k < len; k++) {
			shortDialCursor.moveToPosition(k);
			int i = Integer.parseInt(shortDialCursor.getString(0)) - 1;
			listShortDialUnit.get(k).numDel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each field is set to null after closing, so a second call does nothing and later null checks
	 * see nothing open.
	 */
	private void allDbClose() {
		if (yellowCursor != null) {
			yellowCursor.close();
			yellowCursor = null;
		}
		if (shortDialCursor != null) {
			shortDialCursor.close();
			shortDialCursor = null;
		}
		if (imgCursor != null) {
			imgCursor.close();
			imgCursor = null;
		}
		if (dbManager != null) {
			dbManager.closeDB();
			dbManager = null;
		}
	}

	/**
	 * Stops scroll tracking before the list is torn down and releases all cursors; onResume
	 * reopens them.
	 */
	public void onPause() {
		setScrollPos = false;
		allDbClose();
	}

	public void onDestroy() {
		allDbClose();
	}

	/**
	 * Saves slot no with its contact id and phone through a new DBManager, then reloads the whole
	 * screen. The setResume call inside onResume closes this DBManager before opening another.
	 */
	public void addShortDial(String no, String id, String phone) {
		allDbClose();
		dbManager = new DBManager(mContext);
		dbManager.insertShortDialDB(no, id, phone);

		onResume();
	}

	/**
	 * The disabled header marks the selected tab, so it can't be clicked again. The choice is
	 * stored as tab_index 1, and setRightBT does the same with 2.
	 */
	private void setLeftBT() {
		lay_short_dial.setEnabled(false);
		lay_short_shop.setEnabled(true);
		tv_short_dial_count.setEnabled(false);
		tv_short_shop_count.setEnabled(true);
		setTabPos(1);
	}

	/**
	 * commit writes synchronously, so the next setResume that reads favorite_tab already sees the
	 * new value.
	 */
	private void setTabPos(int tabPos) {
		SharedPreferences pref = mContext.getSharedPreferences("favorite_tab", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("tab_index", tabPos);
		editor.commit();
	}

	private void setRightBT() {
		lay_short_dial.setEnabled(true);
		lay_short_shop.setEnabled(false);
		tv_short_dial_count.setEnabled(true);
		tv_short_shop_count.setEnabled(false);
		setTabPos(2);
	}

	/**
	 * Reads the contact's row from the Contacts photo subdirectory and copies its bytes into an
	 * in-memory stream, so the cursor can be closed before returning. Returns null when there is
	 * no cursor, no row or a null blob.
	 */
	public InputStream openPhoto(long contactId) {
		InputStream stream = null;
		Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
				Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = mContext.getContentResolver().query(photoUri, new String[] { Contacts.Photo.PHOTO }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					stream = new ByteArrayInputStream(data);
				}
			}
		} finally {
			cursor.close();
		}

		return stream;
	}

	/**
	 * Rebuilds the menu on each call. It adds one remove entry with item id 1, and only when the
	 * current tab has rows, so an empty tab shows no item.
	 */
	public Menu onPrepareOptionsMenu(Menu menu) {

		mContext.getResources();
		menu.clear();

		switch (tabIndex) {
		case TAB_LEFT:
			if (shortDialCursor.getCount() > 0)
				menu.add(0, 1, 0, mContext.getResources().getString(R.string.short_dial_remove))
						.setIcon(rFactory.getDrawable("icon_option_shortdial_remove"));
			break;
		case TAB_RIGHT:
			if (yellowCursor.getCount() > 0)
				menu.add(0, 1, 0, mContext.getResources().getString(R.string.favorites_remove))
						.setIcon(rFactory.getDrawable("icon_option_shortdial_remove"));
			break;
		}
		return menu;
	}

	/**
	 * In either tab, item 0 opens an arrange dialog. Item 1 turns on the grid delete icons on the
	 * speed-dial tab, or remembers the tab and opens FavoriteDelete_Activity on the shop tab.
	 */
	public MenuItem onOptionsItemSelected(MenuItem item) {

		switch (tabIndex) {
		case TAB_LEFT:
			switch (item.getItemId()) {
			case 0:
				String[] items = mContext.getResources().getStringArray(R.array.setting_pro);

				AlertDialog ad = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.favorite_arrage))
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences pref = mContext.getSharedPreferences("favorite_tab", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								// Choices 0 and 1 both select speed dial and 2 selects shop
								// favorites. tab_index is written before the click, and the
								// click's setLeftBT or setRightBT then stores the same value.
								switch (which) {
								case 0:
								case 1:
									editor.putInt("tab_index", TAB_LEFT);
									editor.commit();
									lay_short_dial.performClick();
									break;
								case 2:
									editor.putInt("tab_index", TAB_RIGHT);
									editor.commit();
									lay_short_shop.performClick();
									break;

								default:
									break;
								}
							}
						}).create();
				ad.show();
				break;
			case 1:
				isDelIcon = true;
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shortDialAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
			break;
		case TAB_RIGHT:
			switch (item.getItemId()) {
			case 0:
				String[] items = mContext.getResources().getStringArray(R.array.setting_pro);

				AlertDialog ad = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.favorite_arrage))
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences pref = mContext.getSharedPreferences("favorite_tab", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								switch (which) {
								case 0:
								case 1:
									editor.putInt("tab_index", TAB_LEFT);
									editor.commit();
									lay_short_dial.performClick();
									break;
								case 2:
									editor.putInt("tab_index", TAB_RIGHT);
									editor.commit();
									lay_short_shop.performClick();
									break;

								default:
									break;
								}
							}
						}).create();
				ad.show();
				break;
			case 1 : 
				prevTab = tabIndex;
				final Intent intent = new Intent(mContext, FavoriteDelete_Activity.class);
				mContext.startActivity(intent);
				break;
			}

			break;
		}

		return item;
	}

	/**
	 * Turns each stored slot number (column 0, counted from 1) into a zero-based grid position in
	 * cursor order; slot "7" becomes 6. A value that isn't numeric makes parseInt throw
	 * NumberFormatException.
	 */
	public int[] shortDialIndex() {
		int[] arrIndex = new int[shortDialCursor.getCount()];
		for (int k = 0; k < shortDialCursor.getCount(); k++) {
			shortDialCursor.moveToPosition(k);
			String no = shortDialCursor.getString(0);
			arrIndex[k] = Integer.parseInt(no) - 1;
		}
		return arrIndex;

	}

	/**
	 * Lists the shop favorites from yellowCursor. Each row shows a picture read from external
	 * storage and a call button.
	 */
	private class FavoriteAdapter extends BaseAdapter {
		public FavoriteAdapter() {
			// Opened with the same query as yellowCursor and read at the same position in getView;
			// allDbClose closes it.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_fav, null);
			}

			final AddressData addressData = new AddressData();
			// Column 2 is the name shown in the row, and column 3 is the fallback number for the
			// call button.
			yellowCursor.moveToPosition(position);
			addressData.NAME = yellowCursor.getString(2); // 이름
			addressData.NUMBER = yellowCursor.getString(3); // 전화 번호

			LinearLayout basae = (LinearLayout) v.findViewById(R.id.lay_row_fav);
			basae.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));

			ImageView qcBadge = (ImageView) v.findViewById(R.id.phone_image);
			TextView address_name = (TextView) v.findViewById(R.id.address_name);
			ImageView address_call = (ImageView) v.findViewById(R.id.address_call);

			address_name.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			address_call.setBackgroundDrawable(rFactory.getDrawable("icon_favorite_list_call"));

			BufferedInputStream bis = null; 
			Bitmap bm = null; 
			byte[] src = null; 

			// The photo is read from "<external storage>/smart/<column 2>.jpg". If the folder is
			// missing, the list-book drawable is used. If the file is missing, the exception is
			// logged and the image view is left empty.
			imgCursor.moveToPosition(position);
			// The image is cleared first because a reused row view may still hold the previous
			// row's picture.
			qcBadge.setImageBitmap(null);
			
			try {

				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "smart");
				if (dir.exists()) {
					bis = new BufferedInputStream(new FileInputStream(dir + "/" + imgCursor.getString(2) + ".jpg"));
					src = new byte[bis.available()];
					bis.read(src);
					bm = BitmapFactory.decodeByteArray(src, 0, src.length);
					qcBadge.setImageBitmap(bm); 
					bis.close(); 
				} else {
					qcBadge.setBackgroundDrawable(rFactory.getDrawable("dialer_list_book"));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			final long callID = addressData.ID;
			final String callNumber = addressData.NUMBER;
			// Dials the first non-null number the contacts provider returns for callID. If there
			// is none, the row's stored number is dialed, and international numbers go through
			// Util.internationalCall.
			address_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String number = null;

					Cursor phones = mContext.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
							CommonDataKinds.Phone.CONTACT_ID + " = " + callID, null, null);
					while (phones.moveToNext()) {
						number = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
						if (number != null)
							break;
					}
					phones.close();

					if (number != null) {
						if (Util.isInternationalCall(number)) {
							Util.internationalCall(mContext, number);
						} else {
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
						}

						// The PrefSpace "maintain" flag defaults to true; when it is false, the
						// host Activity finishes after the call is placed.
						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) {
							mContext.finish();
						}
					} else if (callNumber != null) {
						if (Util.isInternationalCall(callNumber)) {
							Util.internationalCall(mContext, callNumber);
						} else {
							mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
						}

						if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) {
							mContext.finish();
						}
					}
				}
			});

			address_name.setText(addressData.NAME);

			return v;
		}
	}

	/**
	 * Holds the row values read in FavoriteAdapter.getView; NAME and NUMBER come from
	 * yellowCursor.
	 */
	private class AddressData {
		public long ID;
		public String NAME;
		public String NUMBER;
		public String POI;
	}

	/**
	 * Grid adapter in which position p is always speed-dial slot p+1. getCount returns
	 * shortDialCount, so the grid includes empty cells for adding.
	 */
	class ShortDialAdapter extends BaseAdapter {

		public ShortDialAdapter() {
		}

		@Override
		public int getCount() {
			return shortDialCount;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int pos = position;
			SharedPreferences pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			final int theme = pref.getInt("theme", 0);
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_favorite_grid, null);
			}

			RelativeLayout lay_row_favorite_grid = (RelativeLayout) v.findViewById(R.id.lay_row_favorite_grid);

			Button num_add = (Button) v.findViewById(R.id.btn_short_num_add);
			Button num_del = (Button) v.findViewById(R.id.btn_short_num_del);

			ImageView img_person_picture = (ImageView) v.findViewById(R.id.img_person_picture);
			TextView tv_short_name = (TextView) v.findViewById(R.id.tv_short_name);
			TextView tv_short_num = (TextView) v.findViewById(R.id.tv_short_num);
			LinearLayout short_num_lay = (LinearLayout) v.findViewById(R.id.short_num_lay);

			tv_short_name.setVisibility(View.GONE);

			lay_row_favorite_grid.setBackgroundDrawable(rFactory.getDrawable("dialer_thumbnail_nor"));
			num_add.setBackgroundDrawable(rFactory.getDrawable("icon_short_num_add"));
			tv_short_name.setBackgroundDrawable(rFactory.getDrawable("dialer_thumbnail_name"));
			short_num_lay.setBackgroundDrawable(rFactory.getDrawable("dialer_thumbnail_tag"));
			tv_short_num.setTextColor(rFactory.getColor("white_color"));
			num_del.setBackgroundDrawable(rFactory.getDrawable("delete_btn"));

			// Opens AddShortDialList for this cell's slot with request code 2, passing the slot
			// number as the "no" extra.
			num_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					prevTab = tabIndex;
					Intent intent = new Intent(mContext, AddShortDialList.class);
					intent.putExtra("no", String.valueOf(position + 1));
					mContext.startActivityForResult(intent, 2);
				}
			});

			num_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					DialogInterface.OnClickListener posiOcl = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton == AlertDialog.BUTTON_POSITIVE) {

								prevTab = tabIndex;
								// A return of 1 counts as success, and any other count shows the
								// nothing-removed message. In both cases the delete icons are
								// turned off and setResume reloads the cursors, counts and grid.
								int result = dbManager.deleteShortDialDB(String.valueOf(position + 1));
								Log.e(tag, "del no: " + position + "1" + " / result: " + result);
								if (result == 1) { // 단축전화삭제 성공  
									Toast.makeText(mContext, mContext.getResources().getString(R.string.info_del_finish_short_dial),
											Toast.LENGTH_SHORT).show();
								}else{ // 단축전화 삭제 실패 
									Toast.makeText(mContext, mContext.getResources().getString(R.string.remove_shot_dial_nothing),
											Toast.LENGTH_SHORT).show();
								}

								isDelIcon = false;
								setResume();

							}
							dialog.dismiss();
						}
					};

					AlertDialog.Builder ab = new AlertDialog.Builder(mContext);

					ab.setTitle(mContext.getResources().getString(R.string.popup_info));
					ab.setMessage(mContext.getResources().getString(R.string.info_del_short_dial));
					// Both buttons share posiOcl. Only the positive button deletes, and both
					// dismiss the dialog.
					ab.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), posiOcl);
					ab.setNegativeButton(mContext.getResources().getString(R.string.cancel), posiOcl);

					ab.show();
				}
			});

			// Tapping a picture dials the slot's stored phone (column 2) through a short-lived
			// DBManager that is closed at the end, so the shared one stays open. A number with
			// fewer than 3 non-blank characters only shows a toast.
			img_person_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					prevTab = tabIndex;
					final String no = "" + (position + 1);

					DBManager dbManager = new DBManager(mContext);
					Cursor shortDialCursor = dbManager.selectShortDialDBKeypad(no);
					if (shortDialCursor.getCount() > 0) {
						shortDialCursor.moveToPosition(0);

						Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { shortDialCursor.getString(1) }, null);

						String number = shortDialCursor.getString(2);
						phones.close();

						if (null == number || 3 > number.trim().length()) {
							Toast.makeText(mContext, no + "번 단축 다이얼은 발신 가능한 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
						} else {
							if (Util.isInternationalCall(number))
							{
								Util.internationalCall(mContext, number);
							} else {
								mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
							}
							if (!mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getBoolean("maintain", true)) {
								mContext.finish();
							}
						}
					}
					shortDialCursor.close();
					dbManager.closeDB();

				}
			});

			{
				try {
					// The cell is reset to the empty add state on every bind, because convertView
					// may still carry a previous slot's name, buttons and picture.
					pref = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
					int theme1 = pref.getInt("theme", 0);
					boolean isShowPic = pref.getBoolean("pic", true);

					int shortDialIndex = index;
					int[] arrIndex = arrIndex1;

					num_add.setVisibility(View.VISIBLE);
					// The label always shows position+1, whether or not the slot is filled.
					tv_short_num.setText("" + (pos + 1));
					num_del.setVisibility(View.GONE);
					img_person_picture.setBackgroundResource(R.drawable.img_null); // 처음 초기화
																					// null
																					// 초기화임,
																					// 주의!!!!!!!!

					if (isDelIcon) {
						num_del.setVisibility(View.VISIBLE);
						num_add.setVisibility(View.GONE);
						img_person_picture.setClickable(false);
					} else {
						num_del.setVisibility(View.GONE);
						img_person_picture.setClickable(true);
					}

					// Finds the stored row whose grid position equals this cell: if arrIndex1 is
					// {0, 6}, cell 6 (slot 7) uses array[1]. The loop keeps scanning after a match
					// and stops on a null entry or a failed photo load.
					for (int x = 0; x < arrIndex.length; x++) {
						int k = x;
						if (pos == arrIndex[x]) {
							if (array[k] == null)
								break;

							tv_short_name.setText(array[k].getName());
							num_add.setVisibility(View.GONE);
							tv_short_name.setVisibility(View.VISIBLE);
							short_num_lay.setVisibility(View.VISIBLE);
							img_person_picture.setBackgroundDrawable(rFactory.getDrawable("dialer_thumbnail_default"));
							// The contact photo replaces the default thumbnail only when the "pic"
							// preference (default true) is on. The getpic value is passed to
							// openPhoto as the contact id, and a null drawable keeps the default
							// thumbnail.
							if (array[k].getNumber() != null && isShowPic) {
								Drawable dd = null;
								try {
									InputStream is = openPhoto(array[k].getpic());
									dd = Drawable.createFromStream(is, "src");

									if (dd != null) {
										img_person_picture.setBackgroundDrawable(dd);
										LogTrace.E(" ????? POS : " + k + "   list pOs :  " + position);
									} else {
										img_person_picture.setBackgroundDrawable(rFactory.getDrawable("dialer_thumbnail_default"));
									}
								} catch (Exception e) {

									break;
								}
							}
						}

					} // for end

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return v;
		}

	}

	/**
	 * Holds the views of one grid cell; setAddMode and setDelMode switch its numAdd and numDel
	 * buttons.
	 */
	class ShortDialUnit {
		public TextView tv_short_name;
		public ImageView picBg;
		public ImageView pic;
		public Button numAdd;
		public Button numDel;

	}

}
