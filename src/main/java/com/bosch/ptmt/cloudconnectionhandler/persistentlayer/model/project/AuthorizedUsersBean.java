package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The users a shared project is open to, by their ids.
 */
public class AuthorizedUsersBean implements Serializable {

    @SerializedName("users")
    public List<String> users = new ArrayList<>();
}
