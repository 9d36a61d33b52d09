package com.lanlalia.FANTI.mDataObject;

/**
 * One finished product with a picture. immagine is passed by FinitiAdapter to
 * BitmapFactory.decodeFile, so it holds a file path, not image data.
 */
public class FinitiModel {
    String codpf;
    String finito;
    String prezzo;
    String immagine;

    public FinitiModel(String codpf, String finito, String prezzo, String immagine) {
        this.codpf = codpf;
        this.finito = finito;
        this.prezzo = prezzo;
        this.immagine = immagine;
    }

    public String getCodpf() {
        return codpf;
    }

    public void setCodpf(String codpf) {
        this.codpf = codpf;
    }

    public String getFinito() {
        return finito;
    }

    public void setFinito(String finito) {
        this.finito = finito;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public String getImmagine() {
        return immagine;
    }

    public void setImmagine(String immagine) {
        this.immagine = immagine;
    }
}
