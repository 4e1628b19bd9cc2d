/*
 * The role record that the game fills and hands to AldaNoGameSDK.reportGameRoleInfoApi, which
 * keeps it and passes it to the channel. Every field is text, even levels, times, money and power,
 * so no value is parsed or range-checked; null and empty values are stored as given. Only some
 * fields have getters, and the rest show only in toString.
 */
package com.aldano.sdk.model;

/**
 * The role data that the game reports.
 */
public class UserExtraData {
    /**
     * The kind of report this record is; the game sets it and nothing here checks it.
     */
    private String dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Both time fields keep whatever text form the game supplies.
     */
    private String roleCTime;
    private String roleLevelIMTime;
    private String moneyNum;
    private String professionID;
    private String profession;
    private String power;
    private String vip;
    private String taskId;
    private String taskName;
    private String taskStatus;
    private String honorId;
    private String honorName;
    private String chapter;
    private String gender;
    private String partyID;
    private String partyName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * roleID has a setter but no getter, unlike roleName.
     */
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleLevelIMTime(String roleLevelIMTime) {
        this.roleLevelIMTime = roleLevelIMTime;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setHonorId(String honorId) {
        this.honorId = honorId;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        // Lists all 22 fields in declaration order, and unset ones print as null.
        return "UserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverID=" + serverID + ", serverName=" + serverName + ", roleCTime=" + roleCTime + ", roleLevelIMTime=" + roleLevelIMTime
                + ", moneyNum=" + moneyNum + ", professionID=" + professionID + ", profession=" + profession + ", power=" + power
                + ", vip=" + vip + ", taskId=" + taskId + ", taskName=" + taskName + ", taskStatus=" + taskStatus
                + ", honorId=" + honorId + ", honorName=" + honorName + ", chapter=" + chapter + ", gender=" + gender
                + ", partyID=" + partyID + ", partyName=" + partyName + "}";
    }
}
