/*
 * An ORMLite helper for a database named ormlite.db at version 1 that creates four tables and
 * fills them with fixed rows. onCreate first creates tables from the Floor, Office, Module and
 * Function mappings, then inserts rows with raw SQL. The order is modules, functions, floors,
 * offices. The raw statements address tables named modules, functions, floors and offices, so
 * those must be the names the mappings produce. The rows refer to each other by the ids written
 * here: functions point at module ids 0 to 5, and offices point at floor ids 0 to 3. Changing one
 * table's ids therefore means changing the others to match. onUpgrade inserts only the module and
 * function rows again.
 */
package com.ixviza.xiaopucarapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.xiaopucarapp.R;
import com.ixviza.xiaopucarapp.model.Floor;
import com.ixviza.xiaopucarapp.model.Function;
import com.ixviza.xiaopucarapp.model.Office;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    private static final String DATABASE_NAME = "ormlite.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * 默认构造函数
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets callers choose the file name, cursor factory and version instead of the defaults above.
     */
    public DatabaseHelper(Context context, String databaseName,
                          SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * 利用TableUtils来创建数据表
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,
                         ConnectionSource connectionSource) {
        // Only java.sql.SQLException from TableUtils is caught and printed. execSQL reports
        // failures with Android's unchecked SQLException, which this catch does not handle.
        try {

            // The tables are created first because every insert below needs its table to exist.
            TableUtils.createTableIfNotExists(connectionSource, Floor.class);
            TableUtils.createTableIfNotExists(connectionSource, Office.class);
            TableUtils.createTableIfNotExists(connectionSource, com.ixviza.xiaopucarapp.model.Module.class);
            TableUtils.createTableIfNotExists(connectionSource, Function.class);

            createModules(sqLiteDatabase);
            createFunctions(sqLiteDatabase);
            createFloors(sqLiteDatabase);
            createOffices(sqLiteDatabase);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createModules(SQLiteDatabase db) {
        // groupID splits the rows into two sets. Rows with groupID 0 have remote_id values 1 to 6.
        // Rows with groupID 1 use remote_id -1. position orders rows within a group and does not
        // follow id. For example, in group 0, id 4 has position 2 and id 1 has position 6.
        String insert_str = "INSERT INTO modules (id, name, icon, position, single, groupID, remote_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(insert_str, new Object[]{0, "机动车登记业务", R.mipmap.module_icon_1, 1, false, 0, 1});
        db.execSQL(insert_str, new Object[]{1, "驾驶证业务", R.mipmap.module_icon_6, 6, false, 0, 2});
        // The modules marked single (ids 2, 4 and 5) each receive exactly one function row below.
        // The other group 0 modules receive several, and group 1 modules receive none.
        db.execSQL(insert_str, new Object[]{2, "交通违法处理", R.mipmap.module_icon_3, 3, true, 0, 3});
        db.execSQL(insert_str, new Object[]{3, "其他机动车业务", R.mipmap.module_icon_4, 4, false, 0, 4});
        db.execSQL(insert_str, new Object[]{4, "路桥刷卡", R.mipmap.module_icon_2, 2, true, 0, 5});
        db.execSQL(insert_str, new Object[]{5, "免检业务", R.mipmap.module_icon_5, 5, true, 0, 6});
        db.execSQL(insert_str, new Object[]{6, "楼层索引导航", R.mipmap.module_icon_7, 1, true, 1, -1});
        db.execSQL(insert_str, new Object[]{7, "常见问题", R.mipmap.module_icon_8, 2, true, 1, -1});
        db.execSQL(insert_str, new Object[]{8, "小通消息", R.mipmap.module_icon_9, 3, true, 1, -1});
        db.execSQL(insert_str, new Object[]{9, "我要去车管所", R.mipmap.module_icon_10, 4, true, 1, -1});
        db.execSQL(insert_str, new Object[]{10, "费用公开", R.mipmap.module_icon_11, 5, true, 1, -1});
        db.execSQL(insert_str, new Object[]{11, "关于车管所", R.mipmap.module_icon_12, 6, true, 1, -1});
    }

    private void createFunctions(SQLiteDatabase db) {
        // module_id must match an id inserted by createModules. offices holds comma-separated
        // numbers as text, all within 0 to 11, and values may repeat. For example, row 0 contains
        // 0 three times.
        String insert_str = "INSERT INTO functions (id, name, module_id, position, offices, remote_id  ) VALUES (?, ?, ?, ?, ?, ?)";
        db.execSQL(insert_str, new Object[]{0, "注册登记", 0, 1, "0,4,5,0,1,0", 7});
        db.execSQL(insert_str, new Object[]{1, "变更登记", 0, 2, "0,4,5,0,1,0", 8});
        db.execSQL(insert_str, new Object[]{2, "抵押(质押)登记", 0, 3, "0,1,0", 9});
        db.execSQL(insert_str, new Object[]{3, "转移登记", 0, 4, "0,4,5,0,1,10,0", 10});
        db.execSQL(insert_str, new Object[]{4, "注销登记", 0, 5, "0", 11});
        db.execSQL(insert_str, new Object[]{5, "补换驾驶证", 1, 1, "0,5,6,1,0", 12});
        db.execSQL(insert_str, new Object[]{6, "初次申领驾驶证", 1, 2, "0,5,6,1,0,8", 13});
        db.execSQL(insert_str, new Object[]{7, "恢复驾驶资格", 1, 3, "0,5,6,0,8,0", 14});
        db.execSQL(insert_str, new Object[]{8, "驾驶证年审", 1, 4, "7,0,5,6,0", 15});
        db.execSQL(insert_str, new Object[]{9, "满分考试", 1, 5, "7,0,5,0,8,0", 16});
        db.execSQL(insert_str, new Object[]{10, "注销驾驶证", 1, 6, "0,5,0", 17});
        db.execSQL(insert_str, new Object[]{11, "注销最高准驾车型和实习准驾车型", 1, 7, "2,0,5,0", 18});
        db.execSQL(insert_str, new Object[]{12, "提交身体证明", 1, 8, "6,0", 19});
        // This row reuses remote_id 3, the same value as module 2, and rows 18 and 19 likewise
        // share remote_id 5 and 6 with modules 4 and 5.
        db.execSQL(insert_str, new Object[]{13, "交通违法处理", 2, 1, "0", 3});
        db.execSQL(insert_str, new Object[]{14, "补、换领机动车牌证", 3, 1, "0,5,4,1,0", 20});
        db.execSQL(insert_str, new Object[]{15, "申请临时行驶车牌号", 3, 2, "0,1,0", 21});
        db.execSQL(insert_str, new Object[]{16, "申请检验合格标志", 3, 3, "11", 22});
        db.execSQL(insert_str, new Object[]{17, "电动自行车登记", 3, 4, "0,4,0", 23});
        db.execSQL(insert_str, new Object[]{18, "路桥刷卡", 4, 1, "1,0", 5});
        db.execSQL(insert_str, new Object[]{19, "免检业务", 5, 1, "1,0,0", 6});
    }

    private void createFloors(SQLiteDatabase db) {
        // position runs from 1 to 5, in the same order as id.
        String insert_str = "INSERT INTO floors (id, name, flag, map_res_id, position, button_default_res_id, button_active_res_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(insert_str, new Object[]{0, "1楼", "1F", R.mipmap.map_l1, 1, R.drawable.btn_floor_1_default, R.drawable.btn_floor_1_active});
        db.execSQL(insert_str, new Object[]{1, "-1楼", "-1F", R.mipmap.map_b1, 2, R.drawable.btn_floor_b1_default, R.drawable.btn_floor_b1_active});
        db.execSQL(insert_str, new Object[]{2, "-2楼A区", "-2F-A", R.mipmap.map_b2a, 3, R.drawable.btn_floor_b2a_default, R.drawable.btn_floor_b2a_active});
        db.execSQL(insert_str, new Object[]{3, "-2楼B区", "-2F-B", R.mipmap.map_b2b, 4, R.drawable.btn_floor_b2b_default, R.drawable.btn_floor_b2b_active});
        // This floor stores 0 for its map and both button resources, and no office row below uses
        // floor_id 4.
        db.execSQL(insert_str, new Object[]{4, "-3楼", "-3F", 0, 5, 0, 0});
    }

    private void createOffices(SQLiteDatabase db) {
        // floor_id must match a floor id above. matrix is stored as a text string of nine
        // comma-separated values. position is 1 on every row. enable is false only on the two
        // parking rows, ids 3 and 9.
        String insert_str = "INSERT INTO offices (id, name, floor_id, location_x, location_y, position, matrix, remote_id, enable) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(insert_str, new Object[]{0, "业务受理大厅", 0, 146, 294, 1, "2.6f, 0, -860, 0, 2.6f, -250f, 0, 0, 1", 1, true});
        db.execSQL(insert_str, new Object[]{1, "综合服务大厅", 1, 86, 208, 1, "2, 0, -530f, 0, 2, 0f, 0, 0, 1", 2, true});
        db.execSQL(insert_str, new Object[]{2, "内勤办公室", 1, 132, 35, 1, "2, 0, -530f, 0, 2, 0f, 0, 0, 1", 3, true});
        db.execSQL(insert_str, new Object[]{3, "-1F停车场", 1, 207, 395, 1, "2, 0, -530f, 0, 2, 0f, 0, 0, 1", 11, false});
        db.execSQL(insert_str, new Object[]{4, "查验区", 1, 207, 750, 1, "2, 0, -530f, 0, 2, -980f, 0, 0, 1", 4, true});
        db.execSQL(insert_str, new Object[]{5, "便民区", 2, 300, 220, 1, "2.1, 0, -590f, 0, 2.1, 0f, 0, 0, 1", 8, true});
        db.execSQL(insert_str, new Object[]{6, "体检室", 2, 326, 454, 1, "2.1, 0, -658f, 0, 2.1, 0f, 0, 0, 1", 5, true});
        db.execSQL(insert_str, new Object[]{7, "学习室", 2, 326, 560, 1, "2.1, 0, -980f, 0, 2.1, 0f, 0, 0, 1", 6, true});
        db.execSQL(insert_str, new Object[]{8, "科目一考场", 2, 313, 820, 1, "2.1, 0, -1580f, 0, 2.1, 0f, 0, 0, 1", 7, true});
        db.execSQL(insert_str, new Object[]{9, "-2F停车场", 3, 273, 533, 1, "1.7, 0, -390f, 0, 1.7, -426f, 0, 0, 1", 12, false});
        db.execSQL(insert_str, new Object[]{10, "档案室", 3, 320, 755, 1, "1.7, 0, -390f, 0, 1.7, -1007f, 0, 0, 1", 9, true});
        db.execSQL(insert_str, new Object[]{11, "车辆检测线", 3, 110, 918, 1, "1.7, 0, -390f, 0, 1.7, -1007f, 0, 0, 1", 10, true});
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // With DATABASE_VERSION 1 this branch matches only an upgrade to version 1. It reinserts
        // modules and functions with the same fixed ids, and floors and offices are left
        // untouched.
        if (newVersion == 1) {
            createModules(sqLiteDatabase);
            createFunctions(sqLiteDatabase);
        }
    }
}
