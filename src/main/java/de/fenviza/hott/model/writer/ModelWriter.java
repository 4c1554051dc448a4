/*
 * Serializes an in-memory model into the fixed binary layout that the base class's output stream
 * produces, writing every block in one strict order. writeModel drives the whole pass, opening a
 * section on output for each block and closing it with endSection. Blocks that belong to only one
 * model type are replaced by fill or skip bytes of the same width for other types, so later fields
 * keep their offsets. The private helpers handle trims, switches, fail-safe, trainer, receivers,
 * announcements and alarms. Lazily built static ordinal maps turn enums into the case numbers used
 * by the switch statements.
 */
package de.fenviza.hott.model.writer;

import de.fenviza.hott.model.DecoderBase;
import de.fenviza.hott.decoder.model.AbstractDecoder;
import de.fenviza.hott.decoder.model.MX16Decoder;

import de.fenviza.hott.model.Channel;
import de.fenviza.hott.model.ChannelMapping;
import de.fenviza.hott.model.Clock;
import de.fenviza.hott.model.Control;
import de.fenviza.hott.model.Curve;
import de.fenviza.hott.model.CurvePoint;
import de.fenviza.hott.model.FreeMixer;
import de.fenviza.hott.model.HoTTException;
import de.fenviza.hott.model.LinearMixer;
import de.fenviza.hott.model.Phase;
import de.fenviza.hott.model.Receiver;
import de.fenviza.hott.model.Switch;
import de.fenviza.hott.model.SwitchAnnouncement;
import de.fenviza.hott.model.TrainerConfig;
import de.fenviza.hott.model.enums.ModelType;
import de.fenviza.hott.model.enums.PhaseType;
import de.fenviza.hott.model.enums.ReceiverBindType;
import de.fenviza.hott.model.enums.ReceiverFirmwareType;
import de.fenviza.hott.model.enums.SensorType;
import de.fenviza.hott.model.enums.SwitchAssignment;
import de.fenviza.hott.model.enums.TelemetryAlarmType;
import de.fenviza.hott.model.enums.TrainerMode;
import de.fenviza.hott.model.enums.VarioToneSensor;
import de.fenviza.hott.model.helicopter.HelicopterMixer;
import de.fenviza.hott.model.helicopter.HelicopterModel;
import de.fenviza.hott.model.helicopter.HelicopterPhase;
import de.fenviza.hott.model.helicopter.HelicopterTrim;
import de.fenviza.hott.model.helicopter.SwashplateMix;
import de.fenviza.hott.model.winged.WingedModel;
import de.fenviza.hott.model.winged.WingedPhase;
import de.fenviza.hott.model.winged.WingedTrim;

import java.io.IOException;

/**
 * Overrides writeModel and encodeSwitchAssignment from ModelWriterBase and works on the model,
 * output, writeHeader, writeId, writeSwitch, lookupCode and encode helpers that the base class
 * provides.
 */
