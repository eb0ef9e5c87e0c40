package com.renneza.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a text into one ContactEntry per character: type 2 for a Chinese character, with its
 * pinyin (from pinyin4j) in target; type 1 for any other character, kept as it is.
 */
public final class PinyinConverter {
	private static PinyinConverter instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinyinConverter getInstance() {
		if (instance == null) {
			instance = new PinyinConverter();
		}
		return instance;
	}

	public ArrayList<ContactEntry> convert(String text) throws BadHanyuPinyinOutputFormatCombination {
		ArrayList<ContactEntry> entries = new ArrayList<ContactEntry>();
		for (int i = 0; i < text.length(); i++) {
			String c = text.substring(i, i + 1);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i), format);
			if (pinyin != null && pinyin.length > 0) {
				entries.add(new ContactEntry(2, c, pinyin[0]));
			} else {
				entries.add(new ContactEntry(1, c, c));
			}
		}
		return entries;
	}
}
