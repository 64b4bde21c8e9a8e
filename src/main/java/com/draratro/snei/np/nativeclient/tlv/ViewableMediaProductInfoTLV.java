package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

import java.util.List;

/**
 * Product Info
 */
public class ViewableMediaProductInfoTLV extends ViewableMediaProductThinInfoTLV {

    /* product long description */
    private StringTLV productLongDescription;
    /* copy right notice */
    private StringTLV copyRightNotice;
    private StringTLV legalDescription;

    /**
     * Each list is set only when pack finds a LIST element with the matching inner tag; otherwise
     * it stays null.
     */
    private ListTLV videoSkuInfoTLVList;
    private ListTLV comicSkuInfoTLVList;
    private ListTLV genreList;
    private ListTLV castList;
    private ListTLV crewList;


    public ViewableMediaProductInfoTLV(Tag tag) {
        super(tag);

        productLongDescription = null;
        copyRightNotice = null;
        legalDescription = null;

        videoSkuInfoTLVList = null;
        comicSkuInfoTLVList = null;
        genreList = null;
        castList = null;
        crewList = null;
    }


    public StringTLV getProductLongDescription() {
        return productLongDescription;
    }

    public ListTLV getVideoSkuInfoTLVList() {
        return videoSkuInfoTLVList;
    }

    public ListTLV getGenreTLVList() {
        return genreList;
    }

    public ListTLV getCastTLVList() {
        return castList;
    }

    public ListTLV getCrewTLVList() {
        return crewList;
    }

    public StringTLV getCopyRightNotice() {
        return copyRightNotice;
    }
    
    public StringTLV getLegalDescription() {
        return legalDescription;
    }

    public ListTLV getComicSkuInfoTLVList() {
        return comicSkuInfoTLVList;
    }

    public void setCopyRightNotice(StringTLV copyRightNotice) {
        this.copyRightNotice = copyRightNotice;
    }
    
    public void setLegalDescription(StringTLV legalDescription) {
        this.legalDescription = legalDescription;
    }

    @Override
    public int pack(byte[] data) throws NativeClientException {
        // The parent's pack runs first, and its returned length is passed back unchanged.
        int length = super.pack(data);

        // This class reads its nested elements from the offset given by the parent's
        // getCommonTLVSize, not from the payload start.
        int offset = super.getCommonTLVSize();
        TLVParser parser = new TLVParser(data, offset, protocolVersion);

        // extract ProductLongDescription.
        productLongDescription = (StringTLV) parser.getInstance(Tag.PRODUCT_LONG_DESCRIPTION_TLV);
        // extract Legal description (optional)
        legalDescription = (StringTLV) parser.getOptionalInstance(Tag.LEGAL_DESCRIPTION_TLV);
        // extract CopyRightNotice.
        copyRightNotice = (StringTLV) parser.getInstance(Tag.COPY_RIGHT_NOTICE_TLV);

        // extract List TLVs.
        List<ListTLV> listTLVList = (List<ListTLV>) (List) parser.getInstances(Tag.LIST);
        // The parser's result is cast through a raw List, and each element is matched on its inner
        // tag. Inner tags not named here are ignored, and if two lists share an inner tag the
        // later one replaces the earlier. For example, LIST elements with inner tags GENRE_TLV and
        // CAST_TLV fill genreList and castList and leave the other three null.
        for (ListTLV listTLV : listTLVList) {
            if (listTLV.getInnerTag() == Tag.VIDEO_SKU_INFO_TLV) {
                // VIDEO_SKU_INFO{n}.
                videoSkuInfoTLVList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.GENRE_TLV) {
                // Genre{n}.
                genreList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.CAST_TLV) {
                // Cast{n}.
                castList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.CREW_TLV) {
                // Crew{n}.
                crewList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.COMIC_SKU_INFO_TLV) {
                // COMIC_SKU_INFO{n}.
                comicSkuInfoTLVList = listTLV;
            }
        }

        return length;
    }

    public String toTlvString(int indent) {
        // first call parent
        StringBuilder buf = new StringBuilder();

        String tabIndent = super.getIndentStr(indent);
        buf.append(super.toTlvString(indent));
        ++indent;

        buf.append(tabIndent); buf.append("productLongDescription:" + productLongDescription.toTlvString(indent) + "\n");
        buf.append(tabIndent); buf.append("copyRightNotice:    " + copyRightNotice.toTlvString(indent) + "\n");
        buf.append(tabIndent); if (legalDescription != null) { buf.append("legalDescription:   " + legalDescription.toTlvString(indent) + "\n");
        buf.append(tabIndent); }
        
        // Only one SKU list is printed, the video list when isVideo is true and otherwise the
        // comic list, even though pack may have stored both.
        if (isVideo()) { if (videoSkuInfoTLVList != null) { buf.append("videoSkuInfoTLVList:" + videoSkuInfoTLVList.toTlvString(indent) + "\n"); } }
        else if (comicSkuInfoTLVList != null) { buf.append("comicSkuInfoTLVList:" + comicSkuInfoTLVList.toTlvString(indent) + "\n"); }
        
        // The genre, cast and crew lists are printed only when present, each on its own indented
        // line.
        if (genreList != null) { buf.append(tabIndent); buf.append("genreList:          " + genreList.toTlvString(indent) + "\n"); }
        if (castList != null) { buf.append(tabIndent); buf.append("castList:           " + castList.toTlvString(indent) + "\n"); }
        if (crewList != null) { buf.append(tabIndent); buf.append("crewList:           " + crewList.toTlvString(indent) + "\n"); }
        
        return buf.toString();
    }
    
}
