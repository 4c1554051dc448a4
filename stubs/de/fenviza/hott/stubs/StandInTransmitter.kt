package de.fenviza.hott.stubs

import de.fenviza.hott.decoder.command.CommandCode
import de.fenviza.hott.decoder.command.CommandCode.*
import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.decoder.model.MC20Decoder
import de.fenviza.hott.decoder.model.ModelFiles
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.serial.ResponseCode
import de.fenviza.hott.serial.SerialPort
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.file.Files
import java.util.Calendar
import java.util.Date

/**
 * STAND-IN for a HoTT transmitter (a device, not rebuilt here). It is a SerialPort that reads each
 * request frame HoTTTransmitter writes and answers it with one reply frame computed from its own
 * state: memory (RF id, product code, model table and slots as the decoders lay them out), an SD
 * card, the system and user voice areas, the screen, the RF state and the servo positions. What a
 * command changes, a later command reads back. Unknown commands and requests it cannot serve are
 * answered with NACK.
 */
class StandInTransmitter(val transmitterType: TransmitterType = TransmitterType.mc20, rfId: Long = 0x9A12345678L) : SerialPort {
    /** The transmitter's memory */
    val memory = ByteArray(0x40000) { -1 }

    /** SD card entries by absolute path; a directory has no data */
    val sdCard = sortedMapOf<String, SdEntry>("/" to SdEntry(null, Date(), 'D'))

    /** The screen's lines, when the PC screen is on */
    val screen = MutableList(8) { "" }
    var screenOn = false
    var rfOn = false
    val servoPositions = mutableListOf(0f, 25.5f, -100f, 100f)

    /** Voice areas: false for the system voices, true for the user voices */
    val voiceAreas = mapOf(false to VoiceArea(2400), true to VoiceArea(3000))

    /** The sample the last play command started */
    var playing = -1

    private var cwd = "/"
    private var listing: Iterator<Map.Entry<String, SdEntry>>? = null
    private var openFile: SdEntry? = null
    private var readPosition = 0
    private val request = ByteArrayOutputStream()
    private var reply: InputStream = ByteArrayInputStream(ByteArray(0))

    override val inputStream: InputStream
        get() = reply
    override val outputStream = request

    init {
        ByteWriter(Out(0)).writeLong(rfId).writeByte((rfId shr 32).toInt())
        ByteWriter(Out(0x08)).writeInt(transmitterType.productCode)
        memory[MC20Decoder.SELECTED_MODEL] = 0
    }

    /** An SD card file (data) or directory (no data) */
    class SdEntry(var data: ByteArray?, var date: Date, var attribute: Char)

    /** A voice area: header sectors, then samples; erased bytes are 0xFF */
    class VoiceArea(val vdfVersion: Int, val memory: ByteArray = ByteArray(0x40000) { -1 }) {
        val sectorSize = 0x1000
        val headerSectors = 2

        /** The header entries in use, 32 bytes each, up to the information block */
        val entryCount
            get() = (0 until (headerSectors * sectorSize - 32) / 32).takeWhile { i -> (0..3).any { memory[i * 32 + it] != (-1).toByte() } }.size
    }

    /** Writes into memory from the given address on */
    private inner class Out(var address: Int) : java.io.OutputStream() {
        override fun write(b: Int) {
            memory[address++] = b.toByte()
        }
    }

    /** Stores the model in the slot, as the project's own writer writes it */
    fun storeModel(slot: Int, model: BaseModel) {
        val dir = Files.createTempDirectory("stand-in").toFile()
        val file = ModelFiles.factory.saveModel(model, dir)
        val bytes = file.readBytes()
        file.delete()
        dir.delete()
        bytes.copyInto(memory, MC20Decoder.MODEL_MEMORY + slot * MC20Decoder.SLOT_SIZE, 4)
        val table = MC20Decoder.MODEL_TABLE + slot * 16
        memory.fill(0, table, table + 16)
        memory[table] = model.modelType.char.code.toByte()
        model.modelName.toByteArray(Charsets.ISO_8859_1).copyInto(memory, table + 1)
    }

    /** Puts a file on the SD card */
    fun putFile(path: String, data: ByteArray, date: Date = Date()) {
        sdCard[path] = SdEntry(data, date, 'A')
    }

    override fun open() {}

    override fun close() {}

    override fun wait4Data() {
        val r = ByteReader(request.toByteArray())
        request.reset()
        r.readUnsignedByte()
        val sqn = r.readUnsignedByte()
        r.readUnsignedByte()
        r.skipReserved()
        val payload = ByteArray(r.readShort())
        val tcmd = r.readUnsignedByte()
        val pcmd = r.readUnsignedByte()
        r.readBytes(payload)
        val sum = r.checksum()
        // a request it cannot serve, such as an address past its memory, gets NACK
        val answer = if (sum != r.readChecksum()) null else try { answer(tcmd, pcmd, ByteReader(payload), payload) } catch (e: RuntimeException) { null }

        val w = ByteWriter()
        w.writeByte(0).writeByte(sqn).writeByte(sqn.inv() and 0xFF).writeReserved()
        w.writeShort(answer?.size ?: 0).writeByte(tcmd).writeByte((if (answer == null) ResponseCode.NACK else ResponseCode.ACK).id)
        if (answer != null) w.writeBytes(answer)
        w.writeShort(w.checksum())
        reply = ByteArrayInputStream(w.toByteArray())
    }

