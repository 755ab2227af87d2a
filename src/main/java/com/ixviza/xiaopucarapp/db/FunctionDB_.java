/*
 * Creates and caches the one FunctionDB instance on the first getInstance_ call, then returns it
 * every time after. Setup obtains the shared DatabaseHelper through OpenHelperManager and takes
 * the Function DAO from it. A failed DAO lookup is only logged.
 */
package com.ixviza.xiaopucarapp.db;

import android.content.Context;
import android.util.Log;

import com.ixviza.xiaopucarapp.model.Function;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionDB_
    extends FunctionDB
{

    private static FunctionDB_ instance_;
    private Context context_;

    private FunctionDB_(Context context) {
        context_ = context;
    }

    public static FunctionDB_ getInstance_(Context context) {
        if (instance_ == null) {
            // Swaps out the current view-change notifier while the bean is built and restores the
            // previous one afterwards, so a view being set up by the caller is left undisturbed.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FunctionDB_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        // The helper must exist before getDao can be called, so this step runs first.
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            dao = databaseHelper_.getDao(Function.class);
        } catch (SQLException e) {
            Log.e("FunctionDB_", "Could not create DAO dao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

}