class ModelWriter extends ModelWriterBase {
	@Override
	protected void writeModel() throws IOException {
		writeHeader();

		// Clock
		output.startSection();
		// Only the first clock is stored: minutes as a word, then seconds as a single byte.
		final Clock clock = model.getClock()[0];
		output.writeWord(clock.getMinutes());
		output.writeUnsignedByte(clock.getSeconds());

		// Channel mapping
		for (final ChannelMapping mapping : model.getChannelMapping())
			output.writeUnsignedByte(mapping.getInputChannel());

		// Model dependent settings
		// Swashplate type and settings
		if (model.getModelType() == ModelType.Helicopter) {
			// The cast relies on the Helicopter model type implying a HelicopterModel. Three
			// setting bytes plus phase-type bytes for phases 2 and 3 make five bytes, the same
			// width as the zero fill in the else branch.
			final HelicopterModel helicopter = (HelicopterModel) model;
			output.writeUnsignedByte(encodeSwashplateType(helicopter.getSwashplateType()));
			output.writeUnsignedByte(encodeRotorDirection(helicopter.getRotorDirection()));
			output.writeUnsignedByte(encodePitchMin(helicopter.getPitchMin()));

			// Phase types
			for (int i = 2; i < 4; i++)
				output.writeUnsignedByte(encodePhaseType(model.getPhase().get(i).getPhaseType(), ModelType.Helicopter));
		} else {
			output.fill(5, (byte) 0);
		}

		// Winged model settings
		if (model.getModelType() == ModelType.Winged) {
			// Three setting bytes plus phase-type bytes for phases 2, 3 and 4 make six bytes,
			// matching the six-byte zero fill for other model types.
			final WingedModel winged = (WingedModel) model;
			output.writeUnsignedByte(encodeMotorOnC1Type(winged.getMotorOnC1Type()));
			output.writeUnsignedByte(encodeTailType(winged.getTailType()));
			// Unlike its neighbours, the aileron/flap type has no encode helper and is looked up
			// directly in the MX16Decoder code table.
			output.writeUnsignedByte(lookupCode(MX16Decoder.aileronFlapTypes, winged.getAileronFlapType()));

			// Flight phase types
			for (int i = 2; i < 5; i++)
				output.writeUnsignedByte(encodePhaseType(model.getPhase().get(i).getPhaseType(), ModelType.Winged));
		} else {
			output.fill(6, (byte) 0);
		}

		// receiver rf id
		writeId(model.getReceiver().get(0).getRfid());

		// Stick mode
		output.writeUnsignedByte(encodeStickMode(model.getStickMode()) + 1);

		// Throttle settings
		output.writeShort((short) model.getThrottleSettings().getThrottleCutOf().getPosition());
		// The threshold is shifted left by three, which multiplies it by 8 (for example 12 becomes
		// 96), and the result is then truncated to a short.
		output.writeShort((short) (model.getThrottleSettings().getThrottleCutOf().getThreshold() << 3));

		// Channel 8 delay
		if (model.getModelType() == ModelType.Winged)
			output.writeBoolean(((WingedModel) model).isChannel8Delay());
		else
			output.fill(1, (byte) 0);

		endSection();

		// Control low limits
		output.startSection();
		// Travel limits come only from the controls of phase 0, written as all low bytes first and
		// then all high bytes.
		for (final Control control : model.getPhase().get(0).getControl())
			output.writeUnsignedByte(control.getTravelLow());

		// Control high limits
		for (final Control control : model.getPhase().get(0).getControl())
			output.writeUnsignedByte(control.getTravelHigh());

		endSection();

		// DualRate and Expo
		output.startSection();
		// Global phases are skipped. Every other phase adds 12 bytes: three dual-rate pairs, then
		// three expo pairs. The byte casts keep negative values as two's complement, so -30 is
		// stored as 0xE2.
		for (final Phase phase : model.getPhase())
			if (phase.getPhaseType() != PhaseType.Global) {
				for (int i = 0; i < 3; i++) {
					output.writeByte((byte) phase.getDualRateExpo()[i].getDualRate().getValues()[0]);
					output.writeByte((byte) phase.getDualRateExpo()[i].getDualRate().getValues()[1]);
				}

				for (int i = 0; i < 3; i++) {
					output.writeByte((byte) phase.getDualRateExpo()[i].getExpo().getValues()[0]);
					output.writeByte((byte) phase.getDualRateExpo()[i].getExpo().getValues()[1]);
				}
			}
		endSection();

		// Mixer definition
		output.startSection();
		// Each mixer takes 10 bytes: input type, from channel, to channel, one zero pad byte, then
		// low travel, high travel and offset as shorts. Every free mixer must be a LinearMixer.
		for (final FreeMixer mixer : model.getFreeMixer()) {
			output.writeUnsignedByte(lookupCode(MX16Decoder.mixerInputTypes, mixer.getInputType()));
			output.writeUnsignedByte(mixer.getFromChannel().getNumber());
			output.writeUnsignedByte(mixer.getToChannel().getNumber());
			output.fill(1, (byte) 0);
			// The short casts wrap any value outside -32768..32767.
			output.writeShort((short) ((LinearMixer) mixer).getTravelLow());
			output.writeShort((short) ((LinearMixer) mixer).getTravelHigh());
			output.writeShort((short) ((LinearMixer) mixer).getOffset());
		}
		endSection();

		// Wing mixer
		output.startSection();
		// Only the first value of each wing mixer in phase 0 is used. Two single bytes plus ten
		// shorts make 22 bytes, equal to the fill width for other model types.
		if (model.getModelType() == ModelType.Winged) {
			// first two mixers as single bytes
			for (int i = 0; i < 2; i++)
				output.writeByte((byte) ((WingedPhase) model.getPhase().get(0)).getWingMixer()[i].getValue()[0]);
			// remaining mixers as 16-bit values
			for (int i = 2; i < 12; i++)
				output.writeShort((short) ((WingedPhase) model.getPhase().get(0)).getWingMixer()[i].getValue()[0]);
		} else
			output.fill(22, (byte) 0);

		endSection();

		// Helicopter phase mixer settings
		output.startSection();
		// Phases 1 through 4 are written, 33 bytes each. The 132-byte fill for other types equals
		// four such phases: three curves at two bytes per point plus three trailing bytes, which
		// comes out to 33 when each curve has five points.
		if (model.getModelType() == ModelType.Helicopter) {
			for (int i = 1; i < 5; i++) {
				final HelicopterPhase phase = (HelicopterPhase) model.getPhase().get(i);
				final HelicopterMixer mixer = phase.getHelicopterMixer();
				// The pitch and tail curves go through writeCurve unchanged. The throttle curve is
				// written inline because its values are rescaled with (value << 1) - 100, which
				// maps 0..100 onto -100..100; for example 75 becomes 50.
				writeCurve(mixer.getPitchCurve());

				// throttle curve config
				for (final CurvePoint point : mixer.getThrottleCurve().getPoint())
					output.writeBoolean(point.isEnabled());

				// throttle curve values
				for (final CurvePoint point : mixer.getThrottleCurve().getPoint())
					output.writeByte((byte) ((point.getValue() << 1) - 100));

				writeCurve(mixer.getTailCurve());
				// Gyro gain and the channel 8 value are written as signed bytes, while the
				// swashplate limit is unsigned.
				output.writeByte((byte) phase.getGyroGain());
				output.writeByte((byte) phase.getChannel8Value());
				output.writeUnsignedByte(mixer.getSwashplateLimit());
			}
		} else
			output.fill(132, (byte) 0);

		endSection();

		// Channel configuration
		output.startSection();

		// Reverse
		for (final Channel channel : model.getChannel())
			if (!channel.isVirtual())
				output.writeBoolean(channel.isReverse());

		// Center
		for (final Channel channel : model.getChannel())
			if (!channel.isVirtual())
				output.writeByte((byte) channel.getCenter());

		// Low limit
		for (final Channel channel : model.getChannel())
			if (!channel.isVirtual())
				output.writeUnsignedByte(channel.getTravelLow());

		// High limit
		for (final Channel channel : model.getChannel())
			if (!channel.isVirtual())
				output.writeUnsignedByte(channel.getTravelHigh());

		// Virtual channels are skipped in all four passes, so each array holds one byte per
		// physical channel in the order of model.getChannel().
		endSection();

		// Flight phase trim
		output.startSection();
		// Each non-global phase takes four bytes, and the 16-byte fill implies four such phases.
		// The stored phase-type code is the table code plus one, so code 0 is written as 1.
		if (model.getModelType() == ModelType.Winged) {
			for (final Phase phase : model.getPhase())
				if (phase.getPhaseType() != PhaseType.Global) {
					final WingedTrim trim = ((WingedPhase) phase).getWingTrim();
					// Only the first element of the flap and aileron phase-trim arrays is stored.
					output.writeByte((byte) trim.getFlapPhaseTrim()[0]);
					output.writeByte((byte) trim.getAileronPhaseTrim()[0]);
					output.writeByte((byte) trim.getElevatorPhaseTrim());
					output.writeByte((byte) (lookupCode(MX16Decoder.wingedPhaseTypes, phase.getPhaseType()) + 1));
				}
		} else
			output.fill(16, (byte) 0);
		endSection();

		// The swashplate mix is three signed bytes. Other model types advance past it with skip
		// instead of writing zeros.
		output.startSection();
		if (model.getModelType() == ModelType.Helicopter) {
			final SwashplateMix mix = ((HelicopterModel) model).getSwashplateMix();
			output.writeByte((byte) mix.getPitchMix());
			output.writeByte((byte) mix.getRollMix());
			output.writeByte((byte) mix.getNickMix());
		} else
			output.skip(3);

		endSection();

		// Each of these helpers opens and closes its own section, and they must run in this order.
		writeTrims();
		writeSwitches();
		writeFailSafe();
		writeTrainer();

		// Telemetry config #01
		output.startSection();
		// The voice delay is a short, followed by the selected sensor code as one byte. The basic
		// voice list goes out as a word, then the four typed voice lists follow.
		output.writeShort(model.getTelemetry().getVoiceDelay());
		output.writeUnsignedByte(SensorType.getCode(model.getTelemetry().getSelectedSensor()));

		output.writeWord(model.getTelemetry().getBasicVoiceList());
		output.writeVoiceList(model.getTelemetry().getGeneralAirVoiceList());
		output.writeVoiceList(model.getTelemetry().getElectricAirVoiceList());
		output.writeVoiceList(model.getTelemetry().getVarioVoiceList());
		output.writeVoiceList(model.getTelemetry().getGpsVoiceList());
		endSection();

		// Telemetry config #02
		output.startSection();
		final SensorType currentSensor = model.getTelemetry().getCurrentSensor();
		// When no current sensor is set, a single 0xFF byte followed by five skipped bytes takes
		// its place. Otherwise the sensor type byte closes config #02, and config #03 carries the
		// sensor page.
		if (currentSensor == SensorType.None) {
			output.writeByte((byte) -1);
			output.skip(5);
		} else {
			output.writeUnsignedByte(encodeSensorType(currentSensor));

			endSection();
			// Telemetry config #03
			output.startSection();
			output.writeUnsignedByte(model.getTelemetry().getCurrentSensorPage());
			endSection();
		}

		// Telemetry config #04
		if (model.getTelemetry().getCurrentSensor() == null)
			output.fill(3, (byte) -1);
		else {
			// Config #04 is written only for a non-null current sensor, using the DecoderBase
			// sensor table. A null sensor gives three 0xFF bytes instead of a section.
			output.startSection();
			output.writeByte((byte) lookupCode(DecoderBase.sensorTypes, model.getTelemetry().getCurrentSensor()));
			endSection();
		}

		// Telemetry config #05
		output.startSection();
		// The current sensor page is written here a second time, as config #05.
		output.writeUnsignedByte(model.getTelemetry().getCurrentSensorPage());
		endSection();

		// ESC voice announces
		if (model.getEscVoiceAnnounceFlag() == 4294967295l)
			output.fill(6, (byte) -1);
		else {
			// When the flag equals 4294967295 (0xFFFFFFFF), six 0xFF bytes are written in place of
			// the section. Any other value is written as a long.
			output.startSection();
			output.writeLong(model.getEscVoiceAnnounceFlag());
			endSection();
		}

		// Receiver configuration
		writeReceivers();

		// Receiver binding
		if (model.getReceiverBindType() == null)
			output.fill(3, (byte) -1);
		else {
			output.startSection();
			// The case numbers come from getReceiverBindTypeMap: Global is written as 0 and Model
			// as 1. An unmapped constant has map value 0 and falls to the default, which also
			// writes 0.
			switch (getReceiverBindTypeMap()[model.getReceiverBindType().ordinal()]) {
			case 1: /* Global */
				output.writeUnsignedByte(0);
				break;
			case 2: /* Model */
				output.writeUnsignedByte(1);
				break;
			default:
				output.writeUnsignedByte(0);
			}
			endSection();
		}

		// Vario tone
		if (model.getTelemetry().getVarioToneSensor() == null)
			output.fill(3, (byte) -1);
		else {
			output.startSection();
			// The case numbers come from getVarioToneSensorMap, and the byte written is the case
			// number minus one, so VARIO gives 0 and AUTO gives 4.
			switch (getVarioToneSensorMap()[model.getTelemetry().getVarioToneSensor().ordinal()]) {
			case 1: /* VARIO */
				output.writeUnsignedByte(0);
				break;
			case 2: /* GAM */
				output.writeUnsignedByte(1);
				break;
			case 3: /* EAM */
				output.writeUnsignedByte(2);
				break;
			case 4: /* GPS */
				output.writeUnsignedByte(3);
				break;
			case 5: /* AUTO */
				output.writeUnsignedByte(4);
				break;
			}
			endSection();
		}

		writeSwitchAnnouncements();

		// Telemetry data receive time
		if (model.getAppVersion() < 2000)
			output.fill(3, (byte) -1);
		else {
			// The receive time is stored only when the app version is 2000 or higher. Earlier
			// versions get three 0xFF bytes instead.
			output.startSection();
			output.writeUnsignedByte(model.getTelemetry().getTelemetryDataReceiveTime());
			endSection();
		}

		// User alarms are the last real block, followed by 3511 bytes of 0xFF padding.
		writeUserAlarms();

		// padding
		output.fill(3511, (byte) -1);
	}

