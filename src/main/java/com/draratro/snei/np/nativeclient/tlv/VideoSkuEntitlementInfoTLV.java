/*
 * Video variant of the SKU entitlement info: it sets its tag to VIDEO_SKU_ENTITLEMENT_INFO_TLV,
 * answers isVideo true and isComics false, and inherits all decoding.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Entitlement info of a video SKU
 */
public class VideoSkuEntitlementInfoTLV extends ViewableMediaSkuEntitlementInfoTLV {
    
    public VideoSkuEntitlementInfoTLV() {
        this(Tag.VIDEO_SKU_ENTITLEMENT_INFO_TLV);
    }
    
    public VideoSkuEntitlementInfoTLV(Tag tag) {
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