    /** The data of the ACK reply, or null for NACK */
    private fun answer(tcmd: Int, pcmd: Int, p: ByteReader, payload: ByteArray): ByteArray? {
        // SetIndexCommand's codes: answered with the model slot's memory
        if (tcmd == 0x04 && pcmd == 0x46) {
            val start = MC20Decoder.MODEL_MEMORY + p.readInt() * MC20Decoder.SLOT_SIZE
            return memory.copyOfRange(start, start + MC20Decoder.SLOT_SIZE)
        }
        val code = CommandCode.values().firstOrNull { it.tcmd == tcmd && it.pcmd == pcmd } ?: return null
        val w = ByteWriter()
        val area = voiceAreas[tcmd == ADPCM_USER_ERASE.tcmd]!!
        when (code) {
            EEPROM_RD_PACKET -> {
                val length = p.readInt()
                val offset = p.readInt()
                return memory.copyOfRange(offset, offset + length)
            }
            APP_FLASH_RD_VERDATA -> {
                w.writeInt(transmitterType.productCode).writeByte(1).writeByte(2).writeByte(3).writeShort(456).writeByte(1)
                w.writeBytes(text("Stand-in", 16)).writeBytes(text("Fenviza", 16))
            }
            COM_PCLCD_ON -> screenOn = true
            COM_PCLCD_OFF -> screenOn = false
            COM_PCLCD_CLEAR -> screen.fill("")
            COM_PCLCD_WRITE -> {
                // a screen line holds 21 characters
                if (!screenOn || payload.size - 1 > 21) return null
                screen[p.readUnsignedByte()] = p.readString(payload.size - 1)
            }
            RF_RFOUT_ON -> rfOn = true
            RF_RFOUT_OFF -> rfOn = false
            RF_SERVO_POSITIONS -> servoPositions.forEach { w.writeShort(Math.round(it * 10)) }
            FILE_CHANGE_DIR -> {
                val path = resolve(p.readString(payload.size))
                if (sdCard[path]?.data != null || path !in sdCard) return null
                cwd = path
                listing = null
            }
            DIRECTORY_LIST_ONE -> {
                val entries = listing ?: sdCard.entries.filter { it.key != "/" && parent(it.key) == cwd }.iterator().also { listing = it }
                if (!entries.hasNext()) {
                    listing = null
                } else {
                    val (path, entry) = entries.next()
                    w.writeString(if (entry.data == null) "D" else "F").writeString(entry.attribute.toString())
                    w.writeString(java.text.SimpleDateFormat("yyMMddHHmm").format(entry.date)).writeString(path.substringAfterLast('/'))
                }
            }
            FILE_STATUS -> {
                val path = resolve(p.readString(payload.size))
                val entry = sdCard[path] ?: return null
                val c = Calendar.getInstance().apply { time = entry.date }
                w.writeInt(entry.data?.size ?: 0)
                w.writeShort(((c[Calendar.YEAR] - 1980) shl 9) or ((c[Calendar.MONTH] + 1) shl 5) or c[Calendar.DAY_OF_MONTH])
                w.writeShort((c[Calendar.HOUR_OF_DAY] shl 11) or (c[Calendar.MINUTE] shl 5) or (c[Calendar.SECOND] / 2))
                w.writeByte(if (entry.data == null) 0x10 else 0x20).writeString(path.substringAfterLast('/') + "\u0000")
            }
            FILE_OPEN -> {
                val text = p.readString(payload.size)
                val path = resolve(text.substringAfter(' '))
                if (text.substring(2, 4).toInt(16) and 0x08 != 0) putFile(path, ByteArray(0))
                openFile = sdCard[path]?.takeIf { it.data != null } ?: return null
                readPosition = 0
            }
            FILE_READ -> {
                val file = openFile ?: return null
                val data = file.data!!
                val end = minOf(data.size, readPosition + p.readString(payload.size).substring(2).toInt(16))
                w.writeBytes(data.copyOfRange(readPosition, end))
                readPosition = end
            }
            FILE_WRITE -> openFile?.apply { data = data!! + payload } ?: return null
            FILE_CLOSE -> openFile = null
            FILE_MKDIR -> sdCard[resolve(p.readString(payload.size))] = SdEntry(null, Date(), 'D')
            FILE_DELETE -> sdCard.remove(resolve(p.readString(payload.size))) ?: return null
            ADPCM_SYS_RD_DEVICE_INFO, ADPCM_USER_RD_DEVICE_INFO ->
                w.writeInt(area.memory.size).writeShort(area.entryCount).writeShort(area.sectorSize).writeShort(area.vdfVersion)
            ADPCM_SYS_INFO_NUM, ADPCM_USER_INFO_NUM -> w.writeShort(area.headerSectors)
            ADPCM_SYS_RD_INFO, ADPCM_USER_RD_INFO -> {
                val index = p.readInt()
                if (index >= area.entryCount) return null
                return area.memory.copyOfRange(index * 32, index * 32 + 32)
            }
            ADPCM_SYS_RD_DATA, ADPCM_USER_RD_DATA -> {
                val address = p.readInt()
                return area.memory.copyOfRange(address, address + p.readInt())
            }
            ADPCM_SYS_WR_INFO, ADPCM_USER_WR_INFO, ADPCM_SYS_WR_DATA, ADPCM_USER_WR_DATA ->
                payload.copyInto(area.memory, p.readInt(), 4)
            ADPCM_SYS_ERASE, ADPCM_USER_ERASE -> area.memory.fill(-1)
            ADPCM_PLAY_START -> playing = p.readInt()
        }
        return w.toByteArray()
    }

    private fun text(value: String, length: Int) = value.toByteArray(Charsets.ISO_8859_1).copyOf(length)

    /** Absolute form of a path that may be relative to the current directory */
    private fun resolve(path: String) = if (path.startsWith("/")) path.trimEnd('/').ifEmpty { "/" } else (cwd.trimEnd('/') + "/" + path)

    private fun parent(path: String) = path.substringBeforeLast('/').ifEmpty { "/" }
}
