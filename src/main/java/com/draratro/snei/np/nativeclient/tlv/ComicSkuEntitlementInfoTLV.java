package com.draratro.snei.np.nativeclient.tlv;

//This is a thin wrapper around the viewable media info
public class ComicSkuEntitlementInfoTLV extends ViewableMediaSkuEntitlementInfoTLV {

	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicSkuEntitlementInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public ComicSkuEntitlementInfoTLV() {
		this(Tag.COMIC_SKU_ENTITLEMENT_INFO_TLV);
	}
	
  	/*-----------------------------------------
		comic-specific accessors
	-----------------------------------------*/
	public long getNumberOfPages() {
		return getMediaLength(); //the number of pages is the media length
	}
		
	/**
	 * Fixed flags: comics true, video false. All fields and parsing come from the viewable media
	 * entitlement parent.
	 */
	public boolean isComics(){	
		return true;
	}
	
	public boolean isVideo(){	
		return false;
	}
}
