package com.dorlevex.audio;

/**
 * tts播放完之后的回调接口
 */
public interface TTSFinishListener {
	
	/**
	 * 当播放完后会通知
	 */
	void onTtsFinish();
}
