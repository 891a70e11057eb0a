/*
 * Reads the cloud environment stored for this device through CloudEnvironment, using the injected
 * application context, and returns it wrapped in a result.
 */
package com.bosch.ptmt.cloudconnectionhandler.connection

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.utils.EnvironmentType
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.runCatching
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The cloud environment set on this device (see CloudEnvironment), null when none is set.
 */
class GetAppEnvironmentAction @Inject constructor(
    @ApplicationContext private val context: Context
) : SuspendResultAction<Result<EnvironmentType?, Throwable>> {

    /**
     * A missing environment is a success holding null, while an exception thrown during the read
     * becomes the error side of the result instead of propagating.
     */
    override suspend fun invoke(): Result<EnvironmentType?, Throwable> =
        runCatching { CloudEnvironment.getEnvironmentType(context) }
}
