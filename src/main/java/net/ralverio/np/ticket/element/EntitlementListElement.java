/*
 * Keeps an entitlement-list payload as raw, uncopied bytes without parsing it into child elements,
 * even though Element.parse gives this tag a 32-bit length from version 1024 on.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.util.StringUtil;

/**
 * Entitlement List Element class.
 */
public class EntitlementListElement extends Element {

    private byte[] value = null;
    
    public EntitlementListElement(final int length) {
        setLength(length);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT_LIST;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Any array other than exactly the declared length, null included, is refused with
     * IllegalArgumentException before anything is stored.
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
