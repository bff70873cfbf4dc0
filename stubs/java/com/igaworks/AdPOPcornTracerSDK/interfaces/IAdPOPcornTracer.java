package com.igaworks.AdPOPcornTracerSDK.interfaces;

/**
 * Stand-in for the ad SDK's tracer interface (the SDK can't be had here): the members that
 * AdPOPcornTracer implements for it.
 */
public interface IAdPOPcornTracer {
	void connect();

	void setLog(boolean bool);

	void setEventListener(IAdPOPcornTracerListener activity);
}
