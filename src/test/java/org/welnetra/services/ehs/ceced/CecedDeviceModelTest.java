/*
 * Checks how the driver's model fills its state variable table, first from the device's stored
 * identification and then from frames the appliance sends. Frames go in through device.receive,
 * which passes each one to the model set on the device. The table from getStateVariables is read
 * after each frame. The last test watches the device's pending requests to see which reply answers
 * a sent request.
 */
package org.welnetra.services.ehs.ceced;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.welnetra.services.ehs.BasicIdentification;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSMessage;
import org.welnetra.services.ehs.ExtendedIdentification;

import com.zalnoren.mbs.impl.services.ehs.ceced.CecedActivator;

public class CecedDeviceModelTest implements CecedConstants {
    private CecedDeviceDriver driver;
    private EHSDevice device;
    private CecedDeviceModel model;

    @Before
    public void setUp() throws Exception {
        driver = (CecedDeviceDriver) new CecedActivator().createDrivers()[0];
        device = new EHSDevice(0x12);
        model = (CecedDeviceModel) driver.getModel(device);
    }

    /**
     * Frames are given type 4 here. The returned table is the model's own field, so a reference
     * taken earlier also shows later updates, which the end of the frame test relies on.
     */
    private Hashtable receive(short topic, int service, int confirmation, byte[] data) {
        device.receive(new EHSMessage((byte) 4, topic, (byte) service, (byte) confirmation, data));
        return model.getStateVariables();
    }

    @Test
    public void modelWithNoDeviceHoldsTypedPlaceholders() {
        // A model for null only shows value types: it holds 18 variables, each set to a
        // placeholder of the type its real value will have, such as Short 0, Integer 1 or an empty
        // string.
        Hashtable sv = driver.getModel(null).getStateVariables();
        assertEquals(18, sv.size());
        assertEquals(new Short((short) 0), sv.get(CecedDeviceModel.SVAR_COMPANY_ID));
        assertEquals(new Integer(1), sv.get(CecedDeviceModel.SVAR_DEVICE_STATE));
        assertEquals(new Byte((byte) 0), sv.get(CecedDeviceModel.SVAR_REMOTE_ENABLED));
        assertEquals(new Byte((byte) 1), sv.get(CecedDeviceModel.SVAR_NORMAL_EVENT));
        assertEquals(new Integer(-30), sv.get(CecedDeviceModel.SVAR_TARGET_TEMP));
        assertEquals("", sv.get(CecedDeviceModel.SVAR_PRODUCT_TYPE_NAME));
    }

    @Test
    public void modelForAnApplianceTakesItsIdentification() {
        // With nothing stored on the device, the ids read 0 and the texts are empty.
        Hashtable sv = driver.getModel(device).getStateVariables();
        assertEquals(new Short((short) 0), sv.get(CecedDeviceModel.SVAR_BRAND_ID));
        assertEquals("", sv.get(CecedDeviceModel.SVAR_PRODUCT_MODEL));

        ExtendedIdentification extended = new ExtendedIdentification();
        // Extended id 1 fills the company name and id 5 the model; the brand name is never set and
        // stays empty.
        extended.setId((byte) 1, "Acme".getBytes());
        extended.setId((byte) 5, "W100".getBytes());
        device.getEHSDeviceProperties().setBasicIdentification(new BasicIdentification((short) 0x10, (short) 0x20));
        device.getEHSDeviceProperties().setExtendedIdentification(extended);
        // A new model is made after the identification is stored, and that model reports what is
        // stored.
        sv = driver.getModel(device).getStateVariables();
        assertEquals(new Short((short) 0x10), sv.get(CecedDeviceModel.SVAR_COMPANY_ID));
        assertEquals(new Short((short) 0x20), sv.get(CecedDeviceModel.SVAR_BRAND_ID));
        assertEquals("Acme", sv.get(CecedDeviceModel.SVAR_PRODUCT_COMPANY_NAME));
        assertEquals("W100", sv.get(CecedDeviceModel.SVAR_PRODUCT_MODEL));
        assertEquals("", sv.get(CecedDeviceModel.SVAR_PRODUCT_BRAND_NAME));
    }

