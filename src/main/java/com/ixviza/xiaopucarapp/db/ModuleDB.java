/*
 * Reads Module rows in ascending position order, either all of them or those of one groupID.
 * getTopModules and getBottomModules fix the group to 0 and 1. Failures are printed and turned
 * into null.
 */
package com.ixviza.xiaopucarapp.db;

import android.util.Log;

import com.ixviza.xiaopucarapp.model.Module;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean(scope = EBean.Scope.Singleton)
public class ModuleDB {

	@OrmLiteDao(helper = DatabaseHelper.class, model = Module.class)
	protected Dao<Module, Integer> dao;

	public List<Module> getModules() {
		try {

			QueryBuilder<Module, Integer> qb = dao.queryBuilder();

			qb.orderBy("position", true);

			return qb.query();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	public List<Module> getTopModules() {
		return getModulesByGroup(0);
	}

	public List<Module> getBottomModules() {
		return getModulesByGroup(1);
	}

	/**
	 * Filters on the groupID column before sorting by position; for example, getBottomModules
	 * passes 1 and gets only group-1 modules, lowest position first.
	 */
	public List<Module> getModulesByGroup(int groupID) {

		try {
			QueryBuilder<Module, Integer> qb = dao.queryBuilder();

			qb.where().eq("groupID", groupID);
			qb.orderBy("position", true);
			return qb.query();

		} catch (Exception e) {
			// Writes the exception text at warning level under the tag 123 before the full stack
			// trace.
			Log.w("123", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	public Module getModuleById(int moduleId) {

		try {

			return dao.queryForId(moduleId);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;
	}

}
