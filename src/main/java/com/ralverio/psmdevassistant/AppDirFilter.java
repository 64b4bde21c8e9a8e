/*
 * Accept test for File.listFiles that judges each entry by its own name, not its path, so a folder
 * named files or system at any depth is dropped.
 */
package com.ralverio.psmdevassistant;

import java.io.File;
import java.io.FileFilter;

/**
 * ディレクトリのみを通すファイルフィルタ
 * "files" と "system" ディレクトリは除外される
 */
final class AppDirFilter
implements FileFilter
{
    /** target instance */
    private PsmDevAssistant owner = null;
    /**
     * create instance
     * @param assistant target instance
     */
    AppDirFilter(PsmDevAssistant assistant)
    {
        owner = assistant;
    }
    
    public final boolean accept(File fileSelection)
    {
        if(!fileSelection.isDirectory()) {
            return false;
        }
        // equals is case-sensitive, so Files or SYSTEM pass.
        if(fileSelection.getName().equals("files")) {
            return false;
        }
        if(fileSelection.getName().equals("system")) {
            return false;
        }
        return true;
    }
}
