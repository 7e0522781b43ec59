/*
 * Builds the rows of a list of discussion posts and their comments, read from the local greenDAO
 * session in Dao.daoSession. The constructor and every notifyDataSetChanged call run setup, which
 * turns the database rows into a tree of InfoHolder objects: each post has its creator lookup, its
 * content parts and its comment holders. getView hands one holder to the DiscussionStyleDisplayer
 * helper, which fills the row, and attaches click listeners that open PopupActivity for delete or
 * flag, a dialog of tagged users, or the answer screen. The static ToDelete, discussionToDelete
 * and commentTitle fields keep the last clicked post so the hosting activity can read them when
 * the popup returns.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.databinding.RowTaggedUserBinding;
import com.dalrivik.iflix.view.PopupActivity;
import com.dalrivik.shared.util.DiscussionStyleDisplayer;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscussionAdapter extends BaseAdapter {
    /**
     * Topic whose posts are listed when discussionId is zero; setup reads it again on every
     * refresh.
     */
    public long QuestionId;
    /**
     * Zero lists every non-deleted post of the topic, newest created first; any other value limits
     * the query to posts with that id.
     */
    private long discussionId;
    private Activity activity;
    /**
     * Held by this adapter instance. Each call to setup on this instance replaces it.
     */
    private List<InfoHolder> infoHolders = null;
    /**
     * Each code is sent both as the "Type" extra and as the request code, so the result handler
     * can tell a delete popup from a flag popup.
     */
    public static final int REQUEST_DELETE=1003;
    public static final int REQUEST_FLAG=1004;
    /**
     * Static, so it is shared by all adapter instances and the last click wins; set only when the
     * clicked post or comment belongs to the app user.
     */
    public static long ToDelete;
    public static Discussion discussionToDelete;
    /**
     * Keyed by discussion id. It stays null until setTaggedUser is called, so both uses in getView
     * check for null first.
     */
    private HashMap<Long, List<Users>> taggedUsers;
    private long courseId;

    /**
     * One post with the result of its creator lookup, its content parts and its comment holders;
     * comment holders are built with null comments, so nesting is one level deep.
     */
    static public class InfoHolder{
        public final  List<Users>users;
        public final  List<Content>content;
        public final  Discussion single;
        public final List<InfoHolder> comments;
        public InfoHolder(Discussion single, List<Users> users, List<Content> content, List<InfoHolder> comments){
            this.users=users;
            this.content=content;
            this.single=single;
            this.comments = comments;
        }
        public List<InfoHolder> getComments(){
            return comments;
        }
        public Discussion getsingle(){return single;}
        public List<Users> getUsers(){return users;}
        public List<Content> getContent(){return content;}

    }
    /**
     * Short preview of the last clicked post's text, set in the click listeners and read through
     * getCommentTitle.
     */
    private static String commentTitle;

    /**
     * The database queries run at once on the calling thread, so getCount is valid as soon as the
     * constructor returns.
     */
    public DiscussionAdapter(Activity activity,long QuestionId,long discussionId,int Rank,long courseId){
        this.QuestionId=QuestionId;
        this.courseId = courseId;
        setup(activity,QuestionId,discussionId);
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so setting tags also reloads every post
     * from the database.
     */
    public void setTaggedUser(HashMap<Long,List<Users>> taggedUsers) {
        this.taggedUsers = taggedUsers;
        notifyDataSetChanged();
    }


    /**
     * Each post costs three queries, plus two more for each of its comments.
     */
    private void setup(Activity activity,long QuestionId,long discussionId){
        this.activity=activity;
        this.discussionId = discussionId;
        List<Discussion> discussions;
        QueryBuilder<Discussion> qb = Dao.daoSession.getDiscussionDao().queryBuilder();
        // Zero means no single post was asked for, so the whole topic is loaded.
        if(discussionId==0){
            discussions =qb.where(DiscussionDao.Properties.DiscussionTopicId.eq(QuestionId),DiscussionDao.Properties.IsDeleted.eq(false)).orderDesc(DiscussionDao.Properties.CreatedLongUtc).list();

        }else{
            discussions =qb.where(DiscussionDao.Properties.Id.eq(discussionId),DiscussionDao.Properties.IsDeleted.eq(false)).orderDesc(DiscussionDao.Properties.ModifiedLongUtc).list();
        }

        infoHolders =new ArrayList<>();
        for(Discussion d:discussions){
            // getView reads only the first user in this list and leaves the name and picture unset
            // when it is empty.
            List<Users> mUsers= Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(d.getCreatorId())).list();
            // Sorted by Rank, so when a post has several images or texts, getView keeps the last
            // one of each kind in rank order.
            final List<Content> mContents= Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(d.getId())).orderAsc(ContentDao.Properties.Rank).list();
            // A comment is a Discussion whose topic id is the parent's id. Deleted comments are
            // left out.
            final List<Discussion> mComments = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.DiscussionTopicId.eq(d.getId()),DiscussionDao.Properties.IsDeleted.eq(false)).list();

            // Comments are kept in query order, with no sort, and each gets a null comment list of
            // its own.
            List<InfoHolder> comments = new ArrayList<>();
            for(Discussion c: mComments){
                List<Users> mCommentUsers= Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(c.getCreatorId())).list();
                List<Content> mCommentContents= Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(c.getId())).orderAsc(ContentDao.Properties.Rank).list();
                comments.add(new InfoHolder(c,mCommentUsers,mCommentContents,null));
            }

            infoHolders.add(new InfoHolder(d,mUsers,mContents,comments));
        }

    }
    @Override
    public int getCount(){
        // Counts only top-level posts; comments are drawn inside their parent's row.
        return infoHolders.size();
    }
    @Override
    public Object getItem(int position){
        return null;
    }
    @Override
    public long getItemId(int position){
        return 0;
    }
    /**
     * setup must run before super so the list redraws from fresh data; this is how a delete or new
     * tags become visible.
     */
    public void notifyDataSetChanged(){
        setup(activity,QuestionId,discussionId);
        super.notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View row, ViewGroup viewGroup){

        InfoHolder infoholder =infoHolders.get(position);
        final Discussion single=infoholder.single;
        List<Users> mUsers =infoholder.users;

        // The displayer is reset for this position and row, each setter then fills that row, and
        // getRow returns the finished view.
        DiscussionStyleDisplayer d=DiscussionStyleDisplayer.get();
        //Reset the row with main layout
        d.createEmptyMainRow(activity,position,row);

        //Timestamp
        d.setTimeStampChrono(single.getCreatedLongUtc());
        d.setTimeStamp(single.getCreatedLongUtc());

        if (!mUsers.isEmpty()){
            Users mUser = mUsers.get(0);
            d.setUserDisplayName(mUser.getName());
            d.setUserProfilePic(mUser.getThumbnailUrl());
        }

        // With no image part, the empty string and the -1 sizes are passed to setContentImage
        // unchanged.
        String imgContent="";
        Integer imgWidth=-1;
        Integer imgHeight=-1;
        String txtContent="";
        for(Content content:infoholder.content){
            String type=content.getMimeType();
            if (type.equals("image/jpeg") || type.equals("image/png")){
                imgContent = content.getValue();
                // Stored sizes are in dp and are converted to pixels; for example, 100 dp at a
                // density of 2 gives 200, and the int cast drops any fraction.
                imgWidth =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, content.getWidth(), activity.getResources().getDisplayMetrics());
                imgHeight =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, content.getHeight(), activity.getResources().getDisplayMetrics());
            }else if (type.equals("text/plain")){
                txtContent = content.getValue();
            }
        }
        d.setContentImage(imgContent,imgHeight,imgWidth);
        d.setContentText(txtContent);



        // Read back from the displayer after setContentText, so it holds the text as shown in the
        // row.
        String messageToDelete=d.getMainContentText();
                d.setMainRowOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Texts of 22 or more characters are cut to their first 20; for example,
                        // 25 characters give 20, while a 21-character text is kept whole.
                        if(messageToDelete.length()>=22){
                            commentTitle=messageToDelete.substring(0,20);
                        }else{
                            commentTitle=messageToDelete;
                        }
                        // Only the creator gets the delete popup and sets the static fields;
                        // anyone else gets the flag popup, which passes the id but leaves those
                        // fields unchanged.
                        if(single.getCreatorId()==Constant.APPUSERID) {
                            ToDelete = single.getId();
                            discussionToDelete=single;
                            Intent intent = new Intent(DiscussionAdapter.this.activity, PopupActivity.class);
                            intent.putExtra("Type", REQUEST_DELETE);
                            intent.putExtra("discussionId", discussionToDelete.getId());
                            DiscussionAdapter.this.activity.startActivityForResult(intent, REQUEST_DELETE);
                        }else {

                            Intent intent = new Intent(DiscussionAdapter.this.activity, PopupActivity.class);
                            intent.putExtra("Type", REQUEST_FLAG);
                            intent.putExtra("discussionId",single.getId());
                            DiscussionAdapter.this.activity.startActivityForResult(intent, REQUEST_FLAG);

                        }
                    }
                });


        //Comment
        d.setCommentButtonOnTouchListener();
        d.setCommentPanelOnTouchListener();
        // Captured for the tagged-users listener, which runs after getView has moved on.
        final long discId = infoholder.single.getId();


        d.mainHolder.txtTaggedUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when tags were supplied for this post; otherwise the click
                // does nothing.
                if (taggedUsers!=null && taggedUsers.containsKey(discId)){
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.popup_tagged_user);

                    ListView listView = (ListView) dialog.findViewById(R.id.taggedListView);
                    TaggedUserAdapter adapter = new TaggedUserAdapter(taggedUsers.get(discId));
                    listView.setAdapter(adapter);

                    dialog.show();
                }

            }
        });

        //Comment Button Listener
        d.setCommentCount(infoholder.comments.size());
        d.setCommentButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DiscussionPostAnswerActivity.class);
                intent.putExtra("com.dalrivik.extras.QUESTION_ID", single.getId());
                intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                // 1005 keeps the answer screen's result apart from the delete and flag codes.
                activity.startActivityForResult(intent, 1005);

            }
        });

        // With users A and B, one tag gives "- with A", two give "- with A and B", and four give
        // "- with A and 3 others."; an empty list gives "- with ".
        if (taggedUsers!=null && taggedUsers.containsKey(infoholder.single.getId())){
            List<Users> taggedUser = taggedUsers.get(infoholder.single.getId());
            String res = "- with ";
            if (taggedUser.size()==1){
                res += taggedUser.get(0).getName();
            }else if (taggedUser.size()==2){
                res += taggedUser.get(0).getName() + " and " + taggedUser.get(1).getName();
            }else if (!taggedUser.isEmpty()){
                res += taggedUser.get(0).getName() + " and " + (taggedUser.size()-1) + " others.";
            }
            d.setTaggedUser(res);
        }else{
            d.setTaggedUser("");
        }

        // Counts only drawn comments, so rows stay packed with no gaps when a comment has no
        // creator.
        int index=0;
        for(InfoHolder commentHolder:infoholder.comments){
            Discussion mComment = commentHolder.single;
            List<Users> mCommentUsers = commentHolder.users;
            List<Content> mCommentContents = commentHolder.content;
            if (!mCommentUsers.isEmpty()){
                Users mCommentUser = mCommentUsers.get(0);
                //Set comments
                d.createEmptyCommentRow(index);
                // The creator id is passed with the picture URL to the displayer.
                d.setCommentUserProfilePic(mCommentUser.getThumbnailUrl(),mCommentUser.getId());
                d.setCommentUserDisplayName(mCommentUser.getName());
                d.setCommentTimeStampChrono(mComment.getCreatedLongUtc());

                final long commentCreatorId=mCommentUser.getId();
                final long commentID=mComment.getId();
                final Discussion CommentToDelete=mComment;
                String imgUrl="";
                int commentImgWidth=-1;
                int commentImgHeight=-1;
                String textMessage="";
                for(Content content:mCommentContents){
                    String type=content.getMimeType();
                    if (type.equals("image/jpeg") || type.equals("image/png")){
                        imgUrl = content.getValue();

                        commentImgWidth =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, content.getWidth(), activity.getResources().getDisplayMetrics());
                        commentImgHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, content.getHeight(), activity.getResources().getDisplayMetrics());
                    }else if (type.equals("text/plain")){
                        textMessage = content.getValue();
                    }
                }
                d.setCommentContentImage(imgUrl,commentImgHeight,commentImgWidth);
                d.setCommentContentText(textMessage);
                // Taken after setCommentContentText so the preview matches the shown comment text.
                final String messageToDelete2=d.getCommentContentText();
                d.setCommentRowOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // Comments by other users do nothing when clicked; there is no flag
                            // path for comments.
                            if (commentCreatorId == Constant.APPUSERID) {
                                ToDelete = commentID;
                                discussionToDelete=CommentToDelete;
                                // Texts of 32 or more characters become their first 30 plus "...";
                                // a 31-character text is kept whole.
                                if(messageToDelete2.length()>=32){
                                    commentTitle=messageToDelete2.substring(0,30)+"...";
                                }else{
                                    commentTitle=messageToDelete2.substring(0,messageToDelete2.length());
                                }
                                Intent intent = new Intent(DiscussionAdapter.this.activity, PopupActivity.class);
                                intent.putExtra("Type", REQUEST_DELETE);
                                intent.putExtra("discussionId", discussionToDelete.getId());
                                DiscussionAdapter.this.activity.startActivityForResult(intent, REQUEST_DELETE);
                            }

                    }
                });
                index++;
            }
        }

        return d.getRow();
    }
    /**
     * Static, so the activity that handles the popup result can read it without a reference to the
     * adapter.
     */
    public static String getCommentTitle(){return commentTitle;}

    /**
     * The HTTP DELETE runs on the thread pool and onPostExecute runs on the UI thread. The result
     * becomes "success" once Delete returns without throwing and stays null if it throws. Only
     * then are matching local rows removed and the list reloaded.
     */
    private void deleteDiscussion(int discussionId){
        String url="https://api.example/api/discussion?&ApiKey="+Constant.AccessApiKey+"&id="+discussionId;
        GeneralUtil.toastShort("Deleting Discussion");
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                HttpRequest request = new HttpRequest();
                String result = null;
                try {
                    result = request.Delete(url);
                    result="success";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(result!=null && !result.isEmpty()){
                    // Deleting the local rows before the refresh keeps setup from reading the post
                    // back.
                    List<Discussion>d= Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.Id.eq(discussionId)).list();
                    if(!d.isEmpty()) {
                        Dao.daoSession.getDiscussionDao().deleteInTx(d);
                    }
                    GeneralUtil.toastShort("Delete successful");
                    notifyDataSetChanged();
                }else{
                    GeneralUtil.toastShort("Delete fails. Please try again later.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Lists the names and round profile pictures of the users tagged on one post, inside the
     * dialog built in getView.
     */
    private class TaggedUserAdapter extends BaseAdapter {
        List<Users> minUser;

        public TaggedUserAdapter(List<Users> minUser){
            this.minUser = minUser;
        }
        @Override
        public int getCount() {
            return minUser.size();
        }

        @Override
        public Object getItem(int i) {
            return minUser.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final RowTaggedUserBinding binding;
            // A recycled row keeps its binding in the view tag, so inflation happens only for new
            // rows.
            if (view == null){
                binding = DataBindingUtil.inflate(activity.getLayoutInflater(),R.layout.row_tagged_user,viewGroup,false);
                view = binding.getRoot();
                view.setTag(binding);
            }else{
                binding = (RowTaggedUserBinding) view.getTag();
            }
            Users u = (Users) getItem(i);
            binding.name.setText(u.getName());
            // The thumbnail URL is first passed through SharedAccessSignatureUtil.prepareUrl;
            // Glide caches the result on disk, and setResource draws it as a circle instead of the
            // plain bitmap.
            Glide
                    .with(activity)
                    .load(SharedAccessSignatureUtil.prepareUrl(u.getThumbnailUrl()))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(binding.profilePicture) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            binding.profilePicture.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            return view;
        }
    }

}
