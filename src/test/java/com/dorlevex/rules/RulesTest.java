/*
 * Robolectric unit tests of the utility rules behind the jobs: the distance and elapsed-time texts
 * shown for a call, Baidu coordinate conversion and its inverse, the pick-up time-left text, and
 * parsing push and grab JSON into models.
 */
package com.dorlevex.rules;

import static org.junit.Assert.*;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.model.Order;
import com.dorlevex.model.PushOrder;
import com.dorlevex.push.PushUtils;
import com.dorlevex.utils.CalculateUtils;
import com.dorlevex.utils.TransferUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: distance and elapsed-time texts, coordinates, pick-up time left, push and grab JSON. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void distanceTextsOfACall() {
		// GeoPoint takes micro-degrees, so 39900000 is 39.9°.
		GeoPoint here = new GeoPoint(39900000, 116400000);
		// A latitude step of 500 micro-degrees is about 55 m (0.0005 × about 111 km), which falls
		// under the 100 m text. A step of 3000 gives 0.003 × 111000 ≈ 333 m. A step of 100000
		// gives about 11.1 km, shown as 11 km.
		assertEquals("100米内", CalculateUtils.getbdDistance(here, new GeoPoint(39900500, 116400000)));
		assertEquals("333米", CalculateUtils.getbdDistance(here, new GeoPoint(39903000, 116400000)));
		assertEquals("11公里", CalculateUtils.getbdDistance(here, new GeoPoint(40000000, 116400000)));
	}

	@Test
	public void elapsedTimeTextsOfACall() {
		long now = System.currentTimeMillis();
		// Thirty seconds back reads as just now; the other cases step up through minutes, hours
		// and days.
		assertEquals("刚刚", CalculateUtils.getTimeSpan(now - 30000, now));
		assertEquals("5分钟前", CalculateUtils.getTimeSpan(now - 5 * 60000, now));
		assertEquals("2小时前", CalculateUtils.getTimeSpan(now - 2 * 3600000, now));
		assertEquals("3天前", CalculateUtils.getTimeSpan(now - 3 * 86400000L, now));
	}

	@Test
	public void baiduCoordinatesGoBackToTheStoredOnes() {
		// Converting to Baidu coordinates raises both latitude and longitude for this point near
		// 39.9°N, 116.4°E.
		GeoPoint bd = TransferUtils.CoordToBd(new GeoPoint(39908000, 116397000));
		assertTrue(bd.getLatitudeE6() > 39908000 && bd.getLongitudeE6() > 116397000);
		// Divides the micro-degrees by 1E6 to get degrees, and expects the reverse conversion to
		// land within 1E-5° of the start point.
		com.dorlevex.utils.GeoPoint back = TransferUtils.CoordTransfer(bd.getLongitudeE6() / 1E6,
				bd.getLatitudeE6() / 1E6);
		assertEquals(39.908, back.getLat(), 1E-5);
		assertEquals(116.397, back.getLon(), 1E-5);
	}

	@Test
	public void pickupTimeLeftTurnsOverdue() {
		long now = System.currentTimeMillis();
		// With the first argument 0, a time of now is not yet overdue, while one two hours back
		// reads as overdue.
		assertFalse(TransferUtils.getTimeSpan(0, now).contains("超时"));
		assertTrue(TransferUtils.getTimeSpan(0, now - 2 * 3600000).contains("超时"));
	}

	@Test
	public void pushAndGrabJsonBecomeModels() {
		// voicefile and receiveaddress are absent from this JSON, and the assertions expect them
		// to come out as empty strings rather than null.
		PushOrder p = PushUtils.getPushOrder("{\"type\":1,\"url\":\"\",\"callid\":\"c9\",\"sendaddress\":\"人民路1号\","
				+ "\"callcount\":2,\"addprice\":3,\"calllat\":39.9,\"calllng\":116.4,\"fromType\":\"20\"}");
		assertEquals("c9", p.getcallId());
		assertEquals("人民路1号", p.getSendaddress());
		assertEquals(2, p.getCallcount());
		assertEquals(3, p.getAddprice());
		assertEquals(116.4, p.getCalllng(), 0);
		assertEquals("", p.getVoicefile());
		assertEquals("", p.getReceiveaddress());
		// The missing address and voicefile fields likewise become empty strings on the Order.
		Order o = PushUtils.getOrder("{\"orderno\":\"A1\",\"specialrequire\":\"寄件地址\",\"lat\":39.9,"
				+ "\"updatetime\":1000,\"otherorderno\":\"YT1\"}");
		assertEquals("A1", o.getOrderno());
		assertEquals("寄件地址", o.getSpecialrequire());
		assertEquals(1000, o.getUpdatetime());
		assertEquals("YT1", o.getOtherorderno());
		assertEquals("", o.getAddress());
		assertEquals("", o.getVoicefile());
	}
}
