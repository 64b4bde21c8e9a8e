/*
 * Checks that TCMLite parses tickets built by TicketWriter for each accepted format version, and
 * refuses broken or unsupported ones. ticket builds the same content for every version, two grants
 * and one role, so only the version-dependent fields differ between runs: the date of birth
 * appears from 3.0 on and the platform from 3.50 on.
 */
package net.ralverio.np.tcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.ticket.Entitlement;
import net.ralverio.np.ticket.Ticket;
import org.junit.Test;
import stubs.signin.TicketWriter;

public class TCMLiteTest {
    private static byte[] ticket(int major, int minor) {
        // (1990 << 16) | (4 << 8) | 12 packs year, month and day into one int, which from version
        // 3 on reads back as year/month/day.
        return TicketWriter.write(major, minor, new byte[20], 0x100, 1000L, 2000L, 42L, "Alice_01", "us", "un",
                "SVC", (1990 << 16) | (4 << 8) | 12, 0x80, 777L,
                Arrays.asList(new TicketWriter.Grant("SVC-GAME0001", 10L, 0L, -1, 0),
                        new TicketWriter.Grant("SVC-TRIAL", 20L, 30L, 3, -1)),
                Collections.singletonList(new TicketWriter.RoleGrant(7, "ps")), "android");
    }

    @Test
    public void parsesEachAcceptedVersion() throws Exception {
        for (int[] v : new int[][] {{2, 0}, {2, 1}, {3, 0}, {3, 50}, {4, 0}}) {
            Ticket t = TCMLite.getInformationWithoutVerify(ticket(v[0], v[1]));
            String at = v[0] + "." + v[1];
            assertEquals(at, "Alice_01", t.getSubject().getOnlineId());
            assertEquals(at, 2000L, t.getNotOnOrAfterDate());
            assertEquals(at, 777L, t.getSubject().getDuration());
            assertEquals(at, v[0] >= 3 ? "1990/4/12" : null, v[0] >= 3 ? t.getSubject().getDob().toString() : t.getSubject().getDob());
            Entitlement trial = t.getEntitlements()[1];
            // Entitlement ids come back as a byte field with NUL padding, so the NULs are stripped
            // before comparing.
            assertEquals(at, "SVC-TRIAL", new String(trial.getEntitlementId(), StandardCharsets.US_ASCII).replace("\0", ""));
            assertEquals(at, 30L, trial.getExpiredDate());
            assertEquals(at, 3, trial.getRemainingCount());
            // The grant's consumed count of -1 must read as CONSUMED_COUNT_MAX_VALUE, and the
            // first grant, whose remaining count is -1, must read as NOT_USAGE_BASED.
            assertEquals(at, Entitlement.CONSUMED_COUNT_MAX_VALUE, trial.getConsumedCount());
            assertEquals(at, Entitlement.NOT_USAGE_BASED, t.getEntitlements()[0].getType());
            assertEquals(at, 7, t.getRoles()[0].getRoleId());
            // major*100+minor puts 3.50 at 350, so only 3.50 and 4.0 carry the platform. 3.0 (300)
            // and the 2.x versions give null.
            if (v[0] * 100 + v[1] >= 350) {
                assertArrayEquals(at, "android".getBytes(StandardCharsets.US_ASCII), t.getPlatform());
            } else {
                assertNull(at, t.getPlatform());
            }
        }
    }

    @Test
    public void refusesBrokenAndUnsupportedTickets() {
        byte[] good = ticket(3, 0);
        // null, three bytes, and a good ticket cut five bytes short all count as broken.
        assertThrows(BrokenTicketException.class, () -> TCMLite.getInformationWithoutVerify(null));
        assertThrows(BrokenTicketException.class, () -> TCMLite.getInformationWithoutVerify(new byte[] {0x31, 0, 0}));
        assertThrows(BrokenTicketException.class,
                () -> TCMLite.getInformationWithoutVerify(Arrays.copyOf(good, good.length - 5)));
        byte[] mini = good.clone();
        // Setting bit 0x8 in byte 3 of an otherwise good ticket must also make it broken.
        mini[3] |= 0x8;
        assertThrows(BrokenTicketException.class, () -> TCMLite.getInformationWithoutVerify(mini));
        // 2.2, 4.1, 5.0 and 1.0 lie outside the accepted set. Each gives
        // UnsupportedVersionException, not BrokenTicketException, so the version is judged apart
        // from the content.
        for (int[] v : new int[][] {{2, 2}, {4, 1}, {5, 0}, {1, 0}}) {
            byte[] other = ticket(v[0], v[1]);
            assertThrows(UnsupportedVersionException.class, () -> TCMLite.getInformationWithoutVerify(other));
        }
    }
}
