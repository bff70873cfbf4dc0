/*
 * Holds one contact row and implements ChoSungSearchData by searching its name. setSearchPos also
 * tracks where the current run of consecutive match positions began.
 */
package com.fenvario.SmartDial.search;

public class ContactData implements ChoSungSearchData{
	private int searchPos;
	
	private long id;
	private String name;
	private String number;	
	private String lookUp;
	private String photo;
	
	// 초성검색 처리를 위한 변수
	private int startPos;
	private int prevPos = -1;
	private boolean isChangeStartPos = true;
	private boolean isFirstPos = true;
	
	public ContactData(){}
	
	public ContactData(long id, String name, String number, String lookUp){
		this.id = id;
		this.name = name;
		this.number = number;
		this.lookUp = lookUp;
	}

	public ContactData(long id, String name, String number, String lookUp, String photo){
		this.id = id;
		this.name = name;
		this.number = number;
		this.lookUp = lookUp;
		this.photo = photo;
	}
	
	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	/**
	 * 검색 시작 위치를 가져온다. 
	 * @return : 검색 시작 위치값
	 */
	public int getStartPos(){
		return startPos;
	}
	
	/**
	 * 검색 현재 위치값을 가져온다.
	 */
	@Override
	public int getSearchPos() {
		return searchPos;
	}
	
	/**
	 * 검색 위치값을 설정한다.
	 */
	@Override
	public void setSearchPos(int searchPos) {
		// 시작 위치를 최초 1번 설정해준다.
		if(isFirstPos){
			startPos = searchPos;
			prevPos = searchPos;
			isFirstPos = false;
		}
		
		// startPos moves to prevPos only on the first step of a new run of consecutive values,
		// then stays put until a gap re-arms isChangeStartPos. isFirstPos is never reset, so this
		// state carries over between searches. Example: calls with 3, 4, 5 give startPos 3; a
		// later 1 leaves it at 3, and a following 2 moves it to 1.
		if(prevPos+1 == searchPos){
			if(isChangeStartPos){
				startPos = prevPos;
				isChangeStartPos = false;
			}
			prevPos = searchPos;
		}else{
			isChangeStartPos = true;
			prevPos = searchPos;
		}
		
		this.searchPos = searchPos;
	}
	
	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getLookUp() {
		return lookUp;
	}

	public void setLookUp(String lookUp) {
		this.lookUp = lookUp;
	}

	@Override
	public String getSearchWord(){
		return this.name;
	}
}
