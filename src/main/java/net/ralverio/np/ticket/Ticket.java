/*
 * Holds the decoded fields of one ticket as a mutable bean. A parser or caller fills it through
 * the setters, and every getter returns exactly what was last stored, with arrays handed over by
 * reference rather than copied, so later changes to a caller's array show through. Nothing here
 * reads or validates ticket bytes; the verification flag and the raw binary are only stored.
 * toString renders every field on one line for logging, turns the two long timestamps into Date
 * objects, and adds the three later fields only for packet format version 4 or above.
 */
package net.ralverio.np.ticket;

import java.util.Date;

import net.ralverio.np.util.StringUtil;

/**
 * Ticket info. 
 */
public class Ticket {

    /* Verification result */
    private byte[] binary = null;
    /**
     * Stays false until a caller marks the ticket as verified; nothing in this class checks the
     * binary to decide it.
     */
    private boolean isVerified = false;

    /* packet format version number + PacketID + Minor Version*/
    private int packetFormatVersionNumber = 0;
    private int packetId          = 0;
    private int minorVersion      = 0;

    /**
     * Packet kind flags, stored as given; they change no other behaviour in this class.
     */
    private boolean isJumboPacket   = false;
    private boolean isPartialPacket = false;

    private byte[] serial = null;
    private int issuerId  = 0;
    /**
     * toString reads both timestamps as milliseconds since the epoch through new Date(long), so
     * the default 0 prints as the epoch instant.
     */
    private long issuedDate = 0;
    private long notOnOrAfterDate = 0;
    private byte[] serviceId = null;
    private Subject subject = null;
    /**
     * Null and empty arrays are both allowed; toString skips a null array and prints each entry of
     * a non-null one with its index.
     */
    private Entitlement entitlements[] = null;
    private Role roles[] = null;
    private byte[] cookie = null;

    /* PacketFormatVersionNumber >= 4 */
    private boolean isMiniTicket    = false;
    /**
     * This flag, isMiniTicket and platform are printed by toString only when
     * packetFormatVersionNumber is at least 4, but they are still stored for lower versions.
     */
    private boolean entitlementFlag = false;
    private byte[] platform = null;
    
    public byte[] getBinary() {
        return binary;
    }

    public void setBinary(byte[] binary) {
        this.binary = binary;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isJumboPacket() {
        return isJumboPacket;
    }

    public void setJumboPacket(boolean isJumboPacket) {
        this.isJumboPacket = isJumboPacket;
    }

    public boolean isPartialPacket() {
        return isPartialPacket;
    }

    public void setPartialPacket(boolean isPartialPacket) {
        this.isPartialPacket = isPartialPacket;
    }

    public int getPacketFormatVersionNumber() {
        return packetFormatVersionNumber;
    }

    public void setPacketFormatVersionNumber(int packetFormatVersionNumber) {
        this.packetFormatVersionNumber = packetFormatVersionNumber;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public byte[] getCookie() {
        return cookie;
    }

    public void setCookie(byte[] cookie) {
        this.cookie = cookie;
    }

    public net.ralverio.np.ticket.Entitlement[] getEntitlements() {
        return entitlements;
    }

    public void setEntitlements(net.ralverio.np.ticket.Entitlement[] entitlements) {
        this.entitlements = entitlements;
    }

    public net.ralverio.np.ticket.Role[] getRoles() {
        return roles;
    }

    public void setRoles(net.ralverio.np.ticket.Role[] roles) {
        this.roles = roles;
    }

    public long getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(long issuedDate) {
        this.issuedDate = issuedDate;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public long getNotOnOrAfterDate() {
        return notOnOrAfterDate;
    }

    public void setNotOnOrAfterDate(long notOnOrAfterDate) {
        this.notOnOrAfterDate = notOnOrAfterDate;
    }

    public byte[] getSerial() {
        return serial;
    }

    public void setSerial(byte[] serial) {
        this.serial = serial;
    }

    public byte[] getServiceId() {
        return serviceId;
    }

    public void setServiceId(byte[] serviceId) {
        this.serviceId = serviceId;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isMiniTicket() {
        return isMiniTicket;
    }

    public void setIsMiniTicket(boolean isMiniTicket) {
        this.isMiniTicket = isMiniTicket;
    }

    public boolean getEntitlementFlag() {
        return entitlementFlag;
    }

    public void setEntitlementFlag(boolean entitlementFlag) {
        this.entitlementFlag = entitlementFlag;
    }
    
    public byte[] getPlatform() {
        return platform;
    }

    public void setPlatform(byte[] platform) {
        this.platform = platform;
    }

    public String toString() {
        // The buffer is filled in field order and turned into a String once at the end.
        StringBuffer strbuf = new StringBuffer();
        
        strbuf.append(this.getClass().getName());
        strbuf.append("[");
        strbuf.append("isVerified="); strbuf.append(isVerified); strbuf.append(",");
        strbuf.append("isJumboPacket="); strbuf.append(isJumboPacket); strbuf.append(",");
        strbuf.append("isPartialPacket="); strbuf.append(isPartialPacket); strbuf.append(",");
        strbuf.append("PacketFormatVersionNumber="); strbuf.append(packetFormatVersionNumber); strbuf.append(",");
        strbuf.append("PacketID="); strbuf.append(packetId); strbuf.append(",");
        strbuf.append("MinorVersion="); strbuf.append(minorVersion); strbuf.append(",");
        strbuf.append("IssuerID="); strbuf.append(issuerId); strbuf.append(",");
        strbuf.append("SerialID="); strbuf.append(StringUtil.dump(serial)); strbuf.append(",");
        // For example, an issuedDate of 1000 becomes a Date one second after the epoch, printed in
        // the default time zone by Date.toString.
        strbuf.append("IssuedDate="); strbuf.append(new Date(issuedDate)); strbuf.append(",");
        strbuf.append("NotOnOrAfterDate="); strbuf.append(new Date(notOnOrAfterDate)); strbuf.append(",");
        strbuf.append("ServiceID="); strbuf.append(StringUtil.dump(serviceId)); strbuf.append(",");
        strbuf.append("Subject="); strbuf.append(subject);
        // Each entitlement is appended as ",Entitlement[i]=" followed by its own toString, so two
        // entries give Entitlement[0] and Entitlement[1]; a null array adds nothing.
        if (entitlements != null) {
            for (int i = 0; i < entitlements.length; i++) {
                strbuf.append(",Entitlement[" + i + "]=");
                strbuf.append(entitlements[i]);
            }
        }
        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                strbuf.append(",Role[" + i + "]=");
                strbuf.append(roles[i]);
            }
        }
        strbuf.append(",Cookie="); strbuf.append(StringUtil.dump(cookie));
        strbuf.append("]");
        // The version-4 fields are appended last, so output for lower versions stops after the
        // cookie.
        if (packetFormatVersionNumber >= 4) {
            strbuf.append(",isMiniTicket="); strbuf.append(isMiniTicket);
            strbuf.append(",EntitlementFlag="); strbuf.append(entitlementFlag);
            strbuf.append(",Platform="); strbuf.append(StringUtil.dump(platform));
        }
        
        return new String(strbuf);
    }
    
}
