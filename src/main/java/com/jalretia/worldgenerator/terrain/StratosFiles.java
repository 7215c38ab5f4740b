package com.jalretia.worldgenerator.terrain;

/**
 * Shared file-name constants, each a bare name with no directory part.
 */
public class StratosFiles {
    public static final String STRATOS_STP_FILE         = "stratos.stp";
    public static final String STRATOS_CONFIG_FILE      = "stratos.sconfig" ;
    public static final String STRATOS_LIST_FILE        = "stratos.slist"   ;
    public static final String STRATOS_LOCATE_FILE      = "stratos.slocate" ;
    public static final String STRATOS_CUSTOM_FILE      = "stratos.custom"  ;

}
