/*
 * Checks the host's purchase calls. Each call starts the project's purchase test screen for a
 * result under its own request code: 101 for product information, 102 for entitlements, 103 for a
 * purchase, 104 for a consume. answer presses a button there by its label and returns the screen's
 * result to the host, and the test then reads the answer through the host's getters. IsDataArrived
 * is expected to be 1 while a request is out, then 2 after OK, 4 after Cancel and 5 after Error.
 */
package com.zalsario.zsystem.jni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;
import com.ralverio.psm.inapp.purchase.PsmProductInformtionTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The engine's purchase requests, answered on the project's purchase test screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final GameHost host = GameHost.launch("-x", "Game").get();

    /** The request reaches the purchase screen, the user presses the button, the host gets the answer. */
    private void answer(int requestCode, String button) {
        // Besides the request code, the intent must resolve through the package manager to the
        // purchase test screen, so the activity's registration is tested too.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        ResolveInfo screen = host.getPackageManager().resolveActivity(request.intent, 0);
        assertEquals(PsmProductInformtionTest.class.getName(), screen.activityInfo.name);
        PsmProductInformtionTest test = Robolectric.buildActivity(PsmProductInformtionTest.class, request.intent).setup().get();
        // The buttons are the children of the first view in the screen's content. Every button
        // whose text equals the label is clicked; if none matches, nothing is clicked and the host
        // gets whatever result the screen set by itself.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && ((Button) buttons.getChildAt(i)).getText().equals(button)) {
                buttons.getChildAt(i).performClick();
            }
        }
        host.onActivityResult(requestCode, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
    }

    @Test
    public void productInformationOkCancelAndError() {
        host.getProductInformation("NPXX00001", new String[] {"A", "B"});
        // Still 1 right after the request, before the screen has answered.
        assertEquals(1, host.IsDataArrived());
        answer(101, "OK");
        assertEquals(2, host.IsDataArrived());
        // Two products were asked for and two come back, with index 1 being "B"; the name, price
        // and SKU are the ones the screen returns.
        assertEquals(2, host.GetPurchaseResponseLength());
        assertEquals("B", host.GetLabelString(1));
        assertEquals("MyGame11", host.GetNamelString(1));
        assertEquals("$1.00", host.GetPriceString(1));
        assertEquals("SKU_0001", host.GetSkuIDString(1));

        host.getProductInformation("NPXX00001", new String[] {"A"});
        answer(101, "Cancel");
        assertEquals(4, host.IsDataArrived());
        host.getProductInformation("NPXX00001", new String[] {"A"});
        answer(101, "Error");
        assertEquals(5, host.IsDataArrived());
    }

    @Test
    public void entitlementInformation() {
        host.getEntitlementInfomation("NPXX00001");
        answer(102, "OK");
        assertEquals(2, host.IsDataArrived());
        // The entitlement answer holds five tickets, and index 1 is checked field by field, with
        // dates read as long values.
        assertEquals(5, host.GetPurchaseTicketResponseLength());
        assertEquals("LBE_0002", host.GetLabelStringEntitlement(1));
        assertEquals(1, host.GetTicketType(1));
        assertEquals(0, host.GetTicketStatus(1));
        assertEquals(20140101L, host.GetTicketIssuedDate(1));
        assertEquals(20141231L, host.GetTicketExpireDate(1));
        assertEquals(12, host.GetTicketRemainingCount(1));
        assertEquals(4, host.GetTicketConsumedCount(1));
    }

    @Test
    public void purchase() {
        host.purchase("SKU_0001");
        answer(103, "OK");
        assertEquals(2, host.IsDataArrived());
        assertEquals(5, host.GetPurchaseTicketResponseLength());
        // A purchase answer also fills the ticket list, five entries here, which is read with the
        // entitlement getters.
        assertEquals("SWD001", host.GetLabelStringEntitlement(0));
    }

    @Test
    public void consume() {
        host.consume("NPXX00001", "LBL_0001", 1);
        answer(104, "OK");
        assertEquals(2, host.IsDataArrived());
        assertEquals(1, host.GetPurchaseTicketResponseLength());
        assertEquals("LBL_0001", host.GetLabelStringEntitlement(0));
        // The consume answer holds one ticket, the consumed label, with 10 uses remaining.
        assertEquals(10, host.GetTicketRemainingCount(0));
    }
}
