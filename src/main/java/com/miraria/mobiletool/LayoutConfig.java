/*
 * Plain holder of display state for one item: a label, an index starting at -1, a text size of 14,
 * and visibility and selection flags.
 */
package com.miraria.mobiletool;

public class LayoutConfig {
    public String label = "";
    public int index = -1;
    public int textSize = 14;
    public boolean hidden = false;
    public boolean checked = false;
    public boolean enabled = true;
    public boolean selected = false;

    public LayoutConfig() {
    }
}
