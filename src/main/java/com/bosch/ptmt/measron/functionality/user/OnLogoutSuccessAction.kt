package com.bosch.ptmt.measron.functionality.user

import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import javax.inject.Inject

/**
 * After a sign-out: forgets the user's configuration and empties the trash of the device.
 */
class OnLogoutSuccessAction @Inject constructor(
    private val localUserRepository: UserRepository,
    private val onLogoutActionForTrashBin: OnLogoutActionForTrashBin
) : SuspendResultAction<Unit> {

    override suspend fun invoke() {
        localUserRepository.deleteLocalUserConfiguration()
        onLogoutActionForTrashBin()
    }
}