    @Test
    public void framesFromTheApplianceUpdateStateVariables() {
        // The status frame 0x05 0x31 gives state 5 and remote enabled 1.
        receive(DEVICE_STATUS_MT, 0, 0, new byte[] { 0x05, 0x31 });
        // Time frames are the minute byte then the hour byte. 0x4F 0x0A is 15 min with the 0x40
        // bit and 10 h, kept as 615 with bit 0x8000 set. All-ones 0xFF 0xFF comes out as short -1,
        // and 0x05 0x02 is 2*60 + 5 = 125.
        receive(START_TIME_MT, 0, 0, new byte[] { 0x4F, 0x0A });
        receive(FINISH_TIME_MT, 0, 0, new byte[] { (byte) 0xFF, (byte) 0xFF });
        receive(REMAINING_TIME_MT, 0, 0, new byte[] { 0x05, 0x02 });
        // Temperatures are big-endian signed 16-bit values: 0xFED4 = -300, 0xFFEC = -20 and 0x012C
        // = 300.
        receive(WG_DEVICE_SET_TEMPERATURE_MT, 0, 0, new byte[] { (byte) 0xFE, (byte) 0xD4 });
        receive(WG_DEVICE_DISPLAYED_TEMPERATURE_MT, 0, 0, new byte[] { (byte) 0xFF, (byte) 0xEC });
        receive(WG_DEVICE_CURRENT_TEMPERATURE_MT, 0, 0, new byte[] { 0x01, 0x2C });
        receive(NORMAL_EVENT_MT, 0, 0, new byte[] { 0x01, 0x07 });
        // Company 0x8001 read as a signed short is -32767; the brand is 2.
        receive(BASIC_IDENTIFICATION_REQUEST_MT, 0, 0, new byte[] { (byte) 0x80, 0x01, 0x00, 0x02 });
        // Extended id 9 is followed by its text, which gives the product type name WM.
        Hashtable sv = receive(EXTENDED_IDENTIFICATION_REQUEST_MT, 0, 0, new byte[] { 9, 'W', 'M' });
        assertEquals(new Integer(5), sv.get(CecedDeviceModel.SVAR_DEVICE_STATE));
        assertEquals(new Byte((byte) 1), sv.get(CecedDeviceModel.SVAR_REMOTE_ENABLED));
        assertEquals(new Short((short) (615 | 0x8000)), sv.get(CecedDeviceModel.SVAR_START_TIME));
        assertEquals(new Short((short) -1), sv.get(CecedDeviceModel.SVAR_FINISH_TIME));
        assertEquals(new Short((short) 125), sv.get(CecedDeviceModel.SVAR_REMAINING_TIME));
        assertEquals(new Integer(-300), sv.get(CecedDeviceModel.SVAR_TARGET_TEMP));
        assertEquals(new Integer(-20), sv.get(CecedDeviceModel.SVAR_DISPLAYED_TEMP));
        assertEquals(new Integer(300), sv.get(CecedDeviceModel.SVAR_CURRENT_TEMP));
        assertEquals(new Byte((byte) 7), sv.get(CecedDeviceModel.SVAR_NORMAL_EVENT));
        assertEquals(new Short((short) -32767), sv.get(CecedDeviceModel.SVAR_COMPANY_ID));
        assertEquals(new Short((short) 2), sv.get(CecedDeviceModel.SVAR_BRAND_ID));
        assertEquals("WM", sv.get(CecedDeviceModel.SVAR_PRODUCT_TYPE_NAME));

        // Hour byte 0x80 is read unsigned as 128 hours, so 5 + 128*60 = 7685.
        sv = receive(REMAINING_TIME_MT, 0, 0, new byte[] { 0x05, (byte) 0x80 });
        assertEquals(new Short((short) (5 + 128 * 60)), sv.get(CecedDeviceModel.SVAR_REMAINING_TIME));

        // A one-byte status frame and a frame with no data both leave their variables as they
        // were: state 5 and the remaining time above.
        sv = receive(DEVICE_STATUS_MT, 0, 0, new byte[] { 0x07 });
        receive(REMAINING_TIME_MT, 0, 0, null);
        assertEquals(new Integer(5), sv.get(CecedDeviceModel.SVAR_DEVICE_STATE));
        assertEquals(new Short((short) (5 + 128 * 60)), sv.get(CecedDeviceModel.SVAR_REMAINING_TIME));
    }

    @Test
    public void onlyAMatchingReplyClearsThePendingRequest() throws Exception {
        // The request goes out as type 3 on REQUEST_DIAGNOSIS_DATA_MT and stays pending until a
        // reply comes on DIAGNOSIS_DATA_MT.
        device.send(new EHSMessage((byte) 3, REQUEST_DIAGNOSIS_DATA_MT, READ_REQUEST, (byte) 32, null));
        // Each of these three replies differs from the one that clears the request: by
        // confirmation 16, by write service, or by type 5 with no data. None of them may clear it.
        receive(DIAGNOSIS_DATA_MT, READ_REQUEST, 16, null);
        receive(DIAGNOSIS_DATA_MT, WRITE_REQUEST, 32, null);
        device.receive(new EHSMessage((byte) 5, DIAGNOSIS_DATA_MT, READ_REQUEST, (byte) 32, null));
        assertEquals(1, device.getPendingRequests().size());
        // Only this reply, type 4 with read service, confirmation 32 and one data byte, removes
        // the request.
        receive(DIAGNOSIS_DATA_MT, READ_REQUEST, 32, new byte[] { 1 });
        assertEquals(0, device.getPendingRequests().size());
    }
}
