package com.bosch.ptmt.measron.ui.user.account;

/**
 * The account type chosen on the configuration type screen ("type0" to "type4"), held for the
 * whole app. A new holder has type2, the type the configuration screen shows when none is chosen.
 */
public class AccountTypeHolder {
    private static AccountTypeHolder instance;

    private String type = "type2";

    /** The holder of the app; a new one while none was set (the configuration screen opens without the onboarding). */
    public static AccountTypeHolder getInstance() {
        if (instance == null) {
            instance = new AccountTypeHolder();
        }
        return instance;
    }

    public static void setInstance(AccountTypeHolder holder) {
        instance = holder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
