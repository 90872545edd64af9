/*
 * Saves vendors through OrmLiteDatabaseHelper.createOrUpdateRecords and reads them from mDao,
 * keeping only rows whose removed column is false. Neither query sets an order, so rows come back
 * in whatever order the database returns. Query failures are logged through MyLog and turned into
 * an empty list.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.Vendor;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class VendorDataSource {

	@OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = Vendor.class)
	Dao<Vendor, Integer> mDao;

	public boolean createOrUpdate(List<Vendor> vendors) {
		return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, vendors);
	}

	public List<Vendor> findAll() {
		List<Vendor> list;
		try {
			list = mDao.queryBuilder().where().eq("removed", false).query();
		} catch (SQLException e) {
			MyLog.e(VendorDataSource.class, e);
			list = new ArrayList<Vendor>();
		}
		return list;
	}

	/**
	 * Lists the vendors of one vendor type; an id with no matching rows gives an empty list.
	 */
	public List<Vendor> findByVendorTypeId(int id) {
		List<Vendor> list;
		try {
			list = mDao.queryBuilder().where().eq("removed", false)
					.and().eq("vendorTypeId", id).query();
		} catch (SQLException e) {
			MyLog.e(VendorDataSource.class, e);
			list = new ArrayList<Vendor>();
		}
		return list;
	}

}
