/*
 * Builds the per-session DAOs: for each of the six tables it clones the config from the map
 * DaoMaster filled, gives the clone its own identity scope of the requested type, builds the DAO
 * on it and maps an entity class to that DAO. Sessions therefore share the database but not cached
 * entities, and clear empties all six caches at once.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session per database; holds a DAO for each table, with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; clear works on these, so the master's configs and other sessions' caches
     * are untouched.
     */
    private final DaoConfig addressDaoConfig;
    private final DaoConfig arrivalReminderDaoConfig;
    private final DaoConfig lineDaoConfig;
    private final DaoConfig routeLineDaoConfig;
    private final DaoConfig searchPointHistoryDaoConfig;
    private final DaoConfig searchStopLineBeanDaoConfig;

    private final AddressDao addressDao;
    private final ArrivalReminderDao arrivalReminderDao;
    private final LineDao lineDao;
    private final RouteLineDao routeLineDao;
    private final SearchPointHistoryDao searchPointHistoryDao;
    private final SearchStopLineBeanDao searchStopLineBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold all six DAO classes, which DaoMaster's constructor registers; a
        // missing one makes get return null and clone throw NullPointerException. Cloning before
        // initIdentityScope keeps the scope off the shared config.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        arrivalReminderDaoConfig = daoConfigMap.get(ArrivalReminderDao.class).clone();
        arrivalReminderDaoConfig.initIdentityScope(type);

        lineDaoConfig = daoConfigMap.get(LineDao.class).clone();
        lineDaoConfig.initIdentityScope(type);

        routeLineDaoConfig = daoConfigMap.get(RouteLineDao.class).clone();
        routeLineDaoConfig.initIdentityScope(type);

        searchPointHistoryDaoConfig = daoConfigMap.get(SearchPointHistoryDao.class).clone();
        searchPointHistoryDaoConfig.initIdentityScope(type);

        searchStopLineBeanDaoConfig = daoConfigMap.get(SearchStopLineBeanDao.class).clone();
        searchStopLineBeanDaoConfig.initIdentityScope(type);

        // Configs are prepared first because each DAO takes its config and this session in its
        // constructor.
        addressDao = new AddressDao(addressDaoConfig, this);
        arrivalReminderDao = new ArrivalReminderDao(arrivalReminderDaoConfig, this);
        lineDao = new LineDao(lineDaoConfig, this);
        routeLineDao = new RouteLineDao(routeLineDaoConfig, this);
        searchPointHistoryDao = new SearchPointHistoryDao(searchPointHistoryDaoConfig, this);
        searchStopLineBeanDao = new SearchStopLineBeanDao(searchStopLineBeanDaoConfig, this);

        // Maps each entity class to the DAO that handles it, so session-level calls given an
        // entity reach the right table; for example a SearchPointHistoryBean goes to AddressDao
        // and an Address to SearchPointHistoryDao.
        registerDao(SearchPointHistoryBean.class, addressDao);
        registerDao(BusRemindBean.class, arrivalReminderDao);
        registerDao(ArrivalReminder.class, lineDao);
        registerDao(Line.class, routeLineDao);
        registerDao(Address.class, searchPointHistoryDao);
        registerDao(RouteHistory.class, searchStopLineBeanDao);
    }

    public void clear() {
        // Drops cached instances only; rows stay in the database, and later loads build fresh
        // objects.
        addressDaoConfig.clearIdentityScope();
        arrivalReminderDaoConfig.clearIdentityScope();
        lineDaoConfig.clearIdentityScope();
        routeLineDaoConfig.clearIdentityScope();
        searchPointHistoryDaoConfig.clearIdentityScope();
        searchStopLineBeanDaoConfig.clearIdentityScope();
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public LineDao getLineDao() {
        return lineDao;
    }

    public RouteLineDao getRouteLineDao() {
        return routeLineDao;
    }

    public SearchPointHistoryDao getSearchPointHistoryDao() {
        return searchPointHistoryDao;
    }

    public SearchStopLineBeanDao getSearchStopLineBeanDao() {
        return searchStopLineBeanDao;
    }

}
