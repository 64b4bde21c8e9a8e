/*
 * Tests the store's catalogue and purchase flows through NativeClientAPI against the StoreTestBase
 * server, plus direct TLV parsing. Within a test, wallet funding through server.fundWallet, cart
 * contents and past purchases carry from one call to the next, so each assertion depends on the
 * steps before it. The worked totals follow from the cart total of 1499 for STAR_RACER_SKU.
 * recordsWithoutOptionalParts builds raw records with the StoreServer helpers t, f and list and
 * packs them into TLV classes with no server involved.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.GetCategoryContents;
import com.draratro.snei.np.nativeclient.api.GetProductInfo;
import com.draratro.snei.np.nativeclient.api.GetSubscriptionPlan;
import com.draratro.snei.np.nativeclient.api.Purchase;
import com.draratro.snei.np.nativeclient.api.PurchasePreview;
import com.draratro.snei.np.nativeclient.api.VoucherRedemption;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.AccountServiceEntitlementTLV;
import com.draratro.snei.np.nativeclient.tlv.AccountServiceTLV;
import com.draratro.snei.np.nativeclient.tlv.AccountSubscriptionTLV;
import com.draratro.snei.np.nativeclient.tlv.CategoryInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ComicProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ComicSkuInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.DrmContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.MoneyVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductThinInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.SpendingLimitTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.SubscriptionSkuInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.VoucherSkuComicSubInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static stubs.store.StoreServer.f;
import static stubs.store.StoreServer.list;
import static stubs.store.StoreServer.t;

/**
 * Catalogue, product info, recommendations and search; cart and purchase; vouchers;
 * entitlements and DRM content; subscriptions.
 */
public class CatalogueAndPurchaseTest extends StoreTestBase {

    /**
     * Reads the product name from a ProductThinInfoTLV; any other element type throws
     * ClassCastException at the cast.
     */
    static String thinName(Object tlv) {
        return ((ProductThinInfoTLV) tlv).getGameProductThinInfo().getProductName().getValue();
    }

    /**
     * Makes a fresh getWalletInfo call, so the amount reflects every earlier step.
     */
    static long balance(NativeClient c) throws Exception {
        return ((WalletInfoTLV) NativeClientAPI.getWalletInfo(c).getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount();
    }

    @Test
    public void catalogueProductInfoRecommendationsAndSearch() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // With these arguments the GAMES range holds 1 of its 3 items, and that item is Puzzle
        // Box.
        GetCategoryContents cat = NativeClientAPI.getCategoryContents(c, "GAMES", "1", "1", "1");
        assertEquals("Games", ((CategoryInfoTLV) cat.getParser().getInstance(Tag.CATEGORY_INFO_TLV)).getCategoryNameTLV().getValue());
        RangeTLV range = (RangeTLV) cat.getParser().getInstance(Tag.RANGE);
        assertEquals(3, range.getTotal());
        assertEquals(1, range.getCount());
        assertEquals("Puzzle Box", ((ContentInfoTLV) range.getTlvList().get(0)).getProductThinInfo().getGameProductThinInfo()
                .getProductName().getValue());
        // An unknown category is refused with NO_SUCH_CATEGORY, and an unknown product id below
        // with NO_SUCH_PRODUCT.
        refused(NativeServerSpec.NO_SUCH_CATEGORY, () -> NativeClientAPI.getCategoryContents(c, "MUSIC", "0", "10", "1"));

        GetProductInfo prod = NativeClientAPI.getProductInfo(c, STAR_RACER, "1", null);
        ProductInfoTLV info = (ProductInfoTLV) prod.getParser().getInstance(Tag.PRODUCT_INFO_TLV);
        // STAR_RACER has a single SKU in its game info.
        assertEquals(1, info.getGameProductInfo().getGameSkuInfoList().getCountOfElements());
        refused(NativeServerSpec.NO_SUCH_PRODUCT, () -> NativeClientAPI.getProductInfo(c, "UP0001-NONE", "1", null));
        // Two ids joined by a comma fetch both products in one call.
        assertEquals(2, ((ListTLV) NativeClientAPI.getProductInfoList(c, STAR_RACER + ",UP0001-NPXX00002_00-PUZZLEBOX0000001", "1", null)
                .getParser().getInstance(Tag.LIST)).getCountOfElements());

        // Recommendations for STAR_RACER and a name search for tracks each report a total of 2,
        // with Star Racer first in the search.
        RangeTLV recommended = (RangeTLV) NativeClientAPI.getRecommendedProducts(c, STAR_RACER, "1", "0", "10", "1")
                .getParser().getInstance(Tag.RANGE);
        assertEquals(2, recommended.getTotal());
        RangeTLV found = (RangeTLV) NativeClientAPI.searchProducts(c, "1", "0", "10", "name", "tracks", null)
                .getParser().getInstance(Tag.RANGE);
        assertEquals(2, found.getTotal());
        assertEquals("Star Racer", thinName(found.getTlvList().get(0)));
        // getProductIds on a product id returns a list whose first string is that same id.
        ListTLV ids = (ListTLV) NativeClientAPI.getProductIds(c, "UP0001-NPXX00002_00-PUZZLEBOX0000001", null).getParser().getInstance(Tag.LIST);
        assertEquals("UP0001-NPXX00002_00-PUZZLEBOX0000001", ((StringTLV) ids.getTlvList().get(0)).getValue());
    }

