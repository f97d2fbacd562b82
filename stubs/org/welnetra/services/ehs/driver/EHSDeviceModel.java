/*
 * Stand-in for the EHS driver framework's base model.
 */
package org.welnetra.services.ehs.driver;

import java.util.Hashtable;
import java.util.Vector;

import org.welnetra.services.device.abstractdriver.AbstractDeviceModel;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSMessage;

/**
 * Base of the models that decode the frames of an appliance on the EHS bus into state variables.
 */
public abstract class EHSDeviceModel extends AbstractDeviceModel {

    /** A Short zero placeholder. */
    public static final Short SHORT_ZERO = new Short((short) 0);

    /** An Integer one placeholder. */
    public static final Integer INTEGER_ONE = new Integer(1);

    /** A Byte zero placeholder. */
    public static final Byte BYTE_ZERO = new Byte((byte) 0);

    /** The driver that made the model. */
    protected EHSDeviceDriver driver;

    /** The appliance, or <code>null</code> for a model that only shows the value types. */
    protected EHSDevice ehsDevice;

    /**
     * Creates the model, fills its state variables from getModelInitValues and, with an
     * appliance, takes the frames that the appliance sends.
     * 
     * @param driver the driver that made the model
     * @param ehsDevice the appliance, or <code>null</code>
     * @param modelClass the control unit type; the stand-in keeps none
     * @param modelID the control unit id
     */
    public EHSDeviceModel(EHSDeviceDriver driver, EHSDevice ehsDevice, String modelClass, String modelID) {
        super(modelID);
        this.driver = driver;
        this.ehsDevice = ehsDevice;
        stateVariables.putAll(getModelInitValues(new Hashtable()));
        if (ehsDevice != null) {
            ehsDevice.setModel(this);
        }
    }

    /**
     * @param modelInitValues the values gathered so far
     * @return the initial state variables; the base adds none
     */
    protected Hashtable getModelInitValues(Hashtable modelInitValues) {
        return modelInitValues;
    }

    /**
     * Takes the appliance's stored properties into the state variables; the base has none.
     * 
     * @param modelInitValues the initial values
     */
    protected void reinitProperties(Hashtable modelInitValues) {
    }

    /**
     * Sets one state variable.
     * 
     * @param name its name
     * @param value its value
     */
    protected void updateSV(String name, Object value) {
        stateVariables.put(name, value);
    }

    /**
     * Takes one frame that the appliance sent.
     * 
     * @param ehsDevice the appliance
     * @param ehsMessage the frame
     */
    public abstract void handleMessage(EHSDevice ehsDevice, EHSMessage ehsMessage);

    /**
     * Drops the oldest pending request of the appliance that the frame answers.
     * 
     * @param ehsDevice the appliance
     * @param ehsMessage the frame it sent, or <code>null</code>
     */
    protected void handleInitResponses(EHSDevice ehsDevice, EHSMessage ehsMessage) {
        if (ehsMessage == null) {
            return;
        }
        Vector pending = ehsDevice.getPendingRequests();
        synchronized (ehsDevice) {
            for (int i = 0; i < pending.size(); i++) {
                if (isReply((EHSMessage) pending.elementAt(i), ehsMessage)) {
                    pending.removeElementAt(i);
                    return;
                }
            }
        }
    }

    /**
     * @param original a request sent to the appliance
     * @param response a frame the appliance sent
     * @return <code>true</code> if the response answers the request
     */
    protected abstract boolean isReply(EHSMessage original, EHSMessage response);
}
