/*
 * Lets the user pick the app's theme from a settings screen. The screen has three fixed rows
 * (base, cute and white) plus one row for each other installed package whose name starts with this
 * app's package name. onCreate builds the fixed rows and then findTheme appends the discovered
 * ones. Each row container goes into themeSelectList with its package name as tag, and
 * checkSeletedTheme marks the row that matches the saved theme package. Tapping a row's selector
 * runs onClick: a theme that is not installed leads to a store page (through ThemeAsync when
 * Define.TSTORE is set); an installed one is version-checked, saved, broadcast, and followed by a
 * restart prompt.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPrefData;
import com.fenvario.util.Define;
import com.fenvario.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 테마 선택 Activity
 */
public class ThemeSelecterActivity extends Activity implements View.OnClickListener{
	/**
	 * Row containers in display order: the three fixed rows first, then rows added by findTheme. A
	 * row's index here is what onClick stores under "theme" in PrefSpace, so changing the add
	 * order changes the saved indices.
	 */
	private ArrayList<View> themeSelectList = new ArrayList<View>();
	
	/**
	 * Named-resource source for every row background, selector icon and text color below.
	 */
	private ResourceFactory rFactory;
	private LinearLayout BG;
	
	/**
	 * Holds the rows built by findTheme; it must be assigned before findTheme runs because
	 * findTheme adds child views to it.
	 */
	private LinearLayout lay_down_theme_list;
	private LayoutInflater inflater;
	
