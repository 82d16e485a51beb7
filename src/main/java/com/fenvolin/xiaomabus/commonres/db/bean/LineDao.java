/*
 * Maps ArrivalReminder objects to rows of the SQLite table LINE through greenDAO's AbstractDao,
 * which calls the hooks here when it inserts, updates, loads and keys entities. Properties lists
 * eleven columns whose ordinals line up three ways: column order in createTable, cursor position
 * offset plus ordinal in the read methods, and statement parameter ordinal plus one in bindValues.
 * Writes go from entity through bindValues to a statement, and after an insert
 * updateKeyAfterInsert copies the SQLite row id back into the entity. Reads go from a cursor
 * through readEntity, into either a new object or an existing one. createTable must run before
 * anything else touches the table, and it also builds a unique index over LINE_ID and STOP_ID.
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
 * DAO for table "LINE".
*/
public class LineDao extends AbstractDao<ArrivalReminder, Long> {

    /**
     * Table name for this DAO; keep it equal to the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LINE";

    /**
     * Properties of entity ArrivalReminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the key: the true flag marks it as primary key, mapped to the _id column
         * that SQLite fills when an insert leaves it NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property lineId = new Property(1, String.class, "lineId", false, "LINE_ID");
        public final static Property stopId = new Property(2, String.class, "stopId", false, "STOP_ID");
        public final static Property stopName = new Property(3, String.class, "stopName", false, "STOP_NAME");
        /**
         * ORDER is an SQL keyword, which is one reason every statement here double-quotes its
         * column names.
         */
        public final static Property order = new Property(4, int.class, "order", false, "ORDER");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property isCollected = new Property(5, boolean.class, "isCollected", false, "IS_COLLECTED");
        public final static Property isRemind = new Property(6, boolean.class, "isRemind", false, "IS_REMIND");
        public final static Property createTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property jingdu = new Property(9, double.class, "jingdu", false, "JINGDU");
        public final static Property weidu = new Property(10, double.class, "weidu", false, "WEIDU");
    }


    /**
     * Passes the table configuration and the owning session up to AbstractDao, which keeps them
     * for all later operations.
     */
    public LineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists true a repeat
        // call does nothing; with false a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive int, boolean and double are NOT NULL because bindValues always
        // binds them. The unique index that follows rejects a second row with the same LINE_ID and
        // STOP_ID pair, but SQLite treats NULLs as distinct, so rows with a null lineId or stopId
        // never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"LINE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINE_ID\" TEXT," + // 1: lineId
                "\"STOP_ID\" TEXT," + // 2: stopId
                "\"STOP_NAME\" TEXT," + // 3: stopName
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 5: isCollected
                "\"IS_REMIND\" INTEGER NOT NULL ," + // 6: isRemind
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER," + // 8: updateTime
                "\"JINGDU\" REAL NOT NULL ," + // 9: jingdu
                "\"WEIDU\" REAL NOT NULL );"); // 10: weidu
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LINE_LINE_ID_DESC_STOP_ID_DESC ON \"LINE\"" +
                " (\"LINE_ID\" DESC,\"STOP_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINE\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared statement at parameter ordinal plus one, because SQLite
     * parameters start at 1; e.g. stopName, ordinal 3, binds at index 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ArrivalReminder entity) {
        // Statements are reused across entities, so clearing first makes every null field skipped
        // below reach SQLite as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite chooses the AUTOINCREMENT
            // key.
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
 
        String stopName = entity.getStopName();
        if (stopName != null) {
            stmt.bindString(4, stopName);
        }
        stmt.bindLong(5, entity.getOrder());
        // true is written as 1L and false as 0L.
        stmt.bindLong(6, entity.getIsCollected() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsRemind() ? 1L: 0L);
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
        stmt.bindDouble(10, entity.getJingdu());
        stmt.bindDouble(11, entity.getWeidu());
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the Android SQLiteStatement type; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArrivalReminder entity) {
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
 
        String stopName = entity.getStopName();
        if (stopName != null) {
            stmt.bindString(4, stopName);
        }
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getIsCollected() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsRemind() ? 1L: 0L);
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
        stmt.bindDouble(10, entity.getJingdu());
        stmt.bindDouble(11, entity.getWeidu());
    }

    /**
     * Reads the key from the first column of this entity's block; a NULL _id gives null rather
     * than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArrivalReminder readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the same code works when
        // they follow other columns in a joined row; column offset plus n matches Properties
        // ordinal n.
        ArrivalReminder entity = new  ArrivalReminder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lineId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stopId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stopName
            cursor.getInt(offset + 4), // order
            cursor.getShort(offset + 5) != 0, // isCollected
            cursor.getShort(offset + 6) != 0, // isRemind
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updateTime
            cursor.getDouble(offset + 9), // jingdu
            cursor.getDouble(offset + 10) // weidu
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArrivalReminder entity, int offset) {
        // Refills an existing object in place, using the same offsets and null rules as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStopId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStopName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        // Any nonzero stored value reads back as true.
        entity.setIsCollected(cursor.getShort(offset + 5) != 0);
        entity.setIsRemind(cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setJingdu(cursor.getDouble(offset + 9));
        entity.setWeidu(cursor.getDouble(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArrivalReminder entity, long rowId) {
        // Writes the row id SQLite assigned into the entity as its key; e.g. if the row id is 7,
        // getId() then gives 7 and 7 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArrivalReminder entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArrivalReminder entity) {
        // Unlike getKey this expects a non-null entity; an entity counts as keyed only once its id
        // is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Declares entities changeable in place, which the setter-based readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
