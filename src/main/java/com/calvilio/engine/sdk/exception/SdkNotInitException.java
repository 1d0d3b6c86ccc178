/*
 * Appends the text sdk not be init, with no separator, to the inherited exception message.
 */
package com.calvilio.engine.sdk.exception;

/**
 * sdk as not init
 */
public class SdkNotInitException extends BaseSdkException {

    @Override
    public String getMessage() {
        return super.getMessage() + "sdk not be init";
    }
}
