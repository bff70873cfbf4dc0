/*
 * Shows a fixed list of category names in a ListActivity. setInit fills four string lists in code
 * and attaches a CustomAdapter. For each mainList entry, the adapter builds a row from the
 * raw_favorite_list layout, putting the name in its text view and attaching a click listener to
 * its button. The adapter reads only mainList, so the screen shows its three entries.
 */
package com.fenvario.SmartDial.yellowbook;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenvario.SmartDial.R;

import java.util.ArrayList;

public class FavoriteList extends ListActivity {
	/**
	 * Top-level categories; its size is the adapter's row count.
	 */
	ArrayList<String> mainList = new ArrayList<String>();
	ArrayList<String> foodList = new ArrayList<String>();
	ArrayList<String> lifeList = new ArrayList<String>();
	ArrayList<String> medicalList = new ArrayList<String>();

	private CustomAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_list);

		setInit();

	}

	/**
	 * Runs after setContentView so setListAdapter finds the layout's list view; entries are added
	 * in display order, and calling this twice would add every entry a second time.
	 */
	private void setInit() {
		mainList.add("음식");
		mainList.add("생활/편의");
		mainList.add("병원/약국");
		
		foodList.add("TV 맛집");
		foodList.add("치킨");
		foodList.add("중국집");
		foodList.add("죽집");
		foodList.add("피자");
		foodList.add("패스트푸드");
		foodList.add("마드(대형마트)");
		foodList.add("족발");
		foodList.add("한식");
		foodList.add("일식");
		foodList.add("양식");
		foodList.add("커피");
		foodList.add("패밀리레스토랑");
		
		lifeList.add("콜택시");
		lifeList.add("병원");
		lifeList.add("숙박");
		lifeList.add("은행");
		lifeList.add("백화점");
		lifeList.add("편의점");
		lifeList.add("택배");
		lifeList.add("우체국");
		lifeList.add("주민센터");
		
		medicalList.add("약국");
		medicalList.add("치과");
		medicalList.add("산부인과");
		medicalList.add("피부과");
		medicalList.add("소아과");
		medicalList.add("이비인후과");
		medicalList.add("정형외과");
		medicalList.add("내과");
		medicalList.add("가정의학과");
		
		adapter = new CustomAdapter();
		
		setListAdapter(adapter);
	}

	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Three rows after setInit, since mainList then holds three entries.
			return mainList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused, so each row's
			// views are built from scratch.
			View view = inflater.inflate(R.layout.raw_favorite_list, null);
			
			final TextView eventName = (TextView)view.findViewById(R.id.favorite_name);
			final Button listBtn = (Button)view.findViewById(R.id.list_btn);
			// Copied into a final local so the anonymous listener below can capture the row
			// position.
			final int idx = position;
			
			eventName.setText(mainList.get(idx));
			listBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			
			return view;
		}
		
	}
}
