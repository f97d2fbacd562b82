/*
 * Stand-in for the device abstract driver's bundle activator.
 */
package org.welnetra.services.device.abstractdriver;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the drivers of a bundle as OSGi services under AbstractDeviceDriver's class name,
 * with their driver id and device type as service properties.
 */
public abstract class AbstractDeviceActivator implements BundleActivator {

    /** The context of the bundle, set by start. */
    protected BundleContext bc;

    private ServiceRegistration[] registrations;

    /**
     * @return the drivers of the bundle
     * @throws Exception if a driver can not be made
     */
    public abstract AbstractDeviceDriver[] createDrivers() throws Exception;

    /**
     * Makes the drivers and registers them.
     * 
     * @param bc the context of the bundle
     * @throws Exception if a driver can not be made
     */
    public void start(BundleContext bc) throws Exception {
        this.bc = bc;
        AbstractDeviceDriver[] drivers = createDrivers();
        registrations = new ServiceRegistration[drivers.length];
        for (int i = 0; i < drivers.length; i++) {
            Hashtable properties = new Hashtable();
            properties.put(AbstractDeviceDriver.DRIVER_ID, drivers[i].getDriverID());
            properties.put(AbstractDeviceDriver.DEVICE_TYPE, drivers[i].getDeviceType());
            registrations[i] = bc.registerService(AbstractDeviceDriver.class.getName(), drivers[i], properties);
        }
    }

    /**
     * Unregisters the drivers.
     * 
     * @param bc the context of the bundle
     */
    public void stop(BundleContext bc) {
        for (int i = 0; i < registrations.length; i++) {
            registrations[i].unregister();
        }
        registrations = null;
        this.bc = null;
    }
}
