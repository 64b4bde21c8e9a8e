/*
 * Numbers the message kinds from 0 to 18; each code is stored as a byte and read back through
 * getValue.
 */
package com.ralverio.psmdevassistant;

public enum MessageType
{
    /**
     * Codes follow declaration order, so each code equals its constant's ordinal; TYPE_INSTALL,
     * for example, is 5 both ways. Inserting a constant in the middle would shift the ordinals but
     * not the codes.
     */
    TYPE_NONE                   ( 0 ),  
    TYPE_LISTDEVICES            ( 1 ),  
    TYPE_CONNECT                ( 2 ),  
    TYPE_DISCONNECT             ( 3 ) ,  
    TYPE_CREATEPACKAGE          ( 4 ),  
    TYPE_INSTALL                ( 5 ),  
    TYPE_UNINSTALL              ( 6 ),  
    TYPE_LAUNCH                 ( 7 ),  
    TYPE_KILL                   ( 8 ),  
    TYPE_MESSAGE                ( 9 ),  
    TYPE_VERSIONCHECK           ( 10 ), 
    TYPE_ERRORACK               ( 11 ), 
    TYPE_DIFFERENCELIST         ( 12 ), 
    TYPE_LISTAPPLICATIONS       ( 13 ), 
    TYPE_DEVICESEED             ( 14 ), 
    TYPE_SETAPPEXEKEY           ( 15 ), 
    TYPE_EXISTAPPEXEKEY         ( 16 ), 
    TYPE_PUSH                   ( 17 ), 
    TYPE_MAX                    ( 18 ),
    ;
    
    /** メッセージタイプID */
    private final byte code;
    
    /**
     * @param value メッセージタイプID
     */
    private MessageType(final int value)
    {
        // The cast keeps only the low eight bits, so values up to 127 come through unchanged while
        // 128 would become -128.
        this.code = (byte)value;
        return;
    }
    
    /**
     * @return Code 返却値
     */
    public final byte getValue()
    {
        return this.code;
    }
}
