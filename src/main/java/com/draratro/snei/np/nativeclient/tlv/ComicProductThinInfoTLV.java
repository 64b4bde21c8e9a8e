/*
 * Presents a thin product record as a comic: decoding comes from the parent unchanged, the comic
 * type is the parent's media type, and the media-kind flags are fixed to comics true and video
 * false.
 */
package com.draratro.snei.np.nativeclient.tlv;

//This is a thin wrapper around the viewable media info
public class ComicProductThinInfoTLV extends ViewableMediaProductThinInfoTLV {
	
	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicProductThinInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public ComicProductThinInfoTLV() {
		this(Tag.COMIC_PRODUCT_THIN_INFO_TLV);
	}

  	/*-----------------------------------------
		comic-specific accessors
	-----------------------------------------*/
	public long getComicType() {
		return getMediaType();
	}
	
	public ListTLV getPreviewUrlList() {
		return super.getPreviewUrlList();
	}
	
	public boolean isComics(){	
		return true;
	}
	
	public boolean isVideo(){	
		return false;
	}


}