    /** Records that leave out their optional lists and names parse and print. */
    @Test
    public void recordsWithoutOptionalParts() throws Exception {
        // Each record is packed from a raw structure whose optional lists are empty List.of()
        // values, and toTlvString(0) is then called to check that the empty parts print.
        ComicProductInfoTLV product = new ComicProductInfoTLV();
        product.pack(t(Tag.COMIC_PRODUCT_INFO_TLV, f("UP0001-NPXX00005_00-COMIC", 49), 0, 0L, 2001, 1, t(Tag.PRODUCT_NAME_TLV, "Comic"),
                t(Tag.PRODUCT_SHORT_DESCRIPTION_TLV, ""), t(Tag.IMAGE_URL_TLV, ""), t(Tag.SP_NAME_TLV, "Draw Co"),
                list(Tag.CONTENT_RATING_INFO_TLV, List.of()), t(Tag.PRODUCTION_COMPANY_TLV, "Draw Co"),
                t(Tag.PRODUCT_LONG_DESCRIPTION_TLV, ""), t(Tag.COPY_RIGHT_NOTICE_TLV, "")));
        product.toTlvString(0);
        ComicSkuInfoTLV sku = new ComicSkuInfoTLV();
        sku.pack(t(Tag.COMIC_SKU_INFO_TLV, f("UP0001-NPXX00005_00-COMIC-E001", 57), 1, 0, 0, 1, 0, 1, 299, 40, 0, 1, 0, 0L, 0L, 0L, 0, 0L,
                t(Tag.SKU_NAME_TLV, "Comic"), t(Tag.PRODUCT_ID_TLV, "UP0001-NPXX00005_00-COMIC"), list(Tag.REWARD_INFO_TLV, List.of())));
        sku.toTlvString(0);
        VoucherSkuComicSubInfoTLV voucher = new VoucherSkuComicSubInfoTLV();
        voucher.pack(t(Tag.VOUCHER_SKU_COMIC_SUB_INFO_TLV, 2001, 0, 0, 0, 0, 1, 0, 1, 299, 40, 0, 1, 0, 0L, 0L, 0L, 0, 1L << 20,
                t(Tag.PRODUCTION_COMPANY_TLV, "Draw Co"), list(Tag.COMIC_SKU_ENTITLEMENT_INFO_TLV, List.of())));
        // The getters read the packed fields back: price 299, 40 pages, and package size 1L << 20
        // = 1048576.
        assertEquals(299, voucher.getPrice());
        assertEquals(40, voucher.getNumberOfPages());
        assertEquals(1L << 20, voucher.getDrmContentPackageSize());
        voucher.toTlvString(0);

        AccountServiceEntitlementTLV entitlement = new AccountServiceEntitlementTLV();
        // Only this record gets setVersion(5), and it is called before pack.
        entitlement.setVersion(5);
        entitlement.pack(t(Tag.ACCOUNT_SERVICE_ENTITLEMENT_TLV, f(STAR_RACER_SKU, 57), f("NPXX00001-E001", 49), 1, 0L, 0L, 0, 0,
                t(Tag.ENTITLEMENT_NAME, "Star Racer")));
        entitlement.toTlvString(0);
        AccountSubscriptionTLV sub = new AccountSubscriptionTLV();
        // The subscription record is packed with both its SKU list and its reward list empty.
        sub.pack(t(Tag.ACCOUNT_SUBSCRIPTION_TLV, f(PLUS_MONTH, 57), 2, 0L, 499, 0, t(Tag.PRODUCT_NAME_TLV, "Plus"),
                t(Tag.CURRENT_SKU_NAME_TLV, "Plus, a month"), list(Tag.SUBSCRIPTION_SKU_INFO_TLV, List.of()), list(Tag.REWARD_INFO_TLV, List.of())));
        sub.toTlvString(0);
    }

