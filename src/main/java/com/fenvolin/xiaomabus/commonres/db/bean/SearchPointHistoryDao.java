/*
 * greenDAO mapping between Address objects and table SEARCH_POINT_HISTORY. Writes go through
 * bindValues, which copies each field into a prepared statement at its ordinal plus one; reads go
 * through readEntity, which takes columns at the cursor offset plus the same ordinal. Properties,
 * the CREATE statement, both binders and both readers must therefore keep one column order. Keys
 * are the String id taken from the entity, never the rowid.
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
 * Maps Address, the search history of picked points, to table SEARCH_POINT_HISTORY, keyed by the
 * point id, so saving a point again replaces its row.
 */
public class SearchPointHistoryDao extends AbstractDao<Address, String> {

    /**
     * Must match the name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_POINT_HISTORY";

    /**
     * Ordinals 0 to 10 give each field's slot; for example UpdateTime, ordinal 10, is bound at
     * position 11 and read at offset + 10. The fourth Property argument marks Id as the primary
     * key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PointName = new Property(1, String.class, "pointName", false, "POINT_NAME");
        public final static Property AreaCode = new Property(2, String.class, "areaCode", false, "AREA_CODE");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property District = new Property(5, String.class, "district", false, "DISTRICT");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Des = new Property(7, String.class, "des", false, "DES");
        public final static Property Jindu = new Property(8, double.class, "jindu", false, "JINDU");
        public final static Property Weidu = new Property(9, double.class, "weidu", false, "WEIDU");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
    }


    public SearchPointHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // true turns a repeat call into a no-op; false makes it throw if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is the key and NOT NULL, so an Address with a null id cannot be inserted; JINDU and
        // WEIDU are NOT NULL to match their unconditional binds, while UPDATE_TIME may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_POINT_HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"POINT_NAME\" TEXT," + // 1: pointName
                "\"AREA_CODE\" TEXT," + // 2: areaCode
                "\"PROVINCE\" TEXT," + // 3: province
                "\"CITY\" TEXT," + // 4: city
                "\"DISTRICT\" TEXT," + // 5: district
                "\"ADDRESS\" TEXT," + // 6: address
                "\"DES\" TEXT," + // 7: des
                "\"JINDU\" REAL NOT NULL ," + // 8: jindu
                "\"WEIDU\" REAL NOT NULL ," + // 9: weidu
                "\"UPDATE_TIME\" INTEGER);"); // 10: updateTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_POINT_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Prepared statements are reused across entities; clearing first makes every slot skipped
        // below read as NULL instead of keeping the previous entity's value. Saving a point with
        // des "x" and then one with des null stores NULL, not "x", for the second.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(2, pointName);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(3, areaCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(6, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(8, des);
        }
        // Doubles are bound unconditionally, matching the NOT NULL columns.
        stmt.bindDouble(9, entity.getJindu());
        stmt.bindDouble(10, entity.getWeidu());

        // A null update time leaves slot 11 cleared, so the column stores NULL.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own statement type; change
     * both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(2, pointName);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(3, areaCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(6, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(8, des);
        }
        stmt.bindDouble(9, entity.getJindu());
        stmt.bindDouble(10, entity.getWeidu());

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor row; the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Builds a new Address from columns offset to offset + 10; nullable columns are checked
        // with isNull first, so a NULL UPDATE_TIME comes back null rather than 0. The doubles are
        // read without a check because their columns are NOT NULL.
        Address entity = new Address(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pointName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // district
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // des
                cursor.getDouble(offset + 8), // jindu
                cursor.getDouble(offset + 9), // weidu
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refills an existing instance in place with the same column layout, overwriting every
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPointName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistrict(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJindu(cursor.getDouble(offset + 8));
        entity.setWeidu(cursor.getDouble(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /**
     * rowId is ignored; the id set before insert is the key the identity scope caches under.
     */
    @Override
    protected final String updateKeyAfterInsert(Address entity, long rowId) {
        // The key is the id column itself, not the rowid.
        return entity.getId();
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(Address entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // Expects a non-null entity; an Address with a null id counts as having no key.
        return entity.getId() != null;
    }

    /**
     * true tells greenDAO the entity can be changed through its setters, as the three-argument
     * readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
