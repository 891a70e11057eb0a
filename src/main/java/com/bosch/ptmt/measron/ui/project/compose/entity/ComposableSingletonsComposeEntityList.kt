/*
 * Provides two shared composable lambdas for lazy-grid items, each rendering
 * ComposeFullWidthSpaceItem: one with 0.dp and one with 86.dp. Each is built once as an object
 * field, so callers reuse the same instance.
 */
package com.bosch.ptmt.measron.ui.project.compose.entity

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.compose.components.ComposeFullWidthSpaceItem

@Suppress("FunctionName", "ClassName", "ObjectPropertyName", "UNCHECKED_CAST")
object ComposableSingletonsComposeEntityListKt {

    /**
     * Ignores its grid-item scope; the cast exposes the lambda as the three-argument function
     * (scope, composer, int) that grid item content takes.
     */
    @JvmField
    val lambda_1: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1529084222, false
    ) @Composable { _: LazyGridItemScope ->
        ComposeFullWidthSpaceItem(0.dp)
    } as Function3<LazyGridItemScope, Composer, Int, Unit>


    /**
     * Same shape as lambda_1. Only the 86.dp argument and the key passed to
     * composableLambdaInstance differ.
     */
    @JvmField
    val lambda_2: Function3<LazyGridItemScope, Composer, Int, Unit> = composableLambdaInstance(
        206290425, false
    ) @Composable { _: LazyGridItemScope ->
        ComposeFullWidthSpaceItem(86.dp)
    } as Function3<LazyGridItemScope, Composer, Int, Unit>
}
