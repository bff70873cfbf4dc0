/*
 * Immutable record of a number, a name and a long pic value, set once by the constructor and only
 * read afterwards.
 */
package com.fenvario.SmartDial;

public class Speeddata {
	private String number;
	private String name;
	private long pic;
	
	
	public Speeddata(String number,String name,long pic){
		this.number=number;
		this.name=name;
		this.pic=pic;
	}
	
	public String getNumber(){
		return number;
	}
	public String getName(){
		return name;
	}
	public long getpic(){
		return pic;
		
	}
	
	
}
