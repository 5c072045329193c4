/*
 * Holds a font asset name per instance and turns it into a Typeface. It also offers static
 * bookmark calls, each of which opens a SQLController, acts on one "surah:ayah" key and closes it
 * again.
 */
package com.norvodor.gcpquran.utilities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Fonts from the assets, and the bookmark look-ups that the adapters make by "surah:ayah".
 */
public class CommonUtilities {

	private String arabicFont;
	private String secondaryFont;

	public void setArabicFont(String font) {
		arabicFont = font;
	}

	public void setSecondaryFont(String font) {
		secondaryFont = font;
	}

	public Typeface getArabicTF(AssetManager assets) {
		// setArabicFont must run first; the stored name is the asset path, such as "salem.ttf".
		return Typeface.createFromAsset(assets, arabicFont);
	}

	public static void deleteBookmark(String key, Context context) {
		SQLController dbcon = new SQLController(context).open();
		dbcon.delete(key);
		dbcon.close();
	}

	public static boolean isBookmarked(int surah, int ayah, Context context) {
		SQLController dbcon = new SQLController(context).open();
		// The key is built as surah:ayah, so (2, 3) checks "2:3".
		boolean bookmarked = dbcon.isBookmarked(surah + ":" + ayah);
		dbcon.close();
		return bookmarked;
	}
}
