/*
 * Holds one instant message: record id, type id, sender login name, send time as text, content,
 * and the receiver's id, login name and department name. initDbData fills it from JSXXJL rows
 * joined with YGXX and BMXX, and the pages keep it in the application "message" list.
 */
package com.ijipin.jsinfo;

/**
 * 即时信息
 */
public class JsMessage {

    private int id;
    private int typeId;
    private String senderLoginName;
    /**
     * Kept as the text form of the FSSJ column; it is never parsed into a date.
     */
    private String sendTimeStr;
    private String content;
    /**
     * The receiver's YGID; the receiver's login and department name are joined in alongside it.
     */
    private int receiverId;
    private String receiverLoginName;
    private String receiverDeptName;
    private String loginHostAddr;

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSenderLoginName(String senderLoginName) {
        this.senderLoginName = senderLoginName;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverLoginName() {
        return receiverLoginName;
    }

    public void setReceiverLoginName(String receiverLoginName) {
        this.receiverLoginName = receiverLoginName;
    }

    public void setReceiverDeptName(String receiverDeptName) {
        this.receiverDeptName = receiverDeptName;
    }

    public void setLoginHostAddr(String loginHostAddr) {
        this.loginHostAddr = loginHostAddr;
    }
}
