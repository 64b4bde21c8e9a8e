/*
 * Decodes a 4-byte big-endian value into an Integer; the constructor refuses any other length, so
 * setValue always shifts exactly four bytes.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;

public class IntegerElement extends Element {

    private Integer value = null;
    
    public IntegerElement(final int length) {
        if (length != Element.SCE_NET_NP_INTEGER_SIZE) {
            throw new IllegalArgumentException("The length of IntegerElement must be " + Element.SCE_NET_NP_INTEGER_SIZE + ".");
        }
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_GC_TAG_INTEGER;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        
        int v = 0;
        for(int i=0; i < data.length; i++) {
            v = v << 8;
            // Each signed byte is first lifted into 0..255, and the top byte's bits then land in
            // the sign bit. For example, FF FF FF FE gives 0xFFFFFFFE, which reads back as -2, and
            // 00 00 01 00 gives 256.
            v += (data[i] < 0) ? (data[i] + 256) : data[i];
        }
        value = new Integer(v);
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
