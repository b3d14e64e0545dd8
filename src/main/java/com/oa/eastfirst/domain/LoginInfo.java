/*
 * Holds one login's profile, password and gold figures, serialized together with the account. The
 * long constructor sets the identity and profile fields. binding, bonus, yesterdaybonus and
 * thirdLoginName start at false, 0 and null and are filled by setters. When no name was stored,
 * getThirdLoginName derives the server login name from platform and id.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/** One login of the user's account (phone account or a third-party platform) with its profile and gold bonus. */
public class LoginInfo implements Serializable {

    /**
     * Kept at 1 so saved accounts keep reading back across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String msg;
    /** Login name: the phone number for platform 1, otherwise "<user id>@<platform name>". */
    private String account;
    private String nickname;
    private String password;
    private boolean remPwd;
    private int sex;
    private String email;
    private String figureurl;
    /** The user id on a third-party platform. */
    private String id;
    private String accid;
    /** Account type: 1 phone account, 3 QQ, 4 Wechat, 5 Weibo. */
    private int platform;
    private String binddate;
    /** 13th constructor value; every caller passes "" and nothing reads it back. */
    private String extra;
    /**
     * Has a setter only; nothing in this class reads it.
     */
    private boolean binding;
    /** Gold in hundredths, shown divided by 100. */
    private int bonus;
    private int yesterdaybonus;
    /** "<user id>@<platform name>" as LoginActivity builds it from the platform's user. */
    private String thirdLoginName;

    /**
     * Leaves every field at its default, so platform 0 and a null id make getThirdLoginName return
     * the null account.
     */
    public LoginInfo() {
    }

    /**
     * Thirteen arguments in a fixed order; id and accid are adjacent strings, so swapping them
     * compiles but changes what getThirdLoginName returns.
     */
    public LoginInfo(String msg, String account, String nickname, String password, boolean remPwd,
            int sex, String email, String figureurl, String id, String accid, int platform,
            String binddate, String extra) {
        this.msg = msg;
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.remPwd = remPwd;
        this.sex = sex;
        this.email = email;
        this.figureurl = figureurl;
        this.id = id;
        this.accid = accid;
        this.platform = platform;
        this.binddate = binddate;
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemPwd() {
        return remPwd;
    }

    public void setRemPwd(boolean remPwd) {
        this.remPwd = remPwd;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccid() {
        return accid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public int getBonus() {
        return bonus;
    }

    public int getYesterdaybonus() {
        return yesterdaybonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setYesterdaybonus(int yesterdaybonus) {
        this.yesterdaybonus = yesterdaybonus;
    }

    public void setThirdLoginName(String thirdLoginName) {
        this.thirdLoginName = thirdLoginName;
    }

    /**
     * The login name a third-party account is known by on the server, "<user id>@<platform name>"
     * as LoginActivity builds it; the ShareSDK names are QQ (3), Wechat (4) and SinaWeibo (5).
     * The name LoginActivity stored wins. Without a user id the stored login name is returned.
     */
    public String getThirdLoginName() {
        // A stored name is returned as it is, even an empty one, since only null falls through.
        if (thirdLoginName != null) {
            return thirdLoginName;
        }
        // Both null and "" count as no user id.
        if (id == null || id.length() == 0) {
            return account;
        }
        String platformName;
        // Any platform other than 3 and 4 takes the last branch.
        if (platform == 3) {
            platformName = "QQ";
        } else if (platform == 4) {
            platformName = "Wechat";
        } else {
            platformName = "SinaWeibo";
        }
        // E.g. id "1234" with platform 3 gives "1234@QQ", and with platform 5 gives
        // "1234@SinaWeibo".
        return id + "@" + platformName;
    }
}
