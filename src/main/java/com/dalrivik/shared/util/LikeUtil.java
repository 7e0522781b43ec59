/*
 * Click listeners that toggle a course upvote. On each click a task calls the web API, refreshes
 * the locally stored like records for that course, and then updates the upvote icon and count
 * inside the clicked view. The listener also replaces itself with the opposite listener, so the
 * next click undoes the action. upvoteCourse and cancelUpvote build each other's listeners, and a
 * failed task puts back the listener it came from.
 */
package com.dalrivik.shared.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.webservice.parser.LikesParser;
import com.dalrivik.iflix.webservice.parser.TotalLikesParser;
import com.bravenix.dalrivik.Likes;
import com.bravenix.dalrivik.LikesDao;
import com.bravenix.dalrivik.TotalLikes;
import com.bravenix.dalrivik.TotalLikesDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeUtil {

    /**
     * Returns a listener that records an upvote for courseId. The clicked view must contain the
     * arrowUp image and the likeFeedCount text, because the results are looked up inside it.
     */
    public static View.OnClickListener upvoteCourse(final long courseId) {

        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // One request object is shared by the POST and both GETs of this click.
                final HttpRequest request = new HttpRequest();

                new AsyncTask<Void, Void, TotalLikes>() {

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public TotalLikes doInBackground(Void... params) {
                        
                        TotalLikes tt = new TotalLikes();
                        String postLike = "https://learnhub.example/api/like?ApiKey=" + Constant.AccessApiKey + "&courseId=" + courseId;
                        JSONObject json = new JSONObject();
                        String getTotalLikes = "https://learnhub.example/api/totallikes?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=course&$filter=MultipartItemId eq " + courseId;
                        String getLikes = "https://learnhub.example/api/like?ApiKey=" + Constant.AccessApiKey + "&$filter=MultipartItemId eq " + courseId;

                        // The like is posted first so that the totals fetched next can already
                        // reflect it.
                        try {
                            json.put("MultipartItemId", courseId);
                            request.Post(postLike, json);

                            //save totallike di database
                            String result = request.Get(getTotalLikes);
                            // Only the first element of the returned array is used. An empty array
                            // throws here and, like any other exception in this block, makes the
                            // task return null.
                            JSONObject res = new JSONArray(result).getJSONObject(0);
                            tt = TotalLikesParser.setupEnt(res);
                            // Upsert by course: if a local row for courseId exists it is updated
                            // with the fetched entity, otherwise the entity is inserted.
                            List<TotalLikes> exist = Dao.daoSession.getTotalLikesDao().queryBuilder().where(TotalLikesDao.Properties.MultipartItemId.eq(courseId)).list();
                            if (exist.size() > 0) {
                                Dao.daoSession.getTotalLikesDao().update(tt);
                            } else {
                                Dao.daoSession.getTotalLikesDao().insert(tt);
                            }

                            //save likes di database
                            result = request.Get(getLikes);
                            // The single like record of this course follows the same first-element
                            // rule and the same upsert.
                            Likes like = LikesParser.setupEnt(new JSONArray(result).getJSONObject(0));
                            List<Likes> likesList = Dao.daoSession.getLikesDao().queryBuilder().where(LikesDao.Properties.MultipartItemId.eq(courseId)).list();
                            if (likesList.size() > 0) {
                                Dao.daoSession.getLikesDao().update(like);
                            } else {
                                Dao.daoSession.getLikesDao().insert(like);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        // On any failure null is returned above, so the UI keeps its state.
                        return tt;
                    }

                    @Override
                    public void onPostExecute(TotalLikes result) {

                        // On failure the listener set at click time is replaced by a fresh upvote
                        // listener, so the next click retries the upvote.
                        if (result == null) {
                            v.setOnClickListener(upvoteCourse(courseId));
                            return;
                        }
                        ((ImageView) v.findViewById(R.id.arrowUp)).setImageResource(R.drawable.tick_upvote);
                        ((ImageView) v.findViewById(R.id.arrowUp)).setColorFilter(null);
                        ((TextView) v.findViewById(R.id.likeFeedCount)).setText(result.getLikesCount() + "");
                    }

                }.execute();

                // The listener swaps at once, before the request finishes; onPostExecute swaps it
                // back if this one fails.
                v.setOnClickListener(cancelUpvote(courseId));
            }
        };
    }

    /**
     * Returns a listener that withdraws the upvote for courseId; the clicked view needs the same
     * child views as in upvoteCourse.
     */
    public static View.OnClickListener cancelUpvote(final long courseId) {

        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                final HttpRequest request = new HttpRequest();

                new AsyncTask<Void, Void, TotalLikes>() {

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    public TotalLikes doInBackground(Void... params) {

                        String deleteLike = "https://learnhub.example/api/like?ApiKey=" + Constant.AccessApiKey + "&multipartItemId=" + courseId;
                        String getTotalLike = "https://learnhub.example/api/totallikes?ApiKey=" + Constant.AccessApiKey + "&multipartItemType=course&$filter=MultipartItemId eq " + courseId;
                        TotalLikes tt = new TotalLikes();

                        try {

                            // The delete runs before the totals fetch so the refreshed count can
                            // reflect the removal. Any exception from either call or from parsing
                            // yields null.
                            request.Delete(deleteLike);

                            String result = request.Get(getTotalLike);
                            JSONObject res = new JSONArray(result).getJSONObject(0);
                            tt = TotalLikesParser.setupEnt(res);
                            // The course's total gets the same upsert as in upvoteCourse.
                            List<TotalLikes> exist = Dao.daoSession.getTotalLikesDao().queryBuilder().where(TotalLikesDao.Properties.MultipartItemId.eq(courseId)).list();
                            if (exist.size() > 0) {
                                Dao.daoSession.getTotalLikesDao().update(tt);
                            } else {
                                Dao.daoSession.getTotalLikesDao().insert(tt);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        return tt;
                    }

                    @Override
                    public void onPostExecute(TotalLikes result) {

                        if (result == null) {
                            // On failure the cancel listener is put back, so the next click
                            // retries the removal.
                            v.setOnClickListener(cancelUpvote(courseId));
                            return;
                        }
                        ((ImageView) v.findViewById(R.id.arrowUp)).setImageResource(R.drawable.triangle_upvote);
                        ((ImageView) v.findViewById(R.id.arrowUp)).setColorFilter(null);
                        ((TextView) v.findViewById(R.id.likeFeedCount)).setText(result.getLikesCount() + "");

                        // Local like rows for the course are removed only after a successful
                        // server delete, and this happens in the completion step rather than the
                        // background step.
                        List<Likes> toDelete = Dao.daoSession.getLikesDao().queryBuilder().where(LikesDao.Properties.MultipartItemId.eq(courseId)).list();
                        for (Likes ll : toDelete) {
                            Dao.daoSession.getLikesDao().delete(ll);
                        }
                    }

                }.execute();

                // The listener is swapped at once, as in upvoteCourse; the failure branch above
                // reverts it.
                v.setOnClickListener(upvoteCourse(courseId));
            }
        };
    }
}
