/*
 * Tests billing through NativeClientAPI on the StoreTestBase server. It covers card registration
 * and its error cases, access to the master's billing data from the sub-account BOBBY, and the
 * wallet. Wallet top-ups fail until server.acceptPayments(true) and then add up in the balance and
 * the transaction history. registerCard is shared with CatalogueAndPurchaseTest.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.DoTopupFromCreditCard;
import com.draratro.snei.np.nativeclient.api.GetTransactionHistory;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.PaymentMethodTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionDetailInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TransactionThinInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.WalletOptionTLV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Billing (cards and addresses); wallet, top-up and transaction history. */
public class BillingTest extends StoreTestBase {

    /**
     * Registers a card whose holder, expiry, security code and address are fixed, so callers vary
     * only the number to reach the valid, malformed and duplicate cases.
     */
    static void registerCard(NativeClient c, String number) throws Exception {
        NativeClientAPI.registerCreditCardInfo(c, "VISA", "Alice Racer", number, null, null, "2099", "12", "123",
                "1 Market Street", "", "", "San Francisco", "CA", "94105", null);
    }

    @Test
    public void cardsAndAddresses() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        ListTLV methods = (ListTLV) NativeClientAPI.getPaymentMethods(c, "1").getParser().getInstance(Tag.LIST);
        assertEquals("VISA", ((PaymentMethodTLV) methods.getTlvList().get(0)).getPaymentMethodId());
        // There is no card yet, so card info is refused with NO_PAYMENT_INFO.
        refused(NativeServerSpec.NO_PAYMENT_INFO, () -> NativeClientAPI.getCreditCardInfo(c));
        // A short number containing a hyphen is refused with INVALID_CREDITCARD_NUMBER;
        // registering the same valid number twice gives PAYMENT_ALREADY_EXIST.
        refused(NativeServerSpec.INVALID_CREDITCARD_NUMBER, () -> registerCard(c, "4111-1111"));
        registerCard(c, "4111111111111111");
        refused(NativeServerSpec.PAYMENT_ALREADY_EXIST, () -> registerCard(c, "4111111111111111"));
        CreditCardInfo card = (CreditCardInfo) NativeClientAPI.getCreditCardInfo(c).getParser().getInstance(Tag.CREDIT_CARD_INFO);
        // The stored number comes back masked: 16 digits become 12 asterisks and the last four.
        assertEquals("************1111", card.getNumber());
        assertEquals("San Francisco", ((StringTLV) NativeClientAPI.getBillingAddress(c).getParser().getInstance(Tag.CITY)).getValue());
        NativeClientAPI.getBillingInfo(c, "1");
        // Reverifying with a security code other than the registered one is refused with
        // INVALID_PAYMENT_ERROR; the matching code passes.
        refused(NativeServerSpec.INVALID_PAYMENT_ERROR, () -> NativeClientAPI.reverifyBillingInfo(c, null, null, "2099", "12", "999", null));
        NativeClientAPI.reverifyBillingInfo(c, null, null, "2099", "12", "123", null);

        NativeClient b = signedIn(BOBBY, BOBBY_PW);
        // BOBBY is denied the master's billing info until verifyMasterBillingInfo matches ALICE's
        // card number; a different number is refused with INVALID_PAYMENT_ERROR.
        refused(NativeServerSpec.ACCESS_PERMISSION_DENIED, () -> NativeClientAPI.getMasterBillingInfo(b, "1"));
        refused(NativeServerSpec.INVALID_PAYMENT_ERROR, () -> NativeClientAPI.verifyMasterBillingInfo(b, "VISA", "Alice Racer",
                "5500000000000004", null, null, "2099", "12", "123", "", "", "", "", "", "", null, false));
        NativeClientAPI.verifyMasterBillingInfo(b, "VISA", "Alice Racer", "4111111111111111", null, null, "2099", "12", "123",
                "", "", "", "", "", "", null, false);
        NativeClientAPI.getMasterBillingInfo(b, "1");

        // Removing the payment info also removes the billing address, so reading it is refused
        // with NO_PAYMENT_INFO.
        NativeClientAPI.removePaymentInfo(c);
        refused(NativeServerSpec.NO_PAYMENT_INFO, () -> NativeClientAPI.getBillingAddress(c));
    }

    @Test
    public void walletTopUpAndHistory() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        assertEquals(0, ((WalletInfoTLV) NativeClientAPI.getWalletInfo(c).getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount());
        // Without a card, top-up is refused with NO_PAYMENT_INFO. With a card, both top-up kinds
        // still fail while the server is not accepting payments, and the balance stays 0.
        refused(NativeServerSpec.NO_PAYMENT_INFO, () -> NativeClientAPI.doTopupFromCreditCard(c, 1000));
        registerCard(c, "4111111111111111");
        refused(NativeServerSpec.DEPOSIT_FAILED, () -> NativeClientAPI.doTopupFromCreditCard(c, 1000));
        refused(NativeServerSpec.EDY_TRANSACTION_FAILED, () -> NativeClientAPI.doTopupFromEdy(c, 500));
        assertEquals(0, ((WalletInfoTLV) NativeClientAPI.getWalletInfo(c).getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount());

        // From here payments succeed: 1000 by card plus 500 by the second kind, confirmed with
        // sendResultOfTopupFromEdy, gives 1500.
        server.acceptPayments(true);
        DoTopupFromCreditCard topup = NativeClientAPI.doTopupFromCreditCard(c, 1000);
        // The top-up reply carries the balance after the transaction, 0 + 1000 = 1000.
        assertEquals(1000, ((UInt32TLV) topup.getParser().getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV)).getValue());
        NativeClientAPI.doTopupFromEdy(c, 500);
        NativeClientAPI.sendResultOfTopupFromEdy(c, "EDY-1", "0");
        assertEquals(1500, ((WalletInfoTLV) NativeClientAPI.getWalletInfo(c).getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount());

        NativeClientAPI.setWalletOptions(c, "1", "0");
        // The first argument to setWalletOptions is read back as the auto-deposit flag, 1.
        assertEquals(1, ((WalletOptionTLV) NativeClientAPI.getWalletOptions(c).getParser().getInstance(Tag.WALLET_OPTION_TLV)).getAutoDepositFlag());

        // The wide date range returns both top-ups; the narrower query below returns none.
        GetTransactionHistory history = NativeClientAPI.getTransactionHistory(c, null, "2000", "1", "1", "2100", "1", "1");
        ListTLV txns = (ListTLV) history.getParser().getInstance(Tag.LIST);
        assertEquals(2, txns.getCountOfElements());
        assertEquals(0, ((ListTLV) NativeClientAPI.getTransactionHistory(c, null, "2000", "1", "1", "2000", "12", "31")
                .getParser().getInstance(Tag.LIST)).getCountOfElements());
        // The id is turned into the String argument with "" + id, and element 1's detail total is
        // 500, matching the second top-up.
        long id = ((TransactionThinInfoTLV) txns.getTlvList().get(1)).getTransactionId();
        TransactionDetailInfoTLV detail = (TransactionDetailInfoTLV) NativeClientAPI.getTransactionDetail(c, "" + id)
                .getParser().getInstance(Tag.TRANSACTION_DETAIL_INFO_TLV);
        assertEquals(500, detail.getInvoiceOrderTotal());
        // Id 1 matches no transaction, giving NO_DATA_FOUND.
        refused(NativeServerSpec.NO_DATA_FOUND, () -> NativeClientAPI.getTransactionDetail(c, "1"));
    }
}
