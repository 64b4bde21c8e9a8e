/*
 * Video variant of the thin SKU info; it sets the tag and overrides only isVideo, so isComics is
 * inherited.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * The thin info of a video SKU
 */
public class VideoSkuThinInfoTLV extends ViewableMediaSkuThinInfoTLV {
    
    public VideoSkuThinInfoTLV() {
        this(Tag.VIDEO_SKU_THIN_INFO_TLV);
    }
    
    public VideoSkuThinInfoTLV(Tag tag) {
        super(tag);
    }
    
    @Override
    public boolean isVideo() {
        return true;
    }
}
