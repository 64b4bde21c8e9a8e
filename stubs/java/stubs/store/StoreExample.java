/*
 * Example for the README (not a stand-in itself): starts the store stand-in StoreServer, points a
 * NativeClient at it and runs a session, catalogue, cart and purchase flow, printing what comes
 * back. The stand-in answers unpaid, so the purchase is refused for want of funds.
 */
package stubs.store;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientAPI;
import com.draratro.snei.np.nativeclient.api.ProtocolConstants;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameProductThinInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;

public class StoreExample {
    public static void main(String[] args) throws Exception {
        StoreServer server = new StoreServer();
        NativeClient client = new NativeClient("127.0.0.1", server.start(), false);
        try {
            AccountInfoTLV account = (AccountInfoTLV) NativeClientAPI.createSession(client, ProtocolConstants.LATEST_PROTOCOL_VERSION,
                    "alice@example.com", "alice-pass1", "console-1").getParser().getInstance(Tag.ACCOUNT_INFO_TLV);
            System.out.println("session: " + account.getOnlineId() + " (" + account.getSignInId().getValue() + ", " + account.getCountryCode() + ")");

            RangeTLV games = (RangeTLV) NativeClientAPI.getCategoryContents(client, "GAMES", "0", "10", "1").getParser().getInstance(Tag.RANGE);
            System.out.println("catalogue GAMES: " + games.getTotal() + " products");
            String first = null;
            for (TLV tlv : games.getTlvList()) {
                GameProductThinInfoTLV game = ((ContentInfoTLV) tlv).getProductThinInfo().getGameProductThinInfo();
                first = first == null ? game.getGameSkuThinInfo().getSkuId() : first;
                System.out.println("  " + game.getProductName().getValue() + "  " + game.getGameSkuThinInfo().getSkuId()
                        + "  price " + game.getGameSkuThinInfo().getPrice());
            }

            TransactionInfoTLV cart = (TransactionInfoTLV) NativeClientAPI.addCartItem(client, first, null).getParser()
                    .getInstance(Tag.TRANSACTION_INFO_TLV);
            System.out.println("cart: " + cart.getPurchaseItemInfoTLVList().getCountOfElements() + " item(s), total " + cart.getTotalPrice());
            WalletInfoTLV wallet = (WalletInfoTLV) NativeClientAPI.getWalletInfo(client).getParser().getInstance(Tag.WALLET_INFO_TLV);
            System.out.println("wallet: " + wallet.getAmount());
            try {
                NativeClientAPI.purchase(client, null, "0", null, null);
                System.out.println("purchase: done");
            } catch (NativeServerException e) {
                System.out.println("purchase: refused, " + e.getMessage());
            }
            NativeClientAPI.deleteSession(client);
        } finally {
            server.stop();
        }
    }
}
