/*
 * Gson-mapped response holding a status code and the components read from the JSON "data" array;
 * toString reports only the status.
 */
package com.quavivik.contentframe.module.generalize;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NormandyGeneralize implements Serializable{
	
	/**
	 * Without SerializedName, Gson matches the JSON key "status" by field name.
	 */
	private int status;
	
	@SerializedName("data")
	private ArrayList<NormandyGeneralizeComponent> components;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<NormandyGeneralizeComponent> getComponents() {
		return components;
	}

	public void setComponents(ArrayList<NormandyGeneralizeComponent> components) {
		this.components = components;
	}
	
	@Override
	public String toString() {
		
		return "status:"+status;
	}

}
