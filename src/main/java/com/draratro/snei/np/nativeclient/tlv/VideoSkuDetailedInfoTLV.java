/*
 * Video variant of the detailed SKU info: it sets the tag to VIDEO_SKU_DETAILED_INFO_TLV, answers
 * true to isVideo and isDetailedInfo and false to isComics, and inherits all decoding.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Detailed view of the info associated with a video SKU
 */
public class VideoSkuDetailedInfoTLV extends ViewableMediaSkuDetailedInfoTLV {

    public VideoSkuDetailedInfoTLV() {
        this(Tag.VIDEO_SKU_DETAILED_INFO_TLV);
    }

    public VideoSkuDetailedInfoTLV(Tag tag) {
        super(tag);
    }

    @Override
    public boolean isComics() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public boolean isDetailedInfo() {
        return true;
    }

}