	/**
	 * A null list gives 32 bytes of 0xFF. Otherwise three passes run in list order: all switches,
	 * then every first name, then every second name. Each name is turned into an index through
	 * AbstractDecoder.indexOf for the transmitter type before writeText.
	 */
	private void writeSwitchAnnouncements() throws IOException {
		if (model.getSwitchAnnouncements() == null)
			output.fill(32, (byte) 0xFF);
		else {
			output.startSection();
			for (final SwitchAnnouncement announcement : model.getSwitchAnnouncements())
				writeSwitch(announcement.getSwitch());

			for (final SwitchAnnouncement announcement : model.getSwitchAnnouncements())
				output.writeText(AbstractDecoder.indexOf(model.getTransmitterType(), announcement.getName()[0]));

			for (final SwitchAnnouncement announcement : model.getSwitchAnnouncements())
				output.writeText(AbstractDecoder.indexOf(model.getTransmitterType(), announcement.getName()[1]));

			endSection();
		}
	}

	/**
	 * All enabled flags are written first, then all values as signed bytes, so each point costs
	 * two bytes. Values are not rescaled here, unlike the throttle curve in writeModel.
	 */
	private void writeCurve(Curve curve) throws IOException {
		// curve config
		for (final CurvePoint point : curve.getPoint())
			output.writeBoolean(point.isEnabled());

		// curve values
		for (final CurvePoint point : curve.getPoint())
			output.writeByte((byte) point.getValue());
	}

