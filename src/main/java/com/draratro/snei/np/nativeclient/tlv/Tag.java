/*
 * Maps each 16-bit TLV record code to the class that decodes it, plus a fixed byte length and a
 * maximum length, with -1 meaning the value is not set. A static HashMap is filled once from
 * values(), keyed by getCode. getTag can then resolve either a bare code or two bytes read with
 * BinaryUtil.getUInt16. newInstance builds a TLV of the mapped class through its public
 * one-argument Tag constructor, so each decoded record knows which constant created it.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.api.RewardInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is declared as (wire code, implementation class, fixed length in bytes, maximum
 * length), in the same order as the private constructor's parameters.
 */
public enum Tag {

    LIST                            (0x0001, ListTLV.class, -1, -1),
    RANGE                           (0x0002, RangeTLV.class, -1, -1),
    CONTENT_INFO_TLV                (0x002a, ContentInfoTLV.class, -1, -1),
    CATEGORY_NAME_TLV               (0x1006, StringTLV.class, -1, 0x0101),
    PRODUCT_NAME_TLV                (0x1007, StringTLV.class, -1, 0x01f5),
    PRODUCT_ID_TLV                  (0x1038, StringTLV.class, -1, 0x31),
    RESOLUTION_TLV                  (0x103c, StringTLV.class, -1, 0x41),
    CATEGORY_DESCRIPTION_TLV        (0x100b, StringTLV.class, -1, 0x0401),
    PRODUCT_SHORT_DESCRIPTION_TLV   (0x100c, StringTLV.class, -1, 0x00401),
    PRODUCT_LONG_DESCRIPTION_TLV    (0x100d, StringTLV.class, -1, 0x00fa1),
    SP_NAME_TLV                     (0x1004, StringTLV.class, -1, 0x0101),
    SKU_NAME_TLV                    (0x1008, StringTLV.class, -1, 0xb5),
    ENTITLEMENT_NAME                (0x1079, StringTLV.class, -1, 0x80),
    AUDIO_LANGUAGE_TLV              (0x103d, AudioLanguageTLV.class, -1, 0x07),
    /**
     * This is one of the few string tags with a fixed length (3 bytes) and no maximum; most
     * StringTLV tags use the reverse form, with variable length and a maximum such as 0x0101.
     */
    SUBTITLE_LANGUAGE_TLV           (0x103e, StringTLV.class, 0x03, -1),
    CONTENT_RATING_DESCRIPTOR_TLV   (0x0017, ContentRatingDescriptorTLV.class, -1, -1),
    CONTENT_RATING_INFO_TLV         (0x0018, ContentRatingInfoTLV.class, -1, -1),
    CREDIT_CARD_INFO                (0x0030, CreditCardInfo.class, -1, -1),
    LOCAL_LIBRARY_PATH_1_TLV        (0x1009, StringTLV.class, -1, 0x0101),
    LOCAL_LIBRARY_PATH_2_TLV        (0x100A, StringTLV.class, -1, 0x0101),
    CONTENT_RATING_DESCRIPTION      (0x100e, StringTLV.class, -1, 0x64),
    PREVIEW_URL_TLV                 (0x1011, StringTLV.class, -1, 0x0101),
    IMAGE_URL_TLV                   (0x1010, StringTLV.class, -1, 0x0101),
    CONTENT_LINK_URL_TLV            (0x1012, StringTLV.class, -1, 0x0101),
    TITLE_NAME                      (0x1005, StringTLV.class, -1, 0x01f5),
    CONTENT_URL_TLV                 (0x1014, StringTLV.class, -1, 0x0101),
    DRM_CONTENT_TYPE                (0x002b, DrmContentInfoTLV.class, -1, -1),
    GENRE_TLV                       (0x1023, StringTLV.class, -1, 0x21),
    CAST_TLV                        (0x0024, CastTLV.class, -1, 0x0101),
    CREW_TLV                        (0x0025, CrewTLV.class, -1, -1),
    CREW_NAME_TLV                   (0x103f, StringTLV.class, -1, -1),
    CREW_ALIAS_TLV                  (0x1040, StringTLV.class, -1, -1),
    CREW_DETAIL_TLV                 (0x1041, StringTLV.class, -1, -1),
    CAST_NAME_TLV                   (0x1042, StringTLV.class, -1, 0x0101),
    CAST_ROLE_TLV                   (0x1043, StringTLV.class, -1, -1),
    COPY_RIGHT_NOTICE_TLV           (0x1045, StringTLV.class, -1, 0x01f5),
    TV_NETWORK_TLV                  (0x1046, StringTLV.class, -1, 0x0101),
    TV_SERIES_NAME_TLV              (0x1047, StringTLV.class, -1, 0x01f5),
    TV_SEASON_NAME_TLV              (0x105a, StringTLV.class, -1, 0x0101),
    ORIGINAL_AIR_DATE_TLV           (0x004a, OriginalAirDateTLV.class, -1, -1),
    GAME_SKU_INFO_TLV               (0x001d, GameSkuInfoTLV.class, -1, -1),
    GAME_SKU_THIN_INFO_TLV          (0x001c, GameSkuThinInfoTLV.class, -1, -1),
    VIDEO_SKU_THIN_INFO_TLV         (0x001e, VideoSkuThinInfoTLV.class, -1, -1),
    VIDEO_SKU_INFO_TLV              (0x001f, VideoSkuInfoTLV.class, -1, -1),
    GAME_SKU_DETAILED_INFO_TLV      (0x004c, GameSkuDetailedInfoTLV.class, -1, -1),
    PRODUCTION_COMPANY_TLV          (0x1044, StringTLV.class, -1, 0x0101),
    VIDEO_SKU_DETAILED_INFO_TLV     (0x004d, VideoSkuDetailedInfoTLV.class, -1, -1),
    SKU_DETAILED_INFO_TLV           (0x004e, SkuDetailedInfoTLV.class, -1, -1),
    /**
     * A fixed length of 12 is set here, while most composite tags leave both lengths at -1.
     */
    WALLET_INFO_TLV                 (0x002c, WalletInfoTLV.class, 12, -1),

