package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.SecurityQuestionTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

    /**
     * 
     * Authenticate Date of Birth as backup-password authentication
     * 
     * This is used to verify the DoB of an account.
     * 
     */
    public class VerifyDoB extends APIBase 
    {
        /**
         * Sets NativeClient instance.
         * 
         * @param client
         *            a NativeClient instance.
         * @see NativeClient
         */
        public VerifyDoB(NativeClient client) 
        {
            // Requests go to "verifyDob.action". Either setter below fills the parameters.
            super(client, "verifyDob.action");
        }

        /**
         * Set parameters
         * 
         * @param loginName
         *            Account's login name
         * @param yob
         *            Year of birth
         * @param mob
         *            Month of birth
         * @param dob
         *            Day of birth
         * @param version
         *            The protocol version
         * @param consoleId
         *            Console Id
         * 
         */
        public void setParams(String loginName, int yob, int mob, int dob, String version, String consoleId)
        {
            this.params.put("account.loginName", loginName);
            // String.valueOf gives plain decimal with no padding, so a month of 3 is sent as "3",
            // not "03".
            this.params.put("account.yob", String.valueOf(yob));
            this.params.put("account.mob", String.valueOf(mob));
            this.params.put("account.dob", String.valueOf(dob));
            // Here the caller chooses the protocol version. setParamsWithDefaultProtocolVersion
            // fixes it instead.
            this.params.put("version", version);
            this.params.put("consoleId", consoleId);
        }

        /**
         * Set parameters.
         * 
         * @param loginName
         *            Account's login name
         * @param yob
         *            Year of birth
         * @param mob
         *            Month of birth
         * @param dob
         *            Day of birth
         * @param consoleId
         *            Console Id
         * 
         */
        public void setParamsWithDefaultProtocolVersion(String loginName, int yob, int mob, int dob, String consoleId)
        {
            this.params.put("account.loginName", loginName);
            this.params.put("account.yob", String.valueOf(yob));
            this.params.put("account.mob", String.valueOf(mob));
            this.params.put("account.dob", String.valueOf(dob));
            // These are the same six keys as setParams, with version fixed at "10". Whichever
            // setter runs last decides every value.
            this.params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
            this.params.put("consoleId", consoleId);
        }

        /**
         * Verify the Date of Birth and print the returned security question
         * 
         * @throws NativeClientException
         *             when the response from NP is not expected.
         */
        @Override
        public void printResult() throws NativeClientException
        {
            printDebug(BinaryUtil.toHexStringForDebug(this.response));

            TLVParser parser = super.getParser();
            // The cast assumes getInstance returns a SecurityQuestionTLV for this tag. Any other
            // type fails with ClassCastException.
            SecurityQuestionTLV tlv = (SecurityQuestionTLV)parser.getInstance(Tag.SECURITY_QUESTION_TLV);
            printDebug(tlv.toTlvString(0));
        }
    }
