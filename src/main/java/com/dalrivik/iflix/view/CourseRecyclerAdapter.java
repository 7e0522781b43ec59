/*
 * Fills a RecyclerView with course rows and opens the screen that matches a tapped course's type.
 * Rows are inflated from the course-block layout into CourseBindingHolder, then bound by position:
 * the name text, a thumbnail loaded by Glide from the URL returned by
 * SharedAccessSignatureUtil.prepareUrl, and a category label. The click handler reads the list
 * again at tap time, so it sees a list swapped in through update(). For type 0 courses, the local
 * MyCourse table decides between the online course page and the dashboard.
 */
package com.dalrivik.iflix.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.BlockNewCourseBinding;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.bravenix.dalrivik.Course;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.util.List;

/**
 * Shows the courses in a list and opens the matching screen on click
 */
public class CourseRecyclerAdapter extends RecyclerView.Adapter<CourseBindingHolder> {

    /**
     * Backing list, held by reference and not copied; the item count, binding and click handling
     * all read it.
     */
    List<Course> courses;
    Activity activity;

    public CourseRecyclerAdapter(List<Course> courses, Activity activity) {
        this.courses = courses;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public CourseBindingHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BlockNewCourseBinding blockNewCourseBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.block_new_course, viewGroup, false);
        return new CourseBindingHolder(blockNewCourseBinding, courses.get(viewType));
    }

    /**
     * Replaces the whole list and has the RecyclerView rebind every visible row, since no
     * finer-grained change is reported.
     */
    public void update(List<Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CourseBindingHolder courseBindingHolder, final int i) {

        Course course = courses.get(i);
        courseBindingHolder.binding.infoText.setText(course.getName());
        Glide.with(activity).load(SharedAccessSignatureUtil.prepareUrl(course.getThumbnailUrl())).into(courseBindingHolder.binding.imageCourse);

        // Course types 0, 1 and 2 map to the e-learning, resource and classroom labels; any other
        // value leaves the label as it was.
        switch (course.getCourseType()) {
            case 0:
                courseBindingHolder.binding.resourceCategory.setText(R.string.elearning);
                break;
            case 1:
                courseBindingHolder.binding.resourceCategory.setText(R.string.resource);
                break;
            case 2:
                courseBindingHolder.binding.resourceCategory.setText(R.string.classroom);
                break;
        }

        courseBindingHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the course at bind position i when tapped, so if update() ran after
                // binding, the new list's entry at that position is used.
                final long idNo = courses.get(i).getId();
                switch (courses.get(i).getCourseType()) {
                    case 0:
                        // Queries the local MyCourse table for rows whose CourseId equals this id;
                        // no row sends the user to the online course page, otherwise the first
                        // row's id goes to the dashboard with the course id.
                        List<MyCourse> test = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(idNo)).list();
                        if (test.isEmpty()) {
                            // Navigate to the online course page
                            Intent intent = new Intent(activity, OnlineCourseActivity.class);
                            intent.putExtra("com.dalrivik.extras.COURSE_ID", idNo);
                            activity.startActivity(intent);
                        } else {
                            // Navigate to dashboard for this specific my course
                            Intent intent = new Intent(activity, DashboardActivity.class);
                            intent.putExtra("com.dalrivik.extras.COURSE_ID", idNo);
                            intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", test.get(0).getId());
                            activity.startActivity(intent);
                        }
                        break;
                    case 1:
                    case 2:
                        // Start online resource activity
                        Intent intent = new Intent(activity, ReadingMaterialActivity.class);
                        intent.putExtra("com.dalrivik.extras.COURSE_ID", idNo);
                        // Types 1 and 2 share this path; the hosting activity is finished before
                        // the reading-material screen starts, so it is no longer on the back
                        // stack.
                        activity.finish();
                        activity.startActivity(intent);
                        break;
                }
            }
        });
    }
}
