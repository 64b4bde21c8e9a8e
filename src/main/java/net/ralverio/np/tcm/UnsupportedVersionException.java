/*
 * NPException subtype that carries only a message; the fixed serialVersionUID keeps its serialized
 * form stable.
 */
package net.ralverio.np.tcm;

import net.ralverio.np.NPException;

/**
 * Thrown for ticket data whose format version TCMLite does not accept.
 */
public class UnsupportedVersionException extends NPException
{
    private static final long serialVersionUID = 2967310855361370144L;

    public UnsupportedVersionException(String msg)
    {
        super(msg);
    }
}
