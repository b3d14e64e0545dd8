// Stand-in for the QR scanner screen of the qr_codescan library (camera preview plus QR decoder), which
// needs a camera device: a screen where the user types what the code says. "Done" returns RESULT_OK
// with the text as extra "result" and a picture of it as the Parcelable Bitmap extra "bitmap", the
// extras MainActivity reads; empty text or Back returns RESULT_CANCELED.
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("What the QR code says");
        layout.addView(input);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(input.getText().toString().trim());
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    private void finishWith(String text) {
        if (text.length() == 0) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            data.putExtras(bundle);
            data.putExtra("bitmap", picture(text));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The "captured frame": the text in black on white. */
    private static Bitmap picture(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        int width = Math.max(1, (int) paint.measureText(text) + 16);
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, 8, 28, paint);
        return bitmap;
    }
}
