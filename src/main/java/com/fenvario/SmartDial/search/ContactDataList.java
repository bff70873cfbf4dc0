package com.fenvario.SmartDial.search;

import java.util.ArrayList;

/**
 * 싱글톤 객체
 * 연락처 데이터를 보관한다.
 */
public class ContactDataList {

	private static ContactDataList instance = new ContactDataList();	
	/**
	 * Static, so every caller shares one list.
	 */
	private static ArrayList<ContactData> list = new ArrayList<ContactData>();
	
	private ContactDataList() {}

	public static ContactDataList getInstance() {		
		return instance;
	}
	
	/**
	 * 데이터 리스트에 연락처 데이터를 추가한다.
	 * @param item 연락처 목록의 1줄에 해당하는 데이터
	 */
	public void setContactData(ContactData item){
		list.add(item);
	}
	
	/**
	 * 지정한 위치의 데이터를 추출해낸다.
	 * @param index 연락처 리스트CursorIdx 항목순 (데이터 추가가 진행되는 순서)
	 */
	public ContactData getContactData(int index){
		return list.get(index);
	}
	

	/**
	 * Returns the live list as a raw type, so edits change the stored data.
	 */
	public ArrayList getList(){
		return list;
	}
	
	/**
	 * 데이터 리스트의 값을 복제하여 반환한다.
	 */
	public ArrayList<ContactData> getContactListValue(){
		// Shallow copy: the list is new but the ContactData objects are shared, so search
		// positions set on them show up in stored entries.
		return (ArrayList<ContactData>)list.clone();
	}
	
	/**
	 * 리스트 아이템 삭제
	 * @param i 리스트 아이템 idx
	 */
	public void removeRow(int i){
		list.remove(i);
	}
	
	/**
	 * 리스트 아이템 특정위치에 추가
	 * @param i 삽입할 리스트 idx
	 * @param item 리스트에 들어갈 데이터
	 */
	public void setIdxContactData(int i, ContactData item){
		// i must be within 0..size, or ArrayList throws IndexOutOfBoundsException.
		list.add(i, item);
	}
	
	public void clearList(){
		list.clear();
	}
}
