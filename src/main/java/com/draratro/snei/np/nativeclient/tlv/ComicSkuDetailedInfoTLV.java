package com.draratro.snei.np.nativeclient.tlv;

//This is a thin wrapper around the viewable media info
public class ComicSkuDetailedInfoTLV extends ViewableMediaSkuDetailedInfoTLV {

	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicSkuDetailedInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public ComicSkuDetailedInfoTLV() {
		this(Tag.COMIC_SKU_DETAILED_INFO_TLV);
	}
	
  	/*-----------------------------------------
		comic-specific accessors
	-----------------------------------------*/
	public long getNumberOfPages() {
		return getMediaLength(); //the number of pages is the media length
	}
		
	/**
	 * Fixed flags: comics true, video false. All fields and parsing come from the viewable media
	 * SKU detail parent.
	 */
	public boolean isComics(){	
		return true;
	}
	
	public boolean isVideo(){	
		return false;
	}
}
