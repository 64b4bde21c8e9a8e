/*
 * Packs a subject's online id, domain, region and resource kind into a fixed 36-byte identifier.
 * The constructor only stores the four references. getBytes writes them at fixed offsets into a
 * zero-filled array, so any byte it does not write stays zero, including bytes 29 to 35 after the
 * version byte.
 */
package net.ralverio.np.tcm;

import java.io.UnsupportedEncodingException;

public class NpId
{
    private static final int NPID_SIZE       = 36;
    private static final int SUB_DOMAIN_OFFSET = 20; 
    private static final int COUNTRY_OFFSET  = SUB_DOMAIN_OFFSET + 2; 
    private static final int RESOURCE_OFFSET = COUNTRY_OFFSET + 2;
    private static final int VERSION_OFFSET  = RESOURCE_OFFSET + 4;
    
    private String      onlineId = null;
    private byte[]      region;
    private String      domain;
    private NpIdResource resource;
    
    public NpId(String onlineId, byte[] region, String domain, NpIdResource resource)
    {
        this.onlineId = onlineId;
        this.region = region;
        this.domain = domain;
        this.resource = resource;
    }
    
    /*
     * NpId構造
     * 
     * OnlineID         0-
     * Sub-Domain       20-21 
     * Country-Domain   22-23
     * Resource         24-27
     * Version          28    1
     */    
    public byte[] getBytes() {
        byte[] npid = new byte[NPID_SIZE];
        byte[] onlineId_bytes;
        try {
            onlineId_bytes =onlineId.getBytes("us-ascii");
        } catch (UnsupportedEncodingException e) {
            onlineId_bytes = onlineId.getBytes();
        }
        // The full ASCII online id is copied from offset 0; the layout leaves 20 bytes for it
        // before the sub-domain field.
        System.arraycopy(onlineId_bytes, 0, npid, 0, onlineId_bytes.length);
        byte[] domain_bytes;
        try {
            domain_bytes =domain.getBytes("us-ascii");
        } catch (UnsupportedEncodingException e) {
            domain_bytes =domain.getBytes();
        }
        // Exactly the first two domain bytes are used, so domain (and region below) needs at least
        // two bytes or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(domain_bytes, 0, npid, SUB_DOMAIN_OFFSET, 2);
        // Country Domain
        System.arraycopy(region, 0, npid, COUNTRY_OFFSET, 2);
        byte[] resource_bytes;
        try {
            resource_bytes =resource.getResource().getBytes("us-ascii");
        } catch (UnsupportedEncodingException e) {
            resource_bytes =resource.getResource().getBytes();
        }
        // The shown resource strings are 3 or 4 ASCII bytes and fit the field at 24 to 27; "ps3"
        // leaves byte 27 zero.
        System.arraycopy(resource_bytes, 0, npid, RESOURCE_OFFSET, resource_bytes.length);
        // バージョン
        npid[VERSION_OFFSET] = 1;
        
        return npid;
    }
}
