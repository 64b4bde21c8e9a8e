package com.ralverio.psm.inapp.purchase.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Class for holding the ticket information of a product.
 */
public class PsmEntitlementInformation implements Parcelable {

    protected static final String TAG = "PsmEntitlementInformation";

    /**
     * Ticket type.
     */
    public enum PsmInAppPurchaseTicketType {
        /**
         * Nonconsumable type ticket.
         */
        PsmInAppPurchaseTicketType_NonConsumable,
        /**
         * Consumable type ticket.
         */
        PsmInAppPurchaseTicketType_Consumable,
    };

    private String label = null;
    /**
     * Nonconsumable is the default for both the no-argument constructor and an unset type.
     */
    private PsmInAppPurchaseTicketType ticketType = PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_NonConsumable;
    private boolean ticketStatus = false;
    private long ticketIssuedDate = 0;
    private long ticketExpireDate = 0;
    private int ticketRemainingCount = 0;
    private int ticketConsumedCount = 0;

    /**
     * Constructor.
     */
    public PsmEntitlementInformation() {
    }

    /**
     * Constructor.
     */
    public PsmEntitlementInformation(String label,
                                     PsmInAppPurchaseTicketType ticketType,
                                     boolean ticketStatus,
                                     long ticketIssuedDate,
                                     long ticketExpireDate,
                                     int ticketRemainingCount,
                                     int ticketConsumedCount) {
        this.label = label;
        this.ticketType = ticketType;
        this.ticketStatus = ticketStatus;
        this.ticketIssuedDate = ticketIssuedDate;
        this.ticketExpireDate = ticketExpireDate;
        this.ticketRemainingCount = ticketRemainingCount;
        this.ticketConsumedCount = ticketConsumedCount;
    }

    /**
     * Copy constructor.
     * @param obj Information to copy.
     */
    public PsmEntitlementInformation(PsmEntitlementInformation obj) {
        // Field-by-field copy; obj must not be null. The fields are primitives, a String and an
        // enum constant, so the copy shares nothing that can change.
        this(obj.getLabel(),
                obj.getTicketType(),
                obj.getTicketStatus(),
                obj.getTicketIssuedDate(),
                obj.getTicketExpireDate(),
                obj.getTicketRemainingCount(),
                obj.getTicketConsumedCount()
                );
    }

    /**
     * Returns the label in the specified ticket.
     * @return String that shows the label set for this ticket.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label in the specified ticket.
     * @param label String that shows the label set for the ticket.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sets the ticket type.
     * @param ticketType Ticket type.
     */
    public void setTicketType(PsmInAppPurchaseTicketType ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Returns the ticket type.
     * @return Ticket type.
     */
    public PsmInAppPurchaseTicketType getTicketType() {
        return ticketType;
    }

    /**
     * Sets the status of ticket.
     * @param ticketStatus Ticket status.
     */
    public void setTicketStatus(boolean ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    /**
     * Returns the status of ticket.
     * @return Ticket status.
     */
    public boolean getTicketStatus() {
        return ticketStatus;
    }

    /**
     * Sets time ticket issued.
     * @param ticketIssuedDate Time when ticket was issued.
     */
    public void setTicketIssuedDate(long ticketIssuedDate) {
        this.ticketIssuedDate = ticketIssuedDate;
    }

    /**
     * Returns time ticket was issued.
     * @return Time when ticket was issued.
     */
    public long getTicketIssuedDate() {
        return ticketIssuedDate;
    }

    /**
     * Sets time ticket expires.
     * @param ticketExpireDate Time when ticket expires.
     */
    public void setTicketExpireDate(long ticketExpireDate) {
        this.ticketExpireDate = ticketExpireDate;
    }

    /**
     * Returns time ticket expires.
     * @return Time when ticket expires.
     */
    public long getTicketExpireDate() {
        return ticketExpireDate;
    }

    /**
     * Sets the number of remaining countable tickets.
     * @param ticketRemainingCount The number of remaining countable tickets.
     */
    public void setTicketRemainingCount(int ticketRemainingCount) {
        this.ticketRemainingCount = ticketRemainingCount;
    }

    /**
     * Returns the number of remaining countable tickets.
     * @return The number of remaining countable tickets.
     */
    public int getTicketRemainingCount() {
        return ticketRemainingCount;
    }

    /**
     * Sets the total number of tickets already consumed.
     * @param ticketConsumedCount Total number of consumed tickets.
     */
    public void setTicketConsumedCount(int ticketConsumedCount) {
        this.ticketConsumedCount = ticketConsumedCount;
    }

    /**
     * Returns the total number of tickets already consumed.
     * @return Total number of consumed tickets.
     */
    public int getTicketConsumedCount() {
        return ticketConsumedCount;
    }

    //--- implement Parcelable ---

    public PsmEntitlementInformation(Parcel source) {
        // Reads fields in exactly the order writeToParcel writes them: label, type name, status,
        // issued, expire, remaining, consumed. Changing the order on one side only shifts every
        // later field.
        label = source.readString();
        try {
            // The type travels as its constant name, so renaming a constant breaks parcels written
            // under the old name. An unknown name leaves the type null.
            ticketType = PsmInAppPurchaseTicketType.valueOf(source.readString());
        } catch (IllegalArgumentException e) {
            ticketType = null;
        }
        // Any nonzero int reads as true; the writer only ever sends 1 or 0.
        ticketStatus = (source.readInt() != 0);
        ticketIssuedDate = source.readLong();
        ticketExpireDate = source.readLong();
        ticketRemainingCount = source.readInt();
        ticketConsumedCount = source.readInt();
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write is logged at verbose level together with the flags value.
        Log.v(TAG, "writeToParcel..." + flags);
        dest.writeString(label);
        // The type must be non-null here. Its constant name is written so the Parcel constructor
        // can turn it back with valueOf.
        dest.writeString(ticketType.name());
        dest.writeInt(ticketStatus? 1 : 0);
        dest.writeLong(ticketIssuedDate);
        dest.writeLong(ticketExpireDate);
        dest.writeInt(ticketRemainingCount);
        dest.writeInt(ticketConsumedCount);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel. It delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PsmEntitlementInformation createFromParcel(Parcel in) {
            return new PsmEntitlementInformation(in);
        }
        // Returns an array of the given size with every slot null.
        public PsmEntitlementInformation[] newArray(int size) {
            return new PsmEntitlementInformation[size];
        }
    };

}
