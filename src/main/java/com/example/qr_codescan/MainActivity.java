/*
 * Shows a screen whose button opens CaptureActivity for a result and then displays what comes
 * back. The click starts the capture screen with request code 1. onActivityResult handles only
 * that code. When the outcome is RESULT_OK, it puts the returned "result" string into the text
 * view and the returned "bitmap" parcelable into the image view.
 */
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;

public class MainActivity extends Activity {

	private TextView resultText;
	private ImageView qrCodeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_main);

		resultText = (TextView) this.findViewById(R.id.result);
		qrCodeImage = (ImageView) this.findViewById(R.id.qrcode_bitmap);

		Button startScan = (Button) this.findViewById(R.id.button1);
		startScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(MainActivity.this,
						CaptureActivity.class);
				// Request code 1 must match the case in onActivityResult, or the reply is not
				// handled.
				startActivityForResult(openCameraIntent, 1);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 扫描结果回调
			case 1: {
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					resultText.setText(bundle.getString("result"));
					Bitmap bitmap = data.getParcelableExtra("bitmap");
					qrCodeImage.setImageBitmap(bitmap);
				}
				break;
			}
		}
	}
}
