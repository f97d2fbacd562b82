/*
 * Builds CECED device models and controllers by reflection from classes given at construction. The
 * constructor checks both classes and caches their constructors. getModel and getController later
 * call those constructors for each device; on any failure they log the error and return null
 * instead of throwing.
 */
package org.welnetra.services.ehs.ceced;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.welnetra.services.device.abstractdriver.AbstractDeviceController;
import org.welnetra.services.device.abstractdriver.AbstractDeviceDriver;
import org.welnetra.services.device.abstractdriver.AbstractDeviceModel;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.driver.EHSDeviceDriver;
import org.osgi.framework.BundleContext;

public class CecedDeviceDriver extends EHSDeviceDriver {
    private Constructor modelConstr;
    private Constructor ctrlConstr;
    private String type;
    private String driverId;
    
    /**
     * Throws IllegalArgumentException if the model class does not extend AbstractDeviceModel or
     * the controller class does not extend AbstractDeviceController. Throws NoSuchMethodException
     * if a required public constructor is missing.
     */
    public CecedDeviceDriver(BundleContext bc, Class modelClass, Class ctrlClass, String type, String driverId) throws Exception {
        super(bc);
        this.type = type;
        this.driverId=driverId;
        if (!AbstractDeviceModel.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException("Invalid model class: " + modelClass.getName());
        }
        // A null controller class passes here and leaves ctrlConstr null. getController's
        // newInstance call then throws a NullPointerException, which its catch logs, and it
        // returns null.
        if (ctrlClass != null) {
            if (!AbstractDeviceController.class.isAssignableFrom(ctrlClass)) {
                throw new IllegalArgumentException("Invalid controller class: " + ctrlClass.getName());
            }
            ctrlConstr = ctrlClass.getConstructor(
                new Class[] {
        			EHSDeviceDriver.class, 
        			EHSDevice.class 
                });
        }
        // The model class needs a constructor taking (driver, device, device type, control unit
        // ID), in the order getModel passes them.
        modelConstr = modelClass.getConstructor(
                new Class[] {
    			EHSDeviceDriver.class, 
    			EHSDevice.class, 
                String.class,
                String.class });
    }
    protected String getDeviceType() {
        return type;
    }
    protected AbstractDeviceController getController(Object device) {
        try {
            return (AbstractDeviceController) ctrlConstr.newInstance(
                new Object[] {
                        this, 
                        device });
        } catch (Exception ex) {
            // Logging is skipped when no shared log is set. An InvocationTargetException is
            // unwrapped so that the exception thrown inside the constructor itself is what gets
            // logged.
            if (AbstractDeviceDriver.log != null) {
                AbstractDeviceDriver.log.logError(getDriverID(), 2,
                        "Error creating device controller for: " + device, 
                        ex instanceof InvocationTargetException ? ((InvocationTargetException) ex).getTargetException() : ex);
            }
            return null;
        }
    }
    protected AbstractDeviceModel getModel(Object device) {
        try {
            // Passes the type given at construction and the ID that generateControlUnitID returns
            // for this device.
            return (AbstractDeviceModel) modelConstr.newInstance(
                new Object[] {
                        this, 
                        device,
                        getDeviceType(),
                        generateControlUnitID(device) });
        } catch (Exception ex) {
            if (AbstractDeviceDriver.log != null) {
                AbstractDeviceDriver.log.logError(getDriverID(), 2,
                        "Error creating device model for: " + device, 
                        ex instanceof InvocationTargetException ? ((InvocationTargetException) ex).getTargetException() : ex);
            }
            return null;
        }
    }
    
  public String getDriverID() {
      return driverId;
  }
}
