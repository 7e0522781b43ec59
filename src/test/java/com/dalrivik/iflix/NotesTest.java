/*
 * Drives the app through sign-in and taps to check notes, which are discussions with VisibleTo 0
 * on a course or lesson, in the notes centre, on a lesson, on a reading, and in the notes list and
 * write screens opened by intent. Each outcome is checked on the screen text, in the toast events
 * and in the local database reached through Dao.daoSession. The base class resets the server to
 * its seed before every test, so counts such as three centre rows or two notes on lesson 201 come
 * from that seed. Tests that clear local tables and reopen a screen show what the server itself
 * kept.
 */
package com.dalrivik.iflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.Note;
import com.dalrivik.iflix.constant.Dao;

import java.util.List;

import org.junit.Test;

import phone.Phone;

/** Notes (discussions with VisibleTo 0 on a course or a lesson) in the notes centre, a lesson, a reading, and the two screens opened directly. */
public class NotesTest extends PhoneTest {

    private static final String NOTES_CENTRE = "NotesCentreActivity";

    /**
     * Signs in first, then opens the notes centre from the profile tab, and returns the Phone so
     * callers can chain further taps.
     */
    private Phone notesCentre() {
        signIn("alice@example.com", "alice123");
        return phone.tap("Profile", null).tap("notesCentre");
    }

    /**
     * Matches by substring on the whole event log, so a matching toast from an earlier step of the
     * same test also passes; on failure the message lists every event.
     */
    private void toast(String text) {
        assertTrue(text + " not in " + phone.events(), phone.events().toString().contains("toast: " + text));
    }

