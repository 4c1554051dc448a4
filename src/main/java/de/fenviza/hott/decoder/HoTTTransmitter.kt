package de.fenviza.hott.decoder

import de.fenviza.hott.decoder.command.AppFlashVerdataCommand
import de.fenviza.hott.decoder.command.ADPCMReadDeviceInfoResponse
import de.fenviza.hott.decoder.command.ADPCMReadFileInfoResponse
import de.fenviza.hott.decoder.command.ADPCMReadInfoSectorCountResponse
import de.fenviza.hott.decoder.command.ChangeDir
import de.fenviza.hott.decoder.command.Command
import de.fenviza.hott.decoder.command.DeleteFileRequest
import de.fenviza.hott.decoder.command.DirectoryListCommand
import de.fenviza.hott.decoder.command.EepromReadCommand
import de.fenviza.hott.decoder.command.FileEntry
import de.fenviza.hott.decoder.command.FileStatusRequest
import de.fenviza.hott.decoder.command.FileStatusResponse
import de.fenviza.hott.decoder.command.InfoNumCommand
import de.fenviza.hott.decoder.command.OpenFileRequest
import de.fenviza.hott.decoder.command.Packet
import de.fenviza.hott.decoder.command.PacketCommand
import de.fenviza.hott.decoder.command.PclcdOnCommand
import de.fenviza.hott.decoder.command.PlayStartCommand
import de.fenviza.hott.decoder.command.QueryTxInfoResponse
import de.fenviza.hott.decoder.command.ReadDeviceInfoCommand
import de.fenviza.hott.decoder.command.ReadFileRequest
import de.fenviza.hott.decoder.command.ReadInfoCommand
import de.fenviza.hott.decoder.command.RfOutOffCommand
import de.fenviza.hott.decoder.command.RfOutOnCommand
import de.fenviza.hott.decoder.internal.commands.ServoPositionsCommand
import de.fenviza.hott.decoder.internal.commands.ServoPositionsResponse
import de.fenviza.hott.decoder.command.SetIndexCommand
import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.decoder.model.ModelFiles
import de.fenviza.hott.decoder.model.VoiceFileCodec
import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.serial.FileInfo
import de.fenviza.hott.serial.FileMode
import de.fenviza.hott.serial.FileType
import de.fenviza.hott.serial.ModelInfo
import de.fenviza.hott.serial.ResponseCode
import de.fenviza.hott.serial.ResponseCode.ACK
import de.fenviza.hott.serial.ResponseCode.BUSY
import de.fenviza.hott.serial.ResponseCode.NACK
import de.fenviza.hott.serial.SerialPort
import de.fenviza.hott.serial.TxInfo
import de.fenviza.hott.serial.UpdateHandler
import de.fenviza.hott.voice.CountryCode
import de.fenviza.hott.voice.VDFType.System
import de.fenviza.hott.voice.VDFType.User
import de.fenviza.hott.voice.VoiceData
import de.fenviza.hott.voice.VoiceFile
import de.fenviza.hott.voice.VoiceFileInfo
import de.fenviza.hott.voice.VoiceInfo

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.System.arraycopy
import java.util.logging.Level
import java.util.logging.Logger

import javafx.collections.FXCollections.observableList

/**
 * Implement HoTT SerialPort communication functionality.
 */
class HoTTTransmitter(implementation: SerialPort) : SerialPort by implementation {
    /** The packet sequence counter */
    var sequence = 1
        private set

    /** Maximum number of retries */
    var maxRetries = 20

    /** Logger instance */
    private val log = Logger.getLogger(this::class.java.name)

    /**
     * Get a list of model info objects for all models.
     */
    val allModelInfos
        get() = ModelFiles.factory.getTransmitterCodec(this).listModels(this)

    /**
     * RF id built from the first 5 bytes of the transmitter memory.
     */
    val rfId: Long
        get() {
            val reader = ByteReader(readMemoryBlock(0, 5).second)
            // The first four bytes form the low 32 bits and the fifth byte the high bits. An int
            // of 0x12345678 and a byte of 0x9A give 0x9A12345678.
            return reader.readUnsignedInt() + (reader.readUnsignedByte().toLong() shl 32)
        }

    /** Determine the transmitter type */
    val transmitterType: TransmitterType
        get() {
            // Four bytes are read, but only the first two are used as the product code.
            val packet = execute(EepromReadCommand(0x08, 4))
            val productCode = ByteReader(packet.data).readUnsignedShort()
            return TransmitterType.forProductCode(productCode)
        }

