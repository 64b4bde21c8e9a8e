/*
 * Immutable record of one product's label, name, price and SKU id, all kept as strings, that can
 * travel in a Parcel. writeToParcel writes the four strings in field order. The Parcel constructor
 * reads them back through the main constructor in that same order, so the two lists must change
 * together.
 */
package com.ralverio.psm.inapp.purchase.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for holding the information of a product.
 */
public class PsmProductInformation implements Parcelable {

    private String label = null;
    private String name = null;
    private String price = null;
    private String skuId = null;

    /**
     * Constructor.
     */
    public PsmProductInformation(String label, String name, String price, String skuId) {
        // There are no checks: any field may be null, and Parcel strings carry null through a
        // round trip.
        this.label = label;
        this.name = name;
        this.price = price;
        this.skuId = skuId;
    }

    /**
     * Returns the label of the product.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the name of the product.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the price of the product.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Returns the SKU ID of the product.
     */
    public String getSkuId() {
        return skuId;
    }

    //--- implement Parcelable ---

    public PsmProductInformation(Parcel source) {
        // Reads fields in the order writeToParcel writes them.
        this(source.readString(), source.readString(), source.readString(), source.readString());
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(skuId);
    }

    /**
     * A raw Creator type; the framework calls createFromParcel when unparcelling and newArray for
     * typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PsmProductInformation createFromParcel(Parcel in) {
            return new PsmProductInformation(in);
        }
        public PsmProductInformation[] newArray(int size) {
            return new PsmProductInformation[size];
        }
    };

}
