package org.welnetra.services.ehs.ceced;

import org.welnetra.services.cu.generator.ControlUnitController;
import org.welnetra.services.ehs.EHSDevice;
import org.welnetra.services.ehs.EHSException;
import org.welnetra.services.ehs.driver.EHSDeviceController;
import org.welnetra.services.ehs.driver.EHSDeviceDriver;

/**
 * Controller for <code>CECED</code> device. 
 * 
 * The exchange data names of the controller actions support this device
 * are listed below: 
 * <ul>
 * <li><code>start</code></li>
 * <li><code>stop</code></li>
 * <li><code>pause</code></li>
 * <li><code>startSuperFreezing</code></li>
 * <li><code>stopSuperFreezing</code></li>
 * <li><code>startSuperCooling</code></li>
 * <li><code>stopSuperCooling</code></li>
 * <li><code>disableGas</code></li>
 * <li><code>enableGas</code></li>
 * <li><code>setWashingParameters</code></li>
 * <li><code>setCookingParameters</code></li>
 * <li><code>setRefrigerationParameters</code></li>
 * <li><code>setStartTime</code></li>
 * <li><code>setFinishTime</code></li>
 * <li><code>setTime</code></li>
 * <li><code>requestDeviceState</code></li>
 * <li><code>requestCurrentPhase</code></li>
 * <li><code>requestWashingParameters</code></li>
 * <li><code>requestCookingParameters</code></li>
 * <li><code>requestRefrigerationParameters</code></li>
 * <li><code>requestStartTime</code></li>
 * <li><code>requestFinishTime</code></li>
 * <li><code>requestRemainingTime</code></li>
 * <li><code>readExtendedIdentification</code></li>
 * </ul>
 * 
 * The controller data is described in the <code>CecedConstants</code> interface.
 * 
 * @see EHSDeviceController
 * @see CecedConstants
 * @see CecedDeviceModel
 */
