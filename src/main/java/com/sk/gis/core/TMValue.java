/*
 * Mutable holder of five int slots, five double slots and five more int slots, all public and
 * starting at zero.
 */
package com.sk.gis.core;

public class TMValue {
	public int i5 = 0;
	public int i4 = 0;
	public int i3 = 0;
	public int i2 = 0;
	public int i1 = 0;
	public double d5 = 0;
	public double d4 = 0;
	public double d3 = 0;
	public double d2 = 0;
	public double d1 = 0;
	public int v5 = 0;
	public int v4 = 0;
	public int v3 = 0;
	public int v2 = 0;
	public int v1 = 0;
}
