/*
 * Holds three strings, clientescad, datascad and importo, stored exactly as given with no parsing
 * or checks.
 */
package com.lanlalia.FANTI.mDataObject;

public class IncassiModel {
    String clientescad;
    String datascad;
    String importo;

    public IncassiModel(String clientescad, String datascad, String importo) {
        this.clientescad = clientescad;
        this.datascad = datascad;
        this.importo = importo;
    }

    public void setClientescad(String clientescad){
        this.clientescad =clientescad;
    }

    public void setDatascad(String datascad) {
        this.datascad = datascad;
    }

    public void setImporto(String importo) {
        this.importo = importo;
    }

    /**
     * The getter is spelled getClienteScad while the setter is setClientescad; both use the
     * clientescad field.
     */
    public String getClienteScad() {
        return clientescad;
    }

    public String getDatascad() {
        return datascad;
    }

    public String getImporto() {
        return importo;
    }
}
