/*
 * Owns the schema: it creates and drops all six tables through each DAO's static helpers,
 * registers the six DAO classes so their configs land in the shared map, and hands that map to
 * every new DaoSession. The nested open helpers tie this to Android's database lifecycle: a new
 * database file gets every table created, and DevOpenHelper answers a version rise by dropping
 * every table and creating it again, so stored rows are lost.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes an existing database run onUpgrade on its next open, which under
     * DevOpenHelper wipes the tables; going from 1 to 2 leaves all six empty.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressDao.createTable(db, ifNotExists);
        ArrivalReminderDao.createTable(db, ifNotExists);
        LineDao.createTable(db, ifNotExists);
        RouteLineDao.createTable(db, ifNotExists);
        SearchPointHistoryDao.createTable(db, ifNotExists);
        SearchStopLineBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressDao.dropTable(db, ifExists);
        ArrivalReminderDao.dropTable(db, ifExists);
        LineDao.dropTable(db, ifExists);
        RouteLineDao.dropTable(db, ifExists);
        SearchPointHistoryDao.dropTable(db, ifExists);
        SearchStopLineBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressDao.class);
        registerDaoClass(ArrivalReminderDao.class);
        registerDaoClass(LineDao.class);
        registerDaoClass(RouteLineDao.class);
        registerDaoClass(SearchPointHistoryDao.class);
        registerDaoClass(SearchStopLineBeanDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice in this session returns the
        // same cached instance until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs for a fresh file, so an already
            // existing table makes the CREATE statement throw rather than pass silently.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables when the schema version rises. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table missing from the old file does not abort the upgrade;
            // the plain creates in onCreate then succeed on the emptied schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
