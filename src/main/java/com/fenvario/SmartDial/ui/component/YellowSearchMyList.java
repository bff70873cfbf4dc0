/*
 * Eight-slot grid of user-chosen favorites whose contents live in shared preferences, not in
 * fields. For slot n, a boolean key ending in n marks it filled, and a string key ending in n
 * holds the category and item index joined by SharedPrefData.SHARED_INFO_PARSER. init builds the
 * views once, and bindIcons redraws every slot from preferences after each add or remove. A tap on
 * a filled slot reports its label to the listener; a tap on an empty slot opens a category dialog
 * and then a detail dialog, and addIcon saves the pick.
 */
package com.fenvario.SmartDial.ui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.SharedPrefData;

public class YellowSearchMyList extends LinearLayout implements View.OnClickListener {
	private Context context;
	private ResourceFactory rFactory;
	
	/**
	 * Child ids of the eight slots; position i here becomes slot index i, the suffix of that
	 * slot's preference keys.
	 */
	int[] layoutIds = {
			R.id.search_icon_1,
			R.id.search_icon_2,
			R.id.search_icon_3,
			R.id.search_icon_4,
			R.id.search_icon_5,
			R.id.search_icon_6,
			R.id.search_icon_7,
			R.id.search_icon_8
	};
	/**
	 * Slot containers indexed 0 to 7; bindIcons finds each slot's children through these.
	 */
	private View[] searchIconList;
	private YellowSearchIconSelectListener listener;
	
	public YellowSearchMyList(Context context) {
		super(context);
		this.context = context;
		// init has to come first, since bindIcons walks searchIconList, which only init creates.
		init();
		bindIcons(false);
	}
	
	public YellowSearchMyList(Context context, AttributeSet rAttrs) {
		super(context, rAttrs);
		this.context = context;
		init();
		bindIcons(false);
	}
	
