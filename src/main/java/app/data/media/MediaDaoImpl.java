/*
 * Room data access for the media table. updateMedia writes a whole Media row through
 * insertionAdapter, which turns audio, clips, transitions and decorations into JSON with the Moshi
 * instance held by converters. getMedia reads a row back and parses the same columns. removeMedia,
 * setClipFlag and setMediaFlag each borrow a shared compiled statement, bind it, run it inside a
 * transaction and release it. getProjects returns LiveData that queries again whenever the media
 * table changes, while listNames and getMedia query once and must run off the main thread.
 */
package app.data.media;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.rallevex.slideshow.data.common.Audio;
import com.rallevex.slideshow.data.common.Clip;
import com.rallevex.slideshow.data.common.Decoration;
import com.rallevex.slideshow.data.common.Transition;
import com.rallevex.slideshow.data.media.Media;
import com.rallevex.slideshow.model.SimpleProject;

import com.squareup.moshi.Types;

import app.data.clips.ClipJsonParser;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MediaDaoImpl implements MediaDao {
    /**
     * Every adapter below compiles its statement against this database, and all transactions and
     * thread checks go through it.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Media> insertionAdapter;
    public final SharedSQLiteStatement deletionAdapter;
    public final SharedSQLiteStatement updateDraftAdapter;
    public final SharedSQLiteStatement updateIdAdapter;
    /**
     * Supplies the Moshi instance used both to write and to read the JSON columns, plus parseClips
     * for the clips column, so reads use the same adapters the writes used.
     */
    public final ClipJsonParser converters = new ClipJsonParser();
    public MediaDaoImpl(RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<Media>(_db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a Media whose id is 0 is inserted
                // with a NULL id instead of matching a row keyed 0. With INSERT OR REPLACE, an id
                // that already exists overwrites that row. bind() fills the twelve placeholders in
                // this column order.
                return "INSERT OR REPLACE INTO `media` (`id`,`name`,`isdraft`,`duration`,`videoUrl`,`editTime`,`audio`,`clips`,`transitions`,`decotations`,`useTemplate`,`newCreated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Media value) {
                // The raw id is bound as is; the nullif in the SQL handles the 0 case.
                long str = value.getMediaId();
                statement.bindLong(1,str);
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                // Booleans are stored as integers: true binds 1 and false binds 0, and every
                // reader in this class treats any nonzero value as true.
                final Integer _tmp = value.isDraft() ? 1 : 0;
                long i = _tmp.longValue();
                statement.bindLong(3, i);
                long j = value.getDuration();
                statement.bindLong(4,j);
                if (value.getVideoUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getVideoUrl());
                }
                long k =value.getEditTime();
                statement.bindLong(6,k);
                // Audio uses the plain Audio adapter, and a null JSON result is bound as SQL NULL
                // instead of a string.
                final String _tmp_audioJson = converters.getMoshi().adapter(Audio.class).toJson(value.getAudio());
                if (_tmp_audioJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_audioJson);
                }

                // List columns need a parameterized type so that Moshi picks the adapter for
                // List<Clip> rather than a raw List. getMedia builds the same types to read the
                // columns back.
                ParameterizedType clipsType = Types.newParameterizedType(List.class, Clip.class);
                String _tmpClipsJson = converters.getMoshi().adapter(clipsType).toJson(value.getClips());
                statement.bindString(8, _tmpClipsJson);

                ParameterizedType transitionsType = Types.newParameterizedType(List.class, Transition.class);
                String _tmpTransitionJson = converters.getMoshi().adapter(transitionsType).toJson(value.getTransitions());
                statement.bindString(9, _tmpTransitionJson);

                ParameterizedType decorationsType = Types.newParameterizedType(List.class, Decoration.class);
                String _tmpDecotationsJson = converters.getMoshi().adapter(decorationsType).toJson(value.getDecotations());
                statement.bindString(10, _tmpDecotationsJson);

                // useTemplate and newCreated follow the same 1/0 encoding as isdraft.
                final Integer _tmp_1 = value.getUseTemplate() ? 1 : 0;
                long str2 = _tmp_1.longValue();
                statement.bindLong(11, str2);

                final Integer _tmp_2 = value.getNewCreated() ? 1 : 0;
                long str3 = _tmp_2.longValue();
                statement.bindLong(12, str3);

            }
        };
        // The statement is compiled once and handed out by acquire(), so every caller must release
        // it after use.
        this.deletionAdapter = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "delete from media where id =?";
            }
        };
        // This statement updates newCreated on every row whose isdraft matches, not on one row.
        // setMediaFlag binds the new value to placeholder 1 and the value to match to placeholder
        // 2.
        this.updateDraftAdapter = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                // Column name is isdraft, but the setMediaFlag parameter bound to it is called isHide.
                return "update media set newCreated = ? where isdraft =?";
            }
        };
        // Per-row version: it changes newCreated only for the row with the given id. setClipFlag
        // uses it.
        this.updateIdAdapter = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "update media set newCreated = ? where id = ?";
            }
        };
    }


    @Override
    public void updateMedia(Media media) {
        // Room throws here when called on the main thread, so callers must move this work to a
        // background thread.
        this.database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Because the adapter runs INSERT OR REPLACE, the same call both creates a row and
            // overwrites an existing one.
            insertionAdapter.insert(media);
            // Marks the transaction successful; without it the insert is rolled back in endTransaction().
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeMedia(int id) {
        this.database.assertNotMainThread();
        // acquire() hands out a shared compiled statement; it must be released in finally so later
        // calls can reuse it.
        SupportSQLiteStatement stmt = this.deletionAdapter.acquire();
        // The id is bound before the transaction opens; the statement itself does not depend on
        // the transaction.
        stmt.bindLong(1,id);
        database.beginTransaction();
        try {
            // This removes the row with that id; an id with no row changes nothing and does not
            // throw.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release the shared statement so it can be reused
            this.deletionAdapter.release(stmt);
        }
    }

    @Override
    public void setClipFlag(int id, boolean newCreated) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement stmt = this.updateIdAdapter.acquire();
        // Binding order follows the SQL: placeholder 1 is the SET value and placeholder 2 is the
        // id. For example, setClipFlag(7, true) runs update media set newCreated = 1 where id = 7.
        final int _tmp = newCreated ? 1 : 0;
        stmt.bindLong(1,_tmp);
        stmt.bindLong(2,id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateIdAdapter.release(stmt);
        }
    }

    /**
     *   Query
     */
    @Override
    public LiveData<List<SimpleProject>> getProjects(boolean isDraft) {
        // The query selects only the columns a SimpleProject needs, so this list query never reads
        // or parses audio, transitions or decorations.
        final String _sql = "select id,name,duration,videoUrl,clips,newCreated,isdraft,editTime from media where isdraft = ? ";

        // The pooled query has one argument slot and is reused by every run of computeFunction, so
        // it is released in finalize rather than after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final int _tmp = isDraft ? 1 : 0;
        _statement.bindLong(1, _tmp);
        
        // The InvalidationTracker watches these tables; any write to media makes the LiveData run
        // computeFunction again.
        String[] tableNames = {"media"};
        Callable<List<SimpleProject>> computeFunction = new Callable<List<SimpleProject>>() {
            @Override
            public List<SimpleProject> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are looked up by name on every run, and getColumnIndexOrThrow
                    // throws if a selected column is missing from the cursor.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
                    final int _cursorIndexOfClips = CursorUtil.getColumnIndexOrThrow(_cursor, "clips");
                    final int _cursorIndexOfNewCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "newCreated");
                    final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isdraft");
                    final int _cursorIndexOfEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "editTime");
                    // The list is presized to the row count; an empty result returns an empty
                    // list, not null.
                    final List<SimpleProject> _result = new ArrayList<SimpleProject>(_cursor.getCount());
                    //遍历 Cursor
                    while(_cursor.moveToNext()) {
                        final SimpleProject _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        final String _tmpVideoUrl;
                        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                        final List<Clip> _tmpClips;
                        final String _tmp_clipsJson;
                        _tmp_clipsJson = _cursor.getString(_cursorIndexOfClips);
                        // parseClips turns the stored JSON back into the clip list that bind()
                        // wrote.
                        _tmpClips = converters.parseClips(_tmp_clipsJson);
                        final boolean _tmpNewCreated;
                        final int _tmp_newCreatedJson;
                        _tmp_newCreatedJson = _cursor.getInt(_cursorIndexOfNewCreated);
                        // A stored 0 becomes false and any other integer becomes true.
                        _tmpNewCreated = _tmp_newCreatedJson != 0;
                        final boolean _tmpIsdraft;
                        final int _tmp_isdraftJson;
                        _tmp_isdraftJson = _cursor.getInt(_cursorIndexOfIsDraft);
                        _tmpIsdraft = _tmp_isdraftJson != 0;
                        final long _tmpEditTime;
                        _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
                        // The constructor order (id, name, duration, videoUrl, clips, newCreated,
                        // isdraft, editTime) must match SimpleProject's parameters; it differs
                        // from the SELECT order.
                        _item = new SimpleProject(_tmpId,_tmpName,_tmpDuration,_tmpVideoUrl,_tmpClips,_tmpNewCreated,_tmpIsdraft,_tmpEditTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // The false argument means computeFunction is not wrapped in a transaction. Observers
        // receive a fresh list after each change to media.
        return database.getInvalidationTracker().createLiveData(tableNames, false, computeFunction);
    }

    @Override
    public List<String> listNames(boolean isdraft) {
        final String sql = "select name from media where isdraft = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        final int _tmp = isdraft ? 1 : 0;
        statement.bindLong(1, _tmp);
        this.database.assertNotMainThread();
        // Unlike getProjects, this method queries once, synchronously, on the calling thread.
        final Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // Index 0 works because the query selects only name; a NULL name adds null to the
                // list.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query goes back to the pool only after the cursor is closed, including
            // when the loop throws.
            statement.release();
        }
    }

    @Override
    public void setMediaFlag(boolean isHide, boolean newCreated) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement stmt = this.updateDraftAdapter.acquire();
        // Placeholder 1 receives the new newCreated value and placeholder 2 the isdraft value to
        // match. For example, setMediaFlag(true, false) sets newCreated = 0 on every row where
        // isdraft = 1.
        final int _tmp = newCreated ? 1 : 0;
        stmt.bindLong(1,_tmp);
        final int _tmp_1 = isHide ? 1 : 0;
        stmt.bindLong(2,_tmp_1);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDraftAdapter.release(stmt);
        }
    }

    @Override
    public Media getMedia(int id) {
        try {
            // This empty list is the shared fallback when the transitions or decorations JSON
            // parses to null.
            final List emptyList = java.util.Collections.emptyList();
            final String _sql = "select * from media where id =?";
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
            _statement.bindLong(1, id);

            this.database.assertNotMainThread();
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
                final int _cursorIndexOfClips = CursorUtil.getColumnIndexOrThrow(_cursor, "clips");
                final int _cursorIndexOfNewCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "newCreated");
                final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isdraft");
                final int _cursorIndexOfEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "editTime");
                final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
                final int _cursorIndexOfTransition = CursorUtil.getColumnIndexOrThrow(_cursor, "transitions");
                final int _cursorIndexOfDecoration = CursorUtil.getColumnIndexOrThrow(_cursor, "decotations");
                final int _cursorIndexOfUseTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "useTemplate");
                final Media _result;
                // Only the first matching row is read. When no row matches, the method returns
                // null instead of throwing.
                if(_cursor.moveToFirst()) {
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                    final boolean _tmpIsdraft;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
                    _tmpIsdraft = _tmp != 0;
                    final long _tmpDuration;
                    _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                    final String _tmpVideoUrl;
                    _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                    final long _tmpEditTime;
                    _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
                    final Audio _tmpAudio;
                    final String _tmpAudioJson;
                    _tmpAudioJson = _cursor.getString(_cursorIndexOfAudio);
                    // Moshi's fromJson declares IOException; the outer catch passes that checked
                    // exception on through sneakyThrow.
                    _tmpAudio = (Audio) converters.getMoshi().adapter(Audio.class).fromJson(_tmpAudioJson);
                    final List<Clip> _tmpClips;
                    final String _tmp_clipsJson;
                    _tmp_clipsJson = _cursor.getString(_cursorIndexOfClips);
                    _tmpClips = converters.parseClips(_tmp_clipsJson);
                    final List<Transition> _tmpTransitions;
                    final String _tmpTransitionJson;
                    _tmpTransitionJson = _cursor.getString(_cursorIndexOfTransition);
                    ParameterizedType transitionsType = Types.newParameterizedType(List.class, Transition.class);
                    // fromJson can return null, for example for stored JSON null, which the next
                    // line replaces with the empty list.
                    final List parsedTransitions = (List) converters.getMoshi().adapter(transitionsType).fromJson(_tmpTransitionJson);
                    // Missing transitions fall back to an empty list
                    _tmpTransitions = parsedTransitions != null ? parsedTransitions : emptyList;
                    final List<Decoration> _tmpDecotations;
                    final String _tmp_decorationJson;
                    _tmp_decorationJson = _cursor.getString(_cursorIndexOfDecoration);
                    ParameterizedType decorationsType = Types.newParameterizedType(List.class, Decoration.class);
                    final List parsedDecorations = (List) converters.getMoshi().adapter(decorationsType).fromJson(_tmp_decorationJson);
                    _tmpDecotations = parsedDecorations != null ? parsedDecorations : emptyList;
                    final boolean _tmpUseTemplate;
                    final int _tmp_useTemplateJson;
                    _tmp_useTemplateJson = _cursor.getInt(_cursorIndexOfUseTemplate);
                    _tmpUseTemplate = _tmp_useTemplateJson != 0;
                    final boolean _tmpNewCreated;
                    final int _tmp_newCreatedJson;
                    _tmp_newCreatedJson = _cursor.getInt(_cursorIndexOfNewCreated);
                    _tmpNewCreated = _tmp_newCreatedJson != 0;
                    // The Media arguments follow the same column order the insert statement
                    // writes.
                    _result = new Media(_tmpId,_tmpName,_tmpIsdraft,_tmpDuration,_tmpVideoUrl,_tmpEditTime,_tmpAudio,_tmpClips,_tmpTransitions,_tmpDecotations,_tmpUseTemplate,_tmpNewCreated);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown unchanged rather than wrapped. Writing throw in
            // front of the call keeps the compiler satisfied that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSON parsing errors) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and has no effect at run time, so the
        // original throwable escapes unchanged. The RuntimeException return type exists only so
        // callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
