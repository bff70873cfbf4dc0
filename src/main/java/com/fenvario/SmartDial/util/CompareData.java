/*
 * Maps the first character of a string to the consonant that heads its section.
 */
package com.fenvario.SmartDial.util;

/**
 * Hangul initial-consonant (chosung) helper for the list section headers.
 */
public class CompareData {

	private static final int HANGUL_BEGIN = 0xAC00;
	private static final int HANGUL_END = 0xD7A3;
	private static final int SYLLABLES_PER_INITIAL = 588;

	/**
	 * Returns the initial consonant of a Hangul syllable (ㄲ, ㄸ, ㅃ, ㅆ, ㅉ kept as they are); any
	 * other text is returned unchanged.
	 */
	public static String getHangulInitialSound(String value) {
		char c = value.charAt(0);
		if (c < HANGUL_BEGIN || c > HANGUL_END) {
			return value;
		}
		// 588 syllables share each initial (21 vowels × 28 finals), so indexes run 0-18 and
		// FIRST_CHAR needs 19 entries.
		return String.valueOf(Constants.FIRST_CHAR[(c - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL]);
	}
}