    /**
     * Codes with high bits set, such as 0x802d, 0x5015 and 0x9003, are still below 0x10000, so
     * getCode's mask leaves them unchanged and they match codes read with getUInt16.
     */
    WALLET_BALANCE_AFTER_TRANSACTION_TLV (0x802d, UInt32TLV.class, 4, -1),
    TOPUP_AMOUNT_TLV                (0x5015, UInt32TLV.class, 4, -1),

    CURRENCY_INFO_TLV               (0x0016, CurrencyInfoTLV.class, -1, -1),
    CATEGORY_INFO_TLV               (0x001b, CategoryInfoTLV.class, -1, -1),
    CATEGORY_THIN_INFO_TLV          (0x001a, CategoryThinInfoTLV.class, -1, -1),
    PRODUCT_INFO_TLV                (0x0029, ProductInfoTLV.class, -1, -1),
    PRODUCT_THIN_INFO_TLV           (0x0028, ProductThinInfoTLV.class, -1, -1),

    VOUCHER_TYPE_TLV                (0x5031, UInt32TLV.class, 4, -1),
    MONEY_VOUCHER_INFO_TLV          (0x0032, MoneyVoucherInfoTLV.class, 8, -1),
    PRODUCT_VOUCHER_INFO_TLV        (0x0033, ProductVoucherInfoTLV.class, -1, -1),

    PROVINCE_CODE_TLV               (0x1036, StringTLV.class, -1, 0x0101),
    PROVINCE_INFO_TLV               (0x0037, ProvinceInfoTLV.class, -1, -1),
    CITY_CODE_TLV                   (0x103a, StringTLV.class, -1, 0x0101),
    CITY_INFO_TLV                   (0x003b, CityInfoTLV.class, -1, 0x0146),
    GAME_PRODUCT_THIN_INFO_TLV      (0x0021, GameProductThinInfoTLV.class, -1, -1),
    GAME_PRODUCT_INFO_TLV           (0x0022, GameProductInfoTLV.class, -1, -1),


