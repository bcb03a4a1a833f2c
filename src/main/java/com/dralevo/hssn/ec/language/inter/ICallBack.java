/*
 * Declares a single-method callback that receives an int status from its caller.
 */
package com.dralevo.hssn.ec.language.inter;

public interface ICallBack {
	public void onCallBack(int actionStatus);
}
