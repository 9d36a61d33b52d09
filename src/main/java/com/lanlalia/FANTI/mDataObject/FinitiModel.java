package com.lanlalia.FANTI.mDataObject;

/**
 * One finished product with a picture. imamgine is passed by FinitiAdapter to
 * BitmapFactory.decodeFile, so it holds a file path, not image data.
 */
public class FinitiModel {
    String codpf;
    String finito;
    String prezzo;
    String imamgine;

    public FinitiModel(String codpf, String finito, String prezzo, String imamgine) {
        this.codpf = codpf;
        this.finito = finito;
        this.prezzo = prezzo;
        this.imamgine = imamgine;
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

    public String getImamgine() {
        return imamgine;
    }

    public void setImamgine(String imamgine) {
        this.imamgine = imamgine;
    }
}
