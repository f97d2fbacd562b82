/*
 * Stand-in for the EHS driver framework's base controller.
 */
package org.welnetra.services.ehs.driver;

import org.welnetra.services.device.abstractdriver.AbstractDeviceController;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSException;
import org.welnetra.services.ehs.EHSMessage;

/**
 * Base of the controllers that send frames to an appliance on the EHS bus.
 */
public abstract class EHSDeviceController extends AbstractDeviceController {

    /** Message type of the frames a controller sends. */
    private static final byte REQUEST_MESSAGE_TYPE = 3;

    /** The appliance the frames go to. */
    protected EHSDevice ehsDevice;

    /**
     * Creates the controller.
     * 
     * @param driver the driver that manages the controller
     * @param ehsDevice the appliance, or <code>null</code> for a controller that only lists its actions
     */
    public EHSDeviceController(EHSDeviceDriver driver, EHSDevice ehsDevice) {
        this.ehsDevice = ehsDevice;
    }

    /**
     * Builds a frame and sends it to the controller's appliance.
     * 
     * @param topic the mnemonic tag
     * @param service the write or read request byte
     * @param confirmationType the confirmation type
     * @param data the payload, or <code>null</code> for none
     * @throws EHSException if the frame can not be sent
     */
    protected void _cu_sendMessage(short topic, byte service, byte confirmationType, byte[] data) throws EHSException {
        ehsDevice.send(new EHSMessage(REQUEST_MESSAGE_TYPE, topic, service, confirmationType, data));
    }
}
