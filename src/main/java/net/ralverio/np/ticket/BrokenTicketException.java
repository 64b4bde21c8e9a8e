/*
 * Checked NPException raised by TCMLite when ticket bytes are null, too short, a mini ticket or of
 * unparseable structure; constructors forward message and cause unchanged.
 */
package net.ralverio.np.ticket;

import net.ralverio.np.NPException;

public class BrokenTicketException extends NPException
{
    private static final long serialVersionUID = -5504387533836655282L;

    public BrokenTicketException()
    {
        super();
    }

    public BrokenTicketException(String msg)
    {
        super(msg);
    }

    public BrokenTicketException(String msg, Throwable source)
    {
        super(msg, source);
    }

    public BrokenTicketException(Throwable source)
    {
        super(source);
    }
}
