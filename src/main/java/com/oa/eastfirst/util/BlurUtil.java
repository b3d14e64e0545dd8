/*
 * blurScreen scales the source down, ensures a mutable ARGB_8888 bitmap, and runs boxBlur four
 * times between two int arrays before writing the pixels back. boxBlur walks a row or a column
 * through index, and uses clamp to repeat edge pixels instead of reading outside the line.
 */
package com.oa.eastfirst.util;

import android.graphics.Bitmap;

/**
 * Blurs a wallpaper for the frosted background behind the home page: the picture is scaled down
 * to an eighth and box-blurred twice (horizontal and vertical passes). The small result is meant
 * to be stretched by its drawable.
 */
public class BlurUtil {

    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    public static Bitmap blurScreen(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Math.max keeps at least 1 px per side: a 7x5 source gives 1x1 rather than 0x0, which
        // createScaledBitmap would reject.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // getPixels/setPixels and the channel math expect a mutable ARGB_8888 bitmap. Scaling can
        // hand back the source itself, and copying then keeps the caller's bitmap untouched.
        if (small == source || !small.isMutable() || small.getConfig() != Bitmap.Config.ARGB_8888) {
            small = small.copy(Bitmap.Config.ARGB_8888, true);
        }
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass blurs pixels into temp along rows, then temp back into pixels along columns,
        // so after the loop the result is in pixels again.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, RADIUS, true);
            boxBlur(temp, pixels, w, h, RADIUS, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /** One box blur pass along rows (horizontal) or columns, with a running sum per channel. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // The window starts centred on index 0, with positions before the start clamped to the
            // first pixel: for r = 3 it sums pixel 0 four times plus pixels 1 to 3.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                // Each channel is averaged by truncating division over 2r + 1 = 7 pixels. Alpha is
                // extracted with >>> so its top byte is not sign-extended.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16)
                        | ((g / div) << 8) | (b / div);
                // Slides the window one step: the pixel at i - r leaves and the one at i + r + 1
                // enters, both clamped, so each output costs the same work whatever r is.
                int pOut = in[index(line, clamp(i - r, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // A row is a contiguous run of w values, while a column steps by w; in a vertical pass,
        // line is the x coordinate and i is y.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