    /**
     * Reads only the local store, not the server, and does not filter on VisibleTo, so it returns
     * every discussion whose topic is that course or lesson id.
     */
    private List<Discussion> notesOn(long topic) {
        return Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.DiscussionTopicId.eq(topic)).list();
    }

    @Test
    public void theNotesCentreGroupsNotesByCourseAndLessonNewestFirst() {
        notesCentre();
        assertScreen(NOTES_CENTRE, "Safety Handbook", "Introduction to Data", "What is data?");
        // one row a topic, newest first; a topic equal to the note's course is a course, any other a lesson
        ListAdapter rows = ((ListView) phone.current().findViewById(R.id.listNotes)).getAdapter();
        // One row for the reading course 103 and one each for course 101 and its lesson 201.
        assertEquals(3, rows.getCount());
        assertEquals(103L, (long) ((Course) rows.getItem(0)).getId());
        // The exclusive or requires exactly one of rows 1 and 2 to be a Course, without fixing
        // which of the two comes first.
        assertTrue(rows.getItem(1) instanceof Course ^ rows.getItem(2) instanceof Course);
        Lesson lesson = (Lesson) (rows.getItem(1) instanceof Lesson ? rows.getItem(1) : rows.getItem(2));
        assertEquals(201L, (long) lesson.getId());
        // Row text is title, save date and note count: the lesson has two notes, the course one.
        assertTrue(phone.screen().contains("What is data? | Last saved 01-05-2024 | 2"));
        assertTrue(phone.screen().contains("Introduction to Data | Last saved 01-05-2024 | 1"));
        // Note 7014 sits on a lesson yet carries course 101; note 7013's topic equals its own
        // course id, which is what marks it as a course note.
        Note onLesson = Dao.daoSession.getNoteDao().load(7014L), onCourse = Dao.daoSession.getNoteDao().load(7013L);
        assertEquals(101L, (long) onLesson.getCourseId());
        assertEquals(onCourse.getCourseId(), onCourse.getDiscussionTopicId());
        // no enrolment in the reading: no MyCourseId
        assertEquals(-1L, (long) Dao.daoSession.getNoteDao().load(14001L).getMyCourseId());
    }

    @Test
    public void aLearnerWithoutNotesIsToldTheNotesCentreIsEmpty() {
        // This seeded learner has no notes at all, so the centre shows its empty message instead
        // of rows.
        signIn("carol@example.com", "carol123").tap("Profile", null).tap("notesCentre");
        assertScreen(NOTES_CENTRE, "You have no notes yet.");
    }

    @Test
    public void theNotesCentreShowsAddsAndEditsATopicsNotes() {
        notesCentre().tap("What is data?", null);
        assertScreen(NOTES_CENTRE, "Notes for: What is data?", "Note #1", "Data can be numbers or words.", "Note #2", "Ask Carol for the sample data set.");
        // Tapping a note's text opens it in the editor; saving replaces that note's text rather
        // than adding one.
        phone.tap("notescontent", "Ask Carol").type("notesContent", "Ask Carol for the data set.").tap("save");
        toast("Note saved.");
        // The edited text lands in the content row 645, which holds the note's text apart from its
        // discussion row.
        assertEquals("Ask Carol for the data set.", Dao.daoSession.getContentDao().load(645L).getValue());

        phone.tap("What is data?", null);
        assertScreen(NOTES_CENTRE, "Ask Carol for the data set.");
        // Whitespace-only content is refused with a toast and nothing is saved; the editor stays
        // open, so the next type goes into it.
        phone.tap("newNoteButton").type("notesContent", "  ").tap("save");
        toast("There is no content");
        phone.type("notesContent", "Charts need labels.").tap("save");
        toast("Note saved.");
        // The two seeded notes plus the one just saved.
        assertEquals(3, notesOn(201).size());

        // a lesson note added here is counted under its lesson, and is still a lesson note of course 101
        phone.back().tap("notesCentre");
        // The date is matched as a pattern because it is the day the test runs, not a seeded
        // value.
        assertTrue(phone.screen(), phone.screen().matches("(?s).*What is data\\? \\| Last saved [-0-9]+ \\| 3.*"));
        long added = 0;
        // The new note is taken as the one with the highest id on topic 201.
        for (Discussion d : notesOn(201)) added = Math.max(added, d.getId());
        assertEquals(101L, (long) Dao.daoSession.getNoteDao().load(added).getCourseId());
        phone.tap("Introduction to Data", null);
        assertScreen(NOTES_CENTRE, "Notes for: Introduction to Data", "Finish this course before the team meeting.");
        // The course's list shows only notes whose topic is the course itself, so the lesson note
        // is absent although its course is 101.
        assertFalse(phone.screen().contains("Charts need labels."));
    }

    @Test
    public void aLessonsNotesAreWrittenReadAndEditedOnTheLesson() {
        signIn("alice@example.com", "alice123");
        phone.tap("Introduction to Data", null).tap("What is data?", null).tap("write_note");
        assertScreen("LessonInDashboardActivity", "[Write your note]");
        phone.tap("save");
        // On the lesson an empty save gives a different message from the notes centre's.
        toast("Content is empty!");
        phone.type("notesContent", "Data can be words too.").tap("save");
        toast("Note saved.");
        List<Discussion> notes = notesOn(201);
        assertEquals(1, notes.size());
        assertEquals(0, (int) notes.get(0).getVisibleTo());

        // swipeLeft turns from the editor to the list of the lesson's notes.
        phone.tap("write_note").tap("swipeLeft");
        assertScreen("LessonInDashboardActivity", "Note #1", "Data can be words too.");
        phone.tap("notescontent", "Data can be words").type("notesContent", "Data can be words or numbers.").tap("save");
        toast("Note saved.");
        phone.tap("write_note").tap("swipeLeft");
        assertScreen("LessonInDashboardActivity", "Data can be words or numbers.");
        // Editing kept a single note, so no second numbered entry appears.
        assertFalse(phone.screen().contains("Note #2"));
    }

    @Test
    public void aReadingsNotesAreReadWrittenAndEditedOnTheReading() {
        signIn("alice@example.com", "alice123");
        phone.tap("Safety Handbook", null).tap("notesLL").tap("swipeLeft");
        assertScreen("ReadingMaterialActivity", "Notes for: Safety Handbook", "Read the fire exits page first.");
        phone.tap("notescontent", "fire exits").type("notesContent", "Read the fire exits page today.").tap("save");
        toast("Note saved.");
        // A single space counts as empty, as in the notes centre.
        phone.tap("notesLL").type("notesContent", " ").tap("save");
        toast("There is no content");
        phone.type("notesContent", "Wear boots on site.").tap("save");
        toast("Note saved.");

        // what the server keeps comes back on the next visit
        phone.back();
        // Emptying both local tables makes the next visit refill them from the server, so the
        // texts below prove the server kept the edit and the new note.
        Dao.daoSession.getContentDao().deleteAll();
        Dao.daoSession.getDiscussionDao().deleteAll();
        phone.tap("Safety Handbook", null).tap("notesLL").tap("swipeLeft");
        assertScreen("ReadingMaterialActivity", "Read the fire exits page today.", "Wear boots on site.");
        assertEquals(2, notesOn(103).size());
    }

    @Test
    public void theNotesOfOneTopicOpenedDirectlyAreListedEditedAndDeleted() {
        signIn("alice@example.com", "alice123");
        phone.open("com.dalrivik.iflix.view.NotesActivity", "id=201");
        assertScreen("NotesActivity", "My Notes", "Data can be numbers or words.", "Ask Carol for the sample data set.");
        phone.tap("viewNotes", "Ask Carol").type("notesContent", "Ask Carol today.").tap("save");
        toast("Note saved.");
        assertScreen("NotesActivity", "Ask Carol today.");

        phone.tap("deleteNotes");
        assertScreen("NotesActivity", "Are you sure you want to delete this entry?");
        // button1 is the dialog's positive button, which confirms the deletion.
        phone.tap("button1");
        toast("Deleted successfully.");
        assertEquals(1, notesOn(201).size());
        assertEquals(1, ((ListView) phone.current().findViewById(R.id.listViewNotes)).getCount());

        // the deletion is the server's: it is gone on the next visit too
        Dao.daoSession.getDiscussionDao().deleteAll();
        // With local discussions cleared, reopening reloads from the server, and the count is
        // still one.
        phone.back().open("com.dalrivik.iflix.view.NotesActivity", "id=201");
        assertEquals(1, ((ListView) phone.current().findViewById(R.id.listViewNotes)).getCount());
    }

    @Test
    public void aCourseNoteWrittenDirectlyJoinsTheCoursesNotes() {
        signIn("alice@example.com", "alice123");
        // With nothing typed, back closes the writer at once without asking.
        phone.open("com.dalrivik.iflix.view.WriteNotesActivity", "courseId=101").back();
        // an empty draft closes at once; a written one asks first
        assertScreen("MainActivity");
        phone.open("com.dalrivik.iflix.view.WriteNotesActivity", "courseId=101")
                .type("notesContent", "Ask about the quiz.").back();
        assertScreen("WriteNotesActivity", "The draft will be discarded.");
        // button2 is the negative button, which keeps the draft open so save can run.
        phone.tap("button2").tap("save");
        toast("Note saved.");
        assertScreen("MainActivity");

        phone.open("com.dalrivik.iflix.view.NotesActivity", "id=101");
        assertScreen("NotesActivity", "Ask about the quiz.", "Finish this course before the team meeting.");
        phone.back().tap("Profile", null).tap("notesCentre");
        // The course row's count rises from one to two with the note written directly.
        assertTrue(phone.screen(), phone.screen().matches("(?s).*Introduction to Data \\| Last saved [-0-9]+ \\| 2.*"));
    }
}
