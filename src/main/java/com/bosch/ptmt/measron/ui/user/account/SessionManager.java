package com.bosch.ptmt.measron.ui.user.account;

/**
 * The signed-in user's session of the older screens: the account data (user and company) and the
 * user configuration with the subscription. It is also stored as JSON under "UserConfiguration".
 */
public class SessionManager {

    private static SessionManager instance;

    private AccountData accountData;
    private UserConfiguration userConfiguration;

    public static SessionManager getInstance() {
        return instance;
    }

    public static void setInstance(SessionManager sessionManager) {
        instance = sessionManager;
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
            return street + ", " + postalCode + " " + city + ", " + country;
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
