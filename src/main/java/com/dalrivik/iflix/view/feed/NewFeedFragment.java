/*
 * Builds a home feed screen from locally stored course data and keeps it current with server data.
 * The first time the fragment becomes visible, it starts six downloads through DynamicDownloadUtil
 * and joins them with a jdeferred DeferredManager. Each result goes to a process method along with
 * the matching local rows, and a local broadcast is sent for each kind reported as changed. The
 * fragment's own receiver then rebuilds the matching section: tag rows, recommended strip, the
 * learner's course list or the collection carousel. The generate methods query the Dao session and
 * write into the one inflated view kept in a field. The nested adapters bind course blocks and
 * route taps to an activity chosen by course type and enrollment.
 */
package com.dalrivik.iflix.view.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.ViewAllActivity;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.LearningHistoryActivity;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.discover.DiscoverActivity;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.iflix.view.search.SearchActivity;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.ExpandableHeightListView;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.CourseCollection;
import com.bravenix.dalrivik.CourseCollectionDao;
import com.bravenix.dalrivik.CourseDao;
import com.bravenix.dalrivik.JustAdded;
import com.bravenix.dalrivik.JustAddedDao;
import com.bravenix.dalrivik.MultipartItemInTag;
import com.bravenix.dalrivik.MultipartItemInTagDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Tag;
import com.bravenix.dalrivik.TagDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

/**
 * Feed tab fragment. Each section is rebuilt from the database by its generate method, so calling
 * one again replaces what it drew before rather than adding to it.
 */
