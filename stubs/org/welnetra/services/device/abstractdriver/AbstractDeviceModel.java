/*
 * Stand-in for the device abstract driver's base model.
 */
package org.welnetra.services.device.abstractdriver;

import java.util.Hashtable;

/**
 * Base of the models; holds the state variables of a control unit by name.
 */
public abstract class AbstractDeviceModel {

    /** The state variables by name. */
    protected Hashtable stateVariables = new Hashtable();

    private String modelID;

    /**
     * Creates the model.
     * 
     * @param modelID the control unit id
     */
    protected AbstractDeviceModel(String modelID) {
        this.modelID = modelID;
    }

    /** @return the control unit id */
    public String getModelID() {
        return modelID;
    }

    /** @return the state variables by name */
    public Hashtable getStateVariables() {
        return stateVariables;
    }
}
