/*
 * Shows the stored spam numbers as a checkable list inside a host activity and deletes the ticked
 * ones. bindView swaps the activity's content view, opens an AddedDBHandler and its spam-number
 * cursor, and gives that cursor to DeleteListAdapter; each row's checkbox stores its cursor
 * position and state in checkMap. The delete option reads checkMap back against the same cursor to
 * collect numbers, deletes them, clears the map and requeries. Cancel closes the cursor and
 * handler and rebinds a new AddSpamNumber, so bindView must run before either option can work.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.AddedDBHandler;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DeleteSpam {

	private LinearLayout BG;
	private ImageView deleteIcon;
	private ImageView cancelIcon;

	// ResourceFactory
	private ResourceFactory rFactory;

	// Activity
	private Activity activity;
	/**
	 * Used only for navigation: bindView sets page 2 on it and onBackPress rebinds it with page 0.
	 */
	private AddSpamNumber main;
	private ListView lv_delete_spam_list;
	private DeleteListAdapter adapter;

	private AddedDBHandler db;
	/**
	 * Owned by this screen and shared by the adapter and deleteSpamNumber; it is requeried after a
	 * delete and closed in onBackPress.
	 */
	private Cursor cursor;

	/**
	 * Maps a cursor position to its checkbox's last state. A key exists only for rows whose box
	 * has fired a change, and false means ticked then unticked. Positions are valid only for the
	 * current query result.
	 */
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public void bindView(Activity activity) {
		this.activity = activity;
		activity.setContentView(R.layout.delete_spam);

		rFactory = ResourceFactory.getInstance(activity);

		main = new AddSpamNumber();
		main.setCurrentPage(2);

		BG = (LinearLayout) activity.findViewById(R.id.bg);
		Util.setBackgroundTheme(activity, BG);

		LinearLayout lay_title = (LinearLayout) activity
				.findViewById(R.id.lay_title);
		lay_title.setBackgroundDrawable(rFactory
				.getDrawable("dialer_title_bg"));

		TextView tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));

		lv_delete_spam_list = (ListView) activity
				.findViewById(R.id.lv_delete_spam_list);

		db = new AddedDBHandler(activity);
		cursor = db.selectSpamNumber();

		adapter = new DeleteListAdapter(activity, cursor);
		lv_delete_spam_list.setAdapter(adapter);

		LinearLayout lay_delete = (LinearLayout) activity
				.findViewById(R.id.lay_delete);
		lay_delete.setBackgroundDrawable(rFactory
				.getDrawable("bg_boomerang_options"));
		deleteIcon = (ImageView) lay_delete.findViewById(R.id.img_icon);
		TextView deleteText = (TextView) lay_delete.findViewById(R.id.tv_text);
		deleteIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_save"));
		deleteText.setText(R.string.is_delete);

		LinearLayout lay_cancel = (LinearLayout) activity.findViewById(R.id.lay_cancel);
		lay_cancel.setBackgroundDrawable(rFactory.getDrawable("bg_boomerang_options"));
		cancelIcon = (ImageView) lay_cancel.findViewById(R.id.img_icon);
		TextView cancelText = (TextView) lay_cancel.findViewById(R.id.tv_text);
		cancelIcon.setImageDrawable(rFactory.getDrawable("icon_dialer_option_cancel"));
		cancelText.setText(R.string.cancel);

		// Shows the press as the icon's selected state. Returning false passes the event on to the
		// view, so the click listener below still fires.
		lay_delete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					deleteIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					deleteIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					// While the finger drags, the highlight follows the view's pressed state,
					// which the view clears once the finger leaves it.
					if(v.isPressed()){
						deleteIcon.setSelected(true);
					}else{
						deleteIcon.setSelected(false);					
					}
					break;
				}
				return false;
			}
		});
		
		lay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSpamNumber();
			}
		});

		// Applies the same press highlight as the delete option, here to the cancel icon.
		lay_cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					cancelIcon.setSelected(true);
					break;
				case MotionEvent.ACTION_UP:
					cancelIcon.setSelected(false);
					break;
				case MotionEvent.ACTION_MOVE:
					if(v.isPressed()){
						cancelIcon.setSelected(true);
					}else{
						cancelIcon.setSelected(false);					
					}
					break;
				}
				return false;
			}
		});
		
		lay_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPress();
			}
		});
	}

	/**
	 * Collects the numbers of ticked rows and deletes them in one database call. Any exception is
	 * caught and only printed, and the list is left unchanged.
	 */
	private void deleteSpamNumber() {
		try {
			int size = checkMap.size();

			ArrayList<String> deleteNumberList = new ArrayList<String>();

			Set<Integer> keySet = checkMap.keySet();
			Iterator<Integer> iterator = keySet.iterator();

			if (keySet.size() != 0) {

				while (iterator.hasNext()) {

					// Resetting to the first row before each relative move makes move(key) land on
					// absolute position key. For key 3, the cursor goes to row 0 and then to row
					// 3.
					cursor.moveToFirst();

					Integer key = iterator.next();
					// Keys come only from the change listener, which always stores a boolean, so
					// get returns a value for every iterated key.
					boolean checked = checkMap.get(key);
					if (checked) {
						cursor.move(key);
						deleteNumberList.add(cursor.getString(cursor
								.getColumnIndex("number")));
					}
				}

				// Every box was unticked again: an empty list would build an empty WHERE clause,
				// which deletes every row.
				if (deleteNumberList.isEmpty()) {
					Toast.makeText(activity, R.string.spam_delete_item_not_selected,
							Toast.LENGTH_SHORT).show();
					return;
				}
				int result = db.deleteSpamNumber(deleteNumberList, false);

				LogTrace.E(" DELETE RESULT : " + result);

				// The result is read as a count of deleted rows: any nonzero value reports
				// success.
				if (result != 0) {
					Toast.makeText(activity, R.string.spam_deleted,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.spam_delete_fail,
							Toast.LENGTH_SHORT).show();
				}

				// Cleared before the requery because the keys refer to positions in the old
				// result. After rows are removed, the same positions point at different numbers.
				checkMap.clear();

				listUpdate();

			} else {
				// Reached when no checkbox has changed since the page opened or since the last
				// delete.
				Toast.makeText(activity, R.string.spam_delete_item_not_selected,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reruns the adapter's cursor query in place, then posts notifyDataSetChanged to the UI thread
	 * so the list rebinds its rows from the new result.
	 */
	private void listUpdate() {
		adapter.getCursor().requery();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Releases the cursor and database handler before leaving. The adapter still holds the closed
	 * cursor, so bindView must build this screen again before it is reused.
	 */
	public void onBackPress() {
		cursor.close();
		db.close();

		main.setCurrentPage(0);
		main.bindView(activity);
	}

	/**
	 * Binds one row per cursor record. newView builds the row and its listener once, and bindView
	 * refills the row each time it is recycled.
	 */
	class DeleteListAdapter extends CursorAdapter {

		LayoutInflater inflater;

		public DeleteListAdapter(Context context, Cursor c) {
			super(context, c);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			ViewHolder vh = (ViewHolder) view.getTag();

			vh.tv_spam_delete_number.setText(cursor.getString(cursor
					.getColumnIndex("number")));
			// The tag holds this row's cursor position. It is set before any setChecked call,
			// because the change listener reads it as the checkMap key; the row's tick is read
			// first, as setChecked(false) on a recycled ticked box overwrites it.
			Boolean checked = checkMap.get(cursor.getPosition());
			vh.cb_spam_delete_check.setTag(cursor.getPosition());

			// A row with no checkMap entry stays unticked; the branches below restore a stored
			// state.
			vh.cb_spam_delete_check.setChecked(false);

			if (checked != null) {
				if (checked) {
					vh.cb_spam_delete_check
							.setChecked(true);
				} else {
					vh.cb_spam_delete_check
							.setChecked(false);
				}
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			ViewHolder vh = new ViewHolder();

			View v = inflater.inflate(R.layout.spam_delete_list_items, null);
			v.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));

			vh.tv_spam_delete_number = (TextView) v
					.findViewById(R.id.tv_spam_list_number);
			vh.cb_spam_delete_check = (CheckBox) v
					.findViewById(R.id.cb_spam_delete_check);

			vh.tv_spam_delete_number.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			vh.tv_spam_delete_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			
			vh.cb_spam_delete_check.setButtonDrawable(rFactory.getDrawable("icon_checkbox"));
			// Created once per row view. It writes under whatever position the tag holds when it
			// fires, so a recycled row updates the key of the row it currently shows.
			vh.cb_spam_delete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton btn,
						boolean checked) {
					checkMap.put((Integer) btn.getTag(),
							checked);
				}
			});

			v.setTag(vh);
			return v;
		}
	}

	/**
	 * Keeps the row's two child views on its tag, so bindView does not look them up again.
	 */
	class ViewHolder {
		CheckBox cb_spam_delete_check;
		TextView tv_spam_delete_number;
	}
}
