/*
 * Reads and writes Event rows through an ORMLite DAO, and hides events whose main performer or
 * venue cannot be found. Every write calls serializeData on each event first. Every public query
 * passes its results through filterAndDeserializeEvents, which deserializes each event and drops
 * those with no matching performer or venue. Queries skip rows flagged removed, and most sort by
 * startDate ascending. The DAO and the two lookup sources are assigned by a subclass. On
 * SQLException a query logs the error and returns an empty list.
 */
package com.dorsavia.eventcast.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.dorsavia.eventcast.model.Event;
import com.dorsavia.eventcast.model.Performer;
import com.dorsavia.eventcast.model.Venue;
import com.dorsavia.eventcast.util.MyLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;
import org.joda.time.DateTime;

@EBean
public class EventDataSource {

    @OrmLiteDao(helper = OrmLiteDatabaseHelper.class, model = Event.class)
    Dao<Event, Integer> mDao;

    @Bean
    PerformerDataSource mPerformerDataSource;

    @Bean
    VenueDataSource mVenueDataSource;

    /**
     * The event is serialized and then saved. A SQLException is logged but not reported to the
     * caller, unlike the list overload, which returns a success flag.
     */
    public void createOrUpdate(Event event) {
        event.serializeData();
        try {
            mDao.createOrUpdate(event);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
        }
    }

    /**
     * The whole list is serialized before the batch starts, so events stay serialized even if the
     * batch then fails. The result is createOrUpdateRecords' flag.
     */
    public boolean createOrUpdate(List<Event> events) {
        serializeData(events);
        return OrmLiteDatabaseHelper.createOrUpdateRecords(mDao, events);
    }