    /** Get various information about the transmitter and currently selected model */
    val txInfo: TxInfo
        get() {
            val infoPacket = execute(AppFlashVerdataCommand()) as QueryTxInfoResponse

            // get description
            val codec = ModelFiles.createCodec(infoPacket.transmitterType)
            val description = codec.getModelPrefix(this)

            // get model info
            val modelList = codec.getModelNames(this)

            // Reading rfId sends another EEPROM read, so each txInfo access runs several commands.
            return TxInfo(
                rfId,
                infoPacket.transmitterType,
                infoPacket.majorVersion,
                infoPacket.minorVersion,
                infoPacket.patchVersion,
                infoPacket.buildNumber,
                infoPacket.lcdType,
                infoPacket.name,
                infoPacket.vendor,
                description,
                modelList
            )
        }

    /** change the current directory */
    fun changeDir(path: String) = execute(ChangeDir(path)).responseCode

    /** close the screen */
    fun closeScreen() {
        execute(DeleteFileRequest())
    }

    /** create a directory */
    fun createDir(path: String) {
        execute(PacketCommand(path))
    }

    /** delete a file or directory */
    fun deleteFile(path: String) {
        execute(DeleteFileRequest(path))
    }

    /** Send a HoTT SerialPort command packet to the transmitter */
    private fun execute(command: Command): Packet {
        // prepare the response packet before we open the stream
        val pkt = command.createPacket()
        // Holds the last IOException. It is cleared on ACK or NACK, so an earlier failed attempt
        // is not thrown once a later one succeeds.
        var exception: Exception? = null

        use {
            open()

            // repeat the command until it is answered with ACK or NACK, giving up after maxRetries I/O errors
            var cnt = 0
            // Only IOExceptions count toward maxRetries. A BUSY reply repeats after a one-second
            // pause without raising cnt; ResponseCode.forId throws on any other code.
            while (cnt < maxRetries) {
                try {
                    // send packet
                    val writer = ByteWriter()
                    // The frame is 0, sequence, its complement masked to a byte, reserved field,
                    // payload length, tcmd, pcmd, payload and checksum. Sequence 5 gives 5 and
                    // 0xFA. The checksum is taken over every byte written before it.
                    writer.writeByte(0)
                    writer.writeByte(sequence)
                    writer.writeByte(sequence.inv() and 0xFF)
                    writer.writeReserved()
                    writer.writeShort(command.length)
                    writer.writeByte(command.tcmd)
                    writer.writeByte(command.pcmd)
                    if (command.length > 0) writer.writeBytes(command.payload)
                    writer.writeShort(writer.checksum())

                    log.fine(
                        "${command.javaClass.simpleName} SQN1=$sequence, SQN2=${sequence.inv() and 0xFF}, " +
                                "len=${command.length}, tcmd=${command.tcmd}, " +
                                "pcmd=${command.pcmd}"
                    )

                    // The counter moves on before the write, so a retried send carries a new
                    // sequence number. It wraps from 0xFE to 1, so it is never 0 or 0xFF.
                    sequence++
                    if (sequence == 0x00FF) sequence = 1

                    outputStream.write(writer.toByteArray())
                    outputStream.flush()

                    // read response packet
                    wait4Data()

                    val reader = ByteReader(inputStream)
                    if (reader.readUnsignedByte() != 0x00) throw HoTTSerialPortException("HoTTSerialPort.NoStx")

                    val sqn1 = reader.readUnsignedByte()
                    val sqn2 = reader.readUnsignedByte()
                    reader.skipReserved()
                    val len = reader.readShort()
                    val tcmd = reader.readByte()
                    val rc = ResponseCode.forId(reader.readByte())
                    val data = ByteArray(len)
                    if (len > 0) reader.readBytes(data)
                    // The checksum is computed before the stored value is read, so it covers the
                    // frame up to and including the data but not the checksum itself.
                    val checksum = reader.checksum()
                    val crc = reader.readChecksum()

                    log.fine("SQN1=$sqn1, SQN2=$sqn2, len=$len, tcmd=$tcmd, rc=$rc, crc=$crc/$checksum")

                    // sqn2 must be the byte complement of sqn1, e.g. sqn1 = 0x05 needs sqn2 =
                    // 0xFA.
                    if (sqn1 != sqn2.inv() and 0xFF) throw HoTTSerialPortException("HoTTSerialPort.WrongSqn2")
                    if (crc != checksum) throw HoTTSerialPortException("ChecksumError", checksum, crc)

                    // The packet is overwritten on every reply, including BUSY ones. After the
                    // loop it holds the last ACK or NACK.
                    pkt.sqn1 = sqn1
                    pkt.sqn2 = sqn2
                    pkt.length = len
                    pkt.tcmd = tcmd
                    pkt.responseCode = rc
                    pkt.data = data

                    // NACK ends the exchange like ACK without raising an error. Callers read it
                    // from responseCode.
                    if (pkt.responseCode == ACK || pkt.responseCode == NACK) {
                        exception = null
                        break
                    }
                    if (pkt.responseCode == BUSY) {
                        try {
                            Thread.sleep(1000)
                        } catch (ex: InterruptedException) {
                            throw HoTTSerialPortException(ex)
                        }
                    }
                } catch (ex: IOException) {
                    log.log(Level.WARNING, "command failed $cnt/$maxRetries", ex)
                    cnt++
                    exception = ex
                }
            }
        }

        // Rethrown only after the use block has ended, when all maxRetries attempts failed with
        // I/O errors.
        if (exception != null) throw exception!!

        return pkt
    }

