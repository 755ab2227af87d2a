/*
 * Reads floor rows through an ORMLite DAO that FloorDB_ fills in on first use; both lookups catch
 * any exception, print its stack trace and return null.
 */
package com.ixviza.xiaopucarapp.db;

import com.ixviza.xiaopucarapp.model.Floor;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean(scope = EBean.Scope.Singleton)
public class FloorDB {

	@OrmLiteDao(helper = DatabaseHelper.class, model = Floor.class)
	protected Dao<Floor, Integer> dao;

	// 获取所有楼层
	public List<Floor> getAllFloors() {

		try {

			return dao.queryForAll();

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Reached only when the query threw, so null here means failure, while an empty table
		// gives an empty list.
		return null;
	}

	public Floor getFloorById(int floorId) {

		try {

			return dao.queryForId(floorId);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}

}
