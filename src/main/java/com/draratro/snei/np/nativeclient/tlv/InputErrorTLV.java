/*
 * Decodes an input error record: after the base header come two unsigned 32-bit values, a field id
 * and then an error code.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class InputErrorTLV extends TLV {
	
	private long fieldId = 0;
	private long errorCode = 0;
	
	
	public InputErrorTLV() {
		super(Tag.INPUT_ERROR_TLV);
	}
	
	public InputErrorTLV(Tag tag) {
		super(tag);
	}
	
	/**
	 * @return the fieldId
	 */
	public long getFieldId() {
		return fieldId;
	}
	
	/**
	 * @return the errorCode
	 */
	public long getErrorCode() {
		return errorCode;
	}
	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// The base class reads the header; its length result is returned unchanged.
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		// The field id starts right after the header, and the error code follows 4 bytes later.
		fieldId = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		errorCode = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;		
		return length;
	}
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// The header comes first, then both values, each on its own indented line.
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(s);
		sb.append("fieldId:       " + fieldId + "\n");
		sb.append(s);
		sb.append("errorCode:        " + errorCode + "\n");
		sb.append(s);
		return sb.toString();
	}
	
}
