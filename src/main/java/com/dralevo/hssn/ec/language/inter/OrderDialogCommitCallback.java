/*
 * Defines one instance method, cancel, whose body does nothing; a subclass may override it.
 */
package com.dralevo.hssn.ec.language.inter;

public class OrderDialogCommitCallback {
	
	public void cancel(){
		
	}
}
