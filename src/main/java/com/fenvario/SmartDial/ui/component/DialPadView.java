/*
 * Inflates the keypad layout into itself, then walks KEY_IDS together with Constants.DIAL_POS and
 * the label tables, which are indexed by the same row and column. Each key is themed by its name
 * and bound to its position. In mode 2 the star and sharp keys are hidden and the nation and
 * bridge-call keys take positions 10 and 11; in any other mode those two keys are hidden instead.
 * Both clicks and long clicks go to the listener with the key's position.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.SmartDial.util.Utils;
import com.fenvario.util.Define;

/**
 * The 4x3 dial pad. Each key reports its position to the listener: 0-9 for the digits, 10 for the
 * bottom-left key and 11 for the bottom-right key. Mode 1 (domestic) has * and # there; mode 2
 * (international) has the country-code key and the bridge-call key instead.
 */
public class DialPadView extends LinearLayout {
	/**
	 * Any mode other than 2 takes the domestic branch.
	 */
	private static final int MODE_NATION = 2;

	/**
	 * The keys in Constants.DIAL_POS order.
	 */
	private static final int[][] KEY_IDS = new int[][] {
			{ R.id.lay_dial_1, R.id.lay_dial_2, R.id.lay_dial_3 },
			{ R.id.lay_dial_4, R.id.lay_dial_5, R.id.lay_dial_6 },
			{ R.id.lay_dial_7, R.id.lay_dial_8, R.id.lay_dial_9 },
			{ R.id.lay_dial_star, R.id.lay_dial_0, R.id.lay_dial_sharp } };

	private final DialPressActionLinstener listener;
	private final ResourceFactory rFactory;

	public DialPadView(Context context, int mode, DialPressActionLinstener listener) {
		super(context);
		this.listener = listener;
		rFactory = ResourceFactory.getInstance(context);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.dial_keypad_center, this, true);

		// An image theme draws the labels into its key pictures.
		boolean imageKeys = Define.IMG_TYPE.equals(Utils.upperCase(rFactory.getString("dial_type")));

		for (int row = 0; row < KEY_IDS.length; row++) {
			for (int col = 0; col < KEY_IDS[row].length; col++) {
				String name = Constants.DIAL_POS[row][col];
				View key = findViewById(KEY_IDS[row][col]);
				// The drawable name comes from the DIAL_POS entry, for example
				// "bg_keypad_dial_star".
				key.setBackgroundDrawable(rFactory.getDrawable("bg_keypad_dial_" + name));
				setLabels(key, Constants.DIAL_NUMBER[row][col], Constants.DIAL_KOREA[row][col], Constants.DIAL_ENGLISH[row][col]);
				if (imageKeys) key.findViewById(R.id.lay_dial_text).setVisibility(View.GONE);
				// Trace: "star" gives 10, "sharp" gives 11, "7" gives 7. Any other non-digit name
				// would throw NumberFormatException, so DIAL_POS may hold only digits and these
				// two names.
				bind(key, name.equals("star") ? 10 : name.equals("sharp") ? 11 : Integer.parseInt(name));
			}
		}

		View nationKey = findViewById(R.id.lay_dial_nation_select);
		View bridgeCallKey = findViewById(R.id.lay_dial_boomerang);
		if (mode == MODE_NATION) {
			findViewById(R.id.lay_dial_star).setVisibility(View.GONE);
			findViewById(R.id.lay_dial_sharp).setVisibility(View.GONE);
			// Star and the nation key both report 10 (and sharp and the bridge-call key both
			// report 11); only one of each pair is visible.
			setNationKey(nationKey, R.string.dialpad_nation_kor, R.string.dialpad_nation_eng, 10);
			setNationKey(bridgeCallKey, R.string.dialpad_boomerang_kor, R.string.dialpad_boomerang_eng, 11);
		} else {
			nationKey.setVisibility(View.GONE);
			bridgeCallKey.setVisibility(View.GONE);
		}
	}

	/**
	 * The two international keys have no picture of their own: they take the global button and
	 * always show their text.
	 */
	private void setNationKey(View key, int korean, int english, int pos) {
		StateListDrawable bg = new StateListDrawable();
		// StateListDrawable uses the first state that matches, and the empty set matches
		// everything, so the pressed state must be added first.
		bg.addState(new int[] { android.R.attr.state_pressed }, rFactory.getDrawable("keypad_global_btn_sel"));
		bg.addState(new int[] {}, rFactory.getDrawable("keypad_global_btn_nor"));
		key.setBackgroundDrawable(bg);
		// A null number hides the number view, leaving the two text labels.
		setLabels(key, null, getContext().getString(korean), getContext().getString(english));
		bind(key, pos);
	}

	private void setLabels(View key, String number, String korean, String english) {
		TextView tv_number = (TextView) key.findViewById(R.id.tv_number);
		TextView tv_kor = (TextView) key.findViewById(R.id.tv_kor);
		TextView tv_eng = (TextView) key.findViewById(R.id.tv_eng);
		// Visibility is set on every call, so a key with no number takes no space for it.
		tv_number.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
		tv_number.setText(number);
		tv_number.setTextColor(rFactory.getResourceColor("clr_keypad_number"));
		tv_kor.setText(korean);
		tv_kor.setTextColor(rFactory.getResourceColor("clr_keypad_other_words"));
		tv_eng.setText(english);
		tv_eng.setTextColor(rFactory.getResourceColor("clr_keypad_other_words"));
	}

	private void bind(View key, final int pos) {
		key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(pos);
			}
		});
		key.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onLongClick(pos);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}
}
