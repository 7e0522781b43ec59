/*
 * Shows the user's notes grouped by the course or lesson they belong to, and opens a full-screen
 * dialog for reading, writing and editing notes on one topic. init draws the list from the local
 * DAO session straight away when checkExist finds every referenced course and lesson stored;
 * otherwise it blocks with a loading dialog. It then fetches notes, and after them courses and
 * lessons, merges the results into the local database, and rebuilds the list if anything changed.
 * A note belongs to a course when its discussion topic id equals its course id, and to a lesson
 * otherwise. The dialogs sync discussions and content for their topic, and save or saveEdit post
 * the text on a background task and resolve a promise that closes the dialog.
 */
package com.dalrivik.iflix.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrivik.NewTemplateActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.ActivityNotesCentreBinding;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.TimeUtil;
import com.daimajia.swipe.SwipeLayout;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.Lesson;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.Note;
import com.bravenix.dalrivik.NoteDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.json.JSONObject;

/**
 * The tracker field used here is not declared in this class, so it comes from NewTemplateActivity;
 * it is started in init, paused and resumed with the activity, and stopped in onDestroy.
 */
public class NotesCentreActivity extends NewTemplateActivity {


    /**
     * Shared by every loading and saving path: init, the dialogs' sync chains, save and saveEdit.
     * Each path that shows a dialog assigns a new one, so every dismiss checks for null and for a
     * dialog that is already closed.
     */
    private ProgressDialog mProgressDialog;
    private ActivityNotesCentreBinding binding;
    private DynamicDownloadUtil ddu;
    /**
     * Replaced with a new instance whenever the list is rebuilt in init rather than updated in
     * place, so the list view must be given the new adapter each time.
     */
    private ListAdapter listAdapter;
    /**
     * Set by the first done callback on the notes fetch and read later in the MultipleResults done
     * callback. That callback is registered before the pipe, so processNote has run and this flag
     * is set before pipeDone starts the course and lesson fetch.
     */
    private boolean updateNote;

    /**
     * Id of the content item loaded into the open dialog's editor, or -1 for a new note. The save
     * button uses it to choose between save and saveEdit. It is reset by a row click, by the
     * new-note button and after a successful saveEdit.
     */
    private long currentOpen;
    /**
     * The notes returned by the server, stored by pipeDone. The later done callback receives only
     * the MultipleResults of the course and lesson fetches, so it reads this field to rebuild the
     * id sets it needs for its local queries.
     */
    private List<Note> current;

