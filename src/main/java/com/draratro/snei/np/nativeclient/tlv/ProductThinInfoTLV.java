package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This is the TLV format.
 * PRODUCT_THIN_INFO Product Thin Info
 * TLV name PRODUCT_THIN_INFO_TLV
 * Contains the following fields:
 * <pre>
 *      Field name                    Type                         Required/Optional
 *      ProductType                   Uint32                       Required
 *      VideoProductThinInfo          VideoProductThinInfoTLV      Optional
 *      GameProductThinInfo           GameProductThinInfoTLV       Optional
 *      ComicProductThinInfo          ComicProductThinInfoTLV      Optional
 * </pre>
 */
public class ProductThinInfoTLV extends TLV {
	/**
	 * Width in bytes of the leading productType field. Sub-TLVs start right after it, at byte 8.
	 */
	public static final int PRODUCT_TYPE_LENGTH = 4;
	
	/**
	 * productType is the only required field. Any of the three thin infos may stay null.
	 */
	private long productType = 0;
	private VideoProductThinInfoTLV videoProductThinInfo = null;
    private GameProductThinInfoTLV gameProductThinInfo = null;
    private ComicProductThinInfoTLV comicProductThinInfo = null;
	
	public long getProductType() {
		return productType;
	}
	
    public GameProductThinInfoTLV getGameProductThinInfo() {
        return this.gameProductThinInfo;
    }

    public VideoProductThinInfoTLV getVideoProductThinInfo() {
        return this.videoProductThinInfo;
    }

    public ComicProductThinInfoTLV getComicProductThinInfo() {
        return this.comicProductThinInfo;
    }
    
	/**
	 * The instance is generated because Tag is made into an arguments.
	 */
	public ProductThinInfoTLV() {
	    this(Tag.PRODUCT_THIN_INFO_TLV);
	}
	
	/**
	 * The instance is generated because Tag is made into an arguments.
	 */
	public ProductThinInfoTLV(final Tag tag) {
	    super(tag);
	}
	
	/**
	 * Unpack this TLV from a byte array.
	 * @param bytes a byte array
	 * @return the length of bytes of this TLV
	 * @throws NativeClientException
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
	    // Reads productType at bytes 4-7, then requests video, game and comic thin info in that
	    // order, each optional. Returns the size from super.pack.
	    int size = super.pack(bytes);
	    int offset = TLV_HEADER_OFFSET;
	
	    //Uint32
	    this.productType = BinaryUtil.getUInt32(bytes, offset);
	    offset += PRODUCT_TYPE_LENGTH;
	
	    TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);
	
	    this.videoProductThinInfo = (VideoProductThinInfoTLV) tlvParser.getOptionalInstance(Tag.VIDEO_PRODUCT_THIN_INFO_TLV);
	    this.gameProductThinInfo = (GameProductThinInfoTLV) tlvParser.getOptionalInstance(Tag.GAME_PRODUCT_THIN_INFO_TLV);
	    this.comicProductThinInfo = (ComicProductThinInfoTLV) tlvParser.getOptionalInstance(Tag.COMIC_PRODUCT_THIN_INFO_TLV);
	
	    return size;
	}
	
	/**
	 * Since a debug is supported, it is the method for readability which is tentative implementation.
	 * @return An object converted into String
	 */
	@Override
	public String toTlvString(int indent) {
	    // Null thin infos are skipped, so an element holding only productType prints no nested
	    // lines. The print order matches the read order.
	    StringBuilder sb = super.toTlvHeaderString(indent);
	    String space = super.getIndentStr(indent);
	    indent++;
	
	    sb.append(space); sb.append("productType:         " + this.productType + "\n");
	    sb.append(space);
	    if (this.videoProductThinInfo != null) {
	        sb.append("videoProductThinInfo " + this.videoProductThinInfo.toTlvString(indent) + "\n");
	    }
	    if (this.gameProductThinInfo != null) {
	        sb.append("gameProductThinInfo " + this.gameProductThinInfo.toTlvString(indent) + "\n");
	    }
	    if (this.comicProductThinInfo != null) {
	        sb.append("comicProductThinInfo " + this.comicProductThinInfo.toTlvString(indent) + "\n");
	    }
	
	    return sb.toString();
	}
}
