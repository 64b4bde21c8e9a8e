package net.ralverio.np.ticket;

import java.util.Date;

import net.ralverio.np.util.StringUtil;

/**
 * One entitlement decoded from a ticket. Its setters check ID length, annotation size and the
 * consumed-count ceiling, and a value that fails aborts ticket parsing.
 */
public class Entitlement {
    /** consumedCountの最大値 */
    public static final long CONSUMED_COUNT_MAX_VALUE = 4294967295L;
    
    /** 従量制を表す定数 */
    public static final int USAGE_BASED = 1;
    
    /** 非従量制を表す定数 */
    public static final int NOT_USAGE_BASED = 0;
    
    /** annotationのmaxLength */
    public static final int ANNOTATION_MAX_LENGTH = 512;
    
    /** 新フォーマットのEntitlementID長 */
    public static final int ENTITLEMENT_ID_LENGTH = 32;

    /** 
     * Entitlement ID と有効な期間
     */
    protected byte[] entitlementId = null;
    protected long createdDate = 0L;
    protected long expiredDate = 0L;
    
    /** 
     * Entitlement の種別と利用回数
     */
    protected int type = NOT_USAGE_BASED;
    protected int remainingCount = 0;
    /**
     * Kept as a long so unsigned 32-bit counts up to 4294967295 fit.
     */
    protected long consumedCount = 0L;
    
    /** アノテーション  */
    protected byte[] annotation = null;
    
    /**
     * @return returns the annotation.
     */
    public byte[] getAnnotation() {
        return annotation;
    }
    
    /**
     * @param pAnnotation
     *            The annotation to set.
     */
    public void setAnnotation(byte[] pAnnotation) {
        // An annotation may be at most 512 bytes. Null throws NullPointerException, since its
        // length is read.
        if (pAnnotation.length > ANNOTATION_MAX_LENGTH) {
            throw new IllegalArgumentException(
                    "Invalid annotation length = " + pAnnotation.length);
        }
        this.annotation = pAnnotation;
    }
    
    /**
     * @return returns the consumedCount.
     */
    public long getConsumedCount() {
        return consumedCount;
    }
    
    /**
     * @param pConsumedCount
     *            The consumedCount to set.
     */
    public void setConsumedCount(long pConsumedCount) {
        // パラメータチェック
        if (pConsumedCount > CONSUMED_COUNT_MAX_VALUE) {
            throw new IllegalArgumentException("consumedCount too big = " +
                                               pConsumedCount);
        }
        // Only the upper bound is checked. TCMLite adds 2^32 to negative reads before calling
        // this.
        this.consumedCount = pConsumedCount;
    }
    
    /**
     * @return returns the createdDate.
     */
    public long getCreatedDate() {
        return createdDate;
    }
    
    /**
     * @param pCreatedDate
     *            The createdDate to set.
     */
    public void setCreatedDate(long pCreatedDate) {
        this.createdDate = pCreatedDate;
    }
    
    /**
     * @return returns the entitlementId.
     */
    public byte[] getEntitlementId() {
        return entitlementId;
    }
    
    /**
     * @param pEntitlementId
     *            The entitlementId to set.
     */
    public void setEntitlementId(byte[] pEntitlementId) {
        // パラメータチェック
        if (pEntitlementId.length != ENTITLEMENT_ID_LENGTH) {
            throw new IllegalArgumentException(
                    "Invalid Entitlement ID length = " + pEntitlementId.length);
        }

        // The array is stored as passed, not copied. Its length must equal 32 here, and subclasses
        // override the check.
        this.entitlementId = pEntitlementId;
    }
    
    /**
     * @return returns the expiredDate.
     */
    public long getExpiredDate() {
        return expiredDate;
    }
    
    /**
     * @param pExpiredDate
     *            The expiredDate to set.
     */
    public void setExpiredDate(long pExpiredDate) {
        this.expiredDate = pExpiredDate;
    }
    
    /**
     * @return returns the remainingCount.
     */
    public int getRemainingCount() {
        return remainingCount;
    }
    
    /**
     * @param pRemainingCount
     *            The remainingCount to set.
     */
    public void setRemainingCount(int pRemainingCount) {
        this.remainingCount = pRemainingCount;
    }
    
    /**
     * @return returns the type.
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param pType
     *            The type to set.
     */
    public void setType(int pType) {
        this.type = pType;
    }
    
    /**
     * Entitlementの内容をStringにして返します.
     * 通常デバックで利用します.
     * @return Entitlemntの情報がStringの状態で返り値になっています.
     */
    @Override
    public String toString() {
        // Dates go through java.util.Date as milliseconds since the epoch, so an expiry of 0
        // prints as the epoch.
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append("EntitlementID=");
        strbuf.append(StringUtil.dump(entitlementId));
        strbuf.append(",CreatedDate=");
        strbuf.append(new Date(createdDate));
        strbuf.append(",ExpiredDate=");
        strbuf.append(new Date(expiredDate));
        strbuf.append(",Type=");
        strbuf.append(type);
        strbuf.append(",ConsumedCount=");
        strbuf.append(consumedCount);
        strbuf.append(",RemainingCount=");
        strbuf.append(remainingCount);
        strbuf.append(",Annotation=");
        strbuf.append(StringUtil.dump(annotation));
        strbuf.append("]");
        
        return new String(strbuf);
    }
}
