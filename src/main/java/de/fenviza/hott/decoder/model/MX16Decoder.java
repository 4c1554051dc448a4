package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.AileronFlapType;
import de.fenviza.hott.model.enums.MixerInputType;
import de.fenviza.hott.model.enums.PhaseType;
import de.fenviza.hott.model.enums.SwitchAssignment;
import de.fenviza.hott.model.enums.TransmitterType;

/**
 * Model decoder for the mx-16 transmitter. It holds the code tables of the model memory that the
 * writer and every decoder use: a value's code is its index.
 */
public class MX16Decoder extends MC20Decoder {
    public static final AileronFlapType[] aileronFlapTypes = AileronFlapType.values();

    public static final MixerInputType[] mixerInputTypes = MixerInputType.values();

    public static final PhaseType[] wingedPhaseTypes = {PhaseType.Normal, PhaseType.Takeoff, PhaseType.Thermal,
            PhaseType.Distance, PhaseType.Speed, PhaseType.Acro, PhaseType.Landing};

    public static final PhaseType[] helicopterPhaseTypes = {PhaseType.Normal, PhaseType.Hover, PhaseType.Acro,
            PhaseType.Acro3D, PhaseType.Speed, PhaseType.Autorotation};

    /**
     * SW1-SW9, GB1-GB10 without GB5, G1-G4, Gi1-Gi4, FX and FXi: the list of the mx-20 too.
     */
    public static final SwitchAssignment[] switchAssignments = {SwitchAssignment.SW1, SwitchAssignment.SW2,
            SwitchAssignment.SW3, SwitchAssignment.SW4, SwitchAssignment.SW5, SwitchAssignment.SW6,
            SwitchAssignment.SW7, SwitchAssignment.SW8, SwitchAssignment.SW9, SwitchAssignment.GB1,
            SwitchAssignment.GB2, SwitchAssignment.GB3, SwitchAssignment.GB4, SwitchAssignment.GB6,
            SwitchAssignment.GB7, SwitchAssignment.GB8, SwitchAssignment.GB9, SwitchAssignment.GB10,
            SwitchAssignment.G1, SwitchAssignment.G2, SwitchAssignment.G3, SwitchAssignment.G4,
            SwitchAssignment.Gi1, SwitchAssignment.Gi2, SwitchAssignment.Gi3, SwitchAssignment.Gi4,
            SwitchAssignment.FX, SwitchAssignment.FXi};

    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public TransmitterType getTransmitterType() {
        return TransmitterType.mx16;
    }
}
