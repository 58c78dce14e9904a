// Stand-in for the Baidu Map SDK's PopupClickListener: a click on a part of the shown popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
