package com.lanlalia.FANTI;

// segnaposto: ManutenzioneDB la istanzia prima dell'importazione, la connessione è aperta da CONN

public class ConnectionClass {
}
