/*
 * Parses a JSON array of title entries into TitleInfo objects filtered by the type argument. The
 * entry matching the stored local city is moved to position 1. Entries lacking a type, name or url
 * are skipped, and any JSON error makes the whole result null.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleListParser {

    /**
     * type 0 keeps every complete entry. type 1 keeps only entries with isup 1, and a missing isup
     * counts as 1. type 2 keeps only entries whose isup is not 1. Any other value gives an empty
     * list. Malformed JSON gives null; an empty array gives an empty list.
     */
    public static ArrayList<TitleInfo> parseTitles(String json, int type) {
        ArrayList<TitleInfo> titleList = null;
        try {
            titleList = new ArrayList<TitleInfo>();
            JSONArray arr = new JSONArray(json);
            TitleInfo topTitleInfo = null;
            titleList.clear();
            // Normalized once here, so each entry's name can be compared with normalize applied on
            // both sides.
            String localCityStr = PrefsUtil.getString(AppContextHolder.getContext(), AppConstants.localCityKey);
            if (!TextUtils.isEmpty(localCityStr)) {
                localCityStr = InputValidator.normalize(localCityStr);
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String type1 = "";
                if (obj.has("type")) {
                    type1 = obj.getString("type");
                }
                String name = "";
                if (obj.has("name")) {
                    name = obj.getString("name");
                }
                String url = "";
                if (obj.has("url")) {
                    url = obj.getString("url");
                }
                int isup = 1;
                if (obj.has("isup")) {
                    isup = obj.getInt("isup");
                }
                // Matches by containment in either direction after normalizing. The matched entry
                // gets isup 1 and skips both the type filter and the completeness check. A later
                // match replaces an earlier one.
                if (!TextUtils.isEmpty(localCityStr) && name != null
                        && (localCityStr.contains(InputValidator.normalize(name)) || InputValidator.normalize(name).contains(
                        localCityStr))) {
                    topTitleInfo = new TitleInfo(type1, name, url, 1);
                } else {
                    if (type == 0) {
                        if (!TextUtils.isEmpty(type1) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                            titleList.add(new TitleInfo(type1, name, url, isup));
                        }
                    } else if (type == 1 && isup == 1) {
                        if (!TextUtils.isEmpty(type1) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                            titleList.add(new TitleInfo(type1, name, url, isup));
                        }
                    } else if (type == 2 && isup != 1) {
                        if (!TextUtils.isEmpty(type1) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                            titleList.add(new TitleInfo(type1, name, url, isup));
                        }
                    }
                }
            }
            // The city entry is inserted behind the first kept entry. If no other entry was kept,
            // it is dropped rather than returned alone. Example: kept [A, B] and city C give [A,
            // C, B].
            if (topTitleInfo != null && titleList != null && titleList.size() > 0) {
                titleList.add(1, topTitleInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            titleList = null;
        }
        return titleList;
    }
}
