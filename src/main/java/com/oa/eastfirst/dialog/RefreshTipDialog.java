/*
 * A full-screen tip overlay. It shifts one image a fourteenth of the screen width from the left,
 * closes on any tap of the root view, and on first show paints a circular see-through hole over a
 * dimmed focus view.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;

public class RefreshTipDialog extends Dialog implements DialogInterface.OnShowListener {


    private ImageView imageView;
    private ImageView focusView;
    private Bitmap maskBitmap;

    public RefreshTipDialog(Context context) {

        // The title feature must be requested before setContentView, or the platform throws.
        super(context, R.style.RefreshTipDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_show_refresh_tip);

        Window dialogWindow = getWindow();
        // Removing decor padding lets the MATCH_PARENT layout cover the whole screen; for example,
        // a 1080-wide screen places the image at about 77.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);


        imageView = (ImageView) findViewById(R.id.imageView2);
        com.nineoldandroids.view.ViewHelper.setX(imageView, BaseApplication.screenWidth * 1 / 14);


        focusView = (ImageView) findViewById(R.id.iv_focus);


        findViewById(R.id.rootview).setOnClickListener(new RefreshDismissListener(this));
        setOnShowListener(this);
    }


    /**
     * Builds the mask only on the first show; later shows reuse the cached bitmap.
     */
    @Override
    public void onShow(DialogInterface dialog) {

        if (maskBitmap == null) {
            createCircleMask();
        }
    }


    // Transparent inside the centred circle, half-transparent black outside it.
    private void createCircleMask() {


        // Uses the focus view's laid-out size, so the mask matches its current width and height.
        int width = focusView.getWidth();
        int height = focusView.getHeight();

        maskBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        int cx = width / 2;
        int cy = height / 2;

        // The radius is half the height, so the circle spans the full height; for 200×100, the
        // centre is (100,50) and the radius 50.
        int cr = height / 2;

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                // Strictly inside is transparent: (100,50) gives 0 < 2500 and is clear, while
                // (160,50) gives 3600 and is dimmed with 0x80000000.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) < cr * cr) {
                    maskBitmap.setPixel(x, y, 0);
                } else {
                    maskBitmap.setPixel(x, y, 0x80000000);
                }
            }
        }
        focusView.setImageBitmap(maskBitmap);

    }
}
