/*
 * Builds a MapScreen over a temporary folder and checks what the yellow-book tab's map start
 * leaves behind: the unpacked map data files, the map view placed in the tab's layout, and the
 * failure toast. The map data comes from the server held by the RunningServer rule, and the second
 * test stops that server first so the start fails early. tearDown closes the screen after each
 * test so its map state does not carry into the next.
 */
package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The yellow-book tab's map: the map data update check, the map view, the map's own licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class MapStartTest {
    /**
     * Both tests reach the server through this rule; the second one stops it through get() before
     * the screen is built.
     */
    @Rule public final RunningServer server = new RunningServer();
    @Rule public final TemporaryFolder sd = new TemporaryFolder();
    private MapScreen screen;

    @After
    public void tearDown() {
        // The null check is needed because screen stays null when the MapScreen constructor
        // throws.
        if (screen != null) screen.close();
    }

    @Test
    public void theTabUpdatesTheMapDataBuildsTheMapAndStopsAtTheLicence() throws Exception {
        screen = new MapScreen(sd.getRoot(), null, null);

        // The update check fetched the server's list and unpacked the listed file (size and CRC checked).
        File root = new File(YellowSearch.TALMAPDB.getRootPath());
        assertTrue(new File(root, "SKMap_Android.xml").isFile());
        // 161 is the byte length expected for the unpacked marker image, so a truncated or partly
        // written unpack fails here even though the file exists.
        assertEquals(161, new File(root, "Image/MarkerImage.png").length());
        // The map view is in the search screen, with its position pin and location button ...
        SKMapView map = screen.search.talmapview;
        // The map must be the first child of map_linear, not merely somewhere inside the tab's
        // layout.
        assertEquals(map, ((ViewGroup) screen.yellow.findViewById(R.id.map_linear)).getChildAt(0));
        assertTrue(map.FindMarker("9999") != null && map.FindUIObjectByUIID(null, 11117) != null);
        // ... and the map's own licence check refused: the app's own message.
        assertEquals("지도초기화에 실패했습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheMapServerNoMapIsMade() throws Exception {
        // With the server stopped the update check cannot run, so talmapview is never set and the
        // same failure toast appears as for the licence refusal.
        server.get().stop();
        screen = new MapScreen(sd.getRoot(), null, null);

        assertNull(screen.search.talmapview);
        assertEquals("지도초기화에 실패했습니다.", ShadowToast.getTextOfLatestToast());
    }
}
