package com.dorlevex.audio;

import com.iflytek.tts.TtsService.Tts;
import com.dorlevex.expresscouriers.AppContext;

/**
 * 文本合成语音
 */
public class TTS {

	private String mSpeekWords = null;
	
	/**
	 * 这个属性时同步播放中的，避免出现一些错误
	 */
	private Object mLock = new Object();
	
	private boolean mActive = false;
	
	private static TTS mInstance = null;
	
	private TTSFinishListener mListener = null; 
	

	/**
	 * The worker thread is launched only after the engine is created, so it never speaks before
	 * the engine exists.
	 */
	private TTS(String voiceFile) {
		Tts.JniCreate(voiceFile);
		Tts.JniSetParam(256, 0);
		laugchPlugin();
	}

	/**
	 * 设置说话的速度
	 * @param speed 
	 */
	public void setSpeakSpeed(int speed) {
		Tts.JniSetParam(1282, speed);
	}

	/**
	 *	获得说话速度
	 * @return 说话的速度
	 */
	public int getSpeakSpeed() {
		return Tts.JniGetParam(1282);
	}

	/**
	 * 设置说话的声音
	 * @param volum 声音
	 */
	public void setSpeakVolum(int volum) {
		Tts.JniSetParam(1284, volum);
	}

	/**
	 * 得到说话的声音大小
	 * @return 当前出书的音量大小
	 */
	public int getSpeakVolum() {
		return Tts.JniGetParam(1284);
	}
	/**
	 * 得到唯一的instance
	 * @return tts instance
	 */
	public static TTS getInstance(){
		if(mInstance == null){
			mInstance = new TTS(AppContext.getInstance().VoiceResurce);
			// This parameter is set only when a new engine is built, after its constructor has
			// run.
			Tts.JniSetParam(1280, 1);
		}
		return mInstance;
	}
	
	/**
	 * Calling this again while active starts no second worker.
	 */
	private boolean laugchPlugin(){
		if(mActive){
			return mActive;
		}else{
			mActive = true;
			new Thread(mTask).start();
		}
		return mActive;
	}
	
	/**
	 * 让机器开口说话
	 * @param words 机器需要说的词，如果为空则啥都不做
	 * @return 操作成功与否
	 */
	public boolean playSound(String words){
		// A null argument throws NullPointerException. Empty text returns false and does not wake
		// the worker.
		if(words.length()==0){
			return false;
		}else{
			// The text is stored before notifying, so the woken worker reads it. Newer text
			// replaces any that has not been spoken yet.
			synchronized (mLock) {
				this.mSpeekWords = words;
				mLock.notifyAll();
			}
		}
		return true;
	}

	/**
	 * 播放词语，播放完后会告知TTSFinishListener
	 * @param words	文字
	 * @param finish 监听者
	 * @return 播放单词成功与否
	 */
	public boolean playSound(String words,TTSFinishListener finish){
		if(words.length()==0){
			return false;
		}else{
			// The listener is stored before the text, so it is in place when the worker speaks
			// these words.
			synchronized (mLock) {
				this.mListener = finish;			
				this.mSpeekWords = words;
				mLock.notifyAll();
			}
		}
		return true;
	}

	/**
	 * 停止播放
	 * @return 操作成功与否
	 */
	public boolean stopPlay(){		
		// Returns false when the engine is inactive.
		if(!mActive){
			return false;
		}else{
			Tts.JniStop();
			mSpeekWords = null;		
		}
		return true;
	}

	/**
	 * 停止TTS服务
	 * @return 操作成功与否
	 */
	public boolean terminatePlugin(){
		boolean res = false;
		if(mActive){
			// Clearing the flag and waking the worker ends its loop after its current pass.
			// Clearing the instance makes the next getInstance build a new engine.
			mActive = false;
			synchronized (mLock) {
				mLock.notifyAll();
			}
			Tts.JniStop();
			Tts.JniDestory();
			mInstance = null;
			res = true;
		}
		return res;
	}
	
	
	/**
	 * 一直观察语音流中的内容，一发现内容就播放
	 */
	private Runnable mTask = new Runnable() {
		public void run() {
				
			while (mActive) {
				String words;
				TTSFinishListener listener;
				// The worker waits only while active with no text pending; otherwise it speaks at
				// once, or ends when terminated.
				synchronized (mLock) {
					if(mSpeekWords==null && mActive){
						try {
							mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The text and its listener are taken together, so text handed in while
					// speaking stays pending for the next pass.
					words = mSpeekWords;
					listener = mListener;
					mSpeekWords = null;
					mListener = null;
				}
				if(words==null){
					continue;
				}
				Tts.JniSpeak(words);
	
				// The listener runs after JniSpeak returns, and only once, because it was cleared
				// when taken.
				if(listener!=null){
					listener.onTtsFinish();
				}
			}
		}
	};
}
