package com.sk.gis.core;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that lets the map of the view paint itself on every frame.
 */

class TalMapGLRenderer implements GLSurfaceView.Renderer {
	private final static String TAG = "TalMapRenderer";
	private SKBaseMapGLView mView = null;
	
	/**
	 * Instantiates a new tal map gl renderer.
	 *
	 * @param View the map view
	 */
	public TalMapGLRenderer(SKBaseMapGLView View) {

		mView = View;
	}
	
	/**
	 * The on surface created.
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	/**
	 * The on surface changed.
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10, int, int)
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Only logs the new size; no viewport is set here.
		Log.d(TAG, "OnSizeChanged : W["+w+"], H["+h+"]");
	}

	/**
	 * The on draw frame.
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// Paints through the static map shared by SKBaseMapGLView; mView is only checked for null.
		// Frames before the map exists are skipped.
		if(mView != null && SKBaseMapGLView.mTalMap != null)SKBaseMapGLView.mTalMap.PaintGL();
	}
	
}
