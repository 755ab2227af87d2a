/*
 * ORMLite mapping for the modules table: one record per module, with its name, icon, ordering
 * position, single flag, group and remote id. The COLUMN_ constants let query code use exactly the
 * column names the annotations declare.
 */
package com.ixviza.xiaopucarapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "modules")
public class Module {
    /**
     * Column names differ in style, for example groupID against remote_id. Queries should use
     * these constants rather than retyping the names.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_SINGLE = "single";
    public static final String COLUMN_GROUP_ID = "groupID";
    public static final String COLUMN_REMOTE_ID = "remote_id";

    /**
     * id = true makes this the primary key, and its value comes from the data rather than being
     * generated.
     */
    @DatabaseField(columnName = Module.COLUMN_ID, id = true)
    private int id;

    @DatabaseField(columnName = Module.COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = Module.COLUMN_ICON)
    private int icon;

    @DatabaseField(columnName = Module.COLUMN_POSITION)
    private int position;

    @DatabaseField(columnName = Module.COLUMN_SINGLE)
    private boolean single;

    @DatabaseField(columnName = Module.COLUMN_GROUP_ID)
    private int groupID;

    @DatabaseField(columnName = Module.COLUMN_REMOTE_ID)
    private int remoteId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSingle() {
        return single;
    }

    public int getRemoteId() {
        return remoteId;
    }
}
