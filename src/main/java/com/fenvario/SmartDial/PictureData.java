/*
 * Named picture bytes; name starts empty and data null until filled.
 */
package com.fenvario.SmartDial;

public class PictureData {
	public String 	name;
	public byte []	data;
	
	public PictureData ()	{
		this.name = "";
		this.data = null;
	}
}
