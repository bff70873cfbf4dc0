/*
 * Fixed grid of eight preset food categories, each with a bundled icon and label, that reports the
 * tapped label to a listener. init sizes and fills the slots from three parallel arrays indexed by
 * slot, and onClick resolves the label from the clicked slot's tag.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;

public class YellowSearchPOP extends LinearLayout implements View.OnClickListener {
	public interface SelectedSearchTextListener {
		public void selectedText(String selectedString);
	}
	private Context context;
	private final String SEARCH_ICON_START_WORD = "search_icon_";
	/**
	 * Drawable suffixes by slot, not in sequence: e.g. slot index 4 gets search_icon_08, while its
	 * label is SEARCH_TEXT_IDS[4].
	 */
	private final String[] SEARCH_ICON_END_WORD = {
			"01",
			"02",
			"03",
			"04",
			"08",
			"07",
			"06",
			"05"
	};
	private final int[] SEARCH_TEXT_IDS = {
			R.string.food_tv_shop,
			R.string.food_chicken,
			R.string.food_chinese,
			R.string.food_gruel,
			R.string.food_pizza,
			R.string.food_fast_food,
			R.string.food_mart,
			R.string.food_pork_hocks
	};
	/**
	 * layoutIds, SEARCH_ICON_END_WORD and SEARCH_TEXT_IDS must keep the same length and order,
	 * since init reads all three with one index from 0 to 7.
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
	
	private YellowSearchIconSelectListener listener;
	
	public YellowSearchPOP(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public YellowSearchPOP(Context context, AttributeSet rAttrs) {
		super(context, rAttrs);
		this.context = context;
		init();
	}
	
	public void setYellowSearchIconSelectListener(YellowSearchIconSelectListener listener) {
		this.listener = listener;
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ResourceFactory rFactory = ResourceFactory.getInstance(context);
		
		View base = inflater.inflate(R.layout.yellow_search_pop, this, true);
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		for(int i=0; i<8; i++) {
			final LinearLayout search_icon_1 = (LinearLayout) base.findViewById(layoutIds[i]);
			// Each slot is a quarter of the screen width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth()/4,LinearLayout.LayoutParams.MATCH_PARENT);
			search_icon_1.setLayoutParams(params);
			search_icon_1.setBackgroundDrawable(rFactory.getDrawable("bg_yellow_search_icon"));
			
			ImageView icon = (ImageView) search_icon_1.findViewById(R.id.img_search_icon);
			icon.setBackgroundDrawable(rFactory.getDrawable(SEARCH_ICON_START_WORD+SEARCH_ICON_END_WORD[i]));
			
			TextView icon_title = (TextView) search_icon_1.findViewById(R.id.tv_search_icon_title);
			icon_title.setTextColor(rFactory.getResourceColor("sub_scroll_title_color"));
			icon_title.setText(getResources().getString(SEARCH_TEXT_IDS[i]));
			// The tag is the string resource id rather than the slot index, so onClick can resolve
			// the label directly.
			search_icon_1.setTag(SEARCH_TEXT_IDS[i]);
			search_icon_1.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if(listener != null) {
			listener.selectedText(getResources().getString((Integer)v.getTag()));
		}
	}
}
