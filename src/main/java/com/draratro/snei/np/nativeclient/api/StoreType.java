/*
 * Maps each store category to the string id sent as the storeType parameter, from "1" for GAME to
 * "4" for COMIC.
 */
package com.draratro.snei.np.nativeclient.api;

public enum StoreType {

    GAME("1"), VIDEO("2"), IN_GAME("3"), COMIC("4");

    private String id = null;

    private StoreType(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
