/*
 * Holds one product line for FinitiFantiAdapter, which shows each of its four strings behind a
 * short label.
 */
package com.lanlalia.FANTI.mDataObject;

public class FinitiFantiModel {

    String codpf;
    String articolo;
    /**
     * Kept as text, not a number: the adapter shows it as given after an "Eur: " label and does no
     * arithmetic with it.
     */
    String prezzo;
    String ean;

    public FinitiFantiModel(String codpf, String articolo, String prezzo, String ean) {
        this.codpf = codpf;
        this.articolo = articolo;
        this.prezzo = prezzo;
        this.ean = ean;
    }

    public String getCodpf() {
        return codpf;
    }

    public void setCodpf(String codpf) {
        this.codpf = codpf;
    }

    public String getArticolo() {
        return articolo;
    }

    public void setArticolo(String articolo) {
        this.articolo = articolo;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }


}
