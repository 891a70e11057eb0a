/*
 * Holds a user's name and id and a list of company entries. The list is kept and returned as the
 * same reference, not copied, so changing it through either side shows in both. It is null until
 * set.
 */
package com.bosch.ptmt.measron.model.profile;

import java.util.List;

/** The signed-in user's name, id and companies as the account screen shows them. */
public class ProfileData {

    private String userName;
    private String userId;
    private List<CompanyDetails> companyDetails;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CompanyDetails> getCompanyDetails() {
        return companyDetails;
    }

    public void setCompanyDetails(List<CompanyDetails> companyDetails) {
        this.companyDetails = companyDetails;
    }
}
