/*
 * Stand-in for the store server that com.draratro.snei.np.nativeclient talks to (NativeClient and
 * NativeClientAPI). It listens on loopback and answers POST /native/<type>/<api>.action with the
 * packet APIBase reads: a 4-byte header (status byte 1, packet length bytes 2-3) and the TLVs the
 * call's printResult reads, built from the state it keeps: accounts, sessions (by cookie), the
 * catalogue and reference lists of store.txt beside this file, carts, wallets, vouchers, devices
 * and the event log. An unknown action answers HTTP 404.
 * As a billing stand-in it answers unpaid: wallets start empty, card and Edy top-ups and purchases
 * are refused for want of payment, and no voucher code exists, unless a test's own call says so
 * (fundWallet, acceptPayments, addVoucher). issueTicket stands in for the sign-in gateway's tickets.
 */
package stubs.store;

import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;
import static com.draratro.snei.np.nativeclient.exception.NativeServerSpec.*;

public class StoreServer {
    public static final Path DATA = Paths.get("stubs/java/stubs/store/store.txt");
    static final int MAX_CONSOLES = 2, MAX_CART = 10, MAX_SUBACCOUNTS = 6;

    /** A refusal: the status the client turns into NativeServerException, and its body if any. */
    static class Fail extends Exception {
        final NativeServerSpec spec; final byte[] body;
        Fail(NativeServerSpec spec, byte[] body) { super(spec.name()); this.spec = spec; this.body = body; }
        Fail(NativeServerSpec spec) { this(spec, new byte[0]); }
    }

    static class Card {
        String method, number, holder, security; int startY, startM, expY, expM; String[] address;
    }

    static class Txn {
        long id, date; int type, amount, balance; String text, login; List<String[]> skus;
    }

    static class Subscription {
        String sku, next; int status = 1; long start;
    }

    static class Account {
        long id; String login, password, onlineId = "", country, lang, question = "", answer = "";
        LocalDate birth; String first = "", last = "", firstAscii = "", lastAscii = "", rrn;
        int gender, sceOptIn, affOptIn, autoDeposit, commercePassword, balance, level = 1, spendingLimit, spent;
        long lastTxn; boolean eula, contentRating, chat, search;
        String[] address = {"", "", "", "", "", ""};
        Card card; Account parent;
        final List<Account> subs = new ArrayList<>();
        final List<String[]> cart = new ArrayList<>();
        final Map<String, Long> entitlements = new LinkedHashMap<>();
        final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
        final List<Txn> txns = new ArrayList<>();
        final Map<String, String> consoles = new LinkedHashMap<>();
        final List<String> mail = new ArrayList<>();
    }

    /** Kept per cookie: the protocol version the client asked for and who is signed in. */
    static class Session {
        int ver; String consoleId; Account account, pending, recovery, reset; boolean master; int edy;
    }

    private final Map<String, List<String[]>> data = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> tickets = new HashMap<>();
    private final Map<String, Object[]> vouchers = new HashMap<>();
    /** Events posted through eventLog.action, one "login eventType id url storeType" line each. */
    public final List<String> events = new ArrayList<>();
    private boolean payments;
    private long nextId = 1000;
    private HttpServer http;

    // request in hand (handle is synchronized)
    private Session session;
    private Map<String, String> params;
    private int ver;

    public StoreServer() throws IOException {
        this(DATA);
    }

