/*
 * Stand-in for the EHS platform's extended identification of an appliance.
 */
package org.welnetra.services.ehs;

import java.util.Hashtable;

/**
 * The extended identification fields an appliance reports, each under a one-byte id.
 */
public class ExtendedIdentification {
    private Hashtable ids = new Hashtable();

    /**
     * Stores the bytes of one id.
     * 
     * @param id the id
     * @param value its bytes
     */
    public void setId(byte id, byte[] value) {
        ids.put(new Byte(id), value);
    }

    /**
     * @param id the id
     * @return the bytes of that id, or <code>null</code> when the appliance has not reported it
     */
    public byte[] getId(byte id) {
        return (byte[]) ids.get(new Byte(id));
    }

    /**
     * @param id the id
     * @return the bytes of that id as text, or <code>null</code> when absent
     */
    public String getIdAsString(byte id) {
        byte[] value = getId(id);
        return value == null ? null : new String(value);
    }
}
