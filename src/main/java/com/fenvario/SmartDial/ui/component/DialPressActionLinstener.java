/*
 * Callback contract through which a dial pad reports short and long key presses by position.
 */
package com.fenvario.SmartDial.ui.component;

/**
 * Receives the presses of a DialPadView key. pos 0-9 are the digits, 10 is the bottom-left key and
 * 11 the bottom-right key.
 */
public interface DialPressActionLinstener {
	public void onClick(int pos);
	public void onLongClick(int pos);
}
