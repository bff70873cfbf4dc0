/*
 * Calls the shop search client OSG directly against the replacement server: registering shops,
 * searching by name and by area, paging past the end, a shop's detail, and the error answers.
 * Define.VERSION is set to 1.7.3 before each test and cleared after, because an old version gets a
 * 402 from the server. Results are read from the OSG object after each call reports success.
 */
package com.fenvario.SmartDial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvario.SmartDial.stub.server.RunningServer;
import com.fenvario.util.Define;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop search client (OSG) against the replacement server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class OSGServerTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Before
	public void setUp() {
		Define.VERSION = "1.7.3";
	}

	@After
	public void resetVersion() {
		Define.VERSION = null;
	}

	private static void registerTwoShops() {
		// Two shops share a name prefix. One goes through the market route with its phone in three
		// parts, the other through the user route with only an address.
		assertTrue(new OSG("01012345678").market_poi_add("테스트분식 역삼점", "서울 강남구 역삼동 800", "02", "555", "1234", "점심 영업").success);
		assertTrue(new OSG("01012345678").user_poi_add("테스트분식 신촌점", "서울 서대문구 창천동 10").success);
	}

	@Test
	public void registeredShopsAreFoundByName() throws Exception {
		registerTwoShops();

		OSG osg = new OSG("01012345678");
		assertTrue(osg.search_name3("테스트분식", 30, 1).success);

		List<POI> found = osg.getPoi_search().getaPOISearch();
		assertEquals(2, osg.getPoi_search().getiTotalCount());
		// By name, the user-added shop comes first.
		assertEquals("테스트분식 신촌점", found.get(0).getName());
		assertEquals("테스트분식 역삼점", found.get(1).getName());
		// The three phone parts come back joined by dashes.
		assertEquals("02-555-1234", found.get(1).getStrTEL());
	}

	@Test
	public void registeredShopsAreFoundNearerFirst() throws Exception {
		registerTwoShops();

		OSG osg = new OSG("01012345678");
		// The coordinates are longitude, then latitude, taken near the second shop, so that shop
		// is nearer and comes first.
		assertTrue(osg.search_area3("테스트분식", 30, 1, 126.94, 37.556).success); // by Sinchon

		List<POI> found = osg.getPoi_search().getaPOISearch();
		assertEquals("테스트분식 신촌점", found.get(0).getName());
		assertEquals("테스트분식 역삼점", found.get(1).getName());
		assertTrue(Double.parseDouble(found.get(0).getStrDistance()) < Double.parseDouble(found.get(1).getStrDistance()));
	}

	@Test
	public void detailOfAFoundShop() throws Exception {
		OSG osg = new OSG("01012345678");
		// The id is taken from a search, so the detail call asks for a shop the server already
		// holds.
		osg.search_name3("행복김밥", 30, 1);
		String id = osg.getPoi_search().getaPOISearch().get(0).getStrPOI_ID();

		assertTrue(osg.poi_detail(id).success);

		POI poi = osg.getPoi();
		assertEquals("행복김밥 강남역점", poi.getName());
		assertEquals("서울 강남구 역삼동", poi.getStrAddress());
		assertEquals("823", poi.getAddr1());
		assertEquals("1", poi.getAddr2());
		assertEquals("02-555-0101", poi.getStrTEL());
		assertEquals(127.0276, Double.parseDouble(poi.getX()), 0.001);
		assertEquals(37.4979, Double.parseDouble(poi.getY()), 0.001);
		assertEquals(2, poi.getReviewCount());
		assertEquals("친절하고 빨라요.", poi.getReviewContents());
		assertEquals("개업 이벤트", poi.getEventData().get(0).title);
	}

	@Test
	public void pagePastTheEndIsEmpty() throws Exception {
		OSG osg = new OSG("01012345678");
		// Page 2 at 30 per page lies past a total of 2, so the total is kept while the list is
		// empty.
		assertTrue(osg.search_name3("행복", 30, 2).success);

		assertEquals(2, osg.getPoi_search().getiTotalCount());
		assertEquals(0, osg.getPoi_search().getiListCount());
		assertTrue(osg.getPoi_search().getaPOISearch().isEmpty());
	}

	@Test
	public void unknownShopGetsTheErrorBlock() {
		OSGRet ret = new OSG("01012345678").poi_detail("1999999999");

		assertFalse(ret.success);
		assertEquals("업체 정보가 없습니다.", ret.msg1);
	}

	@Test
	public void tooOldAppGets402OnTheAreaSearch() throws Exception {
		// Overrides setUp's version for this test only; resetVersion clears it afterwards.
		Define.VERSION = "1.0.0";

		OSGRet ret = new OSG("01012345678").search_area3("김밥", 30, 1, 127.0, 37.5);

		assertEquals(402, ret.retcode);
		assertEquals("새 버전이 나왔습니다. 업데이트 해 주세요.", ret.retmsg);
	}
}
