package com.draratro.snei.np.nativeclient.tlv;

//This is a thin wrapper around the viewable media info
public class ComicProductInfoTLV extends ViewableMediaProductInfoTLV {
	
	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicProductInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public ComicProductInfoTLV() {
		this(Tag.COMIC_PRODUCT_INFO_TLV);
	}

  	/*-----------------------------------------
		comic-specific accessors
	-----------------------------------------*/
	public long getComicType() {
		return getMediaType(); //the comic type is the media type
	}
		
	/**
	 * Fixed flags let callers tell comics from video without checking the tag. All parsing comes
	 * from the viewable media parent.
	 */
	public boolean isComics(){	
		return true;
	}
	
	public boolean isVideo(){	
		return false;
	}
}
