package de.fenviza.hott.model

import de.fenviza.hott.messages.Messages
import java.io.IOException

/**
 * An error of the library; its message is the text of the given key in Messages.
 */
class HoTTException(key: String, vararg args: Any?) : IOException(Messages.getString(key, *args))
