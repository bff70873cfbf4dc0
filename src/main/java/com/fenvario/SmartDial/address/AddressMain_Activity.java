/*
 * Builds a themed title bar, a search box and a list. On every resume it starts
 * MakeAddressListAsync, whose completion message on mHandler calls showList. showList filters the
 * shared contact list by the search text into shownList, updates the count and empty text, and
 * notifies AddressAdapter. The adapter draws rows from shownList and puts a header wherever the
 * initial changes. Tapping a row opens the contact, and the call icon dials, sending international
 * numbers through Util.
 */
package com.fenvario.SmartDial.address;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.MakeAddressListAsync;
import com.fenvario.SmartDial.search.ChoSungSearch;
import com.fenvario.SmartDial.search.ChoSungSearchData;
import com.fenvario.SmartDial.search.ContactData;
import com.fenvario.SmartDial.search.ContactDataList;
import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.ContactPhotoManager;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Define;
import com.fenvario.util.Util;

import java.util.ArrayList;

/**
 * The address-book tab (Korea only): every phone number of the contacts, sorted by name with an
 * initial-consonant header over each group, and a search box that takes initial consonants
 * ("ㅎㄱ") or any part of a name. The list is the shared ContactDataList that the phone tab's text
 * search also uses; it is synced on every resume.
 */
