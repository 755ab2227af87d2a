/*
 * Declares a private preferences store holding a single integer, module_1, which reads as 0 until
 * written.
 */
package com.ixviza.xiaopucarapp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE) 
public interface QueuesNumber {

    @DefaultInt(value=0) 
    int module_1();
}
