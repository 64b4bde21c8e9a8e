/*
 * Video variant of the SKU info: the no-argument constructor sets the tag, and the type answers
 * isVideo true and isComics false.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * The SKU info about a video product
 */
public class VideoSkuInfoTLV extends ViewableMediaSkuInfoTLV {
    
    public VideoSkuInfoTLV() {
        this(Tag.VIDEO_SKU_INFO_TLV);
    }
    
    public VideoSkuInfoTLV(Tag tag) {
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
}
