/*
 * Shows one surah as a list of ayahs, each with its Arabic text and translation read from XML
 * assets through QuranArabicUtil and QuranTransUtil and bound in a SurahAdapter. onCreate reads
 * the surah number, the start ayah and the name lists from the intent, builds the adapter, and
 * wires the five buttons and the long-press handler. Display and recitation state live in public
 * static fields that the adapter reads, and each change ends in notifyDataSetChanged so the rows
 * redraw. Recitation plays one WAV asset per ayah and chains through completion callbacks until
 * the last row, a failed open, or stopRecitation, which onPause also calls.
 */
package com.norvodor.gcpquran;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvodor.gcpquran.utilities.CommonUtilities;
import com.norvodor.gcpquran.utilities.QuranArabicUtil;
import com.norvodor.gcpquran.utilities.QuranListObj;
import com.norvodor.gcpquran.utilities.QuranTransUtil;
import com.norvodor.gcpquran.utilities.SQLController;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One surah's ayahs in Arabic and translation, with controls and recitation. A long press on an
 * ayah bookmarks it.
 */
public class SurahView extends ActionBarActivity {

	// SurahAdapter highlights row highlightAyah while mediaPlayer plays.
	public static MediaPlayer mediaPlayer;
	/**
	 * A 0-based row, set by playAyah before each ayah starts; stopRecitation does not reset it, so
	 * it keeps the last row played.
	 */
	public static int highlightAyah;
	// Shown or hidden from this screen. The list screen reads arabicState too.
	public static boolean arabicState = true;
	/**
	 * Both start true and, being static, keep their value from one SurahView to the next within
	 * the process.
	 */
	public static boolean tranState = true;

