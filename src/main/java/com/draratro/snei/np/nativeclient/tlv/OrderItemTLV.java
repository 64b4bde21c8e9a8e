package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 
 * This is the TLV format.
 * ORDER_ITEM Order Item Element
 * TLV name ORDER_ITEM_TLV
 * Contains the following fields (sub TLVs):
 * <pre>
 *      Field name          Type                        Required/Optional
 *      SkuID               FixedLengthASCII(57)        Required
 *      OrderId             Int64                       Required
 *      OrderItemId         Int64                       Required
 *      Total               Int32                       Required
 *      Subtotal            Int32                       Required
 *      Tax                 Int32                       Required
 *      ProductType         Uint32                      Protocol version 3 and later
 *      SkuDescription      StringTLV                   Required
 *      
 *      VideoSubInfo        OrderItemVideoSubInfoTLV    Optional, protocol version 3 and later
 *      ComicSubInfo        OrderItemComicSubInfoTLV    Optional, protocol version 3 and later
 *      
 *      ProductName         StringTLV                   Protocol version 3 and later
 *      SkuName             StringTLV                   Protocol version 3 and later
 *      ServiceProvider     StringTLV                   Protocol version 3 and later
 *      
 * </pre>
 */
public class OrderItemTLV extends TLV {

    /**
     * SkuID is a fixed 57-byte ASCII field. The offset advances by all 57 bytes, whatever the
     * string holds.
     */
    private static final int SKU_ID_LENGTH = 57;

    private String skuID = null;
    private long orderId = 0;
    private long orderItemId = 0;
    private long total = 0;
    private long subtotal = 0;
    private long tax = 0;
    
    /**
     * Read only for protocol version 3 and later. Otherwise it stays 0.
     */
    private long productType = 0;
    
    private StringTLV skuDescription = null;
    /**
     * Set only for protocol version 3 and later, so toTlvString checks it for null before printing
     * it.
     */
    private StringTLV serviceProvider = null;
    
    private OrderItemVideoSubInfoTLV orderItemVideoSubInfo = null;
    private OrderItemComicSubInfoTLV orderItemComicSubInfo = null;
    
    // Read only when protocol version 3 is supported
    private StringTLV productName = null;
    private StringTLV skuName = null;

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public OrderItemTLV() {
        super(Tag.ORDER_ITEM_TLV);
    }

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public OrderItemTLV(final Tag tag) {
        super(tag);
    }

    public String getSkuID() {
        return this.skuID;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public long getOrderItemId() {
        return this.orderItemId;
    }

    public long getTotal() {
        return this.total;
    }

    public long getSubtotal() {
        return this.subtotal;
    }

    public long getTax() {
        return this.tax;
    }

    public long getProductType() {
		return productType;
	}

	public StringTLV getSkuDescription() {
        return this.skuDescription;
    }
    
    public StringTLV getServiceProvider() {
        return this.serviceProvider;
    }

    public OrderItemVideoSubInfoTLV getOrderItemVideoSubInfo()
	{
		return orderItemVideoSubInfo;
	}

	public OrderItemComicSubInfoTLV getOrderItemComicSubInfo()
	{
		return orderItemComicSubInfo;
	}

	public StringTLV getProductName()
	{
		return productName;
	}

	public StringTLV getSkuName()
	{
		return skuName;
	}

	/**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads fields from byte 4 on: skuID 4-60, orderId 61-68, orderItemId 69-76, total 77-80,
        // subtotal 81-84, tax 85-88, and productType 89-92 when present. Returns the size from
        // super.pack, not the offset reached.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;
        
        this.skuID = createString(bytes, offset, SKU_ID_LENGTH);
        offset += SKU_ID_LENGTH;

        this.orderId = BinaryUtil.getLong64(bytes, offset);
        offset += 8;
        
        this.orderItemId = BinaryUtil.getLong64(bytes, offset);
        offset += 8;
        
        // Total, subtotal and tax are signed Int32 values widened into long.
        this.total = BinaryUtil.getSignedInt32(bytes, offset);
        offset += 4;
        
        this.subtotal = BinaryUtil.getSignedInt32(bytes, offset);
        offset += 4;
        
        this.tax = BinaryUtil.getSignedInt32(bytes, offset);
        offset += 4;
        
        // The productType word exists only from version 3. Reading it for an older stream would
        // shift every later sub-TLV by 4 bytes. Sub-TLVs start at byte 93 for version 3 and later,
        // and at byte 89 otherwise.
        if(isSupportedVersion(3)){
        	this.productType = BinaryUtil.getUInt32(bytes, offset);
            offset += 4;
        }

        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);

        // skuDescription is required for every protocol version.
        this.skuDescription = (StringTLV) tlvParser.getInstance(Tag.SKU_DESCRIPTION_TLV);

        if(isSupportedVersion(3)){
            // Video and comic sub-info are optional; toTlvString treats them as possibly null. The
            // name TLVs after them are required, and all are requested in layout order with
            // serviceProvider last.
            this.orderItemVideoSubInfo = (OrderItemVideoSubInfoTLV) tlvParser.getOptionalInstance(Tag.ORDER_ITEM_VIDEO_SUB_INFO_TLV);
            this.orderItemComicSubInfo = (OrderItemComicSubInfoTLV) tlvParser.getOptionalInstance(Tag.ORDER_ITEM_COMIC_SUB_INFO_TLV);
        	this.productName = (StringTLV) tlvParser.getInstance(Tag.PRODUCT_NAME_TLV);
            this.skuName = (StringTLV) tlvParser.getInstance(Tag.SKU_NAME_TLV);
        	this.serviceProvider = (StringTLV) tlvParser.getInstance(Tag.SP_NAME_TLV);
        }

        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        // skuDescription must be set. For version 3 and later, productName and skuName must be set
        // too, because they are printed without a null check.
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        indent++;
        sb.append(space); sb.append("skuId:           " + this.skuID + "\n");
        sb.append(space); sb.append("orderId:         " + this.orderId + "\n");
        sb.append(space); sb.append("orderItemId:     " + this.orderItemId + "\n");
        sb.append(space); sb.append("total:           " + this.total + "\n");
        sb.append(space); sb.append("subtotal:        " + this.subtotal + "\n");
        sb.append(space); sb.append("tax:             " + this.tax + "\n");
        sb.append(space); sb.append("productType:             " + this.productType + "\n");
        sb.append(space); sb.append("skuDescription:  " + this.skuDescription.toTlvString(indent) + "\n");
        // Only read for protocol version 3 and later
        if (this.serviceProvider != null) {
            sb.append(space); sb.append("serviceProvider: " + this.serviceProvider.toTlvString(indent) + "\n");
        }

        if(isSupportedVersion(3)){
            if (this.orderItemVideoSubInfo != null) {
                indent++;
            	sb.append(space); sb.append("orderItemSubInfo:    " + this.orderItemVideoSubInfo.toTlvString(indent) + "\n");
            }
            if (this.orderItemComicSubInfo != null) {
                indent++;
            	sb.append(space); sb.append("orderItemSubInfo:    " + this.orderItemComicSubInfo.toTlvString(indent) + "\n");
            }

            sb.append(space); sb.append("productName:  " + this.productName.toTlvString(indent) + "\n");
            sb.append(space); sb.append("skuName:  " + this.skuName.toTlvString(indent) + "\n");
        }
        return sb.toString();
    }

}
