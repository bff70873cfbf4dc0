/*
 * Writes small KML and GeoRSS documents to temporary files and checks what the map SDK's importers
 * build from them. Each test passes a file path to a static loader and then casts the returned
 * list entries to the expected point, line or polygon class, so the order of placemarks or items
 * in the text fixes the order of results. The KML text is shared by the geometry and style tests,
 * while the GeoRSS cases carry their own text. Coordinates are always checked as x for longitude
 * and y for latitude, whichever order the source format uses.
 */
package com.sk.gis.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sk.gis.map.georss.SKGeoRssBaseObject;
import com.sk.gis.map.georss.SKGeoRssPoint;
import com.sk.gis.map.georss.SKGeoRssPolyGon;
import com.sk.gis.map.georss.SKGeoRssPolyLine;
import com.sk.gis.map.georss.XmlImportGeoRss;
import com.sk.gis.map.kml.SKKMLBaseObject;
import com.sk.gis.map.kml.SKKMLPoint;
import com.sk.gis.map.kml.SKKMLPolyGon;
import com.sk.gis.map.kml.SKKMLPolyLine;
import com.sk.gis.map.kml.SKKMLStyleIcon;
import com.sk.gis.map.kml.SKKMLStyleLine;
import com.sk.gis.map.kml.SKKMLStyleObject;
import com.sk.gis.map.kml.SKKMLStylePoly;
import com.sk.gis.map.kml.XmlImportKML;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KML and GeoRSS files read by the map SDK's importers (GeoRSS import logs through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class MapFileImportTest {
    /**
     * Tolerance for comparing coordinates parsed from decimal text against double literals; 1e-9
     * is far below the precision of the fixtures, so any wrong value still fails.
     */
    private static final double EPS = 1e-9;

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so file names may
     * repeat across tests without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two shared styles and three placemarks in document order: a point with an altitude, a line
     * with plain lon,lat pairs, and a polygon whose closed ring repeats its first position to give
     * four positions.
     */
    private static final String KML =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n"
            + "<Document>\n"
            + "  <Style id=\"pin\">\n"
            + "    <IconStyle>\n"
            + "      <scale>1.5</scale>\n"
            + "      <Icon><href>http://maps.example/pin.png</href></Icon>\n"
            + "    </IconStyle>\n"
            + "  </Style>\n"
            + "  <Style id=\"area\">\n"
            + "    <LineStyle>\n"
            + "      <color>ff0000ff</color>\n"
            + "      <width>3</width>\n"
            + "    </LineStyle>\n"
            + "    <PolyStyle>\n"
            + "      <color>7f00ff00</color>\n"
            + "      <fill>1</fill>\n"
            + "      <outline>0</outline>\n"
            + "    </PolyStyle>\n"
            + "  </Style>\n"
            + "  <Placemark>\n"
            + "    <name>Shop</name>\n"
            + "    <description>Open till 9</description>\n"
            + "    <styleUrl>#pin</styleUrl>\n"
            + "    <Point><coordinates>127.0276,37.4979,0</coordinates></Point>\n"
            + "  </Placemark>\n"
            + "  <Placemark>\n"
            + "    <name>Road</name>\n"
            + "    <description>Walk</description>\n"
            + "    <styleUrl>#area</styleUrl>\n"
            + "    <LineString>\n"
            + "      <coordinates>\n"
            + "        127.01,37.51\n"
            + "        127.02,37.52\n"
            + "        127.03,37.53\n"
            + "      </coordinates>\n"
            + "    </LineString>\n"
            + "  </Placemark>\n"
            + "  <Placemark>\n"
            + "    <name>Park</name>\n"
            + "    <description>Green</description>\n"
            + "    <styleUrl>#area</styleUrl>\n"
            + "    <Polygon>\n"
            + "      <outerBoundaryIs>\n"
            + "        <LinearRing>\n"
            + "          <coordinates>\n"
            + "            127.10,37.50,0\n"
            + "            127.20,37.50,0\n"
            + "            127.20,37.60,0\n"
            + "            127.10,37.50,0\n"
            + "          </coordinates>\n"
            + "        </LinearRing>\n"
            + "      </outerBoundaryIs>\n"
            + "    </Polygon>\n"
            + "  </Placemark>\n"
            + "</Document>\n"
            + "</kml>\n";

    /**
     * Returns the path rather than the File because the importers take a path string; the text is
     * written as UTF-8 to match the XML declaration.
     */
    private String write(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test
    public void kmlPlacemarksGivePointLineAndPolygon() throws Exception {
        ArrayList<SKKMLBaseObject> objs = XmlImportKML.LoadKMLDataInXML(write("shapes.kml", KML));

        // Three placemarks give three objects with no entries for the styles, and each list index
        // matches a placemark's position in the text.
        assertEquals(3, objs.size());
        SKKMLPoint point = (SKKMLPoint) objs.get(0);
        // The KML importer marks geometry kind with plain numbers: 0 for the point, 1 for the line
        // and 2 for the polygon, as asserted below.
        assertEquals(0, point.Type);
        assertEquals("Shop", point.Caption);
        assertEquals("Open till 9", point.Description);
        // KML writes longitude first, so 127.0276 lands in x and 37.4979 in y; the trailing
        // altitude 0 is not kept in the position.
        assertEquals(127.0276, point.mPos.x, EPS);
        assertEquals(37.4979, point.mPos.y, EPS);

        SKKMLPolyLine line = (SKKMLPolyLine) objs.get(1);
        assertEquals(1, line.Type);
        assertEquals("Road", line.Caption);
        assertEquals("Walk", line.Description);
        // The line's coordinates span several indented lines, and the count of 3 shows that the
        // whitespace and newlines between pairs yield no extra positions.
        assertEquals(3, line.mPos.length);
        assertEquals(127.01, line.mPos[0].x, EPS);
        assertEquals(37.53, line.mPos[2].y, EPS);

        SKKMLPolyGon poly = (SKKMLPolyGon) objs.get(2);
        assertEquals(2, poly.Type);
        assertEquals("Park", poly.Caption);
        assertEquals("Green", poly.Description);
        // The closing position is kept, so the four-position ring gives four points; index 2 is
        // the 127.20,37.60 corner.
        assertEquals(4, poly.mPos.length);
        assertEquals(127.20, poly.mPos[2].x, EPS);
        assertEquals(37.60, poly.mPos[2].y, EPS);
    }

    @Test
    public void kmlStylesKeepIdsAndValues() throws Exception {
        ArrayList<SKKMLStyleObject> styles = XmlImportKML.LoadKMLStyleDataInXML(write("styles.kml", KML));

        // Only Style elements count here, and their order follows the document: pin first, then
        // area.
        assertEquals(2, styles.size());
        assertEquals("pin", styles.get(0).StyleId);
        assertEquals(1, styles.get(0).getListStyleBase().size());
        SKKMLStyleIcon icon = (SKKMLStyleIcon) styles.get(0).getListStyleBase().get(0);
        // Style values come back as the raw element text, so scale is the string 1.5 and not a
        // number.
        assertEquals("1.5", icon.getScale());
        assertEquals("http://maps.example/pin.png", icon.getIcon().getHref());

        assertEquals("area", styles.get(1).StyleId);
        // The area style holds a LineStyle and a PolyStyle, kept in the order they appear, which
        // is why the casts use indexes 0 then 1.
        assertEquals(2, styles.get(1).getListStyleBase().size());
        SKKMLStyleLine lineStyle = (SKKMLStyleLine) styles.get(1).getListStyleBase().get(0);
        // Colors are compared as the unparsed eight-digit hex text from the file.
        assertEquals("ff0000ff", lineStyle.getColor());
        assertEquals("3", lineStyle.getWidth());
        SKKMLStylePoly polyStyle = (SKKMLStylePoly) styles.get(1).getListStyleBase().get(1);
        assertEquals("7f00ff00", polyStyle.getColor());
        assertEquals("1", polyStyle.getFill());
        assertEquals("0", polyStyle.getOutline());
    }

    @Test
    public void geoRssItemsGivePointLineAndPolygonAsLonLat() throws Exception {
        // GeoRSS gives latitude before longitude, the reverse of KML, yet the same places are
        // expected to come out with longitude in x.
        String rss =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss xmlns:georss=\"http://www.georss.org/georss\">\n"
                + "<channel>\n"
                + "  <item>\n"
                + "    <title>Shop</title>\n"
                + "    <description>Open till 9</description>\n"
                + "    <georss:point>37.4979 127.0276</georss:point>\n"
                + "  </item>\n"
                + "  <item>\n"
                + "    <title>Road</title>\n"
                + "    <description>Walk</description>\n"
                + "    <georss:line>37.51 127.01 37.52 127.02 37.53 127.03</georss:line>\n"
                + "  </item>\n"
                + "  <item>\n"
                + "    <title>Park</title>\n"
                + "    <description>Green</description>\n"
                + "    <georss:polygon>37.50 127.10 37.50 127.20 37.60 127.20 37.50 127.10</georss:polygon>\n"
                + "  </item>\n"
                + "</channel>\n"
                + "</rss>\n";

        ArrayList<SKGeoRssBaseObject> objs = XmlImportGeoRss.LoadGeoRSSDataInXML(write("shapes.xml", rss));

        assertEquals(3, objs.size());
        SKGeoRssPoint point = (SKGeoRssPoint) objs.get(0);
        assertEquals(SKGeoRssBaseObject.GEORSSOBJECT_POINT, point.Type);
        assertEquals("Shop", point.Caption);
        assertEquals("Open till 9", point.Description);
        // Swapped from the text order 37.4979 127.0276, showing that the importer reverses each
        // pair.
        assertEquals(127.0276, point.mGeoPos.x, EPS);
        assertEquals(37.4979, point.mGeoPos.y, EPS);

        SKGeoRssPolyLine line = (SKGeoRssPolyLine) objs.get(1);
        assertEquals(SKGeoRssBaseObject.GEORSSOBJECT_LINE, line.Type);
        assertEquals("Road", line.Caption);
        assertEquals(3, line.mGeoPos.length);
        // The third pair 37.53 127.03 becomes the last position, with x 127.03 and y 37.53.
        assertEquals(127.03, line.mGeoPos[2].x, EPS);
        assertEquals(37.53, line.mGeoPos[2].y, EPS);

        SKGeoRssPolyGon poly = (SKGeoRssPolyGon) objs.get(2);
        assertEquals(SKGeoRssBaseObject.GEORSSOBJECT_POLY, poly.Type);
        assertEquals("Green", poly.Description);
        assertEquals(4, poly.mGeoPos.length);
        // Checks the second vertex, from the pair 37.50 127.20, with exact equality instead of the
        // EPS tolerance.
        assertTrue(poly.mGeoPos[1].x == 127.20 && poly.mGeoPos[1].y == 37.50);
    }

    @Test
    public void kmlLinesWithAltitudeAndEmptyNamesAreRead() throws Exception {
        // Covers empty name and description elements and line and polygon coordinates that carry a
        // third altitude value on each line.
        String kml = "<kml><Document>"
                + "<Placemark><name/><Point><coordinates>127.0,37.5,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Road</name><description/><LineString><coordinates>\n"
                + "127.01,37.51,0\n127.02,37.52,0\n</coordinates></LineString></Placemark>"
                + "<Placemark><name/><Polygon><outerBoundaryIs><LinearRing><coordinates>\n"
                + "127.1,37.5,0\n127.2,37.5,0\n127.1,37.5,0\n</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Document></kml>";

        ArrayList<SKKMLBaseObject> objs = XmlImportKML.LoadKMLDataInXML(write("alt.kml", kml));

        assertEquals(3, objs.size());
        // An empty name element gives an empty caption rather than null.
        assertEquals("", objs.get(0).Caption);
        SKKMLPolyLine line = (SKKMLPolyLine) objs.get(1);
        assertEquals("", line.Description);
        // Two lon,lat,alt lines give two positions, so the altitude value is not read as a further
        // coordinate.
        assertEquals(2, line.mPos.length);
        assertEquals(37.52, line.mPos[1].y, EPS);
        assertEquals("", objs.get(2).Caption);
    }

    @Test
    public void geoRssItemsWithBadPositionsAreSkippedAndOddValuesDropped() throws Exception {
        String rss = "<rss xmlns:georss=\"http://www.georss.org/georss\"><channel>"
                + "<item><title>One value</title><georss:point>37.5</georss:point></item>"
                + "<item><title>Words</title><georss:point>north east</georss:point></item>"
                + "<item><title>Odd</title><georss:line>37.51 127.01 37.52</georss:line></item>"
                + "<item><title>Indented</title><georss:line>\n  37.51 127.01 37.52 127.02\n</georss:line></item>"
                + "<item><title>Shop</title><georss:point> 37.4979 127.0276</georss:point></item>"
                + "</channel></rss>";

        ArrayList<SKGeoRssBaseObject> objs = XmlImportGeoRss.LoadGeoRSSDataInXML(write("bad.xml", rss));

        // Five items but three objects: the point with one number and the point made of words are
        // skipped, while the odd line, the indented line and the point with a leading space are
        // kept.
        assertEquals(3, objs.size());
        // The odd line's three values form one full pair, and the leftover 37.52 is dropped
        // instead of failing the whole item.
        assertEquals(1, ((SKGeoRssPolyLine) objs.get(0)).mGeoPos.length);
        // Newlines and indentation around the line's values do not affect parsing, so its four
        // numbers give two positions.
        assertEquals(2, ((SKGeoRssPolyLine) objs.get(1)).mGeoPos.length);
        assertEquals(127.02, ((SKGeoRssPolyLine) objs.get(1)).mGeoPos[1].x, EPS);
        // The leading space before 37.4979 is ignored, and the point still reads 127.0276 as its
        // longitude.
        assertEquals(127.0276, ((SKGeoRssPoint) objs.get(2)).mGeoPos.x, EPS);
    }
}