    public StoreServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] r = line.split("\\|", -1);
                data.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r);
            }
        }
        for (String[] r : rows("account")) {
            Account a = newAccount(r[4], r[5], LocalDate.parse(r[6]));
            a.id = nextId++; a.login = r[1]; a.password = r[2]; a.onlineId = r[3];
            a.question = row("question", r[7])[2]; a.answer = r[8];
            a.parent = accounts.get(r[9]);
            if (a.parent != null) a.parent.subs.add(a);
            accounts.put(a.login, a);
        }
    }

    /** Listens on 127.0.0.1 at a free port, which it returns. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/native/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls only tests make: what a real payment or another service would have done ----

    /** Credits a wallet as if the user had paid money in elsewhere. */
    public synchronized void fundWallet(String login, int amount) {
        Account a = accounts.get(login);
        record(a, 2, "Wallet funding", amount, List.of());
    }

    /** Makes card and Edy top-ups (and the purchase auto-deposit from a card) go through. */
    public synchronized void acceptPayments(boolean accept) {
        payments = accept;
    }

    /** Registers a voucher code: a money voucher of amount, or one that grants skuId. */
    public synchronized void addVoucher(String code, int amount, String skuId) {
        vouchers.put(code, new Object[] {amount, skuId, false});
    }

    /** A sign-in ticket for login, as the sign-in gateway would issue it. */
    public synchronized String issueTicket(String login) {
        String ticket = "T" + (nextId++) + Integer.toHexString(login.hashCode());
        tickets.put(ticket, accounts.get(login));
        return ticket;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
        params = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        String id = cookie.contains("NPSESSION=") ? cookie.replaceAll(".*NPSESSION=([^;]*).*", "$1") : null;
        session = sessions.get(id);
        if (session == null) {
            id = Long.toHexString(nextId++ * 7919L);
            sessions.put(id, session = new Session());
            ex.getResponseHeaders().add("Set-Cookie", "NPSESSION=" + id + "; Path=/");
        }
        if (params.containsKey("version")) {
            try {
                session.ver = num(params.get("version"));
            } catch (NumberFormatException e) {
                // the client keeps its version too
            }
        }
        ver = session.ver;
        int status = 0;
        byte[] body;
        try {
            body = answer(api);
        } catch (Fail f) {
            status = f.spec.getCode();
            body = f.body;
        } catch (NumberFormatException | NullPointerException | IndexOutOfBoundsException e) {
            status = BAD_REQUEST.getCode();
            body = new byte[0];
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int length = body.length + 4;
        byte[] packet = b(new byte[] {0, (byte) status, (byte) (length >> 8), (byte) length}, body);
        ex.sendResponseHeaders(200, packet.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(packet);
        }
    }

    /** The answer body of one call, or null for an action this server does not have. */
    private byte[] answer(String api) throws Fail {
        Account a;
        switch (api) {
            // session and authentication
            case "crSess": case "crSessTicket": case "authenticate": case "bindAccount":
                a = api.equals("crSessTicket") ? tickets.get(params.get("ticket")) : signIn(params.get("username"), params.get("password"));
                if (a == null) throw new Fail(INVALID_TICKET);
                session.account = a; session.consoleId = params.get("consoleId"); session.master = false;
                if (api.equals("authenticate")) {
                    return b(accountInfo(a), flow(a), list(Tag.CURRENCY_INFO_TLV, List.of(currency())),
                            list(Tag.SUB_ACCOUNT_INFO_TLV, map(a.subs, this::subAccountInfo)),
                            list(Tag.SPENDING_LIMIT_TLV, List.of(spending(a))));
                }
                if (api.equals("bindAccount")) return accountInfo(a);
                return b(list(Tag.CURRENCY_INFO_TLV, List.of(currency())), a.parent != null ? t(Tag.SUB_ACCOUNT_TLV, 1) : null,
                        ver >= 3 ? b(accountInfo(a), flow(a)) : null);
            case "crGuestSess":
                a = newAccount(params.get("account.country"), params.get("account.language"), birth());
                session.account = a; session.consoleId = params.get("consoleId");
                return b(list(Tag.CURRENCY_INFO_TLV, List.of(currency())), accountInfo(a), flow(a));
            case "delSess":
                session.account = session.pending = session.recovery = session.reset = null; session.master = false;
                return b();
            case "authMaster":
                a = signIn(params.get("username"), params.get("password"));
                if (me().parent != a && me() != a) throw new Fail(INVALID_PARENT);
                session.master = true;
                return b();
            // registration
            case "getCountries":
                return list(Tag.COUNTRY_INFO_TLV, map(rows("country"), this::country));
            case "startReg":
                if (row("country", params.get("account.country")) == null) throw new Fail(INVALID_COUNTRY);
                session.pending = newAccount(params.get("account.country"), params.get("account.language"), birth());
                session.pending.parent = session.account;
                return b(flow(session.pending), list(Tag.SECURITY_QUESTION_TLV, map(rows("question"), this::question)));
            case "getSecQ":
                return list(Tag.SECURITY_QUESTION_TLV, map(rows("question"), this::question));
            case "setCred": case "setLid":
                a = api.equals("setLid") ? me() : target();
                if (accounts.containsKey(params.get("account.loginName"))) throw new Fail(LOGINID_EXISTS);
                accounts.remove(a.login);
                a.login = params.get("account.loginName");
                if (a.id != 0) accounts.put(a.login, a);
                if (api.equals("setLid")) return b();
                a.password = params.get("account.password");
                // fall through: the security question comes with the credentials
            case "setSecQ":
                a = target();
                a.question = params.get("account.securityQuestion"); a.answer = params.get("account.securityAnswer");
                return b();
            case "setOid":
                if (onlineIdTaken(params.get("account.psHandle"))) throw new Fail(ONLINEID_EXISTS);
                target().onlineId = params.get("account.psHandle");
                return b();
            case "verifyOid":
                return t(Tag.VERIFICATION_RESULT_TLV, onlineIdTaken(params.get("account.psHandle")) ? 0 : 1);
            case "setName":
                a = target();
                a.first = params.get("account.firstName"); a.last = params.get("account.lastName");
                a.firstAscii = params.getOrDefault("account.firstNameASCII", ""); a.lastAscii = params.getOrDefault("account.lastNameASCII", "");
                a.gender = num(params.getOrDefault("account.gender", "0"));
                return b();
            case "setResAddr":
                target().address = address("account.address.");
                return b();
            case "setOptIn":
                target().sceOptIn = num(params.get("scexOptinFlag"));
                target().affOptIn = num(params.get("affiliatesOptinFlag"));
                return b();
            case "setRrn":
                if (!(params.get("koreanId1") + "/" + params.get("koreanId2")).matches("\\d{6}/\\d{7}")) throw new Fail(INVALID_KOREAN_RRN);
                target().rrn = params.get("koreanId1") + params.get("koreanId2");
                return b();
            case "acptEula":
                target().eula = true;
                return b();
            case "sendConsentMail":
                target().mail.add("consent");
                return b();
            case "submitReg":
                a = session.pending;
                if (a == null) throw new Fail(SESSION_EXPIRED);
                if (a.login == null || a.password == null || a.onlineId.isEmpty()) throw new Fail(BAD_REQUEST);
                if (a.parent != null && a.parent.subs.size() >= MAX_SUBACCOUNTS) throw new Fail(TOO_MANY_SUBACCOUNTS);
                a.id = nextId++;
                accounts.put(a.login, a);
                if (a.parent != null) a.parent.subs.add(a); else session.account = a;
                session.pending = null;
                return accountInfo(a);
            case "submitUpgrade":
                me().level = 2;
                return accountInfo(me());
            case "getAddr":
                String[] z = row("postal", params.get("postalCode"));
                if (z == null) throw new Fail(NO_DATA_FOUND);
                return b(t(Tag.STREET_ADDRESS1, z[2]), t(Tag.CITY, z[3]), t(Tag.PROVINCE_CODE_TLV, z[4]));
            case "getProv":
                return list(Tag.PROVINCE_INFO_TLV, map(rows("province"), this::province));
            case "getResAddr":
                return address(me().address);
            case "getMasterResAddr":
                return address(master().address);
            // profile and password recovery
            case "getName":
                a = me();
                return t(Tag.NAME_INFO_TLV, a.gender, f(a.firstAscii, 33), f(a.lastAscii, 33),
                        t(Tag.FIRST_NAME_TLV, a.first), t(Tag.LAST_NAME_TLV, a.last));
            case "getOptIn":
                return t(Tag.OPT_IN_TLV, me().sceOptIn, me().affOptIn);
            case "getEpw":
                return t(Tag.ENCRYPED_PASSWORD_TLV, sha256(me().password));
            case "updPass":
                me().password = params.get("account.password");
                return b();
            case "verifyDob":
                a = accounts.get(params.get("account.loginName"));
                if (a == null || !a.birth.equals(birth())) throw new Fail(INVALID_LOGIN_OR_DOB);
                session.recovery = a;
                return question(rows("question").stream().filter(q -> q[2].equals(session.recovery.question))
                        .findFirst().orElse(new String[] {"question", "0", session.recovery.question}));
            case "verifySecAns":
                if (session.recovery == null) throw new Fail(SESSION_EXPIRED);
                if (!session.recovery.answer.equalsIgnoreCase(params.get("account.securityAnswer"))) throw new Fail(INVALID_SECURITY_ANSWER);
                session.reset = session.recovery;
                return b(accountInfo(session.reset), flow(session.reset));
            case "resetPass":
                if (session.reset == null) throw new Fail(ACCESS_PERMISSION_DENIED);
                session.reset.password = params.get("account.password");
                session.reset = session.recovery = null;
                return b();
            case "sendPassResetMail":
                (session.recovery != null ? session.recovery : me()).mail.add("password reset");
                return b();
            // sub-accounts
            case "getSubAccout":
                return list(Tag.SUB_ACCOUNT_INFO_TLV, map(me().subs, this::subAccountInfo));
            case "setSubCtrl":
                a = sub(params.get("subLoginName"));
                a.contentRating = Boolean.parseBoolean(params.get("contentRating"));
                a.chat = Boolean.parseBoolean(params.get("chatControl"));
                a.search = Boolean.parseBoolean(params.get("searchControl"));
                a.spendingLimit = Boolean.parseBoolean(params.get("spendingLimitFlag")) ? num(params.get("spendingLimit")) : 0;
                return b();
            case "resetSubPass":
                sub(params.get("subLoginName")).password = params.get("account.password");
                return b();
            // billing: cards and addresses
            case "getPay":
                return list(Tag.PAYMENT_METHOD, map(rows("payment"), this::paymentMethod));
            case "regCC":
                a = me();
                if (a.card != null) throw new Fail(PAYMENT_ALREADY_EXIST);
                a.card = card("creditCard.address.");
                return b();
            case "getCC":
                return cardInfo(card(me()));
            case "getBill":
                return address(card(me()).address);
            case "getBillInfo": case "getMasterBill":
                a = api.equals("getMasterBill") ? master() : me();
                return b(list(Tag.PAYMENT_METHOD, map(rows("payment"), this::paymentMethod)), address(card(a).address), cardInfo(a.card));
            case "verifyMasterBill":
                a = me().parent != null ? me().parent : me();
                Card c = card("creditCard.address.");
                if (a.card == null && Boolean.parseBoolean(params.get("save"))) {
                    a.card = c;
                } else if (a.card == null || !a.card.number.equals(c.number) || a.card.expY != c.expY || a.card.expM != c.expM) {
                    throw new Fail(INVALID_PAYMENT_ERROR);
                }
                session.master = true;
                return b();
            case "verifyBill":
                c = card(me());
                if (c.expY != num(params.get("creditCard.expireYear")) || c.expM != num(params.get("creditCard.expireMonth"))
                        || !c.security.equals(params.get("creditCard.securityCode"))) {
                    throw new Fail(INVALID_PAYMENT_ERROR);
                }
                return accountInfo(me());
            case "remPay":
                card(me());
                me().card = null;
                return b();
            // wallet, top-up and transaction history
            case "getWal":
                return wallet(me());
            case "getWalOpt":
                return t(Tag.WALLET_OPTION_TLV, me().autoDeposit, me().commercePassword);
            case "setWalOpt":
                me().autoDeposit = num(params.getOrDefault("autoDepositFlag", "" + me().autoDeposit));
                me().commercePassword = num(params.getOrDefault("commercePasswordFlag", "" + me().commercePassword));
                return b();
            case "topupCC":
                a = me();
                c = card(a);
                if (!payments) throw new Fail(DEPOSIT_FAILED);
                Txn x = record(a, 2, "Wallet top-up by credit card", num(params.get("topupAmount")), List.of());
                return b(t(Tag.TOPUP_AMOUNT_TLV, x.amount), t(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV, a.balance),
                        cardInfo(c), t(Tag.TRANSACTION_ID_TLV, x.id));
            case "topEdy":
                me();
                if (!payments) throw new Fail(EDY_TRANSACTION_FAILED);
                session.edy = num(params.get("topupAmount"));
                return b();
            case "topEdyRes":
                if (session.edy == 0) throw new Fail(NO_DATA_FOUND);
                if ("0".equals(params.get("resultOfTopupFromEdy"))) record(me(), 2, "Edy top-up " + params.get("edyReceiptId"), session.edy, List.of());
                session.edy = 0;
                return b();
            case "getTranHist":
                a = params.get("transactionSearchCriteria.loginName") == null ? me() : family(params.get("transactionSearchCriteria.loginName"));
                long from = day("from", 0L), to = day("to", Long.MAX_VALUE - 86400000L) + 86400000L;
                return list(Tag.TRANSACTION_THIN_INFO_TLV, map(a.txns.stream().filter(y -> y.date >= from && y.date < to)
                        .toList(), y -> transaction(Tag.TRANSACTION_THIN_INFO_TLV, y)));
            case "getTranDetail":
                x = family(null).txns.stream().filter(y -> String.valueOf(y.id).equals(params.get("transactionId"))).findFirst()
                        .orElseThrow(() -> new Fail(NO_DATA_FOUND));
                return transaction(Tag.TRANSACTION_DETAIL_INFO_TLV, x);
            // catalogue, product info, recommendations and search
            case "getCat":
                String[] cat = row("category", params.get("categoryId"));
                if (cat == null) throw new Fail(NO_SUCH_CATEGORY);
                List<byte[]> contents = new ArrayList<>();
                for (String[] sc : rows("category")) if (sc[2].equals(cat[1])) contents.add(t(Tag.CONTENT_INFO_TLV, 1, category(Tag.CATEGORY_THIN_INFO_TLV, sc)));
                for (String[] pr : products(cat[1])) contents.add(t(Tag.CONTENT_INFO_TLV, 2, productThin(pr)));
                return b(category(Tag.CATEGORY_INFO_TLV, cat), range(Tag.CONTENT_INFO_TLV, contents));
            case "getProd":
                String[] pr = row("product", params.get("productId"));
                if (pr == null) throw new Fail(NO_SUCH_PRODUCT);
                return t(Tag.PRODUCT_INFO_TLV, 1, product(Tag.GAME_PRODUCT_INFO_TLV, pr));
            case "getProdList":
                return list(Tag.PRODUCT_INFO_TLV, map(ids("productIds", "product"), q -> t(Tag.PRODUCT_INFO_TLV, 1, product(Tag.GAME_PRODUCT_INFO_TLV, q))));
            case "recomProds":
                List<String[]> seeds = ids("productIds", "product"), recommended = new ArrayList<>();
                for (String[] q : seeds) for (String[] o : products(q[2])) if (!seeds.contains(o) && !recommended.contains(o)) recommended.add(o);
                return b(t(Tag.RECOMMENDED_FIELD_DESC_TLV, "More from the same category"), range(Tag.PRODUCT_THIN_INFO_TLV, map(recommended, this::productThin)));
            case "srchProd":
                String query = params.get("queryValue").toLowerCase();
                return range(Tag.PRODUCT_THIN_INFO_TLV, map(rows("product").stream().filter(q -> (q[4] + " " + q[5] + " " + q[6])
                        .toLowerCase().contains(query)).toList(), this::productThin));
            case "getProdIds":
                List<byte[]> found = map(rows("sku").stream().filter(k -> k[6].equals(params.get("contentId"))).toList(),
                        k -> t(Tag.PRODUCT_ID_TLV, k[2]));
                if (found.isEmpty()) throw new Fail(CONTENT_ID_FILE_ID_NOT_FOUND);
                return list(Tag.PRODUCT_ID_TLV, found);
            case "eventLog":
                events.add(me().login + " " + params.get("eventType") + " " + params.get("id") + " " + params.get("url") + " " + params.get("storeType"));
                return b();
            // cart and purchase
            case "addCart":
                a = me();
                String[] sku = row("sku", params.get("skuId"));
                if (sku == null) throw new Fail(INVALID_SKU);
                if (a.cart.contains(sku)) throw new Fail(ITEM_ALREADY_IN_CART);
                if (a.entitlements.containsKey(sku[1])) throw new Fail(AGAINST_ELIGIBILITY_RULE);
                if (a.cart.size() >= MAX_CART) throw new Fail(CART_FULL);
                a.cart.add(sku);
                return cart(a);
            case "getCart":
                return cart(me());
            case "remCart":
                if (!me().cart.remove(row("sku", params.get("skuId")))) throw new Fail(INVALID_SKU);
                return cart(me());
            case "clearCart":
                me().cart.clear();
                return b();
            case "purPrev": case "purch":
                a = me();
                if (a.cart.isEmpty()) throw new Fail(CART_EMPTY);
                if (a.commercePassword == 1 && params.get("password") == null && params.get("pin") == null) throw new Fail(REQUIRES_PASSWORD);
                if (a.commercePassword == 1 && !a.password.equals(params.get("password")) && !a.password.equals(params.get("pin"))) throw new Fail(INVALID_PASSWORD);
                if (params.get("titleId") != null && a.cart.stream().noneMatch(k -> row("product", k[2])[3].equals(params.get("titleId")))) throw new Fail(NO_SUCH_TITLE);
                int total = total(a.cart), topup = Math.max(0, total - a.balance);
                boolean limited = a.parent != null && a.spendingLimit > 0;
                if (api.equals("purPrev")) {
                    return b(wallet(a), t(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV, Math.max(0, a.balance - total)), transactionInfo(a.cart),
                            topup > 0 ? t(Tag.TOPUP_AMOUNT_TLV, topup) : null, limited ? spending(a) : null);
                }
                if (limited && a.spent + total > a.spendingLimit) throw new Fail(OVER_SPENDING_LIMIT, spending(a));
                if (topup > 0 && !(payments && a.card != null && ("1".equals(params.get("autoDepositFlag")) || a.autoDeposit == 1))) {
                    throw new Fail(INSUFFICIENT_FUNDS);
                }
                if (topup > 0) record(a, 2, "Automatic top-up by credit card", topup, List.of());
                List<String[]> bought = new ArrayList<>(a.cart);
                x = record(a, 1, "Purchase", -total, bought);
                for (String[] k : bought) {
                    a.entitlements.put(k[1], x.date);
                    if (k[5].equals("sub")) subscribe(a, k, x.date);
                }
                a.spent += total;
                a.cart.clear();
                return b(wallet(a), transactionInfo(bought), t(Tag.TRANSACTION_ID_TLV, x.id), topup > 0 ? t(Tag.TOPUP_AMOUNT_TLV, topup) : null);
            // vouchers
            case "vchrRedPrev": case "vchrRed":
                a = me();
                String code = params.getOrDefault("voucherCode1", "") + params.getOrDefault("voucherCode2", "") + params.getOrDefault("voucherCode3", "");
                Object[] v = vouchers.get(code);
                if (v == null) throw new Fail(INVALID_VOUCHER);
                if ((Boolean) v[2]) throw new Fail(VOUCHER_ALREADY_CONSUMED);
                int amount = (Integer) v[0];
                sku = row("sku", (String) v[1]);
                byte[] info = sku == null ? t(Tag.MONEY_VOUCHER_INFO_TLV, amount, a.balance + amount)
                        : t(Tag.PRODUCT_VOUCHER_INFO_TLV, list(Tag.VOUCHER_SKU_INFO_TLV, List.of(voucherSku(sku))));
                byte[] type = t(Tag.VOUCHER_TYPE_TLV, sku == null ? 1 : 2);
                if (api.equals("vchrRedPrev")) return b(type, info);
                v[2] = true;
                x = record(a, 3, "Voucher redemption", sku == null ? amount : 0, sku == null ? List.of() : List.<String[]>of(sku));
                if (sku != null) a.entitlements.put(sku[1], x.date);
                return b(type, info, t(Tag.TRANSACTION_ID_TLV, x.id));
            // entitlements and DRM content
            case "getDrm":
                a = me();
                String type0 = params.getOrDefault("drmContentType", "0");
                return range(Tag.DRM_CONTENT_TYPE, map(owned(a).stream().filter(k -> (params.get("skuIds") == null || Arrays.asList(params.get("skuIds").split(",")).contains(k[1]))
                        && (params.get("titleId") == null || row("product", k[2])[3].equals(params.get("titleId")))
                        && (type0.equals("0") || type0.equals("1"))).toList(), k -> drm(session.account, k)));
            case "getSrvs":
                a = me();
                return range(Tag.ACCOUNT_SERVICE_TLV, map(owned(a).stream().map(k -> row("product", k[2])[3]).distinct()
                        .toList(), title -> service(session.account, title)));
            case "getSrvDetail":
                a = me();
                List<String[]> held = owned(a).stream().filter(k -> row("product", k[2])[3].equals(params.get("serviceId"))).toList();
                if (held.isEmpty()) throw new Fail(NO_DATA_FOUND);
                return range(Tag.ACCOUNT_SERVICE_ENTITLEMENT_TLV, map(held, k -> entitlement(session.account, k)));
            case "getSubscr":
                a = me();
                return range(Tag.ACCOUNT_SUBSCRIPTION_TLV, map(a.subscriptions.values().stream().filter(u -> params.get("serviceId") == null
                        || row("product", row("sku", u.sku)[2])[3].equals(params.get("serviceId"))).toList(), this::subscription));
            case "getSubscrPlan":
                me();
                return list(Tag.SUBSCRIPTION_SKU_INFO_TLV, map(rows("sku").stream().filter(o -> o[5].equals("sub")).toList(), this::plan));
            case "changeSubscr": case "cancelSubscr":
                sku = row("sku", params.get("skuId"));
                Subscription u = sku == null ? null : me().subscriptions.get(sku[2]);
                if (u == null || !sku[5].equals("sub") || api.equals("cancelSubscr") && !u.sku.equals(sku[1])) throw new Fail(INVALID_SKU);
                if (api.equals("cancelSubscr")) u.status = 2; else u.next = sku[1];
                return b();
            // device activation
            case "regConsole": case "deregConsole":
                a = signIn(params.get("username"), params.get("password"));
                String console = params.get("consoleId");
                if (console == null || console.isEmpty()) throw new Fail(INVALID_CONSOLE_ID);
                if (!List.of("US", "EU", "JP").contains(params.get("domain"))) throw new Fail(INVALID_DOMAIN);
                if (api.equals("deregConsole")) {
                    if (a.consoles.remove(console) == null) throw new Fail(NO_DATA_FOUND);
                } else if (!a.consoles.containsKey(console)) {
                    if (a.consoles.size() >= MAX_CONSOLES) throw new Fail(CONSOLE_REG_EXCEEDED);
                    a.consoles.put(console, params.get("domain"));
                }
                return consoleStatus(a, console);
            case "getCnslAct":
                return list(Tag.CONSOLE_ACTIVATION_STATUS, List.of(consoleStatus(me(), session.consoleId)));
            case "getUsersFromCID":
                return list(Tag.ACCOUNT_INFO_TLV, map(accounts.values().stream().filter(o -> o.consoles.containsKey(params.get("consoleId")))
                        .toList(), this::accountInfo));
            case "getActCode":
                a = tickets.get(params.get("userToken"));
                if (a == null) throw new Fail(INVALID_TICKET);
                return t(Tag.ACTIVATION_CODE_TLV, String.format("%05d", nextId++ % 100000));
            default:
                return null;
        }
    }

    // ---- state ----

    private Account me() throws Fail {
        if (session.account == null) throw new Fail(SESSION_EXPIRED);
        return session.account;
    }

    /** The account a registration step fills in: the one being registered, else the signed-in one. */
    private Account target() throws Fail {
        return session.pending != null ? session.pending : me();
    }

    /** The master account, for a sub-account only after authMaster or verifyMasterBill. */
    private Account master() throws Fail {
        Account a = me();
        if (a.parent == null) return a;
        if (!session.master) throw new Fail(ACCESS_PERMISSION_DENIED);
        return a.parent;
    }

    private Account sub(String login) throws Fail {
        Account a = accounts.get(login);
        if (a == null || a.parent != me()) throw new Fail(INVALID_SUB_ACCOUNT);
        return a;
    }

    /** The signed-in account, or (by login) one of its sub-accounts. */
    private Account family(String login) throws Fail {
        return login == null || login.equals(me().login) ? me() : sub(login);
    }

    private Account signIn(String login, String password) throws Fail {
        Account a = accounts.get(login);
        if (a == null || !a.password.equals(password)) throw new Fail(INVALID_LOGIN);
        return a;
    }

    private Account newAccount(String country, String lang, LocalDate birth) {
        Account a = new Account();
        a.country = country; a.lang = lang; a.birth = birth;
        return a;
    }

    private boolean onlineIdTaken(String id) {
        return accounts.values().stream().anyMatch(o -> o.onlineId.equalsIgnoreCase(id));
    }

    private LocalDate birth() {
        return LocalDate.of(num(params.get("account.yob")), num(params.get("account.mob")), num(params.get("account.dob")));
    }

    private long day(String prefix, long otherwise) {
        String k = "transactionSearchCriteria." + prefix;
        return params.get(k + "Year") == null ? otherwise : LocalDate.of(num(params.get(k + "Year")), num(params.get(k + "Month")),
                num(params.get(k + "Day"))).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private String[] address(String prefix) {
        String[] f = {"address1", "address2", "address3", "city", "province", "postalCode"};
        String[] r = new String[6];
        for (int i = 0; i < 6; i++) r[i] = params.getOrDefault(prefix + f[i], "");
        return r;
    }

    private Card card(String prefix) throws Fail {
        Card c = new Card();
        c.method = params.get("creditCard.paymentMethodId");
        c.number = params.get("creditCard.cardNumber");
        c.holder = params.get("creditCard.holderName");
        c.security = params.getOrDefault("creditCard.securityCode", "");
        c.expY = num(params.get("creditCard.expireYear"));
        c.expM = num(params.get("creditCard.expireMonth"));
        c.startY = num(params.getOrDefault("creditCard.startYear", "0"));
        c.startM = num(params.getOrDefault("creditCard.startMonth", "0"));
        c.address = address(prefix);
        if (row("payment", c.method) == null) throw new Fail(INVALID_PAYMENT_ERROR);
        if (c.number == null || !c.number.matches("\\d{12,19}")) throw new Fail(INVALID_CREDITCARD_NUMBER);
        if (LocalDate.of(c.expY, c.expM, 1).plusMonths(1).isBefore(LocalDate.now())) throw new Fail(EXPIRED_CREDITCARD);
        return c;
    }

    private Card card(Account a) throws Fail {
        if (a.card == null) throw new Fail(NO_PAYMENT_INFO);
        return a.card;
    }

    private Txn record(Account a, int type, String text, int amount, List<String[]> skus) {
        Txn x = new Txn();
        x.id = nextId++; x.date = System.currentTimeMillis(); x.type = type; x.text = text; x.amount = amount; x.skus = skus; x.login = a.login;
        a.balance += amount; a.lastTxn = x.date; x.balance = a.balance;
        a.txns.add(x);
        return x;
    }

    private void subscribe(Account a, String[] sku, long date) {
        Subscription u = a.subscriptions.computeIfAbsent(sku[2], k -> new Subscription());
        u.sku = u.next = sku[1]; u.status = 1; u.start = date;
    }

    private List<String[]> owned(Account a) {
        return a.entitlements.keySet().stream().map(k -> row("sku", k)).toList();
    }

    private List<String[]> products(String category) {
        return rows("product").stream().filter(q -> q[2].equals(category)).toList();
    }

    private List<String[]> ids(String key, String kind) {
        return Arrays.stream(params.get(key).split(",")).map(i -> row(kind, i.trim())).filter(r -> r != null).toList();
    }

    private int total(List<String[]> skus) {
        return skus.stream().mapToInt(k -> num(k[4])).sum();
    }

    private List<String[]> rows(String kind) {
        return data.getOrDefault(kind, List.of());
    }

    private String[] row(String kind, String id) {
        return rows(kind).stream().filter(r -> r[1].equals(id)).findFirst().orElse(null);
    }

    // ---- TLVs ----

    private byte[] accountInfo(Account a) {
        int age = a.birth == null ? 0 : a.birth.until(LocalDate.now()).getYears();
        return t(Tag.ACCOUNT_INFO_TLV, a.id, f(a.onlineId, 17), f(a.country, 3), f(a.lang, 6), a.level,
                ver >= 3 ? b(a.contentRating ? 1 : 0, age) : null, t(Tag.SIGNIN_ID_TLV, a.login == null ? "" : a.login));
    }

    private byte[] flow(Account a) {
        String[] c = row("country", a.country);
        return t(Tag.FLOW_CONTROL_INFO_TLV, c == null ? 1 : num(c[2]), 1, 1, a.parent != null ? 2 : 1, 0, 17, 13, 1, 1, 1,
                ver >= 3 ? 1 : null, ver >= 4 ? 0 : null);
    }

    private byte[] currency() {
        String[] c = rows("currency").get(0);
        return t(Tag.CURRENCY_INFO_TLV, f(c[1], 4), f(c[2], 4), (short) num(c[3]), num(c[4]), num(c[5]),
                ver >= 3 ? b(0, 0, 0) : null,
                list(Tag.TOPUP_AMOUNT_TLV, map(Arrays.asList(c[6].split(",")), n -> t(Tag.TOPUP_AMOUNT_TLV, num(n)))),
                ver >= 3 ? b(t(Tag.THOUSAND_SEPARATER_TLV, ","), t(Tag.DECIMAL_LETTER_TLV, ".")) : null);
    }

    private byte[] spending(Account a) {
        return t(Tag.SPENDING_LIMIT_TLV, a.spendingLimit, a.spent);
    }

    private byte[] subAccountInfo(Account a) {
        return t(Tag.SUB_ACCOUNT_INFO_TLV, 2, a.contentRating ? 1 : 0, a.chat ? 1 : 0, a.search ? 1 : 0, a.spendingLimit > 0 ? 1 : 0,
                t(Tag.SIGNIN_ID_TLV, a.login), spending(a));
    }

    private byte[] country(String[] c) {
        return t(Tag.COUNTRY_INFO_TLV, f(c[1], 3), num(c[2]), ver >= 3 ? 1 : null,
                list(Tag.LANGUAGE_CODE_TLV, map(Arrays.asList(c[3].split(",")), l -> t(Tag.LANGUAGE_CODE_TLV, l))),
                ver >= 10 ? list(Tag.COUNTRY_NAME_TLV, List.of(t(Tag.COUNTRY_NAME_TLV, f("en", 6), f(c[4], 65)))) : null);
    }

    private byte[] question(String[] q) {
        return t(Tag.SECURITY_QUESTION_TLV, num(q[1]), t(Tag.SECURITY_QUESTION_TEXT_TLV, q[2]));
    }

    private byte[] province(String[] r) {
        return t(Tag.PROVINCE_INFO_TLV, f(r[2], 65), t(Tag.PROVINCE_CODE_TLV, r[1]), list(Tag.CITY_INFO_TLV,
                map(Arrays.asList(r[3].split(",")), c -> t(Tag.CITY_INFO_TLV, f(c.split(":")[1], 65), t(Tag.CITY_CODE_TLV, c.split(":")[0])))));
    }

    private byte[] address(String[] a) {
        return b(t(Tag.STREET_ADDRESS1, a[0]), t(Tag.STREET_ADDRESS2, a[1]), t(Tag.STREET_ADDRESS3, a[2]), t(Tag.CITY, a[3]),
                t(Tag.PROVINCE_CODE_TLV, a[4]), t(Tag.POSTAL_CODE, a[5]));
    }

    private byte[] paymentMethod(String[] r) {
        return t(Tag.PAYMENT_METHOD, f(r[1], 17), t(Tag.PAYMENT_METHOD_NAME, r[2]), t(Tag.IMAGE_URL_TLV, "/img/" + r[1] + ".png"));
    }

    private byte[] cardInfo(Card c) {
        String n = c.number;
        return t(Tag.CREDIT_CARD_INFO, f("*".repeat(n.length() - 4) + n.substring(n.length() - 4), 21), t(Tag.PAYMENT_METHOD_NAME, row("payment", c.method)[2]),
                t(Tag.CREDIT_CARD_ADDITIONAL_INFO, c.expY, c.expM, c.startY, c.startM, t(Tag.CARD_HOLDER_NAME_TLV, c.holder)));
    }

    private byte[] wallet(Account a) {
        return t(Tag.WALLET_INFO_TLV, a.balance, a.lastTxn);
    }

    private byte[] cart(Account a) {
        int total = total(a.cart);
        return b(wallet(a), t(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV, Math.max(0, a.balance - total)), transactionInfo(a.cart));
    }

    private byte[] transactionInfo(List<String[]> skus) {
        int total = total(skus);
        return t(Tag.TRANSACTION_INFO_TLV, total, total, 0, list(Tag.PURCHASE_ITEM_INFO_TLV, map(skus, k -> t(Tag.PURCHASE_ITEM_INFO_TLV,
                1, num(k[4]), num(k[4]), 0, 0, 0, ver >= 5 ? 0 : null,
                t(Tag.SKU_DETAILED_INFO_TLV, 1, sku(Tag.GAME_SKU_DETAILED_INFO_TLV, k)), rating()))));
    }

    private byte[] transaction(Tag tag, Txn x) {
        byte[] items = x.skus.isEmpty() ? null : list(Tag.ORDER_ITEM_TLV, map(x.skus, k -> t(Tag.ORDER_ITEM_TLV, f(k[1], 57), x.id,
                (long) x.skus.indexOf(k), num(k[4]), num(k[4]), 0, ver >= 3 ? 1 : null, t(Tag.SKU_DESCRIPTION_TLV, k[3]),
                ver >= 3 ? b(t(Tag.PRODUCT_NAME_TLV, row("product", k[2])[4]), t(Tag.SKU_NAME_TLV, k[3]), t(Tag.SP_NAME_TLV, row("product", k[2])[7])) : null)));
        return t(tag, x.id, x.id, x.date, x.amount, Math.abs(x.amount), x.balance, x.type, t(Tag.TRANSACTION_TYPE_TEXT_TLV, x.text),
                t(Tag.SIGNIN_ID_TLV, x.login), tag == Tag.TRANSACTION_DETAIL_INFO_TLV
                        ? list(Tag.LEDGER_ITEM_TLV, List.of(t(Tag.LEDGER_ITEM_TLV, x.id, x.date, x.type, x.amount, t(Tag.LEDGER_DESCRIPTION_TLV, x.text), items)))
                        : null);
    }

    private byte[] rating() {
        return t(Tag.CONTENT_RATING_INFO_TLV, f("ESRB", 17), t(Tag.IMAGE_URL_TLV, "/img/rating.png"));
    }

    private byte[] category(Tag tag, String[] c) {
        boolean full = tag == Tag.CATEGORY_INFO_TLV;
        int subs = (int) rows("category").stream().filter(o -> o[2].equals(c[1])).count();
        return t(tag, f(c[1], 57), 0L, full ? b(subs, products(c[1]).size()) : null, t(Tag.CATEGORY_NAME_TLV, c[3]),
                t(Tag.CATEGORY_DESCRIPTION_TLV, c[4]), t(Tag.IMAGE_URL_TLV, "/img/" + c[1] + ".png"), rating());
    }

    /** Game SKU: the thin fields and the strings of the info and detailed forms too. */
    private byte[] sku(Tag tag, String[] k) {
        String[] pr = row("product", k[2]);
        boolean ownedNow = session.account != null && session.account.entitlements.containsKey(k[1]);
        return t(tag, f(k[1], 57), k[5].equals("sub") ? 1 : 0, 0, 0, ownedNow ? 0 : 1, 0, 1, ver >= 8 ? (k[5].equals("sub") ? 1 : 0) : null,
                num(k[4]), ver >= 8 ? b(0, 0, 1, 0, new byte[36]) : null, t(Tag.SKU_NAME_TLV, k[3]), t(Tag.PRODUCT_ID_TLV, pr[1]),
                t(Tag.CONTENT_LINK_URL_TLV, "/store/" + pr[1]), t(Tag.PRODUCT_NAME_TLV, pr[4]), t(Tag.IMAGE_URL_TLV, "/img/" + pr[3] + ".png"),
                t(Tag.SP_NAME_TLV, pr[7]));
    }

    private byte[] product(Tag tag, String[] pr) {
        List<String[]> skus = rows("sku").stream().filter(k -> k[2].equals(pr[1])).toList();
        return t(tag, f(pr[1], 49), skus.size(), 0L, ver >= 8 ? b(new byte[12], 0) : null, t(Tag.PRODUCT_NAME_TLV, pr[4]),
                t(Tag.PRODUCT_SHORT_DESCRIPTION_TLV, pr[5]), t(Tag.IMAGE_URL_TLV, "/img/" + pr[3] + ".png"), t(Tag.SP_NAME_TLV, pr[7]), rating(),
                skus.isEmpty() ? null : sku(Tag.GAME_SKU_THIN_INFO_TLV, skus.get(0)),
                tag == Tag.GAME_PRODUCT_INFO_TLV ? b(t(Tag.PRODUCT_LONG_DESCRIPTION_TLV, pr[6]),
                        list(Tag.GAME_SKU_INFO_TLV, map(skus, k -> sku(Tag.GAME_SKU_INFO_TLV, k)))) : null);
    }

    private byte[] productThin(String[] pr) {
        return t(Tag.PRODUCT_THIN_INFO_TLV, 1, product(Tag.GAME_PRODUCT_THIN_INFO_TLV, pr));
    }

    private byte[] voucherSku(String[] k) {
        String[] pr = row("product", k[2]);
        return t(Tag.VOUCHER_SKU_INFO_TLV, f(k[1], 57), 0L, ver >= 4 ? b(1, 0) : null, ver >= 5 ? 0 : null, t(Tag.SP_NAME_TLV, pr[7]),
                t(Tag.PRODUCT_NAME_TLV, pr[4]), t(Tag.SKU_NAME_TLV, k[3]), t(Tag.IMAGE_URL_TLV, "/img/" + pr[3] + ".png"),
                t(Tag.PRODUCT_SHORT_DESCRIPTION_TLV, pr[5]), t(Tag.PRODUCT_LONG_DESCRIPTION_TLV, pr[6]), rating(),
                t(Tag.LEGAL_DESCRIPTION_TLV, ""), list(Tag.REWARD_INFO_TLV, List.of()));
    }

    private byte[] drm(Account a, String[] k) {
        String[] pr = row("product", k[2]);
        return t(Tag.DRM_CONTENT_TYPE, f(k[6], 49), 1, 1, 1, 1L << 20, a.entitlements.get(k[1]), 0L, 1, 0L, ver >= 5 ? 0L : null,
                t(Tag.LOCAL_LIBRARY_PATH_1_TLV, "/game/" + pr[3]), t(Tag.LOCAL_LIBRARY_PATH_2_TLV, ""), t(Tag.SP_NAME_TLV, pr[7]),
                t(Tag.TITLE_NAME, pr[4]), t(Tag.IMAGE_URL_TLV, "/img/" + pr[3] + ".png"),
                t(Tag.CONTENT_URL_TLV, "http://127.0.0.1:" + http.getAddress().getPort() + "/content/" + k[6] + ".pkg"),
                t(Tag.GAME_DRM_CONTENT_SUB_INFO_TLV, 1, 0), t(Tag.PRODUCT_ID_TLV, pr[1]), ver >= 5 ? list(Tag.REWARD_INFO_TLV, List.of()) : null);
    }

    private byte[] service(Account a, String title) {
        String[] pr = rows("product").stream().filter(q -> q[3].equals(title)).findFirst().get();
        long last = owned(a).stream().filter(k -> row("product", k[2])[3].equals(title)).mapToLong(k -> a.entitlements.get(k[1])).max().orElse(0);
        boolean subscribed = a.subscriptions.values().stream().anyMatch(u -> u.status == 1 && row("product", row("sku", u.sku)[2])[3].equals(title));
        return t(Tag.ACCOUNT_SERVICE_TLV, f(title, 33), last, 1, subscribed ? 1 : 0, t(Tag.SP_NAME_TLV, pr[7]), t(Tag.TITLE_NAME, pr[4]),
                t(Tag.IMAGE_URL_TLV, "/img/" + title + ".png"));
    }

    private byte[] entitlement(Account a, String[] k) {
        return t(Tag.ACCOUNT_SERVICE_ENTITLEMENT_TLV, ver >= 5 ? f(k[1], 57) : null, f(k[6], 49), 1, a.entitlements.get(k[1]), 0L, 0, 0,
                t(Tag.ENTITLEMENT_NAME, k[3]), list(Tag.REWARD_INFO_TLV, List.of()));
    }

    private byte[] subscription(Subscription u) {
        String[] k = row("sku", u.sku), next = row("sku", u.next), pr = row("product", k[2]);
        List<String[]> plans = rows("sku").stream().filter(o -> o[2].equals(k[2]) && o[5].equals("sub")).toList();
        return t(Tag.ACCOUNT_SUBSCRIPTION_TLV, ver >= 5 ? f(u.sku, 57) : null, f(u.next, 57), u.status, LocalDate.now().plusMonths(1)
                .atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(), num(next[4]), plans.size() > 1 ? 1 : 0,
                ver >= 5 ? b(u.start, 0L) : null, t(Tag.PRODUCT_NAME_TLV, pr[4]), t(Tag.CURRENT_SKU_NAME_TLV, k[3]), t(Tag.SKU_NAME_TLV, next[3]),
                list(Tag.SUBSCRIPTION_SKU_INFO_TLV, map(plans, this::plan)), list(Tag.REWARD_INFO_TLV, List.of()));
    }

    private byte[] plan(String[] k) {
        return t(Tag.SUBSCRIPTION_SKU_INFO_TLV, f(k[1], 57), 1, 1, num(k[4]), t(Tag.SKU_NAME_TLV, k[3]));
    }

    private byte[] consoleStatus(Account a, String console) {
        return t(Tag.CONSOLE_ACTIVATION_STATUS, 1, 1, a.consoles.containsKey(console) ? 1 : 0, ver >= 4 ? b(a.consoles.size(), MAX_CONSOLES) : null);
    }

    // ---- the one TLV writer ----

    /** Concatenates big-endian parts: Integer 4 bytes, Long 8, Short 2, String UTF-8, byte[] and lists as they are; null is left out. */
    static byte[] b(Object... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (Object q : parts) {
            if (q instanceof Collection) {
                for (Object e : (Collection<?>) q) o.writeBytes(b(e));
            } else if (q instanceof byte[]) {
                o.writeBytes((byte[]) q);
            } else if (q instanceof String) {
                o.writeBytes(((String) q).getBytes(UTF_8));
            } else if (q != null) {
                long v = ((Number) q).longValue();
                for (int n = q instanceof Long ? 8 : q instanceof Short ? 2 : 4; n > 0; n--) o.write((int) (v >> (8 * (n - 1))));
            }
        }
        return o.toByteArray();
    }

    /** One TLV: tag, length, then the parts. */
    public static byte[] t(Tag tag, Object... parts) {
        byte[] value = b(parts);
        return b((short) tag.getCode(), (short) value.length, value);
    }

    /** A fixed-length field: the text, padded with zero bytes. */
    public static byte[] f(String text, int length) {
        return Arrays.copyOf(String.valueOf(text).getBytes(UTF_8), length);
    }

    public static byte[] list(Tag inner, List<byte[]> items) {
        return t(Tag.LIST, (short) inner.getCode(), (short) items.size(), items);
    }

    /** A RANGE of the items from startPosition, at most maxCountOfResults; it must come last in a packet. */
    private byte[] range(Tag inner, List<byte[]> all) {
        int start = Math.min(num(params.getOrDefault("startPosition", "0")), all.size());
        int end = Math.min(all.size(), start + num(params.getOrDefault("maxCountOfResults", "" + all.size())));
        return t(Tag.RANGE, (short) inner.getCode(), (short) (end - start), (short) start, (short) all.size(), all.subList(start, end));
    }

    private static int num(String text) {
        return Integer.parseInt(text);
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<byte[]> map(Collection<T> items, Function<T, byte[]> f) {
        return items.stream().map(f).toList();
    }
}
