/*
 * Stand-in for the device abstract driver's base controller.
 */
package org.welnetra.services.device.abstractdriver;

/**
 * Base of the controllers whose actions make up a control unit.
 */
public abstract class AbstractDeviceController {

    /**
     * @return the names of the controller's actions, each a public method of the controller
     */
    public abstract String[] getActions();
}