    /** Clear voice and error messages */
    fun eraseVoiceFiles(isUserFile: Boolean) {
        execute(PacketCommand(isUserFile))
    }

    /** get simple information about the named file */
    fun getFileInfo(path: String): FileInfo {
        val fileStat = execute(FileStatusRequest(path)) as FileStatusResponse

        return FileInfo(path, fileStat.name, fileStat.size, fileStat.modifyDate, fileStat.fileType)
    }

    /** get model data for given model index */
    fun getModelData(index: Int): ByteArray {
        return ModelFiles.factory.getTransmitterCodec(this).readModel(this, index)
    }

    /** get model data for given model info object */
    fun getModelData(info: ModelInfo): ByteArray {
        return ModelFiles.createCodec(info.transmitterType).buildModelImage(this, info)
    }

    /** get basic information about a model */
    fun getModelInfo(index: Int) = ModelFiles.factory.getTransmitterCodec(this).getModelInfo(this, index)

    /** download voice file */
    fun getVoiceData(voiceDataNumber: Int, isUserFile: Boolean): VoiceData? {
        // Null when the transmitter answers the file info request with NACK.
        val voiceFileInfo = getVoiceFileInfo(voiceDataNumber, isUserFile) ?: return null
        return getVoiceData(voiceFileInfo)
    }

    /** download voice file */
    fun getVoiceData(info: VoiceFileInfo): VoiceData? {
        val address = info.baseAddress
        val size = info.size

        var data = ByteArray(0)

        // read entire voice file in blocks of 2048 bytes
        while (data.size < size) {
            val pos = address + data.size
            // For a 5000-byte file this reads 2048, 2048 and 904 bytes at base, base + 2048 and
            // base + 4096.
            val len = Math.min(2048, size - data.size)

            val packet = execute(PacketCommand(pos, len, info.vdfType == User))
            // A reply without data (NACK) would repeat the same read forever.
            if (packet.data.isEmpty()) throw HoTTException("HoTTSerialPort.NoData")
            // A short reply is only logged. The next read starts at the base address plus the
            // bytes received so far.
            if (packet.data.size != len) {
                log.warning("invalid packet size ${packet.data.size} expected $len!")
            }

            data += packet.data
        }

        // A total other than size gives null. This happens when replies held more bytes than
        // requested.
        return if (data.size == size) VoiceData(info.name, data) else null
    }

    /** get voice file header */
    fun getVoiceFileInfo(voiceDataNumber: Int, isUserFile: Boolean): VoiceFileInfo? {
        val eepromInfo = execute(ReadInfoCommand(voiceDataNumber, isUserFile)) as ADPCMReadFileInfoResponse
        if (eepromInfo.responseCode == NACK) return null

        return VoiceFileInfo(
            if (isUserFile) User else System, eepromInfo.baseAddress(), eepromInfo.size(),
            eepromInfo.fileNumber(), eepromInfo.checksum(), eepromInfo.reserved(), eepromInfo.name()
        )
    }

