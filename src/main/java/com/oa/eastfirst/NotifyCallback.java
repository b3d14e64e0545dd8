/*
 * Wraps a MessageService so RequestManager can pass a raw message back: onResult parses it through
 * the service and, only for a parsed message, shows it and marks the first notification as done.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.domain.TuisongInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

/**
 * Hands a message fetched by RequestManager to its MessageService: parsed, it is shown as a
 * notification. Once one has been shown, the service stops the quick first fetch
 * ("is_first_notify").
 */
public class NotifyCallback {
    final MessageService service;

    public NotifyCallback(MessageService service) {
        this.service = service;
    }

    public void onResult(String message) {
        TuisongInfo info = service.parseMessage(message);
        // A message the service cannot parse yields null: nothing is shown and is_first_notify is
        // left as it was.
        if (info != null) {
            service.showNotification(info);
            PrefUtil.putBoolean2(AppContextHolder.getContext(), "is_first_notify", false);
        }
    }
}
