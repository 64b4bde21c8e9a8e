/*
 * Order-item sub-info TLV for a video: the same viewable-media fields, tagged
 * ORDER_ITEM_VIDEO_SUB_INFO_TLV by default, with the media flags reversed from the comic variant.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Order Item Video Sub-Info TLV
 * 
 */
public class OrderItemVideoSubInfoTLV extends OrderItemViewableMediaSubInfoTLV {

    public OrderItemVideoSubInfoTLV(Tag tag) {
        // The tag-taking constructor lets the same type be built for another tag.
        super(tag);
    }

    public OrderItemVideoSubInfoTLV() {
        this(Tag.ORDER_ITEM_VIDEO_SUB_INFO_TLV);
    }

    /**
     * Marks this sub-info as video, so isVideo is true and isComics false.
     */
    @Override
    public boolean isComics() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
