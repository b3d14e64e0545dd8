/*
 * HashMap that also records keys in first-insertion order in a side list, so entries can be read
 * by position through getKeyAt and getValueAt.
 */
package com.miraria.mobiletool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderedHashMap extends HashMap<Object, Object> {
    private List<Object> keys = new ArrayList<Object>();

    public Object put(Object key, Object value) {
        // Replacing a value keeps the key's original position.
        if (!this.containsKey(key)) {
            keys.add(key);
        }
        return super.put(key, value);
    }

    public Object getValueAt(int pointer) {
        return super.get(this.getKeyAt(pointer));
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public Object getKeyAt(int pointer) {
        // An index past the end returns null, while a negative index throws from the list.
        if (pointer < keys.size()) {
            return keys.get(pointer);
        } else {
            return null;
        }
    }

    public Object remove(Object key) {
        // An absent key gives index -1, which removeKeyAt ignores.
        this.removeKeyAt(this.indexOfKey(key));
        return super.remove(key);
    }

    private void removeKeyAt(int pointer) {
        if ((pointer < keys.size()) && (pointer >= 0)) {
            keys.remove(pointer);
        }
    }

    @Override
    public void clear() {
        keys = new ArrayList<Object>();
        super.clear();
    }
}
