package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Base Sub Info for Order Item Subtypes Element (Video and comic base)
 */
public class OrderItemViewableMediaSubInfoTLV extends TLV {

    /**
     * Base for the video and comic sub-info elements; subclasses say which by overriding isVideo
     * or isComics. These are the byte widths of the three leading Uint32 fields.
     */
    public static final int SALES_TYPE_LENGTH = 4;
    public static final int VIDEO_TYPE_LENGTH = 4;
    public static final int VIDEO_SKU_TYPE_LENGTH = 4;

    private long videoType = 0;
    private long videoSkuType = 0;
    private long salesType = 0;
    private TvInfoTLV tvInfo = null;
    private ComicsInfoTLV comicInfo = null;
    private StringTLV productionCompany = null;

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public OrderItemViewableMediaSubInfoTLV(final Tag tag) {
        super(tag);
    }

    public long getVideoType() {
        return this.videoType;
    }

	public long getVideoSkuType() {
        return this.videoSkuType;
    }

    public long getSalesType() {
        return this.salesType;
    }

    public TvInfoTLV getTvInfo() {
        return this.tvInfo;
    }

    public ComicsInfoTLV getComicInfo() {
        return this.comicInfo;
    }

    public StringTLV getProductionCompany() {
        return this.productionCompany;
    }

    public void setVideoType(long videoType) {
		this.videoType = videoType;
	}

    public void setVideoSkuType(long videoSkuType) {
		this.videoSkuType = videoSkuType;
	}

    public void setSalesType(long salesType) {
        this.salesType = salesType;
    }

    public void setTvInfo(TvInfoTLV tvInfo) {
        this.tvInfo = tvInfo;
    }

    public void setProductionCompany(StringTLV productionCompany) {
        this.productionCompany = productionCompany;
    }

    /*
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads three Uint32 fields at bytes 4-7, 8-11 and 12-15, then sub-TLVs from byte 16.
        // Returns the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        this.videoType = BinaryUtil.getUInt32(bytes, offset);
        offset += VIDEO_TYPE_LENGTH;
        
        //Mask
        this.videoSkuType = BinaryUtil.getUInt32(bytes, offset);
        offset += VIDEO_SKU_TYPE_LENGTH;

        this.salesType = BinaryUtil.getUInt32(bytes, offset);
        offset += SALES_TYPE_LENGTH;
        
        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);
        // tvInfo and comicInfo are optional, and toTlvString checks them for null.
        // productionCompany is required and is requested last.
        this.tvInfo = (TvInfoTLV) tlvParser.getOptionalInstance(Tag.TV_INFO_TLV);
        this.comicInfo = (ComicsInfoTLV) tlvParser.getOptionalInstance(Tag.COMIC_INFO_TLV);
        this.productionCompany = (StringTLV) tlvParser.getInstance(Tag.PRODUCTION_COMPANY_TLV);

        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        // The first two fields print as reserved unless isVideo returns true. productionCompany
        // must be set, since it is printed without a null check.
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);

        sb.append(space); 
        if(isVideo()){
            sb.append("videoContentType    " + this.videoType + "\n");
        }
        else{
            sb.append("reserved(0):        " + this.videoType + "\n");
        }
        sb.append(space);
        if(isVideo()){
            sb.append("videoSkuType(bitmask): " + this.videoSkuType + "\n");
        }
        else{
            sb.append("reserved(0):           " + this.videoSkuType + "\n");
        }
        sb.append(space); sb.append("salesType:          " + this.salesType + "\n");

        indent++;

        sb.append(space); 
        if(this.tvInfo != null){
            sb.append("tvInfo:             " + this.tvInfo.toTlvString(indent) + "\n");
        }
        if(this.comicInfo  != null){
            sb.append("comicInfo:          " + this.comicInfo.toTlvString(indent) + "\n");
        }
        sb.append(space); sb.append("productionCompany:  " + this.productionCompany.toTlvString(indent) + "\n");

        return sb.toString();
    }

    /**
     * Whether the instance of this class is video type
     * Extended subclass should override this method.
     * @return if video type, true
     */
    public boolean isVideo() {
        // The base type is neither video nor comic, so the base toTlvString labels videoType and
        // videoSkuType as reserved.
        return false;
    }

    /**
     * Whether the instance of this class is comics type
     * Extended subclass should override this method.
     * @return if comics type, true
     */
    public boolean isComics() {
        return false;
    }

}
