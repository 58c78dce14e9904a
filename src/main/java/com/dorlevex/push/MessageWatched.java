/*
 * Holds the latest received message and notifies registered observers only when setData gets a
 * non-null value that differs from it.
 */
package com.dorlevex.push;

import java.util.Observable;

/**
 * 观察者，观察消息获取
 */
public class MessageWatched extends Observable {
	// 存储信息
	private String content = "";

	// 设置程序数据，自动通知观察者
	public void setData(String data) {
		if (data != null && !content.equals(data)) {
			this.content = data;
			setChanged();
		}
		notifyObservers();
	}

	// 获取接受到的信息
	public String getData() {
		return content;
	}
}
