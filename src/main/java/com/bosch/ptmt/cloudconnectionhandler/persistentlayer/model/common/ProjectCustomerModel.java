package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The client a project is done for, as shown on the project screen and in exports.
 */
public class ProjectCustomerModel implements Serializable {

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("street")
    public String street;

    @SerializedName("postalCode")
    public String postalCode;

    @SerializedName("city")
    public String city;

    @SerializedName("emailAddress")
    public String emailAddress;

    @SerializedName("telephoneNumber")
    public String telephoneNumber;

    public ProjectCustomerModel() {
    }

    public ProjectCustomerModel(ProjectCustomerModel other) {
        if (other != null) {
            firstName = other.firstName;
            lastName = other.lastName;
            companyName = other.companyName;
            street = other.street;
            postalCode = other.postalCode;
            city = other.city;
            emailAddress = other.emailAddress;
            telephoneNumber = other.telephoneNumber;
        }
    }

    /** First and last name joined by a space; parts that are empty are left out. */
    public String getFullName() {
        return join(" ", firstName, lastName);
    }

    /** E-mail address and telephone number, one a line. */
    public String getContact() {
        return join("\n", emailAddress, telephoneNumber);
    }

    /** Street, then postal code and city, one a line. */
    public String getAddress() {
        return join("\n", street, join(" ", postalCode, city));
    }

    /** The client's name, or the company when no name is given. */
    public String getSummary() {
        String fullName = getFullName();
        return fullName.isEmpty() ? (companyName == null ? "" : companyName) : fullName;
    }

    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                present.add(part.trim());
            }
        }
        return String.join(separator, present);
    }
}
