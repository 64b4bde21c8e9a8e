/*
 * Marks the DRM content sub-info of a comic: it reuses its parent's decoding unchanged and only
 * fixes the media-kind flags, with comics true and video false.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ComicDrmContentSubInfoTLV extends ViewableMediaDrmContentSubInfoTLV {
  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ComicDrmContentSubInfoTLV() {
		super(Tag.COMIC_DRM_CONTENT_SUB_INFO_TLV);
	}

	public ComicDrmContentSubInfoTLV(Tag tag) {
		super(tag);	
	}

  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public boolean isComics(){	
		return true;
	}

	public boolean isVideo(){	
		return false;
	}
}
