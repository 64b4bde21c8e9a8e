/*
 * Wraps an entitlement whose payload is a nested run of tagged elements, parsed by Element.parse
 * with the version fixed at construction; apart from its tag it behaves like CompoundElement.
 */
package net.ralverio.np.ticket.element;

import net.ralverio.np.ticket.BrokenTicketException;

/**
 * Entitlement Element class.
 */
public class EntitlementElement extends Element {

    private Element[] value = null;
    
    public EntitlementElement(final int length, final int version) {
        setLength(length);
        setVersion(version);
    }
    
    public short getTag() {
        return Element.SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The length check comes first, so Element.parse only ever sees exactly the bytes the outer
     * record declared.
     */
    public void setValue(final byte[] data) throws BrokenTicketException {
        if (data == null || data.length != getLength()) {
            throw new IllegalArgumentException("Invalid data.");
        }
        value = Element.parse(data, getVersion());
    }
    
    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[\n");
        // A tab follows each newline in a child's text, so deeper levels indent further.
        for(int i=0; value != null && i < value.length; i++) {
            strbuf.append("\t");
            strbuf.append(value[i].toString().replace("\n", "\n\t"));
            strbuf.append("\n");
        }
        strbuf.append("]");
        return new String(strbuf);
    }
}
