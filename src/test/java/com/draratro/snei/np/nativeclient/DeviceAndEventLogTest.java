/*
 * Drives the native client's device, event-log and error paths against the store server that
 * StoreTestBase starts before each test, and checks every refusal through refused() by its
 * NativeServerSpec code. Each test builds fresh clients with client() or signedIn(), so registered
 * consoles and recorded events start empty for every test method. The device test depends on call
 * order: two registrations reach the console limit, so the third is refused until a deregistration
 * frees a slot.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.GetResidentialAddress;
import com.draratro.snei.np.nativeclient.api.GetUsersFromConsoleID;
import com.draratro.snei.np.nativeclient.api.RegisterDevice;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.exception.StatusCode;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ConsoleActivationStatusTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Device activation; the event log; a server error status comes back as the library's exception. */
public class DeviceAndEventLogTest extends StoreTestBase {

    @Test
    public void deviceActivation() throws Exception {
        NativeClient c = client();
        // The activated count checked below is 2 after console-1 and console-2, so this refused
        // call must leave no console registered.
        refused(NativeServerSpec.INVALID_DOMAIN, () -> NativeClientAPI.registerDevice(c, VERSION, ALICE, ALICE_PW, "console-1", "XX"));
        RegisterDevice reg = NativeClientAPI.registerDevice(c, VERSION, ALICE, ALICE_PW, "console-1", "US");
        ConsoleActivationStatusTLV status = (ConsoleActivationStatusTLV) reg.getParser().getInstance(Tag.CONSOLE_ACTIVATION_STATUS);
        assertEquals(1, status.getIsActivated());
        NativeClientAPI.registerDevice(c, VERSION, ALICE, ALICE_PW, "console-2", "US");
        // console-1 and console-2 have reached the limit; the same console-3 is accepted at the
        // end, once console-1 is deregistered.
        refused(NativeServerSpec.CONSOLE_REG_EXCEEDED, () -> NativeClientAPI.registerDevice(c, VERSION, ALICE, ALICE_PW, "console-3", "US"));

        // Activation status is read through a signed-in session, whereas the other device calls
        // here pass credentials, a ticket or nothing over the plain client c.
        NativeClient session = signedIn(ALICE, ALICE_PW);
        ListTLV act = (ListTLV) NativeClientAPI.getConsoleActivationStatus(session).getParser().getInstance(Tag.LIST);
        assertEquals(2, ((ConsoleActivationStatusTLV) act.getTlvList().get(0)).getActivatedConsoleCount());
        // Looked up by console ID alone with a null login; ALICE registered console-2 above, so
        // her account is the first entry in the returned list.
        GetUsersFromConsoleID users = NativeClientAPI.getUsersFromConsoleID(c, VERSION, null, "console-2", GetUsersFromConsoleID.ActivationType.PSN_GAME);
        assertEquals("AliceRacer", ((AccountInfoTLV) ((ListTLV) users.getParser().getInstance(Tag.LIST)).getTlvList().get(0)).getOnlineId());
        // This request carries a ticket that the server issues for ALICE instead of a password,
        // and targets a console not registered before.
        String code = ((StringTLV) NativeClientAPI.getActivationCode(c, VERSION, null, "console-4", server.issueTicket(ALICE))
                .getParser().getInstance(Tag.ACTIVATION_CODE_TLV)).getValue();
        assertEquals(5, code.length());

        NativeClientAPI.deregisterDevice(c, VERSION, ALICE, ALICE_PW, "console-1", "US");
        // After the first deregistration console-1 is gone, so a second one finds nothing and is
        // refused with NO_DATA_FOUND.
        refused(NativeServerSpec.NO_DATA_FOUND, () -> NativeClientAPI.deregisterDevice(c, VERSION, ALICE, ALICE_PW, "console-1", "US"));
        // Succeeds because deregistering console-1 brought the count back under the limit that
        // refused console-3 earlier.
        NativeClientAPI.registerDevice(c, VERSION, ALICE, ALICE_PW, "console-3", "US");
    }

    @Test
    public void eventLog() throws Exception {
        // Without a session the post is refused with SESSION_EXPIRED and nothing is recorded, so
        // server.events holds only the signed-in post below.
        refused(NativeServerSpec.SESSION_EXPIRED, () -> NativeClientAPI.postEventLog(client(), "1", STAR_RACER, null, "1"));
        NativeClientAPI.postEventLog(signedIn(ALICE, ALICE_PW), "1", STAR_RACER, "/store/" + STAR_RACER, "1");
        // The server records each event as one space-separated line: the signed-in login first,
        // then the four arguments of postEventLog in order.
        assertEquals(List.of(ALICE + " 1 " + STAR_RACER + " /store/" + STAR_RACER + " 1"), server.events);
    }

    /**
     * The timeout turns a client that keeps a connection after an error into a failure instead of
     * a hang.
     */
    @Test(timeout = 20000)
    public void serverErrorStatusComesBackAsException() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // A fresh client that never signed in is refused with SESSION_EXPIRED, while the signed-in
        // c gets BAD_REQUEST for these category arguments.
        refused(NativeServerSpec.SESSION_EXPIRED, () -> NativeClientAPI.getCartItems(client()));
        refused(NativeServerSpec.BAD_REQUEST, () -> NativeClientAPI.getCategoryContents(c, "GAMES", "first", "10", "1"));
        // more errors than the client keeps connections per host: each must give its connection back
        for (int i = 0; i < 3; i++) {
            try {
                // an action the server does not have
                new GetResidentialAddress(c, "getNothing.action") { }.execute();
                fail();
            } catch (HttpResponseException e) {
                assertEquals(StatusCode.STATUS_CODE_404, e.getReasonCode());
            }
        }
    }
}
