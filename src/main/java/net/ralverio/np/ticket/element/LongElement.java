/*
 * Decodes an 8-byte big-endian value into a Long; the constructor fixes the length at 8 and
 * setValue checks the array against it.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;

public class LongElement extends Element {

    private Long value = null;
    
    public LongElement(final int length) {
        if (length != Element.SCE_NET_NP_LONG_SIZE) {
            throw new IllegalArgumentException("The length of LongElement must be " + Element.SCE_NET_NP_LONG_SIZE + ".");
        }
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_GC_TAG_LONG;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        
        long v = 0;
        for(int i=0; i < data.length; i++) {
            v = v << 8;
            // Each byte is made unsigned before it is added, and the total shifts up eight bits
            // per step. For example, seven zero bytes followed by 2A give 42, and a leading 80
            // byte gives Long.MIN_VALUE plus the rest.
            v += (data[i] < 0) ? (data[i] + 256) : data[i];
        }
        value = new Long(v);
    }

    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append(value);
        strbuf.append("](");
        strbuf.append(getLength());
        strbuf.append("byte(s))");
        return new String(strbuf);
    }
    
}
