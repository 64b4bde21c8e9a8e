/*
 * JUnit tests that drive NativeClientAPI calls against the server fixture inherited from
 * StoreTestBase, using the fixture accounts ALICE and BOBBY. Each test walks one flow in order,
 * mixing successful calls with calls handed to refused together with the NativeServerSpec error
 * expected from them. Later steps rely on state that earlier ones left on the server or in a
 * client. client() and signedIn(...) supply the NativeClient instances.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.Authenticate;
import com.draratro.snei.np.nativeclient.api.CreateSession;
import com.draratro.snei.np.nativeclient.api.GetProvinces;
import com.draratro.snei.np.nativeclient.api.GetSubAccounts;
import com.draratro.snei.np.nativeclient.api.GetSupportedCountries;
import com.draratro.snei.np.nativeclient.api.SubmitRegistration;
import com.draratro.snei.np.nativeclient.api.VerifyDoB;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.CountryInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.NameInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProvinceInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.SecurityQuestionTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.SubAccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.VerificationResultTLV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Session and authentication; account registration; profile and password recovery; sub-accounts. */
public class AccountTest extends StoreTestBase {

    @Test
    public void sessionAndAuthentication() throws Exception {
        NativeClient c = client();
        // A wrong password is refused with INVALID_LOGIN before any session exists; c is then
        // reused for the real session.
        refused(NativeServerSpec.INVALID_LOGIN, () -> NativeClientAPI.createSession(c, VERSION, ALICE, "wrong", "console-1"));
        CreateSession session = NativeClientAPI.createSession(c, VERSION, ALICE, ALICE_PW, "console-1");
        // The session reply carries the account record and a list of currency records, both read
        // from the same parser.
        assertEquals("AliceRacer", ((AccountInfoTLV) session.getParser().getInstance(Tag.ACCOUNT_INFO_TLV)).getOnlineId());
        assertNotNull(session.getParser().getInstance(Tag.LIST, Tag.CURRENCY_INFO_TLV));
        NativeClientAPI.getWalletInfo(c);
        NativeClientAPI.deleteSession(c);
        // This is the same wallet call as two lines up, made again after deleteSession, so
        // SESSION_EXPIRED shows that c's session really ended.
        refused(NativeServerSpec.SESSION_EXPIRED, () -> NativeClientAPI.getWalletInfo(c));

        Authenticate auth = NativeClientAPI.authenticate(c, VERSION, ALICE, ALICE_PW, "console-1");
        // authenticate lists the master account's sub-accounts, and the fixture has BOBBY first.
        ListTLV subs = (ListTLV) auth.getParser().getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV);
        assertEquals(BOBBY, ((SubAccountInfoTLV) subs.getTlvList().get(0)).getSignInId().getValue());

        NativeClient byTicket = client();
        // A ticket the server issues for BOBBY opens a session on a fresh client, with the last
        // two arguments left null.
        NativeClientAPI.createSessionByTicket(byTicket, VERSION, server.issueTicket(BOBBY), "console-2", null, null);
        // bindAccount on yet another fresh client returns BOBBY's own sign-in id.
        assertEquals(BOBBY, ((AccountInfoTLV) NativeClientAPI.bindAccount(client(), VERSION, BOBBY, BOBBY_PW, "console-2")
                .getParser().getInstance(Tag.ACCOUNT_INFO_TLV)).getSignInId().getValue());
        // A made-up ticket string is refused with INVALID_TICKET.
        refused(NativeServerSpec.INVALID_TICKET, () -> NativeClientAPI.createSessionByTicket(client(), VERSION, "forged", null, null, null));