	/**
	 * Fail-safe modes come first, one byte per physical channel, then positions as words. Two zero
	 * bytes follow, then the delay byte and the setting-check flag.
	 */
	private void writeFailSafe() throws IOException {
		// fail safe settings
		output.startSection();
		for (int i = 0; i < model.getChannel().size(); i++) {
			final Channel channel = model.getChannel().get(i);
			if (!channel.isVirtual())
				output.writeUnsignedByte(encodeFailSafeMode(channel.getFailSafeMode()));
		}
		for (int i = 0; i < model.getChannel().size(); i++) {
			final Channel channel = model.getChannel().get(i);
			// Each position is stored as position * 8 + 3000; for example -100 becomes 2200, 0
			// becomes 3000 and 100 becomes 3800.
			if (!channel.isVirtual())
				output.writeWord(channel.getFailSafePosition() * 8 + 3000);
		}

		output.fill(2, (byte) 0);

		// The delay is stored as delay * 4 - 1, and the int cast truncates toward zero; for
		// example 0.25 becomes 0 and 0.75 becomes 2.
		output.writeUnsignedByte((int) (model.getFailSafeDelay() * 4.0 - 1.0));
		output.writeBoolean(model.isFailSafeSettingCheck());

		endSection();
	}

	/**
	 * Only the first receiver's firmware type decides between writing six 0xFF bytes and writing a
	 * section. Inside the section, each receiver adds one byte: Old as 0, New as 1, unmapped as 0.
	 */
	private void writeReceivers() throws IOException {
		if (model.getReceiver().get(0).getFirmwareType() == null)
			output.fill(6, (byte) -1);
		else {
			output.startSection();
			int i;
			for (i = 0; i < model.getReceiver().size(); i++) {
				final Receiver receiver = model.getReceiver().get(i);
				switch (getReceiverFirmwareTypeMap()[receiver.getFirmwareType().ordinal()]) {
				case 1: /* old */
					output.writeUnsignedByte(0);
					break;
				case 2: /* new */
					output.writeUnsignedByte(1);
					break;
				default:
					output.writeUnsignedByte(0);
				}
			}
			// After the loop, i holds the receiver count, so the firmware bytes are padded with
			// zeros to four slots; for example one receiver leaves three zero bytes.
			output.fill(4 - i, (byte) 0);
			endSection();
		}
	}

