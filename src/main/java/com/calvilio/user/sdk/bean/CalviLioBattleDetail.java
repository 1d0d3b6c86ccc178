package com.calvilio.user.sdk.bean;

/**
 * A user's battle record in a game: the sums of the scores of the rounds played.
 */
public class CalviLioBattleDetail {
    public int userID;
    public String userName;
    public String avatar;
    public int scoreA;
    public int scoreB;
    public int scoreC;

    @Override
    public String toString() {
        return "CalviLioBattleDetail{userID=" + userID + ", userName=" + userName + ", scoreA=" + scoreA
                + ", scoreB=" + scoreB + ", scoreC=" + scoreC + "}";
    }
}
