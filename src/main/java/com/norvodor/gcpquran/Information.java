/*
 * Shows the about text read from the app assets, with the logos and the app name, and lets the
 * main logo lead back to the surah list. The about text replaces the layout's own text only when
 * it is non-null and non-empty.
 */
package com.norvodor.gcpquran;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvodor.gcpquran.utilities.QuranArabicUtil;

public class Information extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		TextView content = (TextView) findViewById(R.id.contentText);
		TextView appName = (TextView) findViewById(R.id.appName);
		String contentval = QuranArabicUtil.getAboutUs(getAssets());
		if (contentval != null && !contentval.isEmpty()) {
			content.setText(contentval);
		}

		ImageView mainLogo = (ImageView) findViewById(R.id.mainLogo);
		ImageView gcpLogo = (ImageView) findViewById(R.id.gcpLogo);
		mainLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), SurahList.class);
				startActivity(i);
				// Finishing drops this screen, so it does not stay underneath the surah list it
				// just opened.
				finish();
			}
		});
		mainLogo.setVisibility(View.VISIBLE);
		gcpLogo.setVisibility(View.VISIBLE);
		appName.setVisibility(View.VISIBLE);
		content.setVisibility(View.VISIBLE);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Before KitKat the immersive flags are skipped. From KitKat on they are applied again
		// whenever focus returns, so the bars stay hidden.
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
