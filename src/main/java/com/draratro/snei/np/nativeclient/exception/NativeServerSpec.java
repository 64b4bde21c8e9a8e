/*
 * Enumerates the functional error codes a server response can carry, each pairing an integer code
 * with a readable description and a flag saying whether a response with that code has a body.
 * NativeServerException takes one of these values and uses its getMessage as the exception text.
 * Later, its hasResponseBody maps the numeric code back through fromCode to read the flag.
 * NativeInputException always builds on BAD_REQUEST. Codes are distinct but not contiguous, so a
 * lookup by number can find nothing and return null.
 */
package com.draratro.snei.np.nativeclient.exception;

/**
 * The Enum NativeServerSpec that defines functional error codes that are
 * defined in the server spec. This enum can be used when comparing server
 * errors on the client.
 *
 */
public enum NativeServerSpec {
    
    /**
     * Only this constant and OVER_SPENDING_LIMIT set the body flag to true; every other code
     * reports no response body.
     */
    OK                              (0x0, "Success", true),
    BAD_REQUEST                     (0x1, "Bad Request", false),
    UNKNOWN_ERROR                   (0x2, "Unexpected Error", false),
    TIMEOUT_ERROR                   (0x3, "Timeout Error", false),
    NO_DATA_FOUND                   (0x4, "No Data Found", false),
    SESSION_EXPIRED                 (0x5, "Session Expired", false),
    VERSION_NOT_SUPPORTED           (0x6, "Version not supported", false),
    ACCESS_PERMISSION_DENIED        (0x7, "Access Permission Denied", false),
    /**
     * Codes jump from 0x7 to 0x10 here, so values 0x8 through 0xf have no constant and fromCode
     * returns null for them.
     */
    NO_SUCH_CATEGORY                (0x10, "No Such Category", false),
    NO_SUCH_PRODUCT                 (0x11, "No Such Product", false),
    REQUIRES_PASSWORD                 (0x12, "Requires password", false),
    AGAINST_ELIGIBILITY_RULE                 (0x13, "Against Eligibility Rule", false),
    INVALID_LOGIN                 (0x14, "Invalid Login Credentials", false),
    NO_SUCH_CURRENCY                 (0x15, "No Such Currency", false),
    NO_PAYMENT_INFO                 (0x16, "No Payment Info", false),
    CART_FULL                 (0x17, "Cart is Full", false),
    INVALID_QUANTITY                (0x18, "Invalid Quantity", false),
    ITEM_ALREADY_IN_CART           (0x19, "Item already in cart", false),
    INVALID_SKU            (0x1a, "Invalid SKU", false),
    INACTIVE_ACCOUNT           (0x1b, "Account is not active", false),
    SUSPENDED_ACCOUNT            (0x1c, "Account is suspended", false),
    SUSPENDED_CONSOLE                (0x1d, "Suspended Console", false),
    NO_SUCH_TITLE                (0x1e, "Specified Title not found", false),
    EXCEEDS_MAX_WALLET_PURCHASE                (0x1f, "Exceeds Max Wallet Purchase", false),
    /**
     * The second of the two constants whose flag is true, so hasResponseBody returns true for code
     * 0x20.
     */
    OVER_SPENDING_LIMIT                (0x20, "Over Spending Limit", true),
    AUTO_TOPUP_FAILED                (0x21, "Auto Topup Failed", false),
    INSUFFICIENT_FUNDS                (0x22, "Insufficient Funds", false),
    CART_LOAD_FAILURE_                (0x23, "Cart Load Failure", false),
    PURCHASE_FAILED                (0x24, "Purchase Failed", false),
    INVALID_PURCHASE                (0x25, "SKU eligibility violation at purchase time", false),
    CART_EMPTY                (0x26, "Cart is Empty", false),
    PAYMENT_ALREADY_EXIST                (0x27, "PaymentInfo already exists", false),
    INVALID_CREDITCARD_NUMBER                (0x28, "Invalid CreditCard Number", false),
    INVALID_CREDITCARD_SECURITY                (0x29, "Invalid CreditCard Security Code", false),
    INVALID_CREDITCARD_ADDRESS                (0x2a, "Invalid CreditCard Address", false),
    INVALID_PAYMENT_ERROR                (0x2b, "Invalid PaymentInfo", false),
    EXPIRED_CREDITCARD                (0x2c, "Expired CreditCard", false),
    ACTION_NOT_ALLOWED                (0x2d, "Rate Limit Exceeded", false),
    NO_WALLET_INFO                (0x2e, "No Wallet Info", false),
    INVALID_VOUCHER                (0x2f, "Invalid Voucher", false),
    VOUCHER_ALREADY_CONSUMED                (0x30, "Voucher already consumed", false),
    VOUCHER_TRANSACTION_OVER_LIMIT                (0x31, "Voucher Transaction over limit", false),
    FAILED_AGE_REQUIREMENT                (0x32, "Failed age requirement", false),
    VOUCHER_EXPIRED                (0x33, "Voucher expired", false),
    VOUCHER_SKU_REGION_MISMATCH                (0x34, "Voucher SKU Region Mismatch", false),
    VOUCHER_SKU_PRICE_NOT_FOUND                (0x35, "Voucher SKU Price Not Found", false),
    DEPOSIT_IN_PROGRESS                (0x36, "Deposit in progress", false),
    EDY_TRANSACTION_FAILED                (0x37, "Edy Transaction Failed", false),
    DEPOSIT_FAILED        (0x38, "Deposit Failed", false),
    EXCEEDS_AGE_LIMIT_IN_BROWSING(0x39, "Exceeds Age Limit in Browsing", false),
    /**
     * The listed codes skip 0x3a through 0x3f, so a server code in that range matches no constant.
     */
    INVALID_EULA_VERSION          (0x40, "invalid eula version", false),
    INVALID_ADDRESS               (0x41, "invalid address", false),
    INVALID_PASSWORD              (0x42, "invalid password", false),
    INVALID_LOGINID               (0x43, "same loginid", false),
    LOGINID_EXISTS                (0x44, "loginid exists", false),
    INVALID_SUB_ACCOUNT           (0x45, "invalid sub account", false),
    INVALID_BIRTHDATE             (0x46, "invalid birth date", false),
    INVALID_COUNTRY               (0x47, "invalid country", false),
    ONLINEID_EXISTS               (0x48, "onlineid exists", false),
    INVALID_ONLINEID              (0x49, "invalid onlineid", false),
    CORRUPTED_DATA                (0x4a, "corrupted data", false),
    TOO_MANY_SUBACCOUNTS          (0x4b, "too many sub accounts", false),
    CONSOLE_REG_EXCEEDED          (0x4c, "console reg exceeded", false),
    ACCOUNT_BINDING_DISABLED      (0x4d, "account binding disabled", false),
    INVALID_KOREAN_RRN            (0x4e, "Invalid Korean RRN", false),
    INVALID_LOGIN_OR_DOB          (0x4f, "invalid login or Dob", false),
    INVALID_SECURITY_ANSWER       (0x50, "invalid security answer", false),
    INVALID_PARENT                (0x51, "invalid parent", false),
    INCORRECT_REGION              (0x52, "incorrect region", false),
    CHILD_NOT_ALLOWED             (0x53, "Child not allowed", false),
    INVALID_CONSOLE_ID            (0x54, "Console id is invalid", false),
    
