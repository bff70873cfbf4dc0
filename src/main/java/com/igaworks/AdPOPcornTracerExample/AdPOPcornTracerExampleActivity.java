/*
 * Starts the tracer when the activity is created: it builds an AdPOPcornTracer with an app key and
 * no vendor, sends the connect request, then registers itself to receive the result, which it
 * shows as a long toast.
 */
package com.igaworks.AdPOPcornTracerExample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvario.SmartDial.R;
import com.igaworks.AdPOPcornTracerSDK.cores.ATParameter;
import com.igaworks.AdPOPcornTracerSDK.cores.AdPOPcornTracer;
import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracer;
import com.igaworks.AdPOPcornTracerSDK.interfaces.IAdPOPcornTracerListener;

public class AdPOPcornTracerExampleActivity extends Activity implements IAdPOPcornTracerListener {
	IAdPOPcornTracer adpopcornTracer;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
		ATParameter param = new ATParameter();
		param.setVendor("google");

        adpopcornTracer = new AdPOPcornTracer("YOUR_APP_KEY", null, this);
		
		adpopcornTracer.connect();
		
        // Registering after connect still catches the result, because the response is delivered
        // through a Handler on this thread and cannot run before onCreate returns.
        adpopcornTracer.setEventListener(this);
		adpopcornTracer.setLog(false);
    }

	public void ConnectResult(boolean isSuccess, String message,
			int statusCode) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
