/*
 * Runs map searches against the loopback server through MapScreen and checks markers by id: "0"
 * and "1" are results in order and "9999" is the user's position. Each test builds its own
 * MapScreen over a temporary folder used as the map data root. tearDown closes it so static map
 * state does not reach the next test. Positions are compared in the map units that shop()
 * produces, screen points come from MapScreen.screen, and UI objects are found by their numeric
 * ids.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvario.SmartDial.OSG;
import com.fenvario.SmartDial.R;
import com.fenvario.util.Define;
import com.fenvario.SmartDial.stub.server.RunningServer;
import com.sk.gis.map.SKBaseUI;
import com.sk.gis.map.SKMarker;
import com.sk.gis.map.SKPos;
import com.sk.gis.map.SKUIButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** The map behind the licence check: results as markers, the shop panel, my position, search around the centre, the compass. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class MapSearchTest {
    @Rule public final RunningServer server = new RunningServer();
    @Rule public final TemporaryFolder sd = new TemporaryFolder();
    /**
     * Set by each test so tearDown can close it; stays null if a test fails before building one.
     */
    private MapScreen screen;

    @After
    public void tearDown() {
        if (screen != null) screen.close();
    }

    /** Shop positions as the search returns them (1/36000 degree), in map units. */
    private static SKPos shop(double lon, double lat) {
        // Rounds to whole 1/36000 degree, then multiplies by 10: 127.0276 × 36000 is 4572993.6,
        // rounded to 4572994, so x is 45729940; 37.4979 gives y 13499240 the same way.
        return new SKPos((int) Math.round(lon * 36000) * 10, (int) Math.round(lat * 36000) * 10);
    }

    /**
     * Fails on a missing marker before comparing x and y exactly.
     */
    private static void assertAt(SKPos expected, SKMarker marker) {
        assertNotNull(marker);
        assertEquals(expected.x, marker.GetPos().x);
        assertEquals(expected.y, marker.GetPos().y);
    }

    @Test
    public void resultsAreMarkersAndATappedMarkerShowsTheShopWithItsCall() throws Exception {
        // The GPS fix is placed on the first shop's coordinates.
        screen = new MapScreen(sd.getRoot(), 127.0276, 37.4979);
        screen.searchFor("행복");
        SKMapView map = screen.search.talmapview;

        assertAt(shop(127.0276, 37.4979), map.FindMarker("0"));   // 행복김밥 강남역점
        assertAt(shop(126.9368, 37.5559), map.FindMarker("1"));   // 행복세탁소, placed by its address
        // My position: the GPS fix (WGS84) on the map's Bessel datum, about 0.0021° east and 0.0027° south.
        SKPos me = map.FindMarker("9999").GetPos();
        // A tolerance of 20 units allows for rounding in the conversion; against the shop at the
        // same coordinates (x 45729940), the marker lies 765 units east.
        assertEquals(45730705, me.x, 20);
        assertEquals(13498257, me.y, 20);

        screen.showMapAround();
        // The map is centred on the second marker before its screen point is taken; the tap lands
        // 5 pixels above that point.
        map.SetCenter(map.FindMarker("1").GetPos());
        Point pin = MapScreen.screen(map.FindMarker("1").GetPos());
        screen.tap(pin.x, pin.y - 5);

        assertEquals(View.VISIBLE, screen.yellow.findViewById(R.id.map_info_layer).getVisibility());
        assertTrue(hasText(screen.yellow.findViewById(R.id.map_info_layer), "행복세탁소"));
        // The call button starts ACTION_CALL with the shop's dashed number, and the server then
        // logs the call under the shop's id.
        screen.yellow.findViewById(R.id.map_call).performClick();
        Intent call = shadowOf(screen.yellow).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02-332-0404", call.getDataString());
        // The call is logged for the shop whose panel was tapped.
        YellowHost.waitFor(() -> server.get().log().stream().anyMatch(line -> line.startsWith("call ")));
        assertTrue(server.get().log().toString(), server.get().log().stream().anyMatch(line -> line.startsWith("call 1000000004 ")));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void draggingTheMapSearchesAroundTheNewCentre() throws Exception {
        // More than ten results, so that the map searches again when it is moved (ten or fewer stay put).
        Define.VERSION = "1.7.3";
        // Twelve user-added places, six per area, each added through its own OSG call, which must
        // report success.
        for (int i = 0; i < 6; i++) {
            assertTrue(new OSG("01012345678").user_poi_add("테스트분식 역삼" + i, "서울 강남구 역삼동 80" + i).success);
            assertTrue(new OSG("01012345678").user_poi_add("테스트분식 신촌" + i, "서울 서대문구 창천동 1" + i).success);
        }
        screen = new MapScreen(sd.getRoot(), 127.0276, 37.4979);
        screen.searchFor("테스트분식");
        screen.showMapAround();
        SKMapView map = screen.search.talmapview;
        SKPos yeoksam = shop(127.0366, 37.5006), sinchon = shop(126.9368, 37.5559);
        // Before the drag, the result nearest the fix is in Yeoksam.
        assertAt(yeoksam, map.FindMarker("0"));

        // Dragging from Sinchon's screen point to the centre brings Sinchon to the middle of the
        // map.
        Point from = MapScreen.screen(sinchon);
        Point centre = MapScreen.screen(map.GetCenter());
        screen.drag(from.x, from.y, centre.x, centre.y);
        // Waits until marker "0" has Sinchon's x, which only happens once the new search has
        // returned.
        MapScreen.until(() -> map.FindMarker("0") != null && map.FindMarker("0").GetPos().x == sinchon.x);

        // Searched around the map's new centre, nearest first: Sinchon now leads.
        assertAt(sinchon, map.FindMarker("0"));
        // Resets the static so later tests do not see the value set above.
        Define.VERSION = null;
    }

    @Test
    public void locationButtonFollowsMeThenTurnsTheMapWithTheCompass() throws Exception {
        screen = new MapScreen(sd.getRoot(), 127.0276, 37.4979);
        SKMapView map = screen.search.talmapview;
        // The button is found by its UI id; a tap 5 pixels inside its top-left corner hits it.
        SKUIButton button = (SKUIButton) map.FindUIObjectByUIID(null, 11117);
        int x = button.GetLeft() + 5, y = button.GetTop() + 5;

        // The centre is moved away first so the follow tap visibly brings it back to marker 9999.
        map.SetCenter(new SKPos(45000000, 13000000));
        screen.tap(x, y);                                   // off -> follow: back to my position
        assertEquals(map.FindMarker("9999").GetPos().x, map.GetCenter().x);
        map.initMapUI();                                    // a second build keeps the button's state
        SensorManager sm = (SensorManager) screen.yellow.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before the tap that starts rotation.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(orientation);
        screen.tap(x, y);                                   // follow -> rotate with the compass

        // An azimuth of 90 turns the map to 90 degrees and the needle to 360 − 90 = 270; after the
        // last tap the map is at 0 and the needle at 360 − 0 = 360.
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {90f, 0f, 0f}).build());

        assertEquals(90, map.GetAngle());
        SKBaseUI compass = map.FindUIObjectByUIID(null, 11112);
        assertEquals(270, map.FindUIObjectByUIID(compass, 11113).GetAngle());   // the needle keeps north

        screen.tap(x, y);                                   // rotate -> off: north up again
        assertEquals(0, map.GetAngle());
        assertEquals(360, map.FindUIObjectByUIID(compass, 11113).GetAngle());
    }

    @Test
    public void aTooShortWordClearsTheMapSoTheLocationButtonHasNoPosition() throws Exception {
        screen = new MapScreen(sd.getRoot(), 127.0276, 37.4979);
        screen.searchFor("행복");
        SKMapView map = screen.search.talmapview;

        // A one-character word shows the too-short image and removes every marker, the position
        // marker 9999 included.
        screen.searchFor("행");

        assertEquals(View.VISIBLE, screen.yellow.findViewById(R.id.img_search_word_too_short).getVisibility());
        assertEquals(0, map.GetMarkerCount());
        SKUIButton button = (SKUIButton) map.FindUIObjectByUIID(null, 11117);
        // With no position marker, the button tap can only show the toast saying the position is
        // unavailable.
        screen.tap(button.GetLeft() + 5, button.GetTop() + 5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("일시적으로 위치 파악이 되지 않고 있습니다"));
    }
}
