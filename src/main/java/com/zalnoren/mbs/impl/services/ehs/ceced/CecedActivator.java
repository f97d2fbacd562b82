/*
 * Hands the activator base class one CECED driver, built from the inherited bundle context bc with
 * the CECED model and controller classes.
 */
package com.zalnoren.mbs.impl.services.ehs.ceced;

import org.welnetra.services.device.abstractdriver.AbstractDeviceActivator;
import org.welnetra.services.device.abstractdriver.AbstractDeviceDriver;
import org.welnetra.services.ehs.ceced.CecedDeviceController;
import org.welnetra.services.ehs.ceced.CecedDeviceDriver;
import org.welnetra.services.ehs.ceced.CecedDeviceModel;

public class CecedActivator extends AbstractDeviceActivator {

	
	/**
	 * Returns a single driver of type "ceced".
	 */
	public AbstractDeviceDriver[] createDrivers() throws Exception {
		// The driver constructor checks both classes and looks up their constructors, so a wrong
		// class makes this method throw.
		return new AbstractDeviceDriver[]{new CecedDeviceDriver(
				bc, 
				CecedDeviceModel.class,
			    CecedDeviceController.class,
				"ceced",
				"mbs.ceceddriver.pid"
				)};
	}

}
