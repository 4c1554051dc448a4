package de.fenviza.hott.model;

import de.fenviza.hott.model.enums.FailSafeMode;
import de.fenviza.hott.model.enums.MotorOnC1Type;
import de.fenviza.hott.model.enums.PitchMin;
import de.fenviza.hott.model.enums.RotorDirection;
import de.fenviza.hott.model.enums.SensorType;
import de.fenviza.hott.model.enums.StickMode;
import de.fenviza.hott.model.enums.SwashplateType;
import de.fenviza.hott.model.enums.TailType;

/**
 * The code tables shared by the decoders and the writer (a value's code is its index), and the
 * model a decoder fills.
 */
public abstract class DecoderBase
{
   public static final SensorType[] sensorTypes = SensorType.values();
   public static final FailSafeMode[] failSafeModes = FailSafeMode.values();
   public static final MotorOnC1Type[] motorOnC1Types = MotorOnC1Type.values();
   public static final PitchMin[] pitchMins = PitchMin.values();
   public static final RotorDirection[] rotorDirections = RotorDirection.values();
   public static final StickMode[] stickModes = StickMode.values();
   public static final SwashplateType[] swashplateTypes = SwashplateType.values();
   public static final TailType[] tailTypes = TailType.values();

   protected BaseModel model;

   /**
    * When set, a checksum mismatch aborts decoding.
    */
   protected boolean throwOnChecksumError;
}
