package com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration

/**
 * The older name of the cloud's user configuration.
 */
typealias UserConfiguration = UserConfigurationResponse
