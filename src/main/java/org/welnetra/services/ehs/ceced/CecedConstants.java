package org.welnetra.services.ehs.ceced;

/**
 * Common <code>CECED</code> constants. Controller action identifier
 * constants and some other useful data structures are provided.
 */
public interface CecedConstants {

    // Mnemonic Tags
	
	/** Execution of command */
    public static final short EXECUTION_OF_COMMAND_MT = (short)0x0E80;

    /** Washing parameters */    
    public static final short WASHING_PARAMETERS_MT = (short)0x5681;

    /** Cooking parameters */    
    public static final short COOKING_PARAMETERS_MT = (short)0x5E81;

    /** Refrigeration parameters */    
    public static final short REFRIGERATION_PARAMETERS_MT = (short)0x6681;

    /** Start time */    
    public static final short START_TIME_MT = (short)0x0E82;
    
    /** Finish time */    
    public static final short FINISH_TIME_MT = (short)0x0E83;

    /** Device status */    
    public static final short DEVICE_STATUS_MT = (short)0x0E84;

    /** Remaining time */    
    public static final short REMAINING_TIME_MT = (short)0x0ED2;

    /** Current phase */ 
    public static final short CURRENT_PHASE_MT = (short)0x0E85;

    /** Alert events */
    public static final short ALERT_EVENTS_MT = (short)0x0E86;

    /** Device set temperature */    
    public static final short WG_DEVICE_SET_TEMPERATURE_MT = (short)0x0E87;

    /** Device displayed temperature */    
    public static final short WG_DEVICE_DISPLAYED_TEMPERATURE_MT = (short)0x0E88;

    /** Device current temperature */    
    public static final short WG_DEVICE_CURRENT_TEMPERATURE_MT = (short)0x0E89;

    /** Normal event */    
    public static final short NORMAL_EVENT_MT = (short)0x0E8A;

    /** Reduction */    
    public static final short REDUCTION_MT = (short)0x0E8B;

    /** Request extended identification */    
    public static final short EXTENDED_IDENTIFICATION_REQUEST_MT = (short)0x0E8C;

    /** Request basic identification */    
    public static final short BASIC_IDENTIFICATION_REQUEST_MT = (short)0x0E8D;

    /** Request diagnosis data */    
    public static final short REQUEST_DIAGNOSIS_DATA_MT = (short)0x0E8E;

    /** Diagnosis data */    
    public static final short DIAGNOSIS_DATA_MT = (short)0x0E8F;

    /** Time */    
    public static final short TIME_MT = (short)0x11C0;

    /** Date */    
    public static final short DATE_MT = (short)0x11C1;

    /** Unspecified */    
    public static final short UNSPECIFIED_MT = (short)0x02C0;

    /** Transparent message */    
    public static final short TRANSPARENT_MT = (short)0x0EBF;


    // Device state enumeration

    /** State off */ 
    public static final int STATE_OFF = 0x01;
    /** State stand by */ 
    public static final int STATE_STAND_BY = 0x02;
    /** State programmed */ 
    public static final int STATE_PROGRAMMED = 0x03;
    /** State programmed waiting to start */ 
    public static final int STATE_PROGRAMMED_WAITING_TO_START = 0x04;
    /** State running */ 
    public static final int STATE_RUNNING = 0x05;
    /** State pause */ 
    public static final int STATE_PAUSE = 0x06;
    /** State end programmed */ 
    public static final int STATE_END_PROGRAMMED = 0x07;
    /** State failure */ 
    public static final int STATE_FAILURE = 0x08;
    /** State program interrupted */ 
    public static final int STATE_PROGRAMME_INTERRUPTED = 0x09;
    /** State idle */ 
    public static final int STATE_IDLE = 0x0A;
    /** State rinse hold */ 
    public static final int STATE_RINSE_HOLD = 0x0B;
    /** State service */ 
    public static final int STATE_SERVICE = 0x0C;
    
    // Byte arrays for different controller actions data
    
     /** Data for the start action. */
    public static final byte[] START = new byte[] { 0x01 };
    /** Data for the stop action. */
    public static final byte[] STOP = new byte[] { 0x02 };
    /** Data for the pause action. */
    public static final byte[] PAUSE = new byte[] { 0x03 };
    /** Data for the start super freezing action. */
    public static final byte[] START_SUPERFREEZING = new byte[] { 0x04 };
    /** Data for the stop super freezing action. */
    public static final byte[] STOP_SUPERFREEZING = new byte[] { 0x05 };
    /** Data for the start super cooling action. */
    public static final byte[] START_SUPERCOOLING = new byte[] { 0x06 };
    /** Data for the stop super cooling action. */
    public static final byte[] STOP_SUPERCOOLING = new byte[] { 0x07 };
    /** Data for the disable gas action. */
    public static final byte[] DISABLE_GAS = new byte[] { 0x08 };
    /** Data for the enable gas action. */
    public static final byte[] ENABLE_GAS = new byte[] { 0x09 };
    
	/** Used to write data. */
    public static final byte WRITE_REQUEST = 0x00;
    
	/** Used to read data. */
    public static final byte READ_REQUEST = 0x40;
}