    @Test
    public void cartAndPurchase() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // An empty cart is refused with CART_EMPTY and an unknown SKU with INVALID_SKU.
        refused(NativeServerSpec.CART_EMPTY, () -> NativeClientAPI.purchase(c, null, "0", null, null));
        refused(NativeServerSpec.INVALID_SKU, () -> NativeClientAPI.addCartItem(c, "NO-SUCH-SKU", null));
        NativeClientAPI.addCartItem(c, STAR_RACER_SKU, null);
        // PUZZLE_SKU is added through the overload with an extra argument, and adding it again is
        // refused with ITEM_ALREADY_IN_CART.
        NativeClientAPI.addCartItem(c, PUZZLE_SKU, "1", null);
        refused(NativeServerSpec.ITEM_ALREADY_IN_CART, () -> NativeClientAPI.addCartItem(c, PUZZLE_SKU, null));
        NativeClientAPI.removeCartItem(c, PUZZLE_SKU);
        TransactionInfoTLV cart = (TransactionInfoTLV) NativeClientAPI.getCartItems(c).getParser().getInstance(Tag.TRANSACTION_INFO_TLV);
        // With PUZZLE_SKU removed only STAR_RACER_SKU is left, so the total is 1499.
        assertEquals(1499, cart.getTotalPrice());

        PurchasePreview preview = NativeClientAPI.purchasePreview(c, null, "0", null);
        // The wallet is empty, so the preview's top-up amount is the full 1499.
        assertEquals(1499, ((UInt32TLV) preview.getParser().getInstance(Tag.TOPUP_AMOUNT_TLV)).getValue());
        // Without funds the purchase is refused with INSUFFICIENT_FUNDS, and still is with a card
        // registered and a different last argument; the balance stays 0.
        refused(NativeServerSpec.INSUFFICIENT_FUNDS, () -> NativeClientAPI.purchase(c, null, "0", null, null));
        BillingTest.registerCard(c, "4111111111111111");
        refused(NativeServerSpec.INSUFFICIENT_FUNDS, () -> NativeClientAPI.purchase(c, null, "0", null, "1"));
        assertEquals(0, balance(c));

        // 2000 covers the 1499 total. After setWalletOptions, a purchase without a password is
        // refused with REQUIRES_PASSWORD.
        server.fundWallet(ALICE, 2000);
        NativeClientAPI.setWalletOptions(c, null, "1");
        refused(NativeServerSpec.REQUIRES_PASSWORD, () -> NativeClientAPI.purchase(c, null, "0", null, null));
        // With the password, title id NPXX00002 is refused with NO_SUCH_TITLE, while NPXX00001
        // succeeds.
        refused(NativeServerSpec.NO_SUCH_TITLE, () -> NativeClientAPI.purchase(c, ALICE_PW, "0", "NPXX00002", null));
        Purchase done = NativeClientAPI.purchase(c, ALICE_PW, "0", "NPXX00001", null);
        // Balance after the purchase: 2000 - 1499 = 501.
        assertEquals(501, ((WalletInfoTLV) done.getParser().getInstance(Tag.WALLET_INFO_TLV)).getAmount());
        // The purchase emptied the cart, and the bought SKU can no longer be added: it is refused
        // with AGAINST_ELIGIBILITY_RULE.
        refused(NativeServerSpec.CART_EMPTY, () -> NativeClientAPI.purchase(c, ALICE_PW, "0", null, null));
        refused(NativeServerSpec.AGAINST_ELIGIBILITY_RULE, () -> NativeClientAPI.addCartItem(c, STAR_RACER_SKU, null));

