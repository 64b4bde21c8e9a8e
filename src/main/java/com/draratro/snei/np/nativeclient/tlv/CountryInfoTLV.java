/*
 * Decodes a country record. It holds a 3-character country code, a 32-bit date format and a 32-bit
 * store-support value that is present only from protocol version 3. After these come LIST
 * children, which are sorted by their item tag into a language-code list and, from version 10, a
 * country-name list. pack must run before getCountryLanguages or getCountryNames, since both
 * dereference lists that start as null.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

public class CountryInfoTLV extends TLV {
	public static final int COUNTRY_CODE_LENGTH = 3;
	public static final int DATE_FORMAT_LENGTH = 4;

	private long dateFormat = 0;
	private String countryCode = null;
	private long storeSupport = 0L;
	private ListTLV langListTLV = null;
	private ListTLV countryNameListTLV = null;

	public CountryInfoTLV() {
		super(Tag.COUNTRY_INFO_TLV);
	}

	public CountryInfoTLV(Tag tag) {
		super(tag);
	}

	public String getCountryCode() {
		return countryCode;
	}

	public long getDateFormat() {
		return dateFormat;
	}

	public long getStoreSupport() {
		return storeSupport;
	}

	public ListTLV getLanguageCodeList() {
		return langListTLV;
	}

	public List<TLV> getCountryLanguages() {
		return langListTLV.getTlvList();
	}
	
	public List<TLV> getCountryNames() {
	    return countryNameListTLV.getTlvList();
	}

	@Override
	public int pack(final byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;

		countryCode = createString(bytes, index, COUNTRY_CODE_LENGTH);
		index += COUNTRY_CODE_LENGTH;
		dateFormat = BinaryUtil.getUInt32(bytes, index);
		index += DATE_FORMAT_LENGTH;
		// The extra field exists only from version 3, and its width reuses DATE_FORMAT_LENGTH; the
		// index must advance past it so that the children after it line up.
		if (this.isSupportedVersion(3)) {
			storeSupport = BinaryUtil.getUInt32(bytes, index);
			index += DATE_FORMAT_LENGTH;
		}
		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);
		// Every LIST child is gathered and identified by getInnerTag. Lists with any other inner
		// tag are ignored, and if two lists share an inner tag, the later one overwrites the
		// earlier.
		List<ListTLV> listTLV = (List<ListTLV>) (List) tlvParser.getInstances(Tag.LIST);
		for(ListTLV aList : listTLV) {
		    if (aList.getInnerTag() == Tag.LANGUAGE_CODE_TLV) {
		        langListTLV = aList;
		    } else if (aList.getInnerTag() == Tag.COUNTRY_NAME_TLV && this.isSupportedVersion(10) ){
		        countryNameListTLV = aList;
		    }
		}
		return length;
	}

	@Override
	public String toTlvString(int indentCount) {
		StringBuilder sb = super.toTlvHeaderString(indentCount);
		String indent = super.getIndentStr(indentCount);
		indentCount++;
		sb.append(indent).append("countryCode:        " + countryCode + "\n");
		sb.append(indent).append("dateFormat:     " + dateFormat + "\n");
		sb.append(indent);
		if (isSupportedVersion(3)) {
			sb.append("storeSupport:   " + storeSupport + "\n");
			sb.append(indent);
		}
		sb.append("langList:        " + langListTLV.toTlvString(indentCount) + "\n");
		sb.append(indent);
		// This checks both the version and null, which mirrors pack, where the list is assigned
		// only from version 10.
		if(isSupportedVersion(10) && countryNameListTLV != null) {
		    sb.append("countryNameTLV: " + countryNameListTLV.toTlvString(indentCount) + "\n");
            sb.append(indent);
		}

		return sb.toString();
	}
}
