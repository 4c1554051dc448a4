/*
 * Supplies the mx-20 variant of the MC20Decoder base: the constructor fixes its capacities,
 * transmitter type and ordered switch list, and the final overriding getters hand those values
 * back to whatever code in the base class asks for them. Model setup goes through initDecoder,
 * which runs the inherited setup first and then overwrites the model's logical-switch list with an
 * empty one.
 */
package de.fenviza.hott.decoder.model;

/**
 * Decoder for the mx-20 transmitter. Every capacity is a constant set in the constructor and
 * returned unchanged by the getters, so all instances report the same values.
 */
public final class Mx20Decoder extends MC20Decoder {
    /**
     * The seven final fields are assigned only in the constructor, so every getter below returns a
     * value that cannot change after construction.
     */
    private final int channelCount;
    private final int servoCount;
    private final int modelSlotCount;
    private final int telemetryCount;
    private final int frequencyCode;
    private final de.fenviza.hott.model.enums.TransmitterType transmitterType;
    /**
     * The order in this list follows the constructor's listing, so position-based use of it
     * depends on that order: SW1 is index 0 and FXi is index 27.
     */
    private final java.util.List<de.fenviza.hott.model.enums.SwitchAssignment> switchAssignments;

    @Override
    public final int getServoCount() {
        return this.servoCount;
    }

    @Override
    public final int getModelSlotCount() {
        return this.modelSlotCount;
    }

    @Override
    public final int getFrequencyCode() {
        return this.frequencyCode;
    }

    @Override
    public final int getTelemetryCount() {
        return this.telemetryCount;
    }

    @Override
    public final int getChannelCount() {
        return this.channelCount;
    }

    @Override
    public final de.fenviza.hott.model.enums.TransmitterType getTransmitterType() {
        return this.transmitterType;
    }

    /**
     * Returns the field itself rather than a copy, so each call on one instance yields the same
     * list object.
     */
    @Override
    public final java.util.List<de.fenviza.hott.model.enums.SwitchAssignment> getSwitchAssignments() {
        return this.switchAssignments;
    }

    @Override
    protected final void initDecoder() {
        // The parent setup must run before the next step; any logical switches it places on the
        // model are then replaced by the empty list, and swapping the two steps would let the
        // parent's values win.
        super.initDecoder();
        // the mx-20 has no logical switches
        getModel().setLogicalSwitch(kotlin.collections.CollectionsKt.emptyList());
    }


    /**
     * Nothing is read from input here. Changing any value changes what every mx-20 decode reports.
     */
    public Mx20Decoder() {
        this.servoCount = 15;
        this.modelSlotCount = 24;
        // Kept as a plain int and reported unchanged by getFrequencyCode; nothing in this class
        // derives or checks it.
        this.frequencyCode = 8352;
        this.telemetryCount = 10;
        this.channelCount = 8222;
        // Tags the decoder with the mx20 constant; getTransmitterType returns this value, which is
        // the field that tells this decoder apart from the mz decoders.
        this.transmitterType = de.fenviza.hott.model.enums.TransmitterType.mx20;
        // There are 28 switch assignments for this transmitter: SW1-SW9, GB1-GB10 without GB5,
        // G1-G4, Gi1-Gi4, FX and FXi.
        this.switchAssignments = kotlin.collections.CollectionsKt
                .listOf(new de.fenviza.hott.model.enums.SwitchAssignment[]{
                        de.fenviza.hott.model.enums.SwitchAssignment.SW1,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW2,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW3,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW4,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW5,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW6,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW7,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW8,
                        de.fenviza.hott.model.enums.SwitchAssignment.SW9,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB1,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB2,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB3,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB4,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB6,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB7,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB8,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB9,
                        de.fenviza.hott.model.enums.SwitchAssignment.GB10,
                        de.fenviza.hott.model.enums.SwitchAssignment.G1,
                        de.fenviza.hott.model.enums.SwitchAssignment.G2,
                        de.fenviza.hott.model.enums.SwitchAssignment.G3,
                        de.fenviza.hott.model.enums.SwitchAssignment.G4,
                        de.fenviza.hott.model.enums.SwitchAssignment.Gi1,
                        de.fenviza.hott.model.enums.SwitchAssignment.Gi2,
                        de.fenviza.hott.model.enums.SwitchAssignment.Gi3,
                        de.fenviza.hott.model.enums.SwitchAssignment.Gi4,
                        de.fenviza.hott.model.enums.SwitchAssignment.FX,
                        de.fenviza.hott.model.enums.SwitchAssignment.FXi});
    }

}
