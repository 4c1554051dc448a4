/*
 * Drives HoTTTransmitter over the SerialPort interface against a stub transmitter and checks each
 * result against the stub's state: identity and firmware, memory reads and their limits, SD card
 * operations, screen text, RF output, servo positions, and the retrying of corrupted replies. The
 * tests read the stub's memory, SD card entries, screen lines and RF flag directly. Faulty wraps
 * the stub to corrupt a set number of replies.
 */
package de.fenviza.hott.decoder

import de.fenviza.hott.decoder.model.BaseDecoder
import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.serial.FileType
import de.fenviza.hott.serial.ResponseCode
import de.fenviza.hott.serial.SerialPort
import de.fenviza.hott.stubs.StandInTransmitter
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Date

class HoTTTransmitterTest {
    private val stub = StandInTransmitter(TransmitterType.mx16)
    /**
     * Over the stub itself, so every reply arrives unchanged.
     */
    private val port = HoTTTransmitter(stub)

    /** Changes one byte of the next replies */
    private class Faulty(val stub: StandInTransmitter, var faults: Int, val index: Int) : SerialPort by stub {
        // Each read decrements faults. While its old value is still positive, the whole reply is
        // read and one byte is incremented, the index counting from the end when negative, so -1
        // hits the last byte. With faults 2, the first two replies are corrupted and the third
        // passes.
        override val inputStream
            get() = if (faults-- <= 0) stub.inputStream else {
                val bytes = stub.inputStream.readBytes()
                bytes[if (index < 0) bytes.size + index else index]++
                ByteArrayInputStream(bytes)
            }
    }

    @Test
    fun identity() {
        assertEquals(TransmitterType.mx16, port.transmitterType)
        assertEquals(0x9A12345678L, port.rfId)
        assertEquals(0x9A12345678L, BaseDecoder.readMemoryId(port))
        val info = port.txInfo
        // lcdType and modelList are left out of the comparison.
        assertEquals(listOf(0x9A12345678L, TransmitterType.mx16, 1, 2, 3, 456, "Stand-in", "Fenviza", ""),
            listOf(info.rfId, info.transmitterType, info.majorVersion, info.minorVersion, info.patchVersion, info.buildNumber, info.name, info.vendor, info.description))
    }

    @Test
    fun readMemory() {
        val out = ByteArrayOutputStream()
        // 5000 bytes cannot come in one block, since a block of 2049 bytes is refused below, so
        // readMemory must read it in several blocks.
        port.readMemory(0, 5000, out)
        assertArrayEquals(stub.memory.copyOf(5000), out.toByteArray())
        assertArrayEquals(stub.memory.copyOfRange(8, 12), port.readMemoryBlock(8, 4).second)
        assertThrows(HoTTException::class.java) { port.readMemoryBlock(0, 2049) }
        // The range from 0x3FF00 to 0x40100 is refused with HoTTException.
        assertThrows(HoTTException::class.java) { port.readMemory(0x3FF00, 0x200, out) }
    }

    @Test
    fun sdCard() {
        val data = ByteArray(1200) { it.toByte() }
        port.createDir("/voice")
        port.writeFile("/voice/a.vdf", ByteArrayInputStream(data))
        // An entry put straight into the stub with type ' ' is not listed by listDir below.
        stub.sdCard["/voice/hidden"] = StandInTransmitter.SdEntry(ByteArray(1), Date(), ' ')
        assertEquals(listOf("/voice"), port.listDir("/").toList())
        assertEquals(listOf("/voice/a.vdf"), port.listDir("/voice").toList())

        val info = port.getFileInfo("/voice/a.vdf")
        assertEquals("a.vdf", info.name)
        assertEquals(1200, info.size)
        assertEquals(FileType.File, info.fileType)
        // Times are compared in units of 2000 ms, so two times in the same two-second step count
        // as equal.
        assertEquals(stub.sdCard["/voice/a.vdf"]!!.date.time / 2000, info.modifyDate.time / 2000)
        assertEquals(FileType.Dir, port.getFileInfo("/voice").fileType)

        val out = ByteArrayOutputStream()
        port.readFile("/voice/a.vdf", out)
        assertArrayEquals(data, out.toByteArray())

        assertEquals(ResponseCode.ACK, port.changeDir("/voice"))
        // A missing directory gives NACK here, while listDir on it throws.
        assertEquals(ResponseCode.NACK, port.changeDir("/none"))
        assertThrows(HoTTException::class.java) { port.listDir("/none") }
        port.deleteFile("/voice/a.vdf")
        assertEquals(emptyList<String>(), port.listDir("/voice").toList())
    }

    @Test
    fun screenRfAndServos() {
        // Nine lines are sent, but only the first eight are kept, and the reply is still ACK.
        assertEquals(ResponseCode.ACK, port.writeScreen((1..9).joinToString("\n") { "line $it" }))
        assertEquals((1..8).map { "line $it" }, stub.screen)
        // A 22-character line gives NACK, and only the first line is kept; the lines after it are
        // blank.
        assertEquals(ResponseCode.NACK, port.writeScreen("first\n" + "x".repeat(22) + "\nthird"))
        assertEquals(listOf("first", "", ""), stub.screen.take(3))
        port.closeScreen()
        assertFalse(stub.screenOn)

        port.turnRfOutOn()
        assertTrue(stub.rfOn)
        port.turnRfOutOff()
        assertFalse(stub.rfOn)
        assertEquals(stub.servoPositions, port.servoPositions())
    }

    @Test
    fun executeRetriesBrokenRepliesAndGivesUp() {
        // a wrong checksum, then a wrong sequence complement: each is sent again
        assertEquals(TransmitterType.mx16, HoTTTransmitter(Faulty(stub, 2, -1)).transmitterType)
        assertEquals(TransmitterType.mx16, HoTTTransmitter(Faulty(stub, 2, 2)).transmitterType)

        // Three corrupted replies with maxRetries 3 leave no good reply, so the read fails,
        // whereas two faults above still allowed a third, good reply.
        val faulty = HoTTTransmitter(Faulty(stub, 3, -1)).apply { maxRetries = 3 }
        assertThrows(HoTTSerialPortException::class.java) { faulty.transmitterType }
    }
}
