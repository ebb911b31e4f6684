package app.data.media;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.rallevex.slideshow.data.common.Audio;
import com.rallevex.slideshow.data.common.Clip;
import com.rallevex.slideshow.data.common.Decoration;
import com.rallevex.slideshow.data.common.Transition;
import com.rallevex.slideshow.data.media.Media;
import com.rallevex.slideshow.model.SimpleProject;

import d.e.b.b.e.a.jd2;

import app.data.clips.ClipJsonParser;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import o.x.b;
import o.x.e;
import o.x.g;
import o.x.i;
import o.x.j;
import o.x.l;
import o.z.a.f.f;

/**
 * Room-style DAO over the media table; audio, clips, transitions and decorations are stored as
 * JSON text columns.
 */
public final class MediaDaoImpl implements MediaDao {
    public final g database;
    public final b<Media> insertionAdapter;
    public final l deletionAdapter;
    public final l updateDraftAdapter;
    public final l updateIdAdapter;
    public final ClipJsonParser converters = new ClipJsonParser();
    public MediaDaoImpl(g _db) {
        this.database = _db;
        this.insertionAdapter = new b<Media>(_db) {
            @Override
            public String b() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id; any
                // other id replaces the existing row with that id.
                return "INSERT OR REPLACE INTO `media` (`id`,`name`,`isdraft`,`duration`,`videoUrl`,`editTime`,`audio`,`clips`,`transitions`,`decotations`,`useTemplate`,`newCreated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f statement, Media value) {
                long str = value.id;
                statement.a.bindLong(1,str);
                if (value.name == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.name);
                }
                // Booleans are stored as 1 or 0; reads treat any nonzero value as true.
                final Integer _tmp = value.isDraft ? 1 : 0;
                long i = _tmp.longValue();
                statement.a.bindLong(3, i);
                long j = value.duration;
                statement.a.bindLong(4,j);
                if (value.videoUrl == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.videoUrl);
                }
                long k =value.editTime;
                statement.a.bindLong(6,k);
                // A null JSON result for audio is stored as SQL NULL rather than failing the bind.
                final String _tmp_audioJson = converters.getMoshi().a(Audio.class).toJson(value.audio);
                if (_tmp_audioJson == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, _tmp_audioJson);
                }

                ParameterizedType clipsType = jd2.p1(List.class, Clip.class);
                String _tmpClipsJson = converters.getMoshi().b(clipsType).toJson(value.clips);
                // Clips, transitions and decorations are bound without a null check, so their JSON
                // must not be null here.
                statement.a.bindString(8, _tmpClipsJson);

                ParameterizedType transitionsType = jd2.p1(List.class, Transition.class);
                String _tmpTransitionJson = converters.getMoshi().b(transitionsType).toJson(value.transitions);
                statement.a.bindString(9, _tmpTransitionJson);

                ParameterizedType decorationsType = jd2.p1(List.class, Decoration.class);
                String _tmpDecotationsJson = converters.getMoshi().b(decorationsType).toJson(value.decorations);
                statement.a.bindString(10, _tmpDecotationsJson);

                final Integer _tmp_1 = value.useTemplate ? 1 : 0;
                long str2 = _tmp_1.longValue();
                statement.a.bindLong(11, str2);

                final Integer _tmp_2 = value.newCreated ? 1 : 0;
                long str3 = _tmp_2.longValue();
                statement.a.bindLong(12, str3);

            }
        };
        this.deletionAdapter = new l(_db) {
            @Override
            public String b() {
                return "delete from media where id =?";
            }
        };
        this.updateDraftAdapter = new l(_db) {
            @Override
            public String b() {
                // Column name is isdraft, but the b() parameter bound to it is called isHide.
                return "update media set newCreated = ? where isdraft =?";
            }
        };
        this.updateIdAdapter = new l(_db) {
            @Override
            public String b() {
                return "update media set newCreated = ? where id = ?";
            }
        };
    }


    @Override
    public void f(Media media) {
        // Checks the database may be used from this thread before opening the transaction.
        this.database.b();
        database.c();
        try {
            insertionAdapter.e(media);
            // Marks the transaction successful; without it the insert is rolled back in g().
            this.database.l();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void g(int id) {
        this.database.b();
        // a() hands out a shared compiled statement; it must be released in finally so later calls
        // can reuse it.
        f  stmt = this.deletionAdapter.a();
        stmt.a.bindLong(1,id);
        database.c();
        try {
            stmt.b();
            // Commit is marked only after execution succeeds, so a failed delete rolls back.
            this.database.l();
        } finally {
            this.database.g();
            // Release the shared statement so it can be reused
            if (stmt == this.deletionAdapter.c) {
                this.deletionAdapter.a.set(false);
            }
        }
    }

    @Override
    public void a(int id, boolean newCreated) {
        this.database.b();
        f stmt = this.updateIdAdapter.a();
        final int _tmp = newCreated ? 1 : 0;
        stmt.a.bindLong(1,_tmp);
        stmt.a.bindLong(2,id);
        database.c();
        try {
            stmt.b();
            this.database.l();
        } finally {
            this.database.g();
            // Releases the shared statement only if this call received it.
            if (stmt == this.updateIdAdapter.c) {
                this.updateIdAdapter.a.set(false);
            }
        }
    }

    /**
     *   Query
     */
    @Override
    public LiveData<List<SimpleProject>> d(boolean isDraft) {
        final String _sql = "select id,name,duration,videoUrl,clips,newCreated,isdraft,editTime from media where isdraft = ? ";

        // The statement holds one argument slot for the isdraft flag.
        final i _statement = i.a(_sql, 1);
        final int _tmp = isDraft ? 1 : 0;
        _statement.d(1, _tmp);
        o.x.f tracker = database.e;
        String[] tableNames = {"media"};
        Callable<List<SimpleProject>> computeFunction = new Callable<List<SimpleProject>>() {
            @Override
            public List<SimpleProject> call() throws Exception {
                // Runs each time the observed data changes, so the query is re-executed against
                // current rows.
                final Cursor _cursor = o.x.o.b.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = n.a.b.a.a.C(_cursor, "id");
                    final int _cursorIndexOfName = n.a.b.a.a.C(_cursor, "name");
                    final int _cursorIndexOfDuration = n.a.b.a.a.C(_cursor, "duration");
                    final int _cursorIndexOfVideoUrl = n.a.b.a.a.C(_cursor, "videoUrl");
                    final int _cursorIndexOfClips = n.a.b.a.a.C(_cursor, "clips");
                    final int _cursorIndexOfNewCreated = n.a.b.a.a.C(_cursor, "newCreated");
                    final int _cursorIndexOfIsDraft = n.a.b.a.a.C(_cursor, "isdraft");
                    final int _cursorIndexOfEditTime = n.a.b.a.a.C(_cursor, "editTime");
                    // Presized to the row count; an empty result yields an empty list, never null.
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
                        // Clips are decoded per row, so one malformed JSON value fails the whole
                        // list.
                        _tmpClips = converters.parseClips(_tmp_clipsJson);
                        final boolean _tmpNewCreated;
                        final int _tmp_newCreatedJson;
                        _tmp_newCreatedJson = _cursor.getInt(_cursorIndexOfNewCreated);
                        _tmpNewCreated = _tmp_newCreatedJson != 0;
                        final boolean _tmpIsdraft;
                        final int _tmp_isdraftJson;
                        _tmp_isdraftJson = _cursor.getInt(_cursorIndexOfIsDraft);
                        _tmpIsdraft = _tmp_isdraftJson != 0;
                        final long _tmpEditTime;
                        _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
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
                // The query statement is released only when this callable is collected, because
                // the LiveData re-runs it for as long as it lives.
                _statement.n();
            }
        };
        e container = tracker.i;
        String[] resolvedTables = tracker.d(tableNames);
        // Every observed table must be known to the invalidation tracker
        for (String tableName : resolvedTables) {
            if (!tracker.a.containsKey(tableName.toLowerCase(Locale.US))) {
                throw new IllegalArgumentException(d.b.a.a.a.q("There is no table with name ", tableName));
            }
        }
        // The returned LiveData re-queries whenever the media table is invalidated; false means
        // the query is not run inside a transaction.
        return new j<>(container.b, container, false, computeFunction, resolvedTables);
    }

    @Override
    public List<String> e(boolean isdraft) {
        final String sql = "select name from media where isdraft = ?";
        final i statement = i.a(sql, 1);
        final int _tmp = isdraft ? 1 : 0;
        statement.d(1, _tmp);
        this.database.b();
        final Cursor _cursor = o.x.o.b.c(this.database, statement, false, null);
        try {
            // Reads column 0, which is name in the select; an empty result gives an empty list.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Statement is released in finally even when reading the cursor throws.
            statement.n();
        }
    }

    @Override
    public void b(boolean isHide, boolean newCreated) {
        this.database.b();
        f stmt = this.updateDraftAdapter.a();
        final int _tmp = newCreated ? 1 : 0;
        stmt.a.bindLong(1,_tmp);
        final int _tmp_1 = isHide ? 1 : 0;
        stmt.a.bindLong(2,_tmp_1);
        database.c();
        try {
            stmt.b();
            this.database.l();
        } finally {
            this.database.g();
            if (stmt == this.updateDraftAdapter.c) {
                this.updateDraftAdapter.a.set(false);
            }
        }
    }

    @Override
    public Media c(int id) {
        try {
            // One shared empty list fills in transitions or decorations whose JSON decodes to
            // null.
            final t.m.i emptyList = t.m.i.a;
            final String _sql = "select * from media where id =?";
            final i _statement = i.a(_sql, 1);
            _statement.d(1, id);

            this.database.b();
            final Cursor _cursor = o.x.o.b.c(this.database, _statement, false, null);
            try {
                final int _cursorIndexOfId = n.a.b.a.a.C(_cursor, "id");
                final int _cursorIndexOfName = n.a.b.a.a.C(_cursor, "name");
                final int _cursorIndexOfDuration = n.a.b.a.a.C(_cursor, "duration");
                final int _cursorIndexOfVideoUrl = n.a.b.a.a.C(_cursor, "videoUrl");
                final int _cursorIndexOfClips = n.a.b.a.a.C(_cursor, "clips");
                final int _cursorIndexOfNewCreated = n.a.b.a.a.C(_cursor, "newCreated");
                final int _cursorIndexOfIsDraft = n.a.b.a.a.C(_cursor, "isdraft");
                final int _cursorIndexOfEditTime = n.a.b.a.a.C(_cursor, "editTime");
                final int _cursorIndexOfAudio = n.a.b.a.a.C(_cursor, "audio");
                final int _cursorIndexOfTransition = n.a.b.a.a.C(_cursor, "transitions");
                final int _cursorIndexOfDecoration = n.a.b.a.a.C(_cursor, "decotations");
                final int _cursorIndexOfUseTemplate = n.a.b.a.a.C(_cursor, "useTemplate");
                final Media _result;
                // Only the first row is read; no row for the id returns null.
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
                    // Audio may decode to null and is kept as null, unlike transitions and
                    // decorations.
                    _tmpAudio = (Audio) converters.getMoshi().a(Audio.class).fromJson(_tmpAudioJson);
                    final List<Clip> _tmpClips;
                    final String _tmp_clipsJson;
                    _tmp_clipsJson = _cursor.getString(_cursorIndexOfClips);
                    _tmpClips = converters.parseClips(_tmp_clipsJson);
                    final List<Transition> _tmpTransitions;
                    final String _tmpTransitionJson;
                    _tmpTransitionJson = _cursor.getString(_cursorIndexOfTransition);
                    ParameterizedType transitionsType = jd2.p1(List.class, Transition.class);
                    final List parsedTransitions = (List) converters.getMoshi().b(transitionsType).fromJson(_tmpTransitionJson);
                    // Missing transitions fall back to an empty list
                    _tmpTransitions = parsedTransitions != null ? parsedTransitions : emptyList;
                    final List<Decoration> _tmpDecotations;
                    final String _tmp_decorationJson;
                    _tmp_decorationJson = _cursor.getString(_cursorIndexOfDecoration);
                    ParameterizedType decorationsType = jd2.p1(List.class, Decoration.class);
                    final List parsedDecorations = (List) converters.getMoshi().b(decorationsType).fromJson(_tmp_decorationJson);
                    _tmpDecotations = parsedDecorations != null ? parsedDecorations : emptyList;
                    final boolean _tmpUseTemplate;
                    final int _tmp_useTemplateJson;
                    _tmp_useTemplateJson = _cursor.getInt(_cursorIndexOfUseTemplate);
                    _tmpUseTemplate = _tmp_useTemplateJson != 0;
                    final boolean _tmpNewCreated;
                    final int _tmp_newCreatedJson;
                    _tmp_newCreatedJson = _cursor.getInt(_cursorIndexOfNewCreated);
                    _tmpNewCreated = _tmp_newCreatedJson != 0;
                    _result = new Media(_tmpId,_tmpName,_tmpIsdraft,_tmpDuration,_tmpVideoUrl,_tmpEditTime,_tmpAudio,_tmpClips,_tmpTransitions,_tmpDecotations,_tmpUseTemplate,_tmpNewCreated);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.n();
            }
        } catch (Throwable thrown) {
            // Any failure, including checked JSON errors, propagates unchanged without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSON parsing errors) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
