package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

    /**
     * 
     * Authenticate security answer as backup-password authentication
     * 
     * This is used to verify the security answer of an account.
     * 
     */
    public class VerifySecurityAnswer extends APIBase
    {
        /**
         * Sets NativeClient instance.
         * 
         * @param client
         *            a NativeClient instance.
         * @see NativeClient
         */
        public VerifySecurityAnswer(NativeClient client) 
        {
            // Requests go to "verifySecAns.action".
            super(client, "verifySecAns.action");
        }

        /**
         * Set parameters
         * 
         * @param securityQuestion
         *            Security question
         * @param securityAnswer
         *            Security answer
         * 
         */
        public void setParams(String securityQuestion, String securityAnswer)
        {
            // Both values are sent as given, including the question text itself.
            this.params.put("account.securityQuestion", securityQuestion);
            this.params.put("account.securityAnswer", securityAnswer);
        }

        /**
         * Verifies the security Answer
         * 
         * @throws NativeClientException
         *             when the response from NP is not expected.
         */
        @Override
        public void printResult() throws NativeClientException
        {

            printDebug(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();

            // Both TLVs are fetched with getInstance, unlike the optional lookups in the voucher
            // classes. Account info is printed before flow control info.
            AccountInfoTLV accountInfoTlv = (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);
            printDebug(accountInfoTlv.toTlvString(0));

            FlowControlInfoTLV flowControlInfoTlv = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
            printDebug(flowControlInfoTlv.toTlvString(0));
        }
    }
