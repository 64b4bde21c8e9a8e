package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.GetCategoryContents;
import com.draratro.snei.np.nativeclient.api.GetProductInfo;
import com.draratro.snei.np.nativeclient.api.Purchase;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.CategoryInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CatalogueAndPurchaseTest extends StoreTestBase {

    @Test
    public void catalogueAndProductInfo() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        GetCategoryContents cat = NativeClientAPI.getCategoryContents(c, "GAMES", "0", "10", "1");
        assertEquals("Games", ((CategoryInfoTLV) cat.getParser().getInstance(Tag.CATEGORY_INFO_TLV)).getCategoryNameTLV().getValue());
        RangeTLV range = (RangeTLV) cat.getParser().getInstance(Tag.RANGE);
        assertEquals(3, range.getTotal());
        ContentInfoTLV first = (ContentInfoTLV) range.getTlvList().get(0);
        assertEquals("Star Racer", first.getProductThinInfo().getGameProductThinInfo().getProductName().getValue());

        GetProductInfo prod = NativeClientAPI.getProductInfo(c, STAR_RACER, "1", null);
        ProductInfoTLV info = (ProductInfoTLV) prod.getParser().getInstance(Tag.PRODUCT_INFO_TLV);
        assertEquals(1, info.getGameProductInfo().getGameSkuInfoList().getCountOfElements());
    }

    @Test
    public void purchaseRefusedUnpaidThenDoneWhenFunded() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        NativeClientAPI.addCartItem(c, STAR_RACER_SKU, null);
        refused(NativeServerSpec.INSUFFICIENT_FUNDS, () -> NativeClientAPI.purchase(c, null, "0", null, null));
        server.fundWallet(ALICE, 2000);
        Purchase done = NativeClientAPI.purchase(c, null, "0", null, null);
        assertEquals(501, ((WalletInfoTLV) done.getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount());
    }
}