	public void setYellowSearchIconSelectListener(YellowSearchIconSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Enters edit mode: filled slots are redrawn with their remove overlay shown, and empty slots
	 * keep their add button.
	 */
	public void removeYellowItem() {
    	bindIcons(true);
	}
	
	/**
	 * Leaves edit mode by redrawing every slot with the remove overlays hidden.
	 */
	public void endEditMode() {
    	bindIcons(false);
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rFactory = ResourceFactory.getInstance(context);
		
		View base = inflater.inflate(R.layout.yellow_search_mylist, this, true);
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		searchIconList = new View[8];
		
		for(int i=0; i<8; i++) {
			final LinearLayout search_icon_1 = (LinearLayout) base.findViewById(layoutIds[i]);
			// Each slot is a quarter of the screen width, e.g. a 1080 px display gives 270 px, so
			// four slots span the screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth()/4,LinearLayout.LayoutParams.MATCH_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			searchIconList[i] = search_icon_1;
			
			ImageView icon = (ImageView) search_icon_1.findViewById(R.id.img_search_icon);
			icon.setVisibility(View.GONE);
			
			TextView icon_title = (TextView) search_icon_1.findViewById(R.id.tv_search_icon_title);
			icon_title.setTextColor(rFactory.getResourceColor("icon_text_color"));
			icon_title.setVisibility(View.GONE);
			
			
			ImageView addButton = (ImageView) search_icon_1.findViewById(R.id.img_search_add_button);
			addButton.setBackgroundDrawable(rFactory.getDrawable("icon_yellow_icon_add"));
			addButton.setVisibility(View.GONE);	

			LinearLayout remove_layout = (LinearLayout) search_icon_1.findViewById(R.id.remove_layout);
			remove_layout.setVisibility(View.GONE);	
			
			ImageView img_search_remove_button = (ImageView) search_icon_1.findViewById(R.id.img_search_remove_button);
			// The remove button sits inside remove_layout, so it shows and hides with that layout.
			img_search_remove_button.setBackgroundDrawable(rFactory.getDrawable("icon_yellow_icon_remove"));
			
			// All four clickable views carry the slot index as their tag, so onClick knows which
			// slot was tapped.
			addButton.setTag(i);
			addButton.setOnClickListener(this);
			search_icon_1.setTag(i);
			search_icon_1.setOnClickListener(this);
			img_search_remove_button.setTag(i);
			img_search_remove_button.setOnClickListener(this);
			remove_layout.setTag(i);
			remove_layout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		
		final int tag = (Integer) v.getTag();
		
		// The overlay and the button inside it both count as a remove request; the slot container
		// and the add button fall to the else branch.
		if(v.getId() == R.id.img_search_remove_button || v.getId() == R.id.remove_layout){ // 삭제
			delFavoritePopup(tag);
		}else{
			// The saved flag, not the stored string, decides whether the slot is filled; a cleared
			// slot may still hold its old string.
			boolean isSaved = SharedPrefData.getBooleanSharedData(mContext, SharedPrefData.SHARED_KEY_IS_EXIST_YELLOW_MY_LIST+tag, false);
			if(isSaved) {
				if(listener != null) {
					listener.selectedText(getSelectedText(tag));
				}
			} else {
				categoryDialog(tag);
			}
		}
	}
	/**
	 * 즐겨찾기삭제 팝업 
	 * @param pos
	 */
	private void delFavoritePopup(final int pos){
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
        
		alt_bld.setMessage("등록된 업종 즐겨찾기를 삭제하시겠습니까?");

		// Without cancel, the dialog closes only through one of its two buttons.
		alt_bld.setCancelable(false);
		
		alt_bld.setPositiveButton(mContext.getResources().getString(R.string.is_confirm), new Dialog.OnClickListener() {
		     
			public void onClick(DialogInterface dialog, int id) {
					
					// removeIndex also redraws out of edit mode, so the remaining remove overlays
					// disappear after one deletion.
					removeIndex(pos);
					Toast.makeText(mContext, "업종 즐겨찾기가 삭제되었습니다.", Toast.LENGTH_SHORT).show();
			    
					dialog.dismiss();
		     }
		});
		
		alt_bld.setNegativeButton(mContext.getResources().getString(R.string.cancel), new Dialog.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id) {
		    	 dialog.dismiss();
		     }
		   });
		
		
		AlertDialog alert = alt_bld.create();
	    alert.show();
		
	}
	
	/**
	 * Only the flag is reset; the category string stays in preferences but is ignored, because
	 * both onClick and bindIcons check the flag before reading it.
	 */
	private void removeIndex(int iconPos) {
		SharedPrefData.setBooleanSharedData(context, SharedPrefData.SHARED_KEY_IS_EXIST_YELLOW_MY_LIST+iconPos, false);
		bindIcons(false);
	}
	/**
	 * Turns a slot's stored string into its label, e.g. stored category 1 and item 5 give
	 * Constants.YELLOW_LIST_STRING[1][5]; parseInt throws if the string lacks two numeric parts.
	 */
	private String getSelectedText(int iconPos) {
		String[] iconInfo = SharedPrefData.getStringSharedData(context, SharedPrefData.SHARED_KEY_YELLOW_MY_LIST_INDEX+iconPos, "").split(SharedPrefData.SHARED_INFO_PARSER);
		int category = Integer.parseInt(iconInfo[0]);
		int itemIndex = Integer.parseInt(iconInfo[1]);
		return Constants.YELLOW_LIST_STRING[category][itemIndex];
	}
	/**
	 * First step of filling an empty slot: the three buttons map to categories 0, 1 and 2, each
	 * opening the detail dialog for that category and closing this one.
	 */
	private void categoryDialog(final int iconPos) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		
		LinearLayout scroll = (LinearLayout) View.inflate(mContext, R.layout.popup_favorite, null);
		Button favorite_btn_01 = (Button) scroll.findViewById(R.id.favorite_btn_01);
		favorite_btn_01.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
		Button favorite_btn_02 = (Button) scroll.findViewById(R.id.favorite_btn_02);
		favorite_btn_02.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
		Button favorite_btn_03 = (Button) scroll.findViewById(R.id.favorite_btn_03);
		favorite_btn_03.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
		
