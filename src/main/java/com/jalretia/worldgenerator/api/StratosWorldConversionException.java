/*
 * Unchecked error StratosAPI throws when a world cannot become a StratosWorld.
 */
package com.jalretia.worldgenerator.api;

public class StratosWorldConversionException extends RuntimeException {

    protected StratosWorldConversionException(String error) {
        super(error);
    }
}
