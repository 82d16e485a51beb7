/*
 * Maps the bus reminder entity to the ARRIVAL_REMINDER table for greenDAO. Properties fixes the
 * column order, bindValues writes an entity by 1-based parameter, and readEntity rebuilds it from
 * 0-based cursor offsets. The id field is the row-id key, written back after each insert. A unique
 * index covers the line, stop and car ids.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ArrivalReminderDao extends AbstractDao<BusRemindBean, Long> {

    public static final String TABLENAME = "ARRIVAL_REMINDER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LineId = new Property(1, String.class, "lineId", false, "LINE_ID");
        public final static Property StopId = new Property(2, String.class, "stopId", false, "STOP_ID");
        public final static Property CarId = new Property(3, String.class, "carId", false, "CAR_ID");
        public final static Property RemindTime = new Property(4, Long.class, "remindTime", false, "REMIND_TIME");

    }


    public ArrivalReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so each new reminder
        // gets a larger id than any before it.
        db.execSQL("CREATE TABLE " + constraint + "\"ARRIVAL_REMINDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINE_ID\" TEXT," + // 1: lineId
                "\"STOP_ID\" TEXT," + // 2: stopId
                "\"CAR_ID\" TEXT," + // 3: carId
                "\"REMIND_TIME\" INTEGER);"); // 4: remindTime

        // Allows at most one row per line/stop/car combination, so a plain insert repeating all
        // three values fails with a constraint error. SQLite treats NULLs as distinct in unique
        // indexes, so rows with a null in any of these columns are not deduplicated. The same
        // constraint string also puts IF NOT EXISTS on the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ARRIVAL_REMINDER_LINE_ID_DESC_STOP_ID_DESC_CAR_ID_DESC " +
                "ON \"ARRIVAL_REMINDER\" (" +
                "\"LINE_ID\" DESC," +
                "\"STOP_ID\" DESC," +
                "\"CAR_ID\" DESC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARRIVAL_REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusRemindBean entity) {
        // Reset first, so fields left null this time go to SQLite as NULL rather than keeping
        // values bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(2, lineId);
        }

        String stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindString(3, stopId);
        }

        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(4, carId);
        }

        // remindTime is a nullable Long, so a missing time is stored as NULL and read back as
        // null.
        Long remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindLong(5, remindTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusRemindBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(2, lineId);
        }

        String stopId = entity.getStopId();
        if (stopId != null) {
            stmt.bindString(3, stopId);
        }

        String carId = entity.getCarId();
        if (carId != null) {
            stmt.bindString(4, carId);
        }

        Long remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindLong(5, remindTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BusRemindBean readEntity(Cursor cursor, int offset) {
        // Argument order follows the Properties ordinals, with each column guarded by isNull.
        BusRemindBean entity = new BusRemindBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lineId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stopId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // carId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // remindTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BusRemindBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStopId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCarId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(BusRemindBean entity, long rowId) {
        // Writes the generated row id back, so later updates and deletes of this instance find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BusRemindBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusRemindBean entity) {
        // A null id marks the entity as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
