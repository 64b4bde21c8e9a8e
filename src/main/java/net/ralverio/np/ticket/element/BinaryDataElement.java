/*
 * Keeps an element's value as uncopied raw bytes whose length is fixed when the element is built.
 * Element.parse creates one for binary-data and mini-ticket tags, and parseMini creates one for
 * each of its fixed-size byte fields.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.util.StringUtil;

public class BinaryDataElement extends Element {

    private byte[] value = null;
    
    public BinaryDataElement(final int length) {
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_GC_TAG_BINARY_DATA;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Rejects null, or any array whose size differs from the constructed length, with
     * IllegalArgumentException, then keeps the caller's array itself.
     */
    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        value = data;
    }
    
    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append(StringUtil.dump(value));
        strbuf.append("](");
        strbuf.append(getLength());
        strbuf.append("byte(s))");
        return new String(strbuf);
    }
}
