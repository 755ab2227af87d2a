/*
 * Gives typed access to the private "QueuesNumber" preferences file. The outer helper reads
 * module_1, and edit() returns an editor built on the same SharedPreferences object so that writes
 * go to that file.
 */
package com.ixviza.xiaopucarapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class QueuesNumber_
    extends SharedPreferencesHelper
{


    public QueuesNumber_(Context context) {
        super(context.getSharedPreferences("QueuesNumber", Context.MODE_PRIVATE));
    }

    public QueuesNumberEditor_ edit() {
        return new QueuesNumberEditor_(getSharedPreferences());
    }

    public IntPrefField module_1() {
        // An unset key reads as 0, the same default the declaration gives.
        return intField("module_1", 0);
    }

    public final static class QueuesNumberEditor_
        extends EditorHelper<QueuesNumberEditor_>
    {


        QueuesNumberEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<QueuesNumberEditor_> module_1() {
            // The editor field takes only the key, since writing needs no fallback value.
            return intField("module_1");
        }
    }

}
