/*
 * Runs the built bundle in embedded Felix through DevicePlatform against an appliance at 0x12,
 * feeding it the single line start. It checks the printed output for the driver's id and type, and
 * for the one frame that start sends.
 */
package org.welnetra.services.ehs.ceced;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;
import org.welnetra.services.device.abstractdriver.DevicePlatform;

public class DevicePlatformIT {

    @Test
    public void bundleStartsInFelixAndAnActionSendsItsFrame() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bundle jar comes from the device.bundle property, or target/ceced-driver.jar by
        // default, so the jar must be built before this test runs.
        DevicePlatform.run(0x12, new BufferedReader(new StringReader("start\n")), new PrintStream(bytes, true));
        String out = bytes.toString();
        assertTrue(out, out.contains("driver mbs.ceceddriver.pid type ceced\n"));
        assertTrue(out, out.contains("\n-> 03 0E80 00 20 01\n"));
    }
}
