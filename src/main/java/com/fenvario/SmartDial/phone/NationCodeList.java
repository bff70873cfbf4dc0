/*
 * Shows a pickable list of country calling codes inside a host Activity, with a side index of
 * Korean initial consonants and a search box. onCreate inflates and themes the layout, then wires
 * the text watcher and the index labels. onResume works out where each index letter starts,
 * attaches the full-list adapter and handles touches on the index strip. Typing swaps in a
 * filtered adapter fed by ChoSungSearch over a list built lazily from NATION_CODE, and clearing
 * the box restores the full list. A row's add button calls onBackPressed to bring back the
 * PhoneCallLogNation screen, then hands it the chosen code.
 */
package com.fenvario.SmartDial.phone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.search.ChoSungSearch;
import com.fenvario.SmartDial.search.ChoSungSearchData;
import com.fenvario.SmartDial.search.NationCodeData;
import com.fenvario.SmartDial.util.CompareData;
import com.fenvario.SmartDial.util.LogTrace;
import com.fenvario.SmartDial.util.ResourceFactory;
import com.fenvario.util.Util;

import java.util.ArrayList;

public class NationCodeList implements View.OnClickListener {

	
	/**
	 * Marker kept in the fourth column of rows that carry no offset value; this class only reads
	 * the first three columns.
	 */
	public static final String NO_GMT = "없음";
	/**
	 * Each row is {dialing code, Korean name, English name, offset}. Rows are in Korean-name order
	 * so that each initial consonant forms one contiguous run, which setArrIndex and the separator
	 * logic in NationCodeAdapter depend on. Codes repeat across rows (for example "1" for two rows
	 * and "7" for two rows), and each such row stays its own list entry.
	 */
	public static final String[][] NATION_CODE = { { "233", "가나", "GHANA", NO_GMT },
			{ "241", "가봉", "GABON REPUBLIC", NO_GMT }, { "592", "가이아나", "GUYANA", NO_GMT },
			{ "220", "감비아", "GAMBIA", NO_GMT }, { "590", "과델로프", "GUADELOUPE", NO_GMT }, { "1671", "괌", "GUAM", "10" },
			{ "502", "구아테말라", "GUATEMALA", NO_GMT }, { "1473", "그레나다", "GRENADA", NO_GMT },
			{ "995", "그루지아", "GEORGIA", NO_GMT }, { "30", "그리스", "GREECE", NO_GMT },
			{ "299", "그린란드", "GREENLAND", NO_GMT }, { "8819", "글로벌스타", "GLOBAL STAR", NO_GMT },
			{ "224", "기니아", "GUINEA", NO_GMT }, { "245", "기니아 비소우", "GUINEA BISSAU", NO_GMT },
			{ "264", "나미비아", "NAMIBIA", NO_GMT }, { "674", "나우르", "NAURU", NO_GMT },
			{ "234", "나이지리아", "NIGERIA", NO_GMT }, { "27", "남아프리카공화국", "SOUTH AFRICA", "2" },
			{ "31", "네덜란드", "NETHERLANDS", "1" }, { "599", "네덜란드령 안틸레스", "NETHERLANDS ANTILLES", NO_GMT },
			{ "977", "네팔", "NEPAL", NO_GMT }, { "47", "노르웨이", "NORWAY", NO_GMT },
			{ "6723", "노르폭섬", "NORFOLK IS.", NO_GMT }, { "64", "뉴질랜드", "NEW ZEALAND", "12" },
			{ "687", "뉴칼래도니아", "NEW CALEDONIA", NO_GMT }, { "683", "니우", "NIUE", NO_GMT },
			{ "227", "니저", "NIGER REPUBLIC", NO_GMT }, { "505", "니카라구아", "NICARAGUA", NO_GMT },
			{ "886", "대만", "TAIWAN", "8" }, { "45", "덴마크", "DENMARK", NO_GMT },
			{ "1767", "도미니카", "DOMINICA", NO_GMT }, { "1809", "도미니칸 공화국", "DOMINICAN REP.", NO_GMT },
			{ "49", "독일", "GERMANY", "1" }, { "670", "동티모르", "EAST TIMOR", NO_GMT },
			{ "246", "디에고가르시아", "DIEGO GARCIA", NO_GMT }, { "253", "디지부티", "DJIBOUTI", NO_GMT },
			{ "856", "라오스", "LAOS", NO_GMT }, { "231", "라이베리아", "LIBERIA", NO_GMT },
			{ "371", "라트비아", "LATVIA", NO_GMT }, { "7", "러시아", "RUSSIA", "3" },
			{ "961", "레바논", "LEBANON", NO_GMT }, { "266", "레소토", "LESOTHO", NO_GMT },
			{ "262", "레위니옹 섬", "REUNION ISLAND", NO_GMT }, { "40", "루마니아", "ROMANIA", NO_GMT },
			{ "352", "룩셈부르크", "LUXEMBOURG", NO_GMT }, { "250", "르완다", "RWANDA", NO_GMT },
			{ "218", "리비아", "LIBYAN A P S J", NO_GMT }, { "370", "리투아니아", "LITHUANIA", NO_GMT },
			{ "423", "리히텐슈타인", "LIECHTENSTEIN", NO_GMT }, { "261", "마다카스카르", "MADAGASCAR", NO_GMT },
			{ "692", "마셀아일랜드", "MARSHALL ISLAND", NO_GMT }, { "691", "마이크로네시아", "MICRONESIA", NO_GMT },
			{ "853", "마카우", "MACAU", "8" }, { "389", "마케도니아", "MACEDONIA", NO_GMT },
			{ "596", "마트니크", "MARTINIQUE", NO_GMT }, { "265", "말라위", "MALAWI", NO_GMT },
			{ "60", "말레이시아", "MALAYSIA", "8" }, { "223", "말리", "MALI REPUBLIC", NO_GMT },
			{ "356", "말타", "MALTA", NO_GMT }, { "2696", "메이요트 섬", "MAYOTTE ISLAND", NO_GMT },
			{ "52", "멕시코", "MEXICO", NO_GMT }, { "377", "모나코", "MONACO", NO_GMT },
			{ "212", "모로코", "MOROCCO", NO_GMT }, { "222", "모리타니아", "MAURITANIA", NO_GMT },
			{ "230", "모리티어스", "MAURITIUS", NO_GMT }, { "258", "모잠비크", "MOZAMBIQUE", NO_GMT },
			{ "1664", "몬세라트", "MONTSERRAT", NO_GMT }, { "382", "몬테네그로", "MONTENEGRO", NO_GMT },
			{ "373", "몰도바", "MOLDOVA", NO_GMT }, { "960", "몰디브", "MALDIVES", NO_GMT },
			{ "976", "몽고", "MONGOLIAN", "8" },
			{ "1", "미국", "UNITED STATES", "미국/캐나다 동부 -5, 미국/캐나다 서부 -8" },
			{ "95", "미안마", "MYANMAR", NO_GMT }, { "678", "바누아투", "VANUATU", NO_GMT },
			{ "973", "바레인", "BAHRAIN", NO_GMT }, { "1246", "바베이도스", "BARBADOS", NO_GMT },
			{ "379", "바티칸시티", "VATICAN CITY", NO_GMT }, { "1242", "바하마", "BAHAMAS", NO_GMT },
			{ "3471", "발레릭", "BALEARIC", NO_GMT }, { "880", "방글라데시", "BANGLADESH", NO_GMT },
			{ "1441", "버뮤다", "BERMUDA", NO_GMT }, { "1340", "버진섬(미국)", "AMERICAN VIRGIN IS.", NO_GMT },
			{ "1284", "버진섬(영국)", "BRITISH VIRGIN IS.", NO_GMT }, { "58", "베네주엘라", "VENEZUELA", NO_GMT },
			{ "229", "베넹", "BENIN", NO_GMT }, { "84", "베트남", "VIETNAM", "7" },
			{ "375", "벨라루스", "BELARUS", NO_GMT }, { "501", "벨리제", "BELIZE", NO_GMT },
			{ "32", "벨지움", "BELGIUM", NO_GMT }, { "387", "보스니아", "BOSNIA-HERCEGOVINA", NO_GMT },
			{ "267", "보츠와나", "BOTSWANA", NO_GMT }, { "591", "볼리비아", "BOLIVIA", NO_GMT },
			{ "257", "부룬디", "BURUNDI", NO_GMT }, { "226", "부르키나 파소", "BURKINA FASO", NO_GMT },
			{ "975", "부탄", "BHUTAN", NO_GMT }, { "359", "불가리아", "BULGARIA", NO_GMT },
			{ "55", "브라질", "BRAZIL", "-3" }, { "673", "브르나이", "BRUNEI", NO_GMT },
			{ "684", "사모아(미국령)", "AMERICAN SAMOA", NO_GMT }, { "239", "사오 톰", "SAO TOME", NO_GMT },
			{ "966", "사우디 아라비아", "SAUDI ARABIA", NO_GMT }, { "1670", "사이판", "SAIPAN", NO_GMT },
			{ "378", "산마리노", "SAN MARINO", NO_GMT }, { "685", "서사모아", "WESTERN SAMOA", NO_GMT },
			{ "212", "서사하라", "WESTERN SAHARA", NO_GMT }, { "221", "세네갈", "SENEGAL", NO_GMT },
			{ "381", "세르비아", "SERBIA", NO_GMT }, { "382", "세르비아몬테네그로", "SERBIA-Montenegro", NO_GMT },
			{ "34956", "세우타", "CEUTA", NO_GMT }, { "248", "세이칠레스 섬", "SEYCHELLES ISLAND", NO_GMT },
			{ "290", "세이트 헬레나", "ST. HELENA", NO_GMT }, { "1758", "세인트 루시아", "ST. LUCIA", NO_GMT },
			{ "1869", "세인트 킷츠", "ST. KITTS & NEVIS", NO_GMT }, { "508", "세인트 피에르", "ST. PIERRE", NO_GMT },
			{ "1784", "세인트빈센트", "ST. VINCENT", NO_GMT }, { "252", "소말리아", "SOMALIA", NO_GMT },
			{ "677", "솔로몬제도", "SOLOMON ISLANDS", NO_GMT }, { "249", "수단", "SUDAN", NO_GMT },
			{ "597", "수리남", "SURINAME", NO_GMT }, { "94", "스리랑카", "SRI LANKA", "5" },
			{ "268", "스와질랜드", "SWAZILAND", NO_GMT }, { "46", "스웨덴", "SWEDEN", NO_GMT },
			{ "41", "스위스", "SWITZERLAND", "1" }, { "34", "스페인", "SPAIN", "1" },
			{ "421", "슬로바키아", "SLOVAKIA", NO_GMT }, { "386", "슬로베니아", "SLOVENIA", NO_GMT },
			{ "963", "시리아", "SYRIAN ARAB REPUBLIC", NO_GMT }, { "232", "시에라레온", "SIERRA LEONE", NO_GMT },
			{ "65", "싱가포르", "SINGAPORE", "8" }, { "357", "싸이프러스", "CYPRUS", NO_GMT },
			{ "971", "아랍에미리트", "UNITED ARAB EMIRATES", "4" }, { "2978", "아루바", "ARUBA", NO_GMT },
			{ "374", "아르메니아", "ARMENIA", NO_GMT }, { "54", "아르헨티나", "ARGENTINA", NO_GMT },
			{ "225", "아리보리코스트", "IVORY COAST", NO_GMT }, { "354", "아이슬랜드", "ICELAND", NO_GMT },
			{ "353", "아일랜드", "IRELAND", "0" }, { "994", "아제르바이젠", "AZERBAIJAN", NO_GMT },
			{ "93", "아프가니스탄", "AFGHANISTAN", NO_GMT }, { "1264", "안귈라", "ANGUILLA", NO_GMT },
			{ "376", "안도라", "ANDORRA", NO_GMT }, { "6721", "안타티카", "ANTARTICA", NO_GMT },
			{ "1268", "안티구아", "ANTIGUA", NO_GMT }, { "1907", "알레스카", "ALASKA", NO_GMT },
			{ "355", "알바니아", "ALBANIA", NO_GMT }, { "213", "알제리아", "ALGERIA", NO_GMT },
			{ "244", "앙골라", "ANGOLA", NO_GMT }, { "291", "에리트리아", "ERITREA", NO_GMT },
			{ "247", "에센션 섬", "ASCENSION ISLAND", NO_GMT }, { "372", "에스토니아", "ESTONIA", NO_GMT },
			{ "20", "에집트", "EGYPT", NO_GMT }, { "593", "에쿠아도르", "ECUADOR", NO_GMT },
			{ "251", "에티오피아", "ETHIOPIA", NO_GMT }, { "503", "엘살바도르", "EL SALVADOR", NO_GMT },
			{ "44", "영국", "UNITED KINGDOM", "0" }, { "967", "예멘", "YEMEN", NO_GMT },
			{ "968", "오만", "OMAN", NO_GMT }, { "43", "오스트리아", "AUSTRIA", NO_GMT },
			{ "504", "온두라스", "HONDURAS", NO_GMT }, { "681", "왈리스엔 포튜나 섬", "WALLIS & FORTUNA ISLANDS", NO_GMT },
			{ "962", "요르단", "JORDAN", NO_GMT }, { "256", "우간다", "UGANDA", NO_GMT },
			{ "598", "우루구아이", "URUGUAY", NO_GMT }, { "998", "우즈베키스탄", "UZBEKISTAN", "5" },
			{ "380", "우크라이나", "UKRAINE", NO_GMT }, { "964", "이라크", "IRAQ", NO_GMT },
			{ "98", "이란", "IRAN", NO_GMT }, { "8817", "이리듐", "IRIDIUM", NO_GMT },
			{ "972", "이스라엘", "ISRAEL", NO_GMT }, { "39", "이태리", "ITALY", "1" }, { "91", "인도", "INDIA", "5" },
			{ "62", "인도네시아", "INDONESIA", "7" }, { "81", "일본", "JAPAN", "9" }, { "1876", "자마이카", "JAMAICA", NO_GMT },
			{ "243", "자이레", "ZAIRE", NO_GMT }, { "259", "잔지바", "ZANZIBAR", NO_GMT },
			{ "260", "잠비아", "ZAMBIA", NO_GMT }, { "240", "적도 기니아", "EQUATORIAL GUINEA", NO_GMT },
			{ "86", "중국", "CHINA", "8" }, { "236", "중앙아프리카", "CENTRAL AFRICAN REPUBLIC", NO_GMT },
			{ "350", "지부롤타", "GIBRALTAR", NO_GMT }, { "263", "짐바브웨", "ZIMBABWE", NO_GMT },
			{ "235", "차드공화국", "CHAD", NO_GMT }, { "420", "체코", "CZECH REPUBLIC", NO_GMT },
			{ "56", "칠레", "CHILE", NO_GMT }, { "34928", "카나리제도", "CANARY IS.", NO_GMT },
			{ "237", "카메룬", "CAMEROON", NO_GMT }, { "7", "카자흐스탄", "KAZAKHSTAN", NO_GMT },
			{ "974", "카타르", "QATAR", NO_GMT }, { "238", "카프버데 섬", "CAPE VERDE ISLANDS", NO_GMT },
			{ "855", "캄보디아", "CAMBODIA", "7" },
			{ "1", "캐나다", "CANADA", "미국/캐나다 동부 -5, 미국/캐나다 서부 -8" }, { "254", "케냐", "KENYA", NO_GMT },
			{ "1345", "케이만 섬", "CAYMAN ISLANDS", NO_GMT }, { "269", "코모로스", "COMOROS", NO_GMT },
			{ "506", "코스타리카", "COSTA RICA", NO_GMT }, { "57", "콜롬비아", "COLOMBIA", NO_GMT },
			{ "242", "콩고", "CONGO", NO_GMT }, { "53", "쿠바", "Cuba", NO_GMT }, { "965", "쿠웨이트", "KUWAIT", NO_GMT },
			{ "682", "쿡아일랜드", "COOK ISLANDS", NO_GMT }, { "385", "크로아티아", "CROATIA", NO_GMT },
			{ "6724", "크리스마스 섬", "CHRISTMAS", NO_GMT }, { "996", "키리기즈스탄", "KYRGYZSTAN", NO_GMT },
			{ "686", "키리바티", "KIRIBATI", NO_GMT }, { "689", "타이티", "TAHITI", NO_GMT },
			{ "992", "타지스키스탄", "TAJISKISTAN", NO_GMT }, { "255", "탄자니아", "TANZANIA", NO_GMT },
			{ "66", "태국", "THAILAND", "7" }, { "993", "터크메니스탄", "TURKMENISTAN", NO_GMT },
			{ "1649", "터크스 엔 카이코스 섬", "TURKS & CAICOS ISLANDS", NO_GMT }, { "90", "터키", "TURKEY", "2" },
			{ "228", "토고", "TOGO", NO_GMT }, { "690", "토켈라우", "TOKELAU", NO_GMT },
			{ "676", "통가", "TONGA ISLANDS", NO_GMT }, { "88216", "투라야", "THURAYA", NO_GMT },
			{ "688", "투바루", "TUVALU", NO_GMT }, { "216", "튜니지아", "TUNISIA", NO_GMT },
			{ "1868", "트리나다드 토바코", "TRINIDAD & TOBAGO", NO_GMT }, { "507", "파나마", "PANAMA", NO_GMT },
			{ "595", "파라구아이", "PARAGUAY", NO_GMT }, { "92", "파키스탄", "PAKISTAN", NO_GMT },
			{ "675", "파퓨아 뉴기니아", "PAPUA NEW GUINEA", NO_GMT }, { "680", "팔라우", "PALAU", NO_GMT },
			{ "970", "팔레스타인", "PALESTINE", NO_GMT }, { "500", "팔크랜드 섬", "FALKLAND ISLANDS", NO_GMT },
			{ "298", "페로이 제도", "FAEROE ISLANDS", NO_GMT }, { "51", "페루", "PERU", NO_GMT },
			{ "351", "포루투칼", "PORTUGAL", NO_GMT }, { "48", "폴란드", "POLAND", NO_GMT },
			{ "1787", "푸에르토리코", "PUERTO RICO", NO_GMT }, { "1939", "푸에르토리코", "PUERTO RICO", NO_GMT },
			{ "33", "프랑스", "FRANCE", "1" }, { "594", "프랑스령 가이아나", "FRENCH GUIANA", NO_GMT },
			{ "679", "피지", "FIJI ISLANDS", NO_GMT }, { "358", "핀란드", "FINLAND", NO_GMT },
			{ "63", "필리핀", "PHILIPPINES", "8" }, { "1808", "하와이", "HAWAII", "-10" },
			{ "509", "하이티", "HAITI", NO_GMT }, { "36", "헝가리", "HUNGARY", NO_GMT },
			{ "61", "호주", "AUSTRALIA", "10" }, { "852", "홍콩", "HONG KONG", "8" } };