    @Override
    public void init(Bundle onCreate) {
        // The data binding created here exposes listNotes, LLList and defaultEmpty, which the rest
        // of init toggles.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notes_centre);
        setTitle("My Notes Centre");
        ddu = new DynamicDownloadUtil(this);
        // Starts as an empty adapter that is never attached to the list view. If checkExist fails,
        // getAdapter() stays null, and that forces the rebuild in the MultipleResults done
        // callback even when nothing was updated.
        listAdapter = new ListAdapter(new ArrayList<Note>());
        updateNote = false;
        tracker = new TimeUtil("Android_NotesCenter");
        tracker.startTracking();

        // With a complete local cache the list is shown at once and the network sync runs in the
        // background. Without one, the loading dialog stays up until the sync's done or fail
        // handler dismisses it.
        if (checkExist()) {
            listAdapter = new ListAdapter(
                    Dao.daoSession.getNoteDao().queryBuilder()
                            .where(NoteDao.Properties.IsDeleted.eq(false))
                            .list()
            );
            binding.listNotes.setAdapter(listAdapter);

            // An empty adapter shows the defaultEmpty placeholder and hides the list container;
            // any row swaps them.
            if (listAdapter.getCount() == 0) {
                binding.defaultEmpty.setVisibility(View.VISIBLE);
                binding.LLList.setVisibility(View.GONE);
            } else {
                binding.defaultEmpty.setVisibility(View.GONE);
                binding.LLList.setVisibility(View.VISIBLE);
            }

        } else {
            // Not cancelable, so the user cannot leave this state except through the dismiss calls
            // in the fetch chain's done and fail handlers.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        // The chain runs in this order: fetch notes, merge them locally, pipe into parallel course
        // and lesson fetches, merge those, then rebuild the list. The done callbacks touch the
        // views and the database, so they rely on the promise resolving on the UI thread.
        ddu.fetchNotesVolley().
                done(new DoneCallback<List<Note>>() {
                    @Override
                    public void onDone(List<Note> result) {
                        // Local notes are re-read right before the merge. processNote compares
                        // them with the server list and returns whether the local set changed,
                        // which is kept for the later rebuild decision.
                        List<Note> exNote = Dao.daoSession.getNoteDao().queryBuilder()
                                .where(NoteDao.Properties.IsDeleted.eq(false)).list();
                        updateNote = DynamicDownloadUtil.processNote(result, exNote);
                    }
                }).fail(new FailCallback<Exception>() {
            @Override
            public void onFail(Exception result) {
                // A failed notes fetch only clears the loading dialog; whatever list was drawn
                // from the cache stays on screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

        }).then(new DonePipe<List<Note>, MultipleResults, OneReject, MasterProgress>() {
            @Override
            public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(List<Note> result) {
                // Collects the distinct course ids of all notes, and the lesson ids of those notes
                // whose topic differs from their course. For example, a note with course 5 and
                // topic 5 adds only course 5, while a note with course 5 and topic 12 adds course
                // 5 and lesson 12.
                DeferredManager dm = new DefaultDeferredManager();

                Set<Long> idCourse = new HashSet<>();
                Set<Long> idLesson = new HashSet<>();
                for (Note note : result) {
                    idCourse.add(note.getCourseId());
                    if (!note.getCourseId().equals(note.getDiscussionTopicId()))
                        idLesson.add(note.getDiscussionTopicId());
                }
                current = result;
                // when() combines the two fetches into one promise. It resolves after both
                // resolve, with results indexed in argument order, so index 0 holds courses and
                // index 1 holds lessons. It rejects with a OneReject as soon as either fetch
                // fails.
                return dm.when(
                        ddu.fetchCourseVolley(new ArrayList<Long>(idCourse)),
                        ddu.fetchLessonVolley(new ArrayList<Long>(idLesson))
                );
            }
        }).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults result) {
                // The id sets are rebuilt from current with the same rule as pipeDone, because the
                // MultipleResults carry only the server lists, not the ids that were requested.
                Set<Long> idCourse = new HashSet<>();
                Set<Long> idLesson = new HashSet<>();
                for (Note note : current) {
                    idCourse.add(note.getCourseId());
                    if (!note.getCourseId().equals(note.getDiscussionTopicId()))
                        idLesson.add(note.getDiscussionTopicId());
                }

                // The local rows for exactly those ids are read so that processCourse and
                // processLesson can compare them with the server rows.
                List<Course> exCourse = Dao.daoSession.getCourseDao().queryBuilder()
                        .where(CourseDao.Properties.Id.in(idCourse)).list();
                List<Lesson> exLesson = Dao.daoSession.getLessonDao().queryBuilder()
                        .where(LessonDao.Properties.Id.in(idLesson)).list();

                boolean updated;

                // The unchecked casts depend on the argument order passed to when() above.
                // Swapping the two fetches there would hand lessons to processCourse.
                updated = DynamicDownloadUtil.processCourse((List<Course>) result.get(0).getResult(), exCourse);
                updated |= DynamicDownloadUtil.processLesson((List<Lesson>) result.get(1).getResult(), exLesson);

                // Non-short-circuit OR: both flags are already computed, and either one, or a list
                // that has no adapter yet, triggers a rebuild of the list from the database.
                if (updateNote | updated || binding.listNotes.getAdapter() == null) {
                    // The notes are queried again after all three merges, so the rebuilt adapter
                    // groups the current non-deleted notes and can resolve their newly stored
                    // courses and lessons.
                    listAdapter = new ListAdapter(
                            Dao.daoSession.getNoteDao().queryBuilder()
                                    .where(NoteDao.Properties.IsDeleted.eq(false))
                                    .list()
                    );
                    binding.listNotes.setAdapter(listAdapter);

                    if (listAdapter.getCount() == 0) {
                        binding.defaultEmpty.setVisibility(View.VISIBLE);
                        binding.LLList.setVisibility(View.GONE);
                    } else {
                        binding.defaultEmpty.setVisibility(View.GONE);
                        binding.LLList.setVisibility(View.VISIBLE);
                    }
                }

                // Dismissed whether or not the list was rebuilt, so a cache-less start always ends
                // its blocking dialog here on success.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject result) {
                // A failed course or lesson fetch also clears the loading dialog. The list keeps
                // whatever the cache produced, or stays unattached if there was no cache.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

        // Each row's item is a Course or a Lesson from ListAdapter.objects, and the branch taken
        // depends on its type. Both branches build a full-screen dialog with a swipe layout that
        // holds a list of existing notes and an editor.
        binding.listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Object o = parent.getItemAtPosition(position);
                // Cleared before the dialog opens, so the editor starts in new-note mode and a
                // save creates a note unless an existing one is picked from the list.
                currentOpen = -1;

                if (o instanceof Course) {
                    final Course c = (Course) o;
                    // A translucent full-screen dialog with no title. Its soft keyboard starts
                    // hidden until the editor is focused.
                    final Dialog noteDialog = new Dialog(NotesCentreActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    noteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    View noteLayout = getLayoutInflater().inflate(R.layout.popup_view_notes_center, null);
                    noteLayout.findViewById(R.id.backButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (noteDialog.isShowing()) {
                                        noteDialog.dismiss();
                                    }
                                }
                            });

                    // The course's discussions are read in creation order, and their ids select
                    // the content items attached to them; these are the notes shown for this
                    // course.
                    final List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(c.getId()))
                            .orderAsc(DiscussionDao.Properties.CreatedUtc).list();
                    List<Long> ids = new ArrayList<>();
                    for (Discussion discussion : discussions) {
                        ids.add(discussion.getId());
                    }
                    final List<Content> contents = Dao.daoSession.getContentDao()
                            .queryBuilder()
                            .where(ContentDao.Properties.MultipartItemId.in(ids))
                            .orderAsc(ContentDao.Properties.CreatedUtc)
                            .list();

                    // The swipeLeft button opens the layout toward the right edge and swipeRight
                    // toward the left edge. The same layout is opened to the right again when the
                    // dialog shows and after each sync.
                    final SwipeLayout swipe = (SwipeLayout) noteLayout.findViewById(R.id.swipeLayout);
                    swipe.findViewById(R.id.swipeLeft).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe.open(true, SwipeLayout.DragEdge.Right);
                        }
                    });
                    swipe.findViewById(R.id.swipeRight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe.open(true, SwipeLayout.DragEdge.Left);
                        }
                    });

                    ListView lv = (ListView) noteLayout.findViewById(R.id.listNotes);
                    // The adapter is keyed by the course id. Its item ids are content ids, so the
                    // click listener below receives a content id in its id argument.
                    final NotesAdapter notesAdapter = new NotesAdapter(c.getId());
                    lv.setAdapter(notesAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Looks up the clicked content item by id. When it exists, its text is
                            // loaded into the editor and currentOpen is set so that Save edits it.
                            // If it is missing, nothing changes.
                            List<Content> c = Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.Id.eq(id)).list();
                            if (!c.isEmpty()) {
                                EditText et = (EditText) noteLayout.findViewById(R.id.notesContent);
                                et.setText(c.get(0).getValue());
                                currentOpen = id;
                                swipe.close(true);
                            }
                        }
                    });

                    // Switches the editor back to new-note mode by clearing both currentOpen and
                    // the text, then closes the swipe layout to show the editor.
                    noteLayout.findViewById(R.id.newNoteButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentOpen = -1;
                            EditText et = (EditText) noteLayout.findViewById(R.id.notesContent);
                            et.setText("");
                            swipe.close(true);
                        }
                    });

                    // The header shows the course thumbnail, name and description.
                    ImageUtil.setNormalImage(c.getThumbnailUrl(), (ImageView) noteLayout
                            .findViewById(R.id.feedPicture));
                    ((TextView) noteLayout.findViewById(R.id.titleFeedSlide)).setText(c.getName());
                    ((TextView) noteLayout.findViewById(R.id.sliderFeedContent)).setText(c.getDescription());

                    ContentDisplayer cd = new ContentDisplayer(NotesCentreActivity.this);

                    // Renders the course's own non-deleted content items, those whose
                    // MultipartItemId is the course id, into the slide container.
                    cd.createContentViewsAndAdd((LinearLayout) noteLayout.findViewById(R.id.llslide_feed),
                            Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.MultipartItemId.eq(c.getId()),
                                            ContentDao.Properties.IsDeleted.eq(false))
                                    .list());

                    swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
                    swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                        @Override
                        public void onStartOpen(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onOpen(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onStartClose(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onClose(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onUpdate(SwipeLayout swipeLayout, int i, int i2) {
                        }

                        @Override
                        public void onHandRelease(SwipeLayout swipeLayout, float v, float v2) {
                        }
                    });

                    // Text that is blank after trimming only triggers a toast and sends nothing.
                    // Otherwise currentOpen chooses the path: -1 creates a note under the course
                    // id, and any other value edits that content item under its discussion, the
                    // item's MultipartItemId. The dialog closes only when the save resolves, so a
                    // failed save leaves the text in place for another try.
                    noteLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str = ((EditText) noteLayout.findViewById(R.id.notesContent)).getText().toString();
                            if (str.trim().isEmpty()) {
                                GeneralUtil.toastLong("There is no content");
                            } else {
                                if (currentOpen == -1) {
                                    save(str, c.getId()).done(new DoneCallback<Boolean>() {
                                        @Override
                                        public void onDone(Boolean result) {
                                            if (noteDialog.isShowing()) {
                                                noteDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    // If the content item recorded in currentOpen is no longer in
                                    // the local database, the click does nothing and no request is
                                    // sent.
                                    List<Content> c = Dao.daoSession.getContentDao().queryBuilder()
                                            .where(ContentDao.Properties.Id.eq(currentOpen)).list();
                                    if (!c.isEmpty()) {
                                        saveEdit(str, c.get(0).getMultipartItemId())
                                                .done(new DoneCallback<Boolean>() {
                                                    @Override
                                                    public void onDone(Boolean result) {
                                                        if (noteDialog.isShowing())
                                                            noteDialog.dismiss();
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });

                    TextView title = (TextView) noteLayout.findViewById(R.id.noteTitle);
                    // fromHtml renders the bold label, and the course name follows it as plain
                    // markup text.
                    title.setText(Html.fromHtml("<b>Notes for:</b> " + c.getName()));

                    // The flags are cleared after setContentView, so the dialog window can take
                    // focus and show the soft keyboard for the editor.
                    noteDialog.setContentView(noteLayout);
                    noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // When the dialog shows, it opens the notes pane and starts a sync for this
                    // course. The blocking loader appears only if no discussions for the course
                    // are stored yet; otherwise the cached notes stay usable while the sync runs.
                    noteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            swipe.open(true, SwipeLayout.DragEdge.Right);

                            List<Discussion> existing = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(c.getId())).list();
                            if (existing.isEmpty()) {
                                mProgressDialog = new ProgressDialog(NotesCentreActivity.this);
                                mProgressDialog.setMessage("Loading...");
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.show();
                            }

                            // The first done callback merges the server discussions with the
                            // stored ones. The pipe then fetches content for the server's
                            // discussion ids, and the final done callback merges that content and
                            // refreshes the list.
                            ddu.fetchDiscussionVolley(c.getId()).done(new DoneCallback<List<Discussion>>() {
                                @Override
                                public void onDone(List<Discussion> result) {
                                    // Local discussions are read right before processDiscussion so
                                    // the comparison reflects the current database.
                                    List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder()
                                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(c.getId())).list();
                                    DynamicDownloadUtil.processDiscussion(result, exDiscussion);
                                }
                            }).then(new DonePipe<List<Discussion>, List<Content>, Exception, Void>() {
                                @Override
                                public Promise<List<Content>, Exception, Void>
                                pipeDone(List<Discussion> result) {
                                    // The content fetch uses the ids from the server response, not
                                    // the local table, so it covers discussions that were just
                                    // merged.
                                    List<Long> ids = new ArrayList<>();
                                    for (Discussion d : result) {
                                        ids.add(d.getId());
                                    }
                                    return ddu.fetchContentDiscussionVolley(ids);
                                }
                            }).done(new DoneCallback<List<Content>>() {
                                @Override
                                public void onDone(List<Content> result) {
                                    // Discussions are re-read after the earlier merge, so the
                                    // existing-content query covers both newly stored and older
                                    // discussions of this course.
                                    List<Discussion> exDiscussion = Dao.daoSession.getDiscussionDao().queryBuilder()
                                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(c.getId())).list();
                                    List<Long> ids = new ArrayList<>();
                                    for (Discussion d : exDiscussion) {
                                        ids.add(d.getId());
                                    }

                                    List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder()
                                            .where(ContentDao.Properties.MultipartItemId.in(ids)).list();

                                    DynamicDownloadUtil.processContent(result, exContent);
                                    // update re-queries discussions and content for the course and
                                    // notifies the list view. The swipe layout is then reopened so
                                    // the refreshed list is visible.
                                    notesAdapter.update();
                                    swipe.open(true, SwipeLayout.DragEdge.Right);
                                    // The fail handler below closes a loading dialog shown above
                                    // if this chain fails.
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }).fail(new FailCallback<Exception>() {
                                @Override
                                public void onFail(Exception result) {
                                    // Any failure in the discussion fetch, the content fetch or
                                    // the merges before them ends here. The list shows whatever
                                    // was already stored.
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });

                        }
                    });
                    noteDialog.show();
                } else if (o instanceof Lesson) {
                    Lesson lesson = (Lesson) o;
                    final Dialog noteDialog = new Dialog(NotesCentreActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    noteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    View noteLayout = getLayoutInflater().inflate(R.layout.popup_view_notes_center_lesson, null);
                    noteLayout.findViewById(R.id.backButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (noteDialog.isShowing())
                                        noteDialog.dismiss();
                                }
                            });

                    // The lesson's discussions are read in creation order, and their ids select
                    // the attached content, as in the course branch.
                    final List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                            .where(DiscussionDao.Properties.DiscussionTopicId.eq(lesson.getId()))
                            .orderAsc(DiscussionDao.Properties.CreatedUtc).list();
                    List<Long> ids = new ArrayList<>();
                    for (Discussion discussion : discussions) {
                        ids.add(discussion.getId());
                    }
                    final List<Content> contents = Dao.daoSession.getContentDao()
                            .queryBuilder()
                            .where(ContentDao.Properties.MultipartItemId.in(ids))
                            .orderAsc(ContentDao.Properties.CreatedUtc)
                            .list();

                    // The buttons behave as in the course branch: swipeLeft opens to the right
                    // edge and swipeRight to the left edge.
                    final SwipeLayout swipe = (SwipeLayout) noteLayout.findViewById(R.id.swipeLayout);

                    swipe.findViewById(R.id.swipeLeft).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe.open(true, SwipeLayout.DragEdge.Right);
                        }
                    });
                    swipe.findViewById(R.id.swipeRight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe.open(true, SwipeLayout.DragEdge.Left);
                        }
                    });

                    ListView lv = (ListView) noteLayout.findViewById(R.id.listNotes);
                    // Keyed by the lesson id, so the list shows only notes whose discussions sit
                    // under this lesson.
                    final NotesAdapter notesAdapter = new NotesAdapter(lesson.getId());
                    lv.setAdapter(notesAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The id argument is a content id from NotesAdapter.getItemId. A match
                            // loads the note for editing and switches Save to saveEdit.
                            List<Content> c = Dao.daoSession.getContentDao().queryBuilder()
                                    .where(ContentDao.Properties.Id.eq(id)).list();
                            if (!c.isEmpty()) {
                                EditText et = (EditText) noteLayout.findViewById(R.id.notesContent);
                                et.setText(c.get(0).getValue());
                                currentOpen = id;
                                swipe.close(true);
                            }
                        }
                    });

                    // Returns the editor to new-note mode with empty text and shows it by closing
                    // the swipe layout.
                    noteLayout.findViewById(R.id.newNoteButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentOpen = -1;
                            EditText et = (EditText) noteLayout.findViewById(R.id.notesContent);
                            et.setText("");
                            swipe.close(true);
                        }
                    });

                    ((TextView) noteLayout.findViewById(R.id.txtDayTitle)).setText(lesson.getName());

                    // The lesson's own content items, not its notes, sorted by Rank for display
                    // above the editor.
                    ArrayList<Content> contentLessons = (ArrayList<Content>) Dao.daoSession.getContentDao()
                            .queryBuilder()
                            .where(ContentDao.Properties.MultipartItemId.eq(lesson.getId()))
                            .orderAsc(ContentDao.Properties.Rank)
                            .list();
                    LinearLayout contentHolder = (LinearLayout) noteLayout.findViewById(R.id.contentHolder);
                    // Cleared before the content is added, so anything already in the inflated
                    // container is not shown twice.
                    contentHolder.removeAllViews();

                    ContentDisplayer cd = new ContentDisplayer(NotesCentreActivity.this);
                    cd.createContentViewsAndAdd(contentHolder, contentLessons);
                    swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
                    swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                        @Override
                        public void onStartOpen(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onOpen(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onStartClose(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onClose(SwipeLayout swipeLayout) {
                        }

                        @Override
                        public void onUpdate(SwipeLayout swipeLayout, int i, int i2) {
                        }

                        @Override
                        public void onHandRelease(SwipeLayout swipeLayout, float v, float v2) {
                        }
                    });

                    // Same rules as the course branch: blank text is rejected, -1 creates a note
                    // under the lesson id, and any other value edits the recorded content item.
                    // The dialog stays open if the save fails.
                    noteLayout.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str = ((EditText) noteLayout.findViewById(R.id.notesContent)).getText().toString();
                            if (str.trim().isEmpty())
                                GeneralUtil.toastLong("There is no content");
                            else {
                                if (currentOpen == -1) {
                                    save(str, lesson.getId()).done(new DoneCallback<Boolean>() {
                                        @Override
                                        public void onDone(Boolean result) {
                                            if (noteDialog.isShowing())
                                                noteDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // The edit path needs the item's MultipartItemId as its
                                    // discussion id. A missing local row means no request is made.
                                    List<Content> c = Dao.daoSession.getContentDao().queryBuilder()
                                            .where(ContentDao.Properties.Id.eq(currentOpen)).list();
                                    if (!c.isEmpty())
                                        saveEdit(str, c.get(0).getMultipartItemId()).done(new DoneCallback<Boolean>() {
                                            @Override
                                            public void onDone(Boolean result) {
                                                if (noteDialog.isShowing()) {
                                                    noteDialog.dismiss();
                                                }
                                            }
                                        });
                                }
                            }
                        }
                    });
                    TextView title = (TextView) noteLayout.findViewById(R.id.noteTitle);
                    title.setText(Html.fromHtml("<b>Notes for:</b> " + lesson.getName()));

                    // setContentView comes before the focus flags are cleared and the transparent
                    // background is set, matching the course branch.
                    noteDialog.setContentView(noteLayout);
                    noteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // On show, the notes pane opens and a sync of the lesson's discussions and
                    // their content starts. The loading dialog appears only when nothing for this
                    // lesson is stored yet.
                    noteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            swipe.open(true, SwipeLayout.DragEdge.Right);
                            List<Discussion> existing = Dao.daoSession.getDiscussionDao().queryBuilder()
                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(lesson.getId())).list();
                            if (existing.isEmpty()) {
                                mProgressDialog = new ProgressDialog(NotesCentreActivity.this);
                                mProgressDialog.setMessage("Loading...");
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.show();
                            }
                            // The steps are fetch discussions, merge them, fetch content for the
                            // returned discussion ids, merge that content, and then refresh the
                            // adapter.
                            ddu.fetchDiscussionVolley(lesson.getId()).done(new DoneCallback<List<Discussion>>() {
                                @Override
                                public void onDone(List<Discussion> result) {
                                    List<Discussion> exDiscussion =
                                            Dao.daoSession.getDiscussionDao().queryBuilder()
                                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(lesson.getId())).list();
                                    DynamicDownloadUtil.processDiscussion(result, exDiscussion);

                                }
                            }).then(new DonePipe<List<Discussion>, List<Content>, Exception, Void>() {
                                @Override
                                public Promise<List<Content>, Exception, Void> pipeDone(List<Discussion> result) {
                                    List<Long> ids = new ArrayList<>();

                                    for (Discussion d : result) {
                                        ids.add(d.getId());
                                    }

                                    return ddu.fetchContentDiscussionVolley(ids);
                                }
                            }).done(new DoneCallback<List<Content>>() {
                                @Override
                                public void onDone(List<Content> result) {
                                    // Re-reading the discussions after the merge makes the
                                    // existing-content set include items under discussions that
                                    // were just stored.
                                    List<Discussion> exDiscussion =
                                            Dao.daoSession.getDiscussionDao().queryBuilder()
                                                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(lesson.getId())).list();
                                    List<Long> ids = new ArrayList<>();
                                    for (Discussion d : exDiscussion) {
                                        ids.add(d.getId());
                                    }

                                    List<Content> exContent = Dao.daoSession.getContentDao().queryBuilder()
                                            .where(ContentDao.Properties.MultipartItemId.in(ids)).list();

                                    DynamicDownloadUtil.processContent(result, exContent);
                                    // Refreshes the note list from the database after the merge
                                    // and reopens the pane so the result is visible.
                                    notesAdapter.update();
                                    swipe.open(true, SwipeLayout.DragEdge.Right);

                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }).fail(new FailCallback<Exception>() {
                                @Override
                                public void onFail(Exception result) {
                                    // Clears a loader shown by this dialog when any step of the
                                    // chain fails.
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    noteDialog.show();
                }
            }
        });
    }

    /**
     * Returns true only when there is at least one non-deleted note, every referenced course is
     * stored, not deleted and published, and every referenced lesson is stored and not deleted.
     * The counts can be compared because the ids are in sets and each id matches at most one row.
     * For example, lessons {12, 13} with only 12 stored give 1 ≠ 2, so the result is false. Course
     * ids come only from notes whose topic equals their course.
     */
    private boolean checkExist() {
        List<Note> notes = Dao.daoSession.getNoteDao().queryBuilder()
                .where(NoteDao.Properties.IsDeleted.eq(false)).list();
        // No notes at all counts as an incomplete cache, so a first launch shows the loading
        // dialog instead of an empty list.
        if (notes.isEmpty()) {
            return false;
        }
        Set<Long> idCourse = new HashSet<>();
        Set<Long> idLesson = new HashSet<>();
        for (Note note : notes) {
            if (note.getDiscussionTopicId().equals(note.getCourseId())) {
                idCourse.add(note.getDiscussionTopicId());
            } else {
                idLesson.add(note.getDiscussionTopicId());
            }
        }

        List<Course> courses = Dao.daoSession.getCourseDao().queryBuilder()
                .where(CourseDao.Properties.IsDeleted.eq(false),
                        CourseDao.Properties.IsPublished.eq(true),
                        CourseDao.Properties.Id.in(idCourse))
                .list();
        // A missing, deleted or unpublished course makes the query return fewer rows than ids, and
        // the cached list is then not trusted.
        if (courses.size() != idCourse.size()) {
            return false;
        }

        List<Lesson> lessons = Dao.daoSession.getLessonDao().queryBuilder()
                .where(LessonDao.Properties.IsDeleted.eq(false),
                        LessonDao.Properties.Id.in(idLesson))
                .list();
        return lessons.size() == idLesson.size();

    }

    /**
     * If the tracker has not been started, starting it here covers a resume without a matching
     * start; otherwise the paused timer continues.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tracker.getIsStarted()) {
            tracker.resumeTimer();
        } else {
            tracker.startTracking();
        }
    }

    /**
     * The timer is paused before the superclass pause runs.
     */
    @Override
    public void onPause() {
        tracker.pauseTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        tracker.stopTracking();
        super.onDestroy();
    }


    /**
     * Produces one row per discussion topic rather than per note. listNotes maps a topic id to an
     * index into arrayCounter, the per-topic note counts, and dates, which hold each topic's
     * latest timestamp and id. After construction those indices follow the newest-first order.
     * objects holds the Course or Lesson shown on each row.
     */
    private class ListAdapter extends BaseAdapter {
        List<Note> notes;
        Map<Long, Integer> listNotes;
        List<Integer> arrayCounter;
        List<Pair<Date, Long>> dates;
        List<Object> objects;

        public ListAdapter(List<Note> notes) {
            Set<Long> ids = new HashSet<>();
            Set<Long> idLesson = new HashSet<>();
            listNotes = new HashMap<>();
            arrayCounter = new ArrayList<>();
            dates = new ArrayList<>();
            objects = new ArrayList<>();
            // For example, notes A (topic 5, t=10), B (topic 12, t=30) and C (topic 5, t=40) give
            // listNotes {5→0, 12→1}, arrayCounter [2, 1] and dates [(40, 5), (30, 12)].
            int ctr = 0;
            // Group notes by discussion topic: count per topic and keep the latest creation date
            for (Note n : notes) {
                if (!listNotes.containsKey(n.getDiscussionTopicId())) {
                    listNotes.put(n.getDiscussionTopicId(), ctr++);
                    arrayCounter.add(1);
                    dates.add(Pair.create(n.getCreatedUtc(), n.getDiscussionTopicId()));
                } else {
                    int idx = listNotes.get(n.getDiscussionTopicId());
                    arrayCounter.set(idx, arrayCounter.get(idx) + 1);

                    Pair<Date, Long> p = dates.get(idx);
                    Date latest = p.first;
                    if (latest.before(n.getCreatedUtc())) {
                        dates.set(idx, Pair.create(n.getCreatedUtc(), p.second));
                    }
                }
                if (n.getCourseId().equals(n.getDiscussionTopicId())) {
                    ids.add(n.getCourseId());
                } else {
                    idLesson.add(n.getDiscussionTopicId());
                }
            }

            // Newest first
            Collections.sort(dates, new Comparator<Pair<Date, Long>>() {
                @Override
                public int compare(Pair<Date, Long> lhs, Pair<Date, Long> rhs) {
                    // Larger times sort first, so the most recently written topic is on top.
                    return lhs.first.getTime() > rhs.first.getTime() ? -1 : 1;
                }
            });

            // Re-index topics by their sorted position and resolve each to a course or lesson
            List<Integer> sortedCounter = new ArrayList<>();
            ctr = 0;
            // Each count is read through the topic's old index before listNotes is overwritten
            // with its sorted position; doing it in the other order would read the wrong count. A
            // topic found in neither the course nor the lesson table gets no row in objects.
            for (Pair<Date, Long> pair : dates) {
                sortedCounter.add(arrayCounter.get(listNotes.get(pair.second)));
                listNotes.put(pair.second, ctr++);
                // A topic id is resolved as a course first, and as a lesson only when no course
                // has that id.
                final Course c = Dao.daoSession.getCourseDao()
                        .queryBuilder()
                        .where(CourseDao.Properties.Id.eq(pair.second)).unique();
                if (c != null)
                    objects.add(c);
                else {
                    final Lesson l = Dao.daoSession.getLessonDao()
                            .queryBuilder()
                            .where(LessonDao.Properties.Id.eq(pair.second)).unique();
                    if (l != null)
                        objects.add(l);
                }
            }
            // arrayCounter now follows the sorted order, matching the indices just written into
            // listNotes and the sorted dates.
            arrayCounter = sortedCounter;
            this.notes = notes;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0. The row click in init uses getItemAtPosition, not this id.
            return 0;
        }

        /**
         * Reuses the NoteHolder stored in the recycled row's tag. The count and date are found
         * through the item's own id in listNotes, not through the row position, so they stay
         * matched even when a topic was skipped in objects. Any item that is not a Course is
         * treated as a Lesson.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SimpleDateFormat sdf;
            NoteHolder cv;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.row_note_centre, null, false);
                cv = new NoteHolder(convertView);
                convertView.setTag(cv);
            }

            final Object o = getItem(position);
            final int idxMap;
            if (o instanceof Course) {
                Course course = (Course) o;
                idxMap = listNotes.get(course.getId());
                // Formats the latest timestamp as day-month-year, for example "Last saved
                // 04-03-2020"; the lesson branch uses the same pattern.
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                cv = (NoteHolder) convertView.getTag();
                cv.courseName.setText(course.getName());
                cv.numNotes.setText(getString(R.string.number, arrayCounter.get(idxMap)));
                cv.lastSaved.setText("Last saved " + sdf.format(dates.get(idxMap).first));
                ImageUtil.setNormalImage(course.getThumbnailUrl(), cv.image);
            } else {
                Lesson lesson = (Lesson) o;
                idxMap = listNotes.get(lesson.getId());
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                cv = (NoteHolder) convertView.getTag();
                cv.courseName.setText(lesson.getName());
                cv.numNotes.setText(getString(R.string.number, arrayCounter.get(idxMap)));
                cv.lastSaved.setText("Last saved " + sdf.format(dates.get(idxMap).first));
                ImageUtil.setNormalImage(lesson.getThumbnailUrl(), cv.image);
            }


            return convertView;
        }

        /**
         * Rebuilds every structure from the database with the same grouping, sorting and
         * resolution as the constructor, but stores modified timestamps in dates. It then notifies
         * the list view so it redraws.
         */
        public void update() {
            notes = Dao.daoSession.getNoteDao().queryBuilder()
                    .where(NoteDao.Properties.IsDeleted.eq(false)).list();
            listNotes = new HashMap<>();
            arrayCounter = new ArrayList<>();
            dates = new ArrayList<>();
            objects = new ArrayList<>();
            int ctr = 0;
            for (Note n : notes) {
                if (!listNotes.containsKey(n.getDiscussionTopicId())) {
                    listNotes.put(n.getDiscussionTopicId(), ctr++);
                    arrayCounter.add(1);
                    dates.add(Pair.create(n.getModifiedUtc(), n.getDiscussionTopicId()));
                } else {
                    int idx = listNotes.get(n.getDiscussionTopicId());
                    arrayCounter.set(idx, arrayCounter.get(idx) + 1);

                    Pair<Date, Long> p = dates.get(idx);
                    Date latest = p.first;
                    if (latest.before(n.getCreatedUtc())) {
                        dates.set(idx, Pair.create(n.getModifiedUtc(), p.second));
                    }
                }
            }

            Collections.sort(dates, new Comparator<Pair<Date, Long>>() {
                @Override
                public int compare(Pair<Date, Long> lhs, Pair<Date, Long> rhs) {
                    return lhs.first.getTime() > rhs.first.getTime() ? -1 : 1;
                }
            });

            List<Integer> sortedCounter = new ArrayList<>();
            ctr = 0;
            for (Pair<Date, Long> pair : dates) {
                sortedCounter.add(arrayCounter.get(listNotes.get(pair.second)));
                listNotes.put(pair.second, ctr++);
                final Course c = Dao.daoSession.getCourseDao()
                        .queryBuilder()
                        .where(CourseDao.Properties.Id.eq(pair.second)).unique();
                if (c != null)
                    objects.add(c);
                else {
                    final Lesson l = Dao.daoSession.getLessonDao()
                            .queryBuilder()
                            .where(LessonDao.Properties.Id.eq(pair.second)).unique();
                    if (l != null)
                        objects.add(l);
                }
            }
            arrayCounter = sortedCounter;
            this.notifyDataSetChanged();

        }
    }

    /**
     * Caches the four row views once per inflated row so getView does not look them up on every
     * bind.
     */
    private static class NoteHolder {
        TextView courseName;
        TextView lastSaved;
        TextView numNotes;
        ImageView image;

        public NoteHolder(View v) {
            courseName = (TextView) v.findViewById(R.id.courseName);
            lastSaved = (TextView) v.findViewById(R.id.last_saved);
            numNotes = (TextView) v.findViewById(R.id.numNotes);
            image = (ImageView) v.findViewById(R.id.imageCourse);
        }
    }

    /**
     * Lists the non-deleted content items attached to any discussion under one topic id. getItemId
     * returns content ids, which the dialogs' click listeners use to load a note for editing.
     */
    private class NotesAdapter extends BaseAdapter {
        List<Content> contents;
        /**
         * The course or lesson id whose discussions this adapter follows; update reuses it to
         * re-query.
         */
        long id;

        public NotesAdapter(long id) {
            this.id = id;
            List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(id)).list();
            List<Long> ids = new ArrayList<>();
            for (Discussion d : discussions) {
                ids.add(d.getId());
            }
            // Only non-deleted items are shown, and they are in the order the query returns, since
            // no order is specified.
            contents = Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.IsDeleted.eq(false),
                            ContentDao.Properties.MultipartItemId.in(ids)).list();
        }

        /**
         * Repeats the constructor's two queries and notifies observers. The dialogs call it after
         * a content sync has merged new items.
         */
        public void update() {
            List<Discussion> discussions = Dao.daoSession.getDiscussionDao().queryBuilder()
                    .where(DiscussionDao.Properties.DiscussionTopicId.eq(id)).list();
            List<Long> ids = new ArrayList<>();
            for (Discussion d : discussions) {
                ids.add(d.getId());
            }
            contents = Dao.daoSession.getContentDao().queryBuilder()
                    .where(ContentDao.Properties.IsDeleted.eq(false),
                            ContentDao.Properties.MultipartItemId.in(ids)).list();
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        /**
         * Inflates row_notes_new only when no recycled view is given, and stores its holder in the
         * tag. Rows are numbered from 1 by position, so deleting a note renumbers the rows after
         * it. The saved time is the Date's default string form.
         */
        @Override
        public View getView(final int position, View container, ViewGroup parent) {
            if (container == null) {
                container = getLayoutInflater().inflate(R.layout.row_notes_new, null);
                NotesHolder nh = new NotesHolder(container);
                container.setTag(nh);
            }
            Content content = contents.get(position);
            NotesHolder nh = (NotesHolder) container.getTag();
            nh.number.setText("Note #" + (position + 1));
            nh.content.setText(content.getValue());
            nh.created.setText("Saved " + content.getCreatedUtc());
            return container;
        }

        /**
         * The content id returned here is passed as the id argument to the dialogs' item click
         * listeners.
         */
        @Override
        public long getItemId(int position) {
            return contents.get(position).getId();
        }
    }

    /**
     * Holds the three text views of a note row. The number label is underlined once, when the
     * holder is created.
     */
    private static class NotesHolder {
        TextView number;
        TextView content;
        TextView created;

        public NotesHolder(View view) {
            number = (TextView) view.findViewById(R.id.notesnumber);
            content = (TextView) view.findViewById(R.id.notescontent);
            created = (TextView) view.findViewById(R.id.createdText);
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set on the view.
            number.setPaintFlags(number.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Shows a non-cancelable saving dialog and runs two POST requests on an AsyncTask: one creates
     * a discussion for itemID, the course or lesson id, and one creates a plain-text content item
     * under the returned discussion id. The returned promise resolves with true or rejects with
     * null on the UI thread in onPostExecute. Callers register only done, so a failure leaves the
     * note dialog open.
     */
    private Promise<Boolean, Exception, Void> save(
            final String text, final long itemID) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Saving...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                String url = "https://notes-service.example/api/discussion?courseId="
                        + itemID + "&ApiKey=" + Constant.AccessApiKey;
                try {
                    HttpRequest req = new HttpRequest();
                    JSONParamGen paramGen = new JSONParamGen();
                    // Create the discussion first, then attach the note content to it
                    String response = req.Post(url, paramGen.GenDiscussion(itemID, 0, 0));
                    JSONObject o = new JSONObject(response);
                    DiscussionParser dp = new DiscussionParser();
                    // getLong throws if the response has no numeric Id, and that is caught below
                    // as a failed save.
                    long id = o.getLong("Id");

                    url = "https://notes-service.example/api/content?&ApiKey=" + Constant.AccessApiKey;
                    String CResponse1 = req.Post(url,
                            paramGen.GenContent(0, "text/plain", text, 0, 0, id, itemID));

                    // Both responses are stored locally only after both requests succeed, so a
                    // failed content POST leaves no new local discussion.
                    dp.parse(o);
                    new ContentParser().parse(new JSONObject(CResponse1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the UI thread after doInBackground, so the dialog and toast can be
                // touched here before the promise settles.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (result) {
                    GeneralUtil.toastShort("Note saved.");
                    deferred.resolve(true);
                } else {
                    GeneralUtil.toastShort("An error has occurred.");
                    deferred.reject(null);
                }
            }
        }.execute();
        return deferred.promise();
    }

    /**
     * Sends one PUT for the content item recorded in currentOpen, with the new text and its
     * discussion id, then stores the returned item through ContentParser. Like save, it shows a
     * blocking dialog and settles the promise on the UI thread, true on success and null on
     * failure.
     */
    private Promise<Boolean, Exception, Void> saveEdit(
            final String text, final long discussionId) {
        final Deferred<Boolean, Exception, Void> deferred = new DeferredObject<>();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Saving...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new AsyncTask<Void, Void, Boolean>() {

            @SuppressWarnings("Duplicates")
            @Override
            protected Boolean doInBackground(Void... params) {
                // currentOpen is read when the background task runs, not when saveEdit is called,
                // so it must keep the edited item's id until the request is built.
                String url = "https://notes-service.example/api/content?&ApiKey=" + Constant.AccessApiKey + "&id=" + currentOpen;
                try {
                    HttpRequest req = new HttpRequest();
                    JSONParamGen paramGen = new JSONParamGen();
                    String CResponse1 = req.Put(url,
                            paramGen.GenContent(0, "text/plain", text, 0, 0, discussionId, 0));
                    new ContentParser().parse(new JSONObject(CResponse1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean res) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (res) {
                    GeneralUtil.toastShort("Note saved.");
                    deferred.resolve(true);
                    // Reset only on success, so the next save in an open dialog creates a new
                    // note; after a failure the editor stays in edit mode for a retry.
                    currentOpen = -1;
                } else {
                    GeneralUtil.toastShort("An error has occurred.");
                    deferred.reject(null);
                }
            }
        }.execute();
        return deferred.promise();
    }

}
