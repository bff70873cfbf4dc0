/*
 * Wraps a native GL tile map: clearing its tiled-map list and reading or setting its maximum
 * count, cache type and ID all go through TMNative calls on the inherited hObject.
 */
package com.sk.gis.core;

public class TMGLTileMap extends TMObjectState {

	TMGLTileMap() {
		super();
	}
	TMGLTileMap(int Object) {
		super(Object);
	}
	
	public void ClearTiledMapList() {
		TMNative.TMJGLTileMapClearTiledMapList(hObject);
	}
	public void SetMaxTileMap(int Max) {
		TMNative.TMJGLTileMapSetMaxTileMap(hObject, Max);
	}
	public int GetMaxTileMap() {
		return TMNative.TMJGLTileMapGetMaxTileMap(hObject);
	}
	public void SetCacheType(int Type) {
		TMNative.TMJGLTileMapSetCacheType(hObject, Type);
	}
	public int GetCacheType() {
		return TMNative.TMJGLTileMapGetCacheType(hObject);
	}
	public int GetID() {
		return TMNative.TMJGLTileMapGetID(hObject);
	}
}