	/**
	 * Each non-global phase adds three stick-trim bytes. Helicopters store nick, tail and roll,
	 * winged models store elevator, rudder and aileron, and other types skip three bytes. Two
	 * throttle bytes then close the section.
	 */
	private void writeTrims() throws IOException {
		// Stick trims
		output.startSection();
		for (final Phase phase : model.getPhase())
			if (phase.getPhaseType() != PhaseType.Global) {
				// In the model type map, case 1 is Helicopter and case 3 is Winged.
				switch (getModelTypeMap()[model.getModelType().ordinal()]) {
				case 1:
					final HelicopterTrim helicopterTrim = ((HelicopterPhase) phase).getHelicopterTrim();
					output.writeByte((byte) helicopterTrim.getNickStickTrim());
					output.writeByte((byte) helicopterTrim.getTailStickTrim());
					output.writeByte((byte) helicopterTrim.getRollStickTrim());
					// Nothing follows the switch inside the loop body, so continue here has the
					// same effect as break.
					continue;
				case 3:
					final WingedTrim wingedTrim = ((WingedPhase) phase).getWingTrim();
					output.writeByte((byte) wingedTrim.getElevatorStickTrim());
					output.writeByte((byte) wingedTrim.getRudderStickTrim());
					output.writeByte((byte) wingedTrim.getAileronStickTrim());
					continue;
				default:
					output.skip(3);
				}
			}

		// Throttle trim settings
		output.writeByte((byte) model.getThrottleSettings().getThrottleTrim());
		output.writeByte((byte) model.getThrottleSettings().getThrottleLastIdlePosition());
		endSection();
	}

