package de.fenviza.hott.decoder.model

import de.fenviza.hott.decoder.HoTTTransmitter
import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.messages.Messages
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.Switch
import de.fenviza.hott.model.enums.ReceiverBindType
import de.fenviza.hott.model.enums.ReceiverClass
import de.fenviza.hott.model.enums.ReceiverFirmwareType
import de.fenviza.hott.model.enums.SensorType
import de.fenviza.hott.model.enums.SwitchAssignment
import de.fenviza.hott.model.enums.SwitchFunction
import de.fenviza.hott.model.enums.TelemetryAlarmType
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.model.enums.VarioToneSensor
import de.fenviza.hott.serial.ModelInfo
import de.fenviza.hott.util.Util
import de.fenviza.hott.voice.Announcements

import java.nio.charset.Charset
import java.util.logging.Level
import java.util.logging.Logger
import java.util.prefs.Preferences

/**
 * Base class for decoder implementations. Its companion object contains
 * methods that do not require a decoder instance. The protected methods
 * read and write the parts of the model memory shared by all decoders.
 */
abstract class AbstractDecoder {
  companion object {
    @JvmStatic
    val charset: Charset = Charset.forName("ISO-8859-1")
    /**
     * Read once when the class loads, from the user preferences of this package, with a default of
     * true. When false, a checksum mismatch in endBlock is only logged.
     */
    private val verifyChecksum = Preferences.userNodeForPackage(AbstractDecoder::class.java).getBoolean("verifyChecksum", true)

    /**
     * Return the index of the given announcement in the announcements list of
     * the given TransmitterType.
     *
     * @param transmitterType
     * The transmitter type
     * @param announcement
     * The announcement the index of which will be computed
     * @return The index of this announcement
     */
    @JvmStatic
    fun indexOf(transmitterType: TransmitterType, announcement: String) = when (announcement) {
      "--" -> 1026
      else -> Announcements.getIndexOf(transmitterType, announcement)
    }
  }

  lateinit var model: BaseModel
  protected lateinit var reader: ByteReader
  lateinit var writer: ByteWriter

  private var blockStart = 0 // Only used for internal book keeping
  protected val switches = mutableListOf<Switch>()

  /**
   * Return the size of the model memory.
   */
  protected abstract val memorySize: Int

  /**
   * Returns the transmitter type of this device.
   *
   * @return The transmitter type
   */
  abstract val transmitterType: TransmitterType

  /**
   * Return the enumeration of possible assignments of a specific transmitter
   * type.
   *
   * @return the switch assignments for this transmitter
   */
  abstract val switchAssignments: List<SwitchAssignment>

  /**
   * Performs the decoder specific initialization.
   */
  protected abstract fun initDecoder()

  /**
   * Writes the model memory to the buffer.
   */
  abstract fun writeModel()

  /**
   * Returns the size of the model memory, product code included.
   */
  fun memorySize() = memorySize

  /**
   * Returns the transmitter type of this device.
   */
  fun transmitterType() = transmitterType

  /**
   * Hands the reader over; nothing is read until finishModel.
   */
  fun readFrom(reader: ByteReader) {
    this.reader = reader
  }

  /**
   * Decodes the model from the reader.
   */
  fun finishModel() = initDecoder()

  /**
   * Writes the lower 32 bits of the value followed by the byte holding bits 32 to 39.
   *
   * @param l
   * The long value
   */
  protected fun writeLong(l: Long) {
    // Only 40 bits are stored; bits 40 to 63 are dropped. Example: 0x123456789A writes 0x3456789A,
    // then 0x12.
    writer.writeLong(l and 0xFFFFFFFFL)
    writer.writeByte((l shr 32 and 0xFFL).toInt())
  }

  /**
   * Writes the switch state to the byte buffer.
   *
   * @param sw The switch
   */
  protected fun writeSwitch(sw: Switch) {
    // Layout is the reverse flag, then the assignment index, with 0xFF for Unassigned.
    // createSwitch maps 0xFF back.
    writer.writeByte(if (sw.reverse) 1 else 0)
    if (sw.assignment == SwitchAssignment.Unassigned) {
      writer.writeByte(0xFF)
    } else {
      writer.writeByte(switchAssignments.indexOf(sw.assignment))
    }
  }

  /**
   * Writes the header to the buffer.
   */
  protected fun writeHeader() {
    writer.writeInt(model.appVersion)
    writer.writeInt(model.memoryVersion)
    // The counts 244, 91 and 3743 match those in readHeader. The write and read layouts must stay
    // in step.
    writer.fill(244, -1)
    writeLong(model.transmitterId)

    writer.fill(91, -1)

    // The bound state is not stored on its own. readHeader derives it from whether the receiver
    // class is known.
    if (model.isBound) {
      writer.writeShort(model.receiverClass.id)
    } else {
      writer.writeShort(-1)
    }

    writer.fill(3743, -1)
  }