    VIDEO_PRODUCT_INFO_TLV          (0x0027, VideoProductInfoTLV.class, -1, -1),
    VIDEO_PRODUCT_THIN_INFO_TLV     (0x0026, VideoProductThinInfoTLV.class, -1, -1),
    PURCHASE_ITEM_INFO_TLV          (0x002e, PurchaseItemInfoTLV.class, -1, -1),
    TRANSACTION_INFO_TLV            (0x002f, TransactionInfoTLV.class, -1, -1),
    TRANSACTION_ID_TLV              (0x9003, ULong64TLV.class, -1, -1),
    PAYMENT_METHOD                  (0x0039, PaymentMethodTLV.class, -1, -1),
    PAYMENT_METHOD_NAME             (0x100f, StringTLV.class, -1, 0x0101),
    TV_INFO_TLV                     (0x004b, TvInfoTLV.class, -1, -1),
    STREET_ADDRESS1                 (0x104f, StringTLV.class, -1, -1),
    STREET_ADDRESS2                 (0x1050, StringTLV.class, -1, -1),
    STREET_ADDRESS3                 (0x1051, StringTLV.class, -1, -1),
    CITY                            (0x1052, StringTLV.class, -1, -1),
    PROVINCE                        (0x1053, StringTLV.class, -1, -1),
    POSTAL_CODE                     (0x1054, StringTLV.class, -1, -1),
    LCID_TLV                        (0x1055, StringTLV.class, -1, -1),
    VIDEO_DRM_CONTENT_SUB_INFO_TLV  (0x0056, VideoDrmContentSubInfoTLV.class, -1, -1),
    SUB_ACCOUNT_TLV                 (0x5057, UInt32TLV.class, 4, -1),
    SPENDING_LIMIT_TLV              (0x0058, SpendingLimitTLV.class, 8, -1),
    FILE_ID_TLV                     (0x1059, StringTLV.class, -1, 0x41),
    COUNTRY_INFO_TLV                (0x005b, CountryInfoTLV.class, -1, -1),
    LANGUAGE_CODE_TLV               (0x105c, StringTLV.class, -1, 0x06),
    SIGNIN_ID_TLV                   (0x105d, StringTLV.class, -1, 0x41),
    ACCOUNT_INFO_TLV                (0x005e, AccountInfoTLV.class, -1, -1),
    FLOW_CONTROL_INFO_TLV           (0x005f, FlowControlInfoTLV.class, -1, -1),
    SECURITY_QUESTION_TEXT_TLV      (0x1060, StringTLV.class, -1, 0x0401),
    SECURITY_QUESTION_TLV           (0x0061, SecurityQuestionTLV.class, -1, -1),
    CARD_HOLDER_NAME_TLV            (0x1062, StringTLV.class, -1, 0x61),
    CREDIT_CARD_ADDITIONAL_INFO     (0x0063, CreditCardAdditionalInfo.class, -1, -1),
    SUB_ACCOUNT_INFO_TLV            (0x0064, SubAccountInfoTLV.class, -1, -1),
    FIRST_NAME_TLV                  (0x1065, StringTLV.class, -1, 0x81),
    LAST_NAME_TLV                   (0x1066, StringTLV.class, -1, 0x81),
    NAME_INFO_TLV                   (0x0067, NameInfoTLV.class, -1, -1),
    OPT_IN_TLV                      (0x0068, OptInTLV.class, -1, -1),
    WALLET_OPTION_TLV               (0x0069, WalletOptionTLV.class, -1, -1),
    TRANSACTION_TYPE_TEXT_TLV       (0x106a, StringTLV.class, -1, 0x0101),
    TRANSACTION_THIN_INFO_TLV       (0x006b, TransactionThinInfoTLV.class, -1, -1),
    SKU_DESCRIPTION_TLV             (0x106c, StringTLV.class, -1, -1),
    ORDER_ITEM_TLV                  (0x006d, OrderItemTLV.class, -1, -1),
    ORDER_ITEM_VIDEO_SUB_INFO_TLV   (0x007c, OrderItemVideoSubInfoTLV.class, -1, -1),
    LEDGER_DESCRIPTION_TLV          (0x106e, StringTLV.class, -1, -1),
    LEDGER_ITEM_TLV                 (0x006f, LedgerItemTLV.class, -1, -1),
    TRANSACTION_DETAIL_INFO_TLV     (0x0070, TransactionDetailInfoTLV.class, -1, -1),
    ACCOUNT_SERVICE_TLV             (0x0071, AccountServiceTLV.class, -1, -1),
    ACCOUNT_SERVICE_ENTITLEMENT_TLV (0x0072, AccountServiceEntitlementTLV.class, -1, -1),
    ACCOUNT_SUBSCRIPTION_TLV        (0x0073, AccountSubscriptionTLV.class, -1, -1),
    CONSOLE_ACTIVATION_STATUS       (0x0074, ConsoleActivationStatusTLV.class, -1, -1),
    VERIFICATION_RESULT_TLV         (0x0075, VerificationResultTLV.class, -1, -1),
    ENCRYPED_PASSWORD_TLV           (0x1076, StringTLV.class, -1, 0x81),
    LEGAL_DESCRIPTION_TLV           (0x1077, StringTLV.class, -1, 0x0fa1),
    INPUT_ERROR_TLV                 (0x0078, InputErrorTLV.class, -1, -1),
    VOUCHER_SKU_INFO_TLV            (0x007a, VoucherSkuInfoTLV.class, -1, -1),
    SUBSCRIPTION_SKU_INFO_TLV       (0x007b, SubscriptionSkuInfoTLV.class, -1, -1),
    THOUSAND_SEPARATER_TLV          (0x107d, StringTLV.class, -1, -1),
    DECIMAL_LETTER_TLV              (0x107e, StringTLV.class, -1, -1),
    VOUCHER_SKU_VIDEO_SUB_INFO_TLV  (0x007f, VoucherSkuVideoSubInfoTLV.class, -1, -1),
    AD_INFO_TLV                     (0x0019, AdInfoTLV.class, -1, 0x0142),
    CURRENT_SKU_NAME_TLV            (0x1082, StringTLV.class, -1, 0xb5),
    /**
     * This implementation class is imported from the api package rather than living in this one,
     * but it is registered and instantiated the same way as the others.
     */
    REWARD_INFO_TLV                 (0x0080, RewardInfoTLV.class, -1, -1),
    REWARD_DISCOUNT_TLV             (0x0083, RewardDiscountTLV.class, -1, -1),
    PROMO_DESCRIPTION_TLV           (0x1084, StringTLV.class, -1, 0xb5),
    BONUS_DIGITALCOY_TLV            (0x0086, BonusDigitalCopyInfoTLV.class, -1, -1),
    VIDEO_SKU_ENTITLEMENT_INFO_TLV  (0x0085, VideoSkuEntitlementInfoTLV.class, -1, -1),
    COMIC_INFO_TLV                  (0x0091, ComicsInfoTLV.class, -1, -1),
    MAGAZINE_TLV                    (0x1092, StringTLV.class, -1, 0x01f5),
    COMIC_SKU_THIN_INFO_TLV         (0x0087, ComicSkuThinInfoTLV.class, -1, -1),
    COMIC_SKU_ENTITLEMENT_INFO_TLV  (0x0090, ComicSkuEntitlementInfoTLV.class, -1, -1),
    COMIC_SKU_INFO_TLV              (0x0089, ComicSkuInfoTLV.class, -1, -1),
    COMIC_SKU_DETAILED_INFO_TLV     (0x008a, ComicSkuDetailedInfoTLV.class, -1, -1),
    COMIC_PRODUCT_THIN_INFO_TLV     (0x008b, ComicProductThinInfoTLV.class, -1, -1),
    COMIC_PRODUCT_INFO_TLV          (0x008c, ComicProductInfoTLV.class, -1, -1),
    COMIC_DRM_CONTENT_SUB_INFO_TLV  (0x008d, ComicDrmContentSubInfoTLV.class, -1, -1),
    ORDER_ITEM_COMIC_SUB_INFO_TLV   (0x008e, OrderItemComicSubInfoTLV.class, -1, -1),
    VOUCHER_SKU_COMIC_SUB_INFO_TLV  (0x008f, VoucherSkuComicSubInfoTLV.class, -1, -1),
    REQUIRED_FIELD_TLV              (0x0093, RequiredFieldTLV.class, -1, -1),
    RECOMMENDED_FIELD_DESC_TLV      (0x1094, StringTLV.class, -1, 0x0101),
    APPLICABLE_REWARD_INFO_TLV      (0x0095, ApplicableRewardInfoTLV.class, -1, -1),
    PROMO_SKU_TLV                   (0x0096, PromoSkuTLV.class, -1, -1),
    REWARD_DESCRIPTION_TLV          (0x1097, StringTLV.class, -1, -1),
    GAME_DRM_CONTENT_SUB_INFO_TLV   (0x0098, GameDrmContentSubInfoTLV.class, -1, -1),
    ACTIVATION_CODE_TLV             (0x109a, StringTLV.class, -1, 0x06),
    COUNTRY_NAME_TLV                (0x009B, CountryNameTLV.class, -1, 0x47),
    /**
     * NONE is the sentinel that getTag(byte[], int) returns when no code can be read. Its code
     * 0xffff is also put in the map, so getTag(0xffff) returns NONE too. Its null implementation
     * class means newInstance cannot build anything for it.
     */
    NONE                            (0xffff, null, -1, -1);

