/*
 * Holds one page of POI search results with two counters.
 */
package com.fenvario.SmartDial;

import java.util.ArrayList;

public class POI_SEARCH{

	public int iTotalCount;
	public int iListCount;
	
	ArrayList<POI> aPOISearch;
	
	public int getiTotalCount() {
		return iTotalCount;
	}
	public void setiTotalCount(int iTotalCount) {
		this.iTotalCount = iTotalCount;
	}
	public int getiListCount() {
		return iListCount;
	}
	public void setiListCount(int iListCount) {
		this.iListCount = iListCount;
	}
	public ArrayList<POI> getaPOISearch() {
		return aPOISearch;
	}
	public void setaPOISearch(ArrayList<POI> aPOISearch) {
		this.aPOISearch = aPOISearch;
	}
	
	/**
	 * The list starts empty rather than null, and iTotalCount and iListCount stay 0 until set;
	 * neither is tied to the list size.
	 */
	public POI_SEARCH(){
		
		aPOISearch = new ArrayList<POI>();
		
	}
	
}
