/*
 * Declares the keys, types and defaults of the private "UserInfo" preferences store, which holds
 * the account's identity, token and flags.
 */
package com.ixviza.xiaopucarapp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value=SharedPref.Scope.UNIQUE) 
public interface UserInfo {

    @DefaultInt(value=-1) 
    int id();

    String phone();

    String email();

    String name();

    String token();

    @DefaultBoolean(value=true) 
    boolean allowPush();

    @DefaultBoolean(value=false) 
    boolean officeContent();

    /**
     * The default is the string "-1", not a number, so callers compare text.
     */
    @DefaultString(value="-1") 
    String version();

    String download();

    @DefaultBoolean(value=false) 
    boolean isNew();

    @DefaultBoolean(value=false) 
    boolean isList();

    @DefaultBoolean(value=false) 
    boolean isBusiness();

    @DefaultBoolean(value=false) 
    boolean bootstrap();

    /**
     * This key has no default annotation, and the helper for it reads 0 when the key is unset.
     */
    int module_id();
}
