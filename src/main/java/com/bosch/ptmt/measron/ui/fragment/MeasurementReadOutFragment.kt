/*
 * Shows a measurement just received from the laser device. newInstance stores the device name, raw
 * value, mode and two speech flags in the arguments and keeps the Speaker in a field.
 * onViewCreated rebuilds an MTMeasurement from the arguments so MeasurementUtils can format it,
 * fills the three text views, may speak the text, and posts its own close for three seconds later.
 * onDestroyView withdraws that close. The speaker is not in the arguments, so a re-created
 * read-out shows the value silently.
 */
package com.bosch.ptmt.measron.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.texttospeech.Speaker
import com.bosch.ptmt.measron.utils.TextResolver

/**
 * Shows a measurement just received from the laser device in large type: the device, the kind of
 * measurement and its value. The value is read aloud unless the speaker is muted or the phone has
 * no text to speech. The read-out closes itself after a few seconds.
 */
class MeasurementReadOutFragment : DialogFragment() {

    /**
     * Set only by newInstance. After the framework re-creates the fragment it is null, and the
     * safe call skips speaking.
     */
    private var speaker: Speaker? = null
    private val closeHandler = Handler(Looper.getMainLooper())
    /**
     * The close may run after the fragment was removed, which isAdded guards against. Dismissing
     * with state loss also works after the activity has saved its state, where a plain dismiss
     * would throw.
     */
    private val close = Runnable { if (isAdded) dismissAllowingStateLoss() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_measurement_read_out, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val mode = MTMeasurementMode.fromValue(arguments.getInt(ARG_MODE))
        val measurement = MTMeasurement().apply {
            value = arguments.getDouble(ARG_VALUE)
            measurementMode = mode
        }
        // A null formatted text shows as blank.
        val valueText = MeasurementUtils.getMeasurementValueText(measurement, TextResolver(requireContext())).orEmpty()
        view.requireViewById<TextView>(R.id.measurement_read_out_device_name).text = arguments.getString(ARG_DEVICE_NAME).orEmpty()
        view.requireViewById<TextView>(R.id.measurement_read_out_mode).setText(MeasurementUtils.getMeasurementNameResId(mode))
        view.requireViewById<TextView>(R.id.measurement_read_out_value).text = valueText
        // Speaks only when the speaker is not muted and text to speech is present. For example,
        // muted false with present true speaks; any other pair of flags stays silent.
        if (!arguments.getBoolean(ARG_SPEAKER_MUTED) && arguments.getBoolean(ARG_TEXT_TO_SPEECH_PRESENT)) {
            speaker?.speak(valueText)
        }
        // Closes SHOW_MILLIS (3000 ms) after the view is created.
        closeHandler.postDelayed(close, SHOW_MILLIS)
    }

    override fun onDestroyView() {
        // Removes the pending close so it does not run for a destroyed view; a re-created view
        // posts its own.
        closeHandler.removeCallbacks(close)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DEVICE_NAME = "device_name"
        private const val ARG_VALUE = "value"
        private const val ARG_MODE = "mode"
        private const val ARG_SPEAKER_MUTED = "speaker_muted"
        private const val ARG_TEXT_TO_SPEECH_PRESENT = "text_to_speech_present"
        private const val SHOW_MILLIS = 3000L

        /** The value is in meters, square meters, cubic meters or degrees, by mode (distance if none). */
        @JvmStatic
        fun newInstance(
            deviceName: String?,
            value: Double,
            mode: MTMeasurementMode?,
            speaker: Speaker?,
            isSpeakerMuted: Boolean,
            isTextToSpeechPresent: Boolean,
        ): MeasurementReadOutFragment = MeasurementReadOutFragment().apply {
            this.speaker = speaker
            arguments = Bundle().apply {
                putString(ARG_DEVICE_NAME, deviceName)
                putDouble(ARG_VALUE, value)
                // A null mode is stored as distance, so the formatting and the mode label always
                // have a mode to use.
                putInt(ARG_MODE, (mode ?: MTMeasurementMode.distance).value)
                putBoolean(ARG_SPEAKER_MUTED, isSpeakerMuted)
                putBoolean(ARG_TEXT_TO_SPEECH_PRESENT, isTextToSpeechPresent)
            }
        }
    }
}
