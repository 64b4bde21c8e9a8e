/*
 * Marks a viewable-media sub-info TLV as video: isVideo returns true and isComics returns false,
 * and the no-argument constructor supplies a fixed default tag.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Viewable Media SKU Video Sub-Info TLV
 * 
 */
public class VoucherSkuVideoSubInfoTLV extends VoucherSkuViewableMediaSubInfoTLV {
    
    public VoucherSkuVideoSubInfoTLV(Tag tag) {
        super(tag);
    }

    public VoucherSkuVideoSubInfoTLV() {
        this(Tag.VIDEO_SKU_THIN_INFO_TLV);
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
