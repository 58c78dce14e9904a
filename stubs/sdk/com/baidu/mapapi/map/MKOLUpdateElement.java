// Stand-in for the Baidu Map SDK's MKOLUpdateElement: the download state of one city's offline map.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int ratio;
	public int size;
	public int status;
	public boolean update;
}
