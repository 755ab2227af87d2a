/*
 * Looks up Function rows through an ORMLite DAO, either by primary key or by module_id in
 * ascending position order; every failure is printed and turned into null.
 */
package com.ixviza.xiaopucarapp.db;

import com.ixviza.xiaopucarapp.model.Function;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean(scope = EBean.Scope.Singleton)
public class FunctionDB {
	@OrmLiteDao(helper = DatabaseHelper.class, model = Function.class)
	protected Dao<Function, Integer> dao;

	public Function getFirstFunctionByModuleId(int moduleId) {
		try {
			// Takes the lowest-position function of the module. An empty result throws
			// IndexOutOfBoundsException and a failed query returns null that throws
			// NullPointerException; both are caught, so the method returns null in either case.
			return getFunctionsByModuleId(moduleId).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Function> getFunctionsByModuleId(int moduleId) {

		try {
			QueryBuilder<Function, Integer> qb = dao.queryBuilder();

			// Filters on the module_id column and sorts by position, lowest first.
			qb.where().eq("module_id", moduleId);
			qb.orderBy("position", true);

			return qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Function getFunctionById(int functionId) {

		try {

			return dao.queryForId(functionId);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;
	}
}
