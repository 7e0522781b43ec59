/*
 * Synchronizes a local database with a remote learning API in two halves. The instance fetch
 * methods build a GET URL from Constant.AccessApiKey and a filter, send it as a GZipRequest on
 * this object's Volley queue with headers from HttpRequest.prepareVolleyHeader, parse the JSON
 * body with the matching parser, and return a jdeferred promise. That promise resolves with the
 * parsed entities or rejects with the parse exception or the VolleyError. The static process
 * methods take a fetched list plus the rows already stored and reconcile them through
 * Dao.daoSession: they insert unseen entities, update matched rows whose change marker differs,
 * delete stored rows the fetch left out, and report whether anything changed. processVolleyError
 * turns a rejection's exception into a short toast.
 */
package com.dalrivik.shared.util;

import android.content.Context;
import android.util.LongSparseArray;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.parser.AnswerOptionParser;
import com.dalrivik.iflix.webservice.parser.AnswerParser;
import com.dalrivik.iflix.webservice.parser.AppParser;
import com.dalrivik.iflix.webservice.parser.AssignmentParser;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.CourseCollectionParser;
import com.dalrivik.iflix.webservice.parser.CourseInCourseCollectionParser;
import com.dalrivik.iflix.webservice.parser.CourseParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.iflix.webservice.parser.ExplanationParser;
import com.dalrivik.iflix.webservice.parser.LessonInCourseParser;
import com.dalrivik.iflix.webservice.parser.LessonInMyCourseParser;
import com.dalrivik.iflix.webservice.parser.LessonParser;
import com.dalrivik.iflix.webservice.parser.MultipartItemInTagParser;
import com.dalrivik.iflix.webservice.parser.MyCourseParser;
import com.dalrivik.iflix.webservice.parser.NoteParser;
import com.dalrivik.iflix.webservice.parser.QuestionOptionParser;
import com.dalrivik.iflix.webservice.parser.QuestionParser;
import com.dalrivik.iflix.webservice.parser.SocialFeedParser;
import com.dalrivik.iflix.webservice.parser.TagParser;
import com.dalrivik.iflix.webservice.parser.UserParser;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.Assignment;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseCollection;
import com.bravenix.dalrivik.CourseInCourseCollection;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.Explanation;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonInCourse;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.Note;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.SocialFeed;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TotalLikes;
import com.bravenix.dalrivik.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one Volley request queue per instance, so the fetch methods need an instance. The process
 * methods and processVolleyError are static and use only the shared Dao.daoSession or the toast
 * helper, so any promise callback can call them without a reference to this object.
 */
public class DynamicDownloadUtil {
    /**
     * Kept from the constructor and used there to create the queue; no other method reads it.
     */
    private Context mContext;
    /**
     * Each fetch method adds its request here. Requests run on Volley's worker threads and results
     * come back through the listeners, so every fetch method returns its promise before any
     * network work has finished.
     */
    private RequestQueue queue;

