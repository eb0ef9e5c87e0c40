package com.renneza.contacts;

public interface OnLetterSelectedListener {
	/**
	 * @param s 被选中的字母
	 */
	public void onLetterSelected(String s);
}