    /**
     * 0x55 and 0x56 have no constant, and later gaps follow at 0x59 and 0x5e; every other value
     * from here up to 0x63 is used exactly once.
     */
    INVALID_REWARD                (0x57, "reward id is invalid", false),
    UPGRADE_REQUIRED   (0x58, "account upgrade is required to use PSN", false),
    EXCEEDED_LIMIT_CC_LIMIT   (0x5a, "exceeded limit the number of credit card", false),
    PAYMENT_RE_VERIFICATION   (0x5b, "payment re-verification rquired", false),
    INVALID_DOMAIN   (0x5c, "Invalid Domain provided.", false),
    CONTENT_ID_FILE_ID_NOT_FOUND   (0x5d, "no content/file ID found", false),
    AUTO_DEPOSIT_FLAG_REQUIRED(0x5f, "audoDepositFlag required", false),
    INVALID_TICKET(0x60, "invalid ticket", false),
    EXPIRED_TICKET(0x61, "expired ticket", false),
    CREDIT_CARD_REQUIRED(0x62, "credit card required for purchase transaction", false),
    /**
     * fromCode scans constants in this declaration order, but since no two share a code the order
     * never changes which constant is found.
     */
    ADDITIONAL_ATTR_REQUIRED_FOR_TAX_CALC(0x63, "If additional attributes are required for tax calculations, this error would be returned.", false)
    ;

    /**
     * Numeric code as sent by the server; fromCode compares it with == and getMessage prints it in
     * hex.
     */
    private int code;
    
    /**
     * Plain description without the code; getMessage appends the hex code to it.
     */
    private String message;

    /**
     * Backs hasResponseBody, which NativeServerException consults after mapping its code back
     * through fromCode.
     */
    private boolean hasResponseBody;
    
    /**
     * Runs once per constant when the enum is initialised; no method in this enum reassigns the
     * three fields afterwards.
     */
    private NativeServerSpec(int code, String description, boolean containsResponse) {
        this.code = code;
        this.message = description;
        this.hasResponseBody = containsResponse;
    }
    
    /**
     * Gets the code.
     * @return an integer value.
     */
    public int getCode() {
        return code;
    }
    
    /**
     * Checks whether a response with this code contains a body.
     * @return true, if successful.
     */
    public boolean hasResponseBody() {
        return this.hasResponseBody;
    }

    /**
     * Gets the code value and its corresponding message.
     * @return a string.
     */
    public String getMessage() {
        // Builds the description followed by the hex code, e.g. SESSION_EXPIRED gives "Session
        // Expired (0x5)" and INVALID_SKU gives "Invalid SKU (0x1a)"; Integer.toHexString yields
        // lowercase digits with no padding.
        StringBuilder b = new StringBuilder();
        b.append(message);
        b.append(" (0x" + Integer.toHexString(code) + ")");
        return b.toString();
    }
    
    /**
     * Get the native server spec from an integer.
     * @param code An integer code corresponding to this value of {@link NativeServerSpec}.
     * @return One of the native server spec types, or null if none matches.
     */
    public static NativeServerSpec fromCode(int code) {
        // Linear scan over a fresh values() array on each call, so cost grows with the number of
        // constants; for code 0x13 it stops at AGAINST_ELIGIBILITY_RULE.
        for (NativeServerSpec each : NativeServerSpec.values()) {
            if (each.getCode() == code) {
                return each;
            }
        }
        
        // Reached for codes with no constant, such as 0x8 or any negative number; callers must
        // handle null, and NativeServerException.hasResponseBody turns it into a
        // NullPointerException.
        return null;
    }
}
