/*
 * Video variant of the DRM content sub-info. It sets the tag and answers isVideo true, which makes
 * the inherited pack look up a TV-info element instead of comic info.
 */
package com.draratro.snei.np.nativeclient.tlv;

/**
 * Holds the DRM content sub-info of a video
 */
public class VideoDrmContentSubInfoTLV extends ViewableMediaDrmContentSubInfoTLV {
    
    public VideoDrmContentSubInfoTLV() {
        super(Tag.VIDEO_DRM_CONTENT_SUB_INFO_TLV);
    }
    
    public VideoDrmContentSubInfoTLV(Tag tag) {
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