  protected fun readCurrentSensor() {
    startBlock()
    // An ordinal outside the enum's range falls back to the last constant.
    model.telemetry.currentSensor = reader.readUnsignedByte().let { ordinal -> SensorType.values().firstOrNull { it.ordinal == ordinal } ?: SensorType.values().last() }
    endBlock()
  }

  protected fun readReceiverBindType() {
    startBlock()
    model.receiverBindType = reader.readUnsignedByte().let { ordinal -> ReceiverBindType.values().firstOrNull { it.ordinal == ordinal } ?: ReceiverBindType.values().last() }

    // Unknown bind type: skip 2 bytes instead of verifying the block
    if (model.receiverBindType == ReceiverBindType.Unknown) {
      reader.skip(2)
    } else {
      endBlock()
    }
  }

  protected fun readReceiverFirmwareTypes() {
    startBlock()
    model.receiver.forEach { receiver -> receiver.firmwareType = reader.readUnsignedByte().let { ordinal -> ReceiverFirmwareType.values().firstOrNull { it.ordinal == ordinal } ?: ReceiverFirmwareType.values().last() } }
    // The block has room for four receivers, so model.receiver must have at most four entries.
    reader.skip(4 - model.receiver.size)

    // Unknown firmware type: skip 2 bytes instead of verifying the block
    if (model.receiver[0].firmwareType == ReceiverFirmwareType.Unknown) {
      reader.skip(2)
    } else {
      endBlock()
    }
  }

  /**
   * Reads a long value: the lower part followed by the byte holding bits 32 and up.
   *
   * @return The long value
   */
  protected fun readLong() = reader.readUnsignedInt() + (reader.readUnsignedByte().toLong() shl 32)

  /**
   * Reads a switch.
   *
   * @param state
   * The state of the switch
   * @param b
   * The unmapped index of the assignment
   */
  protected fun readSwitch(state: Boolean, b: Int, function: SwitchFunction, vararg qualifier: Any): Switch {
    val s = createSwitch(b, function, *qualifier)
    // Unassigned and unidirectional switches are never reversed, whatever state was stored.
    s.reverse = when {
      s.assignment == SwitchAssignment.Unassigned -> false
      s.assignment.isUnidirectional -> false
      else -> state
    }

    return s
  }

  protected fun readSwitch(function: SwitchFunction, vararg qualifier: Any): Switch {
    val state = reader.readBoolean()
    val b = reader.readUnsignedByte()
    return readSwitch(state, b, function, *qualifier)
  }

  private fun createSwitch(i: Int, function: SwitchFunction, vararg qualifier: Any): Switch {
    val assignment = when {
      // Any other value must be a valid index into switchAssignments, or the list access throws.
      i == 0xFF -> SwitchAssignment.Unassigned
      else      -> switchAssignments[i]
    }
    // The index is the switch's position in switches, so switches are numbered in the order they
    // are read.
    val index = switches.size

    val s = Switch(assignment, false, index = index, function = function, qualifier = qualifier.asList())
    switches.add(s)

    return s
  }

  protected fun readSwitchByIndex(function: SwitchFunction, vararg qualifier: Any): Switch {
    val i = reader.readUnsignedByte()
    return createSwitch(i, function, *qualifier)
  }

  protected fun readTelemetryTime() {
    startBlock()
    model.telemetry.telemetryDataReceiveTime = reader.readUnsignedByte()

    // Unset value: skip 2 bytes instead of verifying the block
    if (model.telemetry.telemetryDataReceiveTime == 0xFF) {
      reader.skip(2)
    } else {
      endBlock()
    }
  }

  protected fun readSensorPage() {
    startBlock()
    model.telemetry.currentSensorPage = reader.readUnsignedByte()
    endBlock()
  }

  protected fun readAlarms() {
    val bytes = ByteArray(21)
    startBlock()
    reader.readBytes(bytes)

    // All values 0xFF?
    val unused = !(bytes.any { it != 0xFF.toByte() })
    if (unused) {
      reader.skip(2)
    } else {
      // Parse from the copied bytes so the unset check above can run before any field is decoded.
      val r = ByteReader(bytes)
      with(model.telemetry) {
        userAlarmList = (1..10).map { announcement(r.readUnsignedShort()) }
        telemetryAlarmType = r.readUnsignedByte().let { ordinal -> TelemetryAlarmType.values().firstOrNull { it.ordinal == ordinal } ?: TelemetryAlarmType.values().last() }
      }
      endBlock()
    }
  }

