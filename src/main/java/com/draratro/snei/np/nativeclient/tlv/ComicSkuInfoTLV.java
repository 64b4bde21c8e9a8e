package com.draratro.snei.np.nativeclient.tlv;

//This is a thin wrapper around the viewable media info
public class ComicSkuInfoTLV extends ViewableMediaSkuInfoTLV {
	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicSkuInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public ComicSkuInfoTLV() {
		// Passes the comic tag straight to the parent, with the same effect as calling this(Tag).
		super(Tag.COMIC_SKU_INFO_TLV);
	}

	
  	/*-----------------------------------------
		comic-specific accessors
	-----------------------------------------*/
	public long getNumberOfPages() {
		return getMediaLength(); //the number of pages is the media length
	}
	
	/**
	 * Fixed flags: comics true, video false. Parsing is left to the parent.
	 */
	public boolean isComics(){	
		return true;
	}
	
	public boolean isVideo(){	
		return false;
	}
}
