/*
 * Renders the user account block of an account screen with Jetpack Compose, driven entirely by the
 * fields of a UserAccountSection. The public entry point stacks a tappable info row (icon, name
 * and email, arrow) above either a divider or a primary button, depending on shouldBtnBeShown.
 * Tapping the row opens UserAccountEditActivity for a logged-in user and otherwise calls
 * interaction.goToLogin(). The button also calls goToLogin(), but only after a connectivity check.
 */
package com.bosch.ptmt.measron.ui.user.account.compose

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.localBoschTypography
import com.bosch.ptmt.measron.ui.user.UserAccountEditActivity
import com.bosch.ptmt.measron.ui.user.account.UserAccountActivity
import com.bosch.ptmt.measron.ui.user.account.UserAccountInteraction
import com.bosch.ptmt.measron.ui.user.account.UserAccountSection
import com.bosch.ptmt.measron.utils.DeviceUtils

@Composable
fun ComposeUserAccountSection(
    userAccountSection: UserAccountSection,
    activity: UserAccountActivity,
    interaction: UserAccountInteraction
) {
    // The section supplies the background colour as a resource id, so each section state can
    // choose its own colour behind the whole block.
    Box(Modifier.background(colorResource(userAccountSection.backgroundColorRes))) {
        Column(
            modifier = Modifier.padding(bottom = 16.dp)
        ) {
            ComposeUserAccountInfo(userAccountSection, activity, interaction)
            // These two conditions are complementary, so exactly one of the divider and the login
            // button is shown under the info row.
            if (!userAccountSection.shouldBtnBeShown) {
                HorizontalDivider()
            }
            if (userAccountSection.shouldBtnBeShown) {
                ComposePrimaryBoschButton(
                    text = userAccountSection.btnTitleRes,
                    callback = {
                        if (DeviceUtils.isDeviceConnectedToInternet(activity)) {
                            interaction.goToLogin()
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.network_unavailable), Toast.LENGTH_LONG).show()
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun ComposeUserAccountInfo(
    userAccountSection: UserAccountSection,
    activity: UserAccountActivity,
    interaction: UserAccountInteraction
) {

    // Holds the time of the last tap that was accepted. The click lambda captures and updates it
    // so that tap handling can be debounced.
    var lastClickTime = 0L
    Row(modifier = Modifier
        .clickable {
            // The logged-in branch starts the edit activity on every tap. Only the login branch
            // below is debounced.
            if (userAccountSection.isUserLoggedIn) {
                activity.startActivity(Intent(activity, UserAccountEditActivity::class.java))
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated taps within one second
                if ((currentTimeMillis - lastClickTime) < 1000) {
                    return@clickable
                }

                // Updated only when a tap gets through. With lastClickTime = t, a tap at t+600 is
                // dropped and leaves it at t; a tap at t+1200 passes, calls goToLogin() and sets
                // it to t+1200.
                lastClickTime = currentTimeMillis
                interaction.goToLogin()
            }
        }
        .fillMaxWidth()
        .padding(vertical = 16.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order of these three calls sets their left-to-right order in the Row: image, text,
        // then arrow.
        ComposeUserAccountImage(userAccountSection)
        ComposeUserAccountText(userAccountSection)
        ComposeUserAccountArrow(userAccountSection)
    }
}

@Composable
private fun ComposeUserAccountImage(userAccountSection: UserAccountSection) {
    Image(
        painter = painterResource(userAccountSection.accountIconRes),
        contentDescription = null,
        modifier = Modifier.size(48.dp)
    )
}

@Composable
private fun ComposeUserAccountArrow(userAccountSection: UserAccountSection) {
    Image(
        painter = painterResource(userAccountSection.arrowIconRes),
        contentDescription = null,
        modifier = Modifier.size(40.dp),
    )
}

@Composable
private fun RowScope.ComposeUserAccountText(
    userAccountSection: UserAccountSection
) {
    // The text column is weighted, so it takes all the width left between the 48dp icon and the
    // 40dp arrow, which keeps the arrow at the row's right edge.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 4.dp),
            text = userAccountSection.fullName,
            style = localBoschTypography.current.labelLHeadline,
            color = colorResource(userAccountSection.textColorRes)
        )
        // The bottom padding on the name (4dp) plus the top padding here (4dp) gives an 8dp gap
        // between the name and the email.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 4.dp),
            text = userAccountSection.email,
            style = localBoschTypography.current.labelS,
            color = colorResource(userAccountSection.textColorRes)
        )
    }
}