    /**
     * The map is keyed by getCode(), the masked code. If two constants ever shared a code,
     * HashMap.put would keep only the one declared later.
     */
    private static Map<Integer, Tag> map = new HashMap<Integer, Tag>();

    static {
        // Enum constants are constructed before this static block runs, so values() already holds
        // every tag, including NONE.
        for (Tag type: Tag.values()) {
            map.put(type.getCode(), type);
        }
    }

    //// INSTANCE ////////////////////////////////////////////////////////////////////////////////

    /**
     * tag code
     */
    private int code   = 0x0000;

    /**
     * fixed length<br>
     * If fixed length is -1, the length will be variable
     */
    private int length = -1;

    /**
     * max length
     */
    private int maxLength = -1;

    /**
     * implementation class for this tag
     */
    private Class<? extends TLV> implClass = null;

    /**
     * len becomes the fixed length and max the maximum length. A value of -1 in either slot leaves
     * that property unset, as the field defaults also are.
     */
    private Tag(int code, Class<? extends TLV> implClass, int len, int max) {
        this.code      = code;
        this.implClass = implClass;
        this.length    = len;
        this.maxLength = max;
    }

    /**
     * Get assigned code of this TLV
     *
     * @return code
     */
    public int getCode() {
        // The mask keeps only the low 16 bits, the width that getTag(byte[], int) reads. Example:
        // 0x802d stays 0x802d, which is 32813, so lookups by an unsigned 16-bit value match.
        return code & 0x0000ffff;
    }

