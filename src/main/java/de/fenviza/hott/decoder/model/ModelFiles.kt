package de.fenviza.hott.decoder.model

import de.fenviza.hott.decoder.HoTTTransmitter
import de.fenviza.hott.decoder.flag.ByteReader
import de.fenviza.hott.decoder.flag.ByteWriter
import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.HoTTException
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.model.enums.Vendor
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds no state; the companion's factory instance does the parsing.
 */
class ModelFiles {
    /**
     * Reads all transmitter internal model storage data and decodes it.
     *
     * @param type the model type.
     * @param name the models name.
     * @param data the raw transmitter data stream.
     * @return a model
     * @throws HoTTException if the data size does not match the codec.
     */
    fun parseModel(type: ModelType, name: String, data: InputStream): BaseModel {
        val reader: ByteReader = ByteReader(data)

        // create an empty model
        val model: BaseModel = type.model
        // Zero for file loads; readModel then overwrites it with the transmitter slot.
        model.modelNumber = 0
        model.modelName = name

        val codec: AbstractDecoder = detectCodec(reader)
        // Counted after detectCodec has read from the stream; adding 4 puts the product code back
        // into the reported size.
        if (data.available() != codec.memorySize() - 4) throw HoTTException("InvalidDataSize", codec.memorySize(), data.available() + 4)

        // fill model with data
        model.vendor = Vendor.Graupner
        model.transmitterType = codec.transmitterType()
        // Must run before readFrom so the decoder fills this model rather than another.
        codec.model = model
        codec.readFrom(reader)
        codec.finishModel()
        return model
    }

    fun getTransmitterCodec(port: HoTTTransmitter): AbstractDecoder = createCodec(port.transmitterType)

    /**
     * Reads the product code from the reader and creates the matching codec, which then reads the data.
     * The first 4 byte contains the product code which is used to decide which codec to use.
     *
     * @param reader A ByteReader
     */
    private fun detectCodec(reader: ByteReader): AbstractDecoder {
        // read and convert the transmitter type
        val transmitterType = TransmitterType.forProductCode(reader.readInt())

        // create the codec and read data
        val codec = createCodec(transmitterType)
        // The product code is consumed first, so readFrom starts at the bytes after it.
        codec.readFrom(reader)
        return codec
    }

    /**
     * Writes the given model to a .mdl file in the given directory.
     *
     * @param model    the model to save
     * @param dir      the target directory
     * @return the written file
     */
    fun saveModel(model: BaseModel, dir: File?): File {
        // model dir must be an actual directory
        if (dir == null || !dir.exists() || !dir.isDirectory) throw HoTTException("DirNotFound", dir)
        // Only this vendor is written, matching what parseModel assigns.
        if (model.vendor != Vendor.Graupner) throw HoTTException("InvalidVendor", model.vendor)

        // create file name
        val file: File = File(dir, "" + model.modelType.char + model.modelName + ".mdl")

        // get correct codec for model and fill it with model data
        val codec: AbstractDecoder = createCodec(model.transmitterType)

        // write model to file
        FileOutputStream(file).use { out ->
            // write model data to file output stream
            val writer = ByteWriter(out)
            // The writer must be set before writeModel uses it.
            codec.writer = writer
            codec.model = model

            // Write product code
            writer.writeInt(model.transmitterType.productCode)

            codec.writeModel()
        }

        return file
    }

    /**
     * Factory class to produce model data codecs and parse byte array data into model data.
     */
    companion object {
        /** The one instance that parses models */
        val factory = ModelFiles()

        /**
         * Reads the model from the given file.
         *
         * @return the model
         */
        fun loadFile(file: File?): BaseModel {
            // A null or missing file throws before any stream is opened.
            if (file == null || !file.exists()) throw HoTTException("FileNotFound", file)

            var name: String = file.getName()
            if (!name.endsWith(".mdl")) throw HoTTException("InvalidFileName", name)

            val type: ModelType = ModelType.forChar(name[0])
            // Drops the type char and ".mdl"; for example "cGlider.mdl" gives "Glider".
            name = name.substring(1, name.length - 4)

            // read the model from the mdl file
            return FileInputStream(file).use { input ->
                // load the model from the file
                factory.parseModel(type, name, input)
            }
        }

        /**
         * Reads all transmitter internal model storage data and decodes it.
         *
         * @param port     the transmitter.
         * @param modelNumber the model number.
         * @return a model
         * @throws HoTTException if the data is invalid, corrupt or incomplete.
         */
        fun readModel(port: HoTTTransmitter, modelNumber: Int): BaseModel {
            val info = port.getModelInfo(modelNumber)
            val data = port.getModelData(info)

            // use is inline, so the return exits readModel and still closes the stream.
            ByteArrayInputStream(data).use { `in` ->
                // load the model from the byte array
                val model = factory.parseModel(info.modelType, info.modelName, `in`)
                model.modelNumber = modelNumber
                return model
            }
        }

        /**
         * Creates the codec for the given transmitter type.
         *
         * @return the codec for the transmitter type
         * @throws HoTTException if the transmitter type is not supported.
         */
        fun createCodec(type: TransmitterType): AbstractDecoder = when (type) {
            TransmitterType.mc28 -> MC28Decoder()
            TransmitterType.mc32 -> MC32Decoder()
            TransmitterType.mc20 -> MC20Decoder()
            TransmitterType.mc16 -> Mc16Model()
            TransmitterType.mz24Pro -> ProTransmitterDecoder()
            TransmitterType.mc26 -> Mc26Model()
            TransmitterType.mx12 -> Mx12Model()
            TransmitterType.mx16 -> MX16Decoder()
            TransmitterType.mx20 -> Mx20Decoder()
            TransmitterType.mz12 -> Mz12Decoder()
            TransmitterType.mz12Pro -> Mz12ProDecoder()
            TransmitterType.mz18 -> Mz18Decoder()
            TransmitterType.mz18Pro -> Mz18ProDecoder()
            TransmitterType.mz24 -> Mz24Decoder()
            else -> throw HoTTException("InvalidTransmitterType", type)
        }
    }
}