    /**
     * Changes the caller's list in place. Removing through the iterator avoids a
     * ConcurrentModificationException. Each event is deserialized even when it is then dropped. A
     * performer flagged removed counts as missing, because PerformerDataSource.findById excludes
     * removed rows.
     */
    public void filterAndDeserializeEvents(List<Event> events) {
        // Filter any events that are tied to venues or performers that don't exist.
        Iterator<Event> iterator = events.iterator();
        while (iterator.hasNext()) {
            Event event = iterator.next();
            event.deserializeData();
            List<Performer> performers = mPerformerDataSource.findById(event.getMainPerformerId());
            List<Venue> venues = mVenueDataSource.findById(event.getVenueId());
            if (performers.size() == 0 || venues.size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns every non-removed event that passes the filter, with no ordering in the query.
     */
    public List<Event> findAll() {
        List<Event> events;
        try {
            events = mDao.queryBuilder()
                         .where()
                         .eq("removed", false)
                         .query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<Event>();
        }
        return events;
    }

    /**
     * The list is empty when no non-removed event has this id or when the filter drops it.
     */
    public List<Event> findAllWithId(Integer id) {
        List<Event> events;
        try {
            events = mDao.queryBuilder().where().eq("removed", false).and().eq("id", id).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<Event>();
        }
        return events;
    }

    /**
     * The window starts at the exact instant of date, not at midnight: startDate must be strictly
     * after it, and endDate strictly before it plus one day and five hours. For a date at 00:00
     * the bounds are 00:00 and 05:00 the next day. An event from 22:00 to 02:00 qualifies, while
     * one starting exactly at 00:00 does not.
     */
    public List<Event> findByDate(Date date) {
        DateTime day = new DateTime(date);
        List<Event> events;
        try {
            events = mDao.queryBuilder()
                         .orderBy("startDate", true)
                         .where()
                              .eq("removed", false).and()
                              .gt("startDate", day).and()
                              .lt("endDate", day.plusDays(1).plusHours(5))
                         .query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<Event>();
        }
        return events;
    }

    /**
     * Covers every date, with no time window, earliest start first.
     */
    public List<Event> findScheduledEvents() {
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                .where()
                .eq("removed", false).and()
                .eq("scheduled", true).query();
            filterAndDeserializeEvents(events);
        }
        catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Uses the same window as findByDate, narrowed to events whose scheduled flag is true.
     */
    public List<Event> findScheduledEventsForDate(Date date) {
        DateTime day = new DateTime(date);
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                         .where()
                         .eq("removed", false).and()
                         .gt("startDate", day).and()
                         .lt("endDate", day.plusDays(1).plusHours(5)).and()
                         .eq("scheduled", true).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Selects events in progress at now: startDate at or before now, and endDate strictly after
     * it. An event from 18:00 to 20:00 matches at 18:00 but not at 20:00.
     */
    public List<Event> findAllEventsNRForNow(Date now) {
        DateTime dateTime = new DateTime(now);
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                         .where()
                         .eq("removed", false).and()
                         .le("startDate", dateTime).and()
                         .gt("endDate", dateTime).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Selects events starting within the next two hours, from strictly after now up to now plus
     * two hours inclusive. For now at 18:00, a start at 18:00 is excluded and one at 20:00 is
     * included.
     */
    public List<Event> findAllEventsNRForNext(Date now) {
        DateTime dateTime = new DateTime(now);
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                         .where()
                         .eq("removed", false).and()
                         .gt("startDate", dateTime).and()
                         .le("startDate", dateTime.plusHours(2)).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Returns all non-removed events at one venue, across every date, earliest start first.
     */
    public List<Event> findAllEventsForVenueId(Integer venueId) {
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                         .where()
                         .eq("removed", false).and()
                         .eq("venueId", venueId).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Applies findByDate's window and also requires a venue match.
     */
    public List<Event> findAllEventsNRForDayVenueId(Date date, Integer venueId) {
        DateTime day = new DateTime(date);
        List<Event> events;
        try {
            events = mDao.queryBuilder().orderBy("startDate", true)
                         .where()
                         .eq("removed", false).and()
                         .gt("startDate", day).and()
                         .lt("endDate", day.plusDays(1).plusHours(5)).and()
                         .eq("venueId", venueId).query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Matches events where the performer is the main performer or appears in
     * supportingPerformerIds. No ordering is applied.
     */
    public List<Event> findAllEventsNR(Performer performer) {
        List<Event> events;
        try {
            // The one Where instance builds both subclauses, and and(...) combines them into
            // removed = false AND (main match OR supporting match).
            Where<Event, Integer> where = mDao.queryBuilder().where();
            // The LIKE pattern wraps the id in double quotes, so id 7 gives %"7"% and matches a
            // stored "7" but not "17". SelectArg passes the pattern as a bound argument.
            events = where.and(
                           where.eq("removed", false),
                           where.or(
                               where.eq("mainPerformerId", performer.getId()),
                               where.like("supportingPerformerIds", new SelectArg("%\"" + performer.getId() + "\"%"))))
                          .query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    /**
     * Each supporting id adds another and(), so every listed id must appear together with the main
     * performer. For ids 3 and 5 the clause is removed = false AND mainPerformerId = main AND LIKE
     * %"3"% AND LIKE %"5"%. An empty list leaves only the first two tests.
     */
    public List<Event> findAllEventsNRMainIdSupportingIds(Integer mainPerformerId, ArrayList<Integer> supportingPerformerIds) {
        Where<Event, Integer> where = mDao.queryBuilder().where();
        List<Event> events;
        try {
            where.eq("removed", false).and()
                 .eq("mainPerformerId", mainPerformerId);
            for (Integer id : supportingPerformerIds) {
              where.and().like("supportingPerformerIds", new SelectArg("%\"" + id + "\"%"));
            }
            events = where.query();
            filterAndDeserializeEvents(events);
        } catch (SQLException e) {
            MyLog.e(EventDataSource.class, e);
            events = new ArrayList<>();
        }
        return events;
    }

    private void deserializeData(List<Event> events) {
        for (Event event : events)
            event.deserializeData();
    }

    /**
     * Called on the whole list before the batch write in createOrUpdate(List).
     */
    private void serializeData(List<Event> events) {
        for (Event event : events)
            event.serializeData();
    }
}
