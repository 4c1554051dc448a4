package de.fenviza.hott.model

/**
 * The input a channel takes.
 */
class ChannelMapping(var inputChannel: Int = 0)
