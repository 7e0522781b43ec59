/*
 * Holds one DAO for each of 41 entity types over a single SQLiteDatabase and hands them out
 * through getters. The constructor first clones each DAO's config from the map passed in and gives
 * each clone an identity scope of the requested type, then builds each DAO on its clone with this
 * session, and finally registers each DAO under its entity class with the greenDAO base class.
 * Because the DAOs and the config fields hold the same config objects, clear reaches each DAO's
 * identity scope through the config fields. Each DAO is created once and lives as long as the
 * session.
 */
package com.bravenix.dalrivik;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO; each carries the identity scope that its DAO and
     * clear both use.
     */
    private final DaoConfig aboutDaoConfig;
    private final DaoConfig appDaoConfig;
    private final DaoConfig assignmentDaoConfig;
    private final DaoConfig contentDaoConfig;
    private final DaoConfig couponDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig creditDaoConfig;
    private final DaoConfig discussionDaoConfig;
    private final DaoConfig friendsDaoConfig;
    private final DaoConfig goalDaoConfig;
    private final DaoConfig goalItemDaoConfig;
    private final DaoConfig latestModifiedUtcDaoConfig;
    private final DaoConfig lessonDaoConfig;
    private final DaoConfig lessonInCourseDaoConfig;
    private final DaoConfig lessonInMyCourseDaoConfig;
    private final DaoConfig likeDaoConfig;
    private final DaoConfig myCourseDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig questionOptionDaoConfig;
    private final DaoConfig storeItemDaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig likesDaoConfig;
    private final DaoConfig answerDaoConfig;
    private final DaoConfig answerOptionDaoConfig;
    private final DaoConfig localAnswerDaoConfig;
    private final DaoConfig trackingDaoConfig;
    private final DaoConfig courseCollectionDaoConfig;
    private final DaoConfig courseInCourseCollectionDaoConfig;
    private final DaoConfig myCourseCollectionDaoConfig;
    private final DaoConfig feedDaoConfig;
    private final DaoConfig totalLikesDaoConfig;
    private final DaoConfig explanationDaoConfig;
    private final DaoConfig permissionDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig multipartItemInTagDaoConfig;
    private final DaoConfig hybridNotificationDaoConfig;
    private final DaoConfig socialFeedDaoConfig;
    private final DaoConfig trainingHistoryDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig justAddedDaoConfig;

    /**
     * DAOs built once in the constructor, each on the config field of the same name, and returned
     * unchanged by the getters.
     */
    private final AboutDao aboutDao;
    private final AppDao appDao;
    private final AssignmentDao assignmentDao;
    private final ContentDao contentDao;
    private final CouponDao couponDao;
    private final CourseDao courseDao;
    private final CreditDao creditDao;
    private final DiscussionDao discussionDao;
    private final FriendsDao friendsDao;
    private final GoalDao goalDao;
    private final GoalItemDao goalItemDao;
    private final LatestModifiedUtcDao latestModifiedUtcDao;
    private final LessonDao lessonDao;
    private final LessonInCourseDao lessonInCourseDao;
    private final LessonInMyCourseDao lessonInMyCourseDao;
    private final LikeDao likeDao;
    private final MyCourseDao myCourseDao;
    private final NotificationDao notificationDao;
    private final QuestionDao questionDao;
    private final QuestionOptionDao questionOptionDao;
    private final StoreItemDao storeItemDao;
    private final UsersDao usersDao;
    private final LikesDao likesDao;
    private final AnswerDao answerDao;
    private final AnswerOptionDao answerOptionDao;
    private final LocalAnswerDao localAnswerDao;
    private final TrackingDao trackingDao;
    private final CourseCollectionDao courseCollectionDao;
    private final CourseInCourseCollectionDao courseInCourseCollectionDao;
    private final MyCourseCollectionDao myCourseCollectionDao;
    private final FeedDao feedDao;
    private final TotalLikesDao totalLikesDao;
    private final ExplanationDao explanationDao;
    private final PermissionDao permissionDao;
    private final TagDao tagDao;
    private final MultipartItemInTagDao multipartItemInTagDao;
    private final HybridNotificationDao hybridNotificationDao;
    private final SocialFeedDao socialFeedDao;
    private final TrainingHistoryDao trainingHistoryDao;
    private final NoteDao noteDao;
    private final JustAddedDao justAddedDao;

    /**
     * daoConfigMap must hold a config for each of the 41 DAO classes looked up below; a missing
     * entry makes get return null and the following clone call throws NullPointerException, so no
     * session is built. The same type is applied to all 41 identity scopes.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to the base class, which keeps it for session-level work such as transactions
        // run through the session.
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy, so the map entry
        // is left as it was and two sessions built from one map keep separate caches; every block
        // below repeats this pair of steps for one DAO.
        aboutDaoConfig = daoConfigMap.get(AboutDao.class).clone();
        aboutDaoConfig.initIdentityScope(type);

        appDaoConfig = daoConfigMap.get(AppDao.class).clone();
        appDaoConfig.initIdentityScope(type);

        assignmentDaoConfig = daoConfigMap.get(AssignmentDao.class).clone();
        assignmentDaoConfig.initIdentityScope(type);

        contentDaoConfig = daoConfigMap.get(ContentDao.class).clone();
        contentDaoConfig.initIdentityScope(type);

        couponDaoConfig = daoConfigMap.get(CouponDao.class).clone();
        couponDaoConfig.initIdentityScope(type);

        // The config for CourseDao; Course instances loaded through it are cached in this config's
        // identity scope, keyed by the Long id that CourseDao.getKey returns.
        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        creditDaoConfig = daoConfigMap.get(CreditDao.class).clone();
        creditDaoConfig.initIdentityScope(type);

        discussionDaoConfig = daoConfigMap.get(DiscussionDao.class).clone();
        discussionDaoConfig.initIdentityScope(type);

        friendsDaoConfig = daoConfigMap.get(FriendsDao.class).clone();
        friendsDaoConfig.initIdentityScope(type);

        goalDaoConfig = daoConfigMap.get(GoalDao.class).clone();
        goalDaoConfig.initIdentityScope(type);

        goalItemDaoConfig = daoConfigMap.get(GoalItemDao.class).clone();
        goalItemDaoConfig.initIdentityScope(type);

        latestModifiedUtcDaoConfig = daoConfigMap.get(LatestModifiedUtcDao.class).clone();
        latestModifiedUtcDaoConfig.initIdentityScope(type);

        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        lessonInCourseDaoConfig = daoConfigMap.get(LessonInCourseDao.class).clone();
        lessonInCourseDaoConfig.initIdentityScope(type);

        lessonInMyCourseDaoConfig = daoConfigMap.get(LessonInMyCourseDao.class).clone();
        lessonInMyCourseDaoConfig.initIdentityScope(type);

        likeDaoConfig = daoConfigMap.get(LikeDao.class).clone();
        likeDaoConfig.initIdentityScope(type);

        myCourseDaoConfig = daoConfigMap.get(MyCourseDao.class).clone();
        myCourseDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        questionOptionDaoConfig = daoConfigMap.get(QuestionOptionDao.class).clone();
        questionOptionDaoConfig.initIdentityScope(type);

        storeItemDaoConfig = daoConfigMap.get(StoreItemDao.class).clone();
        storeItemDaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        likesDaoConfig = daoConfigMap.get(LikesDao.class).clone();
        likesDaoConfig.initIdentityScope(type);

        answerDaoConfig = daoConfigMap.get(AnswerDao.class).clone();
        answerDaoConfig.initIdentityScope(type);

        answerOptionDaoConfig = daoConfigMap.get(AnswerOptionDao.class).clone();
        answerOptionDaoConfig.initIdentityScope(type);

        localAnswerDaoConfig = daoConfigMap.get(LocalAnswerDao.class).clone();
        localAnswerDaoConfig.initIdentityScope(type);

        trackingDaoConfig = daoConfigMap.get(TrackingDao.class).clone();
        trackingDaoConfig.initIdentityScope(type);

        courseCollectionDaoConfig = daoConfigMap.get(CourseCollectionDao.class).clone();
        courseCollectionDaoConfig.initIdentityScope(type);

        courseInCourseCollectionDaoConfig = daoConfigMap.get(CourseInCourseCollectionDao.class).clone();
        courseInCourseCollectionDaoConfig.initIdentityScope(type);

        myCourseCollectionDaoConfig = daoConfigMap.get(MyCourseCollectionDao.class).clone();
        myCourseCollectionDaoConfig.initIdentityScope(type);

        feedDaoConfig = daoConfigMap.get(FeedDao.class).clone();
        feedDaoConfig.initIdentityScope(type);

        totalLikesDaoConfig = daoConfigMap.get(TotalLikesDao.class).clone();
        totalLikesDaoConfig.initIdentityScope(type);

        explanationDaoConfig = daoConfigMap.get(ExplanationDao.class).clone();
        explanationDaoConfig.initIdentityScope(type);

        permissionDaoConfig = daoConfigMap.get(PermissionDao.class).clone();
        permissionDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        multipartItemInTagDaoConfig = daoConfigMap.get(MultipartItemInTagDao.class).clone();
        multipartItemInTagDaoConfig.initIdentityScope(type);

        hybridNotificationDaoConfig = daoConfigMap.get(HybridNotificationDao.class).clone();
        hybridNotificationDaoConfig.initIdentityScope(type);

        socialFeedDaoConfig = daoConfigMap.get(SocialFeedDao.class).clone();
        socialFeedDaoConfig.initIdentityScope(type);

        trainingHistoryDaoConfig = daoConfigMap.get(TrainingHistoryDao.class).clone();
        trainingHistoryDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        // Last config; a new DAO needs a config block here, a config and DAO field, construction
        // below, a registerDao call, a clear line and a getter, or it is left out of that step.
        justAddedDaoConfig = daoConfigMap.get(JustAddedDao.class).clone();
        justAddedDaoConfig.initIdentityScope(type);

        // Construction follows all config setup because each DAO is built on its prepared config,
        // and passing this ties each DAO to the session that owns it.
        aboutDao = new AboutDao(aboutDaoConfig, this);
        appDao = new AppDao(appDaoConfig, this);
        assignmentDao = new AssignmentDao(assignmentDaoConfig, this);
        contentDao = new ContentDao(contentDaoConfig, this);
        couponDao = new CouponDao(couponDaoConfig, this);
        // Uses CourseDao's two-argument constructor; its one-argument constructor would build the
        // DAO with no session.
        courseDao = new CourseDao(courseDaoConfig, this);
        creditDao = new CreditDao(creditDaoConfig, this);
        discussionDao = new DiscussionDao(discussionDaoConfig, this);
        friendsDao = new FriendsDao(friendsDaoConfig, this);
        goalDao = new GoalDao(goalDaoConfig, this);
        goalItemDao = new GoalItemDao(goalItemDaoConfig, this);
        latestModifiedUtcDao = new LatestModifiedUtcDao(latestModifiedUtcDaoConfig, this);
        lessonDao = new LessonDao(lessonDaoConfig, this);
        lessonInCourseDao = new LessonInCourseDao(lessonInCourseDaoConfig, this);
        lessonInMyCourseDao = new LessonInMyCourseDao(lessonInMyCourseDaoConfig, this);
        likeDao = new LikeDao(likeDaoConfig, this);
        myCourseDao = new MyCourseDao(myCourseDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        questionOptionDao = new QuestionOptionDao(questionOptionDaoConfig, this);
        storeItemDao = new StoreItemDao(storeItemDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        likesDao = new LikesDao(likesDaoConfig, this);
        answerDao = new AnswerDao(answerDaoConfig, this);
        answerOptionDao = new AnswerOptionDao(answerOptionDaoConfig, this);
        localAnswerDao = new LocalAnswerDao(localAnswerDaoConfig, this);
        trackingDao = new TrackingDao(trackingDaoConfig, this);
        courseCollectionDao = new CourseCollectionDao(courseCollectionDaoConfig, this);
        courseInCourseCollectionDao = new CourseInCourseCollectionDao(courseInCourseCollectionDaoConfig, this);
        myCourseCollectionDao = new MyCourseCollectionDao(myCourseCollectionDaoConfig, this);
        feedDao = new FeedDao(feedDaoConfig, this);
        totalLikesDao = new TotalLikesDao(totalLikesDaoConfig, this);
        explanationDao = new ExplanationDao(explanationDaoConfig, this);
        permissionDao = new PermissionDao(permissionDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        multipartItemInTagDao = new MultipartItemInTagDao(multipartItemInTagDaoConfig, this);
        hybridNotificationDao = new HybridNotificationDao(hybridNotificationDaoConfig, this);
        socialFeedDao = new SocialFeedDao(socialFeedDaoConfig, this);
        trainingHistoryDao = new TrainingHistoryDao(trainingHistoryDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        justAddedDao = new JustAddedDao(justAddedDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base class, so generic session
        // calls that take an entity or its class, such as insert or load, reach the right DAO; it
        // has to follow construction because it reads the DAO fields.
        registerDao(About.class, aboutDao);
        registerDao(App.class, appDao);
        registerDao(Assignment.class, assignmentDao);
        registerDao(Content.class, contentDao);
        registerDao(Coupon.class, couponDao);
        // From here on, session calls given a Course go to courseDao.
        registerDao(Course.class, courseDao);
        registerDao(Credit.class, creditDao);
        registerDao(Discussion.class, discussionDao);
        registerDao(Friends.class, friendsDao);
        registerDao(Goal.class, goalDao);
        registerDao(GoalItem.class, goalItemDao);
        registerDao(LatestModifiedUtc.class, latestModifiedUtcDao);
        registerDao(Lesson.class, lessonDao);
        registerDao(LessonInCourse.class, lessonInCourseDao);
        registerDao(LessonInMyCourse.class, lessonInMyCourseDao);
        registerDao(Like.class, likeDao);
        registerDao(MyCourse.class, myCourseDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Question.class, questionDao);
        registerDao(QuestionOption.class, questionOptionDao);
        registerDao(StoreItem.class, storeItemDao);
        registerDao(Users.class, usersDao);
        registerDao(Likes.class, likesDao);
        registerDao(Answer.class, answerDao);
        registerDao(AnswerOption.class, answerOptionDao);
        registerDao(LocalAnswer.class, localAnswerDao);
        registerDao(Tracking.class, trackingDao);
        registerDao(CourseCollection.class, courseCollectionDao);
        registerDao(CourseInCourseCollection.class, courseInCourseCollectionDao);
        registerDao(MyCourseCollection.class, myCourseCollectionDao);
        registerDao(Feed.class, feedDao);
        registerDao(TotalLikes.class, totalLikesDao);
        registerDao(Explanation.class, explanationDao);
        registerDao(Permission.class, permissionDao);
        registerDao(Tag.class, tagDao);
        registerDao(MultipartItemInTag.class, multipartItemInTagDao);
        registerDao(HybridNotification.class, hybridNotificationDao);
        registerDao(SocialFeed.class, socialFeedDao);
        registerDao(TrainingHistory.class, trainingHistoryDao);
        registerDao(Note.class, noteDao);
        // Last registration; an entity class left out here would still be reachable through its
        // getter but not through the session's generic methods.
        registerDao(JustAdded.class, justAddedDao);
    }
    
    /**
     * Empties the identity scope of each DAO, so later loads build fresh entity objects from the
     * database instead of returning cached ones; rows in the database are not touched.
     */
    public void clear() {
        // Goes through the config fields because each DAO was built on that same config object, so
        // this reaches the cache the DAO itself uses.
        aboutDaoConfig.getIdentityScope().clear();
        appDaoConfig.getIdentityScope().clear();
        assignmentDaoConfig.getIdentityScope().clear();
        contentDaoConfig.getIdentityScope().clear();
        couponDaoConfig.getIdentityScope().clear();
        // Drops cached Course instances; a Course loaded earlier keeps its values but is no longer
        // the instance a later load of the same id returns.
        courseDaoConfig.getIdentityScope().clear();
        creditDaoConfig.getIdentityScope().clear();
        discussionDaoConfig.getIdentityScope().clear();
        friendsDaoConfig.getIdentityScope().clear();
        goalDaoConfig.getIdentityScope().clear();
        goalItemDaoConfig.getIdentityScope().clear();
        latestModifiedUtcDaoConfig.getIdentityScope().clear();
        lessonDaoConfig.getIdentityScope().clear();
        lessonInCourseDaoConfig.getIdentityScope().clear();
        lessonInMyCourseDaoConfig.getIdentityScope().clear();
        likeDaoConfig.getIdentityScope().clear();
        myCourseDaoConfig.getIdentityScope().clear();
        notificationDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        questionOptionDaoConfig.getIdentityScope().clear();
        storeItemDaoConfig.getIdentityScope().clear();
        usersDaoConfig.getIdentityScope().clear();
        likesDaoConfig.getIdentityScope().clear();
        answerDaoConfig.getIdentityScope().clear();
        answerOptionDaoConfig.getIdentityScope().clear();
        localAnswerDaoConfig.getIdentityScope().clear();
        trackingDaoConfig.getIdentityScope().clear();
        courseCollectionDaoConfig.getIdentityScope().clear();
        courseInCourseCollectionDaoConfig.getIdentityScope().clear();
        myCourseCollectionDaoConfig.getIdentityScope().clear();
        feedDaoConfig.getIdentityScope().clear();
        totalLikesDaoConfig.getIdentityScope().clear();
        explanationDaoConfig.getIdentityScope().clear();
        permissionDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        multipartItemInTagDaoConfig.getIdentityScope().clear();
        hybridNotificationDaoConfig.getIdentityScope().clear();
        socialFeedDaoConfig.getIdentityScope().clear();
        trainingHistoryDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        justAddedDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO made in the constructor; repeated calls give the same instance, so all
     * callers of one session share its identity scope.
     */
    public AboutDao getAboutDao() {
        return aboutDao;
    }

    public AppDao getAppDao() {
        return appDao;
    }

    public AssignmentDao getAssignmentDao() {
        return assignmentDao;
    }

    public ContentDao getContentDao() {
        return contentDao;
    }

    public CouponDao getCouponDao() {
        return couponDao;
    }

    /**
     * The CourseDao whose table, bindings and cursor mapping are defined in CourseDao; it works on
     * courseDaoConfig, the same config clear empties.
     */
    public CourseDao getCourseDao() {
        return courseDao;
    }

    public CreditDao getCreditDao() {
        return creditDao;
    }

    public DiscussionDao getDiscussionDao() {
        return discussionDao;
    }

    public FriendsDao getFriendsDao() {
        return friendsDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public GoalItemDao getGoalItemDao() {
        return goalItemDao;
    }

    public LatestModifiedUtcDao getLatestModifiedUtcDao() {
        return latestModifiedUtcDao;
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public LessonInCourseDao getLessonInCourseDao() {
        return lessonInCourseDao;
    }

    public LessonInMyCourseDao getLessonInMyCourseDao() {
        return lessonInMyCourseDao;
    }

    public LikeDao getLikeDao() {
        return likeDao;
    }

    public MyCourseDao getMyCourseDao() {
        return myCourseDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public QuestionOptionDao getQuestionOptionDao() {
        return questionOptionDao;
    }

    public StoreItemDao getStoreItemDao() {
        return storeItemDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public LikesDao getLikesDao() {
        return likesDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public AnswerOptionDao getAnswerOptionDao() {
        return answerOptionDao;
    }

    public LocalAnswerDao getLocalAnswerDao() {
        return localAnswerDao;
    }

    public TrackingDao getTrackingDao() {
        return trackingDao;
    }

    public CourseCollectionDao getCourseCollectionDao() {
        return courseCollectionDao;
    }

    public CourseInCourseCollectionDao getCourseInCourseCollectionDao() {
        return courseInCourseCollectionDao;
    }

    public MyCourseCollectionDao getMyCourseCollectionDao() {
        return myCourseCollectionDao;
    }

    public FeedDao getFeedDao() {
        return feedDao;
    }

    public TotalLikesDao getTotalLikesDao() {
        return totalLikesDao;
    }

    public ExplanationDao getExplanationDao() {
        return explanationDao;
    }

    public PermissionDao getPermissionDao() {
        return permissionDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public MultipartItemInTagDao getMultipartItemInTagDao() {
        return multipartItemInTagDao;
    }

    public HybridNotificationDao getHybridNotificationDao() {
        return hybridNotificationDao;
    }

    public SocialFeedDao getSocialFeedDao() {
        return socialFeedDao;
    }

    public TrainingHistoryDao getTrainingHistoryDao() {
        return trainingHistoryDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    /**
     * Like each getter here it creates nothing and returns the final field assigned in the
     * constructor, so it is never null once the session exists.
     */
    public JustAddedDao getJustAddedDao() {
        return justAddedDao;
    }

}
