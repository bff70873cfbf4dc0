/*
 * Compound view that inflates its layout into itself and sets a caller-supplied drawable and text
 * once, at construction; nothing is provided to change them afterwards.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;

public class TopImgBottomTextView extends RelativeLayout {
	private Context context;
	
	public TopImgBottomTextView(Context context, Drawable icon, String text) {
		super(context);
		this.context = context;
		init(icon, text);
	}
	
	private void init(Drawable icon, String text) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this layout.
		View baseView = inflater.inflate(R.layout.top_img_bottom_text_view, this);
		
		ImageView iconView = (ImageView)baseView.findViewById(R.id.img_icon);
		TextView tv_text = (TextView) baseView.findViewById(R.id.tv_text);
		
		iconView.setBackgroundDrawable(icon);
		tv_text.setText(text);
	}
}
