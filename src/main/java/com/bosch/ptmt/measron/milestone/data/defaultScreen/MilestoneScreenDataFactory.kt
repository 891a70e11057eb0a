package com.bosch.ptmt.measron.milestone.data.defaultScreen

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.utils.TextResolver
import java.io.Serializable

/** What a milestone screen shows: a title, a message, its main action and maybe a second one. */
data class MilestoneDefaultScreenData(
    val title: String,
    val message: String,
    val mainActionText: String,
    val secondaryActionText: String? = null
) : Serializable

/** The pro trial ends in [daysLeft] days. */
fun proTrialExpiredData(context: Context, daysLeft: Long) = MilestoneDefaultScreenData(
    title = context.getString(R.string.milestone_pro_trial_title),
    message = context.getString(R.string.milestone_pro_trial_message, daysLeft.toString()),
    mainActionText = context.getString(R.string.ok)
)

/** The pro plan ended and the free plan applies; the second action manages the subscription. */
fun planSwitchNoticeData(context: Context, prefs: EncryptedSharedPreference) = MilestoneDefaultScreenData(
    title = context.getString(R.string.milestone_plan_switch_title),
    message = context.getString(R.string.milestone_plan_switch_message),
    mainActionText = context.getString(R.string.ok),
    secondaryActionText = context.getString(R.string.manage_subscription).takeIf { prefs.isProCloudPurchaseSku }
)

/** The version's new feature, the cloud; the second action tells more on the web. */
fun newFeatureScreenData(textResolver: TextResolver) = MilestoneDefaultScreenData(
    title = textResolver.getString(R.string.milestone_new_feature_title),
    message = textResolver.getString(R.string.milestone_new_feature_message),
    mainActionText = textResolver.getString(R.string.ok),
    secondaryActionText = textResolver.getString(R.string.milestone_learn_more)
)