    /**
     * array length (byte) of this TLV
     */
    public int getLength() {
        return this.length;
    }

    /**
     * get the max length of this TLV.
     */
    public int getMaxLength() {
        return this.maxLength;
    }

    /**
     * get implement class that is specified to this tag.
     */
    private Class<? extends TLV> getImplClass() {
        return implClass;
    }

    /**
     * get tag type, or null if the code is unknown.
     */
    public static Tag getTag(int tagCode) {
        // This is a plain map lookup. A code with no constant gives null, not NONE, and so does
        // any value outside 0 to 0xffff, because every key is masked to 16 bits.
        return map.get(tagCode);
    }

    /**
     * get tag type.
     *
     * If bytes has no enough length for a tag, Tag.NONE is returned.
     */
    public static Tag getTag(byte[] bytes) {
        // Reads the code from the first two bytes.
        return getTag(bytes, 0);
    }

    /**
     * get tag type.
     *
     * If bytes has no enough length for a tag or the code can't be read,
     * Tag.NONE is returned; an unknown code gives null.
     */
    public static Tag getTag(byte[] bytes, int offset) {
        // Only the total array length is checked here, not the offset. Any problem with reading
        // two bytes at offset is left to getUInt16, and its NativeClientException is also turned
        // into NONE below.
        if (bytes == null || bytes.length < 2) {
            return Tag.NONE;
        }

        int tagCode;
        try {
            // The two bytes at offset are read as an unsigned 16-bit code, so the result is
            // comparable with getCode().
            tagCode = BinaryUtil.getUInt16(bytes, offset);
        } catch (NativeClientException e) {
            return Tag.NONE;
        }

        // From here on, an unknown code yields null rather than NONE. Callers must therefore tell
        // "no readable tag" (NONE) apart from "unregistered code" (null).
        return getTag(tagCode);
    }

    /**
     * Create TLV instance of this tag.
     *
     * @return new TLV instance
     * @throws NativeClientException if the implementation class can't be instantiated
     */
    @SuppressWarnings("unchecked")
    public TLV newInstance() throws NativeClientException {
        TLV tlv = null;
        try {
            // The raw Class type is used so getConstructor and newInstance compile without
            // generics, which is why the method suppresses unchecked warnings. For NONE this class
            // is null, so the next line fails before any catch clause applies.
            Class tlvClass = this.getImplClass();
            // getConstructor only finds public constructors, so every registered class needs a
            // public constructor taking a Tag. The shown TLV classes each declare one.
            Constructor ctor = tlvClass.getConstructor(Tag.class);

            // Passing this binds the new instance to this tag, so classes shared by many tags,
            // such as StringTLV, know which code they represent. An exception thrown inside that
            // constructor arrives as InvocationTargetException.
            tlv = (TLV)ctor.newInstance(this);
        } catch (InstantiationException e) {
            // Every reflection failure is wrapped in NativeClientException, so callers only have
            // to handle the library's own checked exception.
            throw new NativeClientException(e);
        } catch (IllegalAccessException e) {
            throw new NativeClientException(e);
        } catch (SecurityException e) {
            throw new NativeClientException(e);
        } catch (NoSuchMethodException e) {
            throw new NativeClientException(e);
        } catch (IllegalArgumentException e) {
            throw new NativeClientException(e);
        } catch (InvocationTargetException e) {
            throw new NativeClientException(e);
        }
        return tlv;
    }



}
