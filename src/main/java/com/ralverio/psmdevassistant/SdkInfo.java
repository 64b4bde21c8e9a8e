/*
 * Holds what RevokeListParser extracts, all kept as text. That covers the from and until values
 * for mtrl and for game availability, the revoke-before and revoke-after values, and a growing
 * list of version strings.
 */
package com.ralverio.psmdevassistant;

import java.util.ArrayList;

public final class SdkInfo
{
    // constructor
    public SdkInfo()
    {
        // Unset fields hold the four-character text "null" rather than a null reference, so
        // reading an unset field never yields null.
        this.mtrlFrom = "null";
        this.mtrlUntil = "null";
        this.gameAvailableFrom = "null";
        this.gameAvailableUntil = "null";
        this.revokeBefore = "null";
        this.revokeAfter = "null";
        // A raw list: addVersion only ever inserts Strings, and getVersions returns this same list
        // object, so changes made through it show up here.
        this.versions = new ArrayList();
    }

    public String getMtrlFrom() {
        return mtrlFrom;
    }

    public void setMtrlFrom(String mtrl_from) {
        this.mtrlFrom = mtrl_from;
    }

    public String getMtrlUntil() {
        return mtrlUntil;
    }

    public void setMtrlUntil(String mtrl_until) {
        this.mtrlUntil = mtrl_until;
    }

    public String getGameAvailableUntil() {
        return gameAvailableFrom;
    }

    public void setGameAvailableFrom(String game_available_from) {
        this.gameAvailableFrom = game_available_from;
    }

    public String getGameAvailableFrom() {
        return gameAvailableUntil;
    }

    public void setGameAvailableUntil(String game_available_until) {
        this.gameAvailableUntil = game_available_until;
    }

    public String getRevokeBefore() {
        return revokeBefore;
    }

    public void setRevokeBefore(String revoke_before) {
        this.revokeBefore = revoke_before;
    }

    public String getRevokeAfter() {
        return revokeAfter;
    }

    public void setRevokeAfter(String revoke_after) {
        this.revokeAfter = revoke_after;
    }

    public ArrayList getVersions() {
        return versions;
    }

    public void addVersion(String version) {
        this.versions.add(version);
    }

    /**
     * Six fixed fields plus one per version; with two versions, for example, the count is 8.
     */
    public int getCount() {
        return 6 + versions.size();
    }

    // private fields
    private String mtrlFrom;
    private String mtrlUntil;
    private String gameAvailableFrom;
    private String gameAvailableUntil;
    private String revokeBefore;
    private String revokeAfter;
    private ArrayList versions;
}
