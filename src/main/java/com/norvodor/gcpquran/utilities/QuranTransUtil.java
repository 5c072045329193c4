package com.norvodor.gcpquran.utilities;

import android.content.res.AssetManager;

import java.util.List;

/**
 * Reads the translation from quran_trans.xml, laid out as the Arabic file is.
 */
public class QuranTransUtil {

	private static final String FILE = "quran_trans.xml";

	public static List<String> getSurahList(AssetManager assets) {
		return QuranArabicUtil.getSurahList(FILE, assets);
	}

	public static List<String> getAyahList(int surahNumber, AssetManager assets) {
		return QuranArabicUtil.getAyahList(QuranArabicUtil.getSurah(FILE,
				surahNumber, assets));
	}
}
