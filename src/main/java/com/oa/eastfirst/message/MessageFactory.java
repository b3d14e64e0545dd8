/*
 * Creates MessageInfo instances by reflection from a simple class name in this package, then fills
 * every field from the arguments. The type string is both the class to load and the stored type,
 * so it must name a MessageInfo subclass with a no-argument constructor.
 */
package com.oa.eastfirst.message;

public class MessageFactory {

    /**
     * For example, BonusMessageInfo loads com.oa.eastfirst.message.BonusMessageInfo. An unknown
     * name throws ClassNotFoundException, and a class that is not a MessageInfo fails the cast.
     */
    public static MessageInfo createByClassName(String subclass) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return (MessageInfo) Class.forName("com.oa.eastfirst.message." + subclass).newInstance();
    }

    public static MessageInfo create(String id, int category, String type, String title, String summary,
                                     boolean isRead, String createDate, String readDate, String url) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        MessageInfo msg = createByClassName(type);
        msg.setId(id);
        msg.setCategory(category);
        msg.setType(type);
        msg.setTitle(title);
        msg.setSummary(summary);
        msg.setRead(isRead);
        msg.setCreateDate(createDate);
        msg.setReadDate(readDate);
        msg.setUrl(url);
        msg.setVisibilityChecker((VisibilityChecker) null);
        return msg;
    }
}
