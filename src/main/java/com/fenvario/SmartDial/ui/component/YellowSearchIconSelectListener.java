/*
 * Callback through which both icon grids hand a tapped label to their owner.
 */
package com.fenvario.SmartDial.ui.component;

public interface YellowSearchIconSelectListener {
	public void selectedText(String selectedString);
}
