/*
 * Maps the search-point history entity to the ADDRESS table for greenDAO. Properties fixes each
 * field's position and column, and createTable, both bindValues overloads and both readEntity
 * methods must keep that order. Statements bind by 1-based position, while cursors read by 0-based
 * offset. The primary key is the entity's addressType field, stored in _id and filled in from the
 * row id after an insert.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AddressDao extends AbstractDao<SearchPointHistoryBean, Long> {

    public static final String TABLENAME = "ADDRESS";

    public static class Properties {
        /**
         * The key property is addressType, not Id: it maps to the _id column, while the field
         * named id is an ordinary TEXT column.
         */
        public final static Property AddressType = new Property(0, Long.class, "addressType", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property PointName = new Property(2, String.class, "pointName", false, "POINT_NAME");
        public final static Property AreaCode = new Property(3, String.class, "areaCode", false, "AREA_CODE");
        public final static Property Province = new Property(4, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(5, String.class, "city", false, "CITY");
        public final static Property District = new Property(6, String.class, "district", false, "DISTRICT");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Des = new Property(8, String.class, "des", false, "DES");
        /**
         * Primitive double properties, so their columns are REAL NOT NULL and are always bound.
         */
        public final static Property Jindu = new Property(9, double.class, "jindu", false, "JINDU");
        public final static Property Weidu = new Property(10, double.class, "weidu", false, "WEIDU");

    }


    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call runs without failing on a database that already has the
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" " +
                "(\"_id\" INTEGER PRIMARY KEY ," + // 0: addressType
                "\"ID\" TEXT," + // 1: id
                "\"POINT_NAME\" TEXT," + // 2: pointName
                "\"AREA_CODE\" TEXT," + // 3: areaCode
                "\"PROVINCE\" TEXT," + // 4: province
                "\"CITY\" TEXT," + // 5: city
                "\"DISTRICT\" TEXT," + // 6: district
                "\"ADDRESS\" TEXT," + // 7: address
                "\"DES\" TEXT," + // 8: des
                "\"JINDU\" REAL NOT NULL ," + // 9: jindu
                "\"WEIDU\" REAL NOT NULL );"); // 10: weidu
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchPointHistoryBean entity) {
        // The statement is reused, so it is cleared first: a null field skips its bind, and the
        // cleared parameter goes to SQLite as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long addressType = entity.getAddressType();
        if (addressType != null) {
            // Parameters are 1-based, so property n binds at n + 1; for example, pointName is
            // property 2 and binds at parameter 3.
            stmt.bindLong(1, addressType);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(4, areaCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(7, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(9, des);
        }
        // No null check here, because these primitive fields always hold a value, matching the NOT
        // NULL columns.
        stmt.bindDouble(10, entity.getJindu());
        stmt.bindDouble(11, entity.getWeidu());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchPointHistoryBean entity) {
        stmt.clearBindings();

        Long addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindLong(1, addressType);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(3, pointName);
        }

        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(4, areaCode);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(7, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(9, des);
        }
        stmt.bindDouble(10, entity.getJindu());
        stmt.bindDouble(11, entity.getWeidu());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column k is read at
        // offset + k.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchPointHistoryBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL becomes a Java null
        // rather than 0. The two double columns are read directly.
        SearchPointHistoryBean entity = new SearchPointHistoryBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // addressType
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pointName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // province
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // district
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // des
                cursor.getDouble(offset + 9),
                cursor.getDouble(offset + 10)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchPointHistoryBean entity, int offset) {
        entity.setAddressType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPointName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAreaCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvince(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistrict(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJindu(cursor.getDouble(offset + 9));
        entity.setWeidu(cursor.getDouble(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchPointHistoryBean entity, long rowId) {
        // The new row id is written into addressType, so the same instance can then be updated or
        // deleted by key.
        entity.setAddressType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchPointHistoryBean entity) {
        if (entity != null) {
            return entity.getAddressType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchPointHistoryBean entity) {
        // An entity without addressType counts as not yet stored.
        return entity.getAddressType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
