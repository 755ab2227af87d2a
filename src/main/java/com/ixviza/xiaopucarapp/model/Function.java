/*
 * Maps one row of the functions table through ORMLite, linking it to its Module and keeping the
 * ids of its offices as one comma-separated string. getOffices turns that string into an int array
 * on each call.
 */
package com.ixviza.xiaopucarapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "functions")
public class Function {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MODULE_ID = "module_id";
    public static final String COLUMN_REMOTE_ID = "remote_id";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_INTRODUCE = "introduce";
    public static final String COLUMN_OFFICES= "offices";

    /**
     * Primary key with no generated value, so the id must be set before the row is stored.
     */
    @DatabaseField(columnName = Function.COLUMN_ID, id = true)
    private int id;

    @DatabaseField(columnName = Function.COLUMN_NAME)
    private String name;

    /**
     * Only the module's id is stored and read back. Without foreignAutoRefresh, getModule returns
     * a Module whose other fields stay unset until it is refreshed.
     */
    @DatabaseField(columnName = Function.COLUMN_MODULE_ID, foreign = true)
    private Module module;

    @DatabaseField(columnName = Function.COLUMN_REMOTE_ID)
    private int remoteId;

    @DatabaseField(columnName = Function.COLUMN_POSITION)
    private int position;

    @DatabaseField(columnName = Function.COLUMN_INTRODUCE)
    private String introduce;

    /**
     * Comma-separated office ids, for example 3,7,12.
     */
    @DatabaseField(columnName = Function.COLUMN_OFFICES)
    private String offices;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * A null or empty string gives an empty array, and 3,7,12 gives {3, 7, 12}. split drops a
     * trailing comma, but a space or an empty item, as in "3, 7" or ",3", makes parseInt throw
     * NumberFormatException. A new array is built on every call.
     */
    public int[] getOffices() {
        if (this.offices == null || this.offices.isEmpty()) {
            return new int[0];
        }
        String[] id_str = this.offices.split(",");

        int[] ids = new int[id_str.length];
        int index = 0;
        for(String id : id_str){
            ids[index++] = Integer.parseInt(id);
        }

        return ids;
    }

    public void setOffices(String offices) {
        this.offices = offices;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }
}
