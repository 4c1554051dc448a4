package de.fenviza.hott.serial

/**
 * Told of the progress of a long transfer, and asked whether it is cancelled.
 */
interface UpdateHandler<T> {
    val isCancelled: Boolean

    fun update(current: Int, total: Int)
}
