/*
 * Maps a JSON note record into a Note entity through a single static method. Unlike every other
 * parser in this package, it has no BaseParser base, DAO or modified-time tracking.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.Note;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteParser {

    public static Note setupEnt(JSONObject single) throws JSONException {
        Note item = new Note();

        item.setId(single.getLong("Id"));
        item.setDiscussionTopicId(single.getLong("DiscussionTopicId"));
        item.setCourseId(single.getLong("CourseId"));
        // A missing or JSON-null MyCourseId is stored as -1 rather than left unset, so code
        // reading notes should treat -1 as having no course link.
        if(!single.isNull("MyCourseId"))
            item.setMyCourseId(single.getLong("MyCourseId"));
        else
            item.setMyCourseId(-1L);
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setIsDeleted(single.getBoolean("IsDeleted"));

        return item;
    }

}
