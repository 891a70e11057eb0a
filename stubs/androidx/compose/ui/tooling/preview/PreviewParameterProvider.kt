// Stands in for androidx.compose.ui:ui-tooling-preview (not served): the interface that hands
// sample values to Compose previews.
package androidx.compose.ui.tooling.preview

interface PreviewParameterProvider<T> {
    val values: Sequence<T>
    val count: Int get() = values.count()
}
