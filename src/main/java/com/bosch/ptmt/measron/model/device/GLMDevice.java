package com.bosch.ptmt.measron.model.device;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * The laser device a controller talks to: its name, Bluetooth address and birth date (the moment
 * its own clock started, from which the times of its history items are counted).
 */
public class GLMDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id = UUID.randomUUID().toString();
    private String name;
    private String macAddress;
    private Date birthDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }
}
