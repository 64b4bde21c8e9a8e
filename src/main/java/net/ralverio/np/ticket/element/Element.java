/*
 * Decodes ticket bytes into a tree of typed elements. parse walks a buffer of tag-length-value
 * records: it reads a big-endian 16-bit tag, then a length whose width depends on the version and
 * the tag, then that many bytes. It hands those bytes to a subclass picked by the tag, and for
 * container tags that subclass's setValue calls parse again on the payload. parseMini instead
 * reads a fixed, untagged sequence of twelve fields through getMiniTicketValue. The subclasses'
 * setValue checks incoming bytes against the stored length, so the length must be set before
 * setValue is called.
 */
package net.ralverio.np.ticket.element;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import net.ralverio.np.ticket.BrokenTicketException;

/**
 * Element implementation.
 */
public abstract class Element {

    /** Ticket Grand-child elements Tag  */
    public static final short SCE_NET_NP_TICKET_GC_TAG_COMPOUND         = 0x0000;
    public static final short SCE_NET_NP_TICKET_GC_TAG_INTEGER          = 0x0001;
    public static final short SCE_NET_NP_TICKET_GC_TAG_LONG             = 0x0002;
    public static final short SCE_NET_NP_TICKET_GC_TAG_IA5STRING        = 0x0004;
    public static final short SCE_NET_NP_TICKET_GC_TAG_TIME_IN_MILLIS   = 0x0007;
    public static final short SCE_NET_NP_TICKET_GC_TAG_BINARY_DATA      = 0x0008;
    
    /** Ticket Indivisual-child elements Tag  */
    public static final short SCE_NET_NP_TICKET_IC_TAG_TICKET           = 0x3000;
    public static final short SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT      = 0x3001;
    public static final short SCE_NET_NP_TICKET_IC_TAG_SIGNATURE        = 0x3002;
    public static final short SCE_NET_NP_TICKET_IC_TAG_ROLE             = 0x3004;
    public static final short SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT_LIST = 0x3010;
    public static final short SCE_NET_NP_TICKET_IC_TAG_DATE             = 0x3011;
    public static final short SCE_NET_NP_TICKET_IC_TAG_MINI_TICKET      = 0x3012;
    
    /** value length */
    public static final int SCE_NET_NP_INTEGER_SIZE            = 0x0004;
    public static final int SCE_NET_NP_LONG_SIZE               = 0x0008;
    public static final int SCE_NET_NP_TTIME_IN_MILLS_SIZE     = 0x0008;
    public static final int SCE_NET_NP_DATE_SIZE               = 0x0004;
    
    /**
     * Together with the sizes above, these give the widths of the untagged layout read by
     * parseMini: 20, 4, 8, 8, 8, 32, 4, 4, 4, 4, 8 and 24 bytes, adding up to 128, which is the
     * value of SCE_NET_NP_MINI_TICKET_ELEMENT_SIZE.
     */
    public static final int SCE_NET_NP_SUBJECT_ONLINE_ID_SIZE  = 0x0020;
    public static final int SCE_NET_NP_SUBJECT_REGION_SIZE     = 0x0004;
    public static final int SCE_NET_NP_SUBJECT_DOMAIN_SIZE     = 0x0004;
    public static final int SCE_NET_NP_TICKET_SERIAL_ID_SIZE   = 0x0014;
    public static final int SCE_NET_NP_SERVICE_ID_SIZE         = 0x0018;
    public static final int SCE_NET_NP_MINI_TICKET_ELEMENT_SIZE = 0x0080;
    
    private int length  = 0;
    /**
     * Set only by the container subclasses, which pass it to parse for their payload; it stays 0
     * in the others.
     */
    private int version = 0;
    
    public int getVersion() {
        return version;
    }
    
    public void setVersion(final int version) {
        this.version = version;
    }
    
    public void setLength(final int length) {
        this.length = length;
    }
    
    public int getLength() {
        return length;
    }
    
    public abstract short getTag();
    
    public abstract Object getValue();
    
    public abstract void setValue(byte[] value) throws BrokenTicketException;

    /**
     * Returns the elements in stream order, and an empty array yields an empty result. Bad
     * lengths, truncated data and unknown tags raise BrokenTicketException. A fixed-size element
     * given another length raises its constructor's IllegalArgumentException, which passes through
     * uncaught.
     */
    public static Element[] parse(final byte[] value, final int version) throws BrokenTicketException {

        ArrayList list = new ArrayList();
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(value));
        
