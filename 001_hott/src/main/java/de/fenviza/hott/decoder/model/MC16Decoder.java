package de.fenviza.hott.decoder.model;

import gde.model.enums.TransmitterType;

import java.io.IOException;

final class MC16Decoder extends MC20Decoder
{
   @Override
   protected final void decode() throws IOException
   {
      // Reads the full MC-20 layout, then drops the logical switch table.
      super.decode();

      // there is no logical switch table in MC-16
      model.setLogicalSwitch(null);
   }

   @Override
   public final TransmitterType getTransmitterType()
   {
      return TransmitterType.mc16;
   }
}