        NativeClient guest = client();
        // A guest session needs no credentials and can still browse the ROOT category.
        NativeClientAPI.createGuestSession(guest, VERSION, "US", "en", "1990", "1", "2", "console-3");
        NativeClientAPI.getCategoryContents(guest, "ROOT", "0", "10", "1");
    }

    @Test
    public void registration() throws Exception {
        NativeClient c = client();
        GetSupportedCountries countries = NativeClientAPI.getSupportedCountries(c, VERSION);
        // The first listed country is US; XX is refused with INVALID_COUNTRY before the real
        // startRegistration.
        ListTLV list = (ListTLV) countries.getParser().getInstance(Tag.LIST);
        assertEquals("US", ((CountryInfoTLV) list.getTlvList().get(0)).getCountryCode());
        refused(NativeServerSpec.INVALID_COUNTRY, () -> NativeClientAPI.startRegistration(c, VERSION, "console-1", "XX", "en", "1990", "5", "6"));
        NativeClientAPI.startRegistration(c, VERSION, "console-1", "US", "en", "1990", "5", "6");
        // The following calls all go to c and continue the registration started there, so keep
        // their client and order up to submitRegistration.
        NativeClientAPI.getSecurityQuestions(c);
        GetProvinces provinces = NativeClientAPI.getProvinces(c);
        ProvinceInfoTLV ca = (ProvinceInfoTLV) ((ListTLV) provinces.getParser().getInstance(Tag.LIST)).getTlvList().get(0);
        assertEquals("California", ca.getProvinceName());
        assertEquals("San Francisco", ((StringTLV) NativeClientAPI.getAddressFromPostalCode(c, "94105").getParser().getInstance(Tag.CITY)).getValue());
        // ALICE's login id is taken, so LOGINID_EXISTS; the next call uses a new one.
        refused(NativeServerSpec.LOGINID_EXISTS, () -> NativeClientAPI.setAccountCredentials(c, ALICE, "pw", "q", "a"));
        NativeClientAPI.setAccountCredentials(c, "carol@example.com", "carol-pass1", "In which city were you born?", "Oslo");
        // AliceRacer is ALICE's online id (see the session test), so verifyOnlineId returns result
        // 0 for it and setOnlineId is refused with ONLINEID_EXISTS.
        assertEquals(0, ((VerificationResultTLV) NativeClientAPI.verifyOnlineId(c, "AliceRacer").getParser()
                .getInstance(Tag.VERIFICATION_RESULT_TLV)).getResult());
        refused(NativeServerSpec.ONLINEID_EXISTS, () -> NativeClientAPI.setOnlineId(c, "AliceRacer"));
        NativeClientAPI.setOnlineId(c, "CarolSails");
        NativeClientAPI.setName(c, "Carol", "Sails", "Carol", "Sails", "2");
        NativeClientAPI.setResidentialAddress(c, "1 Market Street", "", "", "San Francisco", "CA", "94105");
        NativeClientAPI.setOptIn(c, "1", "0");
        NativeClientAPI.acceptEula(c);
        SubmitRegistration done = NativeClientAPI.submitRegistration(c);
        // submitRegistration returns the new account with the online id chosen above.
        assertEquals("CarolSails", ((AccountInfoTLV) done.getParser().getInstance(Tag.ACCOUNT_INFO_TLV)).getOnlineId());
        // Signing in on a fresh client with the new credentials shows the account was stored.
        NativeClientAPI.createSession(client(), VERSION, "carol@example.com", "carol-pass1", "console-1");
    }

    @Test
    public void profileAndPasswordRecovery() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // Each setter is followed by its getter, so the first name and postal code are checked on
        // the round trip.
        NativeClientAPI.setName(c, "Alice", "Racer", "Alice", "Racer", "2");
        assertEquals("Alice", ((NameInfoTLV) NativeClientAPI.getName(c).getParser().getInstance(Tag.NAME_INFO_TLV)).getFirstNameTLV().getValue());
        NativeClientAPI.setResidentialAddress(c, "5 Fifth Avenue", "", "", "New York City", "NY", "10001");
        assertEquals("10001", ((StringTLV) NativeClientAPI.getResidentialAddress(c).getParser().getInstance(Tag.POSTAL_CODE)).getValue());
        NativeClientAPI.getOptIn(c);
        NativeClientAPI.getEncryptedPassword(c);
        // Password and login id change while signed in, and signedIn with the new pair confirms
        // both.
        NativeClientAPI.updatePassword(c, "alice-pass2");
        NativeClientAPI.setLoginId(c, "alice@example.org");
        signedIn("alice@example.org", "alice-pass2");

        // Recovery runs on the unsigned client r: date of birth first, then the security answer,
        // then the reset.
        NativeClient r = client();
        // A wrong date is refused with INVALID_LOGIN_OR_DOB; the right one returns the security
        // question, which is reused below.
        refused(NativeServerSpec.INVALID_LOGIN_OR_DOB, () -> NativeClientAPI.verifyDoB(r, "alice@example.org", 1985, 4, 13, VERSION, "console-1"));
        VerifyDoB dob = NativeClientAPI.verifyDoB(r, "alice@example.org", 1985, 4, 12, VERSION, "console-1");
        String question = ((SecurityQuestionTLV) dob.getParser().getInstance(Tag.SECURITY_QUESTION_TLV)).getText().getValue();
        refused(NativeServerSpec.INVALID_SECURITY_ANSWER, () -> NativeClientAPI.verifySecurityAnswer(r, question, "Max"));
        // A reset before a correct answer is refused with ACCESS_PERMISSION_DENIED, even after a
        // wrong answer was tried.
        refused(NativeServerSpec.ACCESS_PERMISSION_DENIED, () -> NativeClientAPI.resetAccountPassword(r, "alice-pass3"));
        NativeClientAPI.sendPasswordResetEmail(r);
        NativeClientAPI.verifySecurityAnswer(r, question, "rex");
        // Only after the right answer does the reset succeed, and the newest password then signs
        // in.
        NativeClientAPI.resetAccountPassword(r, "alice-pass3");
        signedIn("alice@example.org", "alice-pass3");
    }

    @Test
    public void subAccounts() throws Exception {
        NativeClient alice = signedIn(ALICE, ALICE_PW);
        // ALICE's address is set first because BOBBY reads it back below through
        // getMasterResidentialAddress.
        NativeClientAPI.setResidentialAddress(alice, "1 Market Street", "", "", "San Francisco", "CA", "94105");
        // The spending limit goes out as the string 1000 and comes back from a later authenticate
        // as the number 1000.
        NativeClientAPI.setSubAccountControls(alice, BOBBY, true, true, false, "1000");
        NativeClientAPI.resetSubAccountPassword(alice, BOBBY, "bobby-pass2");
        // An id that is not ALICE's sub-account is refused with INVALID_SUB_ACCOUNT.
        refused(NativeServerSpec.INVALID_SUB_ACCOUNT, () -> NativeClientAPI.resetSubAccountPassword(alice, "nobody@example.com", "x"));
        // The command object is executed directly on an unsigned client and refused with
        // SESSION_EXPIRED.
        refused(NativeServerSpec.SESSION_EXPIRED, () -> new GetSubAccounts(client()).execute());
        GetSubAccounts list = new GetSubAccounts(alice);
        list.execute();
        list.printResult();
        assertEquals(BOBBY, ((SubAccountInfoTLV) ((ListTLV) list.getParser().getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV))
                .getTlvList().get(0)).getSignInId().getValue());
        SubAccountInfoTLV bobby = (SubAccountInfoTLV) ((ListTLV) NativeClientAPI.authenticate(client(), VERSION, ALICE, ALICE_PW, "console-1")
                .getParser().getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV)).getTlvList().get(0);
        assertEquals(1000, bobby.getSpendingLimit().getSpendingLimit());

        // BOBBY signs in with the password ALICE just reset, not the fixture one.
        NativeClient b = signedIn(BOBBY, "bobby-pass2");
        // BOBBY may read the master's address only after authenticateMasterAccount with ALICE's
        // correct password; a wrong one is refused with INVALID_LOGIN.
        refused(NativeServerSpec.ACCESS_PERMISSION_DENIED, () -> NativeClientAPI.getMasterResidentialAddress(b));
        refused(NativeServerSpec.INVALID_LOGIN, () -> NativeClientAPI.authenticateMasterAccount(b, ALICE, "wrong"));
        NativeClientAPI.authenticateMasterAccount(b, ALICE, ALICE_PW);
        // This postal code is the one ALICE set at the start of this test.
        assertEquals("94105", ((StringTLV) NativeClientAPI.getMasterResidentialAddress(b).getParser().getInstance(Tag.POSTAL_CODE)).getValue());

        // Registration run on ALICE's signed-in client, with sendConsentEmail, adds a sub-account,
        // so authenticate then lists 2.
        NativeClientAPI.startRegistration(alice, VERSION, "console-1", "US", "en", "2014", "1", "1");
        NativeClientAPI.setAccountCredentials(alice, "dana@example.com", "dana-pass1", "In which city were you born?", "Rome");
        NativeClientAPI.setOnlineId(alice, "DanaDraws");
        NativeClientAPI.sendConsentEmail(alice);
        NativeClientAPI.submitRegistration(alice);
        ListTLV subs = (ListTLV) NativeClientAPI.authenticate(client(), VERSION, ALICE, ALICE_PW, "console-1")
                .getParser().getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV);
        assertEquals(2, subs.getCountOfElements());
    }
}
