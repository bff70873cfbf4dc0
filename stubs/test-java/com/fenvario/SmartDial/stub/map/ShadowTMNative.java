package com.fenvario.SmartDial.stub.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.sk.gis.core.TMMapPos;
import com.sk.gis.core.TMMapRect;
import com.sk.gis.core.TMMapTextInfo;
import com.sk.gis.core.TMNative;
import com.sk.gis.core.TMPoint;
import com.sk.gis.core.TMSize;
import com.sk.gis.core.TMTalMap;
import com.sk.gis.core.TMValue;
import com.sk.gis.core.TMVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the map engine's native library (libTalMap2D), which can't be had: a Robolectric
 * shadow of com.sk.gis.core.TMNative (instrumentedPackages=com.sk.gis.core). It draws nothing. It
 * keeps what the SDK's Java side sets (handles, objects, positions, captions, visibility, UI ids and
 * parents, points, map centre, level and rotation) so that getters, lookups and exports answer from
 * it; it turns touches into the engine's events through TMTalMap.OnTalMapEvent as the engine does;
 * it converts WGS84 and Bessel (Korean Tokyo datum) coordinates for real; and it reads the map
 * update list that the version check fetches. The licence check (TalMapLC) always refuses. Only
 * the natives that the code calls are here; the others give Robolectric's default answer.
 */
@Implements(TMNative.class)
public class ShadowTMNative {

    // Class ids that the Java side tests for (TMTalMap.OnTalMapEvent, SKBaseUI.GetObjectType).
    static final int UI_PANEL = 0x07080800, UI_MAPPANEL = 0x07080810, UI_IMAGE = 0x07081100,
            UI_TEXT = 0x07081400, UI_BUTTON = 0x07081000, POI_ITEM = 0x070B0400,
            LAYER_POLY = 0x070C2220, LAYER_CIRCLE = 0x070C2260;
    static final int TALMAP = 1, CTRLMAN = 2, CTRLSTATE = 3, MAN = 4, DIB = 5, IMAGE = 6, GROUP = 7,
            LAYER = 8, STYLE = 9, UPDATE = 10;

    /** One engine object: its kind, owner and what has been set on it. */
    static final class Obj {
        final int kind;
        int parent;
        int uiid = -1;
        final Map<String, Object> props = new HashMap<>();
        Obj(int kind, int parent) { this.kind = kind; this.parent = parent; }
        int i(String k) { Object v = props.get(k); return v instanceof Integer ? (Integer) v : 0; }
        String s(String k) { return (String) props.get(k); }
    }

    private static final Map<Integer, Obj> objs = new LinkedHashMap<>();
    private static final Map<Integer, Integer> mans = new HashMap<>();
    private static int next;
    private static int talMap, ctrlMan, ctrlState;
    private static String rootPath;
    private static int centerLon = 45744012, centerLat = 13502864, level = 5;
    private static TMVector rotate = new TMVector(), translate = new TMVector(), scale = new TMVector(), perspective = new TMVector();
    private static int viewW = 480, viewH = 800;
    private static int downX, downY, lastX, lastY;
    private static boolean dragged;

    @Resetter
    public static void reset() {
        objs.clear();
        mans.clear();
        next = 0;
        talMap = ctrlMan = ctrlState = 0;
        rootPath = null;
        centerLon = 45744012;
        centerLat = 13502864;
        level = 5;
        rotate = new TMVector();
        translate = new TMVector();
        scale = new TMVector();
        perspective = new TMVector();
        viewW = 480;
        viewH = 800;
    }

    private static int add(int kind, int parent) {
        objs.put(++next, new Obj(kind, parent));
        return next;
    }

    private static Obj o(int h) {
        Obj obj = objs.get(h);
        return obj != null ? obj : new Obj(0, 0);
    }

    private static void put(int h, String k, Object v) {
        Obj obj = objs.get(h);
        if (obj != null) obj.props.put(k, v);
    }

    /** Removes an object with everything under it. */
    private static void remove(int h) {
        for (int child : children(h)) remove(child);
        objs.remove(h);
    }

