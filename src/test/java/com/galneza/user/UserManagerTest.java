package com.galneza.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galneza.utils.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // DbHelper keeps its helper in a static field, opened on the previous test's application.
        DbHelper.instance = null;
    }

    /** A fresh manager reading the stored state, as after an app restart. */
    private UserManager restart() {
        // A new instance each time, so nothing held in memory carries over and only stored data is
        // read back.
        UserManager manager = new UserManager();
        manager.init(context);
        return manager;
    }

    @Test
    public void usersComeBackMostRecentFirstAfterRestart() {
        UserManager manager = restart();
        manager.saveUser("alice", "pa");            // registered, no uid yet
        manager.saveUser("bob", "pb", "1002");
        manager.saveUser("alice", "pa", "1001");    // logs in: same entry, moved to the front

        UserManager after = restart();
        List<UserInfo> users = after.getUserList();
        assertEquals(2, users.size());
        assertEquals("alice", users.get(0).userName);
        assertEquals("1001", users.get(0).uid);
        assertEquals("pa", users.get(0).getPassword());
        assertEquals("bob", users.get(1).userName);
        assertEquals("1002", users.get(1).uid);
        // The last user is the same object as the first list entry, the most recent one.
        assertSame(users.get(0), after.getLastUser());
    }

    @Test
    public void currentUserIsKeptAcrossRestartAndDroppedWithRemoval() {
        UserManager manager = restart();
        manager.saveUser("alice", "pa", "1001");
        manager.saveUser("bob", "pb", "1002");

        UserManager after = restart();
        assertEquals("bob", after.getCurrentUser().userName);
        assertTrue(after.isValidUser(after.getCurrentUser()));
        // After restart only the current user is marked logged in.
        assertFalse(after.getUserList().get(1).loggedIn);

        List<UserInfo> shown = after.getUserList();
        // Index 0 is bob, the most recent and current user, so removing him clears the current
        // user.
        after.removeUser(0);
        assertEquals(1, shown.size());             // the list handed out shrinks
        assertNull(after.getCurrentUser());

        UserManager again = restart();
        assertEquals(1, again.getUserList().size());
        assertEquals("alice", again.getUserList().get(0).userName);
        assertNull(again.getCurrentUser());
    }

    @Test
    public void userIsNewOnlyOnTheDayItWasFirstRecorded() {
        UserManager manager = restart();
        manager.saveUser("alice", "pa", "1001");
        assertTrue(manager.isNewUser("1001"));

        // Writes straight to the table that UserManager keeps its users in.
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        // Moves the first record back two days: 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms.
        db.execSQL("UPDATE table_user SET ctime=? WHERE uid=?",
                new Object[]{System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L, "1001"});
        db.close();
        manager.saveUser("alice", "pa", "1001");   // a later login keeps the first record
        assertFalse(manager.isNewUser("1001"));
        assertTrue(manager.isNewUser("1003"));     // never recorded here
    }
}
