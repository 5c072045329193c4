/*
 * Lists the stored bookmarks and offers header shortcuts to the surah list and the information
 * screen. onCreate keeps the passed QuranListObj in a static field that BookMarkAdapter reads when
 * a card is opened. A short-lived thread then waits 80 ms and posts the header setup and the
 * database load back to the UI thread. populateData turns each cursor row into a
 * "key/translation/notes" string and either attaches the adapter or shows the empty-list text.
 */
package com.norvodor.gcpquran;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvodor.gcpquran.utilities.QuranListObj;
import com.norvodor.gcpquran.utilities.SQLController;

import java.util.ArrayList;
import java.util.List;

public class Bookmark extends ActionBarActivity {

	private SQLController dbcon;
	/**
	 * Static so the adapter can hand it on to SurahView; it holds whatever the latest launch of
	 * this screen supplied.
	 */
	public static QuranListObj quranListObj;
	private ListView bookMarkView;
	public BookMarkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);

		Intent i = getIntent();
		bookMarkView = (ListView) findViewById(R.id.boMarView);
		quranListObj = (QuranListObj) i.getSerializableExtra("quranlistobj");
		Thread loaderThread = new Thread() {

			private void updateContent() {
				synchronized (this) {
					Bookmark.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setUpHeaderControls();
							populateData();
							bookMarkView.setVisibility(View.VISIBLE);
						}
					});
				}
			}

			public void run() {
				// The view work must run on the UI thread, so this thread only delays and then
				// hands the work over through runOnUiThread.
				SystemClock.sleep(80);
				updateContent();
			}

		};
		loaderThread.start();
	}

	private void setUpHeaderControls() {
		final ImageView appIcon = (ImageView) findViewById(R.id.appIconBookmark);
		appIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), SurahList.class);
				startActivity(i);
			}
		});

		final ImageView infoButton = (ImageView) findViewById(R.id.infoButtonBookmark);
		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), Information.class);
				startActivity(i);
			}
		});
	}

	private void populateData() {
		dbcon = new SQLController(this);
		dbcon.open();
		Cursor cursor = dbcon.fetch();
		TextView noBookMark = (TextView) findViewById(R.id.bookarkStaticText);
		List<String> bookMarks = new ArrayList<String>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns 1 to 3 are joined with "/" in the layout BookMarkAdapter splits, e.g.
				// "2:255/text/note".
				bookMarks.add(cursor.getString(1) + "/" + cursor.getString(2)
						+ "/" + cursor.getString(3));
			}
			// The cursor is closed before the controller, and a null cursor simply leaves the list
			// empty.
			cursor.close();
		}
		dbcon.close();
		// With no rows no adapter is built, and the no-bookmarks text shows.
		if (bookMarks.size() == 0) {
			noBookMark.setVisibility(View.VISIBLE);
			bookMarkView.setVisibility(View.INVISIBLE);
		} else {
			adapter = new BookMarkAdapter(this, R.layout.bookmark_view,
					bookMarks, getAssets());
			bookMarkView.setAdapter(adapter);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive sticky mode hides the status and navigation bars. The flags are set again each
		// time the window regains focus, such as on return from another screen.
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