		alt_bld.setTitle(R.string.favorite_shop_select_title);
		alt_bld.setView(scroll);
		final Dialog dialog = alt_bld.create();
		dialog.show();
		favorite_btn_01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDetailDialog(iconPos,0);
				dialog.dismiss();
			}
		});
		favorite_btn_02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDetailDialog(iconPos,1);
				dialog.dismiss();
			}
		});
		favorite_btn_03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDetailDialog(iconPos,2);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Second step: the detail view lists the items of one category and reports the pick through
	 * its listener, which saves it into the slot and closes the dialog.
	 */
	private void showDetailDialog(final int iconPos, final int category) {
		PopupFavoriteDetailDialog detailDialog = new PopupFavoriteDetailDialog(context, category);
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setTitle(R.string.favorite_shop_select_title);
		alt_bld.setView(detailDialog);
		final Dialog dialog = alt_bld.create();
		detailDialog.setSelectedListener(new PopupFavoriteDetailDialog.PopupFavoriteDetailSelecteListener() {
			@Override
			public void selectedItem(int category, int itemIndex) {
				addIcon(iconPos, category, itemIndex);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Writes the flag and the joined string, e.g. slot 3, category 1, item 5 stores 1, the
	 * separator, then 5 under the index key ending in 3, then redraws.
	 */
	private void addIcon(int iconPos, int category, int itemIndex) {
		SharedPrefData.setBooleanSharedData(context, SharedPrefData.SHARED_KEY_IS_EXIST_YELLOW_MY_LIST+iconPos, true);
		SharedPrefData.setStringSharedData(context, SharedPrefData.SHARED_KEY_YELLOW_MY_LIST_INDEX+iconPos, ""+category+SharedPrefData.SHARED_INFO_PARSER+itemIndex);
		bindIcons(false);
	}
	/**
	 * Rebuilds all eight slots from preferences: a filled slot shows its icon, named from
	 * YELLOW_LIST_ICON_INDEX[category][itemIndex], and its label, with the add button hidden; an
	 * empty slot shows only the add button. isDelete only governs the remove overlay on filled
	 * slots.
	 */
	private void bindIcons(boolean isDelete) {
		for(int i=0; i<8; i++) {
			View base = searchIconList[i];
			ImageView icon = (ImageView) base.findViewById(R.id.img_search_icon);
			
			TextView icon_title = (TextView) base.findViewById(R.id.tv_search_icon_title);
			
			ImageView addButton = (ImageView) base.findViewById(R.id.img_search_add_button);
			LinearLayout removeButton = (LinearLayout) base.findViewById(R.id.remove_layout);
			if(SharedPrefData.getBooleanSharedData(context, SharedPrefData.SHARED_KEY_IS_EXIST_YELLOW_MY_LIST+i, false)) {
				String[] iconInfo = SharedPrefData.getStringSharedData(context, SharedPrefData.SHARED_KEY_YELLOW_MY_LIST_INDEX+i, "").split(SharedPrefData.SHARED_INFO_PARSER);
				int category = Integer.parseInt(iconInfo[0]);
				int itemIndex = Integer.parseInt(iconInfo[1]);
				
				
				icon.setBackgroundDrawable(rFactory.getDrawable("search_icon_"+Constants.YELLOW_LIST_ICON_INDEX[category][itemIndex]));
				icon.setVisibility(View.VISIBLE);
				
				icon_title.setText(getSelectedText(i));
				
				icon_title.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
				
				if(isDelete){
					removeButton.setVisibility(View.VISIBLE);
				}else{
					removeButton.setVisibility(View.GONE);		
				}
				
				
			} else {
				icon.setVisibility(View.GONE);
				icon_title.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				removeButton.setVisibility(View.GONE);
			}
		}
	}
}
