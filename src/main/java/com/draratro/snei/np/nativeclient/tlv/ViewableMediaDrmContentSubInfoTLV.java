/*
 * Decodes the DRM content sub-info shared by video and comic media. pack reads two 4-byte values
 * from the payload, then walks nested elements with a TLVParser in a set order: file ID, optional
 * LCID, either TV info or comic info, product name, and production company. Subclasses override
 * isVideo to choose which media element is sought; this base class answers false, so it looks for
 * comic info. toTlvString renders the decoded fields after the header.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * DRM content sub-info of viewable media
 */
public class ViewableMediaDrmContentSubInfoTLV extends TLV {
    /**
     * Byte widths of the two leading payload values. With the payload at byte 4, sales type takes
     * bytes 4–7 and first play expiration bytes 8–11, so nested elements start at byte 12.
     */
    public static final int SALES_TYPE_LENGTH = 4;
    public static final int FIRST_PLAY_EXPIRATION_LENGTH = 4;

    /* sales type */
    private long salesType;
    /* first play expiration */
    private long firstPlayExpiration;
    /* file ID */
    private StringTLV fileIdTLV;
    /* the language ID of DRM file */
    private StringTLV lcid;
    /* product name */
    private StringTLV productName;
    /* production company */
    private StringTLV productionCompany;
    /* TV info */
    private TvInfoTLV tvInfo;
    /* comic info */
    private ComicsInfoTLV comicInfo;

    /**
     * Every field starts empty; tvInfo and comicInfo have no setters and are set only by pack.
     */
    public ViewableMediaDrmContentSubInfoTLV(Tag tag) {
        super(tag);

        salesType = 0;
        firstPlayExpiration = 0;
        fileIdTLV = null;
        lcid = null;
        productName = null;
        productionCompany = null;
        tvInfo = null;
        comicInfo = null;
    }

    public long getSalesType() {
        return salesType;
    }

    public long getFirstPlayExpiration() {
        return firstPlayExpiration;
    }

    public StringTLV getFileIdTLV() {
        return fileIdTLV;
    }

    public StringTLV getLcid() {
        return lcid;
    }

    public StringTLV getProductName() {
        return productName;
    }

    public TvInfoTLV getTvInfo() {
        return tvInfo;
    }

    public ComicsInfoTLV getComicInfo() {
        return comicInfo;
    }

    public StringTLV getProductionCompany() {
        return productionCompany;
    }

    public void setSalesType(long salesType) {
        this.salesType = salesType;
    }

    public void setFirstPlayExpiration(long firstPlayExpiration) {
        this.firstPlayExpiration = firstPlayExpiration;
    }

    public void setFileIdTLV(StringTLV fileIdTLV) {
        this.fileIdTLV = fileIdTLV;
    }

    public void setLcid(StringTLV lcid) {
        this.lcid = lcid;
    }

    public void setProductName(StringTLV productName) {
        this.productName = productName;
    }

    public void setProductionCompany(StringTLV productionCompany) {
        this.productionCompany = productionCompany;
    }

    @Override
    public int pack(byte[] data) throws NativeClientException {
        // The base class decodes the header, and its length is returned unchanged.
        int length = super.pack(data);
        // payload starts at byte 4
        int offset = TLV_HEADER_OFFSET;

        // place Sales Type.
        salesType = BinaryUtil.getUInt32(data, offset);
        offset += SALES_TYPE_LENGTH;

        // place First Play Expiration.
        firstPlayExpiration = BinaryUtil.getUInt32(data, offset);
        offset += FIRST_PLAY_EXPIRATION_LENGTH;

        // extract FileIdTLV
        TLVParser parser = new TLVParser(data, offset, protocolVersion);
        // File ID, product name and production company are read with getInstance, while LCID and
        // the media element use getOptionalInstance; toTlvString dereferences the three
        // getInstance fields without null checks.
        fileIdTLV = (StringTLV) parser.getInstance(Tag.FILE_ID_TLV);

        // extract lcid (optional)
        lcid = (StringTLV) parser.getOptionalInstance(Tag.LCID_TLV);

        // optional
        if (isVideo()) {
            // isVideo dispatches on the runtime class, so a VideoDrmContentSubInfoTLV looks up
            // TV_INFO_TLV here while this base class takes the comic branch. Each call assigns
            // only one of tvInfo and comicInfo.
            tvInfo = (TvInfoTLV) parser.getOptionalInstance(Tag.TV_INFO_TLV);
        } else {
            comicInfo  = (ComicsInfoTLV) parser.getOptionalInstance(Tag.COMIC_INFO_TLV);
        }
            
        // extract ProductNameTLV.
        productName = (StringTLV) parser.getInstance(Tag.PRODUCT_NAME_TLV);

        // extract ProductionCompany.
        productionCompany = (StringTLV) parser.getInstance(Tag.PRODUCTION_COMPANY_TLV);

        return length;
    }

    /**
     * Needs a prior pack, since fileIdTLV, productName and productionCompany are dereferenced
     * without null checks. Nested elements are rendered at the same indent as this element,
     * whereas TvInfoTLV raises it.
     */
    public String toTlvString(int indent) {
        StringBuilder buf = super.toTlvHeaderString(indent);
        String tabIndent = super.getIndentStr(indent);

        buf.append(tabIndent); buf.append("salesType:          " + salesType + "\n");
        buf.append(tabIndent); buf.append("firstPlayExpiration:" + firstPlayExpiration + "\n");
        buf.append(tabIndent); buf.append("fileId:             " + fileIdTLV.toTlvString(indent) + "\n");
        buf.append(tabIndent); if (lcid != null) {
            buf.append("lcId:               " + lcid.toTlvString(indent) + "\n");
        }
        buf.append(tabIndent); buf.append("productName:        " + productName.toTlvString(indent) + "\n");
        buf.append(tabIndent); buf.append("productionCompany:  " + productionCompany.toTlvString(indent) + "\n");

        buf.append(tabIndent);
        // Both media fields are checked here, though a single pack sets only the one that matches
        // isVideo.
        if (tvInfo != null) { buf.append("tvInfo:             " + tvInfo.toTlvString(indent) + "\n"); }
        if (comicInfo != null) { buf.append("comicInfo:             " + comicInfo.toTlvString(indent) + "\n"); }
        
        return buf.toString();
    }
    
    /**
     * Both type flags are false here. Subclasses override them, and pack relies on isVideo to
     * choose which media element to read.
     */
    public boolean isComics() {
        return false;
    }
    
    public boolean isVideo() {
        return false;
    }

}
