package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This is the TLV format.
 * PRODUCT_INFO Product Info
 * TLV name PRODUCT_INFO_TLV
 * Contains the following fields:
 * <pre>
 *      Field name              Type                        Required/Optional
 *      ProductType             Uint32                      Required
 *      VideoProductInfo        VideoProductInfoTLV         Optional
 *      GameProductInfo         GameProductInfoTLV          Optional
 *      ComicProductInfo        ComicProductInfoTLV         Optional
 * </pre>
 */
public class ProductInfoTLV extends TLV {
    /**
     * Width in bytes of the leading productType field. Sub-TLVs start right after it, at byte 8.
     */
    public static final int PRODUCT_TYPE_LENGTH = 4;

    /**
     * productType is the only required field. Any of the three product infos may stay null.
     */
    private long productType = 0;
    private VideoProductInfoTLV videoProductInfo = null;
    private GameProductInfoTLV gameProductInfo = null;
    private ComicProductInfoTLV comicProductInfo = null;

    public long getProductType() {
    	return this.productType;
    }
    
    public GameProductInfoTLV getGameProductInfo() {
        return this.gameProductInfo;
    }

    public VideoProductInfoTLV getVideoProductInfo() {
        return this.videoProductInfo;
    }

    public ComicProductInfoTLV getComicProductInfo() {
        return this.comicProductInfo;
    }

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public ProductInfoTLV() {
        this(Tag.PRODUCT_INFO_TLV);
    }

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public ProductInfoTLV(final Tag tag) {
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
        // Reads productType at bytes 4-7, then requests video, game and comic info in that order,
        // each optional. Returns the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        //Uint32
        this.productType = BinaryUtil.getUInt32(bytes, offset);
        offset += PRODUCT_TYPE_LENGTH;

        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);

        this.videoProductInfo = (VideoProductInfoTLV) tlvParser.getOptionalInstance(Tag.VIDEO_PRODUCT_INFO_TLV);
        this.gameProductInfo = (GameProductInfoTLV) tlvParser.getOptionalInstance(Tag.GAME_PRODUCT_INFO_TLV);
        this.comicProductInfo = (ComicProductInfoTLV) tlvParser.getOptionalInstance(Tag.COMIC_PRODUCT_INFO_TLV);
        
        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        // Null infos are skipped, so an element holding only productType prints no nested lines.
        // Game info prints before video, unlike the read order.
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        indent++;

        sb.append(space); sb.append("productType:         " + this.productType + "\n");
        sb.append(space);
        if (this.gameProductInfo != null) {
            sb.append("gameProductInfo " + this.gameProductInfo.toTlvString(indent) + "\n");
        }
        if (this.videoProductInfo != null) {
            sb.append("videoProductInfo " + this.videoProductInfo.toTlvString(indent) + "\n");
        }
        if (this.comicProductInfo != null) {
            sb.append("comicProductInfo " + this.comicProductInfo.toTlvString(indent) + "\n");
        }

        return sb.toString();
    }

}