@SuppressWarnings("ConstantConditions")
public class NewFeedFragment extends CPFragment {
    /**
     * Adapter for the recommended strip. generateRecommendedCourse replaces it each time it shows
     * more than one course.
     */
    private RecycleAdapter recommendedAdapter;
    /**
     * Adapter for the learner's own list. generateMyCourse creates it, and onResume later
     * refreshes it in place through update, so onResume depends on it already existing.
     */
    private MyCourseAdapter mcadapter;
    /**
     * Root of the inflated layout, kept across onCreateView calls. Every generate method looks up
     * its widgets under it.
     */
    private ViewGroup view;
    /**
     * Showcase collections read by the carousel's view listener whenever a page is built, so new
     * pages show the most recent query result.
     */
    private List<CourseCollection> ccList;
    /**
     * Last recommendation list from the server. It stays null until a download returns, and while
     * it is null or empty the recommended section is hidden.
     */
    private List<Course> recommendedCourse;
    private DynamicDownloadUtil ddu;
    /**
     * Stays true from onCreate until the fragment is first shown, and gates the one-time full
     * download.
     */
    public boolean firstView;
    /**
     * Created in onCreate and unregistered in onDestroy. It maps each update action to the section
     * that has to be rebuilt.
     */
    private BroadcastReceiver mMessageReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                // A finished load and a course change both affect which courses appear under each
                // tag and in the recommendations, so both actions rebuild those two sections.
                if(action.equals("DoneLoading")||action.equals("com.dalrivik.extras.COURSE_UPDATED")) {
                    generateTag();
                    generateRecommendedCourse();
                }
                else if(action.equals("com.dalrivik.extras.MYCOURSE_UPDATED")){
                    generateMyCourse();
                }else if(action.equals("com.dalrivik.extras.COURSECOLLECTION_UPDATED")){
                    generateCourseCollection();
                }

            }
        };
        // The filter must list every action the receiver checks; an action left out here would
        // never reach onReceive.
        IntentFilter filters = new IntentFilter();
        filters.addAction("DoneLoading");
        filters.addAction("com.dalrivik.extras.MYCOURSE_UPDATED");
        filters.addAction("com.dalrivik.extras.COURSECOLLECTION_UPDATED");
        filters.addAction("com.dalrivik.extras.COURSE_UPDATED");

        // The receiver is registered in onCreate, before any view exists, so a broadcast can
        // arrive while view is still null. That is why generateTag and generateRecommendedCourse
        // check it first.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, filters);
        // One download helper per fragment, shared by fetchFirstTime and the recommendation
        // refresh in onResume.
        ddu=new DynamicDownloadUtil(getActivity());
        firstView = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //Check makes sure this only happens the very first time this view becomes active
            if (firstView) {
                firstView = false;
                fetchFirstTime();
            }
        }
    }

    /**
     * Waits for all six downloads together: done runs only after every promise resolves, and fail
     * gets the first rejection instead. Results are read by argument position: 0 is
     * multipart-in-tag, 1 tags, 2 my courses, 3 collections, 4 courses and 5 recommendations.
     * Reordering the when arguments means changing every get index below.
     */
    private void fetchFirstTime() {
        DeferredManager dm = new DefaultDeferredManager();
        dm.when(
                ddu.fetchMultipartItemInTagVolley(), ddu.fetchTagsVolley(), ddu.fetchMyCourseAllVolley(), ddu.fetchCourseCollectionVolley(), ddu.fetchCourseAllVolley(), ddu.fetchCourseRecommendationVolley()
        ).done(new DoneCallback<MultipleResults>() {
            @Override
            public void onDone(MultipleResults result) {
                // Tags are processed against the non-deleted local tags. The result is held back
                // instead of broadcast because the tag rows also depend on the course step further
                // down.
                List<Tag> resultTag = (List<Tag>) result.get(1).getResult();
                List<Tag> tagsDB = Dao.daoSession.getTagDao().queryBuilder().where(TagDao.Properties.IsDeleted.eq(false)).list();
                boolean tagUpdated = DynamicDownloadUtil.processTag(resultTag, tagsDB);

                List<MultipartItemInTag> resultMP = (List<MultipartItemInTag>) result.get(0).getResult();
                List<MultipartItemInTag> exMP = Dao.daoSession.getMultipartItemInTagDao().queryBuilder().where(MultipartItemInTagDao.Properties.IsDeleted.eq(false)).list();
                // Tag membership changes are folded into the same flag with |=. For example, if
                // processTag returns false and processMultipartItemInTag returns true, tagUpdated
                // is true and COURSE_UPDATED is sent even when processCourse returns false.
                tagUpdated |= DynamicDownloadUtil.processMultipartItemInTag(resultMP, exMP);

                List<MyCourse> exMyCourse = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.IsDeleted.eq(false)).list();
                // The server list and the non-deleted local enrollments are handed over together;
                // a true return means MYCOURSE_UPDATED is sent, which rebuilds the learner's list.
                if (DynamicDownloadUtil.processMyCourse((List<MyCourse>) result.get(2).getResult(), exMyCourse)) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalrivik.extras.MYCOURSE_UPDATED"));
                }

                // This local list shadows the field and covers every published collection,
                // showcase or not. The carousel field is left untouched until the broadcast
                // triggers generateCourseCollection.
                List<CourseCollection> ccList=Dao.daoSession.getCourseCollectionDao().queryBuilder()
                        .where(CourseCollectionDao.Properties.IsDeleted.eq(false),CourseCollectionDao.Properties.IsPublished.eq(true)).list();
                if (DynamicDownloadUtil.processCourseCollection((List<CourseCollection>) result.get(3).getResult(),ccList)) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalrivik.extras.COURSECOLLECTION_UPDATED"));
                }

                List<Course> existing = Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.IsDeleted.eq(false), CourseDao.Properties.IsPublished.eq(true)).list();
                // A true result from the course step, or any tag change, sends COURSE_UPDATED.
                if (DynamicDownloadUtil.processCourse((List<Course>) result.get(4).getResult(), existing)||tagUpdated) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dalrivik.extras.COURSE_UPDATED"));
                }

                // The list is stored before DoneLoading is sent, so the receiver finds the new
                // recommendations when it calls generateRecommendedCourse.
                recommendedCourse = (List<Course>) result.get(5).getResult();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DoneLoading"));
            }
        }).fail(new FailCallback<OneReject>() {
            @Override
            public void onFail(OneReject result) {
                // When any single download rejects, done never runs, so none of the six results is
                // processed, including those that succeeded.
                DynamicDownloadUtil.processVolleyError((Exception) result.getReject());
            }
        });
    }

    /**
     * Rebuilds the learner's horizontal list from local data only. It takes enrollments that are
     * not deleted, have DisenrollUtc equal to Date(0) and no ReadUtc, oldest ModifiedUtc first.
     */
    private void generateMyCourse(){
        RecyclerView myList = (RecyclerView) view.findViewById(R.id.myListRV);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        myList.setLayoutManager(layoutManager);
        List<MyCourse> myCourses=Dao.daoSession.getMyCourseDao().queryBuilder()
                .where(MyCourseDao.Properties.IsDeleted.eq(false),MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)), MyCourseDao.Properties.ReadUtc.isNull())
                .orderAsc(MyCourseDao.Properties.ModifiedUtc)
                .list();
        List<Course> c=new ArrayList<>();
        List<Long> just=new ArrayList<>();
        // Enrollments whose course is missing, deleted or unpublished are skipped, so the list can
        // be shorter than the query. For example, three enrollments with one unpublished course
        // give two blocks.
        for(MyCourse m:myCourses){
            Course course=Dao.daoSession.getCourseDao()
                    .queryBuilder()
                    .where(CourseDao.Properties.Id.eq(m.getCourseId()),CourseDao.Properties.IsDeleted.eq(false),CourseDao.Properties.IsPublished.eq(true))
                    .unique()
                    ;
            if(course!=null) {
                c.add(course);
                just.add(course.getId());
            }
        }
        // The ids collected above limit the new check to courses actually shown; a single IsNew
        // row among them is enough to show new_text.
        List<JustAdded> justAdded = Dao.daoSession.getJustAddedDao()
                .queryBuilder()
                .where(JustAddedDao.Properties.Id.in(just),JustAddedDao.Properties.IsNew.eq(true)).list();
        if(!justAdded.isEmpty()){
            view.findViewById(R.id.new_text).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.new_text).setVisibility(View.GONE);
        }
        // A new adapter is made on each call. It always carries one trailing item beyond the
        // courses, the archive entry.
        mcadapter = new MyCourseAdapter(c);
        myList.setAdapter(mcadapter);
        myList.setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.new_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the last adapter position, the archive entry, which brings the most
                // recently modified courses just before it into view. With two courses that is
                // position 2.
                layoutManager.scrollToPositionWithOffset(mcadapter.getItemCount()-1,0);
                myList.setLayoutManager(layoutManager);
            }
        });
        // The count is the number of courses, so the trailing archive entry is not included in it.
        if(c.isEmpty()){
            view.findViewById(R.id.defaultEmpty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.numLesson).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.defaultEmpty).setVisibility(View.GONE);
            view.findViewById(R.id.numLesson).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.learningListnumLesson)).setText(getString(R.string.number,c.size()));
        }
    }

    /**
     * Showcase collections feed the carousel and the others feed a horizontal thumbnail strip.
     * Both queries keep only published, non-deleted collections ordered by Rank.
     */
    private void generateCourseCollection(){
        ccList = Dao.daoSession.getCourseCollectionDao()
                        .queryBuilder()
                        .where(CourseCollectionDao.Properties.IsDeleted.eq(false),CourseCollectionDao.Properties.Showcase.eq(true),CourseCollectionDao.Properties.IsPublished.eq(true))
                        .orderAsc
                        (CourseCollectionDao.Properties.Rank)
                        .list();
        // getActivity() is used here without a check, so this method needs the fragment to be
        // attached to an activity.
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        if(ccList.isEmpty()){
            view.findViewById(R.id.carouselView).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.carouselView).setVisibility(View.VISIBLE);
        }
        CarouselView carouselView = (CarouselView) view.findViewById(R.id.carouselView);
        // The page count follows the list size; with an empty list the carousel is hidden and
        // given zero pages.
        carouselView.setPageCount(ccList.size());
        carouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                View v=inflater.inflate(R.layout.row_carousel, null, false);
                // The page is filled only when the field holds collections; the inflated row is
                // returned either way.
                if(!ccList.isEmpty()) {
                    final CourseCollection cc = ccList.get(position);
                    ImageUtil.setNormalImage(cc.getThumbnailUrl(), (ImageView) v.findViewById(R.id.imageCollection));
                    ((TextView) v.findViewById(R.id.title)).setText(cc.getName());
                    ((TextView) v.findViewById(R.id.description)).setText(cc.getDescription());
                    // Each page opens the discover screen with the id of the collection captured
                    // in cc for that page.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), DiscoverActivity.class);
                            intent.putExtra("com.dalrivik.extras.COURSE_COLLECTION_ID", cc.getId());
                            startActivity(intent);
                        }
                    });
                }
                return  v;
            }
        });
        view.findViewById(R.id.viewAllMyList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ViewAllActivity.class);
                // The all-courses view is requested with TAG_ID -1 instead of a real tag id.
                intent.putExtra("com.dalrivik.extras.TAG_ID",-1L);
                startActivity(intent);
            }
        });

        LinearLayout ll=(LinearLayout)view.findViewById(R.id.LLHSV);
        // Clearing first stops repeated calls, from each onCreateView or a
        // COURSECOLLECTION_UPDATED broadcast, from stacking duplicate thumbnails.
        ll.removeAllViews();
        List<CourseCollection> nonShowcase= Dao.daoSession.getCourseCollectionDao()
                .queryBuilder()
                .where(CourseCollectionDao.Properties.IsDeleted.eq(false),CourseCollectionDao.Properties.Showcase.eq(false),CourseCollectionDao.Properties.IsPublished.eq(true)).orderAsc(CourseCollectionDao.Properties.Rank).list();
        if(nonShowcase.isEmpty()){
            view.findViewById(R.id.hsv).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.hsv).setVisibility(View.VISIBLE);
            for(int i=0;i<nonShowcase.size();i++){
                // cc is final inside the loop body so each click listener keeps its own collection
                // rather than the last one in the loop.
                final CourseCollection cc=nonShowcase.get(i);
                View v=inflater.inflate(R.layout.row_non_showcase,null,false);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DiscoverActivity.class);
                        intent.putExtra("com.dalrivik.extras.COURSE_COLLECTION_ID", cc.getId());
                        startActivity(intent);
                    }
                });
                ImageUtil.setNormalImage(cc.getThumbnailUrl(),(ImageView)v.findViewById(R.id.pic));
                ll.addView(v);
            }
        }

    }

    /**
     * A new ListAdapter runs all of its tag and course queries in its constructor, so each call
     * here reloads the whole tag section from the database.
     */
    private void generateTag(){
        if(view!=null){
            ExpandableHeightListView list=(ExpandableHeightListView)view.findViewById(R.id.listViewTags);
            list.setExpanded(true);
            ListAdapter lAdapter=new ListAdapter();
            list.setAdapter(lAdapter);
        }
    }

    /**
     * Shows the recommended section in one of three forms, chosen by list size: hidden when null
     * or empty, a single block for one course, or a count with a horizontal strip for more.
     */
    private void generateRecommendedCourse() {
        if(view!=null) {
            if (recommendedCourse != null && !recommendedCourse.isEmpty()) {
                view.findViewById(R.id.recommendedLayout).setVisibility(View.VISIBLE);
                if (recommendedCourse.size() == 1) {
                    final Course c = recommendedCourse.get(0);
                    view.findViewById(R.id.block_one_recommendation).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.numRecommended).setVisibility(View.GONE);
                    view.findViewById(R.id.ViewAllRecommended).setVisibility(View.GONE);
                    view.findViewById(R.id.numRecommended).setVisibility(View.GONE);

                    // In the single-course form the course is drawn straight into the
                    // block_one_recommendation layout, with no adapter.
                    View block_one = view.findViewById(R.id.block_one_recommendation);
                    ImageUtil.setNormalImage(c.getThumbnailUrl(), (ImageView) block_one.findViewById(R.id.imageCourse));
                    ((TextView) block_one.findViewById(R.id.info_text)).setText(c.getName());
                    block_one.findViewById(R.id.numLesson).setVisibility(View.GONE);
                    TextView tv = (TextView) block_one.findViewById(R.id.resourceCategory);
                    // Types 0, 1 and 2 map to their labels; any other value leaves the label text
                    // as it was.
                    switch (c.getCourseType()) {
                        case 0:
                            tv.setText(R.string.elearning);
                            break;
                        case 1:
                            tv.setText(R.string.resource);
                            break;
                        case 2:
                            tv.setText(R.string.classroom);
                            break;
                    }
                    block_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            long courseId = c.getId();
                            // Type 0 opens the dashboard when any MyCourse row exists for this
                            // course, using the first one, and the online course screen otherwise.
                            // This query does not filter IsDeleted, so a deleted enrollment still
                            // counts. Types 1 and 2 open reading material, and other types do
                            // nothing.
                            switch (c.getCourseType()) {
                                case 0:
                                    List<MyCourse> test = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                                    if (test.isEmpty()) {
                                        intent = new Intent(getContext(), OnlineCourseActivity.class);
                                        intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                                        startActivity(intent);
                                    } else {
                                        long mycourseId = test.get(0).getId();
                                        intent = new Intent(getContext(), DashboardActivity.class);
                                        intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                                        intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", mycourseId);
                                        startActivity(intent);
                                    }
                                    break;
                                case 1:
                                case 2:
                                    intent = new Intent(getContext(), ReadingMaterialActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                                    startActivity(intent);
                                    break;
                            }

                        }
                    });
                } else {
                    view.findViewById(R.id.numRecommended).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.block_one_recommendation).setVisibility(View.GONE);
                    view.findViewById(R.id.numRecommended).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ViewAllRecommended).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.numRecommended)).setText(getString(R.string.number, recommendedCourse.size()));
                    RecyclerView rV = (RecyclerView) view.findViewById(R.id.tagRecommended);
                    // The manager is created horizontal before being attached to the strip, so the
                    // recommendations scroll sideways.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    view.findViewById(R.id.ViewAllRecommended).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ViewAllActivity.class);
                            // ViewAllActivity gets TAG_ID -10 for the recommended list.
                            intent.putExtra("com.dalrivik.extras.TAG_ID", -10L);
                            startActivity(intent);
                        }
                    });
                    rV.setLayoutManager(layoutManager);

                    // Only the first ten recommendations go into the strip, while the label keeps
                    // the full count. For 14 courses the label shows 14 and the strip shows 10.
                    int limit = Math.min(recommendedCourse.size(), 10);
                    List<Course> rec = new ArrayList<>();
                    for (int i = 0; i < limit; i++) {
                        rec.add(recommendedCourse.get(i));
                    }
                    recommendedAdapter = new RecycleAdapter(rec, "#661F1F21");
                    rV.setAdapter(recommendedAdapter);
                }
            } else {
                view.findViewById(R.id.recommendedLayout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when the field is null means later calls return the same hierarchy. Both
        // collection sections are still rebuilt on every call.
        if(view==null) {
            view = (ViewGroup)inflater.inflate(R.layout.fragment_new_feed, container, false);

        }

        generateCourseCollection();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so the view field is set. Calling generateMyCourse here
        // creates mcadapter before onResume needs it.
        generateTag();

        generateMyCourse();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search bar listener is attached again on every resume and opens the search screen.
        view.findViewById(R.id.search_bar_discover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Same filters as generateMyCourse. The list is rebuilt here so enrollment changes made on
        // other screens show up when the user returns.
        List<MyCourse> myCourses=Dao.daoSession.getMyCourseDao()
                .queryBuilder()
                .where(MyCourseDao.Properties.IsDeleted.eq(false),MyCourseDao.Properties.ReadUtc.isNull(),MyCourseDao.Properties.DisenrollUtc.eq(new Date(0)))
                .orderAsc(MyCourseDao.Properties.ModifiedUtc)
                .list();
        List<Course> course=new ArrayList<>();
        List<Long> just=new ArrayList<>();
        // Enrollments whose course is not published or is deleted are dropped, just as in
        // generateMyCourse.
        for(MyCourse myCourse:myCourses){
            Course c=Dao.daoSession.getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.Id.eq(myCourse.getCourseId()),CourseDao.Properties.IsPublished.eq(true),CourseDao.Properties.IsDeleted.eq(false)).unique();
            if(c!=null){
                course.add(c);
                just.add(c.getId());
            }
        }
        List<JustAdded> justAdded = Dao.daoSession.getJustAddedDao()
                .queryBuilder()
                .where(JustAddedDao.Properties.Id.in(just), JustAddedDao.Properties.IsNew.eq(true)).list();
        if(!justAdded.isEmpty()){
            view.findViewById(R.id.new_text).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.new_text).setVisibility(View.GONE);
        }

        if (ddu != null) {
            // A fresh recommendation download starts on every resume, in addition to the one in
            // fetchFirstTime.
            ddu.fetchCourseRecommendationVolley().done(new DoneCallback<List<Course>>() {
                @Override
                public void onDone(List<Course> result) {
                    recommendedCourse = result;
                    // The result is applied only while the fragment is still added, since
                    // generateRecommendedCourse calls getString, which needs an attached fragment.
                    if (isAdded()) {
                        generateRecommendedCourse();
                    }
                }
            }).fail(new FailCallback<Exception>() {
                @Override
                public void onFail(Exception result) {
                    DynamicDownloadUtil.processVolleyError(result);
                }
            });
        }
        // mcadapter must already exist here. update swaps its list and redraws, keeping the
        // trailing archive entry.
        mcadapter.update(course);
        if(course.isEmpty()){
            view.findViewById(R.id.defaultEmpty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.numLesson).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.defaultEmpty).setVisibility(View.GONE);
            view.findViewById(R.id.numLesson).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.learningListnumLesson)).setText(getString(R.string.number,course.size()));
        }
    }
    @Override
    public void onDestroy() {
        //unregister this fragment from receiving broadcast messages
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Holds the widgets of the block_new_course layout for both recycler adapters. Each adapter
     * decides which of done, newCourse and archiveLayout to show.
     */
    private static class ContactViewHolder extends RecyclerView.ViewHolder{

        public ContactViewHolder(View v,Course course) {
            super(v);
            info = (TextView) v.findViewById(R.id.info_text);
            imgView = (ImageView) v.findViewById(R.id.imageCourse);
            courseType = (TextView) v.findViewById(R.id.resourceCategory);
            view=v;
            done=(TextView) v.findViewById(R.id.myCourseDone);
            newCourse=v.findViewById(R.id.new_course);
            archiveLayout=v.findViewById(R.id.archiveRL);
            this.course=course;
        }
        TextView info;
        ImageView imgView;
        TextView courseType;
        View view;
        TextView done;
        View newCourse;
        View archiveLayout;
        Course course;
    }
    /**
     * Adapter for the learner's list. Positions 0 to size-1 are courses, and one extra position at
     * the end links to the learning history screen.
     */
    private class MyCourseAdapter extends RecyclerView.Adapter<ContactViewHolder>{
        List<Course> courses;

        public MyCourseAdapter(List<Course> courses) {
            this.courses = courses;
        }

        @Override
        public int getItemCount() {
            // One more than the course count, so an empty list still yields one item, the archive
            // entry.
            return courses.size()+1;
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.block_new_course, viewGroup, false);
            return i==courses.size()?new ContactViewHolder(itemView,null):new ContactViewHolder(itemView,courses.get(i));
        }

        /**
         * Replaces the list reference and redraws every item; the caller's list becomes the
         * adapter's own.
         */
        public void update(List<Course> courses){
            this.courses=courses;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {
            // The last position becomes the archive entry. Other positions hide it because a
            // recycled holder may have shown it before.
            if(i==getItemCount()-1){
                contactViewHolder.archiveLayout.setVisibility(View.VISIBLE);
                contactViewHolder.archiveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LearningHistoryActivity.class));
                    }
                });
            }else{
                contactViewHolder.archiveLayout.setVisibility(View.GONE);
                Course c=courses.get(i);
                contactViewHolder.info.setText(c.getName());

                // The thumbnail address goes through prepareUrl before Glide loads it into the
                // holder's image.
                Glide.with(getContext()).load(SharedAccessSignatureUtil.prepareUrl(c.getThumbnailUrl())).into(contactViewHolder.imgView);
                contactViewHolder.done.setVisibility(View.GONE);
                // The new badge is read from this course's JustAdded row on every bind; with no
                // row, or IsNew false, the badge is hidden.
                JustAdded jA = Dao.daoSession.getJustAddedDao().queryBuilder().where(JustAddedDao.Properties.Id.eq(courses.get(i).getId())).unique();
                if (jA != null && jA.getIsNew()) {
                    contactViewHolder.newCourse.setVisibility(View.VISIBLE);
                } else {
                    contactViewHolder.newCourse.setVisibility(View.GONE);
                }
                switch (courses.get(i).getCourseType()) {
                    case 0:
                        contactViewHolder.courseType.setText(R.string.elearning);
                        break;
                    case 1:
                        contactViewHolder.courseType.setText(R.string.resource);
                        break;
                    case 2:
                        contactViewHolder.courseType.setText(R.string.classroom);
                        break;
                }


                // The position is captured at bind time, but the course is looked up in courses
                // when tapped, so it follows whatever list the adapter holds at that moment.
                final int idNo=i;
                contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap marks the course as seen: the JustAdded row is updated if it
                        // exists and inserted otherwise, so the badge is off at the next bind. The
                        // course is then opened, routed by type as in the recommended block.
                        JustAdded jA = new JustAdded(courses.get(idNo).getId(), false);
                        JustAdded test = Dao.daoSession.getJustAddedDao().queryBuilder().where(JustAddedDao.Properties.Id.eq(courses.get(idNo).getId())).unique();
                        if (test != null) {
                            Dao.daoSession.getJustAddedDao().update(jA);
                        } else {
                            Dao.daoSession.getJustAddedDao().insert(jA);
                        }
                        Intent intent;
                        long courseId=courses.get(idNo).getId();
                        //test myCourse exists or not
                        switch(courses.get(idNo).getCourseType()){
                            case 0:
                                List<MyCourse> test2=Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                                if(test2.isEmpty()){
                                    intent=new Intent(getContext(),OnlineCourseActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                    startActivity(intent);
                                }else{
                                    long mycourseId=test2.get(0).getId();
                                    intent=new Intent(getContext(),DashboardActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID",mycourseId);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                            case 2:
                                intent=new Intent(getContext(),ReadingMaterialActivity.class);
                                intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Adapter for the recommended and per-tag course strips. It marks courses the learner has
     * already read using the set built by setDone.
     */
    private class RecycleAdapter extends RecyclerView.Adapter<ContactViewHolder>{
        List<Course> courses;
        String color;
        /**
         * Ids of courses with a non-deleted MyCourse whose ReadUtc is set. It is rebuilt in the
         * constructor and in update.
         */
        Set<Long> setDone;

        public RecycleAdapter(List<Course> courses,String color){
            this.courses=courses;
            this.color=color;
            setDone=new HashSet<>();
            setDone();
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.block_new_course, viewGroup, false);
            return new ContactViewHolder(itemView,courses.get(i));

        }

        /**
         * The read set is refreshed before redrawing so the done marks match the new list.
         */
        public void update(List<Course> courses){
            this.courses=courses;
            setDone();
            notifyDataSetChanged();
        }

        /**
         * Builds a new set rather than clearing the old one. A course id appears once even if
         * several of its enrollments are read.
         */
        public void setDone(){
            List<MyCourse> myCourses=Dao.daoSession.getMyCourseDao()
                    .queryBuilder()
                    .where(MyCourseDao.Properties.IsDeleted.eq(false),MyCourseDao.Properties.ReadUtc.isNotNull())
                    .list();
            setDone=new HashSet<>();
            for(MyCourse mc:myCourses){
                setDone.add(mc.getCourseId());
            }
        }

        @Override
        public void onBindViewHolder(ContactViewHolder contactViewHolder, final int i) {
            Course course=courses.get(i);
            contactViewHolder.info.setText(course.getName());

            Glide.with(getActivity()).load(SharedAccessSignatureUtil.prepareUrl(course.getThumbnailUrl())).into(contactViewHolder.imgView);
            // The done mark is set in both branches because holders are recycled and may still
            // show an earlier course's state.
            if(setDone.contains(course.getId())){
                contactViewHolder.done.setVisibility(View.VISIBLE);
            }else{
                contactViewHolder.done.setVisibility(View.GONE);
            }
            switch (course.getCourseType()) {
                case 0:
                    contactViewHolder.courseType.setText(R.string.elearning);
                    break;
                case 1:
                    contactViewHolder.courseType.setText(R.string.resource);
                    break;
                case 2:
                    contactViewHolder.courseType.setText(R.string.classroom);
                    break;
            }

            final int idNo=i;
            // Same routing as the recommended block, by type and by any existing MyCourse row; the
            // course is read from the current list when tapped.
            contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    long courseId=courses.get(idNo).getId();
                    //test myCourse exists or not
                    switch(courses.get(idNo).getCourseType()){
                        case 0:
                            List<MyCourse> test=Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                            if(test.isEmpty()){
                                intent=new Intent(getContext(),OnlineCourseActivity.class);
                                intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                startActivity(intent);
                            }else{
                                long mycourseId=test.get(0).getId();
                                intent=new Intent(getContext(),DashboardActivity.class);
                                intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                intent.putExtra("com.dalrivik.extras.MYCOURSE_ID",mycourseId);
                                startActivity(intent);
                            }
                            break;
                        case 1:
                        case 2:
                            intent=new Intent(getContext(),ReadingMaterialActivity.class);
                            intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the tag rows once in its constructor. Each non-deleted tag that has at least one
     * published, non-deleted course gets a row, ordered by Rank then by descending id. An
     * UNCATEGORIZED row is added for courses in no kept tag.
     */
    private class ListAdapter extends BaseAdapter{
        List<Tag> tags;
        Map<Tag,List<Course>> courses;
        public ListAdapter(){
            tags=Dao.daoSession.getTagDao().queryBuilder().where(TagDao.Properties.IsDeleted.eq(false)).orderAsc(TagDao.Properties.Rank).orderDesc(TagDao.Properties.Id).list();
            courses=new HashMap<>();
            Set<Long> coursesId=new HashSet<>();
            // Walking from the end lets tags without courses be removed while the indices still to
            // visit stay valid.
            for(int i=tags.size()-1;i>=0;i--){
                Tag tag=tags.get(i);
                List<MultipartItemInTag> mpTag=Dao.daoSession.getMultipartItemInTagDao().queryBuilder().where(MultipartItemInTagDao.Properties.IsDeleted.eq(false),MultipartItemInTagDao.Properties.TagId.eq(tag.getId())).list();
                List<Long> ids=new ArrayList<>();
                for(MultipartItemInTag mp:mpTag){
                    ids.add(mp.getMultipartItemId());
                }
                // A course can appear under several tags. Within a tag, courses are ordered by
                // Rank, then by descending id.
                List<Course> c=Dao.daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Id.in(ids),CourseDao.Properties.IsPublished.eq(true),CourseDao.Properties.IsDeleted.eq(false))
                        .orderAsc(CourseDao.Properties.Rank)
                        .orderDesc(CourseDao.Properties.Id)
                        .list();
                if(c.isEmpty()){
                    tags.remove(tag);
                }else{
                    for(Course course:c){
                        // Every course placed under a kept tag is recorded here, so the
                        // uncategorized query below can exclude it.
                        coursesId.add(course.getId());
                    }
                    courses.put(tag,c);
                }
            }

            //ADD UNCATEGORIZED
            List<Course> allCourse=Dao.daoSession.getCourseDao().queryBuilder()
                    .where(CourseDao.Properties.IsDeleted.eq(false),CourseDao.Properties.IsPublished.eq(true),CourseDao.Properties.Id.notIn(coursesId))
                    .orderDesc(CourseDao.Properties.Id).list();
            // Courses outside every kept tag go under a synthetic tag with id -2 and color 0,
            // appended as the last row. Color 0 gives a black row background in getView.
            if(!allCourse.isEmpty()){
                Tag uncateg=new Tag();
                uncateg.setId(-2L);
                uncateg.setName("UNCATEGORIZED");
                uncateg.setColor(0L);
                courses.put(uncateg,allCourse);
                tags.add(uncateg);
            }
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are tag ids, so the uncategorized row reports -2.
            return tags.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; a new one is inflated only otherwise.
            if(convertView==null){
                convertView=getActivity().getLayoutInflater().inflate(R.layout.row_view_tag,null);
            }
            final Tag tag= (Tag) getItem(position);
            ((TextView)convertView.findViewById(R.id.tagName)).setText(tag.getName().toUpperCase());

            RecyclerView rV=(RecyclerView)convertView.findViewById(R.id.tagRecycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rV.setLayoutManager(layoutManager);

            // The course list comes from the map filled in the constructor, keyed by the same Tag
            // objects held in tags.
            final List<Course> listCourse=courses.get(tag);
            String col=null;
            if(tag.getColor()!=null) {
                // Only the low 24 bits of the stored color are used. For 0x12AB34CD that leaves
                // AB34CD, giving col #CCAB34CD for the strip and an opaque #AB34CD for the
                // background and count text.
                col = String.format("#CC%06X", 0xFFFFFF & tag.getColor());
                int color = Color.parseColor(String.format("#%06X", (0xFFFFFF & tag.getColor())));
                convertView.findViewById(R.id.RL_background).setBackgroundColor(color);
                ((TextView)convertView.findViewById(R.id.numLesson)).setTextColor(color);
            }
            // A tag with one course shows it as a single block and hides the count and View All.
            // Otherwise the count and a View All link for that tag id appear.
            if(listCourse.size()==1) {
                final Course c=listCourse.get(0);
                View block_one=convertView.findViewById(R.id.block_one);
                block_one.setVisibility(View.VISIBLE);

                ImageUtil.setNormalImage(c.getThumbnailUrl(),(ImageView)block_one.findViewById(R.id.imageCourse));
                ((TextView)block_one.findViewById(R.id.info_text)).setText(c.getName());
                TextView tv = (TextView) block_one.findViewById(R.id.resourceCategory);
                switch (c.getCourseType()) {
                    case 0:
                        tv.setText(R.string.elearning);
                        break;
                    case 1:
                        tv.setText(R.string.resource);
                        break;
                    case 2:
                        tv.setText(R.string.classroom);
                        break;
                }

                block_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        long courseId=c.getId();
                        //test myCourse exists or not
                        switch(c.getCourseType()){
                            case 0:
                                List<MyCourse> test=Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                                if(test.isEmpty()){
                                    intent=new Intent(getContext(),OnlineCourseActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                    startActivity(intent);
                                }else{
                                    long mycourseId=test.get(0).getId();
                                    intent=new Intent(getContext(),DashboardActivity.class);
                                    intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID",mycourseId);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                            case 2:
                                intent=new Intent(getContext(),ReadingMaterialActivity.class);
                                intent.putExtra("com.dalrivik.extras.COURSE_ID",courseId);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                convertView.findViewById(R.id.numLesson).setVisibility(View.GONE);
                convertView.findViewById(R.id.ViewAll).setVisibility(View.GONE);
            }else{
                convertView.findViewById(R.id.numLesson).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.block_one).setVisibility(View.GONE);
                convertView.findViewById(R.id.ViewAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),ViewAllActivity.class);
                        intent.putExtra("com.dalrivik.extras.TAG_ID",tag.getId());
                        startActivity(intent);
                    }
                });
                convertView.findViewById(R.id.ViewAll).setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(R.id.numLesson)).setText(getString(R.string.number,listCourse.size()));
            }

            // Each row gets a new strip adapter in both branches. Rows whose tag has no color pass
            // the default color string instead of col.
            RecycleAdapter ra=new RecycleAdapter(listCourse,col==null?"#661F1F21":col);
            rV.setAdapter(ra);
            return convertView;
        }
    }
}
