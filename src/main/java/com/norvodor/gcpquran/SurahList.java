/*
 * Main screen listing every surah, each of which opens SurahView, with header buttons for
 * information and bookmarks. onCreate starts a thread that waits 80 ms and then, on the UI thread,
 * reads the Arabic and translated surah names from assets. It wraps them in a QuranListObj,
 * attaches a SurahAdapter in list mode and wires the item and bookmark clicks. A separate 30 ms
 * handler post swaps the loading text for the list view, independently of when loading ends. Until
 * that load has run, the bookmark button has no listener.
 */
package com.norvodor.gcpquran;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvodor.gcpquran.utilities.CommonUtilities;
import com.norvodor.gcpquran.utilities.QuranArabicUtil;
import com.norvodor.gcpquran.utilities.QuranListObj;
import com.norvodor.gcpquran.utilities.QuranTransUtil;

import java.util.List;

public class SurahList extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surah_list);
		ImageButton headerInfo = (ImageButton) findViewById(R.id.headerInfo);
		final ImageButton headerBookMark = (ImageButton) findViewById(R.id.bookMarkButton);
		headerInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), Information.class);
				startActivity(i);

			}
		});

		Thread loaderThread = new Thread() {
			private void updateContent() {
				synchronized (this) {
					SurahList.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Sets the system property that names the SAX driver class, before the
							// asset lists below are read.
							System.setProperty("org.xml.sax.driver",
									"org.xmlpull.v1.sax2.Driver");
							
							CommonUtilities commonUtil = new CommonUtilities();
							AssetManager assetManager = getAssets();
							List<String> arabicSurahNames = QuranArabicUtil.getSurahList(assetManager);
							List<String> transSurahNames = QuranTransUtil.getSurahList(assetManager);

							ListView surahList = (ListView) findViewById(R.id.surahlistview);
							
							// Final so the click listeners below can pass this same object to
							// SurahView and Bookmark.
							final QuranListObj quranListObj = new QuranListObj();
							quranListObj.setArabicNames(arabicSurahNames);
							quranListObj.setTransNames(transSurahNames);
							
					        commonUtil.setArabicFont("salem.ttf");
					        commonUtil.setSecondaryFont("Suranna.ttf");

							// Passes "List" mode, no secondary font, true to leave out the
							// bismillah row and -1 so no bookmark lookup runs per row.
							SurahAdapter suraAdapter = new SurahAdapter(
									SurahList.this, arabicSurahNames,
									transSurahNames, assetManager, "List", commonUtil.getArabicTF(assetManager),
									null, true, -1);
							surahList.setAdapter(suraAdapter);
							surahList.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent i = new Intent(getBaseContext(), SurahView.class);
									// Positions are 0-based, so row 0 opens surah "1"; both
									// numbers travel as strings, with "-1" as the ayah.
									i.putExtra("surahnumber", Integer.toString(position+1));
									i.putExtra("ayahnumber", Integer.toString(-1));
									i.putExtra("quranlistobj", quranListObj);
									startActivity(i);
								}
							});
							
							headerBookMark.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getBaseContext(), Bookmark.class);
									// Bookmark stores this object in its static field for the
									// cards it later opens.
									i.putExtra("quranlistobj", quranListObj);
									startActivity(i);
								}
							});
						}
					});
				}
			}

			public void run() {
				SystemClock.sleep(80);
				updateContent();
			}

		};
		loaderThread.start();
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSurahList();
			}
		}, 30);
	}

	@Override
	public void onBackPressed() {
		// Sends the whole task to the background and finishes this activity instead of the default
		// back handling.
		moveTaskToBack(true);
		finish();
	}
	
	/**
	 * Only swaps visibility; it does not check whether the adapter is attached yet.
	 */
	private void showSurahList(){
		
		ListView surahList = (ListView)findViewById(R.id.surahlistview);
		TextView loadingText = (TextView)findViewById(R.id.loadingTextList);
		
		loadingText.setVisibility(View.INVISIBLE);
		surahList.setVisibility(View.VISIBLE);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are applied only on KitKat or later and renewed on every regained
		// focus.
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