	/**
	 * 1-based; it picks the name at index surahNumber - 1, the asset files and the audio names,
	 * and it starts every bookmark key.
	 */
	private int surahNumber;
	/**
	 * Kept so that a bookmark save can store the translation of the pressed row.
	 */
	private List<String> transAyahs;
	private SurahAdapter adapter;
	private ListView ayahList;
	private Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surah_view);

		Intent i = getIntent();
		// Both extras arrive as strings; a missing or non-numeric value makes parseInt throw here,
		// before anything is shown.
		surahNumber = Integer.parseInt(i.getStringExtra("surahnumber"));
		int ayahNumber = Integer.parseInt(i.getStringExtra("ayahnumber"));
		QuranListObj quranListObj = (QuranListObj) i.getSerializableExtra("quranlistobj");
		TextView title = (TextView) findViewById(R.id.surahTitle);
		// The name lists are 0-based, so surah 2 reads index 1 and the title reads "البقرة - The
		// Cow".
		title.setText(quranListObj.getArabicNames().get(surahNumber - 1) + " - "
				+ quranListObj.getTransNames().get(surahNumber - 1));

		AssetManager assetManager = getAssets();
		// Must run before getAyahList below, which reads the node this call stores in the static
		// surahNode.
		QuranArabicUtil.initiateSurah(surahNumber, assetManager);
		transAyahs = QuranTransUtil.getAyahList(surahNumber, assetManager);
		CommonUtilities commonUtil = new CommonUtilities();
		// Must be set before getArabicTF, which loads the Typeface from this asset name.
		commonUtil.setArabicFont("salem.ttf");
		// Surah 1 opens with the bismillah as its first ayah, and surah 9 has none.
		adapter = new SurahAdapter(this,
				QuranArabicUtil.getAyahList(QuranArabicUtil.surahNode), transAyahs,
				assetManager, "View", commonUtil.getArabicTF(assetManager), null,
				surahNumber == 1 || surahNumber == 9, surahNumber);
		ayahList = (ListView) findViewById(R.id.ayahList);
		ayahList.setAdapter(adapter);
		if (ayahNumber != -1) {
			// setSelection is 0-based, so ayah 3 scrolls to row 2; -1 leaves the list at the top.
			ayahList.setSelection(ayahNumber - 1);
		}

		ayahList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 1-based ayah, so a long press on row 2 of surah 2 gives "2:3", the same form
				// that isBookmarked builds.
				final String key = surahNumber + ":" + (position + 1);
				if (CommonUtilities.isBookmarked(surahNumber, position + 1, SurahView.this)) {
					// An ayah that is already saved takes the long press and opens no dialog, so
					// each key is offered once.
					return true;
				}
				// Final so the Save callback can read it later; an empty note is stored as an
				// empty string.
				final EditText note = new EditText(SurahView.this);
				new AlertDialog.Builder(SurahView.this).setTitle("Bookmark " + key)
						.setMessage("Note (optional)").setView(note)
						.setNegativeButton("Cancel", null)
						.setPositiveButton("Save", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each save opens and closes its own connection.
								SQLController dbcon = new SQLController(SurahView.this).open();
								dbcon.insert(key, transAyahs.get(position), note.getText().toString());
								dbcon.close();
								// Redraws so the saved row can show its bookmarked state.
								adapter.notifyDataSetChanged();
							}
						}).show();
				// Returning true marks the long press as handled, so no ordinary item click
				// follows.
				return true;
			}
		});

		playButton = (Button) findViewById(R.id.playButton);
		OnClickListener controls = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves all five buttons and tells them apart by view id.
				int id = v.getId();
				// Playing and stopping redraw the list themselves.
				if (id == R.id.playButton) {
					if (mediaPlayer == null) {
						// A null player means nothing is playing; recitation then starts at the
						// first row on screen.
						playAyah(ayahList.getFirstVisiblePosition());
					} else {
						stopRecitation();
					}
					return;
				}
				if (id == R.id.arabicButton) {
					arabicState = !arabicState;
				} else if (id == R.id.transButton) {
					tranState = !tranState;
				} else if (id == R.id.biggerButton) {
					adapter.fontSize += 2;
				} else if (id == R.id.smallerButton && adapter.fontSize > -10) {
					adapter.fontSize -= 2;
				}
				// Reached for every button except Play, so the rows pick up the new flags or size.
				adapter.notifyDataSetChanged();
			}
		};
		for (int id : new int[] { R.id.arabicButton, R.id.transButton, R.id.biggerButton,
				R.id.smallerButton, R.id.playButton }) {
			findViewById(id).setOnClickListener(controls);
		}
	}

	// Plays the ayah at a 0-based row, then the next one on completion.
	private void playAyah(int position) {
		// Set before the asset opens; the completion listener reads it to find the next row.
		highlightAyah = position;
		try {
			// Three-digit padding for both numbers: surah 2, row 2 gives "audio/002003.wav".
			// Locale.US keeps the digits ASCII.
			AssetFileDescriptor afd = getAssets().openFd(String.format(Locale.US,
					"audio/%03d%03d.wav", surahNumber, position + 1));
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// MediaPlayer lets the caller close the descriptor once setDataSource has returned.
			afd.close();
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// With 7 rows, finishing row 6 gives 7, which is not below the count, so
					// recitation stops there.
					int next = highlightAyah + 1;
					// Moving on redraws the list once, in playAyah; only the last ayah stops.
					if (next < adapter.getCount()) {
						// The finished player is released before playAyah replaces the static
						// field with a new one.
						mp.release();
						playAyah(next);
					} else {
						stopRecitation();
					}
				}
			});
			// prepare is synchronous and blocks this thread until the player is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			playButton.setText("Stop");
			ayahList.setSelection(position);
			adapter.notifyDataSetChanged();
		} catch (IOException e) {
			// Any IOException from opening, setting or preparing ends recitation and resets the
			// button.
			stopRecitation();
		}
	}

	private void stopRecitation() {
		// Calling it again is harmless, since the null check skips the release; null is the
		// not-playing state that Play checks.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playButton.setText("Play");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the player, so the audio does not keep playing behind
		// another screen.
		stopRecitation();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// These flags need API 19, so the check keeps older devices from reaching them; they are
		// set again each time the window gains focus.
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
