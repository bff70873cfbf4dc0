/*
 * Shows names from mainList using the same row layout as FavoriteList, with each row button's
 * background loaded by name through a ResourceFactory. onCreate obtains that factory before
 * setInit attaches the adapter, since every getView call reads it. No code here adds to the lists,
 * so mainList is empty after creation and getCount reports zero rows.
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
import com.fenvario.SmartDial.util.ResourceFactory;

import java.util.ArrayList;

public class FavoriteList_Detail extends ListActivity {
	ArrayList<String> mainList = new ArrayList<String>();
	ArrayList<String> foodList = new ArrayList<String>();
	ArrayList<String> lifeList = new ArrayList<String>();
	ArrayList<String> medicalList = new ArrayList<String>();

	private CustomAdapter adapter = null;
	private ResourceFactory rFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_list);
		// Set before setInit because getView dereferences rFactory for every row it builds.
		rFactory = ResourceFactory.getInstance(this);
		
		setInit();

	}

	private void setInit() {
		adapter = new CustomAdapter();
		
		setListAdapter(adapter);
	}

	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows mainList directly, so rows appear only once entries are added to
			// it.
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
			View view = inflater.inflate(R.layout.raw_favorite_list, null);
			
			final TextView eventName = (TextView)view.findViewById(R.id.favorite_name);
			final Button listBtn = (Button)view.findViewById(R.id.list_btn);
			// The "icon_arrowbtn" drawable is looked up by name on each row build rather than
			// through an R.drawable id.
			listBtn.setBackgroundDrawable(rFactory.getDrawable("icon_arrowbtn"));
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
