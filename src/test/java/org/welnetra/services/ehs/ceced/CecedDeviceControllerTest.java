/*
 * Checks that the controller turns each action into frames sent to a recording appliance at
 * address 0x12. Each test calls actions on a controller made by the activator's first driver. It
 * then reads the device's sent frames in send order and compares topic, service, confirmation type
 * and data. The frames are also counted, so an action refused for its argument must send nothing.
 */
package org.welnetra.services.ehs.ceced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSException;
import org.welnetra.services.ehs.EHSMessage;

import com.zalnoren.mbs.impl.services.ehs.ceced.CecedActivator;

public class CecedDeviceControllerTest implements CecedConstants {
    private CecedDeviceDriver driver;
    private EHSDevice device;
    private CecedDeviceController controller;

    @Before
    public void setUp() throws Exception {
        // Index 0 is the driver these tests cover; the cast throws ClassCastException if the
        // activator lists a driver of another type first.
        driver = (CecedDeviceDriver) new CecedActivator().createDrivers()[0];
        device = new EHSDevice(0x12);
        // The controller is bound to this device, so a test that replaces the device must ask the
        // driver for a new controller, as the last test does.
        controller = (CecedDeviceController) driver.getController(device);
    }

    /**
     * Compares the frame at the given position in send order. Confirmation is taken as an int so
     * callers can write 32 or 16, then narrowed to a byte to match getConfirmationType.
     */
    private void assertSent(int index, short topic, byte service, int confirmation, byte[] data) {
        EHSMessage message = (EHSMessage) device.getSentMessages().elementAt(index);
        assertEquals(topic, message.getMessageTopic());
        assertEquals(service, message.getService());
        assertEquals((byte) confirmation, message.getConfirmationType());
        assertArrayEquals(data, message.getData());
    }

    @Test
    public void commandActionsSendTheirPayloads() throws Exception {
        controller.start();
        controller.stop();
        controller.pause();
        controller.startSuperFreezing();
        controller.stopSuperFreezing();
        controller.startSuperCooling();
        controller.stopSuperCooling();
        controller.disableGas();
        controller.enableGas();
        byte[][] payloads = { START, STOP, PAUSE, START_SUPERFREEZING, STOP_SUPERFREEZING,
                START_SUPERCOOLING, STOP_SUPERCOOLING, DISABLE_GAS, ENABLE_GAS };
        assertEquals(payloads.length, device.getSentMessages().size());
        for (int i = 0; i < payloads.length; i++) {
            // Every command is a write request with confirmation 32 on the one command topic; only
            // the payload tells them apart.
            assertSent(i, EXECUTION_OF_COMMAND_MT, WRITE_REQUEST, 32, payloads[i]);
        }
    }

    @Test
    public void parameterActionsSendTheCallersBytes() throws Exception {
        // The caller's arrays must come out as the frame data with the same length and content,
        // with no header added.
        controller.setWashingParameters(new byte[] { 1, 2 });
        controller.setCookingParameters(new byte[] { 3 });
        controller.setRefrigerationParameters(new byte[] { 4, 5, 6 });
        assertSent(0, WASHING_PARAMETERS_MT, WRITE_REQUEST, 32, new byte[] { 1, 2 });
        assertSent(1, COOKING_PARAMETERS_MT, WRITE_REQUEST, 32, new byte[] { 3 });
        assertSent(2, REFRIGERATION_PARAMETERS_MT, WRITE_REQUEST, 32, new byte[] { 4, 5, 6 });
    }

