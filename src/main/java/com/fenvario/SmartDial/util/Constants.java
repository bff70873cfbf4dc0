/*
 * Shared constant tables: names for a bridgeCall table and its columns, URI schemes and an SMS
 * MIME type, Yellow-page labels with matching icon-name arrays, dial-pad key grids, and Hangul
 * initial-consonant lookup tables. Arrays meant to be read together have the same shape, so one
 * index or index pair picks matching entries in each.
 */
package com.fenvario.SmartDial.util;

public class Constants
{
    public static final String BRIDGECALL_TABLE = "bridgeCall";
    public static final String BRIDGECALL_ID = "_id";
    public static final String BRIDGECALL_NAME = "_name";
    public static final String BRIDGECALL_PHONENUMBER = "_phone_number";
    public static final String BRIDGECALL_CHECKED = "_checked";
    public static final String BRIDGECALL_ADDRESS_ID = "_address_id";

    public static final String SCHEME_MAILTO = "mailto";
    public static final String SCHEME_TEL = "tel";
    public static final String SCHEME_SMSTO = "smsto";
    public static final String SCHEME_IMTO = "imto";
    public static final String MIME_SMS_ADDRESS = "vnd.android.cursor.item/sms-address";

    /**
     * Paired by index with YELLOW_RECOMMAND_ICON_INDEX: label i uses icon name i.
     */
    public static final String[] YELLOW_RECOMMAND_LIST = new String[] { "OK 마이샵", "컨시어지", "KFC", "대리운전" };

    public static final String[] YELLOW_RECOMMAND_ICON_INDEX = new String[] { "search_icon_36", "search_icon_37", "search_icon_38", "search_icon_39" };

    /**
     * Rows of 14, 13 and 9 labels. YELLOW_LIST_ICON_INDEX has the same row lengths, so [row][col]
     * pairs a label with its icon suffix.
     */
    public static final String[][] YELLOW_LIST_STRING = new String[][] { {
        "TV맛집",
        "치킨",
        "중국집",
        "죽집",
        "피자",
        "패스트푸드",
        "족발",
        "한식",
        "일식",
        "양식",
        "커피",
        "패밀리레스토랑",
        "분식",
        "야식" }, {
        "콜택시",
        "병원",
        "숙박",
        "은행",
        "백화점",
        "편의점",
        "택배",
        "우체국",
        "주민센터",
        "부동산",
        "미용실",
        "마트",
        "뷰티" }, {
        "약국",
        "치과",
        "산부인과",
        "피부과",
        "소아과",
        "이비인후과",
        "정형외과",
        "내과",
        "가정의학과" }, };

    /**
     * Two-digit suffixes. Joined to SEARCH_ICON_START_WORD they take the form of the names in
     * YELLOW_RECOMMAND_ICON_INDEX, such as "search_icon_01". A suffix can repeat, as "24" does for
     * two labels in the second row.
     */
    public static final String[][] YELLOW_LIST_ICON_INDEX = new String[][] { {
        "01",
        "02",
        "03",
        "04",
        "08",
        "07",
        "05",
        "26",
        "29",
        "27",
        "28",
        "30",
        "34",
        "33" }, {
        "31",
        "32",
        "23",
        "22",
        "24",
        "18",
        "19",
        "20",
        "25",
        "24",
        "17",
        "06",
        "35" }, {
        "21",
        "16",
        "11",
        "15",
        "09",
        "14",
        "13",
        "12",
        "10" }, };

    public static final String SEARCH_ICON_START_WORD = "search_icon_";

    /**
     * Five entries paired by index with CATEGORY_LIST_ICON_INDEX; the last label is empty.
     */
    public static final String[] CATEGORY_LIST_STRING = new String[] { "샵톡", "음식", "생활/편의", "병원/약국", "" };

    public static final String[] CATEGORY_LIST_ICON_INDEX = new String[] { "shop_talk_big", "26", "24", "32", "01" };

    public static final String[] TAB_NAME = new String[] { "phone", "yellowbook", "settings", "addressbook" };

    /**
     * 4x3 grids in keypad order. The same [row][col] in DIAL_POS, DIAL_NUMBER, DIAL_ENGLISH and
     * DIAL_KOREA describes one key, so [3][2] is "sharp", "#" and no letters.
     */
    public static final String[][] DIAL_POS = new String[][] { { "1", "2", "3" },
																							    { "4", "5", "6" },
																							    { "7", "8", "9" },
																							    { "star", "0", "sharp" }, };

    public static final String[][] DIAL_NUMBER = new String[][] { { "1", "2", "3" },
																								    { "4", "5", "6" },
																								    { "7", "8", "9" },
																								    { "*", "0", "#" }, };

    public static final String[][] DIAL_ENGLISH = new String[][] { { "ABC", "DEF", "GHI" },
																									   { "JKL", "MNO", "PQR" },
																									   { "STU", "VWX", "YZ" },
																									   { "", "", "" } };

    /**
     * Hangul initials shown on each key. A key may carry two, like "ㄱㅋ" on key 1, and the bottom
     * row has only "ㅎ" on key 0.
     */
    public static final String[][] DIAL_KOREA = new String[][] { { "ㄱㅋ", "ㄴ", "ㄷㅌ" },
																								    { "ㄹ", "ㅁ", "ㅂㅍ" },
																								    { "ㅅ", "ㅇ", "ㅈㅊ" },
																								    { "", "ㅎ", "" } };
    
    /**
     * The 19 Hangul initial consonants in Unicode order; index i here matches index i in
     * FIRST_CHAR_START_POSITION.
     */
    public static char FIRST_CHAR[] = new char[]{
    									'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };
    
    /**
     * Code point of the first syllable for each initial: 44032 is U+AC00 and each step is 588 (21
     * vowels times 28 finals). A syllable c has initial FIRST_CHAR[(c - 44032) / 588], so 45208
     * gives index 2, 'ㄴ'.
     */
    public static int FIRST_CHAR_START_POSITION[] = new int[]{
    									 44032, 44620, 45208, 45796, 46384, 46972, 47560, 48148, 48736, 49324, 49912, 50500, 51088, 51676, 52264, 52852, 53440, 54028, 54616};
    
    /**
     * 받침이 없는 경우 초성값을 찾기 위해 존재하는 초성값 배열
     */
    public static char[] FIRST_CHOSUNG = new char[] { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };
    
    /**
     * 초성값을 확인하기 위해 사용되는 초성 배열 값
     */
    public static int FIRST_CHOSUNG_POSITION[] = new int[]{ 12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613, 12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622};    
}
