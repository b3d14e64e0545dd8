// Stand-in for the Tencent Open SDK (not served by any registry): the SDK's screen that hands a QQ /
// QZone request to the QQ app and brings its answer back to the calling activity. With no QQ app or
// account behind it, it shows what is about to be shared with Send and Cancel: Send returns RESULT_OK
// with the shared values, Cancel or Back returns RESULT_CANCELED (Tencent.onActivityResultData turns
// these into onComplete / onCancel).
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AssistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView what = new TextView(this);
        what.setText(params.getString("title", "") + "\n" + params.getString("summary", "") + "\n"
                + params.getString("targetUrl", ""));
        layout.addView(what);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK relays the QQ app's answer, but this hands back the request Intent
                // itself, so every share extra it carried, not only the three shown, becomes the
                // result data.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        layout.addView(send);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
