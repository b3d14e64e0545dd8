/*
 * Posts a request to the message configuration URL and, when the reply carries a bonus limit
 * different from the stored one, checks whether the logged-in user's bonus reaches it. If it does,
 * the new limit is saved and a bonus message is added through MessageManager, so the same limit
 * does not add the message again. Results reach the ReviewListener through notifyStart, or through
 * notifyError when status is false.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account2.BasePostRequest;
import com.oa.eastfirst.account2.BaseResponseHandler;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ManagerProvider;
import com.oa.eastfirst.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusMessageLoader {
    /**
     * No form values are sent; the only parameter is the key appended to the URL. The reply is
     * handed to a BonusResponseHandler built with the same context and listener.
     */
    public void fetchBonusMessage(Context context, ReviewListener listener) {
        List<NameValuePair> values = new ArrayList();
        String url = AppConstants.messageConfigUrl
                + "&key="
                + ManagerProvider.getInstance().getKey();
        new BasePostRequest(context, url, values)
                .execute(new BonusResponseHandler(context, listener));
    }

    class BonusResponseHandler extends BaseResponseHandler {

        Context context4;

        public BonusResponseHandler(Context context, ReviewListener listener) {
            super(context, listener);
            context4 = context;
        }

        @Override
        public void parse(JSONObject obj) throws JSONException {
            // A false status skips all bonus work and passes error_code to the listener.
            boolean status = obj.getBoolean("status");
            if (status) {
                JSONObject config = obj.getJSONObject("config");
                int priceMsgLimit = config.getInt("price_msg_limit");
                int prevPriceMsgLimit = PrefUtil.getInt(context,
                        AppConstants.bonusLimitKey, 0);
                String time = config.getString("time");
                //如果限制与之前的不一样则试图进行添加
                if (prevPriceMsgLimit != priceMsgLimit) {
                    try {
                        // 开始时间
                        long beginTime = System.currentTimeMillis();
                        String dateTime = MessageInfo.formatDate(beginTime);
                        // if the bonus reaches the bonus-message limit
                        int bonus = AccountManager.getInstance(context).getLoginInfo(context).getBonus();
                        // Divides the stored bonus by 100 before comparing. For example, a bonus
                        // of 250 becomes 2.5, which reaches a limit of 2 but not a limit of 3.
                        double formatBonus = bonus / 100.0F;
                        if (formatBonus >= (double) priceMsgLimit) {
                            // The limit is saved only when a message is added, so a user still
                            // below the limit is checked again on the next reply carrying the same
                            // limit.
                            PrefUtil.putInt2(context, AppConstants.bonusLimitKey, priceMsgLimit);
                            // The id joins bonus_ with the config time, so addIfAbsent drops a
                            // second message with the same time. BonusMessageInfo is loaded by
                            // reflection, which is where the three caught exceptions come from.
                            MessageInfo money = MessageFactory.create("bonus_" + time, 1, "BonusMessageInfo", context4
                                            .getString(R.string.goal_exchange_tip), context4.getString(R.string.goal_enough_to_exchange),
                                    false, dateTime, "", "");
                            MessageManager.getInstance(context).addMessage(money);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whenever status is true, whether or not a message was added.
                this.notifyStart();
            } else {
                int errorCode = obj.getInt("error_code");
                this.notifyError(errorCode);
            }
        }

    }
}
