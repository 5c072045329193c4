/*
 * Shows each stored bookmark as a card and handles the card's two tap targets. Each entry is a
 * "key/translation/notes" string where key is "surah:ayah". getView splits the entry, looks up the
 * surah name and writes "Name - key" as the title. Both click handlers then re-read that title
 * text rather than the list entry, so they depend on its format.
 */
package com.norvodor.gcpquran;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvodor.gcpquran.utilities.CommonUtilities;
import com.norvodor.gcpquran.utilities.QuranArabicUtil;

import java.util.List;

public class BookMarkAdapter extends ArrayAdapter<String> {

	private Activity context;
	private AssetManager assets;
	private List<String> bookMarks;

	public BookMarkAdapter(Activity context, int resource,
			List<String> objects, AssetManager assets) {
		super(context, resource, objects);
		this.context = context;
		this.bookMarks = objects;
		this.assets = assets;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		final View rowView = inflater.inflate(R.layout.bookmark_view, null,
				true);
		final TextView ayahText = (TextView) rowView
				.findViewById(R.id.bookMarkText);
		final TextView transText = (TextView) rowView
				.findViewById(R.id.ayahDes);
		final TextView notes = (TextView) rowView.findViewById(R.id.ayahNotes);
		if (bookMarks != null && bookMarks.size() != 0) {
			// Limit -1 keeps trailing empty fields, so "2:255/text/" still gives three parts with
			// an empty note and match[2] exists.
			String[] match = bookMarks.get(position).split("/", -1);
			ayahText.setText(getSurahName(match[0]) + " - "
					+ match[0]);
			transText.setText(match[1]);
			notes.setText(match[2]);
		}

		LinearLayout deleteLayout = (LinearLayout) rowView
				.findViewById(R.id.deleteLayout);
		deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text after the first "-" is the key, e.g. "Name - 2:255" gives "2:255" for
				// deleteBookmark.
				String selText = ayahText.getText().toString();
				System.out.println("BookMark before ----- "
						+ bookMarks.toString());
				CommonUtilities.deleteBookmark(selText.split("-")[1].trim(),
						context);
				// Removes by the position captured when this row was built; notifyDataSetChanged
				// rebuilds every row, so later rows get their new positions.
				bookMarks.remove(position);
				System.out.println("Bookmark after ----- " + bookMarks.toString());
				Toast.makeText(context, "Bookmark deleted", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
			}
		});
		LinearLayout cardLayout = (LinearLayout) rowView
				.findViewById(R.id.card);
		cardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String selText = ayahText.getText().toString();
				// For "Name - 2:255" this gives " 2" and "255", trimmed to surah 2 and ayah 255,
				// which are sent on as strings.
				String[] bookExt = selText.split("-")[1].split(":");
				int surahnumber = Integer.parseInt(bookExt[0].trim());
				int ayanumber = Integer.parseInt(bookExt[1].trim());
				
				Intent i = new Intent(context, SurahView.class);
				i.putExtra("surahnumber", Integer.toString(surahnumber));
				i.putExtra("ayahnumber", Integer.toString(ayanumber));
				// Reads the static field that Bookmark sets in onCreate, so that screen must have
				// received the object first.
				i.putExtra("quranlistobj", Bookmark.quranListObj);
				context.startActivity(i);
			}
		});
		return rowView;
	}

	/**
	 * Parses the part before the colon ("2:255" gives 2) and loads that surah into
	 * QuranArabicUtil's shared surahNode before reading the name from it.
	 */
	private String getSurahName(String bookmarkKey) {
		int surahNumber = Integer.parseInt(bookmarkKey.split(":")[0]);
		QuranArabicUtil.initiateSurah(surahNumber, assets);
		return QuranArabicUtil.getSurahName(QuranArabicUtil.surahNode);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
