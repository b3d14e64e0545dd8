/*
 * A serializable holder with no behaviour. The constructor sets the login map, the login flag and
 * the current platform, while accid, needAutoLogin and onLine start as null and false until set.
 * The map is kept by reference, so changes made through getLoginInfos change this object.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.Map;

/** The user's whole account as saved by AccountManager: its logins keyed by platform, state flags and accid. */
public class AccountInfo implements Serializable {

    /**
     * Fixed at 1 so saved objects still read back after compatible field changes; an incompatible
     * change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private Map<Integer, LoginInfo> loginInfos;
    private boolean login;
    /** The platform (key of loginInfos) the user is logged in with. */
    private int curPlatform;
    private String accid;
    private boolean needAutoLogin;
    private boolean onLine;

    public AccountInfo(Map<Integer, LoginInfo> loginInfos, boolean login, int curPlatform) {
        this.loginInfos = loginInfos;
        this.login = login;
        this.curPlatform = curPlatform;
    }

    public Map<Integer, LoginInfo> getLoginInfos() {
        return loginInfos;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getCurPlatform() {
        return curPlatform;
    }

    public void setCurPlatform(int curPlatform) {
        this.curPlatform = curPlatform;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public boolean isNeedAutoLogin() {
        return needAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
}