	/**
	 * The trailing numbers mark the slot order, which must not change. Slot 9 holds the three
	 * dual-rate switches of phase 0, and slot 10 holds eleven wing-mixer switches.
	 */
	private void writeSwitches() throws IOException {
		// Switch configuration
		output.startSection();
		writeSwitch(model.getTelemetry().getVoiceRepeat()); // 1
		writeSwitch(model.getTelemetry().getVoiceTrigger()); // 2
		writeSwitch(model.getClock()[0].getSwitch()); // 3
		// Phase switches are written only for phases 2, 3 and 4.
		writeSwitch(model.getPhase().get(2).getPhaseSwitch()); // 4
		writeSwitch(model.getPhase().get(3).getPhaseSwitch()); // 5
		writeSwitch(model.getPhase().get(4).getPhaseSwitch()); // 6
		writeSwitch(model.getThrottleSettings().getThrottleCutOf().getSwitch()); // 7
		writeSwitch(model.getTrainerConfig().getTrainerSwitch()); // 8
		// dual rate switches
		for (int i = 0; i < 3; i++)
			writeSwitch(model.getPhase().get(0).getDualRateExpo()[i].getDualRate().getSwitch()); // 9
		// wing mixer switches
		if (model.getModelType() == ModelType.Winged) {
			// Only wing mixers 0 through 10 have a switch slot, even though the wing mixer values
			// use twelve entries.
			for (int i = 0; i < 11; i++)
				writeSwitch(((WingedPhase) model.getPhase().get(0)).getWingMixer()[i].getSwitch());
		} else {
			// A single non-reversed, unassigned switch is written eleven times to keep slot 10 at
			// full width for non-winged models.
			final Switch unassigned = new Switch();
			unassigned.setReverse(false);
			unassigned.setAssignment(SwitchAssignment.Unassigned);
			for (int i = 0; i < 11; i++)
				writeSwitch(unassigned); // 10
		}

		writeSwitch(model.getFreeMixer()[0].getSwitch()); // 11
		writeSwitch(model.getFreeMixer()[1].getSwitch()); // 12
		writeSwitch(model.getFreeMixer()[2].getSwitch()); // 13

		writeSwitch(model.getPhase().get(0).getControl().get(0).getInputControl()); // 14
		writeSwitch(model.getPhase().get(0).getControl().get(1).getInputControl()); // 15
		writeSwitch(model.getPhase().get(0).getControl().get(2).getInputControl()); // 16
		writeSwitch(model.getPhase().get(0).getControl().get(3).getInputControl()); // 17
		writeSwitch(model.getPhase().get(0).getControl().get(4).getInputControl()); // 18

		// The vario tone switch is written only for memory version 0x03e9 (1001 decimal). Other
		// versions skip two bytes in its place.
		if (model.getMemoryVersion() == 0x03e9)
			writeSwitch(model.getTelemetry().getVarioTone()); // 19
		else
			output.skip(2);

		endSection();
	}

