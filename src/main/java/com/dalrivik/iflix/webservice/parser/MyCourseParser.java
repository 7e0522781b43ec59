/*
 * Builds MyCourse entities, each linking a user to a course, from server JSON. setupEntity and the
 * static setupEnt produce identical entities, but only setupEntity reports ModifiedUtc to
 * updateMaxLatestModifiedUtc. Both store Id in the id and _Id fields and copy the created and
 * modified dates into epoch-millisecond longs. Both also treat the two nullable timestamps
 * differently, so readers must check each one in its own way.
 */
package com.dalrivik.iflix.webservice.parser;

import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.GeneralUtil;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseParser extends BaseParser<MyCourseDao, MyCourse> {

    @Override
    protected MyCourseDao getEntityDao() {
        return Dao.daoSession.getMyCourseDao();
    }

    @Override
    protected String getEntityClassName() {
        return "MyCourse";
    }

    @Override
    protected MyCourse setupEntity(JSONObject single) throws JSONException {

        MyCourse item = new MyCourse();
        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setCourseId(single.getLong("CourseId"));
        item.setUserId(single.getLong("UserId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        // Date.getTime gives milliseconds since the epoch, so these longs are numeric copies of
        // the same two instants.
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));
        // Every entity built from server JSON is flagged as updated, whatever its content.
        item.setIsUpdated(true);

        // isNull is true for both a missing key and a JSON null. In either case the disenroll time
        // becomes the epoch, new Date(0), while a null ReadUtc below stays null. A test for "not
        // disenrolled" must therefore compare against the epoch, not against null.
        if (single.isNull("DisenrollUtc")) {
            item.setDisenrollUtc(new Date(0));
        } else {
            item.setDisenrollUtc(GeneralUtil.convertFromUtc(single.getString("DisenrollUtc")));
        }

        if (single.isNull("ReadUtc")) {
            item.setReadUtc(null);
        } else {
            item.setReadUtc(GeneralUtil.convertFromUtc(single.getString("ReadUtc")));
        }


        // Called only after the whole record has mapped, so a record that throws part-way does not
        // advance the latest modified time.
        updateMaxLatestModifiedUtc(single.getString("ModifiedUtc"));

        return item;
    }

    @Override
    protected long getId(JSONObject single) throws JSONException {
        return single.getLong("Id");
    }

    /**
     * Mirrors setupEntity line for line, including the epoch default for DisenrollUtc and the null
     * ReadUtc. It omits only the updateMaxLatestModifiedUtc call, so any change to one mapping
     * needs the same change in the other.
     */
    public static MyCourse setupEnt(JSONObject single) throws JSONException {
        MyCourse item = new MyCourse();

        item.setId(single.getLong("Id"));
        item.set_Id(single.getLong("Id"));
        item.setCourseId(single.getLong("CourseId"));
        item.setUserId(single.getLong("UserId"));
        item.setCreatedUtc(GeneralUtil.convertFromUtc(single.getString("CreatedUtc")));
        item.setModifiedUtc(GeneralUtil.convertFromUtc(single.getString("ModifiedUtc")));
        item.setCreatedLongUtc(item.getCreatedUtc().getTime());
        item.setModifiedLongUtc(item.getModifiedUtc().getTime());
        item.setIsDeleted(single.getBoolean("IsDeleted"));
        item.setIsUpdated(true);

        if (single.isNull("DisenrollUtc")) {
            item.setDisenrollUtc(new Date(0));
        } else {
            item.setDisenrollUtc(GeneralUtil.convertFromUtc(single.getString("DisenrollUtc")));
        }

        if (single.isNull("ReadUtc")) {
            item.setReadUtc(null);
        } else {
            item.setReadUtc(GeneralUtil.convertFromUtc(single.getString("ReadUtc")));
        }

        return item;
    }

}