    /** get basic voice device information */
    fun getVoiceInfo(isUserFile: Boolean): VoiceInfo {
        val deviceInfo = execute(ReadDeviceInfoCommand(isUserFile)) as ADPCMReadDeviceInfoResponse
        val totalSize = deviceInfo.totalSize()
        val entryCount = deviceInfo.entryCount()
        val sectorSize = deviceInfo.sectorSize()
        val vdfVersion = deviceInfo.vdfVersion()
        // Versions below 2500 count a fixed 0x2000 bytes as used. Otherwise used size is
        // sectorCount * sectorSize, e.g. 10 sectors of 4096 bytes give 40960. The free size is
        // totalSize minus that.
        val usedSize = if (vdfVersion < 2500) 0x2000
        else {
            val countInfo = execute(InfoNumCommand(isUserFile)) as ADPCMReadInfoSectorCountResponse
            val sectorCount = countInfo.sectorCount()
            sectorCount * sectorSize
        }

        return VoiceInfo(
            if (isUserFile) User else System, totalSize, entryCount,
            sectorSize, vdfVersion, usedSize, totalSize - usedSize
        )
    }

    /** list all files and directories in the named directory */
    fun listDir(path: String): Array<String> {
        var isDir: Boolean
        val list = ArrayList<String>()

        // A directory that cannot be entered is not listed.
        if (changeDir(path) != ACK) throw HoTTException("DirNotFound", path)
        while (true) {
            val entry = execute(DirectoryListCommand()) as FileEntry

            // stop listing when returned length is 0
            if (entry.length == 0) break

            isDir = entry.fileType == FileType.Dir
            // Directories are always listed, files only with attribute 'A'. A separator is added
            // unless the path already ends in '/', so "/voice" and "a.vdf" give "/voice/a.vdf".
            if (isDir || (entry.fileType == FileType.File) && entry.attribute == 'A') list.add("$path${if (path.endsWith("/")) "" else "/"}" + entry.name)
        }

        return list.toTypedArray()
    }

    /**
     * Reads all sound samples of either the system or the user voices from the
     * transmitter and stores them in a new VoiceFile object.
     *
     * @param isUserFile
     * read the user voices instead of the system voices
     * @param handler
     * status update object
     * @return the voice file that was read from the transmitter or null if the
     * download was cancelled or the transmitter refused an entry
     */
    fun loadVoiceFile(isUserFile: Boolean, handler: UpdateHandler<*>): VoiceFile? {
        val dataList = ArrayList<VoiceData>()
        var isValid = true

        // Destructuring is positional, so headerSize here receives VoiceInfo's sixth value, the
        // used size built in getVoiceInfo.
        val (vdfType, _, entryCount, _, vdfVersion, headerSize) = getVoiceInfo(isUserFile)

        // user voices are not read for VDF version 2000
        if (isUserFile && vdfVersion == 2000) return null

        // sanity check
        val packet = execute(PacketCommand(headerSize - 32, 32, isUserFile))
        val header = ByteReader(packet.data)

        // compare VDF version with information block
        assert(vdfVersion == header.readUnsignedShort())

        // read extra header information not stored in VoiceInfo
        val transmitterType = TransmitterType.forProductCode(header.readUnsignedShort())
        val countryCode = CountryCode.forCode(header.readByte())

        // create new VoiceFile object
        val observableList = observableList(dataList)
        val voiceFile =
            VoiceFile(vdfType, transmitterType, vdfVersion, countryCode, observableList)
        // The number of samples comes from the codec for this voice file, not from the entry count
        // the device reports.
        val numberOfVoices = VoiceFileCodec.entryCount(voiceFile)

        try {
            // get each voice sample in turn
            loop@ for (voiceDataNumber in 0 until numberOfVoices) {
                // quit if the download was cancelled or the transmitter reported an
                // error for one of the previous requests
                if (handler.isCancelled || !isValid) break

                handler.update(voiceDataNumber, numberOfVoices)

                // retry getting the next voice file until success
                while (true) {
                    val voiceFileInfo = getVoiceFileInfo(voiceDataNumber, isUserFile)
                    if (voiceFileInfo == null) {
                        // NACK past the transmitter's last entry ends the download; before it, it is an error
                        isValid = voiceDataNumber >= entryCount
                        break@loop
                    }

                    val voiceData = getVoiceData(voiceFileInfo)
                    if (voiceData != null) {
                        dataList.add(voiceData)
                        break
                    } else {
                        log.warning("empty voice data")
                    }
                }
            }
        } catch (e: InterruptedException) {
        }

        // a cancelled or failed download returns nothing
        return if (handler.isCancelled || !isValid) null else voiceFile
    }

