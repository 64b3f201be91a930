// Stand-in for the Hussar platform class HussarException (the platform itself is not available):
// the platform's unchecked business exception, with the message constructor the code calls.
package com.garnedor.hussar.support.exception;

public class HussarException extends RuntimeException {

    public HussarException(String message) {
        super(message);
    }
}
