/*
 * Saves and reads News rows through an ORMLite DAO that a subclass assigns. Writes report success
 * as a boolean, and queries return non-removed rows or an empty list after logging a SQLException.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.dorsavia.eventcast.model.News;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class NewsDataSource {
    @OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = News.class)
    Dao<News, Integer> mDao;

    /**
     * Returns false, after logging, when createOrUpdate throws.
     */
    public boolean createOrUpdate(News news) {
        boolean success;
        try {
            mDao.createOrUpdate(news);
            success = true;
        } catch (SQLException e) {
            MyLog.e(NewsDataSource.class, e);
            success = false;
        }
        return success;
    }

    /**
     * Relies on the shared batch helper, which logs failures itself and returns false. Records
     * after a failing one are not written.
     */
    public boolean createOrUpdate(List<News> news) {
        return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, news);
    }

    public List<News> findAll() {
        List<News> news;
        try {
            news = mDao.queryBuilder().where().eq("removed", false).query();
        } catch (SQLException e) {
            MyLog.e(NewsDataSource.class, e);
            news = new ArrayList<News>();
        }
        return news;
    }

    /**
     * A false second argument to orderBy sorts datePosted descending, so the newest news comes
     * first.
     */
    public List<News> findAllSortedByDate() {
        List<News> news;
        try {
            news = mDao.queryBuilder().orderBy("datePosted", false).where()
                .eq("removed", false).query();
        } catch (SQLException e) {
            MyLog.e(NewsDataSource.class, e);
            news = new ArrayList<News>();
        }
        return news;
    }
}
