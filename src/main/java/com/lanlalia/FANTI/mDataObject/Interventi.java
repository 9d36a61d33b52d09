/*
 * Holds one record for InterventiAdapter: three texts to show, plus an id kept as a string, which
 * the adapter parses as an int when the row is deleted from the database.
 */
package com.lanlalia.FANTI.mDataObject;

public class Interventi {
    /**
     * Static, so one value is shared by every instance; the constructor neither reads nor changes
     * it.
     */
    private static int lastContactId = 0;

    private String mclienteint;
    private String mdataint;
    private String mintervento;
    private String mID;

    public String getMclienteint() {
        return mclienteint;
    }

    public void setMclienteint(String clienteint) {
        this.mclienteint = clienteint;
    }

    public String getMdataint() {
        return mdataint;
    }

    public void setMdataint(String dataint) {
        this.mdataint = dataint;
    }

    public String getMintervento() {
        return mintervento;
    }

    public void setMintervento(String intervento) {
        this.mintervento = intervento;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public static int getLastContactId() {
        return lastContactId;
    }

    public static void setLastContactId(int lastContactId) {
        Interventi.lastContactId = lastContactId;
    }

    /**
     * The id is the last parameter; it must be integer text for the adapter's delete to work.
     */
    public Interventi(String clienteint, String dataint, String intervento, String idIntervento) {
        this.mclienteint = clienteint;
        this.mdataint = dataint;
        this.mintervento = intervento;
        this.mID = idIntervento;
    }

}
