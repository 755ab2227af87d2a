/*
 * Provides the single OfficeDB instance. The first getInstance_ call constructs it with the
 * application context and fetches the shared DatabaseHelper. It then takes the Office DAO from
 * that helper. Later calls return that cached object.
 */
package com.ixviza.xiaopucarapp.db;

import android.content.Context;
import android.util.Log;

import com.ixviza.xiaopucarapp.model.Office;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfficeDB_
    extends OfficeDB
{

    private static OfficeDB_ instance_;
    private Context context_;

    private OfficeDB_(Context context) {
        context_ = context;
    }

    public static OfficeDB_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OfficeDB_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            dao = databaseHelper_.getDao(Office.class);
        } catch (SQLException e) {
            // Only logged here, leaving dao null, so the OfficeDB get methods then catch a
            // NullPointerException and return null.
            Log.e("OfficeDB_", "Could not create DAO dao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

}