	/**
	 * Each physical channel gets one trainer mode byte, Pupil as 0 and Trainer as 1. The wireless
	 * flag, trainer id and pupil id follow.
	 */
	private void writeTrainer() throws IOException {
		// trainer port configuration
		output.startSection();
		final TrainerConfig trainerConfig = model.getTrainerConfig();
		for (final Channel channel : model.getChannel())
			if (!channel.isVirtual())
				switch (getTrainerModeMap()[channel.getTrainerMode().ordinal()]) {
				case 1:
					output.writeUnsignedByte(0);
					break;
				case 2:
					output.writeUnsignedByte(1);
					break;
				}

		output.writeBoolean(trainerConfig.isWireless());
		writeId(trainerConfig.getTrainerId());
		writeId(trainerConfig.getPupilId());
		endSection();
	}

	/**
	 * A null alarm list gives 23 bytes of 0xFF. Otherwise each alarm text is written as an index
	 * from AbstractDecoder.indexOf, followed by the alarm type byte: Off as 0, Alt as 1, User as
	 * 2, unmapped as 0.
	 */
	private void writeUserAlarms() throws IOException {
		if (model.getTelemetry().getUserAlarmList() == null)
			output.fill(23, (byte) -1);
		else {
			output.startSection();
			for (final String alarm : model.getTelemetry().getUserAlarmList())
				output.writeText(AbstractDecoder.indexOf(model.getTransmitterType(), alarm));
			switch (getTelemetryAlarmTypeMap()[model.getTelemetry().getTelemetryAlarmType().ordinal()]) {
			case 1:
				output.writeUnsignedByte(0);
				break;
			case 2:
				output.writeUnsignedByte(1);
				break;
			case 3:
				output.writeUnsignedByte(2);
				break;
			default:
				output.writeUnsignedByte(0);
			}
			endSection();
		}
	}

	/**
	 * The code table is chosen by model type, helicopter or winged phase types. Any other model
	 * type throws a HoTTException keyed "InvalidModelType".
	 */
	private int encodePhaseType(PhaseType phaseType, ModelType modelType) throws IOException {
		switch (getModelTypeMap()[modelType.ordinal()]) {
		case 1: // Helicopter
			return lookupCode(MX16Decoder.helicopterPhaseTypes, phaseType);
		case 3: // Winged
			return lookupCode(MX16Decoder.wingedPhaseTypes, phaseType);
		default:
			throw new HoTTException("InvalidModelType", modelType);
		}
	}

	@Override
	protected final int encodeSwitchAssignment(SwitchAssignment switchType) {
		return lookupCode(MX16Decoder.switchAssignments, switchType);
	}

	/* Enum ordinal lookup tables */

