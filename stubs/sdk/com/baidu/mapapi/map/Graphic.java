// Stand-in for the Baidu Map SDK's Graphic: a geometry with the symbol it is drawn with.
package com.baidu.mapapi.map;

public class Graphic {
	private Geometry mGeometry;
	private Symbol mSymbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		mGeometry = geometry;
		mSymbol = symbol;
	}
}
