package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * ConsoleActivationStatusTLV - this TLV contains information about console
 * activation status
 * 
 */
public class ConsoleActivationStatusTLV extends TLV {

	/**
	 * Activation target (Console type 32 bit)
	 */
	private long activationTarget;
	/**
	 * NP Platform ID
	 */
	private long platformId;
	/**
	 * Activation status
	 */
	private long isActivated;
	/**
	 * Number of activated consoles related to user's Sony Entertainment
	 * Network ID
	 */
	private long activatedConsoleCount = 0;
	/**
	 * Number of consoles allowed for activation related to user's Sony
	 * Entertainment Network Id
	 */
	private long maxActivationCount = 0;

	/**
	 * Constructor
	 */
	public ConsoleActivationStatusTLV() {
		super(Tag.CONSOLE_ACTIVATION_STATUS);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public ConsoleActivationStatusTLV(Tag type) {
		super(type);
	}

	/**
	 * Get activation target (Console type 32 bit)
	 * 
	 * @return Activation target
	 */
	public long getActivationTarget() {
		return activationTarget;
	}

	/**
	 * Get NP Platform ID
	 * 
	 * @return NP Platform ID
	 */
	public long getPlatformId() {
		return platformId;
	}

	/**
	 * Get activation status
	 * 
	 * @return Activation status
	 */
	public long getIsActivated() {
		// Raw 32-bit word, not a boolean; pack keeps whatever value arrives.
		return isActivated;
	}

	/**
	 * Get number of activated consoles related to user's Sony Entertainment
	 * Network Id
	 * 
	 * @return Number of activated consoles
	 */
	public long getActivatedConsoleCount() {
		// Stays 0 unless parsed under version 4 or set directly.
		return activatedConsoleCount;

	}

	/**
	 * Get number of consoles allowed for activation related to user's Sony
	 * Entertainment Network Id
	 * 
	 * @return Number of consoles allowed for activation
	 */
	public long getMaxActivationCount() {
		return maxActivationCount;

	}

	/**
	 * Set activation target
	 * 
	 * @param activationTarget
	 *            Activation target
	 */
	public void setActivationTarget(long activationTarget) {
		this.activationTarget = activationTarget;
	}

	/**
	 * Set NP Platform ID
	 * 
	 * @param platformId
	 *            NP Platfom ID
	 */
	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	/**
	 * Set is activated flag
	 * 
	 * @param isActivated
	 *            Is activated flag
	 */
	public void setIsActivated(long isActivated) {
		this.isActivated = isActivated;
	}

	/**
	 * Set number of activated consoles related to user's Sony Entertainment
	 * Network Id
	 * 
	 * @param activatedConsoleCount
	 *            Number of activated consoles related to user's Sony
	 *            Entertainment Network Id
	 */
	public void setActivatedConsoleCount(long activatedConsoleCount) {
		// A value set here is kept through pack when version 4 is not supported, because pack then
		// skips both count fields.
		this.activatedConsoleCount = activatedConsoleCount;
	}

	/**
	 * Set number of consoles allowed for activation related to user's Sony
	 * Entertainment Network Id
	 * 
	 * @param maxActivationCount
	 *            Number of consoles allowed for activation related to user's
	 *            Sony Entertainment Network Id
	 */
	public void setMaxActivationCount(long maxActivationCount) {
		this.maxActivationCount = maxActivationCount;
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
		// The returned length comes from the base pack; the fields below are read in fixed 4-byte
		// steps from offset 4.
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;
		// These three unsigned 32-bit words are always present: target at 4, platform ID at 8,
		// activation flag at 12.
		activationTarget = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		platformId = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		isActivated = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		// The two count words at offsets 16 and 20 exist only when protocol version 4 is
		// supported. Otherwise both counts keep their current values.
		if (super.isSupportedVersion(4)) {
			activatedConsoleCount = BinaryUtil.getUInt32(bytes, index);
			index += 4;
			maxActivationCount = BinaryUtil.getUInt32(bytes, index);
			index += 4;
		}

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
		sb.append(indent).append("activationTarget:   " + activationTarget + "\n");
		sb.append(indent).append("platformId:         " + platformId + "\n");
		sb.append(indent).append("isActivated:            " + isActivated + "\n");
		// Uses the same version check as pack, so counts that were never parsed are not printed.
		if (super.isSupportedVersion(4)) {
			sb.append(indent).append("activatedConsoleCount:" + activatedConsoleCount + "\n");
			sb.append(indent).append("maxActivationCount: " + maxActivationCount + "\n");
		}
		return sb.toString();
	}
}
