/*
 * greenDAO mapping between RouteHistory objects and table SEARCH_STOP_LINE_BEAN, twelve columns in
 * one fixed order shared by Properties, the CREATE statement, both bindValues overloads and both
 * readEntity methods. Strings and the update time are bound only when non-null, while type and the
 * history flag are always bound, history as 1 or 0. The key is the caller-supplied id, so the
 * identity scope and lookups work by that string, not by rowid.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RouteHistory, the stop/line search history, to table SEARCH_STOP_LINE_BEAN, keyed by the
 * stop or line id, so saving an entry again replaces its row.
 */
public class SearchStopLineBeanDao extends AbstractDao<RouteHistory, String> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_STOP_LINE_BEAN";

    /**
     * Ordinal n is bound at position n + 1 and read at offset + n; for example History, ordinal
     * 11, goes to position 12 and is read at offset + 11.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(2, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property StartStation = new Property(4, String.class, "startStation", false, "START_STATION");
        public final static Property EndStation = new Property(5, String.class, "endStation", false, "END_STATION");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property Jingdu = new Property(8, String.class, "jingdu", false, "JINGDU");
        public final static Property Weidu = new Property(9, String.class, "weidu", false, "WEIDU");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property History = new Property(11, boolean.class, "history", false, "HISTORY");
    }


    public SearchStopLineBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With false the statement throws if the table already exists; true makes a repeat call a
        // no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE and HISTORY are NOT NULL because their fields are primitives and always bound; ID
        // as a NOT NULL primary key rejects an entry with a null id. JINGDU and WEIDU are TEXT,
        // matching their String fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_STOP_LINE_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUB_TITLE\" TEXT," + // 2: subTitle
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"START_STATION\" TEXT," + // 4: startStation
                "\"END_STATION\" TEXT," + // 5: endStation
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"JINGDU\" TEXT," + // 8: jingdu
                "\"WEIDU\" TEXT," + // 9: weidu
                "\"UPDATE_TIME\" INTEGER," + // 10: updateTime
                "\"HISTORY\" INTEGER NOT NULL );"); // 11: history
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_STOP_LINE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RouteHistory entity) {
        // Clears the previous entity's values first, because null fields below are skipped;
        // without this a skipped slot would keep a stale value from the last row written with this
        // statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
        // type is an int and always bound, so an unset type is stored as 0.
        stmt.bindLong(4, entity.getType());

        String startStation = entity.getStartStation();
        if (startStation != null) {
            stmt.bindString(5, startStation);
        }

        String endStation = entity.getEndStation();
        if (endStation != null) {
            stmt.bindString(6, endStation);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String jingdu = entity.getJingdu();
        if (jingdu != null) {
            stmt.bindString(9, jingdu);
        }

        String weidu = entity.getWeidu();
        if (weidu != null) {
            stmt.bindString(10, weidu);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
        // The boolean becomes an INTEGER: true binds 1, false binds 0.
        stmt.bindLong(12, entity.getHistory() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RouteHistory entity) {
        // Same order and null rules as the DatabaseStatement overload; keep both in step when
        // adding a column.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
        stmt.bindLong(4, entity.getType());

        String startStation = entity.getStartStation();
        if (startStation != null) {
            stmt.bindString(5, startStation);
        }

        String endStation = entity.getEndStation();
        if (endStation != null) {
            stmt.bindString(6, endStation);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }

        String jingdu = entity.getJingdu();
        if (jingdu != null) {
            stmt.bindString(9, jingdu);
        }

        String weidu = entity.getWeidu();
        if (weidu != null) {
            stmt.bindString(10, weidu);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
        stmt.bindLong(12, entity.getHistory() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RouteHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow the RouteHistory constructor's order, which matches the column order;
        // nullable columns are checked with isNull, so a NULL UPDATE_TIME comes back null rather
        // than 0, while TYPE and HISTORY are read directly since they are NOT NULL.
        RouteHistory entity = new RouteHistory(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subTitle
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startStation
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endStation
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jingdu
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weidu
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateTime
                cursor.getShort(offset + 11) != 0 // history
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RouteHistory entity, int offset) {
        // Overwrites every field of an existing instance from the same columns, so nothing from
        // its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStartStation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndStation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJingdu(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeidu(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // Any nonzero HISTORY value reads as true, so 1 gives true and 0 gives false, mirroring
        // the 1 or 0 that bindValues writes.
        entity.setHistory(cursor.getShort(offset + 11) != 0);
    }

    /**
     * Since the key is the caller's id, rowId is ignored and the id set before insert is what the
     * identity scope caches under.
     */
    @Override
    protected final String updateKeyAfterInsert(RouteHistory entity, long rowId) {
        // The key is the id column itself, not the rowid.
        return entity.getId();
    }

    @Override
    public String getKey(RouteHistory entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RouteHistory entity) {
        // Needs a non-null entity; an entry whose id is null has no key.
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO change instances in place through their setters, as the three-argument
     * readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
