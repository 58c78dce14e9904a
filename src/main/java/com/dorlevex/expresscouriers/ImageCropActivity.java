/*
 * Loads the picture from the path extra at reduced size, cuts out its centre square, scales it to
 * HEAD_SIZE pixels square and shows it. The OK button saves that bitmap and returns its path. A
 * failure to load closes the screen without a result.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorlevex.utils.PictureUtil;

/**
 * Crops the picture given in extra "path" to a centred square head photo; on confirm saves it as
 * PPSK/head.jpg and returns its path in extra "path".
 */
public class ImageCropActivity extends Activity {

	/**
	 * Side length in pixels of the saved head photo. It is also the smallest shorter side that
	 * subsampling will allow.
	 */
	private static final int HEAD_SIZE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		// With no path or an unreadable file there is nothing to show, so the screen closes with
		// no result set.
		final Bitmap head = cropHead(getIntent().getStringExtra("path"));
		if (head == null) {
			finish();
			return;
		}
		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageBitmap(head);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = PictureUtil.saveBitmapToLocal(head, "head");
				// An empty path from the save means it failed. Finishing without setResult leaves
				// the caller's result as cancelled.
				if (path.equals("")) {
					finish();
					return;
				}
				Intent data = new Intent();
				data.putExtra("path", path);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private Bitmap cropHead(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.min(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the sample size while the shorter side would still be at least HEAD_SIZE.
		// Example: a 1000x800 file gives side 800; 400>=200 gives 2, 200>=200 gives 4, and 100<200
		// stops. Decoding at 4 yields about 250x200. An unreadable file reports -1 bounds, so the
		// loop stops at once and the next decode returns null.
		while (side / (opts.inSampleSize * 2) >= HEAD_SIZE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		// Measured again on the decoded bitmap because sampling changed its size. The offsets
		// centre the square, e.g. (250-200)/2 = 25 across and 0 down.
		side = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
	}
}
