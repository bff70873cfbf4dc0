/*
 * Runs a title-less activity as a bridge-call prompt with three buttons. OK opens
 * PhoneBridgeCall_Activity, puts this class's name in the intent under "class", and finishes.
 * Cancel only finishes. Detail opens an explanatory alert on top of the prompt without closing it.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.phone.PhoneBridgeCall_Activity;

public class SettingBridgeCall_ActivityDlg extends Activity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_bridgecall);
        //매개변수는 레이아웃 xml파일
    }
    
    /**
     * The buttons are looked up and wired on every resume. Setting a listener again replaces the
     * previous one, so repeated resumes add no extra handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        Button btnOK = (Button) findViewById(R.id.ok);
        Button btnCancel = (Button) findViewById(R.id.cancel);
        Button btnDetail = (Button) findViewById(R.id.detail);
        
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SettingBridgeCall_ActivityDlg.this, PhoneBridgeCall_Activity.class);
                intent.putExtra("class", "SettingBridgeCall_ActivityDlg");
                startActivity(intent);
                // Finishing after the launch removes the prompt from the back stack, so back from
                // the bridge-call screen does not return here.
                finish();
            }
        });
        
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        btnDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               
                AlertDialog.Builder alert = new AlertDialog.Builder(SettingBridgeCall_ActivityDlg.this)
                .setTitle(getResources().getString(R.string.bridgecall_title))
                .setMessage(getResources().getString(R.string.bridgecall_message))
                .setPositiveButton(getResources().getString(R.string.is_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int arg1) {
                        // The alert's only button just closes the alert and leaves the prompt
                        // open.
                        dlg.dismiss();
                    }
                });
                
                alert.show();
            }
        });
    }
}
