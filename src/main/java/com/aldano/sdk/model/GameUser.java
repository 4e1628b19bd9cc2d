/*
 * Holds the paying role's details inside PayParams. Every value is text, so fields such as the
 * level or the money amount are never checked as numbers here.
 */
package com.aldano.sdk.model;

/**
 * The role that pays.
 */
public class GameUser {
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String moneyNum;
    private String vip;

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // String concatenation shows each unset field as null.
        return "GameUser{roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverId=" + serverId
                + ", serverName=" + serverName + ", moneyNum=" + moneyNum + ", vip=" + vip + "}";
    }
}
