/*
 * Builds one tab indicator by inflating either the picture layout or the text layout, chosen by
 * the theme's tab_type. It then fills that layout and sets the tab background from theme resources
 * named after the tab. Korea picks the plain resource names and other locales the global_ ones,
 * for the picture and the text only.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Define;

/**
 * The indicator of one main tab, themed through ResourceFactory. An image theme (theme string
 * tab_type "IMG") shows the tab's picture, any other theme the tab's name. In Korea the tabs 0-3 are
 * phone, yellowbook, settings and address book; elsewhere 0-2 are phone, favourites and settings,
 * which take the "global" picture and name.
 */
public class TabIconView extends LinearLayout {
	private static final String[] TAB_NAME = { "first", "second", "third", "fourth" };

	public TabIconView(Context context, int tabIndex, boolean localeKorea) {
		super(context);
		ResourceFactory rFactory = ResourceFactory.getInstance(context);

		// tabIndex must be 0-3. For tab 1 outside Korea this reads icon_tab_global_second or
		// tab_global_second, while the colour and background stay clr_tab_second and
		// bg_tab_second.
		String name = TAB_NAME[tabIndex];
		String localName = localeKorea ? name : "global_" + name;
		boolean imageTab = Define.IMG_TYPE.equals(Utils.upperCase(rFactory.getString("tab_type")));

		if (imageTab) {
			LayoutInflater.from(context).inflate(R.layout.lay_tab_icon_img, this, true);
			ImageView icon = (ImageView) findViewById(R.id.img_icon);
			icon.setImageDrawable(rFactory.getDrawable("icon_tab_" + localName));
		} else {
			LayoutInflater.from(context).inflate(R.layout.lay_tab_icon_text, this, true);
			TextView text = (TextView) findViewById(R.id.tv_text);
			text.setText(rFactory.getString("tab_" + localName));
			text.setTextColor(rFactory.getResourceColor("clr_tab_" + name));
		}
		// The background is a selector, so the tab shows as selected with TabWidget's state.
		findViewById(R.id.lay_tab).setBackgroundDrawable(rFactory.getDrawable("bg_tab_" + name));
	}
}
