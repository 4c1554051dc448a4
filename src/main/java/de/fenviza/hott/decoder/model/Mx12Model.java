package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.Channel;
import de.fenviza.hott.model.Phase;
import de.fenviza.hott.model.enums.ModelType;
import de.fenviza.hott.model.enums.TransmitterType;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Model setup decoder for the MX12 transmitter.
 */
public final class Mx12Model extends MX16Decoder {
    /**
     * @return the max number of Models in MX-12 is 10
     */
    @Override
    public final int getModelCount() {
        return 10;
    }

    /**
     * @return the {@link TransmitterType}
     */
    @Override
    public final TransmitterType getTransmitterType() {
        return TransmitterType.mx12;
    }

    /**
     * Overriden method for model creation.
     */
    @Override
    protected final void createModel() {
        // The trimming below needs the full model built by the superclass first.
        super.createModel();

        // fix channels of model: drop the channels at index 6 and 7
        getModel().setChannel(CollectionsKt.filterIndexed(getModel().getChannel(), (i, ch) -> !(i >= 6 && i <= 7)));
        // subList needs at least six mappings or throws; the result is a view backed by the
        // original list.
        getModel().setChannelMapping(getModel().getChannelMapping().subList(0, 6));

        // fix controls of model: keep controls 0, 1 and 4 of the first phase
        Phase changedPhase = getModel().getPhase().get(0);
        // Controls 0, 1 and 4 are kept, so control 4 moves to index 2.
        changedPhase.setControl(CollectionsKt.filterIndexed(changedPhase.getControl(), (i, ctl) -> ArraysKt.contains(new int[]{0, 1, 4}, i)));

        // Runs after the control trim; phase 0 survives the phase filter, so its changes stay.
        fixPhases();
        fixTrainerChannels();
    }

    /**
     * Keeps phases 0 to 2 and one more phase (4 for helicopters, else 3).
     */
    private void fixPhases() {
        // fix phases
        getModel().setPhase(CollectionsKt.filterIndexed(getModel().getPhase(), (i, ph) -> (i >= 0 && i <= 2) || i == (getModel().getModelType() == ModelType.Helicopter ? 4 : 3)));
    }

    /**
     * Keeps only the trainer channels with a number up to 5.
     */
    private void fixTrainerChannels() {
        // Channels numbered above 5 are dropped; the rest keep their order.
        final List<Channel> trainerPupilChannels = new ArrayList<>();
        getModel().getTrainerConfig().getPupilChannel().forEach(channel -> {
            if (channel.getNumber() <= 5) {
                trainerPupilChannels.add(channel);
            }
        });
        getModel().getTrainerConfig().setPupilChannel(trainerPupilChannels);

        // Same rule as the pupil side: only channels numbered up to 5 stay.
        final List<Channel> trainerTrainerChannels = new ArrayList<>();
        getModel().getTrainerConfig().getTrainerChannel().forEach(channel -> {
            if (channel.getNumber() <= 5) {
                trainerTrainerChannels.add(channel);
            }
        });
        getModel().getTrainerConfig().setTrainerChannel(trainerTrainerChannels);
    }
}