  protected fun readVoice() {
    startBlock()
    model.telemetry.apply {
      voiceDelay = reader.readShort()
      selectedSensor = SensorType.forMap(reader.readUnsignedByte())
      basicVoiceList = reader.readUnsignedShort()
      generalAirVoiceList = reader.readInt()
      electricAirVoiceList = reader.readInt()
      varioVoiceList = reader.readInt()
      gpsVoiceList = reader.readInt()
    }
    endBlock()
  }

  protected fun readEscVoiceFlag() {
    startBlock()
    model.escVoiceAnnounceFlag = reader.readUnsignedInt()

    // Unset value: skip 2 bytes instead of verifying the block
    if (model.escVoiceAnnounceFlag == 0xFFFFFFFFL) {
      reader.skip(2)
    } else {
      endBlock()
    }
  }

  protected open fun readHeader() {
    // Read header
    model.appVersion = reader.readInt()
    model.memoryVersion = reader.readInt()
    reader.skip(244)
    model.transmitterId = readLong()

    reader.skip(91)
    model.receiverClass = ReceiverClass.forId(reader.readShort())
    // Any receiver class other than Unknown counts as bound, mirroring writeHeader.
    model.isBound = model.receiverClass != ReceiverClass.Unknown
    reader.skip(3743)
  }

  /**
   * Reads the vario tone configuration.
   */
  protected fun readVarioTone() {
    startBlock()
    model.telemetry.varioToneSensor = reader.readUnsignedByte().let { ordinal -> VarioToneSensor.values().firstOrNull { it.ordinal == ordinal } ?: VarioToneSensor.values().last() }

    // Unknown sensor: skip 2 bytes instead of verifying the block
    if (model.telemetry.varioToneSensor == VarioToneSensor.Unknown) {
      reader.skip(2)
    } else {
      endBlock()
    }
  }

  /**
   * Returns a list of all model meta information stored in the transmitter.
   *
   * @param port
   * The HoTTTransmitter instance
   * @return List of ModelInfo instances
   */
  abstract fun listModels(port: HoTTTransmitter): List<ModelInfo>

  fun announcement(i: Int) = when (i) {
    // Inverse of indexOf for "--".
    1026 -> "--"
    else -> Announcements.getAnnouncement(transmitterType, i)
  }

  abstract fun getModelNames(port: HoTTTransmitter): List<String>

  /**
   * Reads the model memory from the transmitter.
   *
   * @param port
   * The HoTTTransmitter instance
   * @param model
   * The number of the model to read
   * @return A byte array containing the model memory
   */
  abstract fun readModel(port: HoTTTransmitter, model: Int): ByteArray

  /**
   * Builds a model memory block from the given meta data.
   *
   * @param port The HoTTTransmitter instance
   * @param meta meta data
   * @return A byte array containing the model memory
   */
  abstract fun buildModelImage(port: HoTTTransmitter, meta: ModelInfo): ByteArray

  /**
   * Gets a single ModelInfo instance for the given model number.
   *
   * @param port
   * interface to a real device
   * @param model
   * The model number
   * @return A model info instance for the given model number
   */
  fun getModelInfo(port: HoTTTransmitter, model: Int): ModelInfo = listModels(port)[model]

  abstract fun getModelPrefix(port: HoTTTransmitter): String

  /**
   * Records the start of a new block.
   */
  protected fun startBlock() {
    reader.resetChecksum()
    blockStart = reader.position

    if (Util.DEBUG) {
      // Index 2 of the stack trace is the method that called startBlock, which names the block in
      // the log.
      val methodName = Thread.currentThread().stackTrace[2].methodName
      logger().log(Level.FINER, String.format("Block \"%s\" start at 0x%04X%n", methodName, reader.position))
    }
  }

  /**
   * Verifies the checksum at the end of the block.
   */
  protected fun endBlock() {
    val position = reader.position
    val calculated = reader.checksum()
    val read = reader.readUnsignedShort()

    if (Util.DEBUG) {
      logger().log(Level.FINER, String.format("Block end at 0x%04X, Size: %d, CRC: calculated=0x%04X, file=0x%04X%n",
          position, position - blockStart, calculated, read))
    }

    // A mismatch is always logged at SEVERE. It aborts decoding only when verifyChecksum is set.
    if (read != calculated) {
      val message = Messages.getString("BaseDecoder.InvalidChecksum", position, calculated, read, model.modelName, model.transmitterType)
      logger().severe(message)

      if (verifyChecksum) {
        throw HoTTException(message)
      }
    }
  }

  protected fun writeChecksum() = writer.writeShort(writer.checksum())

  private fun logger() = Logger.getLogger(javaClass.name)
}
