package de.fenviza.hott.decoder.model;

import de.fenviza.hott.model.enums.TransmitterType;

final class MC16Decoder extends MC20Decoder
{
   @Override
   protected final void createModel()
   {
      // Reads the full MC-20 layout, then drops the logical switch table.
      super.createModel();

      // there is no logical switch table in MC-16
      model.setLogicalSwitch(null);
   }

   @Override
   public final TransmitterType getTransmitterType()
   {
      return TransmitterType.mc16;
   }
}
