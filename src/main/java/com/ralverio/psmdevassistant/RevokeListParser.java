/*
 * SAX handler that walks a revocation-list XML document and copies what it finds into a supplied
 * SdkInfo. startElement sets state by element name: attributes of cntryinfo and mtrl are stored at
 * once, while text-bearing elements set pendingElement or inData. That state tells the next
 * characters callback where the text belongs. The text of data is Base64-decoded and kept for
 * getDecodedData, and version text counts only between the start and end of psssdk_revoke_list.
 * The flags and the decoded text are never reset, so one instance serves one document.
 */
package com.ralverio.psmdevassistant;

import android.util.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// extend of DefaultHandler to get revocation list
public final class RevokeListParser extends DefaultHandler
{
    public RevokeListParser(SdkInfo info)
    {
        super();
        this.info = info;
    }

    /**
     * Returns null until the text of a data element has been read.
     */
    public String getDecodedData()
    {
        return decodedData;
    }

    // handlers
    @Override public void characters(char[] ch, int start, int length)
    {
        // Each flag is cleared after its first characters callback, so only the first text chunk
        // after a start tag is used. The clearing matters because endElement never clears
        // pendingElement; without it, whitespace after the closing tag would overwrite the value.
        if (inData) {
            // The text is turned into bytes with the platform default charset and Base64-decoded
            // with Android's DEFAULT flags. The result becomes a String again with the default
            // charset.
            byte[] origin = new String(ch, start, length).getBytes();
            decodedData = new String( Base64.decode(origin, Base64.DEFAULT) );
            inData = false;
        }
        else if (pendingElement != null) {
            if (pendingElement.equals("psssdk_revoke_before")) {
                info.setRevokeBefore(new String(ch, start, length));
            }
            else if (pendingElement.equals("psssdk_revoke_after")) {
                info.setRevokeAfter(new String(ch, start, length));
            }
            else if (pendingElement.equals("version") && inRevokeList) {
                info.addVersion(new String(ch, start, length));
            }
            pendingElement = null;
        }
    }

    @Override public void endElement(String uri, String localName, String qName)
    {
        // Only psssdk_revoke_list needs a closing handler; every other state is cleared in
        // characters.
        if (qName.equals("psssdk_revoke_list"))
            inRevokeList = false;
    }

    @Override public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Matching uses qName rather than localName, so a prefixed name such as x:data would not
        // match.
        if (qName.equals("data"))
            inData = true;
        else if (qName.equals("cntryinfo"))
            parseAttributes("cntryinfo", attributes, "game_available_from", "game_available_until");
        else if (qName.equals("mtrl"))
            parseAttributes("mtrl", attributes, "from", "until");
        else if (qName.equals("psssdk_revoke_before"))
            pendingElement = "psssdk_revoke_before";
        else if (qName.equals("psssdk_revoke_after"))
            pendingElement = "psssdk_revoke_after";
        else if (qName.equals("psssdk_revoke_list"))
            inRevokeList = true;
        else if (qName.equals("version"))
            pendingElement = "version";
    }

    /**
     * elem picks which SdkInfo setters get the values. For mtrl, firstAttr goes to setMtrlFrom and
     * secondAttr to setMtrlUntil; for cntryinfo, they go to setGameAvailableFrom and
     * setGameAvailableUntil. Other attributes are ignored, and a missing attribute leaves the
     * matching SdkInfo value unchanged.
     */
    private void parseAttributes(final String elem, final Attributes attributes, final String firstAttr, final String secondAttr)
    {
        for (int i = 0; i < attributes.getLength(); ++i) {
            String qName = attributes.getQName(i);
            if (elem.equals("mtrl")) {
                // in <mtrl>
                if (qName.equals(firstAttr))
                    info.setMtrlFrom(attributes.getValue(i));
                else if (qName.equals(secondAttr))
                    info.setMtrlUntil(attributes.getValue(i));
            }
            else if (elem.equals("cntryinfo")) {
                // in <cntryinfo>
                if (qName.equals(firstAttr))
                    info.setGameAvailableFrom(attributes.getValue(i));
                else if (qName.equals(secondAttr))
                    info.setGameAvailableUntil(attributes.getValue(i));
            }
        }
    }

    // fields
    private String decodedData  = null;
    private String pendingElement = null;
    private boolean inData = false;
    private boolean inRevokeList = false;
    private SdkInfo info;
}
