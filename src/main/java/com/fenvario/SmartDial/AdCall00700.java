/*
 * Lights five progress images one by one, 400 ms apart, and then starts a phone call to the number
 * in the "callNumber" extra. The skip view can start the call sooner. stepRunnable posts itself
 * again on the main-thread handler until every image is visible, and then hands over to call().
 * The called flag makes sure the call starts only once, whether the timer or skip gets there
 * first. onDestroy drops any step still pending.
 */
package com.fenvario.SmartDial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the 00700 international-call screen with its progress dots, then places the call to the
 * number in the "callNumber" extra (already converted to 00700 by Util). "skip" calls at once.
 */
public class AdCall00700 extends Activity implements View.OnClickListener {

	// 진행 점 하나가 켜지는 간격과 전화를 걸기까지의 점 개수
	private static final int STEP_DELAY = 400;
	private static final int[] PROGRESS_IDS = { R.id.progress01, R.id.progress02, R.id.progress03,
			R.id.progress04, R.id.progress05 };

	private final Handler handler = new Handler();
	private ImageView[] progress = new ImageView[PROGRESS_IDS.length];
	private String callNumber;
	private int step = 0;
	/**
	 * Set by the first call(); a later tick or a second tap on skip returns at once.
	 */
	private boolean called = false;

	private final Runnable stepRunnable = new Runnable() {
		public void run() {
			// Timing trace: image 1 appears at 400 ms and image 5 at 2000 ms; the tick at 2400 ms
			// finds step == 5 and places the call.
			if (step < progress.length) {
				progress[step].setVisibility(View.VISIBLE);
				step++;
				handler.postDelayed(this, STEP_DELAY);
			} else {
				call();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_call_00700);

		callNumber = getIntent().getStringExtra("callNumber");

		for (int i = 0; i < PROGRESS_IDS.length; i++) {
			progress[i] = (ImageView) findViewById(PROGRESS_IDS[i]);
			progress[i].setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.skip).setOnClickListener(this);

		// The first image shows only after one full interval, so the screen starts with every
		// image hidden.
		handler.postDelayed(stepRunnable, STEP_DELAY);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.skip) {
			call();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(stepRunnable);
		super.onDestroy();
	}

	private void call() {
		if (called) {
			return;
		}
		called = true;
		// Needed when skip wins the race, so no queued tick touches the views after finish().
		handler.removeCallbacks(stepRunnable);
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
		finish();
	}
}