	/**
	 * Adapter over every NATION_CODE row; it is created in onResume and reattached whenever the
	 * search box is emptied.
	 */
	private NationCodeAdapter nationCodeAdapter;
	private Activity mContext;
	private ListView mListView;
	/**
	 * First list position of each index letter, filled by setArrIndex; slot i belongs to the label
	 * whose view ID is charIndex[i].
	 */
	private int[] choIndex = new int[14];
	/**
	 * View IDs of the 14 index labels, in the same order as the choIndex slots and the touch bands
	 * in onResume.
	 */
	private int[] charIndex = { R.id.ga, R.id.na, R.id.da, R.id.ra, R.id.ma, R.id.ba,
			R.id.sa, R.id.a, R.id.ja, R.id.cha, R.id.ka, R.id.ta, R.id.pa, R.id.ha };
	private LinearLayout indexBg;
	private ResourceFactory rFactory; 
	private LinearLayout BG;
	private EditText et_nation_code_insert;
	/**
	 * Last search text acted on, so repeated afterTextChanged calls with unchanged text do
	 * nothing; it starts null, so the first comparison always differs.
	 */
	private String prevSearchWord;
	/**
	 * Built once by makeCodeArray and reused as the input to every search.
	 */
	private ArrayList<ChoSungSearchData> nationCodeList = new ArrayList<ChoSungSearchData>(); // 국가번호 리스트
	private NationCodeSearchAdapater searchAdpater;
	/**
	 * Replaced by each search result; NationCodeSearchAdapater reads its size and items directly.
	 */
	private ArrayList<ChoSungSearchData> textSearchList = new ArrayList<ChoSungSearchData>(); // 검색된 리스트
	
