/*
 * Shows the names from the language_list array resource as a list inside a panel-styled activity,
 * and closes the activity when any entry is tapped or back is pressed. The inner adapter reads the
 * outer activity's array, so onCreate has to load the array before it attaches the adapter. This
 * code neither stores nor returns the tapped position.
 */
package com.fenvario.SmartDial.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;

public class LocaleDialogActivity extends Activity {

	String[] selected_lang_list;
	String[] selected_lang_list_type;

	ListView listView;

	LocaleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locale_pop);

		selected_lang_list = this.getResources().getStringArray(
				R.array.language_list);
		selected_lang_list_type = this.getResources().getStringArray(
				R.array.select_language_list);

		listView = (ListView) findViewById(R.id.listView1);

		adapter = new LocaleAdapter();
		// Attached only after the arrays are read, because getCount and getView read
		// selected_lang_list.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Every row, whatever its position, just closes the screen.
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public class LocaleAdapter extends BaseAdapter {

		LayoutInflater inflater;

		@Override
		public int getCount() {
			// Row count equals the array length; an empty array gives an empty list.
			return selected_lang_list.length;
		}

		@Override
		public Object getItem(int position) {
			return selected_lang_list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int pos = position;

			View view = convertView;

			// A row is inflated only when no recycled view is offered; a recycled row just has its
			// text replaced.
			if (convertView == null) {

				inflater = (LayoutInflater) LocaleDialogActivity.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.locale_pop_row, null);
			}

			TextView tv = (TextView) view.findViewById(R.id.locale);
			tv.setText(selected_lang_list[pos]);

			return view;
		}
	}
	
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);

		// Applying Theme_Panel with force set to true overrides the matching attributes of the
		// theme the activity was given.
		theme.applyStyle(android.R.style.Theme_Panel, true);
	}
}
