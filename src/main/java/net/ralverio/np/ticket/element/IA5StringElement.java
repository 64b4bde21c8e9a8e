/*
 * Turns a fixed-width, NUL-padded byte field into a Java String, decoding each byte as ISO-8859-1
 * so that every byte value maps to one character.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;

public class IA5StringElement extends Element {

    private String value = null;
    
    public IA5StringElement(final int length) {
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_GC_TAG_IA5STRING;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        
        try {
            // the string ends at the first NUL byte
            int len = 0;
            // Example: a 32-byte field holding 61 62 63 00 followed by padding gives len 3 and the
            // value "abc". A field with no NUL uses every byte, while getLength still reports the
            // full width.
            for(; len < data.length; len++) {
                if (data[len] == 0) {
                    break;
                }
            }
            value = new String(data, 0, len, "iso-8859-1");
        } catch (Exception ex) {
            throw new BrokenTicketException("Invalid String data", ex);
        }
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
