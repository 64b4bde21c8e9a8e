/*
 * Closed set of NpId resource kinds: the constructor is private, so only the three constants
 * exist, each holding the ASCII string NpId.getBytes writes at offset 24.
 */
package net.ralverio.np.tcm;

public class NpIdResource
{
    public final static NpIdResource SCE_NET_NP_TCM_NPID_RESOURCE_PS3  = new NpIdResource("ps3");
    public final static NpIdResource SCE_NET_NP_TCM_NPID_RESOURCE_PSP  = new NpIdResource("psp");
    public final static NpIdResource SCE_NET_NP_TCM_NPID_RESOURCE_VITA = new NpIdResource("psp2");
    
    private String resource = null;

    private NpIdResource(String resource)
    {
        this.resource = resource;
    }
    
    public String getResource()
    {
        return resource;
    }
}