    @Test
    public void startAndFinishTimeEncodeMinutesAndHours() throws Exception {
        // 615 minutes is 10 h 15 min. The expected data is the minute byte then the hour byte:
        // 0x4F = 0x40 | 15 with the flag false, and 0x0A = 10. With the flag true, 15359 = 255 h
        // 59 min gives 0x3B and 0xFF with no 0x40 bit.
        controller.setStartTime(615, false);
        controller.setFinishTime(15359, true);
        assertSent(0, START_TIME_MT, WRITE_REQUEST, 32, new byte[] { 0x4F, 0x0A });
        assertSent(1, FINISH_TIME_MT, WRITE_REQUEST, 32, new byte[] { 0x3B, (byte) 0xFF });
        try {
            // 15360 is 256 hours, one past what the hour byte holds, and -1 is below range. Both
            // must throw before sending, which the count of 2 below checks.
            controller.setStartTime(15360, false);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            controller.setFinishTime(-1, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(2, device.getSentMessages().size());
    }

    @Test
    public void setTimeSendsSecondsMinutesHours() throws Exception {
        // 45296 = 12*3600 + 34*60 + 56 is sent as seconds, minutes, hours; 86399 is the last
        // second of a day.
        controller.setTime(45296);
        controller.setTime(86399);
        assertSent(0, TIME_MT, WRITE_REQUEST, 32, new byte[] { 56, 34, 12 });
        assertSent(1, TIME_MT, WRITE_REQUEST, 32, new byte[] { 59, 59, 23 });
        try {
            // 86400 and -1 fall outside one day and must be refused without a frame.
            controller.setTime(86400);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            controller.setTime(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(2, device.getSentMessages().size());
    }

    @Test
    public void requestActionsSendReadRequestsWithNoData() throws Exception {
        controller.requestDeviceState();
        controller.requestCurrentPhase();
        controller.requestWashingParameters();
        controller.requestCookingParameters();
        controller.requestRefrigerationParameters();
        controller.requestStartTime();
        controller.requestFinishTime();
        controller.requestRemainingTime();
        short[] topics = { DEVICE_STATUS_MT, CURRENT_PHASE_MT, WASHING_PARAMETERS_MT, COOKING_PARAMETERS_MT,
                REFRIGERATION_PARAMETERS_MT, START_TIME_MT, FINISH_TIME_MT, REMAINING_TIME_MT };
        assertEquals(topics.length, device.getSentMessages().size());
        for (int i = 0; i < topics.length; i++) {
            // Reads carry no data, so getData must return null, not an empty array.
            assertSent(i, topics[i], READ_REQUEST, 32, null);
        }
    }

    @Test
    public void readExtendedIdentificationOfOneIdPropagatesAFailure() throws Exception {
        // The id goes out as one byte, so 257 is sent as 1. These reads use confirmation 16, not
        // the 32 of the writes.
        controller.readExtendedIdentification(257);
        assertSent(0, EXTENDED_IDENTIFICATION_REQUEST_MT, READ_REQUEST, 16, new byte[] { 1 });
        // Unplugging makes every send throw; for a single id the EHSException must reach the
        // caller.
        device.setUnplugged(true);
        try {
            controller.readExtendedIdentification(5);
            fail();
        } catch (EHSException expected) {
        }
    }

    @Test
    public void readExtendedIdentificationOfAllIdsGoesOnAfterAFailure() throws Exception {
        // This device refuses only the frame for id 3, and it throws before super.send records it.
        device = new EHSDevice(0x12) {
            public void send(EHSMessage message) throws EHSException {
                if (message.getData()[0] == 3) {
                    throw new EHSException("id 3 lost");
                }
                super.send(message);
            }
        };
        controller = (CecedDeviceController) driver.getController(device);
        // Id 0 asks for ids 1 to 9 in turn. The failure at 3 must not stop the rest, so ids 4 to 9
        // still follow.
        controller.readExtendedIdentification(0);
        byte[] ids = { 1, 2, 4, 5, 6, 7, 8, 9 };
        assertEquals(ids.length, device.getSentMessages().size());
        for (int i = 0; i < ids.length; i++) {
            assertSent(i, EXTENDED_IDENTIFICATION_REQUEST_MT, READ_REQUEST, 16, new byte[] { ids[i] });
        }
    }
}
