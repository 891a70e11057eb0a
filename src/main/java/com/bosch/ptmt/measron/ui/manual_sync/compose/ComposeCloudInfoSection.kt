/*
 * Renders a localized info paragraph in which the first occurrence of a fixed link phrase is
 * underlined, link-colored and tagged with a URL annotation, and passes taps on that span to the
 * interaction. BasicText stores its layout result in remembered state, which the tap handler uses
 * to turn a touch position into a character index before looking up the annotation.
 */
package com.bosch.ptmt.measron.ui.manual_sync.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncInteraction

@Composable
fun ComposeCloudInfoSection(cloudInfoTextResId: Int, interaction: ManualSyncInteraction) {
    val cloudInfoText = stringResource(cloudInfoTextResId)
    val linkText = "cloud.toolmaker.example"
    val url = "https://cloud.toolmaker.example"
    // indexOf returns -1 when the resource text lacks the phrase, so the text then shows unstyled
    // and no tap finds a link.
    val linkStartIndex = cloudInfoText.indexOf(linkText)

    val annotatedText = buildAnnotatedString {
        append(cloudInfoText)
        if (linkStartIndex >= 0) {
            val linkEndIndex = linkStartIndex + linkText.length
            addStyle(
                style = SpanStyle(
                    color = LocalBoschColorScheme.current.txt_link_default,
                    textDecoration = TextDecoration.Underline
                ),
                start = linkStartIndex,
                end = linkEndIndex
            )
            // The "URL" tag must match the one queried in the tap handler, and the range, end
            // exclusive, matches the styled span.
            addStringAnnotation("URL", url, linkStartIndex, linkEndIndex)
        }
    }

    // Stays null until the first layout, so taps before then do nothing.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .pointerInput(annotatedText, interaction) {
                // The keys restart this handler when the text or interaction changes, so it never
                // uses stale ones.
                detectTapGestures { offset ->
                    layoutResult?.let { layout ->
                        val charIndex = layout.getOffsetForPosition(offset)
                        // A zero-length query at charIndex looks for an annotation at that
                        // character, e.g. with the phrase at 10 to 33, index 12 yields the URL and
                        // index 40 yields nothing.
                        annotatedText.getStringAnnotations("URL", charIndex, charIndex)
                            .firstOrNull()?.let { annotation ->
                                interaction.onTextLinkClick(annotation.item)
                            }
                    }
                }
            }
    ) {
        BasicText(
            text = annotatedText,
            style = LocalBoschTypography.current.labelM,
            onTextLayout = { layoutResult = it }
        )
    }
}
