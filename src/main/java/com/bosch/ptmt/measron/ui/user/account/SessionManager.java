package com.bosch.ptmt.measron.ui.user.account;

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyProfileResponse;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserAccountDataResponse;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserProfile;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;

/**
 * The signed-in user's session of the older screens: the account data (user and company) and the
 * user configuration with the subscription. It is also stored as JSON under "UserConfiguration".
 */
public class SessionManager {

    private AccountData accountData;
    private UserConfiguration userConfiguration;

    /**
     * The session of the user whose configuration the sign-in stored on the device (its account
     * data); null while none is stored.
     */
    public static SessionManager getInstance() {
        UserConfigurationResponse stored = Measr.get().getComponent().get(UserRepository.class)
                .getLocalUserConfiguration().component1();
        UserAccountDataResponse account = stored == null ? null : stored.getUserAccountDataResponse();
        if (account == null) {
            return null;
        }
        SessionManager session = new SessionManager();
        session.accountData = new AccountData();
        UserProfile profile = account.getUserProfile();
        if (profile != null) {
            User user = new User();
            // The account's id is the e-mail it signs in with, as the newer account screen shows it.
            user.id = profile.getEmail();
            user.firstName = profile.getFirstName();
            user.lastName = profile.getLastName();
            user.email = profile.getEmail();
            session.accountData.user = user;
        }
        CompanyProfileResponse profileCompany = account.getCompanyProfileResponse();
        if (profileCompany != null) {
            Company company = new Company();
            company.name = profileCompany.getCompanyName();
            company.vatId = profileCompany.getVatID();
            company.address = new Address();
            if (profileCompany.getAddress() != null) {
                company.address.street = profileCompany.getAddress().getStreet();
                company.address.postalCode = profileCompany.getAddress().getPostalCode();
                company.address.city = profileCompany.getAddress().getCity();
                company.address.country = profileCompany.getAddress().getCountry();
            }
            session.accountData.company = company;
        }
        return session;
    }

    public AccountData getAccountData() {
        return accountData;
    }

    public UserConfiguration getUserConfiguration() {
        return userConfiguration;
    }

    /** The user and the company of the account. */
    public static class AccountData {
        private Company company;
        private User user;

        public Company getCompany() {
            return company;
        }

        public User getUser() {
            return user;
        }
    }

    /** The user: id, names and e-mail. */
    public static class User {
        private String id;
        private String firstName;
        private String lastName;
        private String email;

        public String getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }
    }

    /** The company: its address, name and VAT id. */
    public static class Company {
        private Address address;
        private String name;
        private String vatId;

        public Address getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getVatId() {
            return vatId;
        }
    }

    /** A postal address, written on one line. */
    public static class Address {
        private String street;
        private String postalCode;
        private String city;
        private String country;

        @Override
        public String toString() {
            return join(", ", street, join(" ", postalCode, city), country);
        }

        private static String join(String separator, String... parts) {
            StringBuilder line = new StringBuilder();
            for (String part : parts) {
                if (part != null && !part.isEmpty()) {
                    if (line.length() > 0) {
                        line.append(separator);
                    }
                    line.append(part);
                }
            }
            return line.toString();
        }
    }

    /** The user configuration the cloud returned, with the subscription. */
    public static class UserConfiguration {
        private Subscription subscription;

        public Subscription getSubscription() {
            return subscription;
        }
    }
}
