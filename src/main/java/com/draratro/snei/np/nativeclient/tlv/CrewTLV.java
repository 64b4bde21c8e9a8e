package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This class is intended to contain information of media product / content /
 * sku Crew (cast / director / etc) information.
 * 
 */
public class CrewTLV extends TLV {
	/** Crew role (32bit) */
	public static final int CREW_ROLE_LENGTH = 4;

	private long role = 0;
	private StringTLV crewNameTLV = null;
	private StringTLV crewAliasTLV = null;
	private StringTLV crewDetailTLV = null;

	/**
	 * Constructor
	 */
	public CrewTLV() {
		super(Tag.CREW_TLV);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public CrewTLV(Tag type) {
		super(type);
	}

	/**
	 * Get crew role
	 * 
	 * @return Crew role
	 */
	public long getCrewRole() {
		// The raw 32-bit role code from pack; this class gives its values no meaning.
		return role;
	}

	/**
	 * Get crew name
	 * 
	 * @return Crew name
	 */
	public StringTLV getCrewName() {
		return crewNameTLV;
	}

	/**
	 * Get crew alias
	 * 
	 * @return Crew alias
	 */
	public StringTLV getCrewAlias() {
		return crewAliasTLV;
	}

	/**
	 * Get crew detail
	 * 
	 * @return Crew detail
	 */
	public StringTLV getCrewDetail() {
		return crewDetailTLV;
	}

	/**
	 * Pack TLV
	 * 
	 * @param bytes
	 *            Byte buffer
	 * @throws NativeClientException
	 */
	@Override
	public int pack(final byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;

		// 32-bit role at offset 4; child TLVs begin at offset 8.
		role = BinaryUtil.getUInt32(bytes, index);
		index += CREW_ROLE_LENGTH;

		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		// The name is read as required, while alias and detail are optional and may leave their
		// getters null.
		crewNameTLV = (StringTLV) tlvParser.getInstance(Tag.CREW_NAME_TLV);
		crewAliasTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.CREW_ALIAS_TLV);
		crewDetailTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.CREW_DETAIL_TLV);

		return length;
	}

	/**
	 * TLV to string
	 * 
	 * @param indentCount
	 *            Indent count
	 * @return String
	 */
	@Override
	public String toTlvString(int indentCount) {
		StringBuilder sb = super.toTlvHeaderString(indentCount);
		String indent = super.getIndentStr(indentCount);

		sb.append(indent).append("crewRole:        " + role + "\n");

		// Children render one level deeper than the role line.
		indentCount++;
		sb.append(indent).append("crewNameTLV:     " + crewNameTLV.toTlvString(indentCount) + "\n");
		if (crewAliasTLV != null) {
			sb.append(indent).append("crewAliasTLV:    " + crewAliasTLV.toTlvString(indentCount) + "\n");
		}
		if (crewDetailTLV != null) {
			sb.append(indent).append("crewDetailTLV:    " + crewDetailTLV.toTlvString(indentCount) + "\n");
		}

		return sb.toString();
	}
}
