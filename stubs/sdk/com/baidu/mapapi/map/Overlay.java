// Stand-in for the Baidu Map SDK's Overlay: base class of what a MapView keeps in getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
