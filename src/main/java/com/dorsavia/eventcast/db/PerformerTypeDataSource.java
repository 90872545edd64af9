/*
 * Reads and writes performer types through the ORMLite DAO in mDao, which PerformerTypeDataSource_
 * fills in. Writes go through OrmLiteDatabaseHelper.createOrUpdateRecords. Both queries keep only
 * rows whose removed column is false, sorted ascending by sortOrder. A SQLException is logged
 * through MyLog and becomes an empty list, so callers see the same result as when there are no
 * rows.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class PerformerTypeDataSource {

	@OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = PerformerType.class)
	Dao<PerformerType, Integer> mDao;
	

	public boolean createOrUpdate(List<PerformerType> performerTypes) {
		return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, performerTypes);
	}

	
	public List<PerformerType> findAll() {
		List<PerformerType> list;
		try {
			list = mDao
					.queryBuilder().orderBy("sortOrder", true).where().eq("removed", false)
					.query();
		} catch (SQLException e) {
			MyLog.e(PerformerTypeDataSource.class, e);
			list = new ArrayList<PerformerType>();
		}
		return list;
	}


	/**
	 * Uses the same filter and order as findAll, narrowed by AND to id equal to performerTypeId.
	 */
	public List<PerformerType> findAllWithId(int performerTypeId) {
		List<PerformerType> list;
		try {
			list = mDao
					.queryBuilder().orderBy("sortOrder", true).where().eq("removed", false)
					.and().eq("id", performerTypeId).query();
		} catch (SQLException e) {
			MyLog.e(PerformerTypeDataSource.class, e);
			list = new ArrayList<PerformerType>();
		}
		return list;
	}
	

}
