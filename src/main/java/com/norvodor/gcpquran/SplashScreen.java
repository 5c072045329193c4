/*
 * Shows a splash layout and moves on to the surah list either when the screen is tapped or after
 * 2.5 seconds, whichever comes first. A background thread sleeps and then posts the launch to the
 * UI thread, while the tap handler launches directly. Both paths finish the splash, and the
 * isFinishing check stops the timer from launching a second time.
 */
package com.norvodor.gcpquran;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

public class SplashScreen extends ActionBarActivity {

	private Thread splashThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		RelativeLayout splashScr = (RelativeLayout) findViewById(R.id.splashScreen);
		splashScr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), SurahList.class);
				startActivity(i);
				finish();
			}
		});

		splashThread = new Thread(new Runnable() {
			private void startAct() {
				SplashScreen.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Already left the splash (tapped or closed)
						if (isFinishing()) {
							return;
						}
						Intent i = new Intent(getBaseContext(), SurahList.class);
						startActivity(i);
						finish();
					}
				});
			}

			@Override
			public void run() {
				// The wait happens off the UI thread, so the screen can still react to a tap
				// during the 2500 ms.
				SystemClock.sleep(2500);
				startAct();
			}
		});
		splashThread.start();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive sticky flags are set only on KitKat or later and again on each regained focus.
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			decorView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

}
