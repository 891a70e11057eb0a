package com.bosch.ptmt.measron.utils

/** Posted on the event bus when a canvas thumbnail was written again. */
object ThumbnailUpdatedEvent
