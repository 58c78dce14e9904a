package com.dorlevex.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 本地音频播放
 */
public class AudioPlayer {

	/**
	 * One shared instance; it is created lazily on the first getInstance call.
	 */
	private static AudioPlayer mInstance = null;
	
	private MediaPlayer mPalyer = null;

	/**
	 * A single MediaPlayer is reused by every play call instead of creating one per sound.
	 */
	private AudioPlayer() {
		mPalyer = new MediaPlayer();
	}

	/**
	 * 得到唯一的实例
	 * @return
	 */
	public static AudioPlayer getInstance() {
		if (mInstance == null) {
			mInstance = new AudioPlayer();
		}
		return mInstance;
	}

	/**
	 * 开始播放声音
	 * @param audioName 音频所在地址
	 */
	public void play(String audioName) {

		try {
			// Reset puts the reused player back to idle, which setDataSource requires after an
			// earlier play.
			mPalyer.reset();
			mPalyer.setDataSource(audioName);
			// prepare is synchronous, so the caller blocks until the source is ready.
			mPalyer.prepare();
			mPalyer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放并释放播放器
	 * A fresh player takes the released one's place, so later plays still sound.
	 */
	public void stop() {
		mPalyer.stop();
		mPalyer.release();
		mPalyer = new MediaPlayer();
	}

	/**
	 * 获取音频的总时间
	 * @param context
	 * @param audio 音频路径
	 * @return	当前音频的总时间
	 */
	public static int getDuration(Context context, String audio) {
		try {
			MediaPlayer palyer=MediaPlayer.create(context,Uri.parse(audio));
			// The duration is in whole seconds, truncated: 2500 ms gives 2. Clips under a second
			// report 1, so 0 means only that loading failed.
			int num=palyer.getDuration()/1000;
			palyer.release();
			return num==0?1:num;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}	
	}
	
	/**
	 * The listener stays on the shared player for every later play until it is replaced or stop
	 * releases the player.
	 */
	public void setPalyCompleteListener(MediaPlayer.OnCompletionListener listener){
		this.mPalyer.setOnCompletionListener(listener);
	}

}
