/*
 * Room database implementation backing a single `media` table. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates the table, checks the stored schema against the expected
 * columns, and initializes the invalidation tracker and listeners when the database opens.
 * mediaDao hands out one MediaDaoImpl per database instance, created on first use under the
 * instance lock.
 */
package com.rallevex.slideshow.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.data.media.MediaDao;
import app.data.media.MediaDaoImpl;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so the unsynchronized first check in mediaDao() sees a fully constructed DAO published by
   * another thread.
   */
  public volatile MediaDao mediaDao;

  @Override
  public void clearAllTables() {
  }

  @Override
  public MediaDao mediaDao() {
    // Fast path with no lock once the DAO exists; the volatile field makes a DAO published by
    // another thread visible here.
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null on the fast path still
        // create only one MediaDaoImpl.
        if(mediaDao == null) {
          mediaDao = new MediaDaoImpl(this);
        }
        return mediaDao;
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with version 1, and the first hash string passed with it is the same
    // value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes creation a no-op on an existing table; `audio` is the only column
        // allowed to hold NULL, and `id` is assigned by AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `isdraft` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `editTime` INTEGER NOT NULL, `audio` TEXT, `clips` TEXT NOT NULL, `transitions` TEXT NOT NULL, `decotations` TEXT NOT NULL, `useTemplate` INTEGER NOT NULL, `newCreated` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under a fixed id, so repeated creation overwrites
        // the stored hash instead of adding rows.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67cfce5153c88ac5f2922249ab370709')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `media`");
        if (mCallbacks != null) {
          // Only verifies that every registered callback is non-null.
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            Objects.requireNonNull(mCallbacks.get(i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          // Only verifies that every registered callback is non-null.
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            Objects.requireNonNull(mCallbacks.get(i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open database is stored and the invalidation tracker is set up before any registered
        // onOpen callback runs, so callbacks see a tracked, ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int i = 0, size = mCallbacks.size(); i < size; i++) {
            mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are dropped before a migration touches the schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity of 12 matches the 12 columns in the CREATE TABLE statement; each Column
        // gives name, type, not-null flag and primary-key position, and only `id` has position 1.
        final HashMap<String, TableInfo.Column> columns = new HashMap<>(12);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columns.put("isdraft", new TableInfo.Column("isdraft", "INTEGER", true, 0, null, 1));
        columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        columns.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, 1));
        columns.put("editTime", new TableInfo.Column("editTime", "INTEGER", true, 0, null, 1));
        // Not-null is false here to match the nullable `audio` column in the CREATE statement; any
        // difference makes validation fail.
        columns.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, 1));
        columns.put("clips", new TableInfo.Column("clips", "TEXT", true, 0, null, 1));
        columns.put("transitions", new TableInfo.Column("transitions", "TEXT", true, 0, null, 1));
        columns.put("decotations", new TableInfo.Column("decotations", "TEXT", true, 0, null, 1));
        columns.put("useTemplate", new TableInfo.Column("useTemplate", "INTEGER", true, 0, null, 1));
        columns.put("newCreated", new TableInfo.Column("newCreated", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> indices = new HashSet<>(0);
        final TableInfo expected = new TableInfo("media", columns, foreignKeys, indices);
        // Reads the table as it exists on disk, so equals compares the real columns, foreign keys
        // and indices against the expected ones, with none of the last two expected.
        final TableInfo existing = TableInfo.read(db, "media");
        if (!expected.equals(existing)) {
          // A mismatch returns a failed result whose message prints both the expected and the
          // found table description.
          return new RoomOpenHelper.ValidationResult(false,
              "media(com.rallevex.slideshow.data.media.Media).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "67cfce5153c88ac5f2922249ab370709", "d3ce2cfda4bd8c30346afc8ea4c2c153");
    // The helper is built by the factory from the configuration, using the configured database
    // name and the RoomOpenHelper callback above.
    final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are registered, so only changes to `media` are tracked.
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "media");
  }
}
