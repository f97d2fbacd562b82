/*
 * Stand-in for the EHS platform's stored properties of an appliance.
 */
package org.welnetra.services.ehs;

/**
 * What the platform knows of an appliance's identification; each part is <code>null</code>
 * while the appliance has not told it.
 */
public class EHSDeviceProperties {
    private BasicIdentification basicIdentification;
    private ExtendedIdentification extendedIdentification;

    /** @return the basic identification, or <code>null</code> */
    public BasicIdentification getBasicIdentification() {
        return basicIdentification;
    }

    /** @param basicIdentification the basic identification the appliance told */
    public void setBasicIdentification(BasicIdentification basicIdentification) {
        this.basicIdentification = basicIdentification;
    }

    /** @return the extended identification, or <code>null</code> */
    public ExtendedIdentification getExtendedIdentification() {
        return extendedIdentification;
    }

    /** @param extendedIdentification the extended identification the appliance told */
    public void setExtendedIdentification(ExtendedIdentification extendedIdentification) {
        this.extendedIdentification = extendedIdentification;
    }
}
