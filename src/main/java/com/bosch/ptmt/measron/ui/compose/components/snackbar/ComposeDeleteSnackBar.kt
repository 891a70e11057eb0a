package com.bosch.ptmt.measron.ui.compose.components.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.DeleteSnackBarData
import kotlinx.coroutines.delay

/**
 * Tells that an entity went to the trash, at the bottom of the screen, while the view model holds
 * its name; with [data]'s auto dismiss it goes away by itself after the data's duration.
 */
@Composable
fun ComposeDeleteSnackBar(viewModel: BaseViewModel, data: DeleteSnackBarData = DeleteSnackBarData()) {
    val entityName by viewModel.deleteSnackBarMessage.collectAsState()
    val name = entityName ?: return

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Snackbar(
            modifier = Modifier.padding(16.dp),
            containerColor = colorResource(data.backgroundColorRes),
            contentColor = colorResource(data.messageColorRes)
        ) {
            Text(text = stringResource(R.string.x_deleted, name))
        }
    }

    // Keyed on the name, so a second trashed entity starts its own full duration.
    if (data.isAutoDismiss) {
        LaunchedEffect(name) {
            delay(data.autoDismissDuration)
            viewModel.dismissDeleteSnackBar()
        }
    }
}