    /**
     * Volley.newRequestQueue creates and starts the queue at once, so a new instance can send
     * requests straight away; each instance has its own queue, separate from any other instance's.
     */
    public DynamicDownloadUtil(Context ctx) {
        mContext = ctx;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * Reconciles stored discussions with a fetched list and writes the difference to the database.
     * Example: stored ids 1, 2 and 3 and fetched ids 2 and 4, where 2 carries a new modified time.
     * Then 4 is inserted, 2 is updated, 1 and 3 are left in the lookup and deleted, and the result
     * is true. The result is false only when every fetched id was already stored with the same
     * modified time and no stored id is missing from the fetch.
     */
    public static boolean processDiscussion(List<Discussion> fetchedDiscussion, List<Discussion> exDiscussion) {
        // Set by any insert, update or delete, so a caller can skip refreshing a view when the
        // table did not change.
        boolean updated = false;
        // Keyed by entity id for lookups while the fetched list is scanned; it also serves as the
        // set of stored rows not yet seen in the fetch.
        LongSparseArray<Discussion> sparseDiscussion = new LongSparseArray<>();

        // Neither list may be null, because the for-each loops read both. An empty stored list
        // makes every fetched entity an insert, and an empty fetched list deletes every stored
        // row. If two stored rows share an id, the later one replaces the earlier in the lookup.
        for (Discussion d : exDiscussion) {
            sparseDiscussion.append(d.getId(), d);
        }
        for (Discussion fetch : fetchedDiscussion) {
            // get returns null when the id was never stored or was already matched and removed. A
            // fetched list that repeats an id therefore sends its second copy down the insert
            // path.
            Discussion fromDB = sparseDiscussion.get(fetch.getId());
            if (fromDB == null) {
                // The fetched object itself goes to the DAO, carrying the id the parser gave it.
                Dao.daoSession.getDiscussionDao().insert(fetch);
                updated = true;
            } else {
                // The modified time is the only field compared, so a changed row whose modified
                // time did not move is not rewritten. The stored row's modified time must be
                // non-null, because equals is called on it.
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    // Updates with the fetched object; its id equals the stored one, because the
                    // lookup matched on id.
                    Dao.daoSession.getDiscussionDao().update(fetch);
                    updated = true;
                }
                // Removing the matched id marks the row as still present on the server. Without
                // this step the final loop would delete rows that were just confirmed or updated.
                sparseDiscussion.remove(fetch.getId());
            }
        }
        // Whatever is left in the lookup was stored but absent from the fetch, so each such row is
        // deleted. size() and valueAt() see the array after the removals above, so index-based
        // iteration visits each remaining entry once.
        for (int i = 0; i < sparseDiscussion.size(); i++) {
            Dao.daoSession.getDiscussionDao().delete(sparseDiscussion.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Applies the same reconciliation as processDiscussion to content rows through the content
     * DAO. It inserts unknown ids, updates rows whose modified time changed, deletes stored ids
     * the fetch omitted, and reports whether any of the three happened.
     */
    public static boolean processContent(List<Content> fetchedContent, List<Content> exContent) {
        boolean updated = false;
        LongSparseArray<Content> sparseContent = new LongSparseArray<>();

        for (Content d : exContent) {
            sparseContent.append(d.getId(), d);
        }
        // Example with one stored content id 7 and fetched ids 7 and 8, where 7 has an unchanged
        // time. Then 8 is inserted, 7 is matched and removed from the lookup, nothing is deleted,
        // and the method returns true because of the insert.
        for (Content fetch : fetchedContent) {
            Content fromDB = sparseContent.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getContentDao().insert(fetch);
                updated = true;
            } else {
                // A matching modified time skips the write but still reaches the removal below, so
                // unchanged rows are kept rather than deleted.
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getContentDao().update(fetch);
                    updated = true;
                }
                sparseContent.remove(fetch.getId());
            }
        }
        // Nothing is removed inside this loop, so every leftover content row is visited exactly
        // once.
        for (int i = 0; i < sparseContent.size(); i++) {
            Dao.daoSession.getContentDao().delete(sparseContent.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles stored users with fetched users by id; the modified time decides whether a
     * matched user is rewritten.
     */
    public static boolean processUser(List<Users> fetchedUsers, List<Users> exUsers) {
        boolean updated = false;
        LongSparseArray<Users> sparseUsers = new LongSparseArray<>();

        for (Users u : exUsers) {
            sparseUsers.append(u.getId(), u);
        }
        for (Users fetch : fetchedUsers) {
            Users fromDB = sparseUsers.get(fetch.getId());
            // fetchUsersVolley can be asked for a subset of ids. Passing the full stored user
            // table as the second argument together with such a subset deletes every stored user
            // outside that subset, because those users land in the leftover loop.
            if (fromDB == null) {
                Dao.daoSession.getUsersDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getUsersDao().update(fetch);
                    updated = true;
                }
                sparseUsers.remove(fetch.getId());
            }
        }
        // Deletes use the stored objects, because these rows have no fetched counterpart to pass.
        for (int i = 0; i < sparseUsers.size(); i++) {
            Dao.daoSession.getUsersDao().delete(sparseUsers.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles stored courses with a fetched course list. The fetched side decides what
     * survives, so a stored course missing from fetchedCourse is deleted. For that reason both
     * lists need the same scope, for example all courses on both sides.
     */
    public static boolean processCourse(List<Course> fetchedCourse, List<Course> exCourse) {
        boolean updated = false;
        LongSparseArray<Course> sparseCourse = new LongSparseArray<>();

        for (Course c : exCourse) {
            sparseCourse.append(c.getId(), c);
        }
        for (Course fetch : fetchedCourse) {
            // Example: stored course 12 has modified time T1 and fetched course 12 has T2. The ids
            // match, T1 differs from T2, so the row is updated and the result becomes true.
            Course fromDB = sparseCourse.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getCourseDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getCourseDao().update(fetch);
                    updated = true;
                }
                sparseCourse.remove(fetch.getId());
            }
        }
        // Continuing the example: if the stored list also held course 15 and the fetch did not, 15
        // is still in the lookup here and is deleted.
        for (int i = 0; i < sparseCourse.size(); i++) {
            Dao.daoSession.getCourseDao().delete(sparseCourse.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles enrolment rows the same way as the other process methods. fetchMyCourseVolley
     * with a course id returns only that course's rows, so a stored list paired with it must be
     * limited the same way; otherwise the rows of other courses are deleted.
     */
    public static boolean processMyCourse(List<MyCourse> fetchedCourse, List<MyCourse> exCourse) {
        boolean updated = false;
        LongSparseArray<MyCourse> sparseCourse = new LongSparseArray<>();

        // Enrolment ids key the lookup; no other field of the enrolment takes part in matching.
        for (MyCourse mc : exCourse) {
            sparseCourse.append(mc.getId(), mc);
        }
        for (MyCourse fetch : fetchedCourse) {
            MyCourse fromDB = sparseCourse.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getMyCourseDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getMyCourseDao().update(fetch);
                    updated = true;
                }
                sparseCourse.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseCourse.size(); i++) {
            Dao.daoSession.getMyCourseDao().delete(sparseCourse.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles course collections by id using the modified time. The result turns true at the
     * first insert, update or delete and stays true for the rest of the call.
     */
    public static boolean processCourseCollection(List<CourseCollection> fetchedCC, List<CourseCollection> exCC) {
        boolean updated = false;
        LongSparseArray<CourseCollection> sparseCC = new LongSparseArray<>();

        for (CourseCollection cc : exCC) {
            sparseCC.append(cc.getId(), cc);
        }
        for (CourseCollection fetch : fetchedCC) {
            CourseCollection fromDB = sparseCC.get(fetch.getId());
            // A collection not yet stored is inserted as the object the parser built.
            if (fromDB == null) {
                Dao.daoSession.getCourseCollectionDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getCourseCollectionDao().update(fetch);
                    updated = true;
                }
                sparseCC.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseCC.size(); i++) {
            Dao.daoSession.getCourseCollectionDao().delete(sparseCC.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles stored questions with fetched ones. fetchQuestionVolley selects by assignment ids
     * in its query, so the stored list passed here should come from the same selection, or
     * questions outside it are deleted.
     */
    public static boolean processQuestion(List<Question> fetchedQuestion, List<Question> exQuestion) {
        boolean updated = false;
        LongSparseArray<Question> sparseQuestion = new LongSparseArray<>();

        for (Question q : exQuestion) {
            sparseQuestion.append(q.getId(), q);
        }
        // Each fetched question costs one lookup and at most one DAO write; each stored question
        // costs one append and, if it is left over, one delete.
        for (Question fetch : fetchedQuestion) {
            Question fromDB = sparseQuestion.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getQuestionDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getQuestionDao().update(fetch);
                    updated = true;
                }
                sparseQuestion.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseQuestion.size(); i++) {
            Dao.daoSession.getQuestionDao().delete(sparseQuestion.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles question options by id, following the same pattern as processQuestion with its
     * own DAO.
     */
    public static boolean processQuestionOption(List<QuestionOption> fetchedQO, List<QuestionOption> exQO) {
        boolean updated = false;
        LongSparseArray<QuestionOption> sparseQO = new LongSparseArray<>();

        for (QuestionOption qo : exQO) {
            sparseQO.append(qo.getId(), qo);
        }
        for (QuestionOption fetch : fetchedQO) {
            QuestionOption fromDB = sparseQO.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getQuestionOptionDao().insert(fetch);
                updated = true;
            } else {
                // Options whose modified time matches are neither written nor deleted.
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getQuestionOptionDao().update(fetch);
                    updated = true;
                }
                sparseQO.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseQO.size(); i++) {
            Dao.daoSession.getQuestionOptionDao().delete(sparseQO.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles answers by id. fetchAnswerVolley narrows answers to one lesson and one enrolment,
     * so the stored list compared here needs the same narrowing to keep answers from other lessons
     * out of the delete pass.
     */
    public static boolean processAnswer(List<Answer> fetchedAnswer, List<Answer> exAnswer) {
        boolean updated = false;
        LongSparseArray<Answer> sparseAnswer = new LongSparseArray<>();

        for (Answer a : exAnswer) {
            sparseAnswer.append(a.getId(), a);
        }
        // Example: stored answers 40 and 41; fetched answer 41 is unchanged and 42 is new. Then 42
        // is inserted, 41 is matched without a write, 40 is deleted, and true is returned.
        for (Answer fetch : fetchedAnswer) {
            Answer fromDB = sparseAnswer.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getAnswerDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getAnswerDao().update(fetch);
                    updated = true;
                }
                sparseAnswer.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseAnswer.size(); i++) {
            Dao.daoSession.getAnswerDao().delete(sparseAnswer.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles answer options by id with the modified-time check; the result tells whether the
     * answer option table was touched.
     */
    public static boolean processAnswerOption(List<AnswerOption> fetchedAO, List<AnswerOption> exAO) {
        boolean updated = false;
        LongSparseArray<AnswerOption> sparseAO = new LongSparseArray<>();

        for (AnswerOption ao : exAO) {
            sparseAO.append(ao.getId(), ao);
        }
        for (AnswerOption fetch : fetchedAO) {
            AnswerOption fromDB = sparseAO.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getAnswerOptionDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getAnswerOptionDao().update(fetch);
                    updated = true;
                }
                // Removal happens whether or not the row was updated, so the delete pass sees only
                // unmatched rows.
                sparseAO.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseAO.size(); i++) {
            Dao.daoSession.getAnswerOptionDao().delete(sparseAO.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles lessons by id. When both lists are empty, the lookup stays empty, no DAO call is
     * made and the result is false.
     */
    public static boolean processLesson(List<Lesson> fetchedLesson, List<Lesson> exLesson) {
        boolean updated = false;
        LongSparseArray<Lesson> sparseLesson = new LongSparseArray<>();

        for (Lesson a : exLesson) {
            sparseLesson.append(a.getId(), a);
        }
        for (Lesson fetch : fetchedLesson) {
            Lesson fromDB = sparseLesson.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getLessonDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getLessonDao().update(fetch);
                    updated = true;
                }
                sparseLesson.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseLesson.size(); i++) {
            Dao.daoSession.getLessonDao().delete(sparseLesson.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles assignments by id with the usual steps: insert, update on a new modified time,
     * and delete leftover rows.
     */
    public static boolean processAssignment(List<Assignment> fetchedAssignment, List<Assignment> exAssignment) {
        boolean updated = false;
        LongSparseArray<Assignment> sparseAssignment = new LongSparseArray<>();

        for (Assignment a : exAssignment) {
            sparseAssignment.append(a.getId(), a);
        }
        for (Assignment fetch : fetchedAssignment) {
            Assignment fromDB = sparseAssignment.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getAssignmentDao().insert(fetch);
                updated = true;
            } else {
                // The comparison is stored.equals(fetched). A null modified time on the fetched
                // side therefore compares unequal and triggers an update, while a null on the
                // stored side throws.
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getAssignmentDao().update(fetch);
                    updated = true;
                }
                sparseAssignment.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseAssignment.size(); i++) {
            Dao.daoSession.getAssignmentDao().delete(sparseAssignment.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles tags by id. fetchTagsVolley returns only undeleted tags for Constant.AppId, so a
     * stored tag that is deleted on the server or has another AppId is missing from the fetch and
     * is deleted here.
     */
    public static boolean processTag(List<Tag> fetchedTag, List<Tag> exTag) {
        boolean updated = false;
        LongSparseArray<Tag> sparseTag = new LongSparseArray<>();

        for (Tag a : exTag) {
            sparseTag.append(a.getId(), a);
        }
        for (Tag fetch : fetchedTag) {
            Tag fromDB = sparseTag.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getTagDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getTagDao().update(fetch);
                    updated = true;
                }
                sparseTag.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseTag.size(); i++) {
            Dao.daoSession.getTagDao().delete(sparseTag.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles explanations by id; when the fetch returns fewer explanations than are stored,
     * the missing ones are removed.
     */
    public static boolean processExplanation(List<Explanation> fetchedExplanation, List<Explanation> exExplanation) {
        boolean updated = false;
        LongSparseArray<Explanation> sparseExplanation = new LongSparseArray<>();

        for (Explanation e : exExplanation) {
            sparseExplanation.append(e.getId(), e);
        }
        for (Explanation fetch : fetchedExplanation) {
            Explanation fromDB = sparseExplanation.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getExplanationDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getExplanationDao().update(fetch);
                    updated = true;
                }
                sparseExplanation.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseExplanation.size(); i++) {
            Dao.daoSession.getExplanationDao().delete(sparseExplanation.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles like totals. Unlike the other process methods, it compares the likes count
     * instead of a modified time, so a total is rewritten exactly when its count changed. Example:
     * stored id 3 has 10 likes and fetched id 3 has 11. The counts differ, so the row is updated
     * and true is returned.
     */
    public static boolean processTotalLikes(List<TotalLikes> fetchedTotalLikes, List<TotalLikes> exTotalLikes) {
        boolean updated = false;
        LongSparseArray<TotalLikes> sparseTotalLikes = new LongSparseArray<>();

        for (TotalLikes tl : exTotalLikes) {
            sparseTotalLikes.append(tl.getId(), tl);
        }
        for (TotalLikes fetch : fetchedTotalLikes) {
            TotalLikes fromDB = sparseTotalLikes.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getTotalLikesDao().insert(fetch);
                updated = true;
            } else {
                // equals is called on the fetched count, so the fetched row's count must be
                // non-null; a null stored count simply compares unequal and causes an update.
                if (!fetch.getLikesCount().equals(fromDB.getLikesCount())) {
                    Dao.daoSession.getTotalLikesDao().update(fetch);
                    updated = true;
                }
                sparseTotalLikes.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseTotalLikes.size(); i++) {
            Dao.daoSession.getTotalLikesDao().delete(sparseTotalLikes.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles notes by id using the modified time; fetchNotesVolley sends no filter, only the
     * access key.
     */
    public static boolean processNote(List<Note> fetchedNote, List<Note> exNote) {
        boolean updated = false;
        LongSparseArray<Note> sparseNote = new LongSparseArray<>();

        for (Note e : exNote) {
            sparseNote.append(e.getId(), e);
        }
        for (Note fetch : fetchedNote) {
            Note fromDB = sparseNote.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getNoteDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getNoteDao().update(fetch);
                    updated = true;
                }
                sparseNote.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseNote.size(); i++) {
            Dao.daoSession.getNoteDao().delete(sparseNote.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles app rows by id with the modified-time rule, through the app DAO.
     */
    public static boolean processApp(List<App> fetchedApp, List<App> exApp) {
        boolean updated = false;
        LongSparseArray<App> sparseApp = new LongSparseArray<>();

        for (App e : exApp) {
            sparseApp.append(e.getId(), e);
        }
        for (App fetch : fetchedApp) {
            App fromDB = sparseApp.get(fetch.getId());
            if (fromDB == null) {
                Dao.daoSession.getAppDao().insert(fetch);
                updated = true;
            } else {
                if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                    Dao.daoSession.getAppDao().update(fetch);
                    updated = true;
                }
                sparseApp.remove(fetch.getId());
            }
        }
        for (int i = 0; i < sparseApp.size(); i++) {
            Dao.daoSession.getAppDao().delete(sparseApp.valueAt(i));
            updated = true;
        }
        return updated;
    }

    /**
     * Reconciles tag membership rows, matching them by the pair of tag id and multipart item id
     * rather than by row id. Example: stored (tag 1, item 10) and (tag 1, item 11); fetched (tag
     * 1, item 10) with a new time, and (tag 2, item 30). Tag 2 has no inner map, so its row is
     * inserted. (1, 10) is updated under the stored row id. (1, 11) remains and is deleted, and
     * the result is true.
     */
    public static boolean processMultipartItemInTag(List<MultipartItemInTag> fetchMP, List<MultipartItemInTag> exMP) {
        boolean updated = false;
        // Two-level lookup: the outer key is the tag id, the inner key is the multipart item id,
        // and the value is the stored row. A second stored row with the same pair replaces the
        // first in the inner map.
        Map<Long, Map<Long, MultipartItemInTag>> map = new HashMap<>();

        for (MultipartItemInTag mp : exMP) {
            // The first row seen for a tag creates that tag's inner map; later rows for the same
            // tag add to it.
            if (map.containsKey(mp.getTagId())) {
                map.get(mp.getTagId()).put(mp.getMultipartItemId(), mp);
            } else {
                Map<Long, MultipartItemInTag> newMap = new HashMap<>();
                newMap.put(mp.getMultipartItemId(), mp);
                map.put(mp.getTagId(), newMap);
            }
        }
        int ctfromdb = 0;
        int ctnull = 0;
        int update = 0;
        int delete = 0;
        for (MultipartItemInTag fetch : fetchMP) {
            Map<Long, MultipartItemInTag> itemMap = map.get(fetch.getTagId());
            // No inner map means no stored row has this tag, so the fetched row is new.
            if (itemMap == null) {
                Dao.daoSession.getMultipartItemInTagDao().insert(fetch);
                updated = true;
                ctnull++;
            } else {
                // The tag is known but this item is not, or an earlier fetched row with the same
                // pair already matched and removed it; either way the row is inserted.
                MultipartItemInTag fromDB = itemMap.get(fetch.getMultipartItemId());
                if (fromDB == null) {
                    Dao.daoSession.getMultipartItemInTagDao().insert(fetch);
                    updated = true;
                    ctfromdb++;
                } else {
                    if (!fromDB.getModifiedUtc().equals(fetch.getModifiedUtc())) {
                        // The row was matched by pair, not by id, so the fetched id need not equal
                        // the stored one. Copying the stored id makes the update target the
                        // existing row.
                        fetch.setId(fromDB.getId());
                        Dao.daoSession.getMultipartItemInTagDao().update(fetch);
                        updated = true;
                        update++;
                    }
                    // Removes the matched pair from its tag's inner map. A tag whose items all
                    // matched is left with an empty inner map, which the delete pass below
                    // iterates without effect.
                    map.get(fetch.getTagId()).remove(fetch.getMultipartItemId());
                }
            }
        }

        // Every pair left in any inner map was stored but not fetched, so it is deleted.
        for (Map.Entry<Long, Map<Long, MultipartItemInTag>> entry : map.entrySet()) {
            Map<Long, MultipartItemInTag> mapMP = entry.getValue();
            for (Map.Entry<Long, MultipartItemInTag> entry2 : mapMP.entrySet()) {
                Dao.daoSession.getMultipartItemInTagDao().delete(entry2.getValue());
                updated = true;
                delete++;
            }
        }
        return updated;
    }

    /**
     * Requests the enrolment records that are not deleted and have no disenrol time, and resolves
     * with them parsed by MyCourseParser. The promise rejects with the parse exception or the
     * VolleyError, and it comes back before the request has been sent.
     */
    public Promise<List<MyCourse>, Exception, Void> fetchMyCourseVolley(){
        // Created for each call and captured by both listeners; it is settled once, by resolve on
        // a parsed body or by reject on any failure.
        final Deferred<List<MyCourse>, Exception, Void> deferred = new DeferredObject<>();
        // The OData-style filter keeps only rows with IsDeleted false and a null DisenrollUtc.
        String url = "https://lms.example/api/mycourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and DisenrollUtc eq null";
        // Only spaces are rewritten, as %20; the rest of the URL, including $ and the filter
        // operators, is sent as written.
        url = url.replaceAll(" ", "%20");

        // GET request with one listener for success and one for failure; the anonymous subclass
        // below also supplies the headers.
        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Filled only inside the try, and handed to resolve only if every element parsed.
                List<MyCourse> listMyCourse = new ArrayList<>();

                try {
                    // The body must be a JSON array; an object or an empty body throws here and
                    // lands in the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Each element goes through MyCourseParser.setupEnt. If it throws for any
                        // one element, the whole call is rejected rather than that element being
                        // skipped.
                        listMyCourse.add(MyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // reject passes the exception on as the promise's failure. The return keeps
                    // resolve from also running, because a deferred can be settled only once.
                    deferred.reject(e);
                    return;
                }
                // Reached only after the loop finishes; an empty array resolves with an empty
                // list.
                deferred.resolve(listMyCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError is an Exception, so it fits the promise's failure type and can be
                // passed directly to processVolleyError.
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for the headers when it sends the request, so
                // HttpRequest.prepareVolleyHeader is read then, not when the request object is
                // built.
                return HttpRequest.prepareVolleyHeader();
            }
        };
        // Adding to the queue starts the request asynchronously; the promise returned next is
        // still pending at that point.
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Sends the same enrolment request narrowed to one course by appending CourseId eq courseId to
     * the filter. Example: courseId 42 gives a filter ending in CourseId eq 42, sent as
     * CourseId%20eq%2042.
     */
    public Promise<List<MyCourse>, Exception, Void> fetchMyCourseVolley(long courseId){
        final Deferred<List<MyCourse>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/mycourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and DisenrollUtc eq null and CourseId eq " + courseId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<MyCourse> listMyCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listMyCourse.add(MyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listMyCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Builds the same URL and filter as the no-argument fetchMyCourseVolley: not deleted and no
     * disenrol time, with no course restriction, parsed by MyCourseParser.
     */
    public Promise<List<MyCourse>, Exception, Void> fetchMyCourseAllVolley(){
        final Deferred<List<MyCourse>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/mycourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and DisenrollUtc eq null";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<MyCourse> listMyCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listMyCourse.add(MyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listMyCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Wraps one course id in a one-element list so the list overload builds the query; a single id
     * 7 yields a filter ending in (Id eq 7).
     */
    public Promise<List<Course>, Exception, Void> fetchCourseVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchCourseVolley(ids);
    }

    /**
     * Fetches published, undeleted courses whose id is in the list, and resolves with them parsed
     * by CourseParser. An empty list resolves at once with an empty list and sends no request. A
     * done callback attached afterwards still runs, because a resolved jdeferred promise triggers
     * it on attach.
     */
    public Promise<List<Course>, Exception, Void> fetchCourseVolley(List<Long> id){
        final Deferred<List<Course>, Exception, Void> deferred = new DeferredObject<>();
        // This guard matters for the loop below, which closes the parenthesis only after writing
        // the last id; with no ids the group would stay open.
        if (id.isEmpty()) {
            deferred.resolve(new ArrayList<Course>());
            return deferred.promise();
        }
        // The filter opens a parenthesised or-group, which the loop closes after the last id.
        String url = "https://lms.example/api/course?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and IsPublished eq true and (Id eq ";
        // Example with ids 3, 8 and 12: " or Id eq " follows every id but the last, and the last
        // gets the closing parenthesis, giving (Id eq 3 or Id eq 8 or Id eq 12).
        for (int i = 0; i < id.size(); i++) {
            url += String.valueOf(id.get(i));

            if (i == id.size() - 1) {
                url += ")";
            } else {
                url += " or Id eq ";
            }
        }
        // Encoding runs after the whole chain is built, so the spaces the loop inserted are
        // encoded too.
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Course> listCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Every course must parse; a CourseParser failure on one course rejects
                        // the whole promise.
                        listCourse.add(CourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the recommendation endpoint for published, undeleted courses, with count=100 as a
     * separate query parameter. The results are parsed by CourseParser, so recommendations arrive
     * as ordinary Course entities.
     */
    public Promise<List<Course>, Exception, Void> fetchCourseRecommendationVolley(){
        final Deferred<List<Course>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/recommendation?ApiKey=" + Constant.AccessApiKey + "&$filter=IsPublished eq true and IsDeleted eq false&count=100";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Course> listCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourse.add(CourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                WIP.l("error: " + error);
                // The same VolleyError object is passed to reject, so callers see it unchanged.
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests published, undeleted courses, with the tag id sent as a tagId query parameter
     * outside the $filter expression; example: id 5 appends &tagId=5.
     */
    public Promise<List<Course>, Exception, Void> fetchCourseVolleyWithTag(long id){
        final Deferred<List<Course>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/course?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and IsPublished eq true&tagId=" + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Course> listCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourse.add(CourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the content attached to one course: MultipartItemType=Course is a plain query
     * parameter, and MultipartItemId eq multipartItemId sits in the filter. The results are parsed
     * by ContentParser.
     */
    public Promise<List<Content>, Exception, Void> fetchContentCourseVolley(long multipartItemId){
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/content?ApiKey=" + Constant.AccessApiKey + "&MultipartItemType=Course&$filter=IsDeleted eq false and MultipartItemId eq " + multipartItemId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Content> listContent= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listContent.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listContent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests every published, undeleted course with no id or tag restriction; its result matches
     * the scope of a full stored course table in processCourse.
     */
    public Promise<List<Course>, Exception, Void> fetchCourseAllVolley(){
        final Deferred<List<Course>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/course?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and IsPublished eq true";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Course> listCourse = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourse.add(CourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests every undeleted tag membership row; the list is shaped for
     * processMultipartItemInTag, which matches rows by tag id and item id.
     */
    public Promise<List<MultipartItemInTag>, Exception, Void> fetchMultipartItemInTagVolley(){
        final Deferred<List<MultipartItemInTag>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/multipartitemintag?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<MultipartItemInTag> listMP = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listMP.add(MultipartItemInTagParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listMP);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Narrows the membership request to one tag with TagId eq id. A stored list passed with it to
     * processMultipartItemInTag must hold only that tag's rows, or the rows of other tags are
     * deleted.
     */
    public Promise<List<MultipartItemInTag>, Exception, Void> fetchMultipartItemInTagVolley(long id){
        final Deferred<List<MultipartItemInTag>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/multipartitemintag?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and TagId eq " + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<MultipartItemInTag> listMP = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listMP.add(MultipartItemInTagParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listMP);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the content attached to one lesson, selected by multipartItemType=Lesson and a
     * MultipartItemId term in the filter, and parses it with ContentParser.
     */
    public Promise<List<Content>, Exception, Void> fetchContentLessonVolley(long multipartItemId){
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/content?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=Lesson&$filter=IsDeleted eq false and MultipartItemId eq " + multipartItemId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Content> listContent= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listContent.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listContent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Single-id form that delegates to the list overload, so one question id becomes a one-element
     * multipartItemIds value.
     */
    public Promise<List<Content>, Exception, Void> fetchContentQuestionVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchContentQuestionVolley(ids);
    }

    /**
     * Requests the content of several questions in one call. The ids go out as one comma-separated
     * multipartItemIds parameter beside multipartItemType=Question; an empty list resolves at once
     * with an empty list and no request.
     */
    public Promise<List<Content>, Exception, Void> fetchContentQuestionVolley(List<Long> ids){
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Content>());
            return deferred.promise();
        }

        // The filter ends before &multipartItemIds=, so the id list is its own parameter and not
        // part of the $filter expression.
        String url = "https://lms.example/api/content?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=Question&$filter=IsDeleted eq false&multipartItemIds=";
        // Example with ids 4 and 9: 4 is appended, then a comma because it is not last, then 9
        // with nothing after it, giving multipartItemIds=4,9.
        for (int i = 0; i < ids.size(); i++) {
            url += String.valueOf(ids.get(i));
            if(i != ids.size() - 1){
                url+=",";
            }
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Content> listContent= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listContent.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listContent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the content of a set of discussions with multipartItemType=Discussion. Here the
     * comma is written before every id but the first, which yields the same list as the question
     * variant, for example 2,5,6.
     */
    public Promise<List<Content>, Exception, Void> fetchContentDiscussionVolley(List<Long> ids){
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        // An empty list settles at once; without this guard the URL would end in multipartItemIds=
        // with no value.
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Content>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/content?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=Discussion&$filter=IsDeleted eq false&multipartItemIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Content> listContent= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listContent.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listContent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests every undeleted app row for the access key and resolves with them parsed by
     * AppParser.
     */
    public Promise<List<App>, Exception, Void> fetchAppVolley(){
        final Deferred<List<App>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/app?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<App> listApp= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listApp.add(AppParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listApp);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the content of a set of explanations as one comma-separated multipartItemIds list,
     * with multipartItemType=Explanation and the usual empty-list shortcut.
     */
    public Promise<List<Content>, Exception, Void> fetchContentExplanationVolley(List<Long> ids){
        final Deferred<List<Content>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Content>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/content?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=Explanation&$filter=IsDeleted eq false&multipartItemIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Content> listContent= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listContent.add(ContentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listContent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Wraps one id for the list overload; that overload sends the id in the assignmentIds
     * parameter.
     */
    public Promise<List<Question>, Exception, Void> fetchQuestionVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchQuestionVolley(ids);
    }

    /**
     * Requests undeleted questions for the given ids, which go out comma-separated as
     * assignmentIds. Empty input resolves at once with an empty list.
     */
    public Promise<List<Question>, Exception, Void> fetchQuestionVolley(List<Long> ids){
        final Deferred<List<Question>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Question>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/question?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false&assignmentIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Question> listQuestion = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listQuestion.add(QuestionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listQuestion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests undeleted options for the given question ids, sent comma-separated as questionIds,
     * and parses them with QuestionOptionParser.
     */
    public Promise<List<QuestionOption>, Exception, Void> fetchQuestionOptionVolley(List<Long> ids){
        final Deferred<List<QuestionOption>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/questionoption?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false&questionIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        // The empty check comes after the URL is built. With an empty list the built URL is
        // discarded and the promise resolves with an empty list, so no request goes out.
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<QuestionOption>());
            return deferred.promise();
        }
        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<QuestionOption> listQuestionOption= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listQuestionOption.add(QuestionOptionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listQuestionOption);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the undeleted lesson whose Id equals lessonID; the result is still a list, empty
     * when no lesson matches the filter.
     */
    public Promise<List<Lesson>, Exception, Void> fetchLessonVolley(long lessonID){
        final Deferred<List<Lesson>, Exception, Void> deferred = new DeferredObject<>();
        // lessonID is appended as a decimal number; example: 15 gives Id eq 15.
        String url = "https://lms.example/api/lesson?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and Id eq " + lessonID;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Lesson> listLesson= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listLesson.add(LessonParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listLesson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests undeleted lessons matching any of the ids, using the same parenthesised or-chain as
     * fetchCourseVolley, for example (Id eq 1 or Id eq 2); empty input resolves at once.
     */
    public Promise<List<Lesson>, Exception, Void> fetchLessonVolley(List<Long> id){
        final Deferred<List<Lesson>, Exception, Void> deferred = new DeferredObject<>();

        if (id.isEmpty()) {
            deferred.resolve(new ArrayList<Lesson>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/lesson?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and (Id eq ";
        for (int i = 0; i < id.size(); i++) {
            url += String.valueOf(id.get(i));

            if (i == id.size() - 1) {
                url += ")";
            } else {
                url += " or Id eq ";
            }
        }
        // Every space in the chain, including those inside the parentheses, becomes %20, for
        // example (Id%20eq%201%20or%20Id%20eq%202).
        url = url.replaceAll(" ", "%20");
        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Lesson> listLesson= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listLesson.add(LessonParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listLesson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the lesson-to-course link rows of one course, undeleted only, parsed by
     * LessonInCourseParser.
     */
    public Promise<List<LessonInCourse>, Exception, Void> fetchLessonInCourseVolley(long id){
        final Deferred<List<LessonInCourse>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/lessonincourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and CourseId eq " + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<LessonInCourse> listLesson = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listLesson.add(LessonInCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listLesson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the link rows for one lesson within one enrolment, so both MyCourseId and LessonId
     * must match. Example: lesson 6 in enrolment 20 puts MyCourseId eq 20 and LessonId eq 6 in the
     * filter; the filter lists the enrolment first, though the parameters list the lesson first.
     */
    public Promise<List<LessonInMyCourse>, Exception, Void> fetchLessonInMyCourseVolley(long lessonId, long myCourseId){
        final Deferred<List<LessonInMyCourse>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/lessoninmycourse?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and MyCourseId eq " + myCourseId + " and LessonId eq " + lessonId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<LessonInMyCourse> listLesson = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listLesson.add(LessonInMyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listLesson);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the undeleted course links of one collection and parses them with
     * CourseInCourseCollectionParser.
     */
    public Promise<List<CourseInCourseCollection>, Exception, Void> fetchCourseInCourseCollectionVolley(long courseCollectionId){
        final Deferred<List<CourseInCourseCollection>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/courseincoursecollection?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and CourseCollectionId eq " + courseCollectionId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<CourseInCourseCollection> listCourseInCourseCollection = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourseInCourseCollection.add(CourseInCourseCollectionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourseInCourseCollection);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests every published, undeleted course collection, parsed by CourseCollectionParser.
     */
    public Promise<List<CourseCollection>, Exception, Void> fetchCourseCollectionVolley(){
        final Deferred<List<CourseCollection>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/coursecollection?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and IsPublished eq true";
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<CourseCollection> listCourseCollection = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourseCollection.add(CourseCollectionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourseCollection);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Sends the same collection query narrowed by Id eq id; the filter still drops the collection
     * if it is unpublished or deleted.
     */
    public Promise<List<CourseCollection>, Exception, Void> fetchCourseCollectionVolley(long id){
        final Deferred<List<CourseCollection>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/coursecollection?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and IsPublished eq true and Id eq " + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<CourseCollection> listCourseCollection = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listCourseCollection.add(CourseCollectionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listCourseCollection);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests one undeleted assignment by id; the result is a list of whatever the server returns
     * for that filter.
     */
    public Promise<List<Assignment>, Exception, Void> fetchAssignmentVolley(long id){
        final Deferred<List<Assignment>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/assignment?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and Id eq " + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Assignment> listAssignment = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listAssignment.add(AssignmentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listAssignment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the undeleted assignments whose LessonId equals lessonId, parsed by
     * AssignmentParser.
     */
    public Promise<List<Assignment>, Exception, Void> fetchAssignmentByLessonVolley(long lessonId){
        final Deferred<List<Assignment>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/assignment?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and LessonId eq " + lessonId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Assignment> listAssignment = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listAssignment.add(AssignmentParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listAssignment);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the answers for a set of questions within one lesson of one enrolment. The lesson
     * and enrolment go into the filter, and the question ids into a comma-separated questionIds
     * parameter. Example: questions 3 and 4, lesson 6 and enrolment 20 give LessonId eq 6 and
     * MyCourseId eq 20&questionIds=3,4.
     */
    public Promise<List<Answer>, Exception, Void> fetchAnswerVolley(List<Long> questionIds, long lessonId, long myCourseId){
        final Deferred<List<Answer>, Exception, Void> deferred = new DeferredObject<>();
        // Only the question list is checked; an empty one resolves with no request, whatever the
        // lesson and enrolment ids are.
        if (questionIds.isEmpty()) {
            deferred.resolve(new ArrayList<Answer>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/answer?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and LessonId eq " + lessonId + " and MyCourseId eq " + myCourseId + "&questionIds=";
        for (int i = 0; i < questionIds.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(questionIds.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Answer> listAnswer = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listAnswer.add(AnswerParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listAnswer);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the answer options for a set of answer ids, sent comma-separated as answerIds, and
     * parses them with AnswerOptionParser.
     */
    public Promise<List<AnswerOption>, Exception, Void> fetchAnswerOptionVolley(List<Long> ids){
        final Deferred<List<AnswerOption>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<AnswerOption>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/answeroption?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false&answerIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<AnswerOption> listExplanation= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listExplanation.add(AnswerOptionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listExplanation);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Single-id form that delegates to the list overload.
     */
    public Promise<List<Users>, Exception, Void> fetchUsersVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchUsersVolley(ids);
    }

    /**
     * Requests undeleted users whose id is any of the given ids, using an or-chain in the filter.
     * Example: ids 1 and 2 give IsDeleted eq false and(Id eq 1 or Id eq 2) before encoding.
     */
    public Promise<List<Users>, Exception, Void> fetchUsersVolley(List<Long> ids){
        final Deferred<List<Users>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Users>());
            return deferred.promise();
        }
        String url = "https://lms.example/api/user?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and(Id eq ";
        for (int i = 0; i < ids.size(); i++) {
            url += String.valueOf(ids.get(i));

            if (i == ids.size() - 1) {
                url += ")";
            } else {
                url += " or Id eq ";
            }
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Users> listUser= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listUser.add(UserParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listUser);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests, for a set of discussion ids, the users tagged in each, and resolves with a map
     * from discussion id to those users. Unlike the other fetches, the body is a JSON object whose
     * keys are ids and whose values are arrays of users. Each Users object built here carries only
     * a name and a thumbnail URL.
     */
    public Promise<HashMap<Long, List<Users>>, Exception, Void> fetchTaggedUsersVolley(List<Long> ids){
        final Deferred<HashMap<Long, List<Users>>, Exception, Void> deferred = new DeferredObject<>();
        // Empty input resolves at once with an empty map, without a request.
        if (ids.isEmpty()) {
            HashMap<Long, List<Users>> map = new HashMap<>();
            deferred.resolve(map);
            return deferred.promise();
        }
        String url = "https://lms.example/api/taggeduser?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false";
        int len = ids.size();
        // Ids are sent as indexed parameters. Example: ids 8 and 9 append
        // &discussionIds[0]=8&discussionIds[1]=9; the brackets are left as written by the space
        // replacement.
        for(int i = 0; i < len; i++){
            url += "&discussionIds[" + i + "]=" + String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HashMap<Long, List<Users>> map = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The result is a map keyed by id, so it does not depend on the order in which
                    // keys are visited.
                    Iterator<String> keys = jsonObject.keys();

                    while(keys.hasNext()){
                        String key = keys.next();
                        // Each key is parsed in its own try. A failure on one key, such as a
                        // non-numeric key or a missing Name or ThumbnailUrl, stops the loop, and
                        // the map built so far is still resolved.
                        try{
                            JSONArray value = jsonObject.getJSONArray(key);
                            int len = value.length();
                            List<Users> u = new ArrayList<>();
                            for(int i = 0; i < len; i++){
                                JSONObject obj = value.getJSONObject(i);
                                Users user = new Users();
                                // getString throws when the field is absent, which ends the key
                                // loop through the inner catch.
                                user.setName(obj.getString("Name"));
                                user.setThumbnailUrl(obj.getString("ThumbnailUrl"));
                                u.add(user);
                            }
                            // A discussion with no tagged users gets no entry, so a lookup for it
                            // returns null rather than an empty list.
                            if(!u.isEmpty()){
                                // Long.valueOf turns the string key into the id; example: key "12"
                                // becomes 12L.
                                map.put(Long.valueOf(key), u);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            break;
                        }
                    }
                } catch (Exception e) {

                    // A body that is not a JSON object fails here rather than in the inner catch,
                    // and rejects the promise.
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(map);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests the undeleted discussions of one topic whose VisibleTo equals the quoted value '0';
     * the single quotes stay literal in the URL.
     */
    public Promise<List<Discussion>, Exception, Void> fetchDiscussionNoteVolley(long discussionTopicId){
        final Deferred<List<Discussion>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/discussion?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and VisibleTo eq '0' and DiscussionTopicId eq " + discussionTopicId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Discussion> listDiscussion = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listDiscussion.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listDiscussion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests undeleted explanations for the given question ids, sent comma-separated as
     * questionIds, with an immediate empty result for empty input.
     */
    public Promise<List<Explanation>, Exception, Void> fetchExplanationVolley(List<Long> ids){
        final Deferred<List<Explanation>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Explanation>());
            return deferred.promise();
        }

        String url = "https://lms.example/api/explanation?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false&questionIds=";
        // This len is the id count; the listener below declares its own len for the array length.
        int len = ids.size();
        for(int i = 0; i < len; i++){
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Explanation> listExplanation= new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listExplanation.add(ExplanationParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listExplanation);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Wraps one topic id for the list overload.
     */
    public Promise<List<Discussion>, Exception, Void> fetchDiscussionVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchDiscussionVolley(ids);
    }

    /**
     * Requests the undeleted discussions of several topics, with the ids sent comma-separated as
     * discussionTopicIds. Selection by the discussions' own ids goes through
     * fetchDiscussionWithIdVolley instead.
     */
    public Promise<List<Discussion>, Exception, Void> fetchDiscussionVolley(List<Long> ids){
        final Deferred<List<Discussion>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Discussion>());
            return deferred.promise();
        }
        String url = "https://lms.example/api/discussion?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false&discussionTopicIds=";
        for (int i = 0; i < ids.size(); i++) {
            if(i != 0){
                url+=",";
            }
            url += String.valueOf(ids.get(i));
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Discussion> listDiscussion = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listDiscussion.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listDiscussion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Wraps one discussion id for the list overload.
     */
    public Promise<List<Discussion>, Exception, Void> fetchDiscussionWithIdVolley(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        return fetchDiscussionWithIdVolley(ids);
    }

    /**
     * Requests undeleted discussions by their own ids through an or-chain, (Id eq 5 or Id eq 6)
     * for ids 5 and 6; empty input resolves at once.
     */
    public Promise<List<Discussion>, Exception, Void> fetchDiscussionWithIdVolley(List<Long> ids){
        final Deferred<List<Discussion>, Exception, Void> deferred = new DeferredObject<>();
        if (ids.isEmpty()) {
            deferred.resolve(new ArrayList<Discussion>());
            return deferred.promise();
        }
        String url = "https://lms.example/api/discussion?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and (Id eq ";
        for (int i = 0; i < ids.size(); i++) {
            url += String.valueOf(ids.get(i));
            if (i == ids.size() - 1) {
                url += ")";
            } else {
                url += " or Id eq ";
            }
        }
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Discussion> listDiscussion = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listDiscussion.add(DiscussionParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listDiscussion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests one page of the social feed with no filter; SocialFeedParser builds each entry.
     */
    public Promise<List<SocialFeed>, Exception, Void> fetchSocialFeedVolley(int page){
        final Deferred<List<SocialFeed>, Exception, Void> deferred = new DeferredObject<>();
        // The page number is not checked and goes out as given; example: page 2 appends &page=2.
        String url = "https://lms.example/api/socialfeed?ApiKey=" + Constant.AccessApiKey + "&page=" + page;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<SocialFeed> socialFeeds = new ArrayList<>();
                try{
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for(int i = 0; i < len; i++){
                        socialFeeds.add(SocialFeedParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(socialFeeds);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests notes from the notes endpoint with the access key alone; no filter narrows the
     * result.
     */
    public Promise<List<Note>, Exception, Void> fetchNotesVolley(){
        final Deferred<List<Note>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/notescenter?ApiKey=" + Constant.AccessApiKey;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Note> listNote = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listNote.add(NoteParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listNote);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests undeleted tags for Constant.AppId; because AppId is part of the filter, tags of
     * other apps do not appear in the result.
     */
    public Promise<List<Tag>, Exception, Void> fetchTagsVolley(){
        final Deferred<List<Tag>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/tag?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and AppId eq " + Constant.AppId;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Tag> listTags = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listTags.add(TagParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listTags);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Requests one tag by id, still limited to Constant.AppId, so a tag with another AppId yields
     * an empty list.
     */
    public Promise<List<Tag>, Exception, Void> fetchTagVolley(long id){
        final Deferred<List<Tag>, Exception, Void> deferred = new DeferredObject<>();
        String url = "https://lms.example/api/tag?ApiKey=" + Constant.AccessApiKey + "&$filter=IsDeleted eq false and AppId eq " + Constant.AppId + " and Id eq " + id;
        url = url.replaceAll(" ", "%20");

        GZipRequest stringRequest = new GZipRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Tag> listTags = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listTags.add(TagParser.setupEnt(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deferred.reject(e);
                    return;
                }
                deferred.resolve(listTags);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deferred.reject(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return HttpRequest.prepareVolleyHeader();
            }
        };
        queue.add(stringRequest);
        return deferred.promise();
    }

    /**
     * Shows a short toast for known Volley failure classes and nothing otherwise. It takes
     * Exception so a promise's failure value can be passed in directly. A JSONException from a
     * failed parse matches none of the branches and shows no toast, and null shows nothing because
     * instanceof is false.
     */
    public static void processVolleyError(Exception volleyError) {
        String message = null;
        // Volley's NoConnectionError extends NetworkError, so an offline device also gets this
        // message.
        if (volleyError instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof AuthFailureError) {
            // An authentication failure gets the same text as a network failure.
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        }
        // message stays null for unmatched types, so no toast is shown for them.
        if (message != null) {
            GeneralUtil.toastShort(message);
        }
    }
}
