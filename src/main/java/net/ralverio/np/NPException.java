/*
 * Checked base exception for this package; each constructor passes its message and/or cause
 * unchanged to Exception.
 */
package net.ralverio.np;

public class NPException extends Exception
{
    private static final long serialVersionUID = -8474465612048767447L;

    public NPException()
    {
        super();
    }

    public NPException(String msg)
    {
        super(msg);
    }

    public NPException(String msg, Throwable source)
    {
        super(msg, source);
    }

    public NPException(Throwable source)
    {
        super(source);
    }
}
