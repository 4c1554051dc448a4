package de.fenviza.hott.messages

import java.util.ResourceBundle

/**
 * Texts of messages and errors, looked up by key in the messages resource. A text that is not a key
 * is returned as it is.
 */
object Messages {
    private val bundle = ResourceBundle.getBundle("de.fenviza.hott.messages.messages")

    @JvmStatic
    fun getString(key: String, vararg args: Any?): String =
        if (bundle.containsKey(key)) String.format(bundle.getString(key), *args) else key
}
