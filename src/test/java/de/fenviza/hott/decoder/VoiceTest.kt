package de.fenviza.hott.decoder

import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.serial.UpdateHandler
import de.fenviza.hott.stubs.StandInTransmitter
import de.fenviza.hott.voice.CountryCode
import de.fenviza.hott.voice.VDFType
import de.fenviza.hott.voice.VoiceData
import de.fenviza.hott.voice.VoiceFile
import de.fenviza.hott.voice.VoiceFileInfo
import javafx.collections.FXCollections
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class VoiceTest {
    private val stub = StandInTransmitter(TransmitterType.mc20)
    private val port = HoTTTransmitter(stub)
    /**
     * Three samples with distinct sizes and contents, so a swapped, shortened or reordered sample
     * fails the byte comparison.
     */
    private val samples = listOf(VoiceData("hello", ByteArray(3000) { it.toByte() }), VoiceData("alarm", ByteArray(100) { 7 }), VoiceData("bye", ByteArray(5) { 1 }))

    /**
     * Records every update. isCancelled turns true once cancelAfter calls are recorded, so the
     * default never cancels. onUpdate runs after the call is recorded and lets a test act in the
     * middle of a transfer.
     */
    private class Handler(val cancelAfter: Int = Int.MAX_VALUE, val onUpdate: (Int) -> Unit = {}) : UpdateHandler<Unit> {
        val calls = mutableListOf<Pair<Int, Int>>()
        override val isCancelled
            get() = calls.size >= cancelAfter

        override fun update(current: Int, total: Int) {
            calls += current to total
            onUpdate(current)
        }
    }

    private fun voiceFile(type: VDFType, vdfVersion: Int, transmitter: TransmitterType = TransmitterType.mc20) =
        VoiceFile(type, transmitter, vdfVersion, CountryCode.Europe, FXCollections.observableArrayList(samples))

    @Test
    fun sendAndLoadUserVoices() {
        val sent = Handler()
        port.sendVoiceFile(voiceFile(VDFType.User, 3000), sent)
        // Sending reports progress in two runs: four updates with a total of 4, then two with a
        // total of 1.
        assertEquals(listOf(0 to 4, 1 to 4, 2 to 4, 3 to 4, 0 to 1, 1 to 1), sent.calls)

        val handler = Handler()
        val loaded = port.loadVoiceFile(true, handler)!!
        assertEquals(listOf(3000, TransmitterType.mc20, CountryCode.Europe), listOf(loaded.vdfVersion, loaded.transmitterType, loaded.countryCode))
        assertEquals(samples.map { it.name }, loaded.voiceList.map { it.name })
        samples.zip(loaded.voiceList).forEach { (a, b) -> assertArrayEquals(a.rawData, b.rawData) }
        // Loading reports four updates, each with a total of 255.
        assertEquals((0..3).map { it to 255 }, handler.calls)
        // Cancelled after the first update, the load yields null.
        assertNull(port.loadVoiceFile(true, Handler(cancelAfter = 1)))
        // entries refused before the transmitter's last one: the download failed
        assertNull(port.loadVoiceFile(true, Handler { if (it == 1) port.eraseVoiceFiles(true) }))
    }

    @Test
    fun voiceInfoAndEntries() {
        port.sendVoiceFile(voiceFile(VDFType.System, 2400), Handler())
        val system = port.getVoiceInfo(false)
        assertEquals(listOf(2400, 3, 0x2000, 0x40000 - 0x2000), listOf(system.vdfVersion, system.entryCount, system.usedSize, system.freeSize))
        assertEquals(2 * 0x1000, port.getVoiceInfo(true).usedSize)

        assertEquals("alarm", port.getVoiceFileInfo(1, false)!!.name)
        assertArrayEquals(samples[1].rawData, port.getVoiceData(1, false)!!.rawData)
        assertNull(port.getVoiceFileInfo(3, false))
        assertNull(port.getVoiceData(3, false))
        assertThrows(HoTTException::class.java) { port.getVoiceData(VoiceFileInfo(VDFType.System, 0x3FF00, 0x200, 0, 0, 0, "past")) }

        // Erasing fills the area with 0xFF, so no header entry remains.
        port.eraseVoiceFiles(false)
        assertNull(port.getVoiceFileInfo(0, false))
        port.playSound(5)
        assertEquals(5, stub.playing)
    }

    @Test
    fun voiceFileMustFitTheTransmitter() {
        assertThrows(HoTTException::class.java) { port.sendVoiceFile(voiceFile(VDFType.User, 3000, TransmitterType.mx20), Handler()) }
        assertThrows(HoTTException::class.java) { port.sendVoiceFile(voiceFile(VDFType.User, 2400), Handler()) }
    }
}
