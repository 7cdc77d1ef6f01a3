package com.zenratra.rankinglist.d;

/**
 * One player of an activity room. The game gets these as JSON, so the property names are the wire
 * names.
 */
public class ActivtyRoomInfo {
    private String user_id;
    private String extends_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getExtends_info() {
        return extends_info;
    }

    public void setExtends_info(String extends_info) {
        this.extends_info = extends_info;
    }

    @Override
    public String toString() {
        return "ActivtyRoomInfo{" +
                "user_id=" + user_id +
                ", extends_info=" + extends_info +
                '}';
    }
}
