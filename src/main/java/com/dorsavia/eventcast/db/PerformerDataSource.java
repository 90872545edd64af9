/*
 * Saves and queries Performer rows through an ORMLite DAO assigned by a subclass. Single and list
 * writes return a success flag, and the list case goes through
 * OrmLiteDatabaseHelper.createOrUpdateRecords. Every query except findAllEvenRemoved skips rows
 * flagged removed, and the type-based lookups sort by name ascending. Each query logs a
 * SQLException and returns an empty list. EventDataSource uses findById to decide whether an
 * event's main performer still exists.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.PerformerType;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

@EBean
public class PerformerDataSource {

    @OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = Performer.class)
    Dao<Performer, Integer> mDao;

    /**
     * Returns false, after logging, when createOrUpdate throws.
     */
    public boolean createOrUpdate(Performer performer) {
        boolean success;
        try {
            mDao.createOrUpdate(performer);
            success = true;
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            success = false;
        }
        return success;
    }

    /**
     * Records after a failing one are not written, and the helper logs the error.
     */
    public boolean createOrUpdate(List<Performer> performers) {
        return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, performers);
    }

    /**
     * Includes performers flagged removed, unlike findAll.
     */
    public List<Performer> findAllEvenRemoved() {
        List<Performer> performers;
        try {
            performers = mDao.queryForAll();
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            performers = new ArrayList<Performer>();
        }
        return performers;
    }

    /**
     * Keeps only rows whose removed column is false, in no set order.
     */
    public List<Performer> findAll() {
        List<Performer> performers;
        try {
            performers = mDao.queryBuilder().where()
                             .eq("removed", false).query();
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            performers = new ArrayList<Performer>();
        }
        return performers;
    }

    /**
     * Returns a list rather than one object. An empty list means the id is absent or flagged
     * removed, which is the test EventDataSource's filter uses to drop events.
     */
    public List<Performer> findById(int id) {
        List<Performer> performers;
        try {
            performers = mDao.queryBuilder().where()
                                                 .eq("removed", false).and()
                                                 .eq("id", id).query();
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            performers = new ArrayList<Performer>();
        }
        return performers;
    }

    /**
     * Turns the types into their ids and keeps performers whose performerTypeId is one of them.
     * For types with ids 1 and 4 the query is removed = false AND performerTypeId IN (1, 4),
     * ordered by name.
     */
    public List<Performer> findByPerformerTypes(ArrayList<PerformerType> performerTypes) {
        Where<Performer, Integer> where = mDao.queryBuilder().orderBy("name", true).where();
        ArrayList<Integer> ids = new ArrayList<>();
        for (PerformerType performerType : performerTypes)
            ids.add(performerType.getId());
        List<Performer> performers;
        try {
            performers = where.eq("removed", false).and()
                    .in("performerTypeId", ids).query();
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            performers = new ArrayList<Performer>();
        }
        return performers;
    }

    /**
     * Works like findByPerformerTypes but also requires the given id. The result holds that
     * performer only if it is not removed and its type is in the list; otherwise it is empty.
     */
    public List<Performer> findByIdAndPerformerTypes(int id, ArrayList<PerformerType> performerTypes) {
        Where<Performer, Integer> where = mDao.queryBuilder().orderBy("name", true).where();
        ArrayList<Integer> ids = new ArrayList<>();
        for (PerformerType performerType : performerTypes)
            ids.add(performerType.getId());
        List<Performer> performers;
        try {
            where.eq("removed", false).and()
                    .eq("id", id).and()
                    .in("performerTypeId", ids);
            performers = where.query();
        } catch (SQLException e) {
            MyLog.e(PerformerDataSource.class, e);
            performers = new ArrayList<Performer>();
        }
        return performers;
    }
}
