package net.ralverio.np.ticket;

import java.util.Date;

import net.ralverio.np.tcm.NpId;
import net.ralverio.np.tcm.NpIdResource;
import net.ralverio.np.util.StringUtil;

/**
 * Account data from a ticket. Of the limits declared here, only onlineId's length is enforced by a
 * setter.
 */
public class Subject
{
    // 各種パラメータ用定数
    /**
     * onlineIDの長さ最大.<br>
     */
    public static final int    ONLINE_ID_MAX_LENGTH  = 32;

    /**
     * 国番号の長さ.<br>
     */
    public static final int    COUNTRY_CODE_LENGTH = 2;

    /**
     * 言語コードの最小値.<br>
     */
    public static final int    LANGUAGE_CODE_MIN_VALUE = 0;

    /**
     * 言語コードの上限.<br>
     */
    public static final int    LANGUAGE_CODE_MAX_VALUE = 11;

    /**
     * ステータスの下限値.<br>
     */
    public static final int SUBJECT_STATUS_MIN_VALUE  = 0;

    /**
     * ステータスの上限値.<br>
     */
    public static final int SUBJECT_STATUS_MAX_VALUE  = 255;

    // メンバー変数
    // 利用者アカウントID
    private long   accountId   = 0L;
    // オンラインID
    private String onlineId    = null;
    // 国番号:リージョン
    private byte []region;
    // ドメイン
    private String domain;
    // DOB
    private NPDate dob;

    // 利用者ステータスフラグ
    private int    status      = 0;
    // 利用可能期間
    private long   duration    = 0L;
    
    /**
     * @return returns the accountId.
     */
    public long getAccountId()
    {
        return accountId;
    }
    
    /**
     * @param pAccountId The accountId to set.
     */
    public void setAccountId(long pAccountId)
    {
        this.accountId = pAccountId;
    }
    
    /**
     * @return returns the duration.
     */
    public long getDuration()
    {
        return duration;
    }
    
    /**
     * @param pDuration The duration to set.
     */
    public void setDuration(long pDuration)
    {
        this.duration = pDuration;
    }

    /**
     * @return returns the onlineId.
     */
    public String getOnlineId()
    {
        return onlineId;
    }

    /**
     * @param pOnlineId The onlineId to set.
     */
    public void setOnlineId(String pOnlineId)
    {
        // パラメータチェック
        if (pOnlineId.length() > ONLINE_ID_MAX_LENGTH)
        {
            // An online ID longer than 32 characters is rejected. Null throws NullPointerException
            // at length().
            throw new IllegalArgumentException("Invalid onlineId = " +
                                               pOnlineId);
        }

        this.onlineId = pOnlineId;
    }
    
    /**
     * @return returns the status.
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * @param pStatus The status to set.
     */
    public void setStatus(int pStatus) {
        // Stored unchecked. TCMLite reads a duration only when the low byte of this value is 0x80
        // or more.
        this.status = pStatus;
    }
    
    /**
     * @return returns the domain.
     */
    public String getDomain() {
        return domain;
    }
    
    /**
     * @param pDomain The domain to set.
     */
    public void setDomain(String pDomain) {
        this.domain = pDomain;
    }
    
    /**
     * @return returns the region.
     */
    public byte[] getRegion() {
        return region;
    }
    
    /**
     * @param pRegion The region to set.
     */
    public void setRegion(byte[] pRegion) {
        // Stored by reference. NpId.getBytes copies its first two bytes, so it must hold at least
        // two.
        this.region = pRegion;
    }
    
    /**
     * @return returns the dob.
     */
    public NPDate getDob() {
        return dob;
    }
    
    /**
     * @param pDob The dob to set.
     */
    public void setDob(NPDate pDob) {
        this.dob = pDob;
    }

    public NpId getNpId(NpIdResource resource) {
      // NpId.getBytes dereferences onlineId, domain and region, so all three must be set before it
      // is called.
      return new NpId(onlineId,region,domain,resource); 
    }
    
    /**
     * Subjectの内容をStringにして返します.
     * 通常デバックで利用します.
     * @return Subjectの情報がStringの状態で返り値になっています.
     */
    @Override
    public String toString()
    {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append("AccountID=");
        strbuf.append(accountId);
        strbuf.append(",OnlineID=");
        strbuf.append(onlineId);
        strbuf.append(",Region=");
        strbuf.append(StringUtil.dump(region));
        strbuf.append(",Domain=");
        strbuf.append(domain);
        strbuf.append(",DOB=");
        strbuf.append(dob);
        strbuf.append(",Status=");
        strbuf.append(status);
        strbuf.append(",Duration=");
        // Duration is printed through Date, which reads it as milliseconds since the epoch.
        strbuf.append(new Date(duration));
        strbuf.append("]");

        return new String(strbuf);
    }
}
