package com.dorlevex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {

	/**
	 * Parses a JSON array into a list, or returns null when the text does not parse.
	 */
	public static <T> List<T> json2List(String json, TypeToken<List<T>> type) {
		try {
			return new Gson().fromJson(json, type.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
