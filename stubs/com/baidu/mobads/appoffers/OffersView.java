// Stand-in for the Baidu Mobads app-offers SDK (not served by any registry): the offers wall view. With no
// ad network behind it, it is an empty view that shows nothing.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.view.View;

public class OffersView extends View {
    public OffersView(Context context, boolean showTitle, String offersId) {
        super(context);
    }
}
