/*
 * Hands out the application's current greenDAO session and builds new sessions against a
 * per-account database file, so each logged-in account gets its own tables. clearSession asks the
 * application to run its database setup again.
 */
package com.fenvolin.xiaomabus.commonres.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.commonres.db.bean.DaoMaster;
import com.fenvolin.xiaomabus.commonres.db.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoProvider {

    public static DaoSession getDaoSession(){
        return ((CommonApplication) CommonApplication.getContext()).getDaoSession();
    }

    public static void clearSession(){
        ((CommonApplication) CommonApplication.getContext()).initDatabase();
    }

    // The database name carries the logged-in account id, if any
    public static DaoSession createDaoSession(Context context){
        LoginPreferences preferences = LoginPreferences.getInstance();
        String dbName = "bus-db";
        String accountId = preferences.getAccountId();
        // LoginPreferences returns an empty string when no id is stored, and that keeps the plain
        // name. For example, account "1024" opens "bus-db1024".
        if(!TextUtils.isEmpty(accountId)){
            dbName = dbName + accountId;
        }

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        // Opens or creates the database file for writing, then wraps it in a master and a fresh
        // session.
        Database db = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

}
