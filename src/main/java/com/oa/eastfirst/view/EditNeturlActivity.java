/*
 * Screen for editing a title and URL pair. onCreate fills the two fields from the launching
 * intent's "title" and "url" extras. doBack packs the current text back under the same keys as the
 * activity result, then finishes. The back key calls doBack directly, and the confirm button gets
 * a BackClickListener bound to this activity.
 */
package com.oa.eastfirst.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.AppContextHolder;

public class EditNeturlActivity extends BaseXINActivity {
    private EditText titleEdit;
    private EditText urlEdit;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_neturl_layout);
        AppContextHolder.attach(this);
        Intent intent = getIntent();
        titleEdit = (EditText) findViewById(R.id.title_edittext);
        confirmButton = (TextView) findViewById(R.id.confirm);

        urlEdit = (EditText) findViewById(R.id.url_edittext);
        if (intent != null) {
            Bundle bundle2 = intent.getExtras();
            if (bundle2 != null) {
                if (titleEdit != null) {

                    titleEdit.setText(bundle2.getString("title"));
                }
                if (urlEdit != null) {
                    urlEdit.setText(bundle2.getString("url"));
                }
            }
        }
        if(confirmButton!=null) {
            confirmButton.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    public void doBack(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", titleEdit.getText().toString());
        bundle.putString("url", urlEdit.getText().toString());
        intent.putExtras(bundle);
        // -1 equals Activity.RESULT_OK, which is reported even when the screen is left with the
        // back key.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack(null);
    }
}
