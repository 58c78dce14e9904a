// Stand-in for the ZXing camera scanner activity: no camera; the code is typed into a text field, and the button
// returns RESULT_OK with the extra "result" set to it.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	private EditText mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mCode = new EditText(this);
		mCode.setHint("请输入条码");
		layout.addView(mCode);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", mCode.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
