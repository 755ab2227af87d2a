/*
 * Holds the one FloorDB instance for the process. The first getInstance_ call builds it around the
 * application context, gets the shared DatabaseHelper from OpenHelperManager and asks it for the
 * Floor DAO. Later calls return that same object and ignore their context.
 */
package com.ixviza.xiaopucarapp.db;

import android.content.Context;
import android.util.Log;

import com.ixviza.xiaopucarapp.model.Floor;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FloorDB_
    extends FloorDB
{

    private static FloorDB_ instance_;
    private Context context_;

    private FloorDB_(Context context) {
        context_ = context;
    }

    public static FloorDB_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, so the cached singleton does
            // not hold on to an activity.
            instance_ = new FloorDB_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            dao = databaseHelper_.getDao(Floor.class);
        } catch (SQLException e) {
            // Only a log line is written here and dao stays null, so FloorDB queries then catch a
            // NullPointerException and return null.
            Log.e("FloorDB_", "Could not create DAO dao", e);
        }
    }

    private DatabaseHelper databaseHelper_;

}
