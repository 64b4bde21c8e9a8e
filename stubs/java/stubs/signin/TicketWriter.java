/*
 * Stand-in for the sign-in gateway's ticket issuer (part of the gateway stand-in, see GatewayServer).
 * Writes a ticket in the layout that net.ralverio.np.tcm.TCMLite reads, for the versions TCMLite
 * accepts: a 4-byte header (major version << 4 | packet id, minor version, 0, flags), then one
 * ticket element holding the ticket body: serial, issuer, issued, not-on-or-after, account id,
 * online id, region, domain, service id, [date of birth from 3.0], status, [duration when the
 * status' low byte is 0x80 or more], entitlements, roles, [platform from 3.50].
 */
package stubs.signin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class TicketWriter {
    // element tags, as TCMLite's Element reads them
    static final int COMPOUND = 0x0000, INTEGER = 0x0001, LONG = 0x0002, IA5STRING = 0x0004,
            TIME = 0x0007, BINARY = 0x0008, TICKET = 0x3000, ENTITLEMENT = 0x3001, ROLE = 0x3004,
            ENTITLEMENT_LIST = 0x3010, DATE = 0x3011;

    /** One entitlement an account holds; remaining < 0 means not usage based, expired 0 means none. */
    public static final class Grant {
        final String id;
        final long created, expired;
        final int remaining, consumed;

        public Grant(String id, long created, long expired, int remaining, int consumed) {
            this.id = id;
            this.created = created;
            this.expired = expired;
            this.remaining = remaining;
            this.consumed = consumed;
        }
    }

    /** One role: id and domain. */
    public static final class RoleGrant {
        final int id;
        final String domain;

        public RoleGrant(int id, String domain) {
            this.id = id;
            this.domain = domain;
        }
    }

    private final int version;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    private TicketWriter(int version) {
        this.version = version;
    }

    /**
     * @param major, minor  ticket version, e.g. 3 and 50 for "3.50"
     * @param dob           date of birth packed as year << 16 | month << 8 | day
     */
    public static byte[] write(int major, int minor, byte[] serial, int issuer, long issued, long notOnOrAfter,
            long accountId, String onlineId, String region, String domain, String serviceId, int dob,
            int status, long duration, List<Grant> grants, List<RoleGrant> roles, String platform) {
        TicketWriter w = new TicketWriter((major << 8) + minor);
        w.put(BINARY, serial);
        w.put(INTEGER, ints(issuer));
        w.put(TIME, longs(issued));
        w.put(TIME, longs(notOnOrAfter));
        w.put(LONG, longs(accountId));
        w.put(IA5STRING, fixed(onlineId, 32));
        w.put(BINARY, fixed(region, 4));
        w.put(IA5STRING, fixed(domain, 4));
        w.put(BINARY, fixed(serviceId, 24));
        if (w.version >= 0x0300) {
            w.put(DATE, ints(dob));
        }
        w.put(INTEGER, ints(status));
        if ((status & 0xFF) >= 0x80) {
            w.put(TIME, longs(duration));
        }
        w.put(w.version >= 0x0300 ? ENTITLEMENT_LIST : COMPOUND, w.entitlements(grants, serviceId));
        TicketWriter rs = new TicketWriter(w.version);
        for (RoleGrant r : roles) {
            TicketWriter one = new TicketWriter(w.version);
            one.put(INTEGER, ints(r.id));
            one.put(IA5STRING, fixed(r.domain, 24));
            rs.put(ROLE, one.body.toByteArray());
        }
        w.put(COMPOUND, rs.body.toByteArray());
        if (w.version >= 0x0332) {
            w.put(BINARY, platform.getBytes(StandardCharsets.US_ASCII));
        }
        TicketWriter ticket = new TicketWriter(w.version);
        TicketWriter outer = new TicketWriter(w.version);
        ticket.put(COMPOUND, w.body.toByteArray());
        outer.put(TICKET, ticket.body.toByteArray());
        byte[] out = new byte[4];
        out[0] = (byte) ((major << 4) | 1);
        out[1] = (byte) minor;
        return concat(out, outer.body.toByteArray());
    }

    /** Entitlements: packed records from 3.0 on, nested elements before. */
    private byte[] entitlements(List<Grant> grants, String serviceId) {
        TicketWriter list = new TicketWriter(version);
        for (Grant g : grants) {
            byte[] id = g.id.getBytes(StandardCharsets.US_ASCII);
            if (version >= 0x0300) {
                // an ID of the service ID, '-' and at most 8 bytes is sent as its suffix only
                if (g.id.startsWith(serviceId + "-") && id.length - serviceId.length() - 1 <= 8) {
                    id = Arrays.copyOfRange(id, serviceId.length() + 1, id.length);
                }
                int header = (id.length == 32 ? 0 : id.length) | (g.expired != 0 ? 0x20 : 0) | (g.remaining >= 0 ? 0x40 : 0);
                list.body.write(header);
                list.body.writeBytes(id);
                list.body.writeBytes(longs(g.created));
                if (g.expired != 0) {
                    list.body.writeBytes(longs(g.expired));
                }
                if (g.remaining >= 0) {
                    list.body.writeBytes(ints(g.remaining));
                    list.body.writeBytes(ints(g.consumed));
                }
            } else {
                TicketWriter one = new TicketWriter(version);
                one.put(BINARY, fixed(g.id, version >= 0x0201 ? 32 : 24));
                one.put(TIME, longs(g.created));
                one.put(TIME, longs(g.expired));
                one.put(INTEGER, ints(g.remaining >= 0 ? 1 : 0));
                if (g.remaining >= 0) {
                    one.put(INTEGER, ints(g.remaining));
                    one.put(INTEGER, ints(g.consumed));
                }
                list.put(ENTITLEMENT, one.body.toByteArray());
            }
        }
        return list.body.toByteArray();
    }

    /** tag, length (4 bytes for containers from 4.0 on, else 2), value */
    private void put(int tag, byte[] value) {
        try {
            DataOutputStream out = new DataOutputStream(body);
            out.writeShort(tag);
            if (version >= 0x0400 && (tag == COMPOUND || tag == TICKET || tag == ENTITLEMENT_LIST)) {
                out.writeInt(value.length);
            } else {
                out.writeShort(value.length);
            }
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] ints(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] longs(long v) {
        return concat(ints((int) (v >> 32)), ints((int) v));
    }

    /** ASCII, zero padded to size */
    static byte[] fixed(String s, int size) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), size);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
