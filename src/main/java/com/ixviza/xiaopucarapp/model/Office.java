/*
 * Maps one office to a row of the offices table through ORMLite, holding its floor, its pixel
 * position on that floor's map and a view matrix stored as text. The floor link auto-refreshes, so
 * getFloor returns a populated Floor whose map MapShowFragment draws beneath a pin at locationX
 * and locationY. getMatrix rebuilds an android.graphics.Matrix from the stored string on each
 * call.
 */
package com.ixviza.xiaopucarapp.model;

import android.graphics.Matrix;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "offices")
public class Office {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_FLOOR_ID = "floor_id";
    public static final String COLUMN_LOCATION_X = "location_x";
    public static final String COLUMN_LOCATION_Y = "location_y";
    public static final String COLUMN_COMPANION = "companion";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_ENABLE = "enable";
    public static final String COLUMN_REMOTE_ID = "remote_id";
    public static final String COLUMN_MAC_ADDRESS = "mac_address";
    public static final String COLUMN_MATRIX = "matrix";

    @DatabaseField(columnName = Office.COLUMN_ID, id = true)
    private int id;

    @DatabaseField(columnName = Office.COLUMN_NAME)
    private String name;

    /**
     * foreignAutoRefresh loads the full Floor row when the office is read, so callers can use
     * getFloor().getMapResId() without a separate refresh.
     */
    @DatabaseField(columnName = Office.COLUMN_FLOOR_ID, foreign = true, foreignAutoRefresh = true)
    private Floor floor;

    /**
     * Pixel coordinates on the floor map image where MapShowFragment puts the pin tip.
     */
    @DatabaseField(columnName = Office.COLUMN_LOCATION_X)
    private float locationX;

    @DatabaseField(columnName = Office.COLUMN_LOCATION_Y)
    private float locationY;

    @DatabaseField(columnName = Office.COLUMN_COMPANION)
    private String companion;

    @DatabaseField(columnName = Office.COLUMN_POSITION)
    private int position;

    @DatabaseField(columnName = Office.COLUMN_ENABLE)
    private boolean enable;

    @DatabaseField(columnName = Office.COLUMN_REMOTE_ID)
    private int remoteId;

    @DatabaseField(columnName = Office.COLUMN_MAC_ADDRESS)
    private String macAddress;

    /**
     * Matrix values stored as text, separated by a comma and a space.
     */
    @DatabaseField(columnName = Office.COLUMN_MATRIX)
    private String matrix;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getCompanion() {
        return companion;
    }

    public void setCompanion(String companion) {
        this.companion = companion;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Floor getFloor() {
        return floor;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getLocationX() {
        return locationX;
    }

    public void setLocationX(float locationX) {
        this.locationX = locationX;
    }

    public float getLocationY() {
        return locationY;
    }

    public void setLocationY(float locationY) {
        this.locationY = locationY;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The string must be non-null and is split on exactly a comma followed by a space, so "1, 0,
     * 0, 0, 1, 0, 0, 0, 1" gives the identity matrix. Matrix.setValues needs at least nine values,
     * and an item such as "1,0" without the space makes parseFloat fail.
     */
    public Matrix getMatrix(){
        String[] v_str = this.matrix.split(", ");
        float[] v = new float[v_str.length];
        int i = 0;
        for(String v_s : v_str){
            v[i++] = Float.parseFloat(v_s);
        }

        Matrix m = new Matrix();
        m.setValues(v);
        return m;
    }

    public void setMatrix(String matrix){
        this.matrix = matrix;
    }

    /**
     * Returning the name lets list adapters that rely on toString show the office name.
     */
    @Override
    public String toString(){
        return getName();
    }
}
