/*
 * A user as the instant-message lists hold it: id, login name, display name, department id and
 * name, login time and host. Equality by id alone lets ArrayList.remove in moveUser find a stored
 * entry from a different instance.
 */
package com.ijipin.jsinfo;

/**
 * 即时信息的用户
 */
public class User {

    private int userId;
    private String userLoginName;
    private String userName;
    private int depId;
    private String depName;
    private String loginTimeStr;
    private String loginHostAddr;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setLoginTimeStr(String loginTimeStr) {
        this.loginTimeStr = loginTimeStr;
    }

    public void setLoginHostAddr(String loginHostAddr) {
        this.loginHostAddr = loginHostAddr;
    }

    /**
     * 同一用户ID即同一用户
     */
    public boolean equals(Object obj) {
        // Every other field is ignored, so two objects with one id but different departments are
        // equal.
        return obj instanceof User && ((User) obj).userId == userId;
    }
}
