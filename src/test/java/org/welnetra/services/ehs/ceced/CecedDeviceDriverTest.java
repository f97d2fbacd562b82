/*
 * Checks the driver's constructor arguments: a model class that is not a model is refused, and
 * with no controller class getController returns null.
 */
package org.welnetra.services.ehs.ceced;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.welnetra.services.ehs.EHSDevice;

public class CecedDeviceDriverTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesAModelClassThatIsNoModel() throws Exception {
        new CecedDeviceDriver(null, String.class, CecedDeviceController.class, "ceced", "id");
    }

    @Test
    public void nullControllerClassGivesNoController() throws Exception {
        CecedDeviceDriver driver = new CecedDeviceDriver(null, CecedDeviceModel.class, null, "ceced", "id");
        assertNull(driver.getController(new EHSDevice(1)));
    }
}