    /** Start playing an internal voice message */
    fun playSound(soundNumber: Int) {
        execute(PlayStartCommand(soundNumber))
    }

    /** read a file on the micro SD card */
    fun readFile(path: String, out: OutputStream) {
        val fileInfo = getFileInfo(path)
        val size = fileInfo.size

        var pos = 0
        execute(OpenFileRequest(path, FileMode.Read))

        try {
            // read the file in up to 512 bytes packets
            while (pos < size) {
                val len = Math.min(512, size - pos)
                // The output and the position advance by the length actually returned. For a
                // 1200-byte file the reads are 512, 512 and 176 bytes.
                val pkt = execute(ReadFileRequest(len))
                // A reply without data (NACK, or a file shorter than reported) would never move pos on.
                if (pkt.length == 0) throw HoTTException("HoTTSerialPort.NoData")
                out.write(pkt.data, 0, pkt.length)
                pos += pkt.length
            }
        } finally {
            // The file is closed in finally, so it is also closed when a read fails.
            execute(PacketCommand())
        }
    }

    /**
     * Read a block of data from EEPROM
     *
     * @param address
     * start address of EEPROM block
     * @param length
     * length of EEPROM block
     * @param out
     * output stream to write EEPROM content to
     * @throws HoTTException
     */
    fun readMemory(address: Int, length: Int, out: OutputStream) {
        var pos = 0
        while (pos < length) {
            // Blocks are at most 2048 bytes and pos moves by the bytes returned, e.g. 5000 bytes
            // are read as 2048, 2048 and 904.
            val data = readMemoryBlock(address + pos, Math.min(length - pos, 2048)).second
            // A reply without data (NACK) would never move pos on.
            if (data.isEmpty()) throw HoTTException("HoTTSerialPort.NoData")
            out.write(data)
            pos += data.size
        }
    }

    /** Read a block of data from EEPROM */
    fun readMemoryBlock(
        address: Int,
        length: Int
    ): Pair<ResponseCode, ByteArray> {
        // Lengths from 0 to 2048 are accepted, and 0 is allowed.
        if (length < 0 || length > 2048) throw HoTTException("HoTTSerialPort.InvalidBlockSize")

        val packet = execute(EepromReadCommand(address, length))

        return Pair(packet.responseCode, packet.data)
    }

    /** read the model data for the given model index */
    fun readModelData(index: Int): ByteArray {
        val packet = execute(SetIndexCommand(index))
        return packet.data
    }

    /**
     * Writes all sound samples from the given VoiceFile object to the transmitter.
     *
     * @param voiceFile
     * VoiceFile object containing the voices to write to the transmitter
     * @param handler
     * status update object
     * @throws HoTTException
     */
    fun sendVoiceFile(voiceFile: VoiceFile, handler: UpdateHandler<*>) {
        // the voice file must match the connected transmitter
        if (voiceFile.transmitterType !== transmitterType) throw HoTTException("TransmitterTypeMismatch")

        // Only user voice files use the user area. Everything else goes to the system area.
        val isUserFile = voiceFile.vdfType === User
        val (_, _, _, _, vdfVersion, headerSize) = getVoiceInfo(isUserFile)

        // compare VDF version
        if (vdfVersion != voiceFile.vdfVersion) throw HoTTException("VoiceVersionMismatch")

        val rawDataSize = voiceFile.rawDataSize
        val rawData = VoiceFileCodec.serialize(voiceFile)

        try {
            val header = ByteArray(headerSize)
            // The serialized file is 32 leading bytes, then headerSize header bytes, then
            // rawDataSize sample bytes. arraycopy throws if rawData is shorter.
            arraycopy(rawData, 32, header, 0, headerSize)
            sendVoiceHeader(isUserFile, header, handler)

            val data = ByteArray(rawDataSize)
            arraycopy(rawData, 32 + headerSize, data, 0, rawDataSize)
            // The samples are written starting at address headerSize, right after the header.
            sendVoiceData(isUserFile, data, headerSize, handler)
        } catch (ex: InterruptedException) {
            // ignore
        }

    }

