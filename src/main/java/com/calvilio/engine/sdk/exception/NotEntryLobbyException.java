/*
 * Appends the text Not EntryLobby, with no separator, to the inherited exception message.
 */
package com.calvilio.engine.sdk.exception;

public class NotEntryLobbyException extends BaseSdkException {

    @Override
    public String getMessage() {
        return super.getMessage() + "Not EntryLobby";
    }
}
