/*
 * Implements the app's Room database, which holds a single table, local_screenshot, with
 * per-instance screenshot timestamps and URLs kept unique by instance_code. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops, opens and validates that schema at version
 * 1, and passes it to the configured SQLite open-helper factory. The invalidation tracker watches
 * the same table so observers learn when it changes. localScreenshotDao lazily creates one DAO per
 * database instance, and clearAllTables empties the table away from the main thread.
 */
package com.nordanix.cloudphone.app.mvvm.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This is volatile so that the unlocked null check in localScreenshotDao sees a DAO that another
  // thread wrote fully under the lock.
  private volatile LocalScreenshotDao _localScreenshotDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to Delegate is the schema version. The two hash strings after the delegate are
    // what Room compares against the value stored in room_master_table to decide whether the
    // on-disk schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_screenshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `instance_code` TEXT NOT NULL, `timestamp_single` INTEGER, `url` TEXT, `timestamp_multi` INTEGER, `url_multi` TEXT)");
        // The unique index allows at most one row per instance_code. A second insert for the same
        // code conflicts, and the DAO's insert strategy decides what happens then.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_screenshot_instance_code` ON `local_screenshot` (`instance_code`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row holding the identity hash, so recreating the
        // tables never leaves duplicate hash rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c576c6196b62532efcad30056aea47d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs only on a destructive migration. After the drop, each registered callback is
        // told through onDestructiveMigration before the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `local_screenshot`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be assigned before the invalidation tracker is initialised on this
        // connection, and user callbacks run last so they see a database that is ready to use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected table description column by column and compares it with what
      // TableInfo.read finds on disk. Any difference in type, nullability, primary-key position,
      // foreign keys or indices fails with a message that shows both. For example, a nullable
      // instance_code on disk would fail the equals check.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalScreenshot = new HashMap<String, TableInfo.Column>(6);
        // The 1 marks id as the first primary-key column; the 0 on every other column means that
        // column is not part of the key.
        _columnsLocalScreenshot.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScreenshot.put("instance_code", new TableInfo.Column("instance_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScreenshot.put("timestamp_single", new TableInfo.Column("timestamp_single", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScreenshot.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScreenshot.put("timestamp_multi", new TableInfo.Column("timestamp_multi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalScreenshot.put("url_multi", new TableInfo.Column("url_multi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalScreenshot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalScreenshot = new HashSet<TableInfo.Index>(1);
        _indicesLocalScreenshot.add(new TableInfo.Index("index_local_screenshot_instance_code", true, Arrays.asList("instance_code"), Arrays.asList("ASC")));
        final TableInfo _infoLocalScreenshot = new TableInfo("local_screenshot", _columnsLocalScreenshot, _foreignKeysLocalScreenshot, _indicesLocalScreenshot);
        final TableInfo _existingLocalScreenshot = TableInfo.read(_db, "local_screenshot");
        if (!_infoLocalScreenshot.equals(_existingLocalScreenshot)) {
          return new RoomOpenHelper.ValidationResult(false, "local_screenshot(com.nordanix.cloudphone.app.mvvm.data.LocalScreenshot).\n"
                  + " Expected:\n" + _infoLocalScreenshot + "\n"
                  + " Found:\n" + _existingLocalScreenshot);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c576c6196b62532efcad30056aea47d", "ab81d93ce7f5c035763e223c663b248e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and local_screenshot is the only
    // table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_screenshot");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so this call is refused on the main thread unless the
    // configuration allows it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_screenshot`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally, whether or not the delete committed, so the WAL is flushed
      // before VACUUM reclaims space. VACUUM is skipped while an outer transaction is still open
      // because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the converters its implementation declares, so Room can check that
    // they were supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalScreenshotDao.class, LocalScreenshotDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are both empty, and any
    // schema version change depends on what is given to the database builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LocalScreenshotDao localScreenshotDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock, and the second
    // check under the lock stops two threads from each creating a DAO.
    if (_localScreenshotDao != null) {
      return _localScreenshotDao;
    } else {
      synchronized(this) {
        if(_localScreenshotDao == null) {
          _localScreenshotDao = new LocalScreenshotDao_Impl(this);
        }
        return _localScreenshotDao;
      }
    }
  }
}