        NativeClientAPI.addCartItem(c, PUZZLE_SKU, null);
        // clearCartItems removes the re-added PUZZLE_SKU, so even a preview with the password is
        // refused with CART_EMPTY.
        NativeClientAPI.clearCartItems(c);
        refused(NativeServerSpec.CART_EMPTY, () -> NativeClientAPI.purchasePreview(c, ALICE_PW, "0", null));
    }

    @Test
    public void subAccountSpendingLimit() throws Exception {
        // ALICE sets a 1000 limit on BOBBY, whose wallet then holds 5000, more than the 1499 item
        // costs.
        NativeClientAPI.setSubAccountControls(signedIn(ALICE, ALICE_PW), BOBBY, false, false, false, "1000");
        server.fundWallet(BOBBY, 5000);
        NativeClient b = signedIn(BOBBY, BOBBY_PW);
        NativeClientAPI.addCartItem(b, STAR_RACER_SKU, null);
        // This purchase returns rather than throws; its response element 1 holds the
        // OVER_SPENDING_LIMIT code, and the reply carries the 1000 limit.
        Purchase over = NativeClientAPI.purchase(b, null, "0", null, null);
        assertEquals(NativeServerSpec.OVER_SPENDING_LIMIT.getCode(), over.getResponse()[1]);
        assertEquals(1000, ((SpendingLimitTLV) over.getParser().getInstance(Tag.SPENDING_LIMIT_TLV)).getSpendingLimit());
        // The balance is untouched at 5000, because 1499 exceeds the 1000 limit.
        assertEquals(5000, balance(b));
    }

    @Test
    public void vouchers() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // The code is unknown before addVoucher and is refused with INVALID_VOUCHER; the three
        // parts AAAA + BBBB + CCCC join into the code given to addVoucher.
        refused(NativeServerSpec.INVALID_VOUCHER, () -> NativeClientAPI.voucherRedemptionPreview(c, "AAAA", "BBBB", "CCCC"));
        server.addVoucher("AAAABBBBCCCC", 1500, null);
        // The second voucher carries PUZZLE_SKU and amount 0; redeeming it yields voucher type 2
        // and one DRM entry for that SKU.
        server.addVoucher("GAMEGAMEGAME", 0, PUZZLE_SKU);
        MoneyVoucherInfoTLV preview = (MoneyVoucherInfoTLV) NativeClientAPI.voucherRedemptionPreview(c, "AAAA", "BBBB", "CCCC")
                .getParser().getInstance(Tag.MONEY_VOUCHER_INFO_TLV);
        // The preview shows the balance after redemption, 0 + 1500, while the balance itself stays
        // 0 until voucherRedemption.
        assertEquals(1500, preview.getWalletBalanceAfterRedemption());
        assertEquals(0, balance(c));
        NativeClientAPI.voucherRedemption(c, "AAAA", "BBBB", "CCCC", null);
        assertEquals(1500, balance(c));
        // A second redemption of the same code is refused with VOUCHER_ALREADY_CONSUMED.
        refused(NativeServerSpec.VOUCHER_ALREADY_CONSUMED, () -> NativeClientAPI.voucherRedemption(c, "AAAA", "BBBB", "CCCC", null));
        VoucherRedemption game = NativeClientAPI.voucherRedemption(c, "GAME", "GAME", "GAME", null);
        assertEquals(2, ((UInt32TLV) game.getParser().getInstance(Tag.VOUCHER_TYPE_TLV)).getValue());
        assertEquals(1, ((RangeTLV) NativeClientAPI.getDrmContentInfo(c, PUZZLE_SKU, null, "0", "10", "0", null)
                .getParser().getInstance(Tag.RANGE)).getTotal());
    }

    @Test
    public void entitlementsAndDrmContent() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // Nothing is owned yet, so the DRM range total is 0.
        assertEquals(0, ((RangeTLV) NativeClientAPI.getDrmContentInfo(c, null, null, "0", "10", "0", null)
                .getParser().getInstance(Tag.RANGE)).getTotal());
        // Buying STAR_RACER_SKU and the tracks SKU from a 5000 wallet gives two DRM entries under
        // title NPXX00001, with Star Racer first.
        server.fundWallet(ALICE, 5000);
        NativeClientAPI.addCartItem(c, STAR_RACER_SKU, null);
        NativeClientAPI.addCartItem(c, "UP0001-NPXX00003_00-STARRACERTRACKS1-E001", null);
        NativeClientAPI.purchase(c, null, "0", null, null);

        RangeTLV drm = (RangeTLV) NativeClientAPI.getDrmContentInfo(c, null, "NPXX00001", "0", "10", "1", null).getParser().getInstance(Tag.RANGE);
        assertEquals(2, drm.getTotal());
        assertEquals("Star Racer", ((DrmContentInfoTLV) drm.getTlvList().get(0)).getTitleName().getValue());
        // A query with no title and a last argument of 2 returns a total of 0.
        assertEquals(0, ((RangeTLV) NativeClientAPI.getDrmContentInfo(c, null, null, "0", "10", "2", null)
                .getParser().getInstance(Tag.RANGE)).getTotal());
        // After the purchase, NPXX00001 is the first account service and its first entitlement is
        // STAR_RACER_SKU; NPXX00002 has none and is refused with NO_DATA_FOUND.
        RangeTLV services = (RangeTLV) NativeClientAPI.getAccountServices(c, 0, 10).getParser().getInstance(Tag.RANGE);
        assertEquals("NPXX00001", ((AccountServiceTLV) services.getTlvList().get(0)).getServiceId());
        RangeTLV detail = (RangeTLV) NativeClientAPI.getAccountServiceDetail(c, "NPXX00001", 0, 10).getParser().getInstance(Tag.RANGE);
        assertEquals(STAR_RACER_SKU, ((AccountServiceEntitlementTLV) detail.getTlvList().get(0)).getSkuId());
        refused(NativeServerSpec.NO_DATA_FOUND, () -> NativeClientAPI.getAccountServiceDetail(c, "NPXX00002", 0, 10));
    }

    @Test
    public void subscriptions() throws Exception {
        NativeClient c = signedIn(ALICE, ALICE_PW);
        // Before any subscription is held, changing to PLUS_YEAR is refused with INVALID_SKU; the
        // same call succeeds after the purchase below.
        refused(NativeServerSpec.INVALID_SKU, () -> NativeClientAPI.changeSubscription(c, PLUS_YEAR));
        // The command object is executed directly on an unsigned client and refused with
        // SESSION_EXPIRED.
        refused(NativeServerSpec.SESSION_EXPIRED, () -> new GetSubscriptionPlan(client()).execute());
        GetSubscriptionPlan plans = new GetSubscriptionPlan(c);
        plans.execute();
        plans.printResult();
        ListTLV list = (ListTLV) plans.getParser().getInstance(Tag.LIST, Tag.SUBSCRIPTION_SKU_INFO_TLV);
        // PLUS_YEAR is the second plan, priced at 4999.
        assertEquals(PLUS_YEAR, ((SubscriptionSkuInfoTLV) list.getTlvList().get(1)).getSkuId());
        assertEquals(4999, ((SubscriptionSkuInfoTLV) list.getTlvList().get(1)).getPrice());
        server.fundWallet(ALICE, 1000);
        NativeClientAPI.addCartItem(c, PLUS_MONTH, null);
        NativeClientAPI.purchase(c, null, "0", null, null);
        NativeClientAPI.changeSubscription(c, PLUS_YEAR);
        AccountSubscriptionTLV sub = (AccountSubscriptionTLV) ((RangeTLV) NativeClientAPI.getAccountSubscriptions(c, null, "0", "10")
                .getParser().getInstance(Tag.RANGE)).getTlvList().get(0);
        // The change shows as the next SKU, and the subscription lists both plan SKUs.
        assertEquals(PLUS_YEAR, sub.getNextSkuId());
        assertEquals(2, sub.getSubscriptionSKUs().getCountOfElements());
        // PLUS_YEAR, now only the next SKU, is refused with INVALID_SKU when cancelled, while
        // cancelling PLUS_MONTH succeeds.
        refused(NativeServerSpec.INVALID_SKU, () -> NativeClientAPI.cancelSubscription(c, PLUS_YEAR));
        NativeClientAPI.cancelSubscription(c, PLUS_MONTH);
        sub = (AccountSubscriptionTLV) ((RangeTLV) NativeClientAPI.getAccountSubscriptions(c, "NPXX00009", "0", "10")
                .getParser().getInstance(Tag.RANGE)).getTlvList().get(0);
        // After the cancel, the first record listed under NPXX00009 has status 2.
        assertEquals(2, sub.getStatus());
    }
}
