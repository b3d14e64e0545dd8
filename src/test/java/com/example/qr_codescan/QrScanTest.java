/*
 * Drives the QR scan flow end to end under Robolectric. A click on button1 in MainActivity queues
 * a request-1 start, and a CaptureActivity is built from that intent, filled in and submitted. Its
 * recorded result is then handed back to MainActivity, which must show the text and a generated
 * bitmap.
 */
package com.example.qr_codescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan button opens the scanner, and what it read comes back into the screen. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void scanResultIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button1).performClick();
        // Robolectric records started activities instead of launching them; this pops the one the
        // click queued, with its intent and request code.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The form is reached by position: it is the first child of the content frame, with the
        // text field at index 0 and the submit view at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("http://share.example/app");
        form.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The result is delivered by hand under the original intent, so MainActivity matches it to
        // request 1.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("http://share.example/app", ((TextView) main.findViewById(R.id.result)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.qrcode_bitmap)).getDrawable()).getBitmap());
    }
}
