/*
 * Holds a user's record as plain fields with one getter and setter each and no validation. All
 * values are strings except sex, an int, and flag, a boolean; createTime is kept as text and never
 * parsed into a date, and every string starts null.
 */
package com.torrazo.yueduxing.model;

public class UserInfo {
    private String id;
    private String createTime;
    private String icon;
    private String mark;
    private String mobile;
    private String nickName;
    /**
     * Starts at 0 when never set; no range is enforced.
     */
    private int sex;
    private String userName;
    /**
     * Starts false when never set.
     */
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
