/*
 * Fetches the city list from the server root's getcity endpoint and hands the raw response text to
 * the listener stored by setCallback. That listener is read inside the response handler, so
 * setCallback must run before the response arrives. Each response builds a fresh publisher that
 * publishes the payload's string form once.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.miraria.mobiletool.Setting;

public class CityRequester {

    EventBus.NoOpEventListener callback;

    public void setCallback(EventBus.NoOpEventListener callback) {
        this.callback = callback;
    }

    public void requestCities(Context context, boolean force) {
        HttpTask request = new HttpTask(context, "");
        StringBuilder sb = new StringBuilder();
        sb.append(Setting.WebRoot);
        sb.append("tools/getcity.aspx");
        request.setUrl(sb.toString());
        request.execute(new EventBus().new NoOpEventListener() {
            @Override
            public void onEvent(EventBus.BusEvent busEvent) {
                String data = busEvent.getPayload().toString();
                EventBus.EventPublisher eventPublisher =
                        (new EventBus()).new EventPublisher();
                eventPublisher.addListener(CityRequester.this.callback);
                eventPublisher.publish(data);
            }
        });
    }
}
