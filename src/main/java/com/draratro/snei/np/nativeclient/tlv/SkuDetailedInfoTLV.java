/*
 * Decodes SKU detail: an unsigned 32-bit type code followed by up to three optional nested detail
 * TLVs for game, video and comic SKUs. pack looks each one up by tag through a single TLVParser
 * and leaves absent ones null. toTlvString prints only those present.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SkuDetailedInfoTLV extends TLV {

    public static final int SKU_INFO_TYPE_LENGTH = 4;

    /**
     * Read from the array as-is; pack does not use this value to decide which of the three
     * children to look for.
     */
    private long skuInfoType;
    private GameSkuDetailedInfoTLV      gameSkuDetailedInfoTLV;
    private VideoSkuDetailedInfoTLV     videoSkuDetailedInfoTLV;
    private ComicSkuDetailedInfoTLV     comicSkuDetailedInfoTLV;

    public long getSkuInfoType() {
        return this.skuInfoType;
    }

    public GameSkuDetailedInfoTLV getGameSkuDetailedInfoTLV() {
        return this.gameSkuDetailedInfoTLV;
    }

    public VideoSkuDetailedInfoTLV getVideoSkuDetailedInfoTLV() {
        return this.videoSkuDetailedInfoTLV;
    }
    
    public ComicSkuDetailedInfoTLV getComicSkuDetailedInfoTLV() {
        return this.comicSkuDetailedInfoTLV;
    }

    public SkuDetailedInfoTLV(Tag tag) {
        super(tag);
    }

    public SkuDetailedInfoTLV() {
        this(Tag.SKU_DETAILED_INFO_TLV);
    }
    
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;

        this.skuInfoType = BinaryUtil.getUInt32(bytes, idx);
        idx += SKU_INFO_TYPE_LENGTH;

        // All three lookups use getOptionalInstance on one parser started just past the type code,
        // in the fixed order game, video, comic. A record carrying none of them still decodes.
        TLVParser p = new TLVParser(bytes, idx, protocolVersion);
        // packing gameSkuDetailedInfoTLV
        this.gameSkuDetailedInfoTLV = (GameSkuDetailedInfoTLV) p.getOptionalInstance(Tag.GAME_SKU_DETAILED_INFO_TLV);
        // packing videoSkuDetailedInfoTLV
        this.videoSkuDetailedInfoTLV = (VideoSkuDetailedInfoTLV) p.getOptionalInstance(Tag.VIDEO_SKU_DETAILED_INFO_TLV);
        // packing comicSkuDetailedInfoTLV
        this.comicSkuDetailedInfoTLV = (ComicSkuDetailedInfoTLV) p.getOptionalInstance(Tag.COMIC_SKU_DETAILED_INFO_TLV);

        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);

        sb.append(indent).append("skuInfoType:         " + this.skuInfoType + "\n");

        sb.append(indent);
        level++;
        // Each child is null-checked because any of the three may be absent after pack. The nested
        // text is rendered one level deeper.
        if (this.gameSkuDetailedInfoTLV != null) {
            sb.append("gameSkuDetailedInfoTLV:" + this.gameSkuDetailedInfoTLV.toTlvString(level) + "\n");
        }
        if (this.videoSkuDetailedInfoTLV != null) {
            sb.append("videoSkuDetailedInfoTLV:" + this.videoSkuDetailedInfoTLV.toTlvString(level) + "\n");
        }
        if (this.comicSkuDetailedInfoTLV != null) {
            sb.append("comicSkuDetailedInfoTLV:" + this.comicSkuDetailedInfoTLV.toTlvString(level) + "\n");
        }

        return sb.toString();
    }

}
