/*
 * Stand-in for the EHS driver framework's base driver.
 */
package org.welnetra.services.ehs.driver;

import org.osgi.framework.BundleContext;
import org.welnetra.services.device.abstractdriver.AbstractDeviceDriver;
import org.welnetra.services.ehs.EHSDevice;

/**
 * Base of the drivers for appliances on the EHS bus.
 */
public abstract class EHSDeviceDriver extends AbstractDeviceDriver {

    /**
     * Creates the driver.
     * 
     * @param bc the context of the driver's bundle; the stand-in needs nothing of it
     */
    public EHSDeviceDriver(BundleContext bc) {
    }

    /**
     * Makes the id of a device's control unit from the device type and the appliance's bus
     * address in hex, such as <code>ceced.12</code>, or <code>ceced.none</code> for no device.
     * 
     * @param device the appliance, an <code>EHSDevice</code>, or <code>null</code>
     * @return the control unit id
     */
    protected String generateControlUnitID(Object device) {
        return getDeviceType() + "." + (device == null ? "none" : Integer.toHexString(((EHSDevice) device).getAddress()));
    }
}
