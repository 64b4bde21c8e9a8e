/*
 * Video variant of the thin product info: it sets the tag to VIDEO_PRODUCT_THIN_INFO_TLV, answers
 * isVideo true and isComics false, and exposes the parent's media type as getVideoType.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Product Thin Info
 */
public class VideoProductThinInfoTLV extends ViewableMediaProductThinInfoTLV {
    
    public VideoProductThinInfoTLV() {
        this(Tag.VIDEO_PRODUCT_THIN_INFO_TLV);
    }
    
    public VideoProductThinInfoTLV(Tag tag) {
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
