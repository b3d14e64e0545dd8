/*
 * Stores search history under the "search_history" shared preferences as one string, each entry
 * followed by the separator, and shows it with fetched hot keywords in a ListView. loadHistory
 * rebuilds historyItems newest first, trims storage to the last 50 entries and prepends
 * hotKeywords. saveSearch, removeHistoryItem and clearHistory change the stored string and then
 * reload. requestHotKeywords fetches XML asynchronously, and HotKeywordCallback hands it to
 * parseHotKeywords, which fills hotKeywords once. Long presses on history rows and taps on the
 * clear row open a confirmation dialog whose confirm button runs ClearHistoryClickListener.
 */
package com.oa.eastfirst.view.search;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.XmlDom;
import com.guangsu.browser.R;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.HttpRequests;
import com.oa.eastfirst.view.WebViewPanel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryController implements AdapterView.OnItemLongClickListener {
    HistoryAdapter adapter;
    ListView listView;

    Context context;
    WebViewPanel webClient;

    /**
     * Its size is the number of leading adapter rows treated as hot keywords, which
     * onItemLongClick relies on to tell them from history rows.
     */
    ArrayList<SearchItem> hotKeywords = new ArrayList();
    private ArrayList<SearchItem> historyItems = new ArrayList();
    /**
     * Sent as the pagesize parameter and also caps how many parsed keywords are kept.
     */
    private int maxHotKeywords = 8;

    AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(
            this);

    /**
     * Maximum number of stored entries kept by loadHistory; older ones are dropped from storage.
     */
    final int historySizeLimit = 50;
    public final String separator = "##22##";

    /**
     * The context is taken from webClient.activity, so webClient must be non-null.
     */
    public SearchHistoryController(ListView listView, WebViewPanel webClient) {
        this.webClient = webClient;
        this.context = webClient.activity;
        adapter = new HistoryAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(this);
        listView.setDividerHeight(1);
        this.listView = listView;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: a stored "a##22##b##22##" splits to ["a","b"], because split drops trailing empty
     * strings, and the items become b then a. An empty string splits to [""], which the isEmpty
     * check keeps from becoming an item.
     */
    public void loadHistory() {
        SharedPreferences spf = context.getSharedPreferences("search_history", 0);
        String history_str = spf.getString("history", "");
        String history[] = history_str.split(separator);

        // With 53 stored entries, indexes 3 to 52 are copied and those newest 50 are written back,
        // each followed by the separator.
        if (history.length > historySizeLimit) {
            String[] historyTemp = new String[historySizeLimit];
            System.arraycopy(history, history.length - historySizeLimit, historyTemp, 0, historySizeLimit);
            history = historyTemp;

            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < historyTemp.length; i++) {
                sb.append(historyTemp[i] + separator);
            }

            SharedPreferences.Editor edit = spf.edit();
            edit.putString("history", sb.toString());
            edit.commit();
        }

        historyItems.clear();
        if (!TextUtils.isEmpty(history_str) && history.length > 0) {
            for (int i = history.length - 1; i >= 0; i--) {
                SearchItem item = new SearchItem();
                item.text = history[i];
                historyItems.add(item);
            }
        }

        // setItems is called only when hot keywords exist. Once setItems has run, the adapter
        // holds historyItems itself, so the clear and refill above change its data in place.
        if (hotKeywords != null && hotKeywords.size() > 0) {
            // Index 0 puts hot keywords above history, in fetched order.
            historyItems.addAll(0, hotKeywords);
            adapter.setItems(historyItems);
        }

    }

    /**
     * Appends only when url is not already stored as a whole entry, so a repeated search keeps its
     * old position. The history is reloaded either way.
     */
    public void saveSearch(String url) {
        SharedPreferences spf = context.getSharedPreferences("search_history", 0);
        String history = spf.getString("history", "");
        StringBuilder tmp = new StringBuilder(history).append(url + separator);

        // Prefixing the separator lets the first entry match too. For "a##22##b##22##", saving "b"
        // tests "##22##a##22##b##22##" for "##22##b##22##", finds it and writes nothing. Saving
        // "ab" finds no match and is appended.
        if (!(separator + history).contains(separator + url + separator)) {
            SharedPreferences.Editor edit = spf.edit();
            edit.putString("history", tmp.toString());
            edit.commit();
        }

        loadHistory();
    }

    /**
     * Example: pageSize 8 yields WebRoot + "tools/GetSearchKeyList.aspx?pagesize=8&qid=" + appTag.
     * A negative pageSize omits pagesize, so qid becomes the first parameter, after "?".
     */
    public static String buildHotKeywordUrl(int pageSize) {
        ArrayList<String> params = new ArrayList<String>();

        if (pageSize >= 0)
            params.add("pagesize=" + pageSize);

        params.add("qid=" + AppConstants.appTag);

        StringBuffer buffer = new StringBuffer();
        buffer.append(Setting.WebRoot + "tools/GetSearchKeyList.aspx");
        for (int i = 0; i < params.size(); i++) {
            if (i == 0) {
                buffer.append("?" + params.get(i));
            } else {
                buffer.append("&" + params.get(i));
            }
        }
        return buffer.toString();
    }

    public void requestHotKeywords(Context context) {
        String url = buildHotKeywordUrl(maxHotKeywords);
        HttpRequests.ajaxRequest(context, url, null, XmlDom.class, true, new HotKeywordCallback(this));
    }

    /**
     * An already-filled list returns at once, so later responses add no duplicates. The
     * hotKeywords field, not keywordList, is prepended; HotKeywordCallback passes that same field.
     */
    public void parseHotKeywords(XmlDom xml, ArrayList<SearchItem> keywordList) {
        if (keywordList.size() > 0)
            return;

        List<XmlDom> columns = xml.tags("keyword");
        for (XmlDom column : columns) {
            SearchItem item = new SearchItem();
            item.text = column.text();
            item.tag = "hot";
            keywordList.add(item);
            if (keywordList.size() == maxHotKeywords)
                break;
        }

        historyItems.addAll(0, hotKeywords);
        // With no keywords and no history there is nothing to show, not even the clear row.
        if (historyItems.size() > 0)
            adapter.setItems(historyItems);
    }

    /**
     * edit.clear removes every key in the "search_history" file, not only "history", before the
     * toast and reload.
     */
    public void clearHistory() {
        SharedPreferences spf = context.getSharedPreferences("search_history", 0);
        SharedPreferences.Editor edit = spf.edit();
        edit.clear();
        edit.commit();

        Toast.makeText(context, context.getString(R.string.clean_success), Toast.LENGTH_SHORT).show();
        loadHistory();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only history rows react: positions below hotKeywords.size() are hot keywords and the
        // last position is the clear row. With 2 hot keywords and 3 entries, positions 2 to 4
        // qualify and 0, 1 and 5 do not. Returning true consumes the press either way.
        if (position >= hotKeywords.size() && position != adapter.getItems().size() - 1) {
            hideKeyboard();
            if (adapter.getItems() != null && adapter.getItems().size() > position) {
                SearchItem item = adapter.getItems().get((int) position);
                showDeleteDialog(parent.getContext(), item.text);
            }
        }
        return true;
    }

    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every stored entry equal to item is dropped, so "a##22##b##22##a##22##" minus "a" leaves
     * "b##22##". With a single stored entry, the file is cleared without comparing that entry to
     * item.
     */
    final void removeHistoryItem(String item) {
        SharedPreferences spf = context.getSharedPreferences("search_history", 0);
        String history = spf.getString("history", "");
        if (history.equals("")) {
            return;
        }
        String[] before = history.split(separator);

        if (!TextUtils.isEmpty(history) && before.length > 0) {
            SharedPreferences.Editor edit = spf.edit();
            if (before.length == 1) {
                edit.clear();
                edit.commit();
            } else {
                StringBuilder kept = new StringBuilder();
                for (String entry : before) {
                    if (!entry.equals(item)) {
                        kept.append(entry + separator);
                    }
                }
                String result = kept.toString();
                edit.putString("history", result);
                edit.commit();
            }

            loadHistory();
        }
    }

    /**
     * An empty delete_item switches the message to the clear-all prompt, otherwise the layout's
     * own text stays. Cancel goes to CancelDialogClickListener, and confirm goes to
     * ClearHistoryClickListener with the same delete_item.
     */
    public void showDeleteDialog(Context context, String delete_item) {
        final Dialog dialog = new Dialog(context,
                R.style.dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = View.inflate(context,
                R.layout.dialog_delete_history_item_layout, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView sure = (TextView) inflate.findViewById(R.id.sure);

        TextView contentText = (TextView) inflate.findViewById(R.id.content_text);
        if (TextUtils.isEmpty(delete_item)) {
            contentText.setText(R.string.sure_clear_history_search);
        }
        cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));

        dialog.setContentView(inflate);
        sure.setOnClickListener(new ClearHistoryClickListener(this, delete_item, dialog));

        if (!dialog.isShowing())
            dialog.show();
    }
}
