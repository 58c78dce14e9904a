/*
 * Both methods parse the text once, then copy each key into a new model with org.json's opt
 * getters, so no key is required. getPushOrder fills PushOrder, and getOrder fills Order. The two
 * read different key sets, such as calllat, calllng, sendlat and sendlng in one against lat and
 * lng in the other.
 */
package com.dorlevex.push;

import com.dorlevex.model.Order;
import com.dorlevex.model.PushOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns order JSON into models. Keys are the model field names; a missing key gives "" for text
 * and 0 for numbers, and text that is not a JSON object gives an all-default model.
 */
public class PushUtils {

	/**
	 * The opt getters convert where they can: {"addprice":"5"} gives 5, {"price":"x"} gives 0, and
	 * {"sid":12} gives "12".
	 */
	public static PushOrder getPushOrder(String json) {
		JSONObject obj = parse(json);
		PushOrder order = new PushOrder();
		order.setAddprice(obj.optInt("addprice", 0));
		order.setCallcount(obj.optInt("callcount", 0));
		order.setCalllat(obj.optDouble("calllat", 0));
		order.setCalllng(obj.optDouble("calllng", 0));
		order.setCalltype(obj.optInt("calltype", 0));
		order.setGoodstype(obj.optInt("goodstype", 0));
		order.setcallId(obj.optString("callid", ""));
		order.setIdatetime(obj.optLong("idatetime", 0));
		order.setName(obj.optString("name", ""));
		order.setPrice(obj.optDouble("price", 0));
		order.setPushcount(obj.optInt("pushcount", 0));
		order.setReceiveaddress(obj.optString("receiveaddress", ""));
		order.setReceivelat(obj.optDouble("receivelat", 0));
		order.setReceivelng(obj.optDouble("receivelng", 0));
		order.setReceivezip(obj.optString("receivezip", ""));
		order.setSendlat(obj.optDouble("sendlat", 0));
		order.setSendlng(obj.optDouble("sendlng", 0));
		order.setSid(obj.optString("sid", ""));
		// This key is read as an int under the spelling specailrequire, while getOrder reads
		// specialrequire as text. Keys must match exactly, case included.
		order.setSpecailrequire(obj.optInt("specailrequire", 0));
		order.setUsercode(obj.optString("usercode", ""));
		order.setUsernote(obj.optString("usernote", ""));
		order.setVoicefile(obj.optString("voicefile", ""));
		order.setSendaddress(obj.optString("sendaddress", ""));
		order.setOtherorderno(obj.optString("otherorderno", ""));
		// These four keys are camelCase, unlike the rest, and must arrive in that case.
		order.setFromType(obj.optString("fromType", ""));
		order.setReceivePhone(obj.optString("receivePhone", ""));
		order.setReceiveUserName(obj.optString("receiveUserName", ""));
		order.setSendUserName(obj.optString("sendUserName", ""));
		order.setGoodsnum(obj.optString("goodsnum", ""));
		order.setGoodsname(obj.optString("goodsname", ""));
		order.setGoodsdesc(obj.optString("goodsdesc", ""));
		return order;
	}

	/**
	 * key and orderstatus are left for the caller to set.
	 */
	public static Order getOrder(String json) {
		JSONObject obj = parse(json);
		Order order = new Order();
		order.setAddprice(obj.optInt("addprice", 0));
		order.setAddress(obj.optString("address", ""));
		order.setCallid(obj.optString("callid", ""));
		order.setGooddesc(obj.optString("gooddesc", ""));
		order.setGoodsname(obj.optString("goodsname", ""));
		order.setIdatetime(obj.optLong("idatetime", 0));
		order.setLat(obj.optDouble("lat", 0));
		order.setLng(obj.optDouble("lng", 0));
		order.setName(obj.optString("name", ""));
		order.setOrderno(obj.optString("orderno", ""));
		order.setPrice(obj.optDouble("price", 0));
		order.setReceiveuser(obj.optString("receiveuser", ""));
		order.setRemark(obj.optString("remark", ""));
		order.setSid(obj.optString("sid", ""));
		order.setSpecialrequire(obj.optString("specialrequire", ""));
		order.setUpdatetime(obj.optLong("updatetime", 0));
		order.setUsercode(obj.optString("usercode", ""));
		// weight is read as a double and packagecount as an int, so a packagecount of 2.7 becomes
		// 2.
		order.setWeight(obj.optDouble("weight", 0));
		order.setVoicefile(obj.optString("voicefile", ""));
		order.setSendphone(obj.optString("sendphone", ""));
		order.setPackagecount(obj.optInt("packagecount", 0));
		order.setValume(obj.optString("valume", ""));
		order.setOtherorderno(obj.optString("otherorderno", ""));
		order.setFromType(obj.optString("fromType", ""));
		order.setReceivePhone(obj.optString("receivePhone", ""));
		order.setReceiveUserName(obj.optString("receiveUserName", ""));
		order.setSendUserName(obj.optString("sendUserName", ""));
		order.setGoodsnum(obj.optString("goodsnum", ""));
		return order;
	}

	/**
	 * Malformed text, or JSON whose top level is an array, throws JSONException and yields an
	 * empty object, so every opt call then returns its default.
	 */
	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
