/*
 * Runs SDK calls on the SKMap that a MapScreen opens, and checks each one through the map's own
 * Find and Get calls. Every test gets a fresh screen: openMap builds it over a new folder in the
 * temporary directory with the point 127.0276, 37.4979, and tearDown closes it, so objects made in
 * one test are not seen by the next. Positions are SKPos values in map units of 1/360000 degree,
 * as the literals show: 127.0276 × 360000 is 45729936, and 37.4979 × 360000 is 13499244.
 */
package com.sk.gis.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.SmartDial.yellowbook.MapScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's public calls that the app itself does not make, each tried once on the yellow-book map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class SKMapSdkTest {
    @Rule public final RunningServer server = new RunningServer();
    @Rule public final TemporaryFolder sd = new TemporaryFolder();
    private MapScreen screen;
    private SKMap map;

    @Before
    public void openMap() throws Exception {
        screen = new MapScreen(sd.newFolder("sd"), 127.0276, 37.4979);
        map = screen.search.talmapview;
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Gives three corners of a 1000-unit square around c, in the order (+500,+500), (+500,-500),
     * (-500,-500). The checks below rely on that count of 3 and on point 2 having a y of c.y -
     * 500.
     */
    private static ArrayList<SKPos> square(SKPos c) {
        return new ArrayList<>(Arrays.asList(new SKPos(c.x + 500, c.y + 500), new SKPos(c.x + 500, c.y - 500),
                new SKPos(c.x - 500, c.y - 500)));
    }

    @Test
    public void markersShapesInfoWindowsAndPanelsKeepWhatIsSetOnThem() {
        SKPos c = map.GetCenter();
        SKImage pin = map.NewImage("sdkpin", Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        SKMarker marker = map.NewMarker("400", c, pin, 4, "marker test", map.NewMarkerStyle("sdkstyle"));
        // The marker is found again by the ID it was made with, and after Delete the same ID finds
        // nothing.
        assertEquals("marker test", map.FindMarker("400").GetCaption());
        marker.Delete();
        assertNull(map.FindMarker("400"));

        SKShapeStyle style = map.NewShapeStyle("7");
        SKPolyline line = map.NewPolyline("7", square(c), style);
        SKPolygon polygon = map.NewPolygon("8", square(c), style);
        SKCircle circle = map.NewCircle("9", c, 180, style);
        assertEquals(3, line.GetPointCount());
        assertEquals(c.y - 500, polygon.GetPoint(2).y);
        assertEquals(180, map.FindCircle("9").GetRadius());
        assertEquals(c.x, circle.GetCenter().x);
        // A style is deleted from the styles, not from the polylines that share its ID.
        style.Delete();
        assertNull(map.FindShapeStyle("7"));
        assertNotNull(map.FindPolyline("7"));

        Bitmap part = Bitmap.createBitmap(10, 24, Bitmap.Config.ARGB_8888);
        SKInfoWindow window = map.NewInfoWindow("500", c, "info", part, part, part);
        assertEquals("info", map.FindInfoWindow("500").GetCaption());
        window.Delete();
        assertNull(map.FindInfoWindow("500"));

        SKUIPanel panel = map.NewUIPanel(10012, null, 10, 20, 30, 40);
        // Handles are compared rather than references, so the check holds whether
        // FindUIObjectByUIID returns the same wrapper or a new one; both calls pass a null parent.
        assertEquals(panel.GetObjectHandle(), map.FindUIObjectByUIID(null, 10012).GetObjectHandle());
        assertNull(map.NewUIPanel(10012, null, 0, 0, 1, 1));   // a UI id is taken once
    }

    /**
     * Holds three placemarks in KML's longitude,latitude order: a point at 127.0276, 37.4979, a
     * two-point LineString and a three-point polygon ring.
     */
    private static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n"
            + "<Placemark><name>Shop</name><description>d</description>"
            + "<Point><coordinates>127.0276,37.4979,0</coordinates></Point></Placemark>\n"
            + "<Placemark><name>Road</name><description>d</description><LineString><coordinates>\n"
            + "127.01,37.51\n127.02,37.52\n</coordinates></LineString></Placemark>\n"
            + "<Placemark><name>Park</name><description>d</description><Polygon><outerBoundaryIs><LinearRing><coordinates>\n"
            + "127.10,37.50\n127.20,37.50\n127.20,37.60\n</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
            + "</Document></kml>\n";

    /**
     * Holds the same three shapes in GeoRSS simple form, which lists latitude before longitude, so
     * the shop reads 37.4979 127.0276 here.
     */
    private static final String RSS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss xmlns:georss=\"http://www.georss.org/georss\"><channel>\n"
            + "<item><title>Shop</title><description>d</description><georss:point>37.4979 127.0276</georss:point></item>\n"
            + "<item><title>Road</title><description>d</description><georss:line>37.51 127.01 37.52 127.02</georss:line></item>\n"
            + "<item><title>Park</title><description>d</description><georss:polygon>37.50 127.10 37.50 127.20 37.60 127.20</georss:polygon></item>\n"
            + "</channel></rss>\n";

    /**
     * TemporaryFolder.newFile fails if the file already exists, so each name can be used only once
     * per test; the text is written as UTF-8 to match the XML declarations.
     */
    private String write(String name, String text) throws Exception {
        File f = sd.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    /** Same kinds, captions of markers and points (to the map unit) in the same order. */
    private static void assertSame(ArrayList<SKBaseObject> a, ArrayList<SKBaseObject> b) {
        // Only a's point count is walked, and b is read at the same indexes; an object that is not
        // a marker must be an SKPolyline or an SKPolygon, or a cast fails.
        assertEquals(a.size(), b.size());
        for (int i = 0; i < a.size(); i++) {
            assertEquals(a.get(i).GetObjectType(), b.get(i).GetObjectType());
            if (a.get(i) instanceof SKMarker) {
                assertEquals(((SKMarker) a.get(i)).GetCaption(), ((SKMarker) b.get(i)).GetCaption());
                // A tolerance of one unit (1/360000 degree) allows for rounding when a file that
                // stores degrees is read back into map units.
                assertEquals(((SKMarker) a.get(i)).GetPos().x, ((SKMarker) b.get(i)).GetPos().x, 1);
                assertEquals(((SKMarker) a.get(i)).GetPos().y, ((SKMarker) b.get(i)).GetPos().y, 1);
            } else {
                SKPolyline pa = a.get(i) instanceof SKPolyline ? (SKPolyline) a.get(i) : null;
                int n = pa != null ? pa.GetPointCount() : ((SKPolygon) a.get(i)).GetPointCount();
                for (int k = 0; k < n; k++) {
                    SKPos p = pa != null ? pa.GetPoint(k) : ((SKPolygon) a.get(i)).GetPoint(k);
                    SKPos q = b.get(i) instanceof SKPolyline ? ((SKPolyline) b.get(i)).GetPoint(k) : ((SKPolygon) b.get(i)).GetPoint(k);
                    assertEquals(p.x, q.x, 1);
                    assertEquals(p.y, q.y, 1);
                }
            }
        }
    }

    @Test
    public void kmlAndGeoRssLoadAsMapObjectsAndASavedFileReadsBackTheSame() throws Exception {
        SKImage pin = map.NewImage("sdkpin", Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        SKMarkerStyle ms = map.NewMarkerStyle("sdkstyle");
        SKShapeStyle ls = map.NewShapeStyle("line"), ps = map.NewShapeStyle("poly");

        ArrayList<SKBaseObject> kml = map.LoadKML(write("in.kml", KML), ms, pin, ls, ps);
        // Each placemark gives one object, and the cast below needs the point placemark to come
        // back first, as a marker.
        assertEquals(3, kml.size());
        // Read as WGS84 degrees, kept on the map's Bessel datum.
        SKPos shop = ((SKMarker) kml.get(0)).GetPos();
        // The expected x is the shop's WGS84 position in map units run through WGS84ToBessel, so
        // the loader must convert exactly as that call does.
        assertEquals(map.WGS84ToBessel(new SKPos(45729936, 13499244)).x, shop.x);
        String saved = new File(sd.getRoot(), "out.kml").getPath();
        map.SaveKML(saved, kml);
        // The reload uses the same styles and image and must give back the same kinds, captions
        // and points, each within one unit.
        assertSame(kml, map.LoadKML(saved, ms, pin, ls, ps));

        ArrayList<SKBaseObject> rss = map.LoadGeoRSS(write("in.xml", RSS), ms, pin, ls, ps);
        assertEquals(3, rss.size());
        saved = new File(sd.getRoot(), "out.xml").getPath();
        map.SaveGeoRSS(saved, rss);
        ArrayList<SKBaseObject> back = map.LoadGeoRSS(saved, ms, pin, ls, ps);
        assertSame(rss, back);
    }

    @Test
    public void wgs84AndBesselConvertBothWays() {
        // Seoul City Hall, WGS84 126.9780 E 37.5665 N: on the Korean Bessel (Tokyo) datum about
        // 0.0022 degree further east and 0.0028 degree further south.
        SKPos bessel = map.WGS84ToBessel(new SKPos(45712080, 13523940));
        // At 360000 units a degree, 790 units is about 0.0022 degree and 1000 units about 0.0028
        // degree; the 40-unit tolerance is about 0.0001 degree.
        assertEquals(45712080 + 790, bessel.x, 40);
        assertEquals(13523940 - 1000, bessel.y, 40);
        SKPos back = map.BesselToWGS84(bessel);
        // Converting back must land within one unit of the start.
        assertEquals(45712080, back.x, 1);
        assertEquals(13523940, back.y, 1);
    }
}
