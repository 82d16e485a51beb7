/*
 * Maps Line objects to rows of the SQLite table ROUTE_LINE through greenDAO's AbstractDao, which
 * drives the hooks here for inserts, updates, loads and key handling. Each row holds a key and two
 * mirrored groups of ten fields: a start group at ordinals 1 to 10 and an end group at 11 to 20.
 * The ordinal of each Properties entry fixes its place in createTable and its cursor offset, and
 * its statement parameter is that ordinal plus one. Writes flow from entity through bindValues to
 * a statement, with updateKeyAfterInsert storing the new row id afterward; reads flow from a
 * cursor through readEntity into a new or reused Line. createTable has to run before anything else
 * uses the table, and its unique index keeps each START_ID and END_ID pair to one row.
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
 * DAO for table "ROUTE_LINE".
*/
public class RouteLineDao extends AbstractDao<Line, Long> {

    /**
     * Name of the table that the quoted SQL below creates and drops; the two must stay in step.
     */
    public static final String TABLENAME = "ROUTE_LINE";

    /**
     * Properties of entity Line.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Key property: the true flag makes it the primary key, mapped to _id, which SQLite fills
         * when a row is inserted with it NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * START_ID is one half of the unique index; it and the text fields after it may be null.
         */
        public final static Property startId = new Property(1, String.class, "startId", false, "START_ID");
        public final static Property startPointName = new Property(2, String.class, "startPointName", false, "START_POINT_NAME");
        public final static Property startAreaCode = new Property(3, String.class, "startAreaCode", false, "START_AREA_CODE");
        public final static Property startProvince = new Property(4, String.class, "startProvince", false, "START_PROVINCE");
        public final static Property startCity = new Property(5, String.class, "startCity", false, "START_CITY");
        public final static Property startDistrict = new Property(6, String.class, "startDistrict", false, "START_DISTRICT");
        public final static Property startAddress = new Property(7, String.class, "startAddress", false, "START_ADDRESS");
        public final static Property startDes = new Property(8, String.class, "startDes", false, "START_DES");
        /**
         * The two double properties close the start group and map to NOT NULL columns, since a
         * primitive always has a value to bind.
         */
        public final static Property startJindu = new Property(9, double.class, "startJindu", false, "START_JINDU");
        public final static Property startWeidu = new Property(10, double.class, "startWeidu", false, "START_WEIDU");
        /**
         * The end group repeats the start group's layout, shifted by ten ordinals: endId (11)
         * pairs with startId (1), and endWeidu (20) pairs with startWeidu (10).
         */
        public final static Property endId = new Property(11, String.class, "endId", false, "END_ID");
        public final static Property endPointName = new Property(12, String.class, "endPointName", false, "END_POINT_NAME");
        public final static Property endAreaCode = new Property(13, String.class, "endAreaCode", false, "END_AREA_CODE");
        public final static Property endProvince = new Property(14, String.class, "endProvince", false, "END_PROVINCE");
        public final static Property endCity = new Property(15, String.class, "endCity", false, "END_CITY");
        public final static Property endDistrict = new Property(16, String.class, "endDistrict", false, "END_DISTRICT");
        public final static Property endAddress = new Property(17, String.class, "endAddress", false, "END_ADDRESS");
        public final static Property endDes = new Property(18, String.class, "endDes", false, "END_DES");
        public final static Property endJindu = new Property(19, double.class, "endJindu", false, "END_JINDU");
        /**
         * The last ordinal is 20, so one row spans 21 cursor columns, from offset to offset + 20.
         */
        public final static Property endWeidu = new Property(20, double.class, "endWeidu", false, "END_WEIDU");
    }


    /**
     * Hands the table configuration and the owning session to AbstractDao, which keeps them for
     * every later operation.
     */
    public RouteLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to the index, so with ifNotExists true a
        // repeat call does nothing; with false a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing ordinal comments must match each column's Properties ordinal and cursor
        // offset. The unique index created afterward makes an insert fail when another row has the
        // same START_ID and END_ID; rows with NULL in either column do not collide, because SQLite
        // treats NULLs in a unique index as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_LINE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_ID\" TEXT," + // 1: startId
                "\"START_POINT_NAME\" TEXT," + // 2: startPointName
                "\"START_AREA_CODE\" TEXT," + // 3: startAreaCode
                "\"START_PROVINCE\" TEXT," + // 4: startProvince
                "\"START_CITY\" TEXT," + // 5: startCity
                "\"START_DISTRICT\" TEXT," + // 6: startDistrict
                "\"START_ADDRESS\" TEXT," + // 7: startAddress
                "\"START_DES\" TEXT," + // 8: startDes
                "\"START_JINDU\" REAL NOT NULL ," + // 9: startJindu
                "\"START_WEIDU\" REAL NOT NULL ," + // 10: startWeidu
                "\"END_ID\" TEXT," + // 11: endId
                "\"END_POINT_NAME\" TEXT," + // 12: endPointName
                "\"END_AREA_CODE\" TEXT," + // 13: endAreaCode
                "\"END_PROVINCE\" TEXT," + // 14: endProvince
                "\"END_CITY\" TEXT," + // 15: endCity
                "\"END_DISTRICT\" TEXT," + // 16: endDistrict
                "\"END_ADDRESS\" TEXT," + // 17: endAddress
                "\"END_DES\" TEXT," + // 18: endDes
                "\"END_JINDU\" REAL NOT NULL ," + // 19: endJindu
                "\"END_WEIDU\" REAL NOT NULL );"); // 20: endWeidu
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ROUTE_LINE_START_ID_DESC_END_ID_DESC ON \"ROUTE_LINE\"" +
                " (\"START_ID\" DESC,\"END_ID\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's index together with the table, so no separate index drop is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_LINE\"";
        db.execSQL(sql);
    }

    /**
     * Writes one Line into a prepared statement at parameter ordinal + 1, since SQLite counts
     * parameters from 1; e.g. endCity, ordinal 15, binds at 16. Text fields are bound only when
     * non-null, and the doubles are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Line entity) {
        // The statement is reused for many entities, so clearing it first keeps each null field
        // skipped below as NULL rather than the last entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound here, so on insert the AUTOINCREMENT column
            // receives a new value from SQLite.
            stmt.bindLong(1, id);
        }
 
        // startId is the first indexed column; a row with it null never conflicts under the unique
        // index.
        String startId = entity.getStartId();
        if (startId != null) {
            stmt.bindString(2, startId);
        }
 
        String startPointName = entity.getStartPointName();
        if (startPointName != null) {
            stmt.bindString(3, startPointName);
        }
 
        String startAreaCode = entity.getStartAreaCode();
        if (startAreaCode != null) {
            stmt.bindString(4, startAreaCode);
        }
 
        String startProvince = entity.getStartProvince();
        if (startProvince != null) {
            stmt.bindString(5, startProvince);
        }
 
        String startCity = entity.getStartCity();
        if (startCity != null) {
            stmt.bindString(6, startCity);
        }
 
        String startDistrict = entity.getStartDistrict();
        if (startDistrict != null) {
            stmt.bindString(7, startDistrict);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(8, startAddress);
        }
 
        String startDes = entity.getStartDes();
        if (startDes != null) {
            stmt.bindString(9, startDes);
        }
        // Primitive doubles need no null check and feed the NOT NULL REAL columns directly.
        stmt.bindDouble(10, entity.getStartJindu());
        stmt.bindDouble(11, entity.getStartWeidu());
 
        // From here the end group binds at parameters 12 to 21, following the same pattern the
        // start group used at 2 to 11.
        String endId = entity.getEndId();
        if (endId != null) {
            stmt.bindString(12, endId);
        }
 
        String endPointName = entity.getEndPointName();
        if (endPointName != null) {
            stmt.bindString(13, endPointName);
        }
 
        String endAreaCode = entity.getEndAreaCode();
        if (endAreaCode != null) {
            stmt.bindString(14, endAreaCode);
        }
 
        String endProvince = entity.getEndProvince();
        if (endProvince != null) {
            stmt.bindString(15, endProvince);
        }
 
        String endCity = entity.getEndCity();
        if (endCity != null) {
            stmt.bindString(16, endCity);
        }
 
        String endDistrict = entity.getEndDistrict();
        if (endDistrict != null) {
            stmt.bindString(17, endDistrict);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(18, endAddress);
        }
 
        String endDes = entity.getEndDes();
        if (endDes != null) {
            stmt.bindString(19, endDes);
        }
        stmt.bindDouble(20, entity.getEndJindu());
        // Parameter 21 is the last one, matching the table's 21 columns counting _id.
        stmt.bindDouble(21, entity.getEndWeidu());
    }

    /**
     * Same binding as the DatabaseStatement overload but for the Android SQLiteStatement type;
     * keep both in step when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Line entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String startId = entity.getStartId();
        if (startId != null) {
            stmt.bindString(2, startId);
        }
 
        String startPointName = entity.getStartPointName();
        if (startPointName != null) {
            stmt.bindString(3, startPointName);
        }
 
        String startAreaCode = entity.getStartAreaCode();
        if (startAreaCode != null) {
            stmt.bindString(4, startAreaCode);
        }
 
        String startProvince = entity.getStartProvince();
        if (startProvince != null) {
            stmt.bindString(5, startProvince);
        }
 
        String startCity = entity.getStartCity();
        if (startCity != null) {
            stmt.bindString(6, startCity);
        }
 
        String startDistrict = entity.getStartDistrict();
        if (startDistrict != null) {
            stmt.bindString(7, startDistrict);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(8, startAddress);
        }
 
        String startDes = entity.getStartDes();
        if (startDes != null) {
            stmt.bindString(9, startDes);
        }
        stmt.bindDouble(10, entity.getStartJindu());
        stmt.bindDouble(11, entity.getStartWeidu());
 
        String endId = entity.getEndId();
        if (endId != null) {
            stmt.bindString(12, endId);
        }
 
        String endPointName = entity.getEndPointName();
        if (endPointName != null) {
            stmt.bindString(13, endPointName);
        }
 
        String endAreaCode = entity.getEndAreaCode();
        if (endAreaCode != null) {
            stmt.bindString(14, endAreaCode);
        }
 
        String endProvince = entity.getEndProvince();
        if (endProvince != null) {
            stmt.bindString(15, endProvince);
        }
 
        String endCity = entity.getEndCity();
        if (endCity != null) {
            stmt.bindString(16, endCity);
        }
 
        String endDistrict = entity.getEndDistrict();
        if (endDistrict != null) {
            stmt.bindString(17, endDistrict);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(18, endAddress);
        }
 
        String endDes = entity.getEndDes();
        if (endDes != null) {
            stmt.bindString(19, endDes);
        }
        stmt.bindDouble(20, entity.getEndJindu());
        stmt.bindDouble(21, entity.getEndWeidu());
    }

    /**
     * The key sits in the first column of this table's block; a NULL _id comes back as null, not
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Line readEntity(Cursor cursor, int offset) {
        // offset marks where this table's columns start in the cursor, so the same code reads rows
        // where they follow another table's columns. The argument order must match the Line
        // constructor's parameters, ordinals 0 to 20. Text columns turn NULL into null, while the
        // doubles are read directly because their columns are NOT NULL.
        Line entity = new  Line(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startPointName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startAreaCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startProvince
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startCity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startDistrict
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startDes
            cursor.getDouble(offset + 9), // startJindu
            cursor.getDouble(offset + 10), // startWeidu
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // endId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endPointName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endAreaCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // endProvince
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endCity
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // endDistrict
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // endAddress
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // endDes
            cursor.getDouble(offset + 19), // endJindu
            cursor.getDouble(offset + 20) // endWeidu
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Line entity, int offset) {
        // Overwrites every field of an existing Line, using the same offsets and null handling as
        // the constructor path; a field left out here would keep its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartPointName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartAreaCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartProvince(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartDistrict(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartDes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartJindu(cursor.getDouble(offset + 9));
        entity.setStartWeidu(cursor.getDouble(offset + 10));
        // End-group setters begin at offset + 11, right after startWeidu at offset + 10.
        entity.setEndId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndPointName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndAreaCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEndProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEndDistrict(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEndAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEndDes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEndJindu(cursor.getDouble(offset + 19));
        entity.setEndWeidu(cursor.getDouble(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Line entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's key and returns it; e.g. a row id of
        // 12 makes getId() give 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Line entity) {
        // Tolerates a null entity and answers null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Line entity) {
        // Needs a non-null entity, unlike getKey; a Line counts as keyed only after its id is set,
        // for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports Line as mutable, which the setter-based readEntity and updateKeyAfterInsert
        // above rely on.
        return true;
    }
    
}
