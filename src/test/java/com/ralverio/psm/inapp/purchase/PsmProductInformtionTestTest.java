package com.ralverio.psm.inapp.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.ralverio.psm.inapp.purchase.response.PsmProductInformation;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PsmProductInformtionTestTest {
    @Test
    public void okAnswersProductInformationForEachLabel() {
        Intent request = new Intent("com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO");
        ArrayList<String> labels = new ArrayList<>();
        labels.add("A");
        labels.add("B");
        request.putStringArrayListExtra("LABEL_LIST", labels);
        PsmProductInformtionTest screen =
                Robolectric.buildActivity(PsmProductInformtionTest.class, request).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        Button ok = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<PsmProductInformation> products =
                shadowOf(screen).getResultIntent().getParcelableArrayListExtra("PRODUCT_LIST");
        assertEquals(2, products.size());
        assertEquals("B", products.get(1).getLabel());
        assertEquals("MyGame11", products.get(1).getName());
    }
}
