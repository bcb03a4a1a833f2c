/*
 * Declares a public class with no fields or methods, so it holds no state.
 */
package com.dralevo.hssn.ec.language.model;

public class NCBalance { 
    
}
