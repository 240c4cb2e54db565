/*
 * Stores screenshot records in the local_screenshot SQLite table through Room and offers
 * insert-or-replace, update, delete and lookup by instance code as suspend calls. Each method
 * wraps its work in a Callable and passes it to CoroutinesRoom.execute, and the result comes back
 * through the given Continuation. Writes run their statement inside a database transaction. Reads
 * bind their arguments first, then copy cursor rows column by column into LocalScreenshot values,
 * turning SQL NULL into null for the four optional fields. The two adapters and the shared delete
 * statement are built once in the constructor and reused by every call.
 */
package com.nordanix.cloudphone.app.mvvm.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalScreenshotDao_Impl implements LocalScreenshotDao {
  // Every adapter, statement and query in this class runs on this database's connection and
  // transactions.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement, so a row whose key clashes with an existing
  // one replaces it instead of failing.
  private final EntityInsertionAdapter<LocalScreenshot> __insertionAdapterOfLocalScreenshot;

  private final EntityDeletionOrUpdateAdapter<LocalScreenshot> __updateAdapterOfLocalScreenshot;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByInstanceCode;

  public LocalScreenshotDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalScreenshot = new EntityInsertionAdapter<LocalScreenshot>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so an entity with id 0 does not claim
        // key 0. Any other id, such as 7, is written as given and replaces a clashing row.
        return "INSERT OR REPLACE INTO `local_screenshot` (`id`,`instance_code`,`timestamp_single`,`url`,`timestamp_multi`,`url_multi`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final LocalScreenshot value) {
        // Parameter indexes start at 1 and must follow the column order in the query above.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getInstanceCode());
        // The boxed optional fields are bound as SQL NULL when absent, because bindLong and
        // bindString need a real value.
        if (value.getTimestampSingle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestampSingle());
        }
        if (value.getUrlSingle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrlSingle());
        }
        if (value.getTimestampMulti() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimestampMulti());
        }
        if (value.getUrlMulti() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrlMulti());
        }
      }
    };
    // Rewrites the row found by the entity's id. With UPDATE OR ABORT, a constraint clash aborts
    // the statement instead of replacing anything.
    this.__updateAdapterOfLocalScreenshot = new EntityDeletionOrUpdateAdapter<LocalScreenshot>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `local_screenshot` SET `id` = ?,`instance_code` = ?,`timestamp_single` = ?,`url` = ?,`timestamp_multi` = ?,`url_multi` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final LocalScreenshot value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getInstanceCode());
        if (value.getTimestampSingle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestampSingle());
        }
        if (value.getUrlSingle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrlSingle());
        }
        if (value.getTimestampMulti() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimestampMulti());
        }
        if (value.getUrlMulti() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrlMulti());
        }
        // The seventh placeholder is the WHERE id, bound to the same id, so the row is matched and
        // rewritten in place. An id with no row changes nothing.
        stmt.bindLong(7, value.getId());
      }
    };
    // The DELETE is compiled once and handed out through acquire and release, so repeated deletes
    // reuse one statement.
    this.__preparedStmtOfDeleteByInstanceCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_screenshot WHERE instance_code = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrReplace(final LocalScreenshot screenshot,
      final Continuation<? super Unit> $completion) {
    // Passing true marks this as write work that runs as a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the change back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalScreenshot.insert(screenshot);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final LocalScreenshot screenshot, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE for this entity. If no row matches, nothing changes and no
          // error is raised.
          __updateAdapterOfLocalScreenshot.handle(screenshot);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByInstanceCode(final String instanceCode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Each acquire must be matched by the release in the outer finally. That finally runs even
        // when the transaction fails, so the statement always returns to the shared slot.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInstanceCode.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, instanceCode);
        try {
          __db.beginTransaction();
          try {
            // Removes every row carrying this instance code. If no row matches, the call still
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByInstanceCode.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object queryByInstanceCode(final String instanceCode,
      final Continuation<? super LocalScreenshot> $completion) {
    // The argument is bound here, before execute runs the Callable. Passing false marks the call
    // as a plain read.
    final String _sql = "SELECT * FROM local_screenshot WHERE instance_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, instanceCode);
    // This signal lets the running query be interrupted when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LocalScreenshot>() {
      @Override
      public LocalScreenshot call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // missing column throws instead of yielding -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInstanceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_code");
          final int _cursorIndexOfTimestampSingle = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_single");
          // The single-shot URL is read from the column named url.
          final int _cursorIndexOfUrlSingle = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTimestampMulti = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_multi");
          final int _cursorIndexOfUrlMulti = CursorUtil.getColumnIndexOrThrow(_cursor, "url_multi");
          final LocalScreenshot _result;
          // Only the first row is read. If several rows share the code, the rest are ignored, and
          // if none match the method returns null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpInstanceCode;
            _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
            final Long _tmpTimestampSingle;
            if (_cursor.isNull(_cursorIndexOfTimestampSingle)) {
              _tmpTimestampSingle = null;
            } else {
              _tmpTimestampSingle = _cursor.getLong(_cursorIndexOfTimestampSingle);
            }
            final String _tmpUrlSingle;
            if (_cursor.isNull(_cursorIndexOfUrlSingle)) {
              _tmpUrlSingle = null;
            } else {
              _tmpUrlSingle = _cursor.getString(_cursorIndexOfUrlSingle);
            }
            final Long _tmpTimestampMulti;
            if (_cursor.isNull(_cursorIndexOfTimestampMulti)) {
              _tmpTimestampMulti = null;
            } else {
              _tmpTimestampMulti = _cursor.getLong(_cursorIndexOfTimestampMulti);
            }
            final String _tmpUrlMulti;
            if (_cursor.isNull(_cursorIndexOfUrlMulti)) {
              _tmpUrlMulti = null;
            } else {
              _tmpUrlMulti = _cursor.getString(_cursorIndexOfUrlMulti);
            }
            _result = new LocalScreenshot(_tmpId,_tmpInstanceCode,_tmpTimestampSingle,_tmpUrlSingle,_tmpTimestampMulti,_tmpUrlMulti);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen in finally, so both are freed
          // even when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryByInstanceCodes(final List<String> instanceCodes,
      final Continuation<? super List<LocalScreenshot>> $completion) {
    // One placeholder is added per code. For example, ["a","b","c"] gives IN (?,?,?), bound at
    // indexes 1 to 3. An empty list gives IN () with no arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM local_screenshot WHERE instance_code IN (");
    final int _inputSize = instanceCodes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A duplicate code is bound twice, but each matching row still appears once in the result.
    for (String _item : instanceCodes) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocalScreenshot>>() {
      @Override
      public List<LocalScreenshot> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInstanceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_code");
          final int _cursorIndexOfTimestampSingle = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_single");
          final int _cursorIndexOfUrlSingle = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTimestampMulti = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_multi");
          final int _cursorIndexOfUrlMulti = CursorUtil.getColumnIndexOrThrow(_cursor, "url_multi");
          // The list is sized to the row count up front. Rows come back in whatever order SQLite
          // returns, since the query has no ORDER BY.
          final List<LocalScreenshot> _result = new ArrayList<LocalScreenshot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalScreenshot _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpInstanceCode;
            _tmpInstanceCode = _cursor.getString(_cursorIndexOfInstanceCode);
            final Long _tmpTimestampSingle;
            if (_cursor.isNull(_cursorIndexOfTimestampSingle)) {
              _tmpTimestampSingle = null;
            } else {
              _tmpTimestampSingle = _cursor.getLong(_cursorIndexOfTimestampSingle);
            }
            final String _tmpUrlSingle;
            if (_cursor.isNull(_cursorIndexOfUrlSingle)) {
              _tmpUrlSingle = null;
            } else {
              _tmpUrlSingle = _cursor.getString(_cursorIndexOfUrlSingle);
            }
            final Long _tmpTimestampMulti;
            if (_cursor.isNull(_cursorIndexOfTimestampMulti)) {
              _tmpTimestampMulti = null;
            } else {
              _tmpTimestampMulti = _cursor.getLong(_cursorIndexOfTimestampMulti);
            }
            final String _tmpUrlMulti;
            if (_cursor.isNull(_cursorIndexOfUrlMulti)) {
              _tmpUrlMulti = null;
            } else {
              _tmpUrlMulti = _cursor.getString(_cursorIndexOfUrlMulti);
            }
            _item_1 = new LocalScreenshot(_tmpId,_tmpInstanceCode,_tmpTimestampSingle,_tmpUrlSingle,_tmpTimestampMulti,_tmpUrlMulti);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // An empty list means no type converters are used; every column maps to an int, a boxed Long or
  // a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
