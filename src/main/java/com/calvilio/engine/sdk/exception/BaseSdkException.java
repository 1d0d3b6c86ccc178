package com.calvilio.engine.sdk.exception;

/**
 * Base of the SDK's unchecked exceptions; subclasses append their note to this message.
 */
public class BaseSdkException extends RuntimeException {

    @Override
    public String getMessage() {
        return "CalviLio SDK: ";
    }
}
