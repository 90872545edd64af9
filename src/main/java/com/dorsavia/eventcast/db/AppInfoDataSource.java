/*
 * Keeps a single AppInfo record in the database through an ORMLite DAO that a subclass assigns
 * before use. Writes clear the table before inserting, and reads return the first row, or null
 * when the table is empty or the query fails.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.dorsavia.eventcast.model.AppInfo;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class AppInfoDataSource {

    @OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = AppInfo.class)
    Dao<AppInfo, Integer> mDao;

    /**
     * Deleting every row first keeps at most one AppInfo row. If the delete throws, create is
     * skipped. If create throws after the delete, the table is left empty, and the error is only
     * logged.
     */
    public void createOrUpdate(AppInfo appInfo) {
        try {
            DeleteBuilder<AppInfo, Integer> builder = mDao.deleteBuilder();
            builder.delete();
            mDao.create(appInfo);
        } catch (SQLException e) {
            MyLog.e(AppInfoDataSource.class, e);
        }
    }

    public AppInfo read() {
        AppInfo appInfo = null;
        try {
            PreparedQuery<AppInfo> query = mDao.queryBuilder().prepare();
            appInfo = mDao.queryForFirst(query);
        } catch (SQLException e) {
            MyLog.e(AppInfoDataSource.class, e);
        }
        return appInfo;
    }
}
