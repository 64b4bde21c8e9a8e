/*
 * Entitlement for 2.0 tickets, whose ids are 24 bytes; its own ENTITLEMENT_ID_LENGTH hides the
 * parent's 32 inside this class.
 */
package net.ralverio.np.ticket;

/**
 * 2.1より前のチケット用のEntitlement定義.
 * EntitlementIDの長さが24バイトになっている.
 * 
 */
public class EntitlementBefore21 extends Entitlement {
    /** 旧フォーマットのEntitlementID長 */
    public static final int ENTITLEMENT_ID_LENGTH = 24;

    /**
     * Constructor.
     */
    public EntitlementBefore21() {
    }

    /**
     * Same check as the parent but against 24; storing into the inherited field keeps
     * getEntitlementId working unchanged.
     */
    @Override
    public void setEntitlementId(byte[] pEntitlementID) {
        // パラメータチェック
        if (pEntitlementID.length != ENTITLEMENT_ID_LENGTH) {
            throw new IllegalArgumentException(
                    "Invalid Entitlement ID length = " +
                    pEntitlementID.length);
        }

        super.entitlementId = pEntitlementID;
    }
}
