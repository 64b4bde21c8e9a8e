package com.draratro.snei.np.nativeclient.tlv;

/**
 * Viewable Media SKU Comic Sub-Info TLV
 * 
 */
public class VoucherSkuComicSubInfoTLV extends VoucherSkuViewableMediaSubInfoTLV {

    /**
     * Gets number of pages
     * 
     * @return number of pages
     */
    public long getNumberOfPages() {
        // The page count is the superclass media length; this class only gives it a comic meaning.
        return super.getMediaLength();
    }
    
    public VoucherSkuComicSubInfoTLV(Tag tag) {
        super(tag);
    }

    public VoucherSkuComicSubInfoTLV() {
        this(Tag.VOUCHER_SKU_COMIC_SUB_INFO_TLV);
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
        return false;
    }
    
}
