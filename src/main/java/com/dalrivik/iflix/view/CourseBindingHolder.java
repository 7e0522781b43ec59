/*
 * Keeps one inflated course-block binding, whose root becomes the row view, so the list adapter
 * can fill its fields directly; it also keeps the course passed in at creation.
 */
package com.dalrivik.iflix.view;

import android.support.v7.widget.RecyclerView;

import com.dalrivik.iflix.databinding.BlockNewCourseBinding;
import com.bravenix.dalrivik.Course;

/**
 * Course binding holder for {@link android.support.v7.widget.RecyclerView}
 */
class CourseBindingHolder extends RecyclerView.ViewHolder {
    BlockNewCourseBinding binding;
    Course course;

    public CourseBindingHolder(BlockNewCourseBinding binding, Course course) {
        super(binding.getRoot());
        this.binding = binding;
        this.course = course;
    }
}
