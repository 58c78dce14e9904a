/*
 * Holds a string and notifies registered observers when it changes.
 */
package com.dorlevex.service;

import java.util.Observable;

public class NearByServiceWatched extends Observable {
	private String content = "";

	/**
	 * 更新数据，内容变化时通知观察者
	 * */
	public void setData(String data) {
		if (!content.equals(data)) {
			this.content = data;
			setChanged();
		}
		// Observable.notifyObservers does nothing unless setChanged ran, so setting the same data
		// twice notifies only once.
		notifyObservers();//通知观察者
	}

	public String getData() {
		return content;
	}

}
