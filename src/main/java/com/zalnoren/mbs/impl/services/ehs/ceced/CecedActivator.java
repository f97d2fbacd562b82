package com.zalnoren.mbs.impl.services.ehs.ceced;

import org.welnetra.services.device.abstractdriver.AbstractDeviceActivator;
import org.welnetra.services.device.abstractdriver.AbstractDeviceDriver;
import org.welnetra.services.ehs.ceced.CecedDeviceDriver;

public class CecedActivator extends AbstractDeviceActivator {

	
	/**
	 * Returns a single driver of type "ceced"; the two class fields are looked up on the first
	 * call and reused after that.
	 */
	public AbstractDeviceDriver[] createDrivers() throws Exception {
		return new AbstractDeviceDriver[]{new CecedDeviceDriver(
				bc, 
				cecedDeviceModelClass  == null ? (cecedDeviceModelClass = classForName("org.welnetra.services.ehs.ceced.CecedDeviceModel")) : cecedDeviceModelClass,
			    cecedDeviceControllerClass == null ? (cecedDeviceControllerClass = classForName("org.welnetra.services.ehs.ceced.CecedDeviceController")) : cecedDeviceControllerClass,
				"ceced",
				"mbs.ceceddriver.pid"
				)};
	}
	
	static Class cecedDeviceModelClass, cecedDeviceControllerClass;
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error so that callers need not declare the checked lookup failure.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
