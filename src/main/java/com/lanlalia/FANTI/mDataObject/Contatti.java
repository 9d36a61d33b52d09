/*
 * Holds one entry shown by ContattiAdapter: five text fields and an int id. The adapter puts each
 * text field in a row and turns the id into text, which a tap on the row passes on to the Contatto
 * screen.
 */
package com.lanlalia.FANTI.mDataObject;

public class Contatti {

    private int mID;
    private String mDenominazione;
    private String mIndirizzo;
    private String mPaese;
    private String mTelefono;
    private String mMail;

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    /**
     * The id comes last, after the five strings, which follow the same order as the getters below;
     * no value is checked, so any of them may be null.
     */
    public Contatti(String denominazione, String indirizzo, String paese, String telefono, String mail, int IDcliente) {
        this.mDenominazione = denominazione;
        this.mIndirizzo = indirizzo;
        this.mPaese = paese;
        this.mTelefono = telefono;
        this.mMail = mail;
        this.mID = IDcliente;
    }

    public String getmDenominazione() {
        return mDenominazione;
    }

    public void setmDenominazione(String mDenominazione) {
        this.mDenominazione = mDenominazione;
    }

    public String getmIndirizzo() {
        return mIndirizzo;
    }

    public void setmIndirizzo(String mIndirizzo) {
        this.mIndirizzo = mIndirizzo;
    }

    public String getmPaese() {
        return mPaese;
    }

    public void setmPaese(String mPaese) {
        this.mPaese = mPaese;
    }

    public String getmTelefono() {
        return mTelefono;
    }

    public void setmTelefono(String mTelefono) {
        this.mTelefono = mTelefono;
    }

    public String getmMail() {
        return mMail;
    }

    public void setmMail(String mMail) {
        this.mMail = mMail;
    }

}
