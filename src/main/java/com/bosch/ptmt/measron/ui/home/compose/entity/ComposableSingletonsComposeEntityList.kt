/*
 * Holds four composable lambdas for grid items, each emitting a full-width space item. As vals of
 * an object, each is one shared instance that is reused every time it is read.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.ComposeFullWidthSpaceItem

// Shared grid items that add vertical spacing to the entity list
object ComposableSingletonsComposeEntityList {
  /**
   * The first three lambdas pass a bottom value of 0 dp.
   */
  internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
      ComposeFullWidthSpaceItem(bottom = 0.dp)
  }


  internal val lambda_2: @Composable LazyGridItemScope.() -> Unit = {
      ComposeFullWidthSpaceItem(bottom = 0.dp)
  }


  internal val lambda_3: @Composable LazyGridItemScope.() -> Unit = {
      ComposeFullWidthSpaceItem(bottom = 0.dp)
  }


  /**
   * This is the only lambda with a non-zero bottom value, 86 dp.
   */
  internal val lambda_4: @Composable LazyGridItemScope.() -> Unit = {
      ComposeFullWidthSpaceItem(bottom = 86.dp)
  }

}
