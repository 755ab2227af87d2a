/*
 * Reads and updates Office rows through an ORMLite DAO. It lists all offices or only enabled ones
 * by position, finds one by primary key or MAC address, and builds lists from id arrays. It also
 * writes companion or mac_address by remote_id with raw SQL. Read failures become null, while
 * failed updates are only printed.
 */
package com.ixviza.xiaopucarapp.db;

import com.ixviza.xiaopucarapp.model.Office;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean(scope = EBean.Scope.Singleton)
public class OfficeDB {

	@OrmLiteDao(helper = DatabaseHelper.class, model = Office.class)
	protected Dao<Office, Integer> dao;

	public List<Office> getAllOffices() {

		try {

			QueryBuilder<Office, Integer> qb = dao.queryBuilder();

			qb.orderBy("position", true);

			return qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Office> getAllEnableOffices() {

		try {

			QueryBuilder<Office, Integer> qb = dao.queryBuilder();

			qb.where().eq("enable", true);
			qb.orderBy("position", true);

			return qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Office getOfficeById(int officeId) {

		try {

			return dao.queryForId(officeId);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	public Office getOfficeByMac(String mac) {
		try {
			QueryBuilder<Office, Integer> qb = dao.queryBuilder();
			qb.where().eq("mac_address", mac);

			List<Office> offices = qb.query();

			// Several rows with the same MAC yield the first in query order, and none yields null.
			if (offices != null && offices.size() > 0) {
				return offices.get(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Office> getOfficesByIds(int[] ids) {
		// Each id adds one entry in the same order, with null where the lookup found no row or
		// failed; for example, {4, 7} with no office 7 gives [office 4, null].
		List<Office> offices = new ArrayList<Office>(ids.length);
		for (int id : ids) {
			offices.add(getOfficeById(id));
		}

		return offices;
	}

	public List<Office> getDefaultStartPointOffices() {
		// The result always has two slots, in the order below, and a missing office leaves null in
		// its slot.
		List<Office> offices = new ArrayList<Office>(2);
		// 默认起点的id为硬编码
		offices.add(getOfficeById(3));
		offices.add(getOfficeById(9));
		return offices;
	}

	public void updateCompanion(int remoteId, String companion) {
		try {

			// remoteId is bound as a string through a placeholder, and every row with that
			// remote_id is updated; no match changes nothing and raises no error.
			dao.executeRaw("UPDATE offices SET companion = ? WHERE remote_id = ?", companion, "" + remoteId);

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	public void updateMacAddress(int remoteId, String macAddress) {
		try {

			dao.executeRaw("UPDATE offices SET mac_address = ? WHERE remote_id = ?", macAddress, "" + remoteId);

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}
}
