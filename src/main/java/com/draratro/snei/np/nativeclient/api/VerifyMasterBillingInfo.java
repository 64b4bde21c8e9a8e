package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

    /**
     * 
     * Verify Master Billing Information
     * 
     * This is used to verify master's billing information.
     * 
     */
    public class VerifyMasterBillingInfo extends APIBase
    {
        /**
         * Sets NativeClient instance.
         * 
         * @param client
         *            a NativeClient instance.
         * @see NativeClient
         */
        public VerifyMasterBillingInfo(NativeClient client) 
        {
            // Requests go to "verifyMasterBill.action".
            super(client, "verifyMasterBill.action");
        }

        /**
         * Set parameters
         * 
         * @param paymentMethodId
         *            Payment method id
         * @param holderName
         *            Name of credit card holder
         * @param cardNumber
         *            Credit card number
         * @param startYear
         *            The year that the card starts
         * @param startMonth
         *            The month that the card starts
         * @param expireYear
         *            The year that the card expires
         * @param expireMonth
         *            The month that the card expires
         * @param securityCode
         *            The security code
         * @param address1
         *            Address line 1
         * @param address2
         *            Address line 2
         * @param address3
         *            Address line 3
         * @param city
         *            The city
         * @param province
         *            The province
         * @param postalCode
         *            Postal code
         * @param issueNumber
         *            The issue number
         * @param save
         *            Whether this billing info is to be saved for future use
         * 
         */
        public void setParams(String paymentMethodId,
                              String holderName,
                              String cardNumber,
                              String startYear,
                              String startMonth,
                              String expireYear,
                              String expireMonth,
                              String securityCode,
                              String address1,
                              String address2,
                              String address3,
                              String city,
                              String province,
                              String postalCode,
                              String issueNumber,
                              boolean save)
        {
            // Payment method, holder name, card number, expiry and address1 are put even when
            // null. The optional fields below are put only when non-null, so a null leaves that
            // key out of the request.
            this.params.put("creditCard.paymentMethodId", paymentMethodId);
            this.params.put("creditCard.holderName", holderName);
            this.params.put("creditCard.cardNumber", cardNumber);
            if(startYear != null)
                this.params.put("creditCard.startYear", startYear);
            if (startMonth != null)
                this.params.put("creditCard.startMonth", startMonth);
            this.params.put("creditCard.expireYear", expireYear);
            this.params.put("creditCard.expireMonth", expireMonth);
            if (securityCode != null)
                this.params.put("creditCard.securityCode", securityCode);
            this.params.put("creditCard.address.address1", address1);
            if (address2 != null)
                this.params.put("creditCard.address.address2", address2);
            if (address3 != null)
                this.params.put("creditCard.address.address3", address3);
            if (city != null)
                this.params.put("creditCard.address.city", city);
            if (province != null)
                this.params.put("creditCard.address.province", province);
            if (postalCode != null)
                this.params.put("creditCard.address.postalCode", postalCode);
            // issueNumber is sent under the "creditCard.address." prefix, not the plain
            // "creditCard." prefix used for the other card fields.
            if (issueNumber != null)
                this.params.put("creditCard.address.issueNumber", issueNumber);
            // save is always sent, as lowercase "true" or "false", the same text
            // String.valueOf(save) would give.
            this.params.put("save", ( (save) ? "true" : "false") );
        }

        /**
         * This prints the raw response in hex and reads no TLV from it.
         */
        @Override
        public void printResult() throws NativeClientException
        {
            printDebug(BinaryUtil.toHexStringForDebug(this.response));

            // Nothing is read from the parser, so this call is kept only for what getParser itself
            // does with the response.
            super.getParser();
        }
    }
