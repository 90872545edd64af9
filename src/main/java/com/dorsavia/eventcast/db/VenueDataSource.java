/*
 * Persists venues through OrmLiteDatabaseHelper.createOrUpdateRecords and queries them from mDao.
 * Both reads skip rows whose removed column is true and sort ascending by sortOrder. A
 * SQLException is logged through MyLog and returned as an empty list.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class VenueDataSource {

	@OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = Venue.class)
	Dao<Venue, Integer> mDao;
	
	public boolean createOrUpdate(List<Venue> venues) {
		return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, venues);
	}

	public List<Venue> findAll() {
		List<Venue> list;
		try {
			list = mDao.queryBuilder()
					.orderBy("sortOrder", true)
					.where().eq("removed", false)
					.query();
		} catch (SQLException e) {
			MyLog.e(VenueDataSource.class, e);
			list = new ArrayList<Venue>();
		}
		return list;
	}


	/**
	 * Applies findAll's filter and order plus id equal to venueId, so a missing or removed venue
	 * gives an empty list.
	 */
	public List<Venue> findById(int venueId) {
		List<Venue> list;
		try {
			list = mDao.queryBuilder()
					.orderBy("sortOrder", true)
					.where().eq("removed", false)
					.and().eq("id", venueId)
					.query();
		} catch (SQLException e) {
			MyLog.e(VenueDataSource.class, e);
			list = new ArrayList<Venue>();
		}
		return list;
	}
}
