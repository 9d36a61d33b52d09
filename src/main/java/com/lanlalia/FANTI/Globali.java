/*
 * Holds four connection-related strings as application-wide state reached through the Application
 * object; each is null until its setter is called, and the setters overwrite it without any
 * checks.
 */
package com.lanlalia.FANTI;

import android.app.Application;

public class Globali extends Application {

	private String globalIP;
	private String globalDB;
	private String globalUN;
	private String globalPSW;

	public String getGlobalIP() {
		return globalIP;
	}
	public String getGlobalDB() {
		return globalDB;
	}
	public String getGlobalUN() {
		return globalUN;
	}
	public String getGlobalPSW() {
		return globalPSW;
	}


	public void setGlobalIP(String gip) {
		this.globalIP = gip;
	}
	public void setGlobalDB(String gdb) {
		this.globalDB = gdb;
	}
	public void setGlobalUN(String gun) {
		this.globalUN = gun;
	}
	public void setGlobalPSW(String gpsw) {
		this.globalPSW = gpsw;
	}

}
