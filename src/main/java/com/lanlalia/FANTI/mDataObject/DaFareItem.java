/*
 * Holds one row for DafareAdapter: its id, its count of pieces and two texts.
 */
package com.lanlalia.FANTI.mDataObject;

public class DaFareItem {
    String dafare;
    int iddaFare;
    String pezziRilevati;
    String voceRilevata;

    /**
     * There are no setters. DafareAdapter changes a count by putting a new item into its list, and
     * it parses pezziRilevati as an integer.
     */
    public DaFareItem(String dafare, int iddafare, String pezziRilevati, String voceRilevata) {
        this.dafare = dafare;
        this.iddaFare=iddafare;
        this.pezziRilevati=pezziRilevati;
        this.voceRilevata = voceRilevata;
    }

    public int getIddafare() {
        return iddaFare;
    }

    public String getPezziRilevati() {
        return pezziRilevati;
    }

    public String getDafare() {
        return dafare;
    }

    public String getVoceRilevata() {
        return voceRilevata;
    }
}
