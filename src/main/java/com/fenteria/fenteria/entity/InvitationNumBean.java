package com.fenteria.fenteria.entity;

/**
 * activity/toInvitation: num is the player's invitation count after the request.
 */
public class InvitationNumBean extends HttpBaseBean {
    private int num;

    public int getNum() {
        return num;
    }
}
