/*
 * Holds a packed date as a 4-byte big-endian int. The constructor insists on exactly 4 bytes,
 * setValue reads them with DataInputStream, and toString unpacks the int into three
 * slash-separated parts, while getValue returns the raw packed int.
 */
package net.ralverio.np.ticket.element;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.ralverio.np.ticket.BrokenTicketException;

public class NPDateElement extends Element {

    private Integer value = null;
    
    public NPDateElement(final int length) {
        if (length != Element.SCE_NET_NP_DATE_SIZE) {
            throw new IllegalArgumentException("The length of NPDateElement must be " + Element.SCE_NET_NP_DATE_SIZE + ".");
        }
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_IC_TAG_DATE;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        
        DataInputStream din;
        try {
            // With the length already checked to be 4, readInt always has enough bytes; any
            // IOException would still be reported as IllegalArgumentException rather than
            // BrokenTicketException.
            din = new DataInputStream(new ByteArrayInputStream(data));
            value = new Integer(din.readInt());
        } catch (IOException ex) {
            throw new IllegalArgumentException("Invalid data.", ex);
        }
    }

    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        // Example: a value of 0x00010203 prints as 1/2/3, taking bits 16-31, 8-15 and 0-7 in turn.
        strbuf.append("[");
        // packed as year (high 16 bits) / month / day
        strbuf.append((value.intValue() & 0xFFFF0000) >> 16);
        strbuf.append("/");
        strbuf.append((value.intValue() & 0x0000FF00) >> 8);
        strbuf.append("/");
        strbuf.append((value.intValue() & 0x000000FF));
        strbuf.append("](");
        strbuf.append(getLength());
        strbuf.append("byte(s))");
        return new String(strbuf);
    }
}
