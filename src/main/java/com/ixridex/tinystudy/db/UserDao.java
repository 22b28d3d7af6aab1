/*
 * Stores one row per user in the SQLite user table and maps rows to and from UserInfo. Every
 * method goes through the one shared UserDbHelper. Login state lives in the isLogin column:
 * saveUser clears it on every row before marking the saved user, and logout clears it for one
 * user, so findLoggedInUser sees the last saved user until that user logs out. The mtime column is
 * stamped by saveUser, updateFace and logout, and it orders findMostRecentUser. The finder methods
 * throw InvalidDataException when nothing matches instead of returning null.
 */
package com.ixridex.tinystudy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.model.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 用户信息数据操作的相关访问模块
 */
public final class UserDao extends DataStore {
    /**
     * Owns the connection; SQLiteOpenHelper opens the database on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private UserDbHelper dbHelper;
    /**
     * Created by the first getInstance call and never reset, not even after close().
     */
    private static UserDao instance;

    /**
     * 单例获得用户数据操作实例
     */
    private UserDao(final Context context) {
        dbHelper = new UserDbHelper(context, "didastudy");
    }

    /**
     * The context from the first call is the one kept; contexts passed in later calls are ignored
     * once the instance exists.
     */
    public static UserDao getInstance(final Context context) {
        if (instance == null) {
            instance = new UserDao(context);
        }
        return instance;
    }

    /**
     * 查看是否保存过该用户
     */
    private boolean exists(final String userId) {
        // The id is placed into the SQL text unquoted, and callers pass the text of getId(); the
        // result is true if at least one row matches.
        final Cursor cursor = dbHelper.getWritableDatabase()
                .rawQuery("select * from user where uid = " + userId, null);

        final boolean exists = cursor.moveToFirst();
        // The cursor is closed on both outcomes before the flag is returned.
        cursor.close();
        return exists;
    }

    @Override
    public final void close() {
        // Closes the helper's database but keeps the singleton; the next getReadableDatabase or
        // getWritableDatabase call through the helper reopens it.
        dbHelper.close();
    }

    /**
     * 保存用户信息
     */
    public final long saveUser(final UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("isLogin", false);
        // An update with a null where clause touches every row, which clears isLogin for all users
        // so that only the row written below ends up logged in.
        dbHelper.getWritableDatabase()
                .update("user", values, null, null);

        values = new ContentValues();
        // Writes the full record, including credentials; the type column holds getAccessSecret and
        // type_uid holds getAccessKey, and the find methods read them back the same way.
        values.put("uid", userInfo.getId());
        values.put("login", userInfo.getLogin());
        values.put("uname", userInfo.getUsername());
        values.put("name", userInfo.getName());
        values.put("password", userInfo.getPassword());
        values.put("token", userInfo.getAccessToken());
        values.put("token_secret", userInfo.getTokenSecret());
        values.put("face", userInfo.getAvatar());
        values.put("email", userInfo.getEmail());
        values.put("isLogin", true);
        values.put("follow_domain_json", userInfo.getFollowDomainJson());
        values.put("verify_json", userInfo.getVerifyJson());
        values.put("role", userInfo.getRole());
        values.put("type", userInfo.getAccessSecret());
        values.put("type_uid", userInfo.getAccessKey());
        // Milliseconds since the epoch; findMostRecentUser returns the row with the largest value.
        values.put("mtime", Calendar.getInstance()
                .getTimeInMillis());
        values.put("last_login_name", userInfo.getAlias());
        values.put("white_list", userInfo.getWhiteList());

        // The result means different things per branch: update returns the number of rows changed,
        // while insert returns the new row id, or -1 if the insert fails, for example when login
        // or uname is null (both declared not null).
        if (exists(userInfo.getId() + "")) {
            return dbHelper.getWritableDatabase()
                    .update("user", values, "uid = " + userInfo.getId(), null);
        } else {
            return dbHelper.getWritableDatabase()
                    .insert("user", null, values);
        }
    }

