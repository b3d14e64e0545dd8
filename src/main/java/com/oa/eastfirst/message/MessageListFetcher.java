/*
 * Posts a request for the message list and turns each entry of the reply's msg_list array into an
 * unread SystemMessage with category 0 and an empty read date. The entries go to
 * MessageManager.updateMessages, which keeps only new ids and saves the whole list. The current
 * time is then stored as the last refresh time, which scheduleFetch measures its delay from. The
 * listener receives notifyStart, or notifyError with error_code when status is false.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ManagerProvider;
import com.oa.eastfirst.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFetcher {
    /**
     * No form values are sent; the key travels in the query string.
     */
    public void fetchMessageList(Context context, ReviewListener listener) {
        List<NameValuePair> values = new ArrayList();
        String url = AppConstants.messageListUrl
                + "&key="
                + ManagerProvider.getInstance().getKey();
        new BasePostRequest(context, url, values)
                .execute(new MessageListResponseHandler(context, listener));
    }

    class MessageListResponseHandler extends BaseResponseHandler {

        public MessageListResponseHandler(Context context, ReviewListener listener) {
            super(context, listener);
        }

        @Override
        public void parse(JSONObject obj) throws JSONException {
            boolean status = obj.getBoolean("status");
            if (status) {
                List<MessageInfo> msgList = new ArrayList<MessageInfo>();
                JSONArray msgArray = obj.getJSONArray("msg_list");
                // An entry missing any of the five keys makes getString throw JSONException before
                // updateMessages runs, so no message from that reply is kept.
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject msg = msgArray.getJSONObject(i);
                    String id = msg.getString("id");
                    String url = msg.getString("url");
                    String title = msg.getString("title");
                    // The server's content field becomes the summary and show_time becomes the
                    // creation date, which MessageAdapter cuts to ten characters.
                    String summary = msg.getString("content");
                    String createDate = msg.getString("show_time");

                    msgList.add(new SystemMessage(id, 0, title, summary, false, createDate, "", url));
                }
                MessageManager.getInstance(context).updateMessages(msgList);
                long lastUpdateTime = System.currentTimeMillis();
                PrefUtil.putLong2(context, AppConstants.messageRefreshTimeKey, lastUpdateTime);
                this.notifyStart();
            } else {
                int errorCode = obj.getInt("error_code");
                this.notifyError(errorCode);
            }
        }
    }
}
