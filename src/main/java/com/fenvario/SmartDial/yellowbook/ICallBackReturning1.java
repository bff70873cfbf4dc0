/*
 * Declares two callbacks: reporting the current point with a show flag, and a shaking event.
 */
package com.fenvario.SmartDial.yellowbook;

	public interface ICallBackReturning1{
		public void ShowUpCurrentPoint(int whichPoints, boolean whatExecute);
		public void ActionShakingEvent();
	}
