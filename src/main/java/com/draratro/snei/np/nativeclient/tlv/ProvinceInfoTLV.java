/*
 * Decodes a province record: a fixed-width name string followed by two nested TLVs, a province
 * code and a list of cities. pack reads them in that order through one TLVParser. The getters
 * expose the decoded parts, and toTlvString relies on pack having filled both children.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * ProvinceInfoTLV
 */
public class ProvinceInfoTLV extends TLV {
    /**
     * Byte width of the name field; the nested TLVs start right after it, at TLV_HEADER_OFFSET
     * plus 65.
     */
    public static final int PROVINCE_NAME_LENGTH = 65;
    
    private String provinceName = null; // [UTF-8]
    private StringTLV provinceCodeTLV = null;
    private ListTLV cityListTLV = null;
    
    /**
     * Constructor
     */
    public ProvinceInfoTLV() {
        super(Tag.PROVINCE_INFO_TLV);
    }

    public ProvinceInfoTLV(Tag tag) {
        super(tag);
    }
    
    /**
     * Get a province's name.
     * @return provinceName
     */
    public String getProvinceName() {
        return this.provinceName;
    }
    
    /**
     * Get a province's code.
     * @return provinceCodeTLV
     */
    public StringTLV getProvinceCodeTLV() {
        return provinceCodeTLV;
    }
    
    /**
     * Get a List of city information.
     * @return cityInfoTLV List
     */
    public ListTLV getCityListTLV() {
        return cityListTLV;
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;
        
        this.provinceName = super.createString(bytes, idx, PROVINCE_NAME_LENGTH);
        idx += PROVINCE_NAME_LENGTH;

        // pack provinceCodeTLV
        TLVParser parser = new TLVParser(bytes, idx, protocolVersion);
        // Both children are fetched with getInstance rather than the optional variant, so each is
        // required. The city list is looked up by the generic LIST tag.
        this.provinceCodeTLV = (StringTLV) parser.getInstance(Tag.PROVINCE_CODE_TLV);

        // pack cityInfoTLV List
        this.cityListTLV = (ListTLV) parser.getInstance(Tag.LIST);

        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        sb.append(indent).append("provinceName:        " + this.provinceName + "\n");
        level++;
        // This dereferences both child TLVs, so calling it before a successful pack throws
        // NullPointerException.
        sb.append(indent).append("provinceCodeTLV:     " + this.provinceCodeTLV.toTlvString(level) + "\n");
        sb.append(indent).append("cityInfoList:        " + this.cityListTLV.toTlvString(level)+ "\n");
        return sb.toString();
    }

    
}