	public void onCreate(Activity context) {
		mContext = context;
		rFactory = ResourceFactory.getInstance(mContext);
		// The content view must be set before the findViewById calls below, or they find nothing.
		mContext.setContentView(R.layout.nation_code_list);
		BG = (LinearLayout)mContext.findViewById(R.id.bg);
		Util.setBackgroundTheme(mContext, BG);
		
		LinearLayout lay_nation_code_title = (LinearLayout)mContext.findViewById(R.id.lay_nation_code_title);
		TextView phone_title = (TextView)mContext.findViewById(R.id.phone_title);
		phone_title.setTextColor(rFactory.getResourceColor("title_color"));
		
		LinearLayout lay_nation_code_search = (LinearLayout)mContext.findViewById(R.id.lay_nation_code_search);
		et_nation_code_insert = (EditText)mContext.findViewById(R.id.et_nation_code_insert);
		ImageView img_nation_code_search = (ImageView)mContext.findViewById(R.id.img_nation_code_search);
		
		lay_nation_code_title.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		lay_nation_code_search.setBackgroundDrawable(rFactory.getDrawable("dialer_title_bg_1"));
		et_nation_code_insert.setBackgroundDrawable(rFactory.getDrawable("dialer_search_bar"));
		img_nation_code_search.setBackgroundDrawable(rFactory.getDrawable("dialer_search_icon"));
		// These padding values are raw pixels and, unlike the touch bands in onResume, are not
		// scaled by display density.
		et_nation_code_insert.setPadding(50, 5, 25, 5);
		
		et_nation_code_insert.addTextChangedListener(new TextWatcher(){

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// Runs after every edit; only a change against prevSearchWord triggers a new search.
			public void afterTextChanged(Editable s) {
				String searchWord = s.toString();
				
				try{
					if(!s.toString().equals(prevSearchWord)){
						prevSearchWord = searchWord;
						setNationCodeSearch(prevSearchWord);
					}
				}catch(NullPointerException e){
					prevSearchWord = searchWord;
					LogTrace.W(e.toString());
				}
			}
		});
		
		// Every index label shares this object as click listener, and onClick maps the clicked
		// view ID back to its slot.
		for (int i = 0; i < charIndex.length; i++) {
			TextView tv = (TextView) mContext.findViewById(charIndex[i]);
			tv.setTextColor(rFactory.getResourceColor("idx_alphabet_nor_color"));
			tv.setOnClickListener(this);
		}
		
		// One search adapter is created here and reused; each search only swaps the list it reads.
		searchAdpater = new NationCodeSearchAdapater(mContext);
	}
	//소팅할 국가번호 리스트
	private void makeCodeArray() {
		// Builds the list only when it is empty, so the table is converted once per instance and
		// later searches reuse it.
		if (nationCodeList == null || nationCodeList.size() <= 0) {
			nationCodeList.clear();
			int size = NATION_CODE.length;
			
			for (int i = 0; i < size; i++) {
				// Each entry copies the code and both names; the offset column is not carried
				// over.
				NationCodeData data = new NationCodeData();
				data.setCode(NATION_CODE[i][0]);
				data.setName(NATION_CODE[i][1]);
				data.setEnglishName(NATION_CODE[i][2]);
				nationCodeList.add(data);
			}
		}
	}
	//국가번호 검색 실행 명령
	private void setNationCodeSearch(String searchWord){
		// An empty box returns to the full, indexed list instead of searching.
		if(searchWord.equals("")){
			defaultListShow();
		}else{
			searchCodeShow(searchWord);
		}
	}
	//국가번호 기본 리스트
	private void defaultListShow() {
		// The index strip is shown only with the full list, because choIndex positions refer to
		// NATION_CODE rows, not to filtered results.
		indexBg.setVisibility(View.VISIBLE);
		mListView.setAdapter(nationCodeAdapter);
	}
	//국가번호 검색 리스트
	private void searchCodeShow(String searchWord) {
		// The strip is hidden during search, since its positions would not match the shorter
		// result list.
		indexBg.setVisibility(View.GONE);
		makeCodeArray();
		
		ChoSungSearch searchList = ChoSungSearch.getInstance();
		SharedPreferences spf = mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE);
		if(spf.getBoolean("grouping", true)){
			// The whole code list and the typed word go to the shared ChoSungSearch, and the
			// returned list becomes textSearchList.
			textSearchList = searchList.getSearchList(nationCodeList, searchWord, false);
		}else{
			textSearchList = searchList.getSearchList(nationCodeList, searchWord, false);
		}
		
