/*
 * Keeps a single ModuleDB for the process. On the first getInstance_ call it stores the
 * application context, gets the shared DatabaseHelper and takes the Module DAO from it. Every
 * later call hands back the cached object.
 */
package com.ixviza.xiaopucarapp.db;

import android.content.Context;
import android.util.Log;

import com.ixviza.xiaopucarapp.model.Module;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleDB_
    extends ModuleDB
{

    private static ModuleDB_ instance_;
    private Context context_;

    private ModuleDB_(Context context) {
        context_ = context;
    }

    public static ModuleDB_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ModuleDB_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // OpenHelperManager hands out one shared DatabaseHelper, so all of these DB beans work
        // against the same database.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            dao = databaseHelper_.getDao(Module.class);
        } catch (SQLException e) {
            Log.e("ModuleDB_", "Could not create DAO dao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

}
