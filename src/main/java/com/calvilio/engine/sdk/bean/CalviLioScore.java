package com.calvilio.engine.sdk.bean;

/**
 * A user's score of one round, as reported to the lobby and returned in the game result.
 */
public class CalviLioScore {
    public int userID;
    public int roomID;
    /** 0 正常, 1 成绩或时长不合法, 2 中途逃跑或掉线 */
    public int status;
    public boolean isEscape;

    public int a;
    public int b;
    public int c;

    public int extend_num;
    public int ext0;
    public int ext1;
    public int ext2;
    public int ext3;
    public int ext4;
    public int ext5;
    public int ext6;
    public int ext7;
    public int ext8;
    public int ext9;

    @Override
    public String toString() {
        return "CalviLioScore{userID=" + userID + ", roomID=" + roomID + ", status=" + status
                + ", a=" + a + ", b=" + b + ", c=" + c + ", extend_num=" + extend_num + "}";
    }
}