		// afterTextChanged already runs on the UI thread, so runOnUiThread executes this at once;
		// the setAdapter call below binds the adapter to the new results as well.
		mContext.runOnUiThread(new Runnable() {
	        public void run() {
	        	searchAdpater.notifyDataSetChanged();	
	        }
	    }); 
		
		mListView.setAdapter(searchAdpater);
	}
	//국가번호 리스트
	private class NationCodeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ViewWrapper wrapper;
		private String chosung; 
		
		public NationCodeAdapter() {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return NATION_CODE.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when no recycled view is given; otherwise its cached
			// ViewWrapper is reused through the tag.
			if (v == null) {
				v = inflater.inflate(R.layout.row_nation_code, null);
				wrapper = new ViewWrapper(v);
				v.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) v.getTag();
			}

			wrapper.getNation().setText(nationCodeFormat(position));

			// A row shows a separator header when it is the first row or when its initial
			// consonant differs from the previous row's. For example, 가나 at 0 gets ㄱ and 나미비아 at
			// 14 gets ㄴ, while 가봉 at 1 does not.
			if (position == 0) {
				chosung = CompareData.getHangulInitialSound(NATION_CODE[position][1].substring(0, 1));
				chosung = chosung.toUpperCase();
				wrapper.getSeperatorLay().setVisibility(View.VISIBLE);
				wrapper.getSeperator().setText(chosung);
			} else {
				String prevChosung = CompareData.getHangulInitialSound(NATION_CODE[position - 1][1].substring(0, 1))
						.toUpperCase();
				String nextChosung = CompareData.getHangulInitialSound(NATION_CODE[position][1].substring(0, 1))
						.toUpperCase();
				if (!nextChosung.equals(prevChosung)) {
					wrapper.getSeperatorLay().setVisibility(View.VISIBLE);
					wrapper.getSeperator().setText(nextChosung);
				} else {
					// The separator must be hidden explicitly, because a recycled row may still
					// show one from its earlier position.
					wrapper.getSeperatorLay().setVisibility(View.GONE);
				}
			}
			// The position is captured for the listener, which is replaced on every bind so a
			// recycled row never keeps an old code.
			final int order = position;
			wrapper.getAdd().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// onBackPressed runs first because it creates PhoneCallLogNation when it is
					// null; calling setNationCode before it could reach a null field.
					onBackPressed();
					PhoneMain_Activity.phoneCallLogNation.setNationCode(NATION_CODE[order][0]);
				}
			});

			return v;
		}

	}
	//국가번호 검색 리스트
	private class NationCodeSearchAdapater extends BaseAdapter {
		private LayoutInflater inflater;
		
		public NationCodeSearchAdapater(Context context){
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCount() {
			return textSearchList.size(); 
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewWrapper holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_nation_code, null);
				holder = new ViewWrapper(convertView);
				// The separator is hidden once at inflation, and this adapter never shows it
				// again.
				holder.getSeperatorLay().setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewWrapper) convertView.getTag();
			}
			
			// The cast assumes the search result holds the NationCodeData items that makeCodeArray
			// put into nationCodeList.
			final NationCodeData data = (NationCodeData) textSearchList.get(position);
			holder.getNation().setText(data.getSearchWord());  
			
			holder.getAdd().setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					onBackPressed();
					// The code comes from the bound item, not a table index, because search
					// positions don't match NATION_CODE positions.
					PhoneMain_Activity.phoneCallLogNation.setNationCode(data.getCode());
				}
			});
			
			return convertView;
		}
	}

	/**
	 * Label click: scans charIndex for the clicked ID and jumps the list to that letter's first
	 * row; IDs not in charIndex do nothing.
	 */
	public void onClick(View v) {
		int size = charIndex.length;
		for (int i = 0; i < size; i++) {
			if (v.getId() == charIndex[i]) {
				mListView.setSelection(choIndex[i]);
				break;
			}
		}
	}

	protected void onResume() {
		PhoneMain_Activity.sceneMode = PhoneMain_Activity.SceneMode.NationCode;
		mContext.getSharedPreferences("PrefSpace", Context.MODE_PRIVATE).getInt("theme", 0);
		// Index positions are computed before the adapter is attached, so label clicks and strip
		// touches land on correct rows right away.
		setArrIndex();
		mListView = (ListView) mContext.findViewById(R.id.listView);
		nationCodeAdapter = new NationCodeAdapter();
		mListView.setAdapter(nationCodeAdapter);
		
		// The touch bands below are in dp, and multiplying by density converts them to the pixel
		// coordinates MotionEvent reports.
		final float density = mContext.getResources().getDisplayMetrics().density;
		indexBg = (LinearLayout) mContext.findViewById(R.id.index_bg);
		
		indexBg.setBackgroundDrawable(rFactory.getDrawable("bg_nation_code_char_index"));
		
		indexBg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent e) {

				int x = (int) e.getX();
				int y = (int) e.getY();

				// Touches more than 30 dp from the left edge are consumed but change nothing.
				if (x > 30f * density) {
					return true;
				}

				// The strip is split into 14 stacked bands of about 24 to 25 dp, one per letter.
				// For example, at density 2.0 a touch at y = 100 px fails the 60 px test but
				// passes 110 px, so it selects choIndex[1], which is row 14 (나미비아). Touches below
				// 351 dp select nothing.
				if (y <= 30f * density) {
					mListView.setSelection(choIndex[0]);
				} else if (y <= 55f * density) {
					mListView.setSelection(choIndex[1]);
				} else if (y <= 79f * density) {
					mListView.setSelection(choIndex[2]);
				} else if (y <= 104f * density) {
					mListView.setSelection(choIndex[3]);
				} else if (y <= 129f * density) {
					mListView.setSelection(choIndex[4]);
				} else if (y <= 153f * density) {
					mListView.setSelection(choIndex[5]);
				} else if (y <= 178f * density) {
					mListView.setSelection(choIndex[6]);
				} else if (y <= 203f * density) {
					mListView.setSelection(choIndex[7]);
				} else if (y <= 227f * density) {
					mListView.setSelection(choIndex[8]);
				} else if (y <= 252f * density) {
					mListView.setSelection(choIndex[9]);
				} else if (y <= 277f * density) {
					mListView.setSelection(choIndex[10]);
				} else if (y <= 301f * density) {
					mListView.setSelection(choIndex[11]);
				} else if (y <= 326f * density) {
					mListView.setSelection(choIndex[12]);
				} else if (y <= 351f * density) {
					mListView.setSelection(choIndex[13]);
				}
				// Every event is consumed, including moves, so dragging a finger down the strip
				// keeps jumping between letters.
				return true;
			}
		});
	}

	protected void onPause() {

	}

	protected void onDestroy() {

	}

	/**
	 * Walks the table in order and records each position where the initial consonant changes,
	 * filling choIndex from slot 0. Row 0 always fills slot 0, and the change at row 14 fills slot
	 * 1.
	 */
	private void setArrIndex() {

		int arrIndex = 0;
		int len = NATION_CODE.length;
		for (int i = 0; i < len; i++) {

			if (i == 0) {
				choIndex[arrIndex] = 0;
				arrIndex++;
				continue;
			}

			String prevChosung = CompareData.getHangulInitialSound(NATION_CODE[i - 1][1].substring(0, 1)).toUpperCase();
			String nextChosung = CompareData.getHangulInitialSound(NATION_CODE[i][1].substring(0, 1)).toUpperCase();

			// A change to ㅆ is not recorded, so it takes no slot. This keeps the recorded changes
			// within the 14 slots of choIndex, matching the 14 labels; each extra change would be
			// written past the end of the array.
			if (!nextChosung.equals(prevChosung) && !nextChosung.equals("ㅆ")) {
				choIndex[arrIndex] = i;
				arrIndex++;
			}
		}
	}

	/**
	 * Builds the row label from the table. Position 0 gives "가나 (GHANA) - Code(233)".
	 */
	private String nationCodeFormat(int index) {
		StringBuffer buf = new StringBuffer();
		buf.append(NATION_CODE[index][1]);
		buf.append(" (");
		buf.append(NATION_CODE[index][2]);
		buf.append(") - Code(");
		buf.append(NATION_CODE[index][0]);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Creates the shared PhoneCallLogNation when it is null, then runs its onCreate and onResume
	 * with this same Activity to bring that screen back.
	 */
	public void onBackPressed() {
		if (PhoneMain_Activity.phoneCallLogNation == null)
			PhoneMain_Activity.phoneCallLogNation = new PhoneCallLogNation();
		
		PhoneMain_Activity.phoneCallLogNation.onCreate(mContext);
		PhoneMain_Activity.phoneCallLogNation.onResume();
	}

	/**
	 * Holds one row's root view. The constructor themes the row background at once, while each
	 * child view is looked up and themed only on first access and then cached, so repeated binds
	 * of a recycled row skip both steps.
	 */
	private class ViewWrapper {
		private View base = null;
		private TextView seperator = null;
		private TextView nation = null;
		private Button add = null;
		private LinearLayout lay_row_nation_code_index = null;

		private ViewWrapper(View base) {
			this.base = base;
			LinearLayout lay_row_nation_code = (LinearLayout)base.findViewById(R.id.lay_row_nation_code);
			lay_row_nation_code.setBackgroundDrawable(rFactory.getDrawable("bg_dialer_list_item"));
		}
		
		public LinearLayout getSeperatorLay() {
			if (lay_row_nation_code_index == null) {
				lay_row_nation_code_index = (LinearLayout) base.findViewById(R.id.lay_row_nation_code_index);
				lay_row_nation_code_index.setBackgroundDrawable(rFactory.getDrawable("search_titlebar"));
			}
			return lay_row_nation_code_index; 
		}
		
		public TextView getSeperator() {
			if (seperator == null) {
				seperator = (TextView) base.findViewById(R.id.seperatorTXT);
				seperator.setTextColor(rFactory.getResourceColor("title_color"));
			}
			return seperator;
		}

		public TextView getNation() {
			if (nation == null) {
				nation = (TextView) base.findViewById(R.id.nation);
				nation.setTextColor(rFactory.getResourceColor("list_text_big_color"));
			}
			return nation;
		}

		public Button getAdd() {
			if (add == null) {
				add = (Button) base.findViewById(R.id.add);
				add.setBackgroundDrawable(rFactory.getDrawable("icon_nation_code_add"));
			}
			return add;
		}
	}
}
