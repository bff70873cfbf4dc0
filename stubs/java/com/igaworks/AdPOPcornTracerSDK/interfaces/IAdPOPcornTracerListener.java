package com.igaworks.AdPOPcornTracerSDK.interfaces;

/**
 * Stand-in for the ad SDK's result callback (the SDK can't be had here): the member that
 * AdPOPcornTracer and its users implement.
 */
public interface IAdPOPcornTracerListener {
	void ConnectResult(boolean bool, String text, int resultCode);
}
