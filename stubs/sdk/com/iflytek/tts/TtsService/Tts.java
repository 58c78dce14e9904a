// Stand-in for the iFlytek offline TTS engine's Tts: speaks nothing; JniSpeak logs the text under the tag "Tts",
// and parameters are kept so JniGetParam reads back what JniSetParam set.
package com.iflytek.tts.TtsService;

import android.util.Log;

import java.util.HashMap;

public class Tts {
	private static HashMap<Integer, Integer> params = new HashMap<Integer, Integer>();

	public static void JniCreate(String resourcePath) {
	}

	public static void JniSetParam(int id, int value) {
		params.put(id, value);
	}

	public static int JniGetParam(int id) {
		Integer v = params.get(id);
		return v == null ? 0 : v;
	}

	public static void JniSpeak(String text) {
		Log.i("Tts", text);
	}

	public static void JniStop() {
	}

	public static void JniDestory() {
		params.clear();
	}
}
