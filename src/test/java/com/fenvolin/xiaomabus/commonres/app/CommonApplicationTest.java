/*
 * Checks that the application boots as CommonApplication and registers itself as the global
 * context. It also checks the per-account database: the name stays "bus-db" until an account id is
 * saved and the DAO session is rebuilt.
 */
package com.fenvolin.xiaomabus.commonres.app;

import android.app.Application;

import com.fenvolin.xiaomabus.architecture.app.App;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonApplicationTest {

    @Test
    public void bootsAndOpensThePerAccountDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CommonApplication);
        assertSame(app, App.getContext());
        assertTrue(app.getDatabasePath("bus-db").exists());

        LoginPreferences.getInstance().saveAccountId("42");
        // Clearing the session makes the next access reopen the database under the saved account,
        // so saving id "42" yields "bus-db42".
        DaoProvider.clearSession();
        assertTrue(app.getDatabasePath("bus-db42").exists());
        // Inserting one reminder and counting 1 shows the account's new database is empty and
        // usable.
        DaoProvider.getDaoSession().getLineDao().insert(new ArrivalReminder(null, "L1", "S1", "站", 1,
                true, false, 1L, 1L, 114.5, 38.0));
        assertEquals(1, DaoProvider.getDaoSession().getLineDao().count());
        // The account id is removed so later tests start from the default database again.
        LoginPreferences.getInstance().clear();
    }
}
