/*
 * Stand-in for an appliance on the EHS bus (a device, not rebuilt): it records the frames sent
 * to it, keeps each pending until a reply answers it, and hands the frames it receives to its model.
 */
package org.welnetra.services.ehs;

import java.util.Vector;

import org.welnetra.services.ehs.driver.EHSDeviceModel;

/**
 * One appliance on the EHS bus.
 */
public class EHSDevice {
    private int address;
    private EHSDeviceProperties properties = new EHSDeviceProperties();
    private Vector sentMessages = new Vector();
    private Vector pendingRequests = new Vector();
    private boolean unplugged;
    private EHSDeviceModel model;

    /**
     * Creates the appliance.
     * 
     * @param address its bus address
     */
    public EHSDevice(int address) {
        this.address = address;
    }

    /** @return the bus address */
    public int getAddress() {
        return address;
    }

    /** @return the stored properties of the appliance */
    public EHSDeviceProperties getEHSDeviceProperties() {
        return properties;
    }

    /** @param unplugged <code>true</code> to make every send fail */
    public void setUnplugged(boolean unplugged) {
        this.unplugged = unplugged;
    }

    /** @param model the model the received frames go to */
    public void setModel(EHSDeviceModel model) {
        this.model = model;
    }

    /**
     * Sends a frame to the appliance; it stays pending until a reply answers it.
     * 
     * @param message the frame
     * @throws EHSException while the appliance is unplugged
     */
    public synchronized void send(EHSMessage message) throws EHSException {
        if (unplugged) {
            throw new EHSException("Device " + address + " is unplugged");
        }
        sentMessages.addElement(message);
        pendingRequests.addElement(message);
    }

    /** @return every frame sent, oldest first */
    public Vector getSentMessages() {
        return sentMessages;
    }

    /** @return the frames sent and not yet answered, oldest first */
    public Vector getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Hands a frame that the appliance sent to its model.
     * 
     * @param message the frame
     */
    public void receive(EHSMessage message) {
        if (model != null) {
            model.handleMessage(this, message);
        }
    }

    public String toString() {
        return "EHSDevice " + Integer.toHexString(address);
    }
}
