/*
 * Holds a time value. The constructor fixes the length to a single allowed size, setValue decodes
 * the bytes as a big-endian unsigned number into a Long, and toString renders that number as a
 * Date together with the byte count.
 */
package net.ralverio.np.ticket.element;

import java.util.Date;

import net.ralverio.np.ticket.BrokenTicketException;

/**
 * 時刻を表すElementを表すクラス
 */
public class TimeInMillisElement extends Element {

	/**
	 * Elementが持つ値
	 */
	private Long value = null;

	/**
	 * 構造と大きさを表すインスタンスを作成します
	 * 
	 * @param length
	 *            値の大きさ
	 * @throws IllegalArgumentException
	 *             値の大きさが8ではない場合スローされます
	 */
	public TimeInMillisElement(int length) {
		// Any other length is rejected here, so setValue can only ever decode buffers of this one
		// size.
		if (length != Element.SCE_NET_NP_TTIME_IN_MILLS_SIZE) {
			throw new IllegalArgumentException(
					"The length of TimeInMillisElement must be 8.");
		}

		setLength(length);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public short getTag() {
		return Element.SCE_NET_NP_TICKET_GC_TAG_TIME_IN_MILLIS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(byte[] data) throws BrokenTicketException {

		if (data == null || data.length != getLength()) {
			throw new IllegalArgumentException("Invalid data.");
		}

		long v = 0;

		// Big-endian decode: each step shifts earlier bits up one byte and adds the next, e.g.
		// bytes 01 02 give 1*256+2 = 258.
		for (int i = 0; i < data.length; i++) {
			v <<= 8;
			// Adding 256 to negative bytes makes -1 count as 255, so sign extension never enters
			// v.
			v += (data[i] < 0 ? data[i] + 256 : data[i]);
		}

		value = new Long(v);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(getClass().getName());
		strbuf.append("[");
		if (value != null) {
			// The number is read as milliseconds since the epoch and printed in the default time
			// zone.
			strbuf.append(new Date(value.longValue()).toString());
		}
		strbuf.append("](");
		strbuf.append(getLength());
		strbuf.append("byte(s))");
		return new String(strbuf);
	}
}
