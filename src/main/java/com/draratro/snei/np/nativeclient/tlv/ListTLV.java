/*
 * Holds a sequence of child TLVs that all share one element tag. pack decodes the layout as
 * follows: the header is checked by checkTagAndLength, the element tag is a 16-bit value at byte
 * 4, the element count is a 16-bit value at byte 6, and children start at byte 8. addTlv builds a
 * list by hand and accepts only children whose tag equals innerTag, so setInnerTag or pack has to
 * set that tag first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.ArrayList;
import java.util.List;

public class ListTLV extends TLV {
	/**
	 * Null until setInnerTag or pack sets it.
	 */
	private Tag innerTag;
	private List<TLV> tlvList = null;
	
	
	public ListTLV(Tag tag) {
		super(tag);
		tlvList = new ArrayList<TLV>();
	}
	
	public void setInnerTag(Tag tag) {
		this.innerTag = tag;
	}
	
	/**
	 * Rejects a child whose tag differs from innerTag; while innerTag is null, any non-null child
	 * tag is rejected.
	 */
	public void addTlv(TLV tlv) throws NativeClientException {
		if(tlv.getTag() != innerTag) {
			throw new NativeClientException("ERR_TAG_MISS_MATCH");
		}
		tlvList.add(tlv);
	}
	
	public Tag getInnerTag() {
		return innerTag;
	}

	
	/**
	 * Requires innerTag to be set, or this throws NullPointerException.
	 */
	public int getElementTagId() {
		return innerTag.getCode();
	}
	
	
	public int getCountOfElements() {
		return tlvList.size();
	}
	
	public List<TLV> getTlvList() { 
		return tlvList;
	}
	
	
	/**
	 * Scans in insertion order and returns the first child with the tag, or null when none
	 * matches.
	 */
	public TLV getTag(Tag tag) {
		for(TLV tlv: getTlvList()) {
			if (tlv.getTag() == tag) {
				return tlv;
			}
		}
		return null;
	}
	
	
	/**
	 * Default constructor.
	 */
	public ListTLV() {
		this(Tag.LIST);
	}
	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// pack does not call super.pack, so it stores the raw bytes itself.
		this.bytes = bytes;
		// Check the tag and read the length
		int length = checkTagAndLength(bytes);
		// TLV parser for inner objects
		TLVParser parser = new TLVParser(bytes, 8, protocolVersion);
		// An inner TLV's tag value
		innerTag = Tag.getTag(BinaryUtil.getUInt16(bytes, 4));
		// An unknown tag code maps to null, and the exception includes the two raw bytes in hex.
		if (innerTag == null) {
			throw new NativeClientException("ERR_UNKNOWN_TAG:" + 
			BinaryUtil.toHexStringForDebug(bytes, 4, 2));
		}
		
		// A fresh list means a second pack replaces earlier children instead of adding to them.
		tlvList = new ArrayList<TLV>();
		// Child tlv count in this list tlv
		int tlvCount = BinaryUtil.getUInt16(bytes, 6);
		for(TLV tlv: parser.getOptionalInstances(innerTag)) {
			tlvList.add(tlv);
		}
		// Must be match
		if (tlvCount  != tlvList.size()) {
			throw new NativeClientException("ERR_CHILD_TVL_COUNT_MISS_MATCH"
					+ tlvList.size());
		}
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		// Each child is rendered one level deeper than the list header.
		indentDepth++;
		for (TLV tlv: tlvList) { 
			sb.append(tlv.toTlvString(indentDepth));
		}
		return sb.toString();
	}	
	
}
