package de.fenviza.hott.model.writer;

import de.fenviza.hott.decoder.flag.ByteWriter;
import de.fenviza.hott.model.BaseModel;
import de.fenviza.hott.model.DecoderBase;
import de.fenviza.hott.model.Switch;
import de.fenviza.hott.model.enums.FailSafeMode;
import de.fenviza.hott.model.enums.MotorOnC1Type;
import de.fenviza.hott.model.enums.PitchMin;
import de.fenviza.hott.model.enums.RotorDirection;
import de.fenviza.hott.model.enums.SensorType;
import de.fenviza.hott.model.enums.StickMode;
import de.fenviza.hott.model.enums.SwashplateType;
import de.fenviza.hott.model.enums.SwitchAssignment;
import de.fenviza.hott.model.enums.TailType;

import java.io.IOException;

/**
 * Base of the model writer: the model and the output it writes to, the header, section and switch
 * helpers, and the lookups of a value's code in the decoders' code tables.
 */
public abstract class ModelWriterBase {
	protected BaseModel model;
	protected ByteWriter output;

	/**
	 * Writes the model memory of the model, after the product code, to the output.
	 */
	public static void write(final BaseModel model, final ByteWriter output) throws IOException {
		final ModelWriter writer = new ModelWriter();
		writer.model = model;
		writer.output = output;
		writer.writeModel();
	}

	protected abstract void writeModel() throws IOException;

	protected abstract int encodeSwitchAssignment(SwitchAssignment switchType);

	/**
	 * Writes the header: versions, transmitter id and receiver class, each after its padding.
	 */
	protected void writeHeader() {
		output.writeInt(model.getAppVersion());
		output.writeInt(model.getMemoryVersion());
		output.fill(244, (byte) -1);
		writeId(model.getTransmitterId());
		output.fill(91, (byte) -1);
		output.writeShort(model.isBound() ? model.getReceiverClass().getId() : -1);
		output.fill(3743, (byte) -1);
	}

	/**
	 * Ends a section with the checksum of its bytes.
	 */
	protected void endSection() {
		output.writeShort(output.checksum());
	}

	/**
	 * Writes the reverse flag, then the assignment's code, 0xFF for Unassigned.
	 */
	protected void writeSwitch(final Switch sw) {
		output.writeBoolean(sw.getReverse());
		output.writeUnsignedByte(sw.getAssignment() == SwitchAssignment.Unassigned ? 0xFF : encodeSwitchAssignment(sw.getAssignment()));
	}

	/**
	 * Writes the lower 32 bits of the id, then the byte holding bits 32 to 39.
	 */
	protected void writeId(final long id) {
		output.writeLong(id);
		output.writeByte((int) (id >> 32));
	}

	/**
	 * The code of the value: its index in the table, -1 when it is not there.
	 */
	protected static int lookupCode(final Object[] table, final Object value) {
		for (int i = 0; i < table.length; i++)
			if (table[i] == value)
				return i;
		return -1;
	}

	protected static int encodeSwashplateType(final SwashplateType type) {
		return lookupCode(DecoderBase.swashplateTypes, type);
	}

	protected static int encodeRotorDirection(final RotorDirection direction) {
		return lookupCode(DecoderBase.rotorDirections, direction);
	}

	protected static int encodePitchMin(final PitchMin pitchMin) {
		return lookupCode(DecoderBase.pitchMins, pitchMin);
	}

	protected static int encodeMotorOnC1Type(final MotorOnC1Type type) {
		return lookupCode(DecoderBase.motorOnC1Types, type);
	}

	protected static int encodeTailType(final TailType type) {
		return lookupCode(DecoderBase.tailTypes, type);
	}

	protected static int encodeStickMode(final StickMode mode) {
		return lookupCode(DecoderBase.stickModes, mode);
	}

	protected static int encodeFailSafeMode(final FailSafeMode mode) {
		return lookupCode(DecoderBase.failSafeModes, mode);
	}

	protected static int encodeSensorType(final SensorType type) {
		return lookupCode(DecoderBase.sensorTypes, type);
	}
}
