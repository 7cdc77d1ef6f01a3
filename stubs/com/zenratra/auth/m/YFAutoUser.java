// Stand-in for the zenratra SDK (the maker's, not served): a registered user (user id, linked
// social id, archive id, device id) and whether the last registration made it new.
package com.zenratra.auth.m;

public class YFAutoUser {
    private final String userid;
    private final String saccount;
    private final int archiveId;
    private final String did;
    private final boolean isNew;

    public YFAutoUser(String userid, String saccount, int archiveId, String did, boolean isNew) {
        this.userid = userid;
        this.saccount = saccount;
        this.archiveId = archiveId;
        this.did = did;
        this.isNew = isNew;
    }

    public String getUserid() {
        return userid;
    }

    public String getSaccount() {
        return saccount;
    }

    public int getArchive_id() {
        return archiveId;
    }

    public String getDid() {
        return did;
    }

    public boolean isNew() {
        return isNew;
    }
}
