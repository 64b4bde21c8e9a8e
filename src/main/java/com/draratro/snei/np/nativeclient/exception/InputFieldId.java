package com.draratro.snei.np.nativeclient.exception;

/**
 * Class InputFieldId. {@link NativeInputException} objects hold values of this class.
 * <p>
 * Form validation errors are sent back to the client by specifying the input field
 * ID and the corresponding error code. Remember that multiple input issues can occur
 * in one request hence this object can hold more than one set of input field ID
 * value pairs.
 */
public enum InputFieldId {

    /**
     * The id is the value the server sends for a field, and fromId matches on it, so each id must
     * stay unique. Ids start at 1 and skip 0x3e, so a constant's ordinal is never its id; look
     * constants up by id only.
     */
    ACCOUNT_ADDRESS_POSTALCODE(0x1, "account.address.postalCode"),
    ACCOUNT_CHAT_CONTROL(0x2, "account.chatControl"),
    ACCOUNT_CONTENT_RATING(0x3, "account.contentRating"),
    ACCOUNT_COUNTRY(0x4, "account.country"),
    ACCOUNT_DOB(0x5, "account.dob"),
    ACCOUNT_FIRSTNAME(0x6, "account.firstName"),
    ACCOUNT_FIRSTNAMEASCII(0x7, "account.firstNameASCII"),
    ACCOUNT_GENDER(0x8, "account.gender"),
    ACCOUNT_KOREANID(0x9, "account.koreanId"),
    ACCOUNT_LANGUAGE(0xa, "account.language"),
    ACCOUNT_LASTNAME(0xb, "account.lastName"),
    ACCOUNT_LASTNAMEASCII(0xc, "account.lastNameASCII"),
    ACCOUNT_LOGINNAME(0xd, "account.loginName"),
    ACCOUNT_MOB(0xe, "account.mob"),
    ACCOUNT_PASSWORD(0xf, "account.password"),
    ACCOUNT_PSHANDLE(0x10, "account.psHandle"),
    ACCOUNT_SEARCHCONTROL(0x11, "account.searchControl"),
    ACCOUNT_SECURITYANSWER(0x12, "account.securityAnswer"),
    ACCOUNT_SECURITYQUESTION(0x13, "account.securityQuestion"),
    ACCOUNT_YOB(0x14, "account.yob"),
    ADDRESS_ADDRESS1(0x15, "address.address1"),
    ADDRESS_ADDRESS2(0x16, "address.address2"),
    ADDRESS_ADDRESS3(0x17, "address.address3"),
    ADDRESS_CITY(0x18, "address.city"),
    ADDRESS_COUNTRY(0x19, "address.country"),
    ADDRESS_POSTALCODE(0x1a, "address.postalCode"),
    ADDRESS_PROVINCE(0x1b, "address.province"),
    ALLOWANCE(0x1c, "allowance"),
    CONFIRMPASSWORD(0x1d, "confirmPassword"),
    CREDITCARD_ADDRESS_POSTALCODE(0x1e, "creditCard.address.postalCode"),
    CREDITCARD_CARDNUMBER(0x1f, "creditCard.cardNumber"),
    CREDITCARD_EXPIREMONTH(0x20, "creditCard.expireMonth"),
    CREDITCARD_EXPIREYEAR(0x21, "creditCard.expireYear"),
    CREDITCARD_HOLDERNAME(0x22, "creditCard.holderName"),
    CREDITCARD_ISSUENUMBER(0x23, "creditCard.issueNumber"),
    CREDITCARD_STARTMONTH(0x24, "creditCard.startMonth"),
    CREDITCARD_STARTYEAR(0x25, "creditCard.startYear"),
    EDYRECEIPTID(0x26, "edyReceiptId"),
    USERNAME(0x27, "username"),
    PASSWORD(0x28, "password"),
    PAYMENTMETHODID(0x29, "paymentMethodId"),
    PAYMENTTYPE(0x2a, "paymentType"),
    RESIDENTIALID1(0x2b, "residentialId1"),
    RESIDENTIALID2(0x2c, "residentialId2"),
    RESULTOFTOPUPFROMEDY(0x2d, "resultOfTopupFromEdy"),
    SECURITYCODE(0x2e, "securityCode"),
    TOPUPAMOUNT(0x2f, "topupAmount"),
    VOUCHERCODE1(0x30, "voucherCode1"),
    VOUCHERCODE2(0x31, "voucherCode2"),
    VOUCHERCODE3(0x32, "voucherCode3"),
    SCEXOPTINFLAG(0x33, "scexOptinFlag"),
    AFFILIATESOPTINFLAG(0x34, "affiliatesOptinFlag"),
    KOREANID1(0x35, "Korean id 1"),
    KOREANID2(0x36, "Korean id 2"),
    TRANSACTIONSEARCHCRITERIA_LOGINNAME(0x37, "transactionSearchCriteria.loginName"),
    TRANSACTIONSEARCHCRITERIA_FROMYEAR(0x38, "transactionSearchCriteria.fromYear"),
    TRANSACTIONSEARCHCRITERIA_FROMMONTH(0x39, "transactionSearchCriteria.fromMonth"),
    TRANSACTIONSEARCHCRITERIA_FROMDAY(0x3a, "transactionSearchCriteria.fromDay"),
    TRANSACTIONSEARCHCRITERIA_TOYEAR(0x3b, "transactionSearchCriteria.toYear"),
    TRANSACTIONSEARCHCRITERIA_TOMONTH(0x3c, "transactionSearchCriteria.toMonth"),
    TRANSACTIONSEARCHCRITERIA_TODAY(0x3d, "transactionSearchCriteria.toDay"),
    VERSION(0x3f, "version"),
    CONSOLEID(0x40, "consoleId"),
    AUTODEPOSITFLAG(0x41, "autoDepositFlag"),
    COMMERCEPASSWORDFLAG(0x42, "commercePasswordFlag"),
    SUBLOGINNAME(0x43, "subLoginName"),
    CREDITCARDSECURITYCODE(0x44, "CreditCard Security Code"),
    CREDITCARDADDRESSCITY(0x45, "CreditCard Cddress City"),
    ;

    /**
     * Both fields are set once by the constructor and never changed afterwards.
     */
    private int id;
    private String field;
    
    private InputFieldId(int id, String field) {
        this.id = id;
        this.field = field;
    }
    
    /**
     * Gets the id.
     * @return an integer value.
     */
    public int getId() {
        return id;
    }
    
    /**
     * Gets the field.
     * @return the field name for this input field ID.
     */
    public String getField() {
        return field;
    }

    /**
     * Gets the field name followed by its hexadecimal id.
     * @return a string.
     */
    public String getMessage() {
        StringBuilder b = new StringBuilder();
        b.append(field);
        // For example, ACCOUNT_PASSWORD gives "account.password (0xf)". The hex is lower case with
        // no leading zeros.
        b.append(" (0x" + Integer.toHexString(id) + ")");
        return b.toString();
    }
    
    /**
     * Get the input field ID from an integer.
     * @param id An integer corresponding to the input field ID.
     * @return One of the input field ID types, or null if none matches.
     */
    public static InputFieldId fromId(int id) {
        // This is a linear scan over every constant, which is enough for a list this short.
        for (InputFieldId each : InputFieldId.values()) {
            if (each.getId() == id) {
                return each;
            }
        }
        
        // An unlisted id such as 0 or 0x3e gives null rather than an exception, so callers must
        // check the result.
        return null;
    }
}
