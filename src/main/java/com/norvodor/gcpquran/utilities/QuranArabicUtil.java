/*
 * Parses the Quran XML assets with the DOM parser into plain string lists. Each public read parses
 * the whole file again through readSurahs and picks sura elements by a 0-based index, so surah n
 * is item n - 1. Only surahNode is kept between calls; initiateSurah stores it for SurahView to
 * pass to getAyahList. The package-private overloads take a file name, so QuranTransUtil reuses
 * the same parsing on its own asset.
 */
package com.norvodor.gcpquran.utilities;

import android.content.res.AssetManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the Arabic text from quran_arabic.xml. Its parser serves QuranTransUtil too: each file
 * holds one <sura name="..."> a surah, in order, with one <aya> an ayah.
 */
public class QuranArabicUtil {

	private static final String FILE = "quran_arabic.xml";
	// The surah that initiateSurah read last.
	public static Node surahNode;

	public static List<String> getSurahList(AssetManager assets) {
		return getSurahList(FILE, assets);
	}

	/**
	 * Overwrites the shared static; a number out of range leaves it null, since NodeList.item
	 * returns null past the end.
	 */
	public static void initiateSurah(int surahNumber, AssetManager assets) {
		surahNode = getSurah(FILE, surahNumber, assets);
	}

	public static String getSurahName(Node surah) {
		return ((Element) surah).getAttribute("name");
	}

	public static List<String> getAyahList(Node surah) {
		List<String> ayahs = new ArrayList<String>();
		// Elements come back in document order, so list index i holds ayah i + 1.
		NodeList ayahNodes = ((Element) surah).getElementsByTagName("aya");
		for (int i = 0; i < ayahNodes.getLength(); i++) {
			ayahs.add(ayahNodes.item(i).getTextContent());
		}
		return ayahs;
	}

	// Null when the asset is missing.
	public static String getAboutUs(AssetManager assets) {
		try {
			Scanner scanner = new Scanner(assets.open("about.txt"), "UTF-8");
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as one token; an empty file gives "".
			String about = scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
			scanner.close();
			return about;
		} catch (IOException e) {
			return null;
		}
	}

	static List<String> getSurahList(String file, AssetManager assets) {
		List<String> names = new ArrayList<String>();
		NodeList surahs = readSurahs(file, assets);
		for (int i = 0; i < surahs.getLength(); i++) {
			names.add(getSurahName(surahs.item(i)));
		}
		return names;
	}

	static Node getSurah(String file, int surahNumber, AssetManager assets) {
		// Surah 1 is item 0.
		return readSurahs(file, assets).item(surahNumber - 1);
	}

	private static NodeList readSurahs(String file, AssetManager assets) {
		try {
			InputStream in = assets.open(file);
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(in).getElementsByTagName("sura");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Parse and I/O errors are rethrown unchecked, with the file name in the message.
			throw new RuntimeException("Cannot read " + file, e);
		}
	}
}
