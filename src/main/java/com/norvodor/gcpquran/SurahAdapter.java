/*
 * Builds one row per entry for both the surah list and the ayah view, chosen by viewType "List" or
 * "View". Rows read static state from SurahView. The media player and highlightAyah pick the
 * highlighted row, while arabicState and tranState decide which texts show. In list mode the
 * second list's entry fills telugutext; in view mode it fills transText. Ayah numbers are position
 * + 1, and a surahNum of -1 skips the bookmark lookup.
 */
package com.norvodor.gcpquran;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvodor.gcpquran.utilities.CommonUtilities;

import java.util.List;

public class SurahAdapter extends ArrayAdapter<String> {

	private Activity context;
	public List<String> arabicAyahArr;
	public List<String> ayahTranslationArr;
	/**
	 * Added to each text size, so when it is left at 0 the Arabic and bismillah text is 20 and the
	 * translation 15.
	 */
	public float fontSize;
	private AssetManager assetManager;
	public Resources resources;
	private String viewType;
	private Typeface secondaryFont;
	private Typeface arabicFont;
	private boolean exclude;
	private int surahNum;

	public SurahAdapter(Activity context, List<String> ayahList,
			List<String> transList, AssetManager manager, String type,
			Typeface arabicFontVal, Typeface secondaryFontVal,
			boolean excludeBismillah, int surahnumberVal) {
		super(context, R.layout.surah_view, ayahList);
		this.context = context;
		this.arabicAyahArr = ayahList;
		this.ayahTranslationArr = transList;
		assetManager = manager;
		viewType = type;
		arabicFont = arabicFontVal;
		secondaryFont = secondaryFontVal;
		exclude = excludeBismillah;
		surahNum = surahnumberVal;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.surah_view, null, true);
		TextView arabicText = (TextView) rowView.findViewById(R.id.ayah_text);
		TextView telugutext = (TextView) rowView.findViewById(R.id.telugutext);
		TextView transText = (TextView) rowView
				.findViewById(R.id.translationtext);
		TextView holder_text = (TextView) rowView
				.findViewById(R.id.holder_text);

		// The recitation colour needs view mode, a playing player and this row as highlightAyah.
		// Otherwise odd rows are light green and even rows medium green, so row 3 is light and row
		// 4 medium.
		if (SurahView.mediaPlayer != null && SurahView.mediaPlayer.isPlaying()
				&& position == SurahView.highlightAyah
				&& viewType.equals("View")) {
			rowView.setBackgroundColor(parent.getResources().getColor(
					R.color.recitation));
		} else {
			if (position % 2 == 1) {
				rowView.setBackgroundColor(parent.getResources().getColor(
						R.color.norvodor_light_green));
			} else {
				rowView.setBackgroundColor(parent.getResources().getColor(
						R.color.norvodor_medium_green));
			}
		}

		if (arabicAyahArr != null && arabicAyahArr.size() != 0
				&& SurahView.arabicState) {
			arabicText.setText(arabicAyahArr.get(position));
			arabicText.setTextSize(fontSize + 20);
		} else {
			arabicText.setVisibility(View.GONE);
		}
		// Row 0 gets the bismillah line unless the caller asked to exclude it; the surah list
		// passes true.
		if (position == 0 && exclude == false) {
			TextView bismillahtext = (TextView) rowView
					.findViewById(R.id.bismillahtext);
			bismillahtext.setText(rowView.getResources().getString(
					R.string.bismillah));
			bismillahtext.setTextSize(fontSize + 20);
			bismillahtext.setTypeface(arabicFont);
			bismillahtext.setVisibility(View.VISIBLE);
		}
		// position is 0-based and ayahs are 1-based, so row 0 checks ayah 1 of surahNum.
		if(surahNum !=  -1 && CommonUtilities.isBookmarked(surahNum, position+1, context)){
			holder_text.setBackgroundResource(R.drawable.ayah_number_holde_bookmarkr);
		}
		arabicText.setTypeface(arabicFont);
		holder_text.setText(Integer.toString(position + 1));

		if (viewType.equals("List")) {
			// No null or size check is made in list mode, so the second list needs at least as
			// many entries as the first.
			telugutext.setText(ayahTranslationArr.get(position));
			transText.setVisibility(View.GONE);
		} else if (viewType.equals("View")) {
			telugutext.setVisibility(View.GONE);
			if (ayahTranslationArr != null && ayahTranslationArr.size() != 0
					&& SurahView.tranState) {
				transText.setText(ayahTranslationArr.get(position));
				transText.setTextSize(fontSize + 15);
			} else {
				transText.setVisibility(View.GONE);
			}
		}

		telugutext.setTypeface(secondaryFont);
		return rowView;
	}
}
