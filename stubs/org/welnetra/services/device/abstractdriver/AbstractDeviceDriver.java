/*
 * Stand-in for the device abstract driver's base driver.
 */
package org.welnetra.services.device.abstractdriver;

/**
 * Base of the drivers, registered as OSGi services under this class's name; makes a model and
 * a controller for each device.
 */
public abstract class AbstractDeviceDriver {

    /** Service property with the driver id. */
    public static final String DRIVER_ID = "driver.id";

    /** Service property with the device type. */
    public static final String DEVICE_TYPE = "device.type";

    /** The log of all drivers, or <code>null</code> for none. */
    public static DeviceLog log;

    /** @return the driver id */
    public abstract String getDriverID();

    /** @return the type of the devices the driver serves */
    protected abstract String getDeviceType();

    /**
     * @param device the device, or <code>null</code> for a model that only shows the value types
     * @return the device's model, or <code>null</code> if none can be made
     */
    protected abstract AbstractDeviceModel getModel(Object device);

    /**
     * @param device the device, or <code>null</code> for a controller that only lists its actions
     * @return the device's controller, or <code>null</code> if none can be made
     */
    protected abstract AbstractDeviceController getController(Object device);
}
