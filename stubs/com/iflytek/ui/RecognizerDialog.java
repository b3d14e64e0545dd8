// Stand-in for the iFlytek speech SDK (not served by any registry): a speech recognizer with no speech
// engine. show() opens an AlertDialog with an EditText where the user types what they would say; OK hands
// the text back through listener.onResults(one RecognizerResult, true) and then onEnd(null); empty text,
// Cancel or Back end the session with onEnd(null) and no result.
package com.iflytek.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog {
    private final Context context;
    private final String initParams;
    private RecognizerDialogListener listener;
    private String engine;
    private String engineParams;
    private String grammar;
    private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

    public RecognizerDialog(Context context, String initParams) {
        this.context = context;
        this.initParams = initParams;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setEngine(String engine, String params, String grammar) {
        this.engine = engine;
        this.engineParams = params;
        this.grammar = grammar;
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
        this.sampleRate = rate;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("Type what you would say");
        final RecognizerDialogListener l = listener;
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Voice input")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        if (l != null) {
                            String text = input.getText().toString().trim();
                            if (text.length() > 0) {
                                ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>(1);
                                results.add(new RecognizerResult(text));
                                l.onResults(results, true);
                            }
                            l.onEnd(null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0] && l != null) {
                    answered[0] = true;
                    l.onEnd(null);
                }
            }
        });
        dialog.show();
    }
}
