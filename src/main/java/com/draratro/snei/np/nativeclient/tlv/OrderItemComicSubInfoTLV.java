/*
 * Order-item sub-info TLV for a comic, built on the viewable-media sub-info type and tagged
 * ORDER_ITEM_COMIC_SUB_INFO_TLV by default.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Order Item Comic Sub-Info TLV
 * 
 */
public class OrderItemComicSubInfoTLV extends OrderItemViewableMediaSubInfoTLV {

    public OrderItemComicSubInfoTLV(Tag tag) {
        super(tag);
    }

    public OrderItemComicSubInfoTLV() {
        this(Tag.ORDER_ITEM_COMIC_SUB_INFO_TLV);
    }

    /**
     * Marks this sub-info as comic, not video.
     */
    @Override
    public boolean isComics() {
        return true;
    }

    @Override
    public boolean isVideo() {
        // Callers tell the subtypes apart by these two flags, which are opposite here and in
        // OrderItemVideoSubInfoTLV.
        return false;
    }
}
