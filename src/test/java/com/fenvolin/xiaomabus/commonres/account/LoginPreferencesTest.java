/*
 * Saves a LoginInfo parsed from JSON into the LoginPreferences singleton, reads each stored value
 * back, then clears it. The test calls clear first so leftover state from other tests cannot
 * affect the reads.
 */
package com.fenvolin.xiaomabus.commonres.account;

import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPreferencesTest {

    @Test
    public void loginStoresTheAccountAndTheFirstGoldUserAndClearWipesIt() {
        LoginPreferences prefs = LoginPreferences.getInstance();
        prefs.clear();
        LoginInfo info = new Gson().fromJson("{\"loginToken\":\"t1\",\"loginAccount\":{\"loginAccountId\":\"7\","
                + "\"loginName\":\"13800000000\",\"nickName\":\"小马\"},\"thridUserList\":[{\"channelId\":3,\"userId\":\"a\"},"
                + "{\"channelId\":4,\"userId\":\"g1\"},{\"channelId\":4,\"userId\":\"g2\"}]}", LoginInfo.class);
        prefs.saveLoginInfo(info);
        assertTrue(prefs.isLoggedIn());
        assertEquals("t1", prefs.getToken());
        assertEquals("7", prefs.getAccountId());
        // Two third-party users have channelId 4; the getter must return the first one, g1, not
        // the later g2.
        assertEquals("g1", prefs.getGoldUserId());
        // No gold code type was stored, so it reads 0.
        assertEquals(0, prefs.getGoldCodeType());
        prefs.setNickName("新名字");
        assertEquals("新名字", prefs.getNickName());

        prefs.clear();
        assertFalse(prefs.isLoggedIn());
        // After clear the token reads as an empty string, while the nickname reads as null.
        assertEquals("", prefs.getToken());
        assertNull(prefs.getNickName());
    }
}
