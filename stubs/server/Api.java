// The stand-in backend's endpoints, written from the app's calls: each answers from the Store and
// changes it on writes. Paths are matched lower-case with any leading /api dropped.

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Api {

    private static final int PAGE = 10;
    /** Tables that GET /api/<name> lists; "user" is the Users table. */
    private static final Set<String> LISTED = Set.of("app", "course", "mycourse", "lesson", "lessonincourse",
            "lessoninmycourse", "content", "assignment", "question", "questionoption", "answer", "answeroption",
            "explanation", "discussion", "users", "coursecollection", "courseincoursecollection", "tag",
            "multipartitemintag", "permission", "about", "tracking", "flag");
    /** Comma or indexed id-list parameters and the field each one filters. */
    private static final Map<String, String> ID_LISTS = Map.of("multipartitemids", "MultipartItemId",
            "assignmentids", "AssignmentId", "questionids", "QuestionId", "answerids", "AnswerId",
            "discussiontopicids", "DiscussionTopicId");
    private static final String[] RESOURCE_TYPES = {"course/online", "course/readingmaterial", "course/classroom"};

    private final Store store;
    private final Media media;
    private final Map<String, Long> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Store store) throws Exception {
        this.store = store;
        this.media = new Media(store);
        for (JSONObject u : store.table("Users"))
            if (u.has("ApiKey")) sessions.put(u.getString("ApiKey"), u.getLong("Id"));
        // The seed lists only the lessons read and leaves out the answers' scores: each
        // enrolment gets a row per lesson of its course, and each answer the score it earns.
        for (JSONObject mc : new ArrayList<>(store.table("MyCourse")))
            for (JSONObject lic : store.table("LessonInCourse"))
                if (lic.optLong("CourseId") == mc.optLong("CourseId") && find("LessonInMyCourse", mc.getLong("Id"), lic.getLong("LessonId")) == null)
                    store.table("LessonInMyCourse").add(newLessonInMyCourse(mc.getLong("Id"), lic)
                            .put("CreatedUtc", mc.get("CreatedUtc")).put("ModifiedUtc", mc.get("ModifiedUtc")).put("IsDeleted", false));
        for (JSONObject a : store.table("Answer"))
            if (!a.has("Score")) {
                List<Long> chosen = new ArrayList<>();
                for (JSONObject ao : store.table("AnswerOption"))
                    if (ao.optLong("AnswerId") == a.getLong("Id")) chosen.add(ao.optLong("OptionId"));
                a.put("Score", score(store.byId("Question", a.optLong("QuestionId")), a.optString("AnswerText"), chosen));
            }
    }

    private JSONObject find(String table, long myCourseId, long lessonId) {
        for (JSONObject r : store.table(table))
            if (r.optLong("MyCourseId") == myCourseId && r.optLong("LessonId") == lessonId) return r;
        return null;
    }

    synchronized StandInServer.Res handle(StandInServer.Req req) throws Exception {
        String p = req.path.startsWith("/api/") || req.path.equals("/api") ? req.path.substring(4) : req.path;
        String m = req.method;

        // open endpoints: no key needed
        if (p.startsWith("/files/")) return media.serve(req);
        if (p.equals("/user/signinwithemail") && m.equals("POST")) return signIn(new JSONObject(req.text()));
        if (p.equals("/user/signinwithfacebook") && m.equals("POST")) return signInWithFacebook(new JSONObject(req.text()));
        if (p.equals("/user/appsforemail")) return appsForEmail(req.param("email"));
        if (p.equals("/user/resetpassword") && m.equals("POST")) return resetPassword(new JSONObject(req.text()).optString("Email", null));
        if (p.equals("/time")) return StandInServer.Res.json(200, new JSONObject().put("DateTime", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString()));
        if (p.equals("/robin/home/legal"))
            return new StandInServer.Res(200, "text/html; charset=utf-8", store.settings.getString("Legal").getBytes("UTF-8"));

        String key = req.param("apikey");
        Long userId = key == null ? null : sessions.get(key);
        JSONObject me = userId == null ? null : store.byId("Users", userId);
        if (me == null || me.optBoolean("IsDeleted"))
            return StandInServer.Res.json(401, new JSONObject().put("Message", "Authorization has been denied for this request."));

        if (p.endsWith("/account/thumbnailupload") || p.endsWith("/content/imageupload"))
            return m.equals("POST") ? media.upload(req) : notAllowed();
        String[] seg = p.substring(1).split("/");
        switch (seg[0] + (seg.length > 1 ? "/" + seg[1] : "") + " " + m) {
            case "user/signout POST": sessions.remove(key); return ok(new JSONObject());
            case "user/resetbadgecount POST": store.touch(me.put("BadgeCount", 0)); return ok(new JSONObject());
            case "user PUT": return ok(updateUser(me, new JSONObject(req.text())));
            case "sharedaccesssignature GET": return ok(media.signatures());
            case "tracking POST": return ok(store.insert("Tracking", new JSONObject(req.text()).put("UserId", me.get("Id")), true));
            case "pushnotification/received POST": me.put("PushReceived", me.optInt("PushReceived") + 1); return ok(new JSONObject());
            case "notification GET": return ok(notifications(me, req.param("hash")));
            case "notification POST": return markRead(me, req.param("hash"));
            case "socialfeed GET": return ok(socialFeed(me, (int) req.longParam("page", 0)));
            case "notescenter GET": return ok(notes(me));
            case "search GET": return search(me, req);
            case "morelikethis GET": return ok(moreLikeThis(me, req));
            case "recommendation GET": return ok(out(Store.query(recommendations(me), req)));
            case "userstotag GET": return ok(usersToTag(me, req.longParam("courseId", 0), req.param("search")));
            case "userstotag POST": return tagUsers(me, req);
            case "taggeduser GET": return ok(taggedUsers(req.list("discussionIds")));
            case "flag POST": {
                JSONObject b = new JSONObject(req.text());
                return ok(store.insert("Flag", new JSONObject().put("DiscussionId", b.optLong("DiscussionId"))
                        .put("FlagType", b.optInt("FlagType")).put("UserId", me.get("Id")), true));
            }
            case "mycourse POST": return enrol(me, new JSONObject(req.text()).optLong("CourseId"));
            case "answer POST": return postAnswers(me, new JSONObject(req.text()));
            case "content POST": return postContent(me, new JSONObject(req.text()), null);
            case "content PUT": return postContent(me, new JSONObject(req.text()), store.byId("Content", req.longParam("id", -1)));
            case "discussion POST": return postDiscussion(me, new JSONObject(req.text()), req.longParam("courseId", 0));
            case "discussion DELETE": return deleteDiscussion(me, req.longParam("id", -1));
        }
        if (seg.length == 2 && seg[0].equals("mycourse") && (m.equals("PUT") || m.equals("DELETE")))
            return changeMyCourse(me, Long.parseLong(seg[1]), m.equals("PUT") ? new JSONObject(req.text()) : null);
        if (seg.length == 2 && seg[0].equals("lessoninmycourse") && m.equals("PUT"))
            return readLesson(me, seg[1], new JSONObject(req.text()));
        if (seg.length == 1 && m.equals("GET")) {
            String table = seg[0].equals("user") ? "users" : seg[0];
            if (LISTED.contains(table)) return ok(out(list(me, table, req)));
        }
        return StandInServer.Res.json(404, new JSONObject().put("Message", "No endpoint " + m + " " + req.path));
    }

    // ---- sign-in and accounts ----

    private StandInServer.Res signIn(JSONObject body) {
        for (JSONObject u : store.table("Users"))
            if (!u.optBoolean("IsDeleted") && u.optString("Email").equalsIgnoreCase(body.optString("Email"))
                    && u.optString("Password").equals(body.optString("Password")) && u.optLong("AppId") == body.optLong("AppId"))
                return session(u);
        return StandInServer.Res.json(400, new JSONObject().put("Message", "The e-mail address or password is incorrect."));
    }

    /** The user whose Facebook token the request carries (no seed user has one), else a refusal. */
    private StandInServer.Res signInWithFacebook(JSONObject body) {
        String token = body.optString("AccessToken", null);
        for (JSONObject u : store.table("Users"))
            if (!u.optBoolean("IsDeleted") && token != null && token.equals(u.optString("FacebookAccessToken", null)))
                return session(u);
        return StandInServer.Res.json(400, new JSONObject().put("Message", "No account uses this Facebook sign-in."));
    }

    private StandInServer.Res session(JSONObject u) {
        String key = String.format("key-%d-%016x", u.getLong("Id"), random.nextLong());
        sessions.put(key, u.getLong("Id"));
        return ok(new JSONObject().put("Id", u.get("Id")).put("ApiKey", key));
    }

    private StandInServer.Res appsForEmail(String email) {
        JSONArray apps = new JSONArray();
        for (JSONObject a : store.table("App"))
            for (JSONObject u : store.table("Users"))
                if (!u.optBoolean("IsDeleted") && u.optString("Email").equalsIgnoreCase(String.valueOf(email)) && u.optLong("AppId") == a.getLong("Id")) {
                    apps.put(new JSONObject().put("Id", a.get("Id")).put("Name", a.get("Name")));
                    break;
                }
        return ok(apps);
    }

    private StandInServer.Res resetPassword(String email) {
        for (JSONObject u : store.table("Users"))
            if (!u.optBoolean("IsDeleted") && u.optString("Email").equalsIgnoreCase(String.valueOf(email)))
                return ok(new JSONObject().put("Success", true).put("Message", "A password reset link has been sent to " + email + "."));
        return StandInServer.Res.json(404, new JSONObject().put("Success", false).put("Message", "No account uses the e-mail address " + email + "."));
    }

    private JSONObject updateUser(JSONObject me, JSONObject body) {
        if (body.has("name")) me.put("Name", body.get("name"));
        if (body.has("status")) me.put("Status", body.get("status"));
        if (body.has("thumbnailUrl")) me.put("ThumbnailUrl", body.get("thumbnailUrl"));
        return out(store.touch(me));
    }

    // ---- generic lists ----

    private List<JSONObject> list(JSONObject me, String table, StandInServer.Req req) {
        List<JSONObject> rows = new ArrayList<>();
        String type = req.param("multipartItemType");
        for (JSONObject r : store.table(table)) {
            if (!visible(table, r, me)) continue;
            if (type != null && !type.equalsIgnoreCase(r.optString("MultipartItemType"))) continue;
            boolean keep = true;
            for (Map.Entry<String, String> e : ID_LISTS.entrySet()) {
                List<String> ids = req.list(e.getKey());
                if (!ids.isEmpty() && !ids.contains(String.valueOf(Store.value(r, e.getValue())))) keep = false;
            }
            if (keep) rows.add(r);
        }
        return Store.query(rows, req);
    }

    /** Whether a row may be shown to this user: same app, own rows, and others' private posts hidden. */
    private boolean visible(String table, JSONObject r, JSONObject me) {
        if (r.has("AppId") && r.optLong("AppId") != me.getLong("AppId")) return false;
        if (!table.equals("users") && r.has("UserId") && r.optLong("UserId") != me.getLong("Id")) return false;
        switch (table) {
            case "lessoninmycourse": case "answer": return ownMyCourse(me, r.optLong("MyCourseId")) != null;
            case "answeroption": {
                JSONObject a = store.byId("Answer", r.optLong("AnswerId"));
                return a != null && ownMyCourse(me, a.optLong("MyCourseId")) != null;
            }
            case "discussion": return r.optInt("VisibleTo") != 0 || r.optLong("CreatorId") == me.getLong("Id");
            case "content": {
                if (!"Discussion".equalsIgnoreCase(r.optString("MultipartItemType"))) return true;
                JSONObject d = store.byId("Discussion", r.optLong("MultipartItemId"));
                return d != null && visible("discussion", d, me);
            }
            default: return true;
        }
    }

    private JSONObject ownMyCourse(JSONObject me, long myCourseId) {
        JSONObject mc = store.byId("MyCourse", myCourseId);
        return mc != null && mc.optLong("UserId") == me.getLong("Id") ? mc : null;
    }

    /** Rows as sent: a JSON array, with users' passwords and keys left out. */
    private JSONArray out(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(out(r));
        return a;
    }

    private JSONObject out(JSONObject r) {
        if (!r.has("Password") && !r.has("ApiKey")) return r;
        JSONObject c = new JSONObject(r.toString());
        c.remove("Password");
        c.remove("ApiKey");
        return c;
    }

    // ---- enrolment and progress ----

    private StandInServer.Res enrol(JSONObject me, long courseId) {
        JSONObject course = store.byId("Course", courseId);
        if (course == null || course.optBoolean("IsDeleted") || !visible("course", course, me))
            return StandInServer.Res.json(404, new JSONObject().put("Message", "No course " + courseId + "."));
        for (JSONObject mc : store.table("MyCourse"))
            if (mc.optLong("UserId") == me.getLong("Id") && mc.optLong("CourseId") == courseId && !mc.optBoolean("IsDeleted") && mc.isNull("DisenrollUtc"))
                return ok(mc);
        JSONObject mc = store.insert("MyCourse", new JSONObject().put("CourseId", courseId).put("UserId", me.get("Id"))
                .put("DisenrollUtc", JSONObject.NULL).put("ReadUtc", JSONObject.NULL), true);
        for (JSONObject lic : store.table("LessonInCourse"))
            if (lic.optLong("CourseId") == courseId && !lic.optBoolean("IsDeleted"))
                store.insert("LessonInMyCourse", newLessonInMyCourse(mc.getLong("Id"), lic), false);
        return ok(mc);
    }

    private JSONObject newLessonInMyCourse(long myCourseId, JSONObject lic) {
        return new JSONObject().put("MyCourseId", myCourseId).put("LessonId", lic.get("LessonId")).put("Rank", lic.optInt("Rank"))
                .put("DifficultyRating", 0).put("StarCount", 0).put("ReadUtc", JSONObject.NULL);
    }

    /** PUT marks the enrolment complete (ReadUtc as sent); DELETE disenrols it. */
    private StandInServer.Res changeMyCourse(JSONObject me, long id, JSONObject body) {
        JSONObject mc = ownMyCourse(me, id);
        if (mc == null) return StandInServer.Res.json(404, new JSONObject().put("Message", "No enrolment " + id + "."));
        if (body == null) mc.put("DisenrollUtc", store.now());
        else if (body.has("ReadUtc")) mc.put("ReadUtc", body.get("ReadUtc"));
        return ok(store.touch(mc));
    }

    /** PUT lessoninmycourse/{myCourseId}-{lessonId}: the first read time is kept. */
    private StandInServer.Res readLesson(JSONObject me, String ids, JSONObject body) {
        String[] p = ids.split("-");
        long myCourseId = Long.parseLong(p[0]), lessonId = Long.parseLong(p[1]);
        JSONObject mc = ownMyCourse(me, myCourseId);
        if (mc == null) return StandInServer.Res.json(404, new JSONObject().put("Message", "No enrolment " + myCourseId + "."));
        JSONObject row = find("LessonInMyCourse", myCourseId, lessonId);
        if (row == null) {
            JSONObject lic = new JSONObject().put("LessonId", lessonId).put("Rank", 0);
            for (JSONObject r : store.table("LessonInCourse"))
                if (r.optLong("LessonId") == lessonId && r.optLong("CourseId") == mc.optLong("CourseId")) lic = r;
            row = store.insert("LessonInMyCourse", newLessonInMyCourse(myCourseId, lic), false);
        }
        if (row.isNull("ReadUtc") && body.has("ReadUtc")) row.put("ReadUtc", body.get("ReadUtc"));
        if (body.has("DifficultyRating")) row.put("DifficultyRating", body.optInt("DifficultyRating"));
        return ok(store.touch(row));
    }

    // ---- answers, scored as AssignmentScorer scores them ----

    private StandInServer.Res postAnswers(JSONObject me, JSONObject body) {
        long myCourseId = body.optLong("MyCourseId"), lessonId = body.optLong("LessonId");
        if (ownMyCourse(me, myCourseId) == null)
            return StandInServer.Res.json(404, new JSONObject().put("Message", "No enrolment " + myCourseId + "."));
        JSONArray answers = body.getJSONArray("Answers");
        Set<Long> questionIds = new HashSet<>();
        for (int i = 0; i < answers.length(); i++) questionIds.add(answers.getJSONObject(i).optLong("QuestionId"));
        int attempt = 0;
        for (JSONObject a : store.table("Answer"))
            if (a.optLong("MyCourseId") == myCourseId && a.optLong("LessonId") == lessonId && questionIds.contains(a.optLong("QuestionId")))
                attempt = Math.max(attempt, a.optInt("Attempt"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject in = answers.getJSONObject(i);
            List<Long> chosen = new ArrayList<>();
            JSONArray opts = in.optJSONArray("AnswerOptions", new JSONArray());
            for (int j = 0; j < opts.length(); j++) chosen.add(opts.getJSONObject(j).optLong("OptionId"));
            JSONObject q = store.byId("Question", in.optLong("QuestionId"));
            JSONObject a = store.insert("Answer", new JSONObject().put("MyCourseId", myCourseId).put("LessonId", lessonId)
                    .put("QuestionId", in.optLong("QuestionId")).put("Attempt", attempt + 1)
                    .put("AnswerText", in.optString("AnswerText", "")).put("Score", q == null ? 0 : score(q, in.optString("AnswerText", ""), chosen)), true);
            JSONArray aos = new JSONArray();
            for (long optionId : chosen)
                aos.put(store.insert("AnswerOption", new JSONObject().put("AnswerId", a.get("Id")).put("OptionId", optionId), true));
            result.put(new JSONObject(a.toString()).put("AnswerOptions", aos));
        }
        return ok(new JSONObject().put("Answers", result));
    }

    /**
     * An answer's score: types 1-3 give CorrectScore when right, type 4 (partial) the sum of the
     * chosen options' scores; a wrong answer gives IncorrectScore. Right and wrong follow
     * AssignmentScorer.isCorrect, which adds up the scores of the right answers of an attempt.
     */
    private double score(JSONObject q, String text, List<Long> chosen) {
        List<JSONObject> options = new ArrayList<>();
        for (JSONObject o : store.table("QuestionOption"))
            if (o.optLong("QuestionId") == q.getLong("Id") && !o.optBoolean("IsDeleted")) options.add(o);
        int type = q.optInt("QuestionType");
        boolean correct = true;
        if (type == 1) correct = text.equalsIgnoreCase(q.optString("CorrectText"));
        else if ((type == 2 || type == 3 || type == 4) && !options.isEmpty()) {
            if (chosen.isEmpty()) correct = false;
            else if (type == 2) {
                correct = false;
                for (JSONObject o : options) if (o.optBoolean("IsAnswer") && chosen.contains(o.getLong("Id"))) correct = true;
            } else
                for (JSONObject o : options) {
                    boolean picked = chosen.contains(o.getLong("Id")), answer = o.optBoolean("IsAnswer");
                    if ((type == 3 && answer != picked) || (type == 4 && !answer && picked)) correct = false;
                }
        }
        if (!correct) return q.optDouble("IncorrectScore", 0);
        if (type != 4) return q.optDouble("CorrectScore", 0);
        double sum = 0;
        for (JSONObject o : options) if (chosen.contains(o.getLong("Id"))) sum += o.optDouble("Score", 0);
        return sum;
    }

    // ---- discussions, notes, tags ----

    private StandInServer.Res postDiscussion(JSONObject me, JSONObject body, long courseId) {
        Object onContent = body.opt("OnContentId");
        return ok(store.insert("Discussion", new JSONObject().put("DiscussionTopicId", body.optLong("DiscussionTopicId"))
                .put("AnnotationX", body.optString("AnnotationX", "0")).put("AnnotationY", body.optString("AnnotationY", "0"))
                .put("OnContentId", onContent == null ? "" : onContent.toString()).put("AppId", me.get("AppId"))
                .put("VisibleTo", body.optInt("VisibleTo")).put("CreatorId", me.get("Id")).put("CourseId", courseId)
                .put("LikeCount", 0).put("Liked", false), true));
    }

    private StandInServer.Res deleteDiscussion(JSONObject me, long id) {
        JSONObject d = store.byId("Discussion", id);
        if (d == null || d.optLong("CreatorId") != me.getLong("Id"))
            return StandInServer.Res.json(404, new JSONObject().put("Message", "No post " + id + " of yours."));
        store.touch(d.put("IsDeleted", true));
        for (JSONObject c : store.table("Content"))
            if (c.optLong("MultipartItemId") == id && "Discussion".equalsIgnoreCase(c.optString("MultipartItemType")))
                store.touch(c.put("IsDeleted", true));
        return ok(d);
    }

    /** POST adds a content row to one of the user's posts; PUT (row given) changes it. */
    private StandInServer.Res postContent(JSONObject me, JSONObject body, JSONObject row) {
        JSONObject d = store.byId("Discussion", row == null ? body.optLong("MultipartItemId") : row.optLong("MultipartItemId"));
        if (d == null || d.optLong("CreatorId") != me.getLong("Id"))
            return StandInServer.Res.json(404, new JSONObject().put("Message", "No post of yours for this content."));
        if (row == null)
            row = store.insert("Content", new JSONObject().put("MultipartItemId", d.get("Id")).put("MultipartItemType", "Discussion")
                    .put("Title", "").put("Subtitle", "").put("ThumbnailUrl", "").put("MimeType", "text/plain").put("Value", ""), true);
        row.put("Rank", body.optInt("Rank")).put("Width", body.optInt("Width")).put("Height", body.optInt("Height"));
        if (body.has("MimeType")) row.put("MimeType", body.get("MimeType"));
        if (body.has("Value")) row.put("Value", body.get("Value"));
        store.touch(d);
        return ok(store.touch(row));
    }

    /**
     * The user's notes: own posts visible only to them (VisibleTo 0) on a course or a lesson. CourseId is the
     * topic itself for a course note, else a course holding the lesson (the notes centre posts a lesson note
     * with the lesson id as its courseId).
     */
    private JSONArray notes(JSONObject me) {
        JSONArray a = new JSONArray();
        for (JSONObject d : store.table("Discussion"))
            if (d.optInt("VisibleTo") == 0 && d.optLong("CreatorId") == me.getLong("Id") && !d.optBoolean("IsDeleted")) {
                long topic = d.optLong("DiscussionTopicId"), courseId = d.optLong("CourseId");
                if (store.byId("Course", topic) != null) courseId = topic;
                else if (!inCourse(topic, courseId))
                    for (JSONObject lic : store.table("LessonInCourse"))
                        if (lic.optLong("LessonId") == topic && !lic.optBoolean("IsDeleted")) courseId = lic.getLong("CourseId");
                Object myCourse = JSONObject.NULL;
                for (JSONObject mc : store.table("MyCourse"))
                    if (mc.optLong("UserId") == me.getLong("Id") && mc.optLong("CourseId") == courseId && mc.isNull("DisenrollUtc")) myCourse = mc.get("Id");
                a.put(new JSONObject().put("Id", d.get("Id")).put("DiscussionTopicId", d.get("DiscussionTopicId"))
                        .put("CourseId", courseId).put("MyCourseId", myCourse).put("CreatedUtc", d.get("CreatedUtc"))
                        .put("ModifiedUtc", d.get("ModifiedUtc")).put("IsDeleted", false));
            }
        return a;
    }

    private boolean inCourse(long lessonId, long courseId) {
        for (JSONObject lic : store.table("LessonInCourse"))
            if (lic.optLong("LessonId") == lessonId && lic.optLong("CourseId") == courseId && !lic.optBoolean("IsDeleted")) return true;
        return false;
    }

    /** Public answers (type 6) and comments (type 8) of the user's app, newest first, ten a page. */
    private JSONArray socialFeed(JSONObject me, int page) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject d : store.table("Discussion")) {
            if (d.optBoolean("IsDeleted") || d.optLong("AppId") != me.getLong("AppId")) continue;
            JSONObject answer = d.optInt("VisibleTo") == 3 ? d : d.optInt("VisibleTo") == 5 ? store.byId("Discussion", d.optLong("DiscussionTopicId")) : null;
            if (answer == null || answer.optBoolean("IsDeleted") || answer.optInt("VisibleTo") != 3
                    || store.byId("Question", answer.optLong("DiscussionTopicId")) == null) continue;
            long questionId = answer.getLong("DiscussionTopicId");
            items.add(new JSONObject().put("Type", d == answer ? 6 : 8).put("CourseId", courseOfQuestion(questionId))
                    .put("QuestionId", questionId).put("DiscussionTopicId", answer.get("Id")).put("DiscussionId", d.get("Id"))
                    .put("ModifiedUtc", d.get("ModifiedUtc")).put("CreatedUtc", d.get("CreatedUtc")));
        }
        items.sort(Comparator.comparing((JSONObject o) -> Store.instant(o.get("CreatedUtc"))).thenComparing(o -> o.getLong("DiscussionId")).reversed());
        return new JSONArray(items.subList(Math.min(items.size(), page * PAGE), Math.min(items.size(), page * PAGE + PAGE)));
    }

    private long courseOfQuestion(long questionId) {
        JSONObject q = store.byId("Question", questionId);
        JSONObject a = q == null ? null : store.byId("Assignment", q.optLong("AssignmentId"));
        if (a != null)
            for (JSONObject lic : store.table("LessonInCourse"))
                if (lic.optLong("LessonId") == a.optLong("LessonId") && !lic.optBoolean("IsDeleted")) return lic.getLong("CourseId");
        return 0;
    }

    /** Members of a course (active enrolments) other than the user, by name. */
    private JSONArray usersToTag(JSONObject me, long courseId, String search) {
        JSONArray a = new JSONArray();
        for (JSONObject u : store.table("Users")) {
            if (u.getLong("Id") == me.getLong("Id") || u.optBoolean("IsDeleted") || !visible("users", u, me)) continue;
            if (search != null && !u.optString("Name").toLowerCase().contains(search.trim().toLowerCase())) continue;
            for (JSONObject mc : store.table("MyCourse"))
                if (mc.optLong("UserId") == u.getLong("Id") && mc.optLong("CourseId") == courseId && mc.isNull("DisenrollUtc") && !mc.optBoolean("IsDeleted")) {
                    a.put(new JSONObject().put("Id", u.get("Id")).put("Name", u.optString("Name")).put("ThumbnailUrl", u.optString("ThumbnailUrl")));
                    break;
                }
        }
        return a;
    }

    private StandInServer.Res tagUsers(JSONObject me, StandInServer.Req req) {
        long id = req.longParam("discussionId", -1);
        JSONObject d = store.byId("Discussion", id);
        if (d == null || d.optLong("CreatorId") != me.getLong("Id"))
            return StandInServer.Res.json(404, new JSONObject().put("Message", "No post " + id + " of yours."));
        JSONArray tagged = new JSONArray();
        for (String u : req.list("userIds")) {
            boolean known = false;
            for (JSONObject t : store.table("TaggedUser"))
                known |= t.optLong("DiscussionId") == id && t.optString("UserId").equals(u);
            if (!known) store.table("TaggedUser").add(new JSONObject().put("DiscussionId", id).put("UserId", Long.parseLong(u)));
            tagged.put(Long.parseLong(u));
        }
        return ok(new JSONObject().put("DiscussionId", id).put("UserIds", tagged));
    }

    /** An object keyed by each asked discussion id, holding the users tagged on it. */
    private JSONObject taggedUsers(List<String> discussionIds) {
        JSONObject map = new JSONObject();
        for (String id : discussionIds) {
            JSONArray users = new JSONArray();
            for (JSONObject t : store.table("TaggedUser"))
                if (t.optString("DiscussionId").equals(id)) {
                    JSONObject u = store.byId("Users", t.optLong("UserId"));
                    if (u != null) users.put(new JSONObject().put("Id", u.get("Id")).put("Name", u.optString("Name")).put("ThumbnailUrl", u.optString("ThumbnailUrl")));
                }
            map.put(id, users);
        }
        return map;
    }

    // ---- notifications ----

    /** The user's notifications, newest first, ten after the one with the given hash. */
    private JSONArray notifications(JSONObject me, String hash) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : store.table("HybridNotification"))
            if (visible("hybridnotification", n, me) && !n.optBoolean("IsDeleted")) mine.add(n);
        mine.sort(Comparator.comparing((JSONObject n) -> Store.instant(n.get("CreatedUtc"))).reversed());
        int from = 0;
        for (int i = 0; hash != null && i < mine.size(); i++)
            if (mine.get(i).optString("Hash").equals(hash)) from = i + 1;
        return new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(mine.size(), from + PAGE)));
    }

    private StandInServer.Res markRead(JSONObject me, String hash) {
        for (JSONObject n : store.table("HybridNotification"))
            if (visible("hybridnotification", n, me) && n.optString("Hash").equals(hash)) {
                if (n.isNull("ReadUtc")) n.put("ReadUtc", store.now());
                return ok(store.touch(n));
            }
        return StandInServer.Res.json(404, new JSONObject().put("Message", "No notification " + hash + "."));
    }

    // ---- catalogue: search, more like this, recommendations ----

    private List<JSONObject> catalogue(JSONObject me) {
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject c : store.table("Course"))
            if (!c.optBoolean("IsDeleted") && c.optBoolean("IsPublished") && visible("course", c, me)) courses.add(c);
        courses.sort(Comparator.comparing((JSONObject c) -> c.optInt("Rank")).thenComparing(c -> c.getLong("Id")));
        return courses;
    }

    private static String resourceType(JSONObject course) {
        return RESOURCE_TYPES[Math.max(0, Math.min(2, course.optInt("CourseType")))];
    }

    private boolean typeAsked(StandInServer.Req req, JSONObject course) {
        List<String> types = req.list("resourceType");
        return types.isEmpty() || types.contains(resourceType(course));
    }

    /** Courses whose name or description holds the query, ten a page (page 1 first), with the total. */
    private StandInServer.Res search(JSONObject me, StandInServer.Req req) {
        String q = req.param("query") == null ? "" : req.param("query").trim().toLowerCase();
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject c : catalogue(me))
            if (typeAsked(req, c) && (c.optString("Name").toLowerCase().contains(q) || c.optString("Description").toLowerCase().contains(q))) hits.add(c);
        int page = (int) Math.max(1, req.longParam("page", 1));
        JSONArray a = new JSONArray();
        for (JSONObject c : hits.subList(Math.min(hits.size(), (page - 1) * PAGE), Math.min(hits.size(), page * PAGE)))
            a.put(new JSONObject().put("ResourceType", resourceType(c)).put("ResourceId", c.get("Id"))
                    .put("HtmlTitle", highlight(c.optString("Name"), q)).put("HtmlBody", highlight(c.optString("Description"), q))
                    .put("ThumbnailUrl", c.optString("ThumbnailUrl")));
        StandInServer.Res res = ok(a);
        res.headers.put("X-EstimatedTotalCount", List.of(String.valueOf(hits.size())));
        return res;
    }

    private static String highlight(String text, String q) {
        int i = q.isEmpty() ? -1 : text.toLowerCase().indexOf(q);
        if (i < 0) return esc(text);
        return esc(text.substring(0, i)) + "<b>" + esc(text.substring(i, i + q.length())) + "</b>" + esc(text.substring(i + q.length()));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Other courses sharing a tag with the asked one. */
    private JSONArray moreLikeThis(JSONObject me, StandInServer.Req req) {
        long id = req.longParam("queryResourceId", -1);
        Set<Long> tags = new HashSet<>();
        for (JSONObject t : store.table("MultipartItemInTag"))
            if (t.optLong("MultipartItemId") == id && !t.optBoolean("IsDeleted")) tags.add(t.optLong("TagId"));
        JSONArray a = new JSONArray();
        for (JSONObject c : catalogue(me)) {
            if (c.getLong("Id") == id || !typeAsked(req, c)) continue;
            for (JSONObject t : store.table("MultipartItemInTag"))
                if (t.optLong("MultipartItemId") == c.getLong("Id") && tags.contains(t.optLong("TagId")) && !t.optBoolean("IsDeleted")) {
                    a.put(new JSONObject().put("ResourceType", resourceType(c)).put("ResourceId", c.get("Id")));
                    break;
                }
        }
        return a;
    }

    /** Published courses the user is not enrolled in. */
    private List<JSONObject> recommendations(JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : catalogue(me)) {
            boolean enrolled = false;
            for (JSONObject mc : store.table("MyCourse"))
                enrolled |= mc.optLong("UserId") == me.getLong("Id") && mc.optLong("CourseId") == c.getLong("Id") && mc.isNull("DisenrollUtc") && !mc.optBoolean("IsDeleted");
            if (!enrolled) out.add(c);
        }
        return out;
    }

    // ---- helpers ----

    private static StandInServer.Res ok(Object json) {
        return StandInServer.Res.json(200, json);
    }

    private static StandInServer.Res notAllowed() {
        return StandInServer.Res.json(405, new JSONObject().put("Message", "Method not allowed."));
    }
}
