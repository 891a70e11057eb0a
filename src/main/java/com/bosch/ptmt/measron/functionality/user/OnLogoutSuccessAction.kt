package com.bosch.ptmt.measron.functionality.user

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForInternalProject
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import javax.inject.Inject
import net.openid.appauth.AuthState

/**
 * After a sign-out: forgets the sign-in (auth state and token) and the user's configuration, and
 * runs the logout steps of the projects, the trash and the home workspace.
 */
class OnLogoutSuccessAction @Inject constructor(
    private val localUserRepository: UserRepository,
    private val onLogoutActionForTrashBin: OnLogoutActionForTrashBin,
    private val authPreferences: AuthPreferences,
    private val appSharedPreference: AppSharedPreference,
    private val onLogoutActionForProjects: OnLogoutActionForProjects,
    private val onLogoutActionForInternalProject: OnLogoutActionForInternalProject
) : SuspendResultAction<Unit> {

    override suspend fun invoke() {
        authPreferences.authState = AuthState()
        appSharedPreference.token = ""
        localUserRepository.deleteLocalUserConfiguration()
        onLogoutActionForProjects()
        onLogoutActionForTrashBin()
        onLogoutActionForInternalProject()
    }
}
