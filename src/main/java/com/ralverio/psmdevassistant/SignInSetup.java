/*
 * Empty public class whose only member is a no-argument constructor.
 */
package com.ralverio.psmdevassistant;

public final class SignInSetup
{
    /**
     * new instance
     */
    public SignInSetup()
    {
        return;
    }
}
