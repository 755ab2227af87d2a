/*
 * Maps one building floor to a row of the floors table through ORMLite, and can also be read from
 * JSON with the enable key ignored. Offices point to their floor through a foreign key, and
 * ORMLite fills the offices collection from that link. MapShowFragment draws an office's pin over
 * the image named by mapResId.
 */
package com.ixviza.xiaopucarapp.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@DatabaseTable(tableName = "floors")
@JsonIgnoreProperties("enable")
public class Floor {
    /**
     * Column name constants let queries name columns without repeating string literals; each must
     * match the columnName on its field.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MAP_RES_ID = "map_res_id";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_BUTTON_DEFAULT_RES_ID = "button_default_res_id";
    public static final String COLUMN_BUTTON_ACTIVE_RES_ID = "button_active_res_id";

    /**
     * id = true makes this the primary key with no generated value, so each floor needs its id set
     * before it is stored.
     */
    @DatabaseField(columnName = Floor.COLUMN_ID, id = true)
    private int id;

    @DatabaseField(columnName = Floor.COLUMN_NAME)
    private String name;

    /**
     * ORMLite fills this with the offices whose floor_id column points at this floor. By ORMLite's
     * default the collection is lazy and queries the database when it is iterated.
     */
    @ForeignCollectionField
    ForeignCollection<Office> offices;

    /**
     * Android resource id of the floor's map image, stored as an int and decoded by
     * MapShowFragment as the background.
     */
    @DatabaseField(columnName = Floor.COLUMN_MAP_RES_ID)
    private int mapResId;

    @DatabaseField(columnName = Floor.COLUMN_POSITION)
    private int position;

    @DatabaseField(columnName = Floor.COLUMN_FLAG)
    private String flag;

    @DatabaseField(columnName = Floor.COLUMN_BUTTON_DEFAULT_RES_ID)
    private int buttonDefaultResId;

    @DatabaseField(columnName = Floor.COLUMN_BUTTON_ACTIVE_RES_ID)
    private int buttonActiveResId;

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

    public ForeignCollection<Office> getOffices() {
        return offices;
    }

    public void setOffices(ForeignCollection<Office> offices) {
        this.offices = offices;
    }

    public int getMapResId() {
        return mapResId;
    }

    public void setMapResId(int mapResId) {
        this.mapResId = mapResId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getButtonDefaultResId() {
        return buttonDefaultResId;
    }

    public void setButtonDefaultResId(int buttonDefaultResId) {
        this.buttonDefaultResId = buttonDefaultResId;
    }

    public int getButtonActiveResId() {
        return buttonActiveResId;
    }

    public void setButtonActiveResId(int buttonActiveResId) {
        this.buttonActiveResId = buttonActiveResId;
    }
}
