package com.bosch.ptmt.measron.texttospeech

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Reads measurement results aloud in the device's language. */
class Speaker(context: Context) : TextToSpeech.OnInitListener {

    private val textToSpeech = TextToSpeech(context.applicationContext, this)
    private var ready = false
    private var pending: String? = null

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        if (ready) {
            textToSpeech.language = Locale.getDefault()
            pending?.let { speak(it) }
        }
        pending = null
    }

    /** Says the text, replacing anything still being said; kept until the engine is ready. */
    fun speak(text: String) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString())
        } else {
            pending = text
        }
    }

    fun stop() {
        pending = null
        if (ready) {
            textToSpeech.stop()
        }
    }

    fun destroy() {
        ready = false
        textToSpeech.shutdown()
    }
}