        try {
            for(;;) {
                int tag = 0;
                try {
                    // Running out of data exactly at a tag boundary is the normal end of the list;
                    // an EOF at any later read within a record falls to the outer catch and
                    // becomes BrokenTicketException.
                    tag = din.readUnsignedShort();
                } catch (EOFException eof) {
                    break;
                }
                int length = 0;
                // from version 1024 on, container elements carry a 32-bit length
                if (version >= 1024) {
                    // Example with version 1024: the bytes 00 00 then 00 00 00 05 give a compound
                    // tag with a 4-byte length of 5. Under version 0 the same tag would take 00 00
                    // as a 2-byte length of 0 and start a new record at the next bytes.
                    if (tag == SCE_NET_NP_TICKET_GC_TAG_COMPOUND ||
                        tag == SCE_NET_NP_TICKET_IC_TAG_TICKET ||
                        tag == SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT_LIST) {
                        length = din.readInt();
                    } else {
                        length = din.readUnsignedShort();
                    }
                } else {
                    length = din.readUnsignedShort();
                }
                // readInt can return a negative length, and available() on a byte array stream is
                // the exact count of bytes left, so this check rejects any length that would run
                // past the buffer before the array is allocated.
                if (length < 0 || length > din.available()) {
                    throw new BrokenTicketException("Invalid length.");
                }
                byte[] val = new byte[length];
                int size = din.read(val, 0, val.length);
                // The size check is skipped for an empty value, so a zero-length element is
                // accepted even as the last record.
                if (val.length != 0 && size < val.length) {
                    throw new BrokenTicketException("Invalid length.");
                }

                Element element;
                switch(tag) {
                    case Element.SCE_NET_NP_TICKET_GC_TAG_COMPOUND:
                        element = new CompoundElement(length, version);
                        break;
                    case Element.SCE_NET_NP_TICKET_GC_TAG_INTEGER:
                        element = new IntegerElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_GC_TAG_LONG:
                        element = new LongElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_GC_TAG_IA5STRING:
                        element = new IA5StringElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_GC_TAG_TIME_IN_MILLIS:
                        element = new TimeInMillisElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_GC_TAG_BINARY_DATA:
                        element = new BinaryDataElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_TICKET:
                        element = new TicketElement(length, version);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT:
                        element = new EntitlementElement(length, version);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_SIGNATURE:
                        element = new SignatureElement(length, version);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_ROLE:
                        element = new RoleElement(length, version);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_ENTITLEMENT_LIST:
                        element = new EntitlementListElement(length);
                        break;
                    case Element.SCE_NET_NP_TICKET_IC_TAG_DATE:
                        element = new NPDateElement(length);
                        break;
                    // Mini-ticket bytes are kept raw in a BinaryDataElement here rather than
                    // parsed.
                    case Element.SCE_NET_NP_TICKET_IC_TAG_MINI_TICKET:
                        element = new BinaryDataElement(length);
                        break;
                    default:
                        throw new BrokenTicketException("Unknown tag = " + tag);
                }

                // setValue runs only after the whole value has been read, so a container's
                // children are parsed from their own copy and cannot read past it.
                element.setValue(val);
                list.add(element);
            }
        } catch (IOException ex) {
            throw new BrokenTicketException(ex);
        }
        
        Element[] result = new Element[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * Reads twelve untagged fields at fixed offsets, 128 bytes in all, and returns them in that
     * order; because no tag is read, callers must index the result by position. Bytes beyond the
     * 128th are never read, and input that ends before a field is complete raises
     * BrokenTicketException.
     */
    public static Element[] parseMini(byte[] value) throws BrokenTicketException {
        ArrayList list = new ArrayList();
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(value));
        
        try {
            Element element;
            element = new BinaryDataElement(Element.SCE_NET_NP_TICKET_SERIAL_ID_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);
            
            element = new IntegerElement(Element.SCE_NET_NP_INTEGER_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new TimeInMillisElement(Element.SCE_NET_NP_TTIME_IN_MILLS_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new TimeInMillisElement(Element.SCE_NET_NP_TTIME_IN_MILLS_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new LongElement(Element.SCE_NET_NP_LONG_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new IA5StringElement(Element.SCE_NET_NP_SUBJECT_ONLINE_ID_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new BinaryDataElement(Element.SCE_NET_NP_SUBJECT_REGION_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new IA5StringElement(Element.SCE_NET_NP_SUBJECT_DOMAIN_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new NPDateElement(Element.SCE_NET_NP_DATE_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new IntegerElement(Element.SCE_NET_NP_INTEGER_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new TimeInMillisElement(Element.SCE_NET_NP_TTIME_IN_MILLS_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);

            element = new BinaryDataElement(Element.SCE_NET_NP_SERVICE_ID_SIZE);
            element.setValue(getMiniTicketValue(din, element.getLength()));
            list.add(element);
        
            Element[] result = new Element[list.size()];
            list.toArray(result);
            return result;
            
        } catch (IOException ex) {
            throw new BrokenTicketException(ex);
        }
    }
    /**
     * Fills a buffer of the requested size with one read. On a byte array stream that read returns
     * every remaining byte up to the length, so a short count means the input ended early; for
     * example, 10 bytes left for a 20-byte field fails here.
     */
    private static byte[] getMiniTicketValue(DataInputStream din, int length)
                                               throws BrokenTicketException,IOException{
        byte[] val = new byte[length];
        int size = din.read(val, 0, val.length);
        if (val.length != 0 && size < val.length) {
            throw new BrokenTicketException("Invalid length.");
        }
        return val;
    }
}
