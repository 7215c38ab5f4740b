/*
 * Holds permission name strings as public constants, each under the shared "stratos." prefix, so
 * code that checks a command's permission can refer to one spelling.
 */
package com.jalretia.worldgenerator.terrain;

/**
 * Permission names of the commands, as plugin.yml declares them.
 */
public class StratosFiles {
    public static final String STRATOS_STP_PERMISSION       = "stratos.stp";
    public static final String STRATOS_CONFIG_PERMISSION    = "stratos.sconfig" ;
    public static final String STRATOS_LIST_PERMISSION      = "stratos.slist"   ;
    public static final String STRATOS_LOCATE_PERMISSION    = "stratos.slocate" ;
    public static final String STRATOS_CUSTOM_PERMISSION    = "stratos.custom"  ;

}
