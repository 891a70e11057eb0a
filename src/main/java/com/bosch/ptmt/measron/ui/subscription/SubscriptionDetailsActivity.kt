package com.bosch.ptmt.measron.ui.subscription

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionDetailsUiItem
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionDetailsViewModel
import com.bosch.ptmt.measron.ui.subscription.details.compose.ComposeSubscriptionDetailsContent

/**
 * The details of the user's subscription (the cloud's and the store's plan) with its actions:
 * upgrade, manage, change the licence amount, cancel. Opened by UserSubscriptionFlowManager for
 * users who already have a paid plan.
 */
class SubscriptionDetailsActivity : AppCompatActivity() {

    private val viewModel: SubscriptionDetailsViewModel
        get() = ViewModelProvider(this, Measr.get().viewModelFactory)[SubscriptionDetailsViewModel::class.java]

    private val item = mutableStateOf<SubscriptionDetailsUiItem?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        viewModel.navigationLiveData.observe(this) { it.goTo(this) }
        viewModel.modelLiveData.observe(this) { model ->
            ((model as? ResultUiModel)?.result as? SubscriptionDetailsUiItem)?.let { item.value = it }
        }
        setContent {
            // Nothing is drawn until the view model has built the cards.
            item.value?.let { ComposeSubscriptionDetailsContent(result = it, interaction = viewModel) }
        }
        viewModel.init()
    }
}
