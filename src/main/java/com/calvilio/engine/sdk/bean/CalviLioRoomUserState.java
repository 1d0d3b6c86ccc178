/*
 * Holds one user's room state in public mutable int fields, compared by user_id, role_id and state
 * and ordered by role_id alone. isSame and order work through Arrays, which call the equals and
 * compareTo overrides, and main prints one comparison and one sort of sample arrays.
 */
package com.calvilio.engine.sdk.bean;

import java.util.Arrays;

/**
 * Defines Class CalviLioRoomUserState
 * CalviLioRoomUserState is encapsulation of information about the state of a user
 * in a room, such as user id, user status, etc.
 */
public class CalviLioRoomUserState implements Comparable<CalviLioRoomUserState> {

    public CalviLioRoomUserState() {

    }

    public CalviLioRoomUserState(int user_id, int role_id, int state) {
        this.user_id = user_id;
        this.role_id = role_id;
        this.state = state;
    }

    public int user_id;
    public int role_id;
    public int state;
    public int is_auto;

    public int grade;
    public int extend1;
    public int extend2;
    public int extend3;
    public int extend4;

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if (obj instanceof CalviLioRoomUserState) {
            CalviLioRoomUserState user = (CalviLioRoomUserState) obj;
            // Only these three fields count, so is_auto, grade and the extend fields never affect
            // equality.
            if (user.user_id == this.user_id && user.role_id == this.role_id && user.state == this.state) {
                return true;
            }
        }
        // When the fields differ, this falls back to Object identity, which is false for any other
        // instance.
        return super.equals(obj);
    }

    public static void main(String[] args) {
        CalviLioRoomUserState[] m = new CalviLioRoomUserState[3];
        m[0] = new CalviLioRoomUserState(0, 0, 0);
        m[1] = new CalviLioRoomUserState(1, 1, 1);
        m[2] = new CalviLioRoomUserState(2, 2, 2);

        CalviLioRoomUserState[] m2 = new CalviLioRoomUserState[3];
        m2[0] = new CalviLioRoomUserState(0, 0, 0);
        m2[1] = new CalviLioRoomUserState(2, 2, 1);
        m2[2] = new CalviLioRoomUserState(1, 1, 1);

        // Prints false, because the second pair differs: (1,1,1) against (2,2,1).
        System.out.println(CalviLioRoomUserState.isSame(m, m2));

        // The role ids 0, 2, 1 sort to 0, 1, 2, so the loop prints user ids 0, 1, 2.
        CalviLioRoomUserState.order(m2);
        for (CalviLioRoomUserState item : m2) {
            System.out.println(item.user_id);
        }
    }

    public static boolean isSame(CalviLioRoomUserState[] userState1, CalviLioRoomUserState[] userState2) {
        // Also true when both arrays are null, and false when the lengths differ.
        return Arrays.equals(userState1, userState2);
    }

    @Override
    public int compareTo(CalviLioRoomUserState another) {
        if(another == null){
            return 0;
        }
        // Negative when this role id is lower, and zero on equal role ids or a null argument.
        return this.role_id - another.role_id;
    }

    public static void order(CalviLioRoomUserState[] array) {
        Arrays.sort(array);
    }
}
