package com.norvodor.gcpquran.utilities;

import java.io.Serializable;
import java.util.List;

/**
 * The surah names in Arabic and in translation, handed from screen to screen in intents.
 */
public class QuranListObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<String> arabicNames;
	private List<String> transNames;

	public List<String> getArabicNames() {
		return arabicNames;
	}

	public void setArabicNames(List<String> arabicNames) {
		this.arabicNames = arabicNames;
	}

	public List<String> getTransNames() {
		return transNames;
	}

	public void setTransNames(List<String> transNames) {
		this.transNames = transNames;
	}
}