    private fun sendVoiceData(isUserFile: Boolean, data: ByteArray, offset: Int, updateable: UpdateHandler<*>) {
        val totalSize = data.size

        // shl 11 below multiplies by 2048. For 5000 bytes this gives 2 full packets at 0 and 2048,
        // then 904 bytes at 4096, each shifted by offset.
        val numberOfPackets = totalSize / 2048
        val restSize = totalSize % 2048

        val message = String.format(
            "%sFileData: total size=%d with %d packets of size %d, rest %d%n",
            if (isUserFile) "User" else "System", totalSize, numberOfPackets, 2048, restSize
        )
        log.fine(message)

        for (packetNumber in 0 until numberOfPackets) {
            // Cancelling stops the full packets and the remaining partial packet.
            if (updateable.isCancelled) break
            val voiceStartAddress = packetNumber shl 11
            val packetData = ByteArray(2048)
            arraycopy(data, voiceStartAddress, packetData, 0, 2048)
            execute(PacketCommand(offset + voiceStartAddress, isUserFile, packetData))
            updateable.update(packetNumber, numberOfPackets)
        }

        if (restSize > 0 && !updateable.isCancelled) {
            val voiceStartAddress = numberOfPackets shl 11
            val packetData = ByteArray(restSize)
            arraycopy(data, voiceStartAddress, packetData, 0, restSize)
            execute(PacketCommand(offset + voiceStartAddress, isUserFile, packetData))
            // The last update passes numberOfPackets twice to report completion. With fewer than
            // 2048 bytes this is update(0, 0).
            updateable.update(numberOfPackets, numberOfPackets)
        }
    }

    private fun sendVoiceHeader(isUserFile: Boolean, header: ByteArray, updateable: UpdateHandler<*>) {
        val headerSize = header.size

        val numberOfPackets = headerSize / 2048
        val restSize = headerSize % 2048

        val message = String.format(
            "%sFileInfo: total size=%d with %d packets of size %d, rest %d%n",
            if (isUserFile) "User" else "System", headerSize, numberOfPackets, 2048, restSize
        )
        log.fine(message)

        for (packetNumber in 0 until numberOfPackets) {
            if (updateable.isCancelled) break

            val voiceInfoAddress = packetNumber shl 11
            val packetData = ByteArray(2048)
            arraycopy(header, voiceInfoAddress, packetData, 0, 2048)
            // Header blocks are addressed from 0, while sample data starts at headerSize.
            execute(ChangeDir(voiceInfoAddress, isUserFile, packetData))
            updateable.update(packetNumber, numberOfPackets)
        }

        if (restSize > 0 && !updateable.isCancelled) {
            val voiceStartAddress = numberOfPackets shl 11
            val packetData = ByteArray(restSize)
            arraycopy(header, voiceStartAddress, packetData, 0, restSize)
            execute(ChangeDir(voiceStartAddress, isUserFile, packetData))
            updateable.update(numberOfPackets, numberOfPackets)
        }
    }

    /** read the current servo positions */
    fun servoPositions(): List<Float> {
        val response = execute(ServoPositionsCommand()) as ServoPositionsResponse
        return response.positions
    }

    /** turn off RF module on transmitter */
    fun turnRfOutOff() {
        execute(RfOutOffCommand())
    }

    /** turn on RF module on transmitter */
    fun turnRfOutOn() {
        execute(RfOutOnCommand())
    }

    /** write the given text to the transmitter screen */
    fun writeScreen(text: String): ResponseCode {
        // at most 8 lines of text are sent
        val lines = text.lines()
        // Lines past the eighth are dropped. Empty text still yields one empty line.
        val n = Math.min(lines.size, 8)

        // init screen
        var rc = execute(PclcdOnCommand()).responseCode
        // Stops at the first reply that is not ACK and returns that code.
        if (rc != ACK) return rc

        // clear screen
        rc = execute(ChangeDir()).responseCode
        if (rc != ACK) return rc

        // send each line
        for (row in 0 until n) {
            // write a single line
            val line = lines[row]
            rc = execute(PacketCommand(row, line)).responseCode
            if (rc != ACK) return rc
        }

        // ACK when the screen setup and all lines were acknowledged.
        return rc
    }

    /** create or append to a new file */
    fun writeFile(path: String, `in`: InputStream, mode: FileMode = FileMode.Create) {
        /** create or append to an open file */
        execute(OpenFileRequest(path, mode))

        // write all data
        while (true) {
            // create new packet, full unless the stream ends
            val pkt = `in`.readNBytes(512)
            if (pkt.isEmpty()) break

            // write packet to port
            execute(PacketCommand(pkt))
        }

        // close file
        execute(PacketCommand())
    }

    companion object
}
