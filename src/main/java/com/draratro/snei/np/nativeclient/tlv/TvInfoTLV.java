/*
 * Decodes a TV-info element. pack lets the base TLV handle the header, reads two 4-byte counters
 * from the payload, and then hands the rest of the buffer to a TLVParser, which picks up four
 * nested elements by tag. toTlvString renders the header, the two counters and whichever nested
 * elements are non-null, each one level deeper. The getters expose what the last pack call stored.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Holds video TV related data.
 */
public class TvInfoTLV extends TLV {
    /**
     * Byte widths used to step the payload offset. With the payload at byte 4, season order takes
     * bytes 4–7 and episode number bytes 8–11, so nested elements begin at byte 12.
     */
    public static final int SEASON_ORDER_LENGTH = 4;
    public static final int EPISODE_NUMBER_LENGTH = 4;

    /**
     * season order. e.g. 2 (for 2nd Season television series)
     */
    private long seasonOrder;

    /**
     * the episode number in a season. e.g. 10 (for the 10th episode of a season)
     */
    private long episodeNumber;

    /**
     * the name of season this media belongs to.
     */
    private StringTLV tvSeasonNameTLV;

    /**
     * The network name related to the content.
     */
    private StringTLV tvNetworkTLV;

    /**
     * The series name related to this content.
     */
    private StringTLV tvSeriesNameTLV;

    /**
     * the date in which a media is first broadcasted.
     */
    private OriginalAirDateTLV originalAirDate;


    /**
     * Sets the tag to TV_INFO_TLV, the tag ViewableMediaDrmContentSubInfoTLV looks up for its TV
     * info, and starts with zero counters and no nested elements.
     */
    public TvInfoTLV() {
        super(Tag.TV_INFO_TLV);

        seasonOrder = 0;
        episodeNumber = 0;
        tvSeasonNameTLV = null;
        tvNetworkTLV = null;
        tvSeriesNameTLV = null;
        originalAirDate = null;
    }

    /**
     * Lets a caller supply another tag; the fields keep the Java defaults of 0 and null, the same
     * values the no-argument constructor sets.
     */
    public TvInfoTLV(Tag tag) {
        super(tag);
    }

    public long getSeasonOrder() {
        return seasonOrder;
    }

    public long getEpisodeNumber() {
        return episodeNumber;
    }

    public StringTLV getTvSeasonNameTLV() {
        return tvSeasonNameTLV;
    }

    public StringTLV getTvNetworkTLV() {
        return tvNetworkTLV;
    }

    public StringTLV getTvSeriesNameTLV() {
        return tvSeriesNameTLV;
    }

    public OriginalAirDateTLV getOriginalAirDate() {
        return originalAirDate;
    }


    @Override
    public int pack(byte[] data) throws NativeClientException {
        // The base class decodes the header first, and its return value is passed back unchanged
        // as this element's length.
        int length = super.pack(data);
        // payload starts at byte 4
        int offset = TLV_HEADER_OFFSET;

        // place SeasonOrder.
        seasonOrder = BinaryUtil.getUInt32(data, offset);
        offset += SEASON_ORDER_LENGTH;

        // place EpisodeNumber.
        episodeNumber = BinaryUtil.getUInt32(data, offset);
        offset += EPISODE_NUMBER_LENGTH;

        // The parser starts right after the two counters, at byte 12, and reads with this
        // element's protocolVersion.
        TLVParser parser = new TLVParser(data, offset, protocolVersion);
        // toTlvString null-checks each of these four fields, so any of them can be left null.
        tvSeasonNameTLV = (StringTLV) parser.getOptionalInstance(Tag.TV_SEASON_NAME_TLV);
        tvNetworkTLV = (StringTLV) parser.getOptionalInstance(Tag.TV_NETWORK_TLV);
        tvSeriesNameTLV = (StringTLV) parser.getOptionalInstance(Tag.TV_SERIES_NAME_TLV);
        originalAirDate = (OriginalAirDateTLV) parser.getOptionalInstance(Tag.ORIGINAL_AIR_DATE_TLV);

        return length;
    }

    /**
     * tabIndent is taken from the incoming indent before it is incremented, so this element's own
     * lines sit at the caller's level while nested elements are rendered one level deeper.
     */
    public String toTlvString(int indent) {
        StringBuilder buf = super.toTlvHeaderString(indent);
        String tabIndent = super.getIndentStr(indent);
        ++indent;

        buf.append(tabIndent); buf.append("seasonOrder:     " + seasonOrder + "\n");
        buf.append(tabIndent); buf.append("episodeNumber:   " + episodeNumber + "\n");
        if (tvSeasonNameTLV != null) {
            buf.append(tabIndent); buf.append("seasonNameTLV:   " + tvSeasonNameTLV.toTlvString(indent) + "\n");
        }
        if (tvNetworkTLV != null) {
            buf.append(tabIndent); buf.append("networkTLV:      " + tvNetworkTLV.toTlvString(indent) + "\n");
        }
        if (tvSeriesNameTLV != null) {
            buf.append(tabIndent); buf.append("seriesNameTLV:   " + tvSeriesNameTLV.toTlvString(indent) + "\n");
        }
        if (originalAirDate != null) {
            buf.append(tabIndent); buf.append("originalAirDate: " + originalAirDate.toTlvString(indent) + "\n");
        }

        return buf.toString();
    }
}
