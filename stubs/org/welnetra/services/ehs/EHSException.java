/*
 * Stand-in for the EHS platform's bus exception: what a failed send on the bus throws.
 */
package org.welnetra.services.ehs;

/**
 * Thrown when a frame can not be exchanged with an appliance on the bus.
 */
public class EHSException extends Exception {

    /**
     * Creates the exception.
     * 
     * @param message what went wrong
     */
    public EHSException(String message) {
        super(message);
    }
}