	/**
	 * Shown while ThemeAsync scans installed applications. ThemeAsync.onPostExecute dismisses it,
	 * so it must be assigned before each execute.
	 */
	private ProgressDialog pDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_theme);
		// Fetched first because every styling call below reads drawables and colors from it.
		rFactory = ResourceFactory.getInstance(this);
		
		
		// Used only by findTheme, to inflate theme_list_row for each discovered package.
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		BG = (LinearLayout)findViewById(R.id.bg);
		
		Util.setBackgroundTheme(getApplicationContext(), BG);
		
		//기본 테마
		TextView tv_theme_title = (TextView)findViewById(R.id.tv_theme_title);
		tv_theme_title.setText(R.string.change_theme);
		tv_theme_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		tv_theme_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_theme_title.setPadding(7, 0, 0, 0);
		
		//base theme
		TextView tv_theme_base = (TextView)findViewById(R.id.tv_theme_base);
		tv_theme_base.setText(R.string.base_theme);
		tv_theme_base.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		tv_theme_base.setTextColor(rFactory.getResourceColor("title_color"));
		tv_theme_base.setPadding(7, 0, 0, 0);
		
		LinearLayout lay_base_theme = (LinearLayout)findViewById(R.id.lay_base_theme);
		LinearLayout lay_theme_list_row = (LinearLayout)lay_base_theme.findViewById(R.id.lay_theme_list_row);
		lay_theme_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		// Container and selector both carry the package name as tag: checkSeletedTheme matches the
		// container tag, and onClick reads the selector tag.
		lay_base_theme.setTag(getPackageName());
		TextView tv_theme_row_title= (TextView)lay_base_theme.findViewById(R.id.tv_theme_row_title);
		tv_theme_row_title.setText(R.string.theme_title);
		tv_theme_row_title.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		ImageView img_theme_row_selector = (ImageView)lay_base_theme.findViewById(R.id.img_theme_row_selector);
		img_theme_row_selector.setBackgroundDrawable(rFactory.getDrawable("icon_theme_selector"));
		img_theme_row_selector.setOnClickListener(this);
		img_theme_row_selector.setTag(getPackageName());
		// The fallback here is "com.fenvario.SmartDial", while onClick falls back to
		// getPackageName(). With no saved theme, the base row is marked only if those two are
		// equal.
		if(SharedPrefData.getStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,"com.fenvario.SmartDial").equals(getPackageName())){
			img_theme_row_selector.setSelected(true);
		}
		ImageView img_bottom_line = (ImageView)lay_base_theme.findViewById(R.id.img_bottom_line);
		img_bottom_line.setBackgroundDrawable(rFactory.getDrawable("dialer_list_split"));

		//cute theme
		LinearLayout lay_cute_theme = (LinearLayout)findViewById(R.id.lay_cute_theme);
		LinearLayout lay_cute_theme_list_row = (LinearLayout)lay_cute_theme.findViewById(R.id.lay_theme_list_row);
		lay_cute_theme_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		// Same tagging pattern as the base row, but with the cute theme's package name. That
		// package may be absent, in which case a tap leads to the store path in onClick.
		lay_cute_theme.setTag("com.fenvario.SmartDial.theme.cute");
		TextView tv_cute_theme_row_title = (TextView)lay_cute_theme.findViewById(R.id.tv_theme_row_title);
		tv_cute_theme_row_title.setText(R.string.theme_title_cute);
		tv_cute_theme_row_title.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		ImageView img_cute_theme_row_selector = (ImageView)lay_cute_theme.findViewById(R.id.img_theme_row_selector);
		img_cute_theme_row_selector.setBackgroundDrawable(rFactory.getDrawable("icon_theme_selector"));
		img_cute_theme_row_selector.setOnClickListener(this);
		img_cute_theme_row_selector.setTag("com.fenvario.SmartDial.theme.cute");
		
		if(SharedPrefData.getStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,"com.fenvario.SmartDial").equals("com.fenvario.SmartDial.theme.cute")){
			img_cute_theme_row_selector.setSelected(true);
		}
		ImageView img_bottom_line_cute = (ImageView)lay_cute_theme.findViewById(R.id.img_bottom_line);
		img_bottom_line_cute.setBackgroundDrawable(rFactory.getDrawable("dialer_list_split"));

		//white theme
		LinearLayout lay_white_theme = (LinearLayout)findViewById(R.id.lay_white_theme);
		LinearLayout lay_white_theme_list_row = (LinearLayout)lay_white_theme.findViewById(R.id.lay_theme_list_row);
		lay_white_theme_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		lay_white_theme.setTag("com.fenvario.SmartDial.theme.white");
		TextView tv_white_theme_row_title = (TextView)lay_white_theme.findViewById(R.id.tv_theme_row_title);
		tv_white_theme_row_title.setText(R.string.theme_title_white);
		tv_white_theme_row_title.setTextColor(rFactory.getResourceColor("list_text_big_color"));
		ImageView img_white_theme_row_selector = (ImageView)lay_white_theme.findViewById(R.id.img_theme_row_selector);
		img_white_theme_row_selector.setBackgroundDrawable(rFactory.getDrawable("icon_theme_selector"));
		img_white_theme_row_selector.setOnClickListener(this);
		img_white_theme_row_selector.setTag("com.fenvario.SmartDial.theme.white");
		
		if(SharedPrefData.getStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,"com.fenvario.SmartDial").equals("com.fenvario.SmartDial.theme.white")){
			img_white_theme_row_selector.setSelected(true);
		}
		ImageView img_bottom_line_white = (ImageView)lay_white_theme.findViewById(R.id.img_bottom_line);
		img_bottom_line_white.setBackgroundDrawable(rFactory.getDrawable("dialer_list_split"));

		// These three adds fix indices 0, 1 and 2, which checkSeletedTheme returns and onClick
		// persists.
		themeSelectList.add(lay_base_theme);
		themeSelectList.add(lay_cute_theme);
		themeSelectList.add(lay_white_theme);
		
		//다운로드 테마
		TextView tv_theme_down = (TextView)findViewById(R.id.tv_theme_down);
		tv_theme_down.setText(R.string.download_theme);
		tv_theme_down.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
		tv_theme_down.setTextColor(rFactory.getResourceColor("title_color"));
		tv_theme_down.setPadding(7, 0, 0, 0);
		
		lay_down_theme_list = (LinearLayout)findViewById(R.id.lay_down_theme_list);
		
		// Runs last so that lay_down_theme_list and the fixed rows already exist. findTheme ends
		// with checkSeletedTheme, which re-evaluates the selection across all rows, including the
		// newly added ones.
		findTheme();
		
	}


	/**
	 * Only selector images get this listener, and each has a String package name set as its tag in
	 * onCreate or findTheme.
	 */
	public void onClick(View v) {
		final String tag = (String)v.getTag();
		
		// findBaseTheme scans installed packages for an exact name match. False means the theme is
		// absent, so the user is sent to obtain it instead of switching.
		if( !findBaseTheme(tag) ){
			if(Define.TSTORE){
				// The dialog is created before the task starts so that onPostExecute can dismiss
				// it.
				pDlg = ProgressDialog.show(this, "", "");
				// With TSTORE set, settingTag maps the cute and white package names to the product
				// ids in Define; any other tag passes through unchanged.
				String tu = settingTag(tag);
				new ThemeAsync(this, tu).execute();
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setData(Uri.parse("market://details?id=" + tag ));
				startActivity(intent);
			}
		}else{
			
			try {
				// When isThemePackVersion returns false, the user is offered an update and nothing
				// is saved. A NameNotFoundException is only logged, and selection continues below.
				if(!Util.isThemePackVersion(getApplicationContext(), tag)) {
					popupThemeUpdate(tag);
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			//테마 선택 
			if(SharedPrefData.getStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,getPackageName()).equals(tag)){
				//이미 현재 테마이므로 종료
				finish();
			}else{
				// Must happen before checkSeletedTheme, which reads this saved value to compute
				// the index and refresh the selected states.
				SharedPrefData.setStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,tag);
				
				// Returns the index in themeSelectList whose tag matches the saved package. It
				// returns 0 when nothing matches, which is also the base row's index.
				int i = checkSeletedTheme();
				
				SharedPreferences msharedPreferences = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
				  
				SharedPreferences.Editor edit = msharedPreferences.edit();
				// Kept in a separate preferences file, "PrefSpace", as an int index. commit writes
				// it synchronously, before the broadcast and the popup.
				edit.putInt("theme", i);
				edit.commit();
				
				// Result code 444 reaches the caller when this activity finishes.
				setResult(444);
				themeChangeBroadcasting(tag);
				
				// restart runs only when the user confirms this popup.
				popupUpdate();
				
			}
		}
		
		
	}
	
	/**
	 * Offered when an installed theme fails the version check. Confirm takes the same store route
	 * as an uninstalled theme, while the negative button only dismisses, keeping the current
	 * theme.
	 */
	private void popupThemeUpdate(final String packageTag) {
		new AlertDialog.Builder(this)
		.setTitle(getApplicationContext().getResources().getString(R.string.notice))
		.setMessage(getApplicationContext().getResources().getString(R.string.notice_theme_update))
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(Define.TSTORE){
					pDlg = ProgressDialog.show(ThemeSelecterActivity.this, "", "");
					
					// Same store route as onClick, with settingTag applied to the package name
					// before ThemeAsync builds its link.
					new ThemeAsync(ThemeSelecterActivity.this, settingTag(packageTag)).execute();
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					intent.setData(Uri.parse("market://details?id=" + packageTag ));
					startActivity(intent);
				}
				
				arg0.dismiss();
			}
		})
		.setNegativeButton(getApplicationContext().getResources().getString(R.string.popup_next), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		})
		.create()
		.show();
	}
	
	
	/**
	 * 재시작 
	 * <p> 테마 변경 후 재시작
	 */
	private void restart(){
		finish();
		// Also finishes the root activity held in DialtactsActivity.rootActivity, so that activity
		// does not stay alive with the old theme.
		DialtactsActivity.rootActivity.finish();
	}
	
	/**
	 * 업데이트 팝업 
	 * <p> 테마 변경시 팝업
	 */
	private void popupUpdate(){
		new AlertDialog.Builder(this)
		.setTitle(getApplicationContext().getResources().getString(R.string.notice))
		.setMessage(getApplicationContext().getResources().getString(R.string.notice_update))
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.is_confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				restart();
				arg0.dismiss();
			}
		})
		.create()
		.show();
	}
	
	
	
	/**
	 * 테마 변경 추가 
	 */
	private void themeChangeBroadcasting(final String tag) {
		// The new theme package is sent as the "theme" extra on this action so receivers can react
		// to the change.
		Intent broad_intent = new Intent("com.act29.Smartdial.theme_change");
		
		String temp = tag;
		// Only the base package name is replaced: tag "com.fenvario.SmartDial" is sent as
		// "com.skmnc.smartaddr", and every other tag is sent as is.
		if(temp.equals("com.fenvario.SmartDial")){
			temp = "com.skmnc.smartaddr";
		}
		
		broad_intent.putExtra("theme", temp);
		sendBroadcast(broad_intent);
	}
	
	
	/**
	 * Returns the tag unchanged when TSTORE is off, or when the tag is neither the cute nor the
	 * white package.
	 */
	private String settingTag(String TAG) {
		if (Define.TSTORE) {
			if(TAG.equals("com.fenvario.SmartDial.theme.cute")){
				TAG = Define.CUTE_THEME_PID;
			}else if(TAG.equals("com.fenvario.SmartDial.theme.white")){
				TAG = Define.WHITE_THEME_PID;
			}
		}
		return TAG;
	}
	
	
	/**
	 * 현재 테마 확인
	 * <p> 테마 변경 가능  View 중 현재 테마 패키지명이 있다면 On
	 */
	private int checkSeletedTheme(){
		int size = themeSelectList.size();
		int i;
		int selected = 0;
		
		// Every row is compared with the saved package (default "com.fenvario.SmartDial");
		// matching rows are selected and the rest cleared. If several rows match, the last index
		// is returned. For example, a saved white package selects index 2.
		for (i=0;i<size;i++) {
			View listRows = themeSelectList.get(i);
			
			String tag = (String)listRows.getTag();
			
			ImageView img_theme_row_selector = (ImageView)listRows.findViewById(R.id.img_theme_row_selector);
			
			if(SharedPrefData.getStringSharedData(this,SharedPrefData.SHARED_THEME_PACKAGE,"com.fenvario.SmartDial").equals(tag)){
				selected = i;
				img_theme_row_selector.setSelected(true);
			}else{
				img_theme_row_selector.setSelected(false);
			}
		}
		
		return selected;
	}
	
	
	/*********
	 * 베이스 테마(먼작동 테마) 설치되었는지 여부 확인
	 */
	private boolean findBaseTheme(String theme){
		// Linear scan of all installed packages using exact, case-sensitive equality. It returns
		// true for this app's own package, so the base row always takes the switch path.
		PackageManager pkgMng = getPackageManager();
		List<PackageInfo> packs = pkgMng.getInstalledPackages(0);
		
		
		for (int i = 0; i < packs.size(); i++) {
			String compareName = packs.get(i).packageName;

				if(compareName.equals(theme) ){
					return true;
				}
			
		}
		
		return false;
	}
	
	
	
	/******
	 * 테마설치되어있는지 확인
	 */
	private void findTheme(){
		PackageManager pkgMng = getPackageManager();
		List<PackageInfo> packs = pkgMng.getInstalledPackages(0);
		
		
		for (int i = 0; i < packs.size(); i++) {
			String compareName = packs.get(i).packageName;
			
			// The cute and white packages are skipped because onCreate already built fixed rows
			// for them. Without this check they would also pass the prefix test below and appear
			// twice.
			if(compareName.equals("com.fenvario.SmartDial.theme.white") 
					|| compareName.equals("com.fenvario.SmartDial.theme.cute")){
				
			}else if(compareName.startsWith(getPackageName()) ){
				//base theme 확인
				Context context = null;
				
				// Loads the other package's resources so its own theme_title string can label the
				// row.
				try {
					context = createPackageContext(compareName,0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				Resources res = context.getResources();
				String ids ="";
				// getIdentifier returns 0 when the package has no string named theme_title; the
				// label then falls back to this app's theme_title.
				int id = res.getIdentifier("theme_title", "string", compareName);
				if(id == 0){
					try {
						context = createPackageContext(getPackageName(),0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					Resources ress = context.getResources();
					id = ress.getIdentifier("theme_title", "string", getPackageName());
					ids = ress.getString(id);
				}else{
					ids = res.getString(id);
				}
				
				// This app's own package also passes the prefix test, but it already has the fixed
				// base row, so it gets no extra row here.
				if( !compareName.equals(getPackageName()) ){
					View listRows = (View)inflater.inflate(R.layout.theme_list_row, null);
					LinearLayout lay_theme_list_row = (LinearLayout)listRows.findViewById(R.id.lay_theme_list_row);
					lay_theme_list_row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
					listRows.setTag(compareName);
					TextView tv_theme_row_title= (TextView)listRows.findViewById(R.id.tv_theme_row_title);
					tv_theme_row_title.setTextColor(rFactory.getResourceColor("list_text_big_color"));
					tv_theme_row_title.setText(ids);
					
					ImageView img_theme_row_selector = (ImageView)listRows.findViewById(R.id.img_theme_row_selector);
					img_theme_row_selector.setBackgroundDrawable(rFactory.getDrawable("icon_theme_selector"));
					img_theme_row_selector.setTag(compareName);
					img_theme_row_selector.setOnClickListener(this);
						
					// Added both to the screen and to themeSelectList, so its index follows the
					// three fixed rows in installed-list order.
					lay_down_theme_list.addView(listRows);
					themeSelectList.add(listRows);
				}
			}
			
		}
		
		// Runs after every row exists, so a saved downloaded theme is marked too.
		checkSeletedTheme();
	}
	
	
	/**
	 * Checks off the main thread whether any installed application's package name contains a fixed
	 * id. On the main thread it then either opens the product-view URI for tag or shows a
	 * not-installed toast.
	 */
	class ThemeAsync extends AsyncTask<Void, Void, Boolean> {
		Activity mContext = null;
		String tag = null;
		public ThemeAsync(Activity context, final String Ttag) {
			mContext = context;
			tag = Ttag;
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			PackageManager pm = getPackageManager();
			
			List<ApplicationInfo> appList = pm.getInstalledApplications(0);
			
			int nSize = appList.size();
			int i = 0;
			ApplicationInfo app = null;
			for(i = 0; i < nSize; i++){
				app = appList.get(i);
				// Uses a substring match through indexOf rather than equality, so any package name
				// containing the id counts.
				if(app.packageName.indexOf("com.skt.skaf.A000Z00040") != -1)
					return true;
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismisses the dialog that onClick or popupThemeUpdate created just before execute.
			pDlg.dismiss();
			if(result){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tstore://PRODUCT_VIEW/"+tag+"/0"));
				startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.not_installed_tstore), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
