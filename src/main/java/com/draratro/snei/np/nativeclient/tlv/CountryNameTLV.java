/*
 * Decodes one localized country name: a 6-character language code followed by a 65-character name,
 * both read as fixed-width strings right after the header. Its default tag, COUNTRY_NAME_TLV, is
 * the inner tag that CountryInfoTLV looks for to pick out its country-name list.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class CountryNameTLV extends TLV {
    private static int LANG_CODE_LENGTH = 6;
    private static int COUNTRY_NAME_LENGTH = 65;
    private String languageCode = null;
    private String countryName = null;
    
    public CountryNameTLV() {
        super(Tag.COUNTRY_NAME_TLV);
    }

    public CountryNameTLV(Tag tag) {
        super(tag);
    }
    

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The returned length comes only from the header parse; the advanced index is not used after
     * the last field.
     */
    public int pack(final byte[] bytes) throws NativeClientException {
        int length = super.pack(bytes);
        // fields start at offset 4
        int index = TLV_HEADER_OFFSET;
        languageCode = createString(bytes, index, LANG_CODE_LENGTH);
        index+= LANG_CODE_LENGTH;
        // Because the widths are fixed, the name always starts 6 bytes past the header offset and
        // ends 71 bytes past it.
        countryName = createString(bytes, index, COUNTRY_NAME_LENGTH);
        index+= COUNTRY_NAME_LENGTH;
        return length;
    }
    
    /**
     * Both strings print at this record's own indent level.
     */
    public String toTlvString(int indentCount) {
        StringBuilder sb = super.toTlvHeaderString(indentCount);
        String indent = super.getIndentStr(indentCount++);
        sb.append(indent).append("langCode:     " + languageCode + "\n");
        sb.append(indent).append("countryName:  " + countryName + "\n");
        return sb.toString();
    }
}
