package com.ralverio.psmdevassistant;

public final class PlaceholderHolder
{
    /**
     * new instance
     */
    public PlaceholderHolder()
    {
        return;
    }
}
