package de.fenviza.hott.example

import de.fenviza.hott.decoder.HoTTTransmitter
import de.fenviza.hott.decoder.model.BaseDecoder
import de.fenviza.hott.decoder.model.ModelFiles
import de.fenviza.hott.model.enums.ModelType
import de.fenviza.hott.model.enums.TransmitterType
import de.fenviza.hott.stubs.StandInTransmitter
import java.io.File

/**
 * Example host: reads a model from the stand-in transmitter, saves it as a model file into the
 * folder named on the command line, loads the file back and lists the SD card.
 */
fun main(args: Array<String>) {
    val dir = File(args.firstOrNull() ?: "models").apply { mkdirs() }

    // the stand-in transmitter, with two models in its memory and a file on its SD card
    val stub = StandInTransmitter(TransmitterType.mc20)
    listOf("Glider" to ModelType.Winged, "Heli" to ModelType.Helicopter).forEachIndexed { slot, (name, type) ->
        stub.storeModel(slot, type.model.apply {
            modelName = name
            transmitterType = TransmitterType.mc20
        })
    }
    stub.putFile("/log.txt", "flight log".toByteArray())

    val port = HoTTTransmitter(stub)
    println("Transmitter: ${port.txInfo}")
    println("Models: ${port.allModelInfos}")

    val model = ModelFiles.readModel(port, 1)
    println("Read model 1: ${model.modelName} (${model.modelType}, ${model.transmitterType})")

    val file = ModelFiles.factory.saveModel(model, dir)
    println("Saved: $file (${file.length()} bytes)")

    val loaded = BaseDecoder.loadModelFile(file)
    println("Loaded back: ${loaded.modelName} (${loaded.modelType}, ${loaded.transmitterType})")

    println("SD card: ${port.listDir("/").toList()}")
}
