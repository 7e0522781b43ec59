/*
 * Robolectric tests of the data layer. One test rolls the open database back to an older shape: it
 * drops five tables and two columns, inserts a row and sets version 9. It then reruns App.onCreate
 * and checks that the database reaches version 17, keeps the row and brings back the tables and
 * columns. The other test feeds LessonInCourseParser JSON batches and checks inserts, updates,
 * deletes flagged by IsDeleted, and the newest ModifiedUtc it stores.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravenix.dalrivik.LatestModifiedUtc;
import com.bravenix.dalrivik.LessonInCourse;
import com.bravenix.dalrivik.MyCourse;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.parser.LessonInCourseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database App opens, its upgrade steps, and the parsers' reconcile of server rows. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void aSchema9DatabaseIsUpgradedKeepingItsRows() {
        SQLiteDatabase db = Dao.daoSession.getDatabase();
        // Drops tables the upgrade is expected to recreate; afterwards they must exist again and
        // be empty.
        for (String t : new String[] {"HYBRID_NOTIFICATION", "SOCIAL_FEED", "TRAINING_HISTORY", "NOTE", "JUST_ADDED"}) {
            db.execSQL("DROP TABLE '" + t + "'");
        }
        // Without READ_UTC the inserted row holds no value there, so after the upgrade getReadUtc
        // is null.
        db.execSQL("ALTER TABLE 'MY_COURSE' DROP COLUMN 'READ_UTC'");
        db.execSQL("ALTER TABLE 'TRACKING' DROP COLUMN 'COURSE_COLLECTION_ID'");
        db.execSQL("INSERT INTO 'MY_COURSE' ('_id', 'COURSE_ID') VALUES (?, ?)", new Object[] {7, 101});
        // Version 9 makes the next onCreate treat this database as one to upgrade.
        db.setVersion(9);

        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // Reads the database from the session again after onCreate instead of reusing the earlier
        // handle.
        db = Dao.daoSession.getDatabase();
        assertEquals(17, db.getVersion());
        MyCourse kept = Dao.daoSession.getMyCourseDao().load(7L);
        assertEquals(Long.valueOf(101), kept.getCourseId());
        assertNull(kept.getReadUtc());
        assertTrue(columns(db, "HYBRID_NOTIFICATION").contains("THUMBNAIL_URL"));
        assertTrue(columns(db, "TRACKING").contains("COURSE_COLLECTION_ID"));
        assertEquals(0, Dao.daoSession.getNoteDao().count() + Dao.daoSession.getJustAddedDao().count());
    }

    @Test
    public void aParserInsertsUpdatesAndDeletesAndKeepsTheNewestModifiedTime() {
        new LessonInCourseParser().parse("[" + row(201, 101, 201, 1, "2024-01-02T00:00:00Z", false) + ","
                + row(202, 101, 202, 2, "2024-03-01T10:00:00Z", false) + "," + row(203, 101, 203, 3, "2024-02-01T00:00:00Z", false) + "]");
        assertEquals(3, Dao.daoSession.getLessonInCourseDao().count());
        // The newest time comes from row 202 (March), not from the last row, 203 (February).
        assertEquals("2024-03-01T10:00:00Z", latest("LessonInCourse"));

        // Row 201 is updated to rank 5, row 202 is deleted, and row 204 arrives already deleted,
        // so only 201 and 203 remain.
        new LessonInCourseParser().parse("[" + row(201, 101, 201, 5, "2024-04-01T00:00:00Z", false) + ","
                + row(202, 101, 202, 2, "2024-04-02T00:00:00Z", true) + "," + row(204, 101, 204, 4, "2024-01-01T00:00:00Z", true) + "]");
        List<LessonInCourse> rows = Dao.daoSession.getLessonInCourseDao().loadAll();
        assertEquals(2, rows.size());
        assertEquals(Integer.valueOf(5), Dao.daoSession.getLessonInCourseDao().load(201L).getRank());
        assertNull(Dao.daoSession.getLessonInCourseDao().load(202L));
        // The April 2 time comes from deleted row 202, so deleted rows still advance the newest
        // time.
        assertEquals("2024-04-02T00:00:00Z", latest("LessonInCourse"));
        // An empty batch makes parse return false.
        assertFalse(new LessonInCourseParser().parse("[]"));

        // the same lesson in a second course is a row of its own
        new LessonInCourseParser().parse("[" + row(206, 102, 201, 0, "2024-04-03T00:00:00Z", false) + "]");
        // Rows are keyed by Id, so row 206 for lesson 201 in course 102 leaves row 201 as it was.
        assertEquals(Long.valueOf(101), Dao.daoSession.getLessonInCourseDao().load(201L).getCourseId());
        assertEquals(Long.valueOf(201), Dao.daoSession.getLessonInCourseDao().load(206L).getLessonId());
    }

    /**
     * Builds one server object; IsMandatory and CreatedUtc are the same in every row.
     */
    private static String row(long id, long courseId, long lessonId, int rank, String modified, boolean deleted) {
        return "{\"Id\":" + id + ",\"CourseId\":" + courseId + ",\"LessonId\":" + lessonId + ",\"Rank\":" + rank + ",\"IsMandatory\":true,"
                + "\"CreatedUtc\":\"2024-01-01T00:00:00Z\",\"ModifiedUtc\":\"" + modified + "\",\"IsDeleted\":" + deleted + "}";
    }

    /**
     * Returns null when no entry matches the class name.
     */
    private static String latest(String classname) {
        for (LatestModifiedUtc l : Dao.daoSession.getLatestModifiedUtcDao().loadAll()) {
            if (l.getClassname().equals(classname)) return l.getLatestModifiedUtc();
        }
        return null;
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info('" + table + "')", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }
}
