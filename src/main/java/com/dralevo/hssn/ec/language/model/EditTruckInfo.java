/*
 * Wraps one public string whose default value the constructor always overwrites with its argument,
 * null included.
 */
package com.dralevo.hssn.ec.language.model;

public class EditTruckInfo {
	public EditTruckInfo(String info){
		editInfo = info;
	}
	public String editInfo = "edit_truck_info";
}