public class AddressMain_Activity extends Activity {
	/**
	 * Supplies themed drawables and colours looked up by resource name.
	 */
	private ResourceFactory rFactory;
	private EditText et_search;
	private AddressAdapter addressADT;
	/**
	 * The only list the adapter reads; showList replaces it as a whole. It starts empty, so the
	 * list is blank until the first sync or keystroke.
	 */
	private ArrayList<ContactData> shownList = new ArrayList<ContactData>();
	private Handler mHandler;
	private TextView totalContactsText;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list_content);
		rFactory = ResourceFactory.getInstance(this);

		Util.setBackgroundTheme(getApplicationContext(), findViewById(R.id.bg));

		findViewById(R.id.lay_title).setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg"));
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(rFactory.getResourceColor("title_color"));
		tv_title.setText(R.string.smart_address);

		Button btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_right.setBackgroundDrawable(rFactory.getDrawable("icon_option_add_address"));
		btn_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sibling popup: a new contact, or a number added to an existing one.
				startActivity(new Intent(AddressMain_Activity.this, AddressMain_AddPopup.class));
			}
		});

		findViewById(R.id.lay_search).setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		et_search.setPadding(50, 5, 25, 5);
		findViewById(R.id.img_search_icon).setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		et_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Every edit, including a deletion, reruns the whole filter against the full
				// cached list.
				showList();
			}
		});

		totalContactsText = (TextView) findViewById(R.id.totalContactsText);
		totalContactsText.setTextColor(rFactory.getResourceColor("list_text_small_color"));
		emptyText = (TextView) findViewById(R.id.emptyText);
		ListView mListView = (ListView) findViewById(R.id.listView);
		// The ListView shows emptyText whenever the adapter reports zero rows.
		mListView.setEmptyView(emptyText);
		addressADT = new AddressAdapter();
		mListView.setAdapter(addressADT);

		// Created on the main thread, so the list is refreshed there once the contacts are read.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// MakeAddressListAsync always sets the flag true, even after a failed query, so
				// the list is redrawn from whatever the cache holds.
				if (msg.getData().getBoolean(Define.MAKE_ADDR)) showList();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up contacts added or edited while this tab was away.
		new MakeAddressListAsync(this, mHandler).execute();
	}

	/**
	 * Shows every contact for an empty box, otherwise the matches. The search hands back its own
	 * shared list, so the result is copied.
	 */
	@SuppressWarnings("unchecked")
	private void showList() {
		String searchWord = et_search.getText().toString().trim();
		// The elements are cast to ContactData below, because MakeAddressListAsync fills this
		// shared list with ContactData objects.
		ArrayList<ChoSungSearchData> list = ContactDataList.getInstance().getList();
		ArrayList<ContactData> result = new ArrayList<ContactData>();
		if (searchWord.length() == 0) {
			// With an empty box every cached row is shown in cache order, which is the
			// display-name order of the contacts query.
			for (ChoSungSearchData data : list) result.add((ContactData) data);
		} else {
			for (ChoSungSearchData data : ChoSungSearch.getInstance().getSearchList(list, searchWord, false)) {
				result.add((ContactData) data);
			}
		}
		shownList = result;
		// The count and the empty text tell all contacts from the matches of a search.
		boolean all = searchWord.length() == 0;
		// The count picks the plural form and also fills the format argument; for example, 1 match
		// uses the singular "found" string.
		totalContactsText.setText(getResources().getQuantityString(all ? R.plurals.listTotalAllContacts : R.plurals.listFoundAllContacts,
				result.size(), result.size()));
		emptyText.setText(all ? R.string.noContacts : R.string.noMatchingContacts);
		addressADT.notifyDataSetChanged();
	}

	/**
	 * The header letter of a name: the initial consonant of a Hangul syllable, otherwise the upper
	 * case first character; "" for a contact without a name.
	 */
	private static String initial(String name) {
		if (TextUtils.isEmpty(name)) return "";
		// Only the first character is used: "홍길동" gives "ㅎ", and "alice" gives "A" once
		// upper-cased.
		return CompareData.getHangulInitialSound(name.substring(0, 1)).toUpperCase();
	}

	private void call(String number) {
		if (Util.isInternationalCall(number)) {
			Util.internationalCall(this, number);
		} else {
			// In a tel: URI a bare '#' would begin a fragment and cut the number short, so it is
			// encoded as %23.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("#", "%23"))));
		}
	}

	private class AddressAdapter extends BaseAdapter {

		public int getCount() {
			return shownList.size();
		}

		public Object getItem(int position) {
			return shownList.get(position);
		}

		public long getItemId(int position) {
			// Positions stand in for ids, so ids change whenever the filter changes.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper;
			// A recycled row reuses its wrapper, so the lookups and theming in ViewWrapper run
			// once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddressMain_Activity.this).inflate(R.layout.row_search_address, null);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			final ContactData item = shownList.get(position);

			// The list is sorted by name, so a header starts each run of the same initial.
			String cho = initial(item.getName());
			// The header is set visible or gone in both branches because recycled rows keep their
			// old state. For example, "김" followed by "강" share "ㄱ", so only the first of them
			// gets a header.
			if (position == 0 || !cho.equals(initial(shownList.get(position - 1).getName()))) {
				wrapper.lay_index_tab.setVisibility(View.VISIBLE);
				wrapper.tv_index_char.setText(cho);
			} else {
				wrapper.lay_index_tab.setVisibility(View.GONE);
			}

			wrapper.nameView.setText(item.getName());
			wrapper.numberView.setText(item.getNumber());

			// Photos are shown when the contact has one and the "pic" preference is on (default).
			SharedPreferences pref = getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
			if (!TextUtils.isEmpty(item.getPhoto()) && pref.getBoolean("pic", true)) {
				// The photo column holds the photo id as a decimal string.
				ContactPhotoManager.getInstance(getApplicationContext()).loadThumbnail(wrapper.qcBadge, Long.parseLong(item.getPhoto()), false);
			} else {
				// Resets the badge, because a recycled row may still show another contact's photo.
				wrapper.qcBadge.setImageDrawable(rFactory.getDrawable("dialer_list_thumbnail"));
			}
			// The badge opens the quick-contact panel for this contact's lookup URI.
			wrapper.qcBadge.assignContactUri(Contacts.getLookupUri(item.getId(), item.getLookUp()));

			// The listeners are set again on every bind so they capture the item now shown in this
			// row.
			wrapper.row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(Contacts.CONTENT_URI, item.getId())));
				}
			});
			wrapper.callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					call(item.getNumber());
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's views, themed once when the row is inflated.
	 */
	private class ViewWrapper {
		final LinearLayout lay_index_tab;
		final TextView tv_index_char;
		final LinearLayout row;
		final QuickContactBadge qcBadge;
		final TextView nameView;
		final TextView numberView;
		final ImageView callView;

		ViewWrapper(View base) {
			lay_index_tab = (LinearLayout) base.findViewById(R.id.lay_index_tab);
			lay_index_tab.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
			tv_index_char = (TextView) base.findViewById(R.id.tv_index_char);
			tv_index_char.setTextColor(rFactory.getResourceColor("title_color"));
			row = (LinearLayout) base.findViewById(R.id.row_contact_search);
			row.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
			qcBadge = (QuickContactBadge) base.findViewById(R.id.phone_image);
			nameView = (TextView) base.findViewById(R.id.contact_name);
			nameView.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			numberView = (TextView) base.findViewById(R.id.contact_number);
			numberView.setTextColor(rFactory.getResourceColor("list_text_small_color"));
			callView = (ImageView) base.findViewById(R.id.call_icon);
			callView.setBackgroundDrawable(rFactory.getDrawable("icon_dialer_list_call"));
		}
	}
}
