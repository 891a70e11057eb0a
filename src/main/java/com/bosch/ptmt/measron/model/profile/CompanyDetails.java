/*
 * Holds three strings for one company behind plain getters and setters. Nothing is checked or
 * trimmed, so each value is null until it is set.
 */
package com.bosch.ptmt.measron.model.profile;

/** A company of the signed-in user as the account screen shows it. */
public class CompanyDetails {

    private String companyName;
    private String companyAddress;
    private String vatId;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getVatId() {
        return vatId;
    }

    public void setVatId(String vatId) {
        this.vatId = vatId;
    }
}