    private static List<Integer> children(int h) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Obj> e : objs.entrySet()) if (e.getValue().parent == h) list.add(e.getKey());
        return list;
    }

    // ---------------------------------------------------------------- engine, managers, values

    @Implementation
    public static int TMJUtilityGetCompileVersion() { return 0x01000008; }

    @Implementation
    public static int TMJUtilityGetTickCount() { return (int) System.currentTimeMillis(); }

    @Implementation
    public static int TMJTalMapCreate(String root) {
        talMap = add(TALMAP, 0);
        rootPath = root;
        return talMap;
    }

    @Implementation
    public static void TMJTalMapDestroy(int h) { reset(); }

    @Implementation
    public static int TMJJUGetObjectMethodID(String cls, String name, String sig) { return 1; }

    @Implementation
    public static int TMJTalMapGetCtrlMan(int h) {
        if (ctrlMan == 0) ctrlMan = add(CTRLMAN, h);
        return ctrlMan;
    }

    @Implementation
    public static int TMJCtrlManGetControlState(int h) {
        if (ctrlState == 0) ctrlState = add(CTRLSTATE, h);
        return ctrlState;
    }

    @Implementation
    public static int TMJCtrlManGetMan(int h, int type) {
        Integer man = mans.get(type);
        if (man == null) {
            man = add(MAN, h);
            mans.put(type, man);
        }
        return man;
    }

    private static int uiMan() { return TMJCtrlManGetMan(ctrlMan, 135659520); }

    @Implementation
    public static String TMJBaseManGetDefaultPath(int h) {
        String path = o(h).s("path");
        if (path != null) return path;
        return rootPath == null || rootPath.isEmpty()
                ? android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/SK/SKMap" : rootPath;
    }

    @Implementation
    public static boolean TMJBaseManSetDefaultPath(int h, String path) {
        put(h, "path", path);
        return true;
    }

    /** Engine type 4 is the drawing kind: 1, the GDI engine that SKBaseMapView asks for. */
    @Implementation
    public static int TMJOBGetValue(int h, int id, int type, TMValue value) {
        return h == talMap && id == 4 ? 1 : 0;
    }

    @Implementation
    public static int TMJOBSetValue(int h, int id, int type, TMValue value) { return 1; }

    @Implementation
    public static int TMJOBGetObjectID(int h) {
        Obj obj = objs.get(h);
        return obj != null && (obj.kind >> 16) == 0x0708 ? obj.kind : h;
    }

    @Implementation
    public static boolean TMJThemeManLoadDefaultFreeTypeFont(int h, String path, int size, boolean play) { return true; }

    @Implementation
    public static boolean TMJThemeManLoadTheme(int h, String path) { return true; }

    @Implementation
    public static boolean TMJMapManSetCachePath(int h, String path) { return new File(path).isDirectory() || new File(path).mkdirs(); }

    @Implementation
    public static String TMJTalMapGetVersion(int h) { return "1.0.0.8"; }

    /** The map's own licence check: this stand-in refuses every key. */
    @Implementation
    public static boolean TMJTalMapLC(int h, int command, Context context, String keyFile, String clientId,
            String serviceId, String mapVersion, String engineVersion) {
        return false;
    }

    @Implementation
    public static void TMJTalMapResize(int h, int mask, int width, int height) {
        if (width > 0 && height > 0) {
            viewW = width;
            viewH = height;
        }
    }

    // ---------------------------------------------------------------- control state

    private static double unitsPerPixel() { return 10.0 * (1 << Math.max(0, Math.min(level, 16))); }

    @Implementation
    public static boolean TMJCtrlStateSetLLCenter(int h, int lon, int lat) {
        centerLon = lon;
        centerLat = lat;
        return true;
    }

    @Implementation
    public static TMMapPos TMJCtrlStateGetLLCenter(int h) { return new TMMapPos(centerLon, centerLat); }

    @Implementation
    public static boolean TMJCtrlStateSetLevel(int h, int newLevel) {
        level = newLevel;
        return true;
    }

    @Implementation
    public static int TMJCtrlStateGetLevel(int h) { return level; }

    @Implementation
    public static boolean TMJCtrlStateLLToDP(int h, int lon, int lat, int doNotApply, TMPoint pt) {
        pt.x = (int) Math.round(viewW / 2.0 + (lon - centerLon) / unitsPerPixel());
        pt.y = (int) Math.round(viewH / 2.0 - (lat - centerLat) / unitsPerPixel());
        return true;
    }

    @Implementation
    public static void TMJCtrlStateDPToLL(int h, int x, int y, TMMapPos pos) {
        pos.lon = (int) Math.round(centerLon + (x - viewW / 2.0) * unitsPerPixel());
        pos.lat = (int) Math.round(centerLat - (y - viewH / 2.0) * unitsPerPixel());
    }

    /** Centres on the rectangle and takes the closest level at which it fits the view. */
    @Implementation
    public static boolean TMJCtrlStateSetMapRectLevel(int h, TMMapRect r, int current) {
        centerLon = (r.llong + r.rlong) / 2;
        centerLat = (r.ulat + r.llat) / 2;
        level = 0;
        while (level < 16 && (Math.abs(r.rlong - r.llong) > viewW * unitsPerPixel()
                || Math.abs(r.ulat - r.llat) > viewH * unitsPerPixel())) level++;
        return true;
    }

    private static TMVector copy(TMVector v) {
        TMVector c = new TMVector();
        c.x = v.x;
        c.y = v.y;
        c.z = v.z;
        return c;
    }

    @Implementation
    public static TMVector TMJCtrlStateGetRotate(int h) { return copy(rotate); }

    /** A new rotation is reported back as the engine's configuration change 6 (rotation). */
    @Implementation
    public static void TMJCtrlStateSetRotate(int h, TMVector v) {
        boolean turned = v.z != rotate.z;
        rotate = copy(v);
        if (turned) event(0, ctrlState, 0x01000020, 6, 0, 0);
    }

    @Implementation
    public static TMVector TMJCtrlStateGetTranslate(int h) { return copy(translate); }

    @Implementation
    public static void TMJCtrlStateSetTranslate(int h, TMVector v) { translate = copy(v); }

    @Implementation
    public static TMVector TMJCtrlStateGetScale(int h) { return copy(scale); }

    @Implementation
    public static void TMJCtrlStateSetScale(int h, TMVector v) { scale = copy(v); }

    @Implementation
    public static TMVector TMJCtrlStateGetPerspective(int h) { return copy(perspective); }

    @Implementation
    public static void TMJCtrlStateSetPerspective(int h, TMVector v) { perspective = copy(v); }

    // ---------------------------------------------------------------- touches and events

    /** Calls the Java side the way the engine does: TMTalMap.OnTalMapEvent(IIIIIIII)Z. */
    static void event(int objId, int handle, int type, int code, int v1, int v2) {
        try {
            Method m = TMTalMap.class.getDeclaredMethod("OnTalMapEvent", int.class, int.class, int.class,
                    int.class, int.class, int.class, int.class, int.class);
            m.setAccessible(true);
            m.invoke(null, objId, handle, type, code, v1, v2, 0, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // TMTalMap passes (handle, Button, nFlags, X, Y); the stand-in follows its callers.
    @Implementation
    public static void TMJTalMapMouseDown(int h, int button, int flags, int x, int y) {
        downX = lastX = x;
        downY = lastY = y;
        dragged = false;
        event(0, h, 4, flags, x, y);
    }

    /** A drag pans the map. */
    @Implementation
    public static void TMJTalMapMouseMove(int h, int button, int flags, int x, int y) {
        if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) dragged = true;
        centerLon -= (int) Math.round((x - lastX) * unitsPerPixel());
        centerLat += (int) Math.round((y - lastY) * unitsPerPixel());
        lastX = x;
        lastY = y;
    }

    /** The end of a drag is a map mouse-up; a tap goes to the UI object, marker or map under it. */
    @Implementation
    public static void TMJTalMapMouseUp(int h, int button, int flags, int x, int y) {
        TMJTalMapMouseMove(h, button, flags, x, y);
        if (!dragged) {
            int hit = hitUI(x, y);
            if (hit != 0) {
                event(objs.get(hit).kind, hit, 32, flags, x, y);
                return;
            }
            hit = hitPOI(x, y);
            if (hit != 0) {
                event(POI_ITEM, hit, 32, flags, x, y);
                return;
            }
        }
        event(0, h, 16, flags, x, y);
        if (!dragged) event(0, h, 32, flags, x, y);
    }

    private static boolean shown(int h) {
        for (Obj obj = objs.get(h); obj != null; obj = objs.get(obj.parent)) {
            if (obj.props.containsKey("visible") && obj.i("visible") != 1) return false;
        }
        return true;
    }

    /** Screen position of a UI object: map panels sit at their map point plus offset. */
    private static int[] origin(int h) {
        Obj obj = objs.get(h);
        if (obj == null || (obj.kind >> 16) != 0x0708) return new int[] {0, 0};
        int[] base;
        if (obj.kind == UI_MAPPANEL) {
            TMPoint pt = new TMPoint();
            TMJCtrlStateLLToDP(ctrlState, obj.i("lon"), obj.i("lat"), 0, pt);
            base = new int[] {pt.x + obj.i("dpx"), pt.y + obj.i("dpy")};
        } else {
            base = origin(obj.parent);
        }
        return new int[] {base[0] + obj.i("left"), base[1] + obj.i("top")};
    }

    private static int hitUI(int x, int y) {
        int hit = 0;
        for (Map.Entry<Integer, Obj> e : objs.entrySet()) {
            Obj obj = e.getValue();
            if ((obj.kind >> 16) != 0x0708 || obj.i("canclick") != 1 || !shown(e.getKey())) continue;
            int[] at = origin(e.getKey());
            if (x >= at[0] && x < at[0] + width(e.getKey()) && y >= at[1] && y < at[1] + obj.i("height")) hit = e.getKey();
        }
        return hit;
    }

    /** Markers are hit on their pin image, which stands on the marker's point. */
    private static int hitPOI(int x, int y) {
        int hit = 0;
        for (Map.Entry<Integer, Obj> e : objs.entrySet()) {
            Obj obj = e.getValue();
            if (obj.kind != POI_ITEM || !shown(e.getKey())) continue;
            TMPoint pt = new TMPoint();
            TMJCtrlStateLLToDP(ctrlState, obj.i("lon"), obj.i("lat"), 0, pt);
            Obj img = o(obj.i("image"));
            int w = Math.max(img.i("w"), 10), hgt = Math.max(img.i("h"), 10);
            if (x >= pt.x - w / 2 && x <= pt.x + w / 2 && y >= pt.y - hgt && y <= pt.y) hit = e.getKey();
        }
        return hit;
    }

    // ---------------------------------------------------------------- object state

    @Implementation
    public static void TMJOSSetStringData(int h, String s) { put(h, "data", s); }

    @Implementation
    public static String TMJOSGetStringData(int h) { return o(h).s("data"); }

    @Implementation
    public static void TMJOSClearStringData(int h) { put(h, "data", null); }

    @Implementation
    public static void TMJOSSetTag(int h, int tag) { put(h, "tag", tag); }

    @Implementation
    public static int TMJOSGetTag(int h) { return o(h).i("tag"); }

    @Implementation
    public static void TMJVSSetVisible(int h, int v) { put(h, "visible", v); }

    @Implementation
    public static int TMJVSGetVisible(int h) { return objs.containsKey(h) && shownSelf(h) ? 1 : 0; }

    private static boolean shownSelf(int h) { return !o(h).props.containsKey("visible") || o(h).i("visible") == 1; }

    @Implementation
    public static void TMJVSSetCanClick(int h, int v) { put(h, "canclick", v); }

    @Implementation
    public static int TMJVSGetCanClick(int h) { return o(h).i("canclick"); }

    @Implementation
    public static void TMJVSSetCanFocus(int h, int v) { put(h, "canfocus", v); }

    @Implementation
    public static int TMJVSGetCanFocus(int h) { return o(h).i("canfocus"); }

    @Implementation
    public static void TMJVSSetCanSelect(int h, int v) { put(h, "canselect", v); }

    @Implementation
    public static void TMJVSSetSelected(int h, int v) { put(h, "selected", v); }

    @Implementation
    public static int TMJVSGetSelected(int h) { return o(h).i("selected"); }

    @Implementation
    public static void TMJVSSetShowImage(int h, int v) { put(h, "showimage", v); }

    @Implementation
    public static int TMJVSGetShowImage(int h) { return o(h).i("showimage"); }

    // ---------------------------------------------------------------- images

    @Implementation
    public static int TMJImageManBitmap2DIBHandle(int width, int height, int bits, int[] pixels, int rowBytes) {
        int h = add(DIB, 0);
        put(h, "w", width);
        put(h, "h", Math.abs(height));
        return h;
    }

    @Implementation
    public static void TMJImageManDestroyDIBHandle(int h) {
        if (o(h).kind == DIB) objs.remove(h);
    }

    private static int image(String name, int w, int hgt) {
        int h = add(IMAGE, 0);
        put(h, "name", name);
        put(h, "w", w);
        put(h, "h", hgt);
        return h;
    }

    @Implementation
    public static int TMJImageManLoadImageDIB(int man, String name, int dib) {
        return objs.containsKey(dib) ? image(name, o(dib).i("w"), o(dib).i("h")) : 0;
    }

    @Implementation
    public static int TMJImageManLoadImageListDIB(int man, String name, int dib, int itemW, int itemH) {
        return objs.containsKey(dib) ? image(name, itemW, itemH) : 0;
    }

    @Implementation
    public static int TMJImageManLoadImagePanelDIB(int man, String name, int left, int mid, int right) {
        return objs.containsKey(left) || objs.containsKey(mid) || objs.containsKey(right)
                ? image(name, o(left).i("w") + o(mid).i("w") + o(right).i("w"), o(mid).i("h")) : 0;
    }

    /** An image file: a handle only when the file can be read as a picture. */
    @Implementation
    public static int TMJImageManLoadImage(int man, String name, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (path == null || !new File(path).isFile()) return 0;
        BitmapFactory.decodeFile(path, opts);
        return image(name, Math.max(opts.outWidth, 1), Math.max(opts.outHeight, 1));
    }

    @Implementation
    public static void MCJMagicImageDestroy(int h) { objs.remove(h); }

    // ---------------------------------------------------------------- markers (POI)

    @Implementation
    public static int TMJPOIBaseManNewStyle(int man, int id) { return add(STYLE, man); }

    @Implementation
    public static void TMJPOIBaseManClearStyle(int man) {
        for (int h : children(man)) if (o(h).kind == STYLE) objs.remove(h);
    }

    @Implementation
    public static int TMJPOIStyleGetID(int h) { return h; }

    @Implementation
    public static void TMJPOIBaseManDeleteStyle(int man, int id) { objs.remove(id); }

    @Implementation
    public static void TMJPOIStyleBaseSetBrush(int h, int color, int style) { put(h, "brush", color); }

    @Implementation
    public static void TMJPOIStyleBaseSetFontColor(int h, int color) { put(h, "fontcolor", color); }

    @Implementation
    public static int TMJPOIStyleBaseGetFontColor(int h) { return o(h).i("fontcolor"); }

    @Implementation
    public static void TMJPOIStyleBaseSetGDIFont(int h, String name, int size, int style) {
        put(h, "fontname", name);
        put(h, "fontsize", size);
    }

    @Implementation
    public static int TMJPOIBaseManFindGroup(int man, int id) {
        for (int h : children(man)) if (o(h).kind == GROUP && o(h).i("id") == id) return h;
        return 0;
    }

    @Implementation
    public static int TMJPOIBaseManNewGroup(int man, int id) {
        int h = add(GROUP, man);
        put(h, "id", id);
        return h;
    }

    @Implementation
    public static int TMJPOIGroupNewItem(int group, int id) { return add(POI_ITEM, group); }

    @Implementation
    public static void TMJPOIGroupClearItem(int group) {
        for (int h : children(group)) remove(h);
    }

    @Implementation
    public static int TMJPOIGroupDeleteItem(int group, int item) {
        remove(item);
        return 1;
    }

    @Implementation
    public static int TMJPOIBaseGetID(int h) { return h; }

    @Implementation
    public static void TMJPOIBaseSetStyle(int h, int style) { put(h, "style", style); }

    @Implementation
    public static int TMJPOIItemSetCaption(int h, String caption) {
        put(h, "caption", caption);
        return 1;
    }

    @Implementation
    public static String TMJPOIItemGetCaption(int h) { return o(h).s("caption"); }

    @Implementation
    public static boolean TMJPOIItemSetImage(int h, int image) {
        put(h, "image", image);
        return objs.containsKey(image);
    }

    @Implementation
    public static int TMJPOIItemSetImageOffset(int h, int offset) {
        put(h, "offset", offset);
        return 1;
    }

    @Implementation
    public static int TMJPOIItemGetImageOffset(int h) { return o(h).i("offset"); }

    @Implementation
    public static void TMJPOIItemSetLonLat(int h, int lon, int lat) {
        put(h, "lon", lon);
        put(h, "lat", lat);
    }

    @Implementation
    public static TMMapPos TMJPOIItemGetLonLat(int h) {
        return objs.containsKey(h) ? new TMMapPos(o(h).i("lon"), o(h).i("lat")) : null;
    }

    @Implementation
    public static int TMJPOIItemSetAngle(int h, int angle) {
        put(h, "angle", angle);
        return 1;
    }

    @Implementation
    public static int TMJPOIItemGetAngle(int h) { return o(h).i("angle"); }

    @Implementation
    public static int TMJPOIItemSetAlpha(int h, int alpha) {
        put(h, "alpha", alpha);
        return 1;
    }

    @Implementation
    public static int TMJPOIItemGetAlpha(int h) { return o(h).i("alpha"); }

    @Implementation
    public static void TMJOSAddEventMode(int h, int mode) { put(h, "events", o(h).i("events") | mode); }

    // ---------------------------------------------------------------- shapes (layers)

    @Implementation
    public static int TMJLayerBaseManNewStyle(int man, int id) { return add(STYLE, man); }

    @Implementation
    public static void TMJLayerBaseManClearStyle(int man) { TMJPOIBaseManClearStyle(man); }

    @Implementation
    public static int TMJLayerStyleGetID(int h) { return h; }

    @Implementation
    public static void TMJLayerBaseManDeleteStyle(int man, int id) { objs.remove(id); }

    @Implementation
    public static void TMJLayerStyleSetPen(int h, int color, float width, int style) {
        put(h, "pen", color);
        put(h, "penwidth", (int) width);
    }

    @Implementation
    public static void TMJLayerStyleSetBrush(int h, int color, int style) { put(h, "brush", color); }

    @Implementation
    public static int TMJLayerBaseManFindLayer(int man, int id) { return TMJPOIBaseManFindGroup(man, id); }

    @Implementation
    public static int TMJLayerBaseManNewLayer(int man, int id) { return TMJPOIBaseManNewGroup(man, id); }

    @Implementation
    public static int TMJLayerNewObject(int layer, int type, int id) {
        int h = add(type, layer);
        put(h, "points", new ArrayList<TMMapPos>());
        return h;
    }

    @Implementation
    public static boolean TMJLayerDeleteObject(int layer, int obj) {
        boolean had = objs.containsKey(obj);
        remove(obj);
        return had;
    }

    @Implementation
    public static void TMJLayerClearObject(int layer) { TMJPOIGroupClearItem(layer); }

    @Implementation
    public static void TMJLayerBaseSetStyle(int h, int style) { put(h, "style", style); }

    @Implementation
    public static int TMJLayerCustomListSetClosed(int h, int closed) {
        put(h, "closed", closed);
        return 1;
    }

    @SuppressWarnings("unchecked")
    private static List<TMMapPos> points(int h) {
        Object list = o(h).props.get("points");
        return list instanceof List ? (List<TMMapPos>) list : new ArrayList<TMMapPos>();
    }

    @Implementation
    public static int TMJLayerCustomListAddPoint(int h, int lon, int lat) {
        points(h).add(new TMMapPos(lon, lat));
        return points(h).size();
    }

    @Implementation
    public static int TMJLayerCustomListAddPointList(int h, TMPoint[] list) {
        for (TMPoint p : list) points(h).add(new TMMapPos(p.x, p.y));
        return points(h).size();
    }

    @Implementation
    public static TMMapPos TMJLayerCustomListGetPoint(int h, int i) {
        List<TMMapPos> list = points(h);
        return i >= 0 && i < list.size() ? new TMMapPos(list.get(i).lon, list.get(i).lat) : null;
    }

    @Implementation
    public static int TMJLayerCustomListGetPointCount(int h) { return points(h).size(); }

    @Implementation
    public static int TMJLayerCustomListDeletePoint(int h, int i) {
        if (i >= 0 && i < points(h).size()) points(h).remove(i);
        return points(h).size();
    }

    @Implementation
    public static void TMJLayerCircleSetCenter(int h, TMMapPos c) {
        put(h, "lon", c.lon);
        put(h, "lat", c.lat);
    }

    @Implementation
    public static TMMapPos TMJLayerCircleGetCenter(int h) { return new TMMapPos(o(h).i("lon"), o(h).i("lat")); }

    @Implementation
    public static void TMJLayerCircleSetRadius(int h, int r) { put(h, "radius", r); }

    @Implementation
    public static int TMJLayerCircleGetRadius(int h) { return o(h).i("radius"); }

    // ---------------------------------------------------------------- UI objects

    private static int ui(int kind) {
        int h = add(kind, uiMan());
        put(h, "visible", 1);
        return h;
    }

    @Implementation
    public static int TMJUINewPanel(int man) { return ui(UI_PANEL); }

    @Implementation
    public static int TMJUINewMapPanel(int ctrl, int man) { return ui(UI_MAPPANEL); }

    @Implementation
    public static int TMJUINewImage(int man) { return ui(UI_IMAGE); }

    @Implementation
    public static int TMJUINewStaticText(int man) { return ui(UI_TEXT); }

    @Implementation
    public static int TMJUINewButton(int man) { return ui(UI_BUTTON); }

    @Implementation
    public static void TMJUIObjDestroy(int h) { remove(h); }

    @Implementation
    public static void TMJUIObjDeleteChildAll(int h) {
        for (int child : children(h)) remove(child);
    }

    @Implementation
    public static int TMJUIObjGetChildByUIID(int parent, int uiid) {
        for (int h : children(parent)) if (objs.get(h).uiid == uiid) return h;
        return 0;
    }

    @Implementation
    public static int TMJUIObjGetChildCount(int h) { return children(h).size(); }

    @Implementation
    public static void TMJUIObjSetUIID(int h, int uiid) {
        if (objs.containsKey(h)) objs.get(h).uiid = uiid;
    }

    @Implementation
    public static int TMJUIObjGetUIID(int h) { return objs.containsKey(h) ? objs.get(h).uiid : -1; }

    @Implementation
    public static void TMJUIObjSetParent(int h, int parent) {
        if (objs.containsKey(h)) objs.get(h).parent = parent;
    }

    @Implementation
    public static int TMJUIObjGetParent(int h) { return o(h).parent; }

    // SKBaseUI.SetBound passes (Left, Top, Width, Height).
    @Implementation
    public static void TMJUIObjSetBound(int h, int left, int top, int width, int height) {
        put(h, "left", left);
        put(h, "top", top);
        put(h, "width", width);
        put(h, "height", height);
    }

    @Implementation
    public static void TMJUIObjSetLeft(int h, int v) { put(h, "left", v); }

    @Implementation
    public static int TMJUIObjGetLeft(int h) { return o(h).i("left"); }

    @Implementation
    public static void TMJUIObjSetTop(int h, int v) { put(h, "top", v); }

    @Implementation
    public static int TMJUIObjGetTop(int h) { return o(h).i("top"); }

    @Implementation
    public static void TMJUIObjSetWidth(int h, int v) { put(h, "width", v); }

    /** With auto size on, a text is as wide as its caption. */
    @Implementation
    public static int TMJUIObjGetWidth(int h) { return width(h); }

    private static int width(int h) { return o(h).i("autosize") == 1 ? captionWidth(h) : o(h).i("width"); }

    private static int captionWidth(int h) {
        String caption = o(h).s("caption");
        return caption == null ? 0 : caption.length() * Math.max(o(h).i("fontsize"), 10) * 3 / 5;
    }

    @Implementation
    public static void TMJUIObjSetHeight(int h, int v) { put(h, "height", v); }

    @Implementation
    public static int TMJUIObjGetHeight(int h) { return o(h).i("height"); }

    @Implementation
    public static void TMJUIObjSetAutoSize(int h, int v) { put(h, "autosize", v); }

    @Implementation
    public static int TMJUIObjGetAutoSize(int h) { return o(h).i("autosize"); }

    @Implementation
    public static void TMJUIObjSetAnchor(int h, int v) { put(h, "anchor", v); }

    @Implementation
    public static int TMJUIObjGetAnchor(int h) { return o(h).i("anchor"); }

    @Implementation
    public static void TMJUIObjSetAngle(int h, int v) { put(h, "angle", v); }

    @Implementation
    public static int TMJUIObjGetAngle(int h) { return o(h).i("angle"); }

    @Implementation
    public static void TMJUIObjSetAlpha(int h, int v) { put(h, "alpha", v); }

    @Implementation
    public static int TMJUIObjGetAlpha(int h) { return o(h).i("alpha"); }

    @Implementation
    public static void TMJUIObjSetCaption(int h, String caption) { put(h, "caption", caption); }

    @Implementation
    public static String TMJUIObjGetCaption(int h) { return o(h).s("caption"); }

    @Implementation
    public static TMSize TMJUIObjGetCaptionSize(int h) {
        return new TMSize(captionWidth(h), Math.max(o(h).i("fontsize"), 10));
    }

    @Implementation
    public static void TMJUIObjSetFont(int h, int size, int style, String name, int ascii) { put(h, "fontsize", size); }

    @Implementation
    public static void TMJUIObjSetFontColor(int h, int color) { put(h, "fontcolor", color); }

    @Implementation
    public static int TMJUIObjGetFontColor(int h) { return o(h).i("fontcolor"); }

    @Implementation
    public static int TMJUIObjSetTextAlign(int h, int v) {
        put(h, "align", v);
        return 1;
    }

    @Implementation
    public static int TMJUIObjGetTextAlign(int h) { return o(h).i("align"); }

    @Implementation
    public static int TMJUIObjSetTextVAlign(int h, int v) {
        put(h, "valign", v);
        return 1;
    }

    @Implementation
    public static int TMJUIObjGetTextVAlign(int h) { return o(h).i("valign"); }

    @Implementation
    public static void TMJUIObjSetDPOffset(int h, int x, int y) {
        put(h, "dpx", x);
        put(h, "dpy", y);
    }

    @Implementation
    public static TMPoint TMJUIObjGetDPOffset(int h) { return new TMPoint(o(h).i("dpx"), o(h).i("dpy")); }

    @Implementation
    public static void TMJUIImageSetImage2(int h, int image) { put(h, "image", image); }

    @Implementation
    public static void TMJUIImageListSetImageList2(int h, int image) { put(h, "image", image); }

    @Implementation
    public static int TMJUIImageListSetItemIndex(int h, int index) {
        put(h, "item", index);
        return 1;
    }

    @Implementation
    public static int TMJUIImageListGetItemIndex(int h) { return o(h).i("item"); }

    @Implementation
    public static int TMJUIButtonSetImageAutoChange(int h, int v) {
        put(h, "autochange", v);
        return 1;
    }

    @Implementation
    public static void TMJUIMapPanelSetMapPos(int h, int lon, int lat) {
        put(h, "lon", lon);
        put(h, "lat", lat);
    }

    @Implementation
    public static TMMapPos TMJUIMapPanelGetMapPos(int h) { return new TMMapPos(o(h).i("lon"), o(h).i("lat")); }

    @Implementation
    public static int TMJUIMapPanelSetMapSync(int h, int v) {
        put(h, "mapsync", v);
        return 1;
    }

    @Implementation
    public static boolean TMJUIPanelSetImageFromImage(int h, int top, int middle, int bottom) {
        put(h, "image", middle);
        return true;
    }

    @Implementation
    public static void TMJUIPanelSetStretch(int h, int v) { put(h, "stretch", v); }

    // ---------------------------------------------------------------- coordinates

    // Ellipsoids and the shift from the Korean Bessel (Tokyo) datum to WGS84, in metres.
    private static final double WGS_A = 6378137.0, WGS_F = 1 / 298.257223563;
    private static final double BES_A = 6377397.155, BES_F = 1 / 299.1528128;
    private static final double DX = -146.43, DY = 507.89, DZ = 681.46;

    /** Map units are 1/360000 degree; x is longitude, y latitude. */
    private static TMMapPos shift(double x, double y, double a1, double f1, double a2, double f2, int sign) {
        double lon = Math.toRadians(x / 360000.0), lat = Math.toRadians(y / 360000.0);
        double e1 = f1 * (2 - f1);
        double n = a1 / Math.sqrt(1 - e1 * Math.sin(lat) * Math.sin(lat));
        double cx = n * Math.cos(lat) * Math.cos(lon) + sign * DX;
        double cy = n * Math.cos(lat) * Math.sin(lon) + sign * DY;
        double cz = n * (1 - e1) * Math.sin(lat) + sign * DZ;
        double e2 = f2 * (2 - f2);
        double p = Math.hypot(cx, cy);
        double la = Math.atan2(cz, p * (1 - e2));
        for (int i = 0; i < 10; i++) {
            double n2 = a2 / Math.sqrt(1 - e2 * Math.sin(la) * Math.sin(la));
            double hgt = p / Math.cos(la) - n2;
            la = Math.atan2(cz, p * (1 - e2 * n2 / (n2 + hgt)));
        }
        return new TMMapPos((int) Math.round(Math.toDegrees(Math.atan2(cy, cx)) * 360000.0),
                (int) Math.round(Math.toDegrees(la) * 360000.0));
    }

    @Implementation
    public static TMMapPos TMJCoordWGS84ToBessel(double x, double y) { return shift(x, y, WGS_A, WGS_F, BES_A, BES_F, -1); }

    @Implementation
    public static TMMapPos TMJCoordBesselToWGS84(double x, double y) { return shift(x, y, BES_A, BES_F, WGS_A, WGS_F, 1); }

    // ---------------------------------------------------------------- map data update list

    /**
     * The update list: the server file's FILE entries whose OBJECT and FILEVERSION the local file
     * does not list yet. Fields by code: strings 1 DESTINATION, 2 SOURCE, 3 OBJECT, 4 FILEVERSION,
     * 5 REMARK; numbers 0 the count, 1 TYPE, 2 CRC, 3 FORCE, 4 SIZE.
     */
    @Implementation
    public static int TMJSUMakeUpdateInfo(byte[] local, byte[] server, String destPath) {
        String remote = new String(server, StandardCharsets.UTF_8);
        String root = field(remote, "SERVERROOT");
        if (root == null) return 0;
        String have = local == null ? "" : new String(local, StandardCharsets.UTF_8);
        List<String> files = new ArrayList<>();
        Matcher m = Pattern.compile("<FILE>(.*?)</FILE>", Pattern.DOTALL).matcher(remote);
        while (m.find()) {
            String entry = "<OBJECT>" + field(m.group(1), "OBJECT") + "</OBJECT>";
            String version = "<FILEVERSION>" + field(m.group(1), "FILEVERSION") + "</FILEVERSION>";
            Matcher old = Pattern.compile("<FILE>(.*?)</FILE>", Pattern.DOTALL).matcher(have);
            boolean current = false;
            while (old.find()) current |= old.group(1).contains(entry) && old.group(1).contains(version);
            if (!current) files.add(m.group(1));
        }
        int h = add(UPDATE, 0);
        put(h, "root", root);
        put(h, "version", field(remote, "VERSION"));
        put(h, "files", files);
        return h;
    }

    private static String field(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> files(int h) {
        Object list = o(h).props.get("files");
        return list instanceof List ? (List<String>) list : new ArrayList<String>();
    }

    private static final String[] TEXT = {null, "DESTINATION", "SOURCE", "OBJECT", "FILEVERSION", "REMARK"};
    private static final String[] NUMBER = {null, "TYPE", "CRC", "FORCE", "SIZE"};

    @Implementation
    public static String TMJSUGetString(int h, int type, int index, int code) {
        if (type == 1) return o(h).s("root");
        if (type == 2) return o(h).s("version");
        if (type == 100 && index >= 0 && index < files(h).size() && code > 0 && code < TEXT.length) {
            String v = field(files(h).get(index), TEXT[code]);
            return v == null ? "" : v;
        }
        return "";
    }

    @Implementation
    public static int TMJSUGetInteger(int h, int type, int index, int code) {
        if (type != 100) return -1;
        if (code == 0) return files(h).size();
        if (index < 0 || index >= files(h).size() || code >= NUMBER.length) return -1;
        return (int) Long.parseLong(field(files(h).get(index), NUMBER[code]));
    }

    @Implementation
    public static void TMJSUDeleteUpdateInfo(int h) { objs.remove(h); }

    /** Served files are gzip streams; TMSmartUpdater passes (downloaded file, destination). */
    @Implementation
    public static int TMJSUDecompressFile(String in, String out) {
        File target = new File(out);
        target.getParentFile().mkdirs();
        try (InputStream is = new GZIPInputStream(new FileInputStream(in)); OutputStream os = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
            return 1;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /** No map data is loaded, so there is no map text near any point. */
    @Implementation
    public static TMMapTextInfo TMJMapManGetTextInfoByNear(int man, int lon, int lat, double scale) { return null; }
}
