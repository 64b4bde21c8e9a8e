/*
 * Holds a page of same-tagged child TLVs together with paging counters: the child tag, the element
 * count of the page, the start position and the total result count. pack reads these four uint16
 * values from a fixed header layout, collects the children matching the inner tag and checks their
 * number against the count. addTlv builds the list by hand under the same tag rule.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.ArrayList;
import java.util.List;

public class RangeTLV extends TLV {
    private Tag innerTag;
    
    /**
     * getCount and getCountOfElements report the size of this list, not the count field. setCount
     * changes only the value printed by toTlvString.
     */
    private List<TLV> tlvList = null;

    private int count = 0;

    private int start = 0;

    private int total = 0;

    public RangeTLV() {
        super(Tag.RANGE);
        this.tlvList = new ArrayList<TLV>();
    }

    /**
     * Constructor
     * 
     * @param tag
     */
    public RangeTLV(Tag tag) {
        super(tag);
        this.tlvList = new ArrayList<TLV>();
    }

    /**
     * @param tag
     */
    public void setInnerTag(Tag tag) {
        this.innerTag = tag;
    }

    /**
     * @param size
     */
    public void setCount(int size) {
        this.count = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * @param tlv
     */
    public void addTlv(TLV tlv) throws NativeClientException {
        // Tags are compared by identity, so a child is accepted only if its tag is exactly
        // innerTag. With innerTag unset, every child with a non-null tag is rejected.
        if (tlv.getTag() != this.innerTag) {
            throw new NativeClientException("ERR_TAG_MISS_MATCH:" + tlv.getTag()
                    + ":" + this.innerTag);
        }
        this.tlvList.add(tlv);
    }

    /**
     * Get tag for inner tlv.
     * @return tag
     */
    public Tag getInnerTag() {
        return this.innerTag;
    }
    
    /**
     * Get Id of Tag for inner tlv.
     * 
     * @return Id of Tag for inner tlv.
     */
    public int getElementTagId() {
        return this.innerTag.getCode();
    }

    public int getCount() {
        return this.getCountOfElements();
    }
    
    public int getCountOfElements() {
        return this.tlvList.size();
    }
    
    public int getStart() {
        return this.getStartPosition();
    }
    
    public int getStartPosition() {
        return this.start;
    }

    public int getTotal() {
        return this.getTotalCountOfResult();
    }

    public int getTotalCountOfResult() {
        return this.total;
    }
    
    public List<TLV> getTlvList() {
        return this.tlvList;
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = this.checkTagAndLength(bytes);
        this.bytes = bytes;
        // header is followed by inner tag, count, start and total (uint16 each)
        TLVParser p = new TLVParser(bytes, 12,
                this.protocolVersion);

        // Layout after the header: inner tag at offset 4, count at 6, start at 8 and total at 10,
        // each a uint16. Children therefore begin at 12, where the parser was placed.
        this.innerTag = Tag.getTag(BinaryUtil.getUInt16(bytes,
                4));
        // A fresh list on each pack keeps children from an earlier call out of the result.
        this.tlvList = new ArrayList<TLV>();
        this.count = BinaryUtil.getUInt16(bytes,
                6);
        this.start = BinaryUtil.getUInt16(bytes,
                8);
        this.total = BinaryUtil.getUInt16(bytes,
                10);
        // Children are optional here, so an empty page yields an empty list instead of failing, as
        // long as count is 0.
        List<? extends TLV> list = p.getOptionalInstances(this.innerTag);
        for (TLV t : list) {
            this.tlvList.add(t);
        }
        // Example: a header count of 3 with only two matching children throws
        // ERR_CHILD_TVL_COUNT_MISS_MATCH:3:2.
        if (this.count != this.tlvList.size()) {
            throw new NativeClientException("ERR_CHILD_TVL_COUNT_MISS_MATCH:"
                    + count + ":" + this.tlvList.size());
        }
        return len;
    }

    @Override
    protected int checkTagAndLength(byte[] bytes) throws NativeClientException {
        if (bytes == null) {
            throw new NativeClientException("ERR_BYTE_ARRAY_IS_NULL");
        }
        if (bytes.length < TLV_HEADER_OFFSET) {
            throw new NativeClientException("ERR_BYTE_ARRAY_IS_TOO_SHORT");
        }
        // Length is taken as everything after the header in the array, and no length field is read
        // here. For example, a 40-byte array gives 40 minus TLV_HEADER_OFFSET.
        int length = bytes.length - TLV_HEADER_OFFSET;
        if (Tag.getTag(bytes) != this.tag) {
            throw new NativeClientException("ERR_TAG_MISMATCH");
        }
        return length;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = this.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        level++;
        sb.append(indent).append("elementTagId:        " + this.innerTag + "\n");
        sb.append(indent).append("countOfElement:      " + this.count + "\n");
        sb.append(indent).append("startPosition:       " + this.start + "\n");
        sb.append(indent).append("totalCountOfResult:  " + this.total + "\n");
        for (TLV tlv : this.tlvList) {
            sb.append(tlv.toTlvString(level));
        }
        return sb.toString();

    }
}
