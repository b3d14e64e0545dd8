/*
 * Popup offering four font sizes, marking the chosen one with a selected icon and the others with
 * an unselected icon. The constructor reads the saved size, repairing an out of range value to 1,
 * then loads the icons, sets the outside background color, wires the row, OK and cancel listeners
 * and highlights the saved size. Row taps only change selectedIndex; FontSizeOkListener saves it
 * and FontSizeCancelListener closes without saving.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.base.BasePopupWindow;
import com.oa.eastfirst.settings.FontSizeManager;

public class FontSizePopupWindow extends BasePopupWindow {

    /**
     * Sets the length of both view arrays and the valid saved range 0 to 3.
     */
    private final int fontSizeCount = 4;
    private LinearLayout[] fontLayouts;
    private ImageView[] fontIcons;
    private TextView okButton;
    private TextView cancelButton;

    private int savedFontSize;
    /**
     * Package visible so FontSizeOkListener can read the highlighted choice.
     */
    int selectedIndex;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    public FontSizePopupWindow(Context context, View parentView, int width,int height) {
        // loadFontSize and initResources run after super, which must already have built the
        // content view, because bindListeners uses its buttons and row arrays.
        super(context, parentView, width, height);
        loadFontSize();
        initResources();
    }

    @Override
    protected View onCreateContentView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_font_size, null);
        fontLayouts = new LinearLayout[fontSizeCount];
        fontIcons = new ImageView[fontSizeCount];

        fontLayouts[0] = (LinearLayout) view.findViewById(R.id.ll_font_size_1);
        fontIcons[0] = (ImageView) view.findViewById(R.id.iv_font_size_1);
        fontLayouts[1] = (LinearLayout) view.findViewById(R.id.ll_font_size_2);
        fontIcons[1] = (ImageView) view.findViewById(R.id.iv_font_size_2);
        fontLayouts[2] = (LinearLayout) view.findViewById(R.id.ll_font_size_3);
        fontIcons[2] = (ImageView) view.findViewById(R.id.iv_font_size_3);
        fontLayouts[3] = (LinearLayout) view.findViewById(R.id.ll_font_size_4);
        fontIcons[3] = (ImageView) view.findViewById(R.id.iv_font_size_4);

        okButton = (TextView) view.findViewById(R.id.tv_ok);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);

        return view;
    }

    public void loadMore() {
        delayedShowCenter(0);
    }

    private void loadFontSize() {
        FontSizeManager manager = new FontSizeManager(mContext);
        savedFontSize = manager.getFontSize();
        // For example a stored 5 or -1 becomes 1 and is written back, so later reads agree with
        // what the popup shows.
        if (savedFontSize < 0 || savedFontSize >= fontSizeCount) {
            savedFontSize = 1;
            manager = new FontSizeManager(mContext);
            manager.setFontSize(savedFontSize);
        }
    }

    private void initResources() {
        Resources res = mContext.getResources();
        unselectedIcon = res.getDrawable(R.drawable.font_selected_not);
        selectedIcon = res.getDrawable(R.drawable.font_selected_yes);

        setOutsideBackgroundColor(res
                .getColor(R.color.popupwindow_font_sze_outside_bg_color));

        bindListeners();
        updateSelection(savedFontSize);

    }

    private void bindListeners() {
        okButton.setOnClickListener(new FontSizeOkListener(this));
        cancelButton.setOnClickListener(new FontSizeCancelListener(this));

        for (int i = 0; i < fontSizeCount; i++) {
            fontLayouts[i].setOnClickListener(new FontSizeItemListener(this));
        }
    }

    /**
     * selectedIndex is set even when index is outside 0 to 3; then no icon shows as selected.
     */
    final void updateSelection(int index) {
        selectedIndex = index;
        for (int i = 0; i < fontSizeCount; i++) {
            if (i == index) {
                fontIcons[i].setImageDrawable(selectedIcon);
            } else {
                fontIcons[i].setImageDrawable(unselectedIcon);
            }
        }
    }

}
