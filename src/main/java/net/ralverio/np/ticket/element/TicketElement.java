/*
 * Container element for the ticket tag. setValue takes a byte array of exactly the length given at
 * construction and splits it into child elements by calling parse with the stored version.
 * toString prints each child, indented one tab.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;

public class TicketElement extends Element {

	private Element[] value = null;

	public TicketElement(int length, int version) {
		setLength(length);
		setVersion(version);
	}

	@Override
	public short getTag() {
		return Element.SCE_NET_NP_TICKET_IC_TAG_TICKET;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(byte[] data) throws BrokenTicketException {
		// The payload must match the length from construction exactly. Otherwise it throws, and
		// any earlier value is kept.
		if (data == null || data.length != getLength()) {
			throw new IllegalArgumentException("Invalid data.");
		}

		value = parse(data, getVersion());
	}

	@Override
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(getClass().getName());
		strbuf.append("[\n");
		for (int i = 0; value != null && i < value.length; i++){
			strbuf.append("	");
			// Indenting after every inner newline keeps nested children aligned at each depth.
			strbuf.append(value[i].toString().replace("\n", "\n	"));
			strbuf.append("\n");
		}
		strbuf.append("]");
		return new String(strbuf);
	}

}
