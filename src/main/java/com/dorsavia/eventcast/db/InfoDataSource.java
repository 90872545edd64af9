/*
 * Saves and reads Info rows through an ORMLite DAO that a subclass assigns. A failed write is
 * reported as false and a failed query as an empty list, each after logging.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.Info;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class InfoDataSource {

    @OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = Info.class)
    Dao<Info, Integer> mDao;

    /**
     * Returns true only when createOrUpdate finishes without a SQLException.
     */
    public boolean createOrUpdate(Info info) {
        boolean success;
        try {
            mDao.createOrUpdate(info);
            success = true;
        } catch (SQLException e) {
            MyLog.e(InfoDataSource.class, e);
            success = false;
        }
        return success;
    }

    /**
     * Delegates to the shared batch helper. False means the batch threw, and any records after the
     * failing one were not written.
     */
    public boolean createOrUpdate(List<Info> infos) {
        boolean success;
        try {
            success = OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, infos);
        } catch (Exception e) {
            MyLog.e(InfoDataSource.class, e);
            success = false;
        }
        return success;
    }

    /**
     * Includes rows flagged removed, unlike findAll.
     */
    public List<Info> findAllEvenRemoved() {
        List<Info> infos;
        try {
            infos = mDao.queryForAll();
        } catch (SQLException e) {
            MyLog.e(InfoDataSource.class, e);
            infos = new ArrayList<>();
        }
        return infos;
    }

    public List<Info> findAll() {
        List<Info> infos ;
        try {
            // Keeps only rows whose removed column is false.
            infos = mDao.queryBuilder().where().eq("removed", false).query();
        } catch (SQLException e) {
            MyLog.e(InfoDataSource.class, e);
            infos = new ArrayList<>();
        }
        return infos;
    }
}