	private static int[] receiverBindTypeMap;
	/**
	 * Each cache maps an enum ordinal to a small fixed case number, with 0 meaning unset. The
	 * getters below fill the caches lazily, and the switch statements in this class test those
	 * numbers.
	 */
	private static int[] receiverFirmwareTypeMap;
	private static int[] modelTypeMap;
	private static int[] trainerModeMap;
	private static int[] varioToneSensorMap;
	private static int[] telemetryAlarmTypeMap;

	/**
	 * The getter returns the cached map if one exists; otherwise it builds an array sized to
	 * values(), assigns a number to each known constant and stores the result. A NoSuchFieldError
	 * leaves that entry at 0, which reaches the default branch. The case numbers are therefore
	 * independent of the enum's declaration order.
	 */
	private static int[] getReceiverBindTypeMap() {
		if (receiverBindTypeMap != null)
			return receiverBindTypeMap;

		final int[] map = new int[ReceiverBindType.values().length];
		try {
			map[ReceiverBindType.Global.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ReceiverBindType.Model.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		receiverBindTypeMap = map;
		return map;
	}

	/**
	 * Old maps to 1 and New to 2, and writeReceivers writes them as 0 and 1.
	 */
	private static int[] getReceiverFirmwareTypeMap() {
		if (receiverFirmwareTypeMap != null)
			return receiverFirmwareTypeMap;

		final int[] map = new int[ReceiverFirmwareType.values().length];
		try {
			map[ReceiverFirmwareType.New.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ReceiverFirmwareType.Old.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		receiverFirmwareTypeMap = map;
		return map;
	}

	/**
	 * Helicopter is 1, Unknown 2, Winged 3, Copter 4, Boat 5 and Car 6. Only 1 and 3 have cases in
	 * this class; the others reach the default branches.
	 */
	private static int[] getModelTypeMap() {
		if (modelTypeMap != null)
			return modelTypeMap;

		final int[] map = new int[ModelType.values().length];
		try {
			map[ModelType.Boat.ordinal()] = 5;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ModelType.Car.ordinal()] = 6;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ModelType.Copter.ordinal()] = 4;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ModelType.Helicopter.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ModelType.Unknown.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[ModelType.Winged.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		modelTypeMap = map;
		return map;
	}

	/**
	 * Pupil maps to 1 and Trainer to 2, and writeTrainer writes them as 0 and 1.
	 */
	private static int[] getTrainerModeMap() {
		if (trainerModeMap != null)
			return trainerModeMap;

		final int[] map = new int[TrainerMode.values().length];
		try {
			map[TrainerMode.Pupil.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[TrainerMode.Trainer.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		trainerModeMap = map;
		return map;
	}

	/**
	 * VARIO through AUTO map to 1 through 5 in the order VARIO, GAM, EAM, GPS, AUTO, and
	 * writeModel writes each as its number minus one.
	 */
	private static int[] getVarioToneSensorMap() {
		if (varioToneSensorMap != null)
			return varioToneSensorMap;

		final int[] map = new int[VarioToneSensor.values().length];
		try {
			map[VarioToneSensor.AUTO.ordinal()] = 5;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[VarioToneSensor.EAM.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[VarioToneSensor.GAM.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[VarioToneSensor.GPS.ordinal()] = 4;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[VarioToneSensor.VARIO.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		varioToneSensorMap = map;
		return map;
	}

	/**
	 * Off maps to 1, Alt to 2 and User to 3, and writeUserAlarms writes them as 0, 1 and 2.
	 */
	private static int[] getTelemetryAlarmTypeMap() {
		if (telemetryAlarmTypeMap != null)
			return telemetryAlarmTypeMap;

		final int[] map = new int[TelemetryAlarmType.values().length];
		try {
			map[TelemetryAlarmType.Alt.ordinal()] = 2;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[TelemetryAlarmType.Off.ordinal()] = 1;
		} catch (final NoSuchFieldError e) {
		}
		try {
			map[TelemetryAlarmType.User.ordinal()] = 3;
		} catch (final NoSuchFieldError e) {
		}
		telemetryAlarmTypeMap = map;
		return map;
	}
}
