/*
 * Video variant of product info. It sets the tag, answers isVideo true so the inherited
 * toTlvString prints the video SKU list, and exposes the parent's media type as getVideoType.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Product Info
 */
public class VideoProductInfoTLV extends ViewableMediaProductInfoTLV {
    
    public VideoProductInfoTLV() {
        this(Tag.VIDEO_PRODUCT_INFO_TLV);
    }
    
    public VideoProductInfoTLV(Tag tag) {
        super(tag);
    }
    
    public long getVideoType() {
        return super.getMediaType();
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
