package net.ralverio.np.ticket;

/**
 * Role情報を保持するクラス.
 */
public class Role {
    /**
     * 提供可能なRoleDomainの長さ最大.<br>
     */
    private static final int ROLE_DOMAIN_LENGTH = 24;
    
    /** Role ID */
    private int roleId = 0;

    /** RoleDomain */
    private String roleDomain = null;
    
    /**
     * @return returns the roleDomain.
     */
    public String getRoleDomain() {
        return roleDomain;
    }

    /**
     * @param pRoleDomain The roleDomain to set.
     */
    public void setRoleDomain(String pRoleDomain) {
        // パラメータチェック
        if (pRoleDomain.length() > ROLE_DOMAIN_LENGTH) {
            // A role domain may be at most 24 characters. Null throws NullPointerException at
            // length().
            throw new IllegalArgumentException(
                    "Invalid roleDomain = " + pRoleDomain);
        }
        
        this.roleDomain = pRoleDomain;
    }

    /**
     * @return returns the roleID.
     */
    public int getRoleId() {
        return roleId;
    }

    /**
     * @param pRoleId The roleId to set.
     */
    public void setRoleId(int pRoleId) {
        this.roleId = pRoleId;
    }
    
    /**
     * RoleをStringにして返します.
     * 通常デバックで利用します.
     * @return Roleの情報がStringの状態で返り値になっています.
     */
    @Override
    public String toString(){
        // For debugging. StringBuffer appends an unset roleDomain as "null".
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append("RoleID=");
        strbuf.append(roleId);
        strbuf.append(",RoleDomain=");
        strbuf.append(roleDomain);
        strbuf.append("]");
        
        return new String(strbuf);
    }
}
