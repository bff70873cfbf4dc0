/*
 * A title-less popup that takes a phone number from its launching intent and offers two choices:
 * open the system contacts screen to create a new contact with it, or pass it on to
 * AddressMain_AddSelect. Either choice closes the popup.
 */
package com.fenvario.SmartDial.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.fenvario.SmartDial.R;

public class AddressMain_AddPopup extends Activity {

	private String phoneNumber = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.popup_add_address);
		
		Intent intent = getIntent(); 
		Bundle extras = intent.getExtras();
		// With no extras the number stays empty; a missing key leaves it null.
		if( extras != null )
		    phoneNumber = extras.getString("phoneNumber");
		
		Button newAdd = (Button) findViewById(R.id.newadd);
		Button notNewAdd = (Button) findViewById(R.id.notnewadd);
		
		newAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent newIntent = new Intent(Intent.ACTION_INSERT,ContactsContract.Contacts.CONTENT_URI);
				newIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
				startActivity(newIntent);
				
				// Finishing removes the popup from the back stack.
				finish();
			}
		});
		
		notNewAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AddressMain_AddPopup.this, AddressMain_AddSelect.class);
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				
				finish();
			}
		});
	}
}
