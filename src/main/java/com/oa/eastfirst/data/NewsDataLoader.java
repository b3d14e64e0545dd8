/*
 * Supplies BaseProtocol with this channel's query string and type, and turns each response into a
 * TopNewsInfo list. Besides returning the list, parseJson updates the inherited paging state. It
 * takes endkey and newkey when the answer carries non-empty ones, and it adds the count of items
 * received to upIdx after a "next" request and to downIdx otherwise. Both failure paths call
 * resumePage before returning null.
 */
package com.oa.eastfirst.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oa.eastfirst.base.BaseProtocol;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsPageController;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of one channel type, page by page: "next" asks for the page after the last one,
 * anything else for the news newer than the first one (BaseProtocol builds the requests). The
 * answer is a JSON object whose "data" array holds the news items under the TopNewsInfo keys;
 * its "endkey" and "newkey" are sent back with the following requests. Returns null when the
 * request or the parse fails.
 */
public class NewsDataLoader extends BaseProtocol<List<TopNewsInfo>> {
    private final String ime;

    public NewsDataLoader(NewsPageController pager, String type, String ime) {
        super(pager);
        // A null type becomes "", so getParams never writes "type=null".
        this.type = type == null ? "" : type;
        this.ime = ime;
    }

    @Override
    public String getParams() {
        return "type=" + type + "&ime=" + ime;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public List<TopNewsInfo> parseJson(String dataFromNet) {
        if (TextUtils.isEmpty(dataFromNet)) {
            resumePage();
            return null;
        }
        try {
            JsonObject json = new JsonParser().parse(dataFromNet).getAsJsonObject();
            List<TopNewsInfo> list = new ArrayList<TopNewsInfo>();
            JsonArray data = json.has("data") ? json.getAsJsonArray("data") : new JsonArray();
            Gson gson = new Gson();
            for (int i = 0; i < data.size(); i++) {
                // An item whose JSON does not fit TopNewsInfo throws here and fails the whole
                // page, not just that item.
                list.add(gson.fromJson(data.get(i), TopNewsInfo.class));
            }
            // A missing or empty key keeps the previous value, so a page without one still pages
            // on from the last known position.
            if (json.has("endkey") && !TextUtils.isEmpty(json.get("endkey").getAsString())) {
                endkey = json.get("endkey").getAsString();
            }
            if (json.has("newkey") && !TextUtils.isEmpty(json.get("newkey").getAsString())) {
                newkey = json.get("newkey").getAsString();
            }
            if ("next".equals(nextorrefresh)) {
                // E.g. ten items after a "next" request raise upIdx by 10.
                upIdx += list.size();
            } else {
                downIdx += list.size();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            resumePage();
            return null;
        }
    }
}
