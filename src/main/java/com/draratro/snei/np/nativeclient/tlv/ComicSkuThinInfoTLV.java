package com.draratro.snei.np.nativeclient.tlv;

/**
 * Comic SKU whose page count is the parent's media length value, not a separate field.
 */
public class ComicSkuThinInfoTLV extends ViewableMediaSkuThinInfoTLV {

	@Override
	public boolean isComics() {
		return true;
	}

	/**
	 * Get number of pages
	 * 
	 * <p>
	 * Same value as getMediaLength()
	 * </p>
	 * 
	 * @return Total number of pages
	 */
	public long getNumberOfPages() {
		return getMediaLength();
	}

	public ComicSkuThinInfoTLV(final Tag type) {
		super(type);
	}

	public ComicSkuThinInfoTLV() {
		this(Tag.COMIC_SKU_THIN_INFO_TLV);
	}
}
