/*
 * Empty final class whose only member is a public no-argument constructor, carrying no state or
 * behaviour.
 */
package com.ralverio.psmdevassistant;

public final class UtilityHolder
{
    public UtilityHolder() {}
}