    /**
     * 按最后登录名查找用户
     */
    public final UserInfo findUserByLoginName(final String loginName) throws InvalidDataException {
        // The login name is bound as an argument; if several rows share it, the first row the
        // query returns is used.
        final Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select * from user where last_login_name = ?", new String[]{loginName});

        if (cursor == null) {
            throw new InvalidDataException();
        }
        // A missing cursor and an empty result both become InvalidDataException, so callers never
        // receive null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            throw new InvalidDataException();
        }
        final UserInfo userInfo = new UserInfo();
        // Copies every column except isLogin, mtime and white_list; each getColumnIndex name must
        // match the schema in UserDbHelper.
        userInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        userInfo.setLogin(cursor.getString(cursor.getColumnIndex("login")));
        userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        userInfo.setUsername(cursor.getString(cursor.getColumnIndex("uname")));
        userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex("token")));
        userInfo.setTokenSecret(cursor.getString(cursor.getColumnIndex("token_secret")));
        userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("face")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        userInfo.setAccessSecret(cursor.getString(cursor.getColumnIndex("type")));
        userInfo.setAccessKey(cursor.getString(cursor.getColumnIndex("type_uid")));
        userInfo.setVerifyJson(cursor.getString(cursor.getColumnIndex("verify_json")));
        userInfo.setFollowDomainJson(cursor.getString(cursor.getColumnIndex("follow_domain_json")));
        userInfo.setRole(cursor.getString(cursor.getColumnIndex("role")));
        userInfo.setAlias(cursor.getString(cursor.getColumnIndex("last_login_name")));

        cursor.close();
        return userInfo;
    }

    /**
     * 更新用户信息
     */
    public final long updateUser(final UserInfo userInfo) {
        // Only profile columns are written; password, tokens, isLogin and mtime keep their stored
        // values.
        final ContentValues values = new ContentValues();
        values.put("uid", userInfo.getId());
        values.put("uname", userInfo.getUsername());
        values.put("name", userInfo.getName());
        values.put("face", userInfo.getAvatar());
        values.put("email", userInfo.getEmail());
        values.put("follow_domain_json", userInfo.getFollowDomainJson());
        values.put("verify_json", userInfo.getVerifyJson());
        values.put("role", userInfo.getRole());

        // When no row has this uid nothing is written, yet 1 is returned, the same value as a
        // one-row update.
        if (exists(userInfo.getId() + "")) {
            return dbHelper.getWritableDatabase()
                    .update("user", values, "uid = " + userInfo.getId(), null);
        } else {
            return 1;
        }
    }

    /**
     * 查找当前登录的用户
     */
    public final UserInfo findLoggedInUser() throws InvalidDataException {
        // saveUser stores true as 1 in isLogin; if several rows have it set, the first row
        // returned is used.
        final Cursor cursor = dbHelper.getReadableDatabase()
                .query("user", null, "isLogin = 1", null, null, null, null);

        if (cursor == null) {
            throw new InvalidDataException();
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            throw new InvalidDataException();
        }
        final UserInfo userInfo = new UserInfo();
        userInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        userInfo.setLogin(cursor.getString(cursor.getColumnIndex("login")));
        userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        userInfo.setUsername(cursor.getString(cursor.getColumnIndex("uname")));
        userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex("token")));
        userInfo.setTokenSecret(cursor.getString(cursor.getColumnIndex("token_secret")));
        userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("face")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        userInfo.setAccessSecret(cursor.getString(cursor.getColumnIndex("type")));
        userInfo.setAccessKey(cursor.getString(cursor.getColumnIndex("type_uid")));
        userInfo.setVerifyJson(cursor.getString(cursor.getColumnIndex("verify_json")));
        userInfo.setFollowDomainJson(cursor.getString(cursor.getColumnIndex("follow_domain_json")));
        userInfo.setRole(cursor.getString(cursor.getColumnIndex("role")));
        userInfo.setAlias(cursor.getString(cursor.getColumnIndex("last_login_name")));
        // Only this finder also fills in the white list.
        userInfo.setWhiteList(cursor.getString(cursor.getColumnIndex("white_list")));

        cursor.close();
        return userInfo;
    }

    /**
     * Changes only the avatar and stamps mtime, which moves this user to the front for
     * findMostRecentUser; returns the number of rows changed, which is 0 if the uid has no row.
     */
    public final int updateFace(final UserInfo user) {
        final ContentValues cv = new ContentValues();
        cv.put("face", user.getAvatar());
        cv.put("mtime", Calendar.getInstance()
                .getTimeInMillis());
        return dbHelper.getWritableDatabase()
                .update("user", cv, "uid=" + user.getId(), null);
    }

    /**
     * 查找当前最近的用户
     */

    public final UserInfo findMostRecentUser() throws InvalidDataException {
        // Newest mtime comes first, so the first row is the user most recently saved, logged out
        // or given a new avatar.
        final Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select * from user order by mtime desc", null);
        if (cursor == null) {
            throw new InvalidDataException();
        }
        // An empty table throws InvalidDataException.
        if (!cursor.moveToFirst()) {
            cursor.close();
            throw new InvalidDataException();
        }
        final UserInfo userInfo = new UserInfo();
        userInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        userInfo.setLogin(cursor.getString(cursor.getColumnIndex("login")));
        userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
        userInfo.setUsername(cursor.getString(cursor.getColumnIndex("uname")));
        userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        userInfo.setAccessToken(cursor.getString(cursor.getColumnIndex("token")));
        userInfo.setTokenSecret(cursor.getString(cursor.getColumnIndex("token_secret")));
        userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("face")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        userInfo.setAccessSecret(cursor.getString(cursor.getColumnIndex("type")));
        userInfo.setAccessKey(cursor.getString(cursor.getColumnIndex("type_uid")));
        userInfo.setVerifyJson(cursor.getString(cursor.getColumnIndex("verify_json")));
        userInfo.setFollowDomainJson(cursor.getString(cursor.getColumnIndex("follow_domain_json")));
        userInfo.setRole(cursor.getString(cursor.getColumnIndex("role")));
        userInfo.setAlias(cursor.getString(cursor.getColumnIndex("last_login_name")));

        cursor.close();
        return userInfo;
    }

    /**
     * 退出账号
     */

    public final int logout(final UserInfo user) {
        // Clears the login flag for this uid only and stamps mtime, so this user stays first for
        // findMostRecentUser; returns the number of rows changed.
        final ContentValues cv = new ContentValues();
        cv.put("isLogin", false);
        cv.put("mtime", Calendar.getInstance()
                .getTimeInMillis());
        return dbHelper.getWritableDatabase()
                .update("user", cv, "uid = " + user.getId(), null);
    }

    /**
     * 获取所有最近登录的用户名
     */
    public final ArrayList getLoginNames() {
        // Raw list of distinct last_login_name values in the order the query returns them; with no
        // ORDER BY, that order is left to SQLite.
        final ArrayList ret = new ArrayList();
        final Cursor cur = dbHelper.getReadableDatabase()
                .rawQuery("select * from user", null);

        if (cur.moveToFirst()) {
            do {
                final String name = cur.getString(cur.getColumnIndex("last_login_name"));
                // contains scans the whole list, so duplicates are skipped; a NULL column arrives
                // as null and is also kept at most once.
                if (!ret.contains(name)) {
                    ret.add(name);
                }
            } while (cur.moveToNext());
        }
        cur.close();
        return ret;
    }

}
