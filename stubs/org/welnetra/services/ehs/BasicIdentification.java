/*
 * Stand-in for the EHS platform's basic identification of an appliance.
 */
package org.welnetra.services.ehs;

/**
 * The company and brand an appliance reports.
 */
public class BasicIdentification {
    private short companyId;
    private short brandId;

    /**
     * Creates the identification.
     * 
     * @param companyId the company id
     * @param brandId the brand id
     */
    public BasicIdentification(short companyId, short brandId) {
        this.companyId = companyId;
        this.brandId = brandId;
    }

    /** @return the company id */
    public short getCompanyId() {
        return companyId;
    }

    /** @return the brand id */
    public short getBrandId() {
        return brandId;
    }
}
