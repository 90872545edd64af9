/*
 * Stores vendor types through OrmLiteDatabaseHelper.createOrUpdateRecords and lists them from the
 * DAO in mDao. The list holds only rows whose removed column is false, ascending by sortOrder. A
 * SQLException is logged through MyLog and becomes an empty list, which callers can't tell apart
 * from having no rows.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.VendorType;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class VendorTypeDataSource {

	@OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = VendorType.class)
	Dao<VendorType, Integer> mDao;

	public boolean createOrUpdate(List<VendorType> vendorTypes) {
		return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, vendorTypes);
	}

	public List<VendorType> findAll() {
		List<VendorType> list;
		try {
			list = mDao
					.queryBuilder().orderBy("sortOrder", true).where().eq("removed", false)
					.query();
		} catch (SQLException e) {
			MyLog.e(VendorTypeDataSource.class, e);
			list = new ArrayList<VendorType>();
		}
		return list;
	}
}
