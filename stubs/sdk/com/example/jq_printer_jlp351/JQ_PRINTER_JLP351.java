// Stand-in for the JQ JLP351 Bluetooth label printer SDK: there is no printer; it keeps the current label's texts and
// barcodes, and label_print logs each under the tag "JQ_PRINTER".
package com.example.jq_printer_jlp351;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class JQ_PRINTER_JLP351 {
	private List<String> mLabel = new ArrayList<String>();

	public void scan(Activity activity) {
	}

	public void open() {
	}

	public void close() {
	}

	public void label_create(int x, int y, int width, int height) {
		mLabel.clear();
	}

	public void label_rect(int x0, int y0, int x1, int y1, int lineWidth) {
	}

	public void label_line(int x0, int y0, int x1, int y1, int lineWidth) {
	}

	public void label_text(int x, int y, String text, int size, boolean bold, boolean underline,
			boolean reverse, boolean deleteLine, int rotate, int xScale, int yScale) {
		mLabel.add("text " + x + "," + y + " " + text);
	}

	public void label_barcode_1d(int x, int y, String data, int height, int barWidth, int rotate) {
		mLabel.add("barcode " + x + "," + y + " " + data);
	}

	public void label_graphic(int x, int y, int drawableId, Context context) {
	}

	public void label_print() {
		for (String call : mLabel) {
			Log.i("JQ_PRINTER", call);
		}
	}

	public void label_feed() {
	}
}