public class CecedDeviceController extends EHSDeviceController implements
		CecedConstants, ControlUnitController {

	// Control unit controller action names

	/** Action name for the start action. */
	public static final String ACTION_START = "start";

	/** Action name for the stop action. */
	public static final String ACTION_STOP = "stop";

	/** Action name for the pause action. */
	public static final String ACTION_PAUSE = "pause";

	/** Action name for the start super freezing action. */
	public static final String ACTION_START_SUPER_FREEZING = "startSuperFreezing";

	/** Action name for the stop super freezing action. */
	public static final String ACTION_STOP_SUPER_FREEZING = "stopSuperFreezing";

	/** Action name for the start super cooling action. */
	public static final String ACTION_START_SUPER_COOLING = "startSuperCooling";

	/** Action name for the stop super cooling action. */
	public static final String ACTION_STOP_SUPER_COOLING = "stopSuperCooling";

	/** Action name for the enable gas action. */
	public static final String ACTION_ENABLE_GAS = "enableGas";

	/** Action name for the disable gas action. */
	public static final String ACTION_DISABLE_GAS = "disableGas";

	/** Action name for the set washing parameters action. */
	public static final String ACTION_SET_WASHING_PARAMETERS = "setWashingParameters";

	/** Action name for the set cooking parameters action. */
	public static final String ACTION_SET_COOKING_PARAMETERS = "setCookingParameters";

	/** Action name for the set refrigeration parameters action. */
	public static final String ACTION_SET_REFRIGERATION_PARAMETERS = "setRefrigerationParameters";

	/** Action name for the set start time action. */
	public static final String ACTION_SET_START_TIME = "setStartTime";

	/** Action name for the set finish time action. */
	public static final String ACTION_SET_FINISH_TIME = "setFinishTime";

	/** Action name for the set time action. */
	public static final String ACTION_SET_TIME = "setTime";

	/** Action name for the request device state action. */
	public static final String ACTION_REQUEST_DEVICE_STATE = "requestDeviceState";

	/** Action name for the request current phase action. */
	public static final String ACTION_REQUEST_CURRENT_PHASE = "requestCurrentPhase";

	/** Action name for the request washing parameters action. */
	public static final String ACTION_REQUEST_WASHING_PARAMETERS = "requestWashingParameters";

	/** Action name for the request cooking parameters action. */
	public static final String ACTION_REQUEST_COOKING_PARAMETERS = "requestCookingParameters";

	/** Action name for the request refrigeration parameters action. */
	public static final String ACTION_REQUEST_REFRIGERATION_PARAMETERS = "requestRefrigerationParameters";

	/** Action name for the request start time action. */
	public static final String ACTION_REQUEST_START_TIME = "requestStartTime";

	/** Action name for the request finish time action. */
	public static final String ACTION_REQUEST_FINISH_TIME = "requestFinishTime";

	/** Action name for the request remaining time action. */
	public static final String ACTION_REQUEST_REMAINING_TIME = "requestRemainingTime";

	/** Action name for the read extended identification action. */
	public static final String ACTION_READ_EXTENDED_IDENTIFICATION = "readExtendedIdentification";

	/** Action names of all supported controller actions. */
	private static final String[] CECED_ACTIONS = { ACTION_START, ACTION_STOP,
			ACTION_PAUSE, ACTION_START_SUPER_FREEZING,
			ACTION_STOP_SUPER_FREEZING, ACTION_START_SUPER_COOLING,
			ACTION_STOP_SUPER_COOLING, ACTION_ENABLE_GAS, ACTION_DISABLE_GAS,
			ACTION_SET_WASHING_PARAMETERS, ACTION_SET_COOKING_PARAMETERS,
			ACTION_SET_REFRIGERATION_PARAMETERS, ACTION_SET_START_TIME,
			ACTION_SET_FINISH_TIME, ACTION_SET_TIME, ACTION_REQUEST_DEVICE_STATE,
			ACTION_REQUEST_CURRENT_PHASE, ACTION_REQUEST_WASHING_PARAMETERS,
			ACTION_REQUEST_COOKING_PARAMETERS,
			ACTION_REQUEST_REFRIGERATION_PARAMETERS,
			ACTION_REQUEST_START_TIME, ACTION_REQUEST_FINISH_TIME,
			ACTION_REQUEST_REMAINING_TIME, ACTION_READ_EXTENDED_IDENTIFICATION };

	/** Confirmation type flag value */
	protected byte confirmationType = 32;

	/**
	 * Creates a new controller for the <code>CECED</code> device.
	 * 
	 * @param driver
	 *            the driver by which the controller will be managed.
	 * @param ehsDevice
	 *            the EHS device for which the controller is created.
	 * @see EHSDeviceController#EHSDeviceController(EHSDeviceDriver, EHSDevice)
	 */
	public CecedDeviceController(EHSDeviceDriver driver, EHSDevice ehsDevice) {
		super(driver, ehsDevice);
	}

	/**
	 * Starts device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void start() throws EHSException {
		// Every command action uses EXECUTION_OF_COMMAND_MT, and only the one-byte payload tells
		// start, stop, pause and the others apart. The payload arrays are shared constants, so
		// their contents must stay unchanged.
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, START);
	}

	/**
	 * Stops device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void stop() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, STOP);
	}

	/**
	 * Pauses device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void pause() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, PAUSE);
	}

	/**
	 * Starts super freezing of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void startSuperFreezing() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, START_SUPERFREEZING);
	}

	/**
	 * Stops super freezing of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void stopSuperFreezing() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, STOP_SUPERFREEZING);
	}

	/**
	 * Starts super cooling of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void startSuperCooling() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, START_SUPERCOOLING);
	}

	/**
	 * Stops super cooling of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void stopSuperCooling() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, STOP_SUPERCOOLING);
	}

	/**
	 * Disables the gas of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void disableGas() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, DISABLE_GAS);
	}

	/**
	 * Enables the gas of device.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void enableGas() throws EHSException {
		_cu_sendMessage(EXECUTION_OF_COMMAND_MT, WRITE_REQUEST,
				confirmationType, ENABLE_GAS);
	}

	/**
	 * Sets the device washing parameters.
	 * 
	 * @param data 
	 *             the washing parameters packed in a byte array. 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 * 
	 */
	public void setWashingParameters(byte[] data) throws EHSException {
		// The caller's bytes are sent as given, with no length or content check here.
		_cu_sendMessage(WASHING_PARAMETERS_MT, WRITE_REQUEST, confirmationType,
				data);
	}

	/**
	 * Sets the device cooking parameters.
	 * 
	 * @param data 
	 *             the cooking parameters packed in a byte array. 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void setCookingParameters(byte[] data) throws EHSException {
		_cu_sendMessage(COOKING_PARAMETERS_MT, WRITE_REQUEST,
				confirmationType, data);
	}

	/**
	 * Sets the device refrigeration parameters.
	 * 
	 * @param data 
	 *             the refrigeration parameters packed in a byte array. 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void setRefrigerationParameters(byte[] data) throws EHSException {
		_cu_sendMessage(REFRIGERATION_PARAMETERS_MT, WRITE_REQUEST,
				confirmationType, data);
	}

	/**
	 * Sets the device start time.
	 * @param minutes a number of minutes since the start of the day (if the cycle is in the same day as the <b>Time</b>
	 * parameter) or a number of minutes relative to current time (if the <b>Relative time</b> parameter is set), or
	 * unspecified (if the <b>Start/finish time status</b> parameter is set).
	 * @param isRelative if <code>true</code> the <b>minutes</b> argument is relative, else is - absolute
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void setStartTime(int minutes, boolean isRelative) throws EHSException {
		// getTimeData throws IllegalArgumentException for out-of-range minutes before anything is
		// sent.
		_cu_sendMessage(START_TIME_MT, WRITE_REQUEST, confirmationType,
				getTimeData(minutes, isRelative));
	}

	/**
	 * Sets the device finish time.
	 * @param minutes a number of minutes since the start of the day (if the cycle is in the same
	 * day as the <b>Time</b> parameter) or a number of minutes relative to
	 * current time (if the <b>Relative time</b> parameter is set), or
	 * unspecified (if the <b>Start/finish time status</b> parameter is set).
	 * @param isRelative if <code>true</code> the <b>minutes</b> argument is relative, else is - absolute
	 *            
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void setFinishTime(int minutes, boolean isRelative)
			throws EHSException {
		// Same encoding and range rule as setStartTime; only the mnemonic tag differs.
		_cu_sendMessage(FINISH_TIME_MT, WRITE_REQUEST, confirmationType,
				getTimeData(minutes, isRelative));
	}

	/**
	 * Sets the device time as seconds, minutes and hours.
	 * 
	 * @param time the number of seconds since the start of the day
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void setTime(long time) throws EHSException {
		// Checked before splitting so the hour is 0 to 23 and each part fits in a byte.
		if (time < 0 || time > 86399) { // 86399 == 23*60*60 + 59*60 + 59
			throw new IllegalArgumentException("Incorrect time: " + time);
		}
		// Worked example: 45296 gives hour 12 and leaves 2096, which gives minutes 34 and seconds
		// 56. The bytes are sent as {56, 34, 12}, seconds first.
		byte hour = (byte) (time / 3600);
		time -= hour * 3600;
		byte minutes = (byte) (time / 60);
		byte seconds = (byte) (time - minutes * 60);

		_cu_sendMessage(TIME_MT, WRITE_REQUEST, confirmationType, new byte[] {
				seconds, minutes, hour });
	}

	/**
	 * Reads the extended manufacturers identification of devices
	 * @param extendedID - predefined value to be sent as identification number. Use zero to read all identification data.
	 * 
	 * @throws EHSException if anny bus exchange problems occur
	 */
	public void readExtendedIdentification(int extendedID) throws EHSException {
		// A nonzero ID sends one request and lets a failure propagate. Zero asks for IDs 1 to 9
		// instead. Both paths use the confirmation value 16 rather than the confirmationType
		// field.
		byte[] data = new byte[1];
		if (extendedID != 0) {
			// Only the low eight bits are kept, so 257 is sent as 1 and -1 as 0xFF.
			data[0] = (byte) extendedID;
			_cu_sendMessage(EXTENDED_IDENTIFICATION_REQUEST_MT, READ_REQUEST, (byte) 16, data);
		} else {
			// A failure for one ID is swallowed so the remaining IDs are still requested. This
			// path therefore never throws EHSException. Thread.yield between sends gives other
			// threads a turn.
			for (int i = 1; i <= 9; i++) {
				// The same one-byte array is refilled for every request.
				data[0] = (byte) i;
				try {
					_cu_sendMessage(EXTENDED_IDENTIFICATION_REQUEST_MT, READ_REQUEST, (byte) 16, data);
				} catch (EHSException e) {}
				Thread.yield();
			}
			
		}
		
		
	}

    /**
     * Converts minutes to the two-byte form sent to the device: minutes, then hours.
     * The 0x40 flag in the first byte marks an absolute time.
     */	 
    protected byte[] getTimeData(int minutes, boolean isRelative) {
        // Hours must fit in one unsigned byte, so 255 hours 59 minutes is the upper bound.
        if (minutes<0 || minutes>15359) { // 15359 == 255*60 + 59
            throw new IllegalArgumentException("minutes must be in the range from 0 to 15359");
        }
        // Example: 615 as an absolute time gives hours 10 and minutes 15, sent as {0x4F, 0x0A}. As
        // a relative time it is sent as {0x0F, 0x0A}.
        int hours = minutes / 60;
        minutes -= hours * 60;
        byte[] data = new byte[2];
        data[0] = (byte) minutes;
        // Hours above 127 become negative Java bytes but keep their bit pattern.
        data[1] = (byte) hours;
        if (!isRelative) {
            // Minutes are at most 59 (0x3B) and use only the low six bits, so the 0x40 flag never
            // overlaps them.
            data[0] |= 0x0040;
        }
        return data;
    }
    
	/**
	 * Makes request for remaining cycle time.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestRemainingTime() throws EHSException {
		// Read requests carry no payload, so the data is null; this method returns nothing from
		// the reply.
		_cu_sendMessage(REMAINING_TIME_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for start time.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestStartTime() throws EHSException {
		_cu_sendMessage(START_TIME_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for finish time.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestFinishTime() throws EHSException {
		_cu_sendMessage(FINISH_TIME_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for device state.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestDeviceState() throws EHSException {
		// Device state is only requested here; the states it can report are the STATE_ constants.
		_cu_sendMessage(DEVICE_STATUS_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for current phase.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestCurrentPhase() throws EHSException {
		_cu_sendMessage(CURRENT_PHASE_MT, READ_REQUEST, confirmationType, null);
	}

	
	
	/**
	 * Makes request for washing parameters.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestWashingParameters() throws EHSException {
		// Uses the same mnemonic tag as setWashingParameters; READ_REQUEST in place of
		// WRITE_REQUEST turns it into a query.
		_cu_sendMessage(WASHING_PARAMETERS_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for cooking parameters.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestCookingParameters() throws EHSException {
		_cu_sendMessage(COOKING_PARAMETERS_MT, READ_REQUEST, confirmationType, null);
	}

	/**
	 * Makes request for refrigeration parameters.
	 * 
	 * @throws EHSException
	 *             if anny bus exchange problems occur
	 */
	public void requestRefrigerationParameters() throws EHSException {
		_cu_sendMessage(REFRIGERATION_PARAMETERS_MT, READ_REQUEST, confirmationType, null);
	}
	
	
	/**
	 * Returns the action names of all supported controller actions.
	 * 
	 * @return the action names of all supported controller actions
	 * @see AbstractDeviceController#getActions()
	 */
	public String[] getActions() {
		// The shared static array itself is returned, so a caller that changes it changes the list
		// for every controller.
		return CECED_ACTIONS;
	}
}
