/*
 * Builds the list of one category's item names and turns a row tap or an add-button tap into a
 * single selectedItem(category, index) call. The constructor inflates the layout into this view,
 * fills the list from the constant table and wires the row taps. Both tap paths end in select,
 * which forwards to whatever listener is set at that moment. Nothing is sent when no listener has
 * been set.
 */
package com.fenvario.SmartDial.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.util.Constants;
import com.fenvario.SmartDial.util.ResourceFactory;

/**
 * Content view for a dialog listing the items of one category (0 food, 1 life, 2 medical) from
 * Constants.YELLOW_LIST_STRING. Tapping a row or its add button reports the category and the item
 * index; the caller closes the dialog.
 */
public class PopupFavoriteDetailDialog extends LinearLayout {

	public interface PopupFavoriteDetailSelecteListener {
		public void selectedItem(int category, int itemIndex);
	}

	/**
	 * First index into Constants.YELLOW_LIST_STRING; it must lie within that table's first
	 * dimension, or the adapter throws an array index error on its first count.
	 */
	private final int category;
	private final ResourceFactory rFactory;
	private PopupFavoriteDetailSelecteListener listener;

	public PopupFavoriteDetailDialog(Context context, int category) {
		super(context);
		this.category = category;
		rFactory = ResourceFactory.getInstance(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated layout becomes this view's child and base is this
		// view itself.
		View base = inflater.inflate(R.layout.popup_favorite_detail, this, true);

		ListView list = (ListView) base.findViewById(R.id.lv_favorite_select);
		list.setAdapter(new ItemAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
	}

	public void setSelectedListener(PopupFavoriteDetailSelecteListener listener) {
		this.listener = listener;
	}

	/**
	 * Rows are numbered as in the table, so a tap on the fourth row of category 1 sends
	 * selectedItem(1, 3).
	 */
	private void select(int itemIndex) {
		if (listener != null) {
			listener.selectedItem(category, itemIndex);
		}
	}

	private class ItemAdapter extends BaseAdapter {

		public int getCount() {
			return Constants.YELLOW_LIST_STRING[category].length;
		}

		public Object getItem(int position) {
			return Constants.YELLOW_LIST_STRING[category][position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row already has its button styled and unfocusable, so only a newly
			// inflated row is set up.
			View row = convertView;
			if (row == null) {
				row = View.inflate(getContext(), R.layout.popup_favorite_detail_items, null);
				Button add = (Button) row.findViewById(R.id.btn_favorite_detail_item_add);
				add.setBackgroundDrawable(rFactory.getDrawable("icon_popup_favorite_detail_add"));
				// A focusable button in the row would stop the list from reporting row taps.
				add.setFocusable(false);
			}
			TextView text = (TextView) row.findViewById(R.id.tv_favorite_detail_items);
			text.setText(Constants.YELLOW_LIST_STRING[category][position]);

			// Replaced on every bind so a recycled row reports its current position.
			row.findViewById(R.id.btn_favorite_detail_item_add).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					select(position);
				}
			});
			return row;
		}
	}
}
