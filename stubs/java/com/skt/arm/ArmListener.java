/*
 * Stand-in for the T store ARM licence SDK (com.skt.arm), which cannot be had. Written from the
 * app's callers only. See ArmManager: the stand-in always refuses the licence.
 */
package com.skt.arm;

/**
 * Told once the licence check of ArmManager.ARM_Plugin_ExecuteARM has an answer; the answer is read
 * from ArmManager.nNetState and ArmManager.sResMsg.
 */
public interface ArmListener {
	void onArmResult();
}
