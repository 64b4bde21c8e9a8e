/*
 * Common base for decoding tagged binary records whose 4-byte header carries a 16-bit tag code and
 * a 16-bit value length. A subclass calls super.pack first, which stores the array and checks the
 * header against the bound tag and its size limits. The subclass then decodes its value from
 * offset TLV_HEADER_OFFSET. The stored array later feeds toTlvHeaderString and getBytes. The
 * parser sets the protocol version before pack, so nested parsers inherit it.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.UnsupportedEncodingException;

public abstract class TLV {

	/**
	 * Header size: two bytes of tag code followed by two bytes of value length.
	 */
	public static final int TLV_HEADER_OFFSET = 4;


	protected int protocolVersion			= 2;
	protected byte[] bytes			= null;
	protected Tag tag;
	/**
	 * The default is the largest value a 16-bit length field can hold; a tag with a non-negative
	 * max length overrides it.
	 */
	protected int maxLength			= 0xFFFF;
	protected int specificLength	= -1;

	public TLV(Tag tag) {
		this.tag = tag;
		if (this.tag.getLength() > -1) {
			specificLength = this.tag.getLength();
		}
		if (this.tag.getMaxLength() > -1) {
			maxLength = this.tag.getMaxLength();
		}
	}

	public final Tag getTag() {
		return this.tag;
	}
	public final int getTagId() {
		return this.tag.getCode();
	}
	public final int getLength() {
		return this.tag.getLength();
	}
	/**
	 * Returns the tag's declared length rather than the length read from the header.
	 */
	public int pack(byte[] bytes) throws NativeClientException {
		this.bytes = bytes;
		checkTagAndLength(this.bytes);
		return tag.getLength();
	}
	public abstract String toTlvString(int indent);

	protected StringBuilder toTlvHeaderString(int indent) {
		StringBuilder sb = new StringBuilder();
		String indentStr = getIndentStr(indent);

		sb.append("\n");
		sb.append(indentStr);
		sb.append("[");
		sb.append(tag);
		sb.append("] ");
		sb.append(BinaryUtil.toHexStringForDebug(bytes, 0, 4));
		sb.append("\n");

		return sb;
	}
	protected String getIndentStr(int indent) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < indent; i++) {
			b.append("  ");
		}
		return b.toString();
	}

	/**
	 * Builds the header high byte first and truncates values above 16 bits, so code 0x0102 with
	 * length 300 gives 01 02 01 2C.
	 */
	protected byte[] getHeader(int length) {
		byte[] header = new byte[TLV_HEADER_OFFSET];
		int code = tag.getCode();
        header[0] =(byte)(code>>8);
        header[1] =(byte)code;
        header[2] =(byte)(length>>8);
        header[3] =(byte)length;
		return header;
	}
	protected int checkTagAndLength(byte[] bytes) throws NativeClientException {

		if (bytes == null) {
			throw new NativeClientException("ERR_BYTE_ARRAY_IS_NULL");
		}
		if (bytes.length < TLV_HEADER_OFFSET) {
			throw new NativeClientException("ERR_BYTE_ARRAY_IS_TOO_SHORT");
		}
		int length = BinaryUtil.getUInt16(bytes, TLV_HEADER_OFFSET-2);

		// The declared length must cover the array exactly. A 24-byte array needs a length field
		// of 20, and trailing or missing bytes are rejected.
		if (length + TLV.TLV_HEADER_OFFSET != bytes.length) {
			throw new NativeClientException("ERR_INVALID_LENGTH");
		}
		if ((length < 0) || bytes.length - TLV_HEADER_OFFSET < length) {
			throw new NativeClientException("ERR_INVALID_LENGTH");
		}
		if (length > maxLength) {
			throw new NativeClientException("ERR_INVALID_LENGTH");
		}
		if ((this.specificLength != -1) &&
				(length != this.specificLength)) {
			// a length differing from the tag's fixed length is accepted
		}
		// The tag decoded from the header must be the same Tag constant this object was built for.
		if (Tag.getTag(bytes) != tag) {
			throw new NativeClientException("ERR_TAG_MISMATCH");
		}
		return length;
	}

	protected boolean isSupportedVersion(int ver) {
		return (ver <= protocolVersion);
	}

	public void setVersion(int version) {
		this.protocolVersion = version;
	}
	public byte[] getBytes() {
		return this.bytes;
	}


	/**
	 * Decodes UTF-8 and trims characters up to U+0020 from both ends, which removes NUL or space
	 * padding in fixed-width slots.
	 */
	protected static String createString(byte[] data, int offset, int length) {
		try {
			return new String(data, offset, length, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			// never come here.
			throw new RuntimeException("intenal error.", e);
		}
	}
}
