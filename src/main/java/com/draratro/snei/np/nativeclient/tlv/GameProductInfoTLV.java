/*
 * Decodes the full product record for an application. The parent's thin-info fields come first,
 * followed by nested TLVs: a required long description, an optional legal description and a
 * required list of SKU groups. pack asks the parent, through getCommonTLVSize, where its part
 * ends, and starts a TLVParser at that offset. The getInstance calls must therefore follow the
 * wire order. toTlvString appends these children after the parent's text.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * @hide
 * <pre>
 * アプリの場合の全ての情報を含むデータ
 * struct GameProductInfoTLV {
 *          StringTLV productLongDesc;
 *          StringTLV legalInformation ; // optional
 *          ListTLV GroupTLV { SkuInfoTLV }
 *        }
 *        </pre>
 */
public class GameProductInfoTLV extends GameProductThinInfoTLV {

    private ListTLV gameSkuInfoList = null;
    private StringTLV productLongDescription = null;
    private StringTLV legalDescription = null;

    /**
     * Creates the instance.
     */
    public GameProductInfoTLV(Tag tag) {
        super(tag);
    }

    public StringTLV getProductLongDescription() {
        return productLongDescription;
    }


    public ListTLV getGameSkuInfoList() {
        return gameSkuInfoList;
    }

    public StringTLV getLegalDescription() {
        return legalDescription;
    }

    /**
     * Creates the instance.
     */
    public GameProductInfoTLV() {
        this(Tag.GAME_PRODUCT_INFO_TLV);
    }

    /**
     * @param buf
     *            data
     * @return length returned by the base class
     */
    @Override
    public int pack(byte[] buf) throws NativeClientException {

        int pos;
        int ppos = 0;
        // The length returned here by the parent pack is what this method returns, not a parser
        // position.
        pos = super.pack(buf);
        ppos = super.getCommonTLVSize();
        super.pack(buf);

        TLVParser parser = new TLVParser(buf, ppos, protocolVersion);
        productLongDescription = (StringTLV) parser.getInstance(Tag.PRODUCT_LONG_DESCRIPTION_TLV);

        // A missing legal description leaves the field null, and toTlvString checks for that. The
        // other two fields are read with getInstance and are printed without a null check.
        legalDescription = (StringTLV) parser.getOptionalInstance(Tag.LEGAL_DESCRIPTION_TLV);

        gameSkuInfoList = (ListTLV) parser.getInstance(Tag.LIST);

        return pos;
    }

    @Override
    public String toTlvString(int indentLevel) {

        int ilevel = indentLevel + 1;
        StringBuilder sb = new StringBuilder();
        String indent = getIndentStr(indentLevel);

        sb.append(super.toTlvString(indentLevel));
        sb.append(indent);
        sb.append("productLongDescription:" + productLongDescription.toTlvString(ilevel) + "\n");
        sb.append(indent);
        if (legalDescription != null) {
            sb.append("productLegalDescription:" + legalDescription.toTlvString(ilevel) + "\n");
            sb.append(indent);
        }
        sb.append("gameSkuInfoList:     " + gameSkuInfoList.toTlvString(ilevel) + "\n");
        return sb.toString();
    }

}
