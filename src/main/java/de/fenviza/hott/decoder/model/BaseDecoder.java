/*
 * Turns raw transmitter model memory, read from a model file or fetched from a connected
 * transmitter, into a BaseModel. decodeModel reads a leading 4-byte product code, picks the
 * concrete decoder for that transmitter type through the cached index map, checks the remaining
 * length, and hands the decoder the shared ByteReader and the new model. Subclasses then read
 * their layout field by field through the protected read helpers. Most helpers wrap their bytes in
 * beginBlock and endBlock, so each block is followed by a 2-byte checksum that is compared against
 * the reader's running checksum.
 */
package de.fenviza.hott.decoder.model;

import de.fenviza.hott.decoder.HoTTTransmitter;
import de.fenviza.hott.decoder.flag.ByteReader;
import de.fenviza.hott.model.DecoderBase;

import de.fenviza.hott.messages.Messages;
import de.fenviza.hott.model.BaseModel;
import de.fenviza.hott.model.HoTTException;
import de.fenviza.hott.model.Receiver;
import de.fenviza.hott.model.Switch;
import de.fenviza.hott.model.enums.FailSafeMode;
import de.fenviza.hott.model.enums.ModelType;
import de.fenviza.hott.model.enums.MotorOnC1Type;
import de.fenviza.hott.model.enums.PitchMin;
import de.fenviza.hott.model.enums.ReceiverBindType;
import de.fenviza.hott.model.enums.ReceiverFirmwareType;
import de.fenviza.hott.model.enums.ReceiverClass;
import de.fenviza.hott.model.enums.RotorDirection;
import de.fenviza.hott.model.enums.SensorType;
import de.fenviza.hott.model.enums.StickMode;
import de.fenviza.hott.model.enums.SwashplateType;
import de.fenviza.hott.model.enums.SwitchAssignment;
import de.fenviza.hott.model.enums.SwitchFunction;
import de.fenviza.hott.model.enums.TailType;
import de.fenviza.hott.model.enums.TelemetryAlarmType;
import de.fenviza.hott.model.enums.TransmitterType;
import de.fenviza.hott.model.enums.VarioToneSensor;
import de.fenviza.hott.model.enums.Vendor;
import de.fenviza.hott.serial.ModelInfo;
import de.fenviza.hott.voice.Announcements;
import de.fenviza.hott.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseDecoder extends DecoderBase
{
   /**
    * ISO-8859-1 maps each byte to exactly one character, so fixed-length byte fields keep their
    * length as text.
    */
   public static final Charset CHARSET = Charset.forName("ISO-8859-1");
   /**
    * Cache from TransmitterType ordinal to the case number used in createDecoderForType; it is
    * filled on first use by buildTransmitterIndexMap.
    */
   private static int[] transmitterIndexMap;

   public static final BaseModel loadModelFile(final File file) throws IOException
   {
      // Check file
      if (file == null || !file.exists())
         throw new HoTTException("FileNotFound", file);
      // The file name carries both the model type and the model name; for example "xGlider.mdl"
      // gives type character 'x' and name "Glider", taken between the first character and the
      // four-character ".mdl" suffix.
      final String filename = file.getName();
      if (!filename.endsWith(".mdl"))
         throw new HoTTException("InvalidFileName", filename);
      final ModelType modelType = ModelType.forChar(filename.charAt(0));
      final String modelName = filename.substring(1, filename.length() - 4);

      BaseModel model;

      // Read data
      InputStream inputStream = null;
      try
      {
         // The stream is closed in the finally block even when decoding throws, and any exception
         // from decodeModel still propagates to the caller.
         inputStream = new FileInputStream(file);
         model = decodeModel(modelType, modelName, inputStream);
      }
      finally
      {
         if (inputStream != null)
            inputStream.close();
      }

      return model;
   }

   public static BaseModel loadModelFromPort(final HoTTTransmitter port, final int i) throws IOException
   {
      BaseModel model;

      // Read data
      ByteArrayInputStream inputStream = null;
      try
      {
         // The model index i selects the ModelInfo, and that info supplies the data block, the
         // model type and the name, so no file name is parsed on this path.
         final ModelInfo info = port.getModelInfo(i);
         final byte[] data = port.getModelData(info);
         inputStream = new ByteArrayInputStream(data);
         model = decodeModel(info.getModelType(), info.getModelName(), inputStream);
      }
      finally
      {
         if (inputStream != null)
            inputStream.close();
      }

      return model;
   }

   public static final BaseModel decodeModel(final ModelType modelType, final String modelName, final InputStream inputStream) throws IOException
   {
      // Create new model instance
      final BaseModel model = modelType.getModel();

      // Set name and number
      model.setModelNumber(0);
      model.setModelName(modelName);

      // Read product code and determine transmitter type
      final ByteReader reader = new ByteReader(inputStream);
      // The first four bytes are the product code; everything after them is model memory that the
      // chosen decoder parses.
      final int productCode = (int) reader.readUnsignedInt();
      final AbstractDecoder decoder = createDecoderForType(TransmitterType.forProductCode(productCode));
      decoder.reader = reader;

      // The remaining byte count must equal the decoder's memory size minus the 4 product-code
      // bytes already consumed. For example, a memory size of 1000 needs exactly 996 bytes left,
      // and any other count aborts before any model field is set.
      if (inputStream.available() != decoder.getMemorySize() - 4)
         throw new HoTTException("InvalidDataSize", decoder.getMemorySize(), inputStream.available() + 4);

      // Setup model
      model.setVendor(Vendor.Graupner);
      model.setTransmitterType(decoder.getTransmitterType());
      // Both model and reader must be assigned on the decoder before finishModel runs, because the
      // read helpers work on these two fields.
      decoder.model = model;

      if (decoder.reader == null)
         decoder.reader = new ByteReader(inputStream);
      decoder.finishModel();

      return model;
   }

   public static final AbstractDecoder createDecoder(final HoTTTransmitter port) throws IOException
   {
      return createDecoderForType(port.getTransmitterType());
   }

   public static final AbstractDecoder createDecoderForType(final TransmitterType transmitterType) throws IOException
   {
      // Types that the map does not list keep the value 0 and fall to the default branch. Mapped
      // values without a case here (10, 13, 14, 15 and 16) fall there as well and raise
      // InvalidTransmitterType.
      switch (buildTransmitterIndexMap()[transmitterType.ordinal()])
      {
      case 1:
         return new MC16Decoder();
      case 2:
         return new MC20Decoder();
      case 3:
         return new Mc26Model();
      case 4:
         return new MC28Decoder();
      case 5:
         return new MC32Decoder();
      case 6:
         return new Mx12Model();
      case 7:
         return new MX16Decoder();
      case 8:
         return new Mx20Decoder();
      case 9:
         return new Mz12Decoder();
      case 11:
         return new Mz18Decoder();
      case 12:
         return new Mz24Decoder();
      default:
         throw new HoTTException("InvalidTransmitterType", transmitterType);
      }
   }

   public static long readMemoryId(final HoTTTransmitter port) throws IOException
   {
      // Reads the first five bytes of transmitter memory at address 0 and combines them as
      // readLong32 does.
      final byte[] data = port.readMemoryBlock(0x00, 5).getSecond();
      final ByteReader reader = new ByteReader(data);
      // Builds a 40-bit id: the unsigned 4-byte value forms the low 32 bits and the fifth byte the
      // high 8 bits, so 0x12345678 followed by 0x9A gives 0x9A12345678.
      return reader.readUnsignedInt() + ((long) reader.readUnsignedByte() << 32);
   }

   /**
    * Every switch created while decoding is appended here, and a switch's index is its position in
    * this list.
    */
   protected final List switches = new ArrayList();

   /**
    * Reader shared by all read helpers; its position moves forward with every read, so subclasses
    * must call the helpers in the exact order of the memory layout.
    */
   protected ByteReader reader;

   /**
    * Reader position recorded by beginBlock, which endBlock uses to report the block size.
    */
   private int blockStart;

   protected abstract void decode() throws IOException;

   protected final void readCurrentSensor() throws IOException
   {
      beginBlock();
      // A byte of -1 (0xFF) means no current sensor; any other value indexes the sensorTypes table
      // directly.
      final int i = reader.readByte();
      if (i == -1)
         model.getTelemetry().setCurrentSensor(SensorType.None);
      else
         model.getTelemetry().setCurrentSensor(sensorTypes[i]);
      endBlock();
   }

   protected final void readReceiverBindType() throws IOException
   {
      beginBlock();
      // Only 0 and 1 are recognised. For any other byte the bind type stays as it was, so a model
      // with no bind type set takes the unset branch below.
      switch (reader.readByte())
      {
      case 0:
         model.setReceiverBindType(ReceiverBindType.Global);
         break;
      case 1:
         model.setReceiverBindType(ReceiverBindType.Model);
      }
      if (model.getReceiverBindType() == null)
      {
         // Unset blocks skip their 2 checksum bytes without comparing them, which still leaves the
         // reader just past the block.
         reader.skip(2);
         return;
      }
      endBlock();
   }

   protected final void readReceiverFirmware() throws IOException
   {
      beginBlock();
      // The firmware field has four slots; each present receiver consumes one byte, and the unused
      // remainder is skipped. With two receivers, two bytes are read and two are skipped.
      final int count = model.getReceiver().size();
      for (int i = 0; i < count; i++)
      {
         final Receiver rx = model.getReceiver().get(i);
         switch (reader.readByte())
         {
         case 0:
            rx.setFirmwareType(ReceiverFirmwareType.Old);
            break;
         case 1:
            rx.setFirmwareType(ReceiverFirmwareType.New);
            break;
         }
      }
      reader.skip(4 - count);

      // Only the first receiver decides whether the block counts as unset and whether its checksum
      // is verified.
      if (model.getReceiver().get(0).getFirmwareType() == null)
      {
         reader.skip(2);
         return;
      }
      endBlock();
   }

   protected final long readLong32() throws IOException
   {
      // Same 40-bit layout as readMemoryId: four bytes form the low part and a fifth byte bits 32
      // to 39.
      return reader.readUnsignedInt() + ((long) reader.readUnsignedByte() << 32);
   }

   protected final Switch configureSwitch(final int direction, final int assignmentId, final SwitchFunction switchFunction, final Object... qualifier) throws IOException
   {
      final Switch sw = createSwitch(assignmentId, switchFunction, qualifier);

      // Reverse is only honoured for an assignment that is both set and bidirectional, and any
      // nonzero direction byte means reversed. Unassigned and unidirectional switches always get
      // reverse false.
      if (sw.getAssignment() == SwitchAssignment.Unassigned)
         sw.setReverse(false);
      else if (sw.getAssignment().isUnidirectional())
         sw.setReverse(false);
      else
         sw.setReverse(direction != 0);

      return sw;
   }

   protected final Switch readSwitch(final SwitchFunction switchFunction, final Object... qualifier) throws IOException
   {
      // The layout stores the direction byte before the assignment byte.
      final int direction = reader.readByte();
      final int assignmentId = reader.readUnsignedByte();
      return configureSwitch(direction, assignmentId, switchFunction, qualifier);
   }

   private Switch createSwitch(final int assignmentId, final SwitchFunction switchFunction, final Object... qualifier) throws IOException
   {
      final Switch sw = new Switch();
      sw.setFunction(switchFunction);
      sw.setQualifier(Arrays.asList(qualifier));
      // The index is taken before the add, so the first switch gets 0, the second 1, and so on.
      sw.setIndex(switches.size());
      switches.add(sw);

      // 0xFF marks an empty assignment. An id that the subclass mapping returns null for becomes
      // Unknown instead of failing, so unexpected ids still yield a switch.
      if (assignmentId == 0xFF)
         sw.setAssignment(SwitchAssignment.Unassigned);
      else
      {
         final SwitchAssignment assignment = switchAssignmentOf(assignmentId);
         if (assignment == null)
            sw.setAssignment(SwitchAssignment.Unknown);
         else
            sw.setAssignment(assignment);
      }

      return sw;
   }

   protected final Switch readSwitchAt(final SwitchFunction switchFunction, final Object... qualifier) throws IOException
   {
      // Reads only the assignment byte and does not set a direction, so the switch keeps whatever
      // reverse value a new Switch starts with.
      final int assignmentId = reader.readUnsignedByte();
      return createSwitch(assignmentId, switchFunction, qualifier);
   }

   protected final void readTelemetryReceiveTime() throws IOException
   {
      beginBlock();
      final int receiveTime = reader.readUnsignedByte();
      // 0xFF marks an unset receive time; it is not stored, and the checksum is skipped.
      if (receiveTime == 0xFF)
      {
         reader.skip(2);
         return;
      }
      model.getTelemetry().setTelemetryDataReceiveTime(receiveTime);
      endBlock();
   }

   protected final void readCurrentSensorPage() throws IOException
   {
      beginBlock();
      model.getTelemetry().setCurrentSensorPage(reader.readByte());
      endBlock();
   }

   protected final void readUserAlarms() throws IOException
   {
      // The 21 bytes hold ten 2-byte announcement ids (20 bytes) followed by one alarm type byte.
      final byte[] alarms = new byte[21];
      beginBlock();
      reader.readBytes(alarms);

      boolean empty = true;
      for (final byte alarm : alarms)
      {
         // The block counts as empty only when all 21 bytes are 0xFF; a single other byte makes
         // the whole block be decoded and checksummed.
         if (alarm != -1)
         {
            empty = false;
            break;
         }
      }

      if (empty)
         reader.skip(2);
      else
      {
         // A second reader over the copied bytes is used so that the main reader's position and
         // checksum are not affected while the fields are parsed.
         final ByteReader buffer = new ByteReader(alarms);

         final String[] voiceList = new String[10];
         for (int i = 0; i < voiceList.length; i++)
            voiceList[i] = getAnnouncement(buffer.readUnsignedShort());
         model.getTelemetry().setUserAlarmList(Arrays.asList(voiceList));

         // A type byte outside 0 to 2 leaves the alarm type unchanged, but the checksum is still
         // verified.
         switch (buffer.readByte())
         {
         case 0:
            model.getTelemetry().setTelemetryAlarmType(TelemetryAlarmType.Off);
            break;
         case 1:
            model.getTelemetry().setTelemetryAlarmType(TelemetryAlarmType.Alt);
            break;
         case 2:
            model.getTelemetry().setTelemetryAlarmType(TelemetryAlarmType.User);
            break;
         }
         endBlock();
      }
   }

   protected final void readVoiceLists() throws IOException
   {
      beginBlock();
      // The block is 21 bytes: 2 for the delay, 1 for the sensor, 2 for the basic list and 4 for
      // each of the four other voice lists.
      model.getTelemetry().setVoiceDelay(reader.readShort());
      model.getTelemetry().setSelectedSensor(SensorType.forMap(reader.readByte()));
      model.getTelemetry().setBasicVoiceList(reader.readUnsignedShort());
      model.getTelemetry().setGeneralAirVoiceList((int) reader.readUnsignedInt());
      model.getTelemetry().setElectricAirVoiceList((int) reader.readUnsignedInt());
      model.getTelemetry().setVarioVoiceList((int) reader.readUnsignedInt());
      model.getTelemetry().setGpsVoiceList((int) reader.readUnsignedInt());
      endBlock();
   }

   protected final void readEscVoiceAnnounceFlag() throws IOException
   {
      beginBlock();
      final long escVoiceAnnounce = reader.readUnsignedInt();
      // The value is stored before the check, so an all-ones flag is still kept on the model even
      // though its checksum is skipped.
      model.setEscVoiceAnnounceFlag(escVoiceAnnounce);
      if (escVoiceAnnounce == 0xFFFFFFFFL)
      {
         reader.skip(2);
         return;
      }
      endBlock();
   }

   protected final void readTransmitterInfo() throws IOException
   {
      // This header area has no checksum block. The reads and skips total 4+4+244+5+91+2+3743 =
      // 4093 bytes, so changing any skip count shifts every later field.
      model.setAppVersion((int) reader.readUnsignedInt());
      model.setMemoryVersion((int) reader.readUnsignedInt());
      reader.skip(244);
      model.setTransmitterId(readLong32());
      reader.skip(91);
      final ReceiverClass rxType = ReceiverClass.forId(reader.readShort());
      model.setReceiverClass(rxType);
      // The model counts as bound exactly when the receiver class id maps to a known
      // ReceiverClass.
      model.setBound(rxType != null);
      reader.skip(3743);
   }

   protected final void readVarioToneSensor() throws IOException
   {
      beginBlock();
      // Only bytes 0 to 4 map to a tone sensor; any other byte leaves the sensor unset, and the
      // block's checksum is then skipped.
      switch (reader.readByte())
      {
      case 0:
         model.getTelemetry().setVarioToneSensor(VarioToneSensor.VARIO);
         break;
      case 1:
         model.getTelemetry().setVarioToneSensor(VarioToneSensor.GAM);
         break;
      case 2:
         model.getTelemetry().setVarioToneSensor(VarioToneSensor.EAM);
         break;
      case 3:
         model.getTelemetry().setVarioToneSensor(VarioToneSensor.GPS);
         break;
      case 4:
         model.getTelemetry().setVarioToneSensor(VarioToneSensor.AUTO);
         break;
      }
      if (model.getTelemetry().getVarioToneSensor() == null)
      {
         reader.skip(2);
         return;
      }
      endBlock();
   }

   /**
    * Get the size of the model data, including the leading 4 byte product code.
    *
    * @return The block size.
    */
   protected abstract int getBlockSize();

   /**
    * @return the transmitter type
    */
   public abstract TransmitterType getTransmitterType();

   /**
    * List all models stored in the transmitter.
    *
    * @return Array of {@link ModelInfo}
    * @throws IOException
    */
   public abstract ModelInfo[] listModels(HoTTTransmitter port) throws IOException;

   /**
    * List the names of all models stored in the transmitter.
    *
    * @return Array of model names
    * @throws IOException
    */
   public abstract String[] listModelNames(HoTTTransmitter port) throws IOException;

   /**
    * Read model data block for a given model index.
    *
    * @param modelIndex
    *           The model index.
    * @return data block
    */
   public abstract byte[] readModelBlock(HoTTTransmitter port, int modelIndex) throws IOException;

   /**
    * Read model data for a given model.
    *
    * @param model
    *           The model.
    * @return data block
    */
   public abstract byte[] getModelData(HoTTTransmitter port, ModelInfo model) throws IOException;

   /**
    * Read model name for currently selected model.
    *
    * @return The name of the currently selected model.
    */
   public abstract String readModelName(HoTTTransmitter port) throws IOException;

   // transmitter dependences
   public final String getAnnouncement(final int announcement)
   {
      // Id 1026 is returned as "--" without a lookup; all other ids are resolved against the
      // announcement table of this decoder's transmitter type.
      if (announcement == 1026)
         return "--";
      return Announcements.getAnnouncement(getTransmitterType(), announcement);
   }

   protected abstract SwitchAssignment switchAssignmentOf(int assignment);

   protected static FailSafeMode failSafeModeOf(final int i)
   {
      // The lookup helpers index their tables directly, so a byte outside a table's range throws
      // ArrayIndexOutOfBoundsException instead of returning null.
      return failSafeModes[i];
   }

   protected static MotorOnC1Type motorOnC1TypeOf(final int i)
   {
      return motorOnC1Types[i];
   }

   protected static PitchMin pitchMinOf(final int i)
   {
      return pitchMins[i];
   }

   protected static RotorDirection rotorDirectionOf(final int i)
   {
      return rotorDirections[i];
   }

   protected static StickMode stickModeOf(final int i)
   {
      return stickModes[i];
   }

   protected static SwashplateType swashplateTypeOf(final int i)
   {
      return swashplateTypes[i];
   }

   protected static TailType tailTypeOf(final int i)
   {
      return tailTypes[i];
   }

   // houskeeping functions
   protected final void beginBlock()
   {
      // The checksum restarts here, so it covers exactly the bytes read between this call and
      // endBlock.
      reader.resetChecksum();
      blockStart = reader.getPosition();
      if (Util.DEBUG)
      {
         final StackTraceElement element[] = Thread.currentThread().getStackTrace();
         // Index 0 of the trace is getStackTrace and index 1 is beginBlock, so index 2 names the
         // read helper that opened the block.
         final String function = element[2].getMethodName();
         System.out.printf("Block \"%s\" start at 0x%04X%n", function, reader.getPosition());
      }
   }

   protected final void endBlock() throws IOException
   {
      final int position = reader.getPosition();
      final int bytesRead = position - blockStart;
      // The checksum is taken before the stored 2-byte value is read, so the stored bytes are not
      // part of their own check.
      final int calculatedChecksum = reader.checksum();
      final int fileChecksum = reader.readUnsignedShort();

      if (Util.DEBUG)
         System.out.printf("Block end at 0x%04X, Size: %d, CRC: calculated=0x%04X, file=0x%04X%n", position, bytesRead, calculatedChecksum, fileChecksum);

      if (fileChecksum != calculatedChecksum)
      {
         final String msg = Messages.getString("BaseDecoder.InvalidChecksum", position, calculatedChecksum, fileChecksum, model.getModelName(), model.getTransmitterType());
         if (Util.DEBUG)
            System.err.println(msg);
         // A mismatch only aborts decoding when throwOnChecksumError is set; otherwise the block's
         // values stay on the model and reading continues.
         if (throwOnChecksumError)
            throw new HoTTException(msg);
      }
   }

   private static int[] buildTransmitterIndexMap()
   {
      final int[] array;
      // Returns the cached map after the first build; concurrent first calls may each build one,
      // and every build yields the same contents.
      if ((array = BaseDecoder.transmitterIndexMap) != null)
         return array;
      // Slots start at 0, which createDecoderForType treats as an unsupported type.
      final int[] transmitterIndexMap = new int[TransmitterType.values().length];
      try
      {
         // Each entry sits in its own try so that a constant missing from the TransmitterType enum
         // at run time (NoSuchFieldError) only leaves that slot at 0 instead of stopping the whole
         // build.
         transmitterIndexMap[TransmitterType.mc16.ordinal()] = 1;
      }
      catch (NoSuchFieldError noSuchFieldError)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mc20.ordinal()] = 2;
      }
      catch (NoSuchFieldError noSuchFieldError2)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mc26.ordinal()] = 3;
      }
      catch (NoSuchFieldError noSuchFieldError3)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mc28.ordinal()] = 4;
      }
      catch (NoSuchFieldError noSuchFieldError4)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mc32.ordinal()] = 5;
      }
      catch (NoSuchFieldError noSuchFieldError5)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mx12.ordinal()] = 6;
      }
      catch (NoSuchFieldError noSuchFieldError6)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mx16.ordinal()] = 7;
      }
      catch (NoSuchFieldError noSuchFieldError7)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mx20.ordinal()] = 8;
      }
      catch (NoSuchFieldError noSuchFieldError8)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mz12.ordinal()] = 9;
      }
      catch (NoSuchFieldError noSuchFieldError9)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mz12Pro.ordinal()] = 10;
      }
      catch (NoSuchFieldError noSuchFieldError10)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mz18.ordinal()] = 11;
      }
      catch (NoSuchFieldError noSuchFieldError11)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mz24.ordinal()] = 12;
      }
      catch (NoSuchFieldError noSuchFieldError12)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.mz24Pro.ordinal()] = 13;
      }
      catch (NoSuchFieldError noSuchFieldError13)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.unknown.ordinal()] = 16;
      }
      catch (NoSuchFieldError noSuchFieldError14)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.x8e.ordinal()] = 15;
      }
      catch (NoSuchFieldError noSuchFieldError15)
      {
      }
      try
      {
         transmitterIndexMap[TransmitterType.x8n.ordinal()] = 14;
      }
      catch (NoSuchFieldError noSuchFieldError16)
      {
      }
      return BaseDecoder.transmitterIndexMap = transmitterIndexMap;
   }
}
