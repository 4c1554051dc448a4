package de.fenviza.hott.model.enums

import de.fenviza.hott.model.BaseModel
import de.fenviza.hott.model.helicopter.HelicopterModel
import de.fenviza.hott.model.winged.WingedModel

/**
 * The kinds of model; char leads the name of a model file.
 */
enum class ModelType(val char: Char) {
    Winged('a'), Helicopter('h'), Copter('q'), Car('c'), Boat('b'), Unknown('u');

    /** A new, empty model of this type */
    val model: BaseModel
        get() = when (this) {
            Winged -> WingedModel()
            Helicopter -> HelicopterModel()
            else -> BaseModel(this)
        }

    companion object {
        /** The type of the given char, Unknown when there is none */
        @JvmStatic
        fun forChar(c: Char) = values().firstOrNull { it.char == c } ?: Unknown
    }
}
