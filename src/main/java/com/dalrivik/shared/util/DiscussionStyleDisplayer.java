/*
 * Binds one discussion post and its comments into a row view. createEmptyMainRow reuses or
 * inflates the post row, caches its child views in a MainRowViewHolder and empties the comment
 * panel, and the set methods then fill that holder. Each createEmptyCommentRow inflates a comment
 * row, appends it to the panel and makes it current, so comment setters affect only the most
 * recently created comment. createEmptyMainRow must run first, since it stores the Activity and
 * holder the other methods use, and createEmptyCommentRow must precede any comment setter.
 */
package com.dalrivik.shared.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.shared.view.CChronometer;
import com.dalrivik.shared.view.CTextView;

public class DiscussionStyleDisplayer {
    
    private static final int XML_LAYOUT_MAIN_ROW = R.layout.row_discussion_post_newsfeed;
    private static final int XML_LAYOUT_COMMENT_ROW = R.layout.row_discussion_comment_newsfeed;
    // row
    private View row;
    
    // view holder
    public MainRowViewHolder mainHolder;
    /**
     * Replaced by every createEmptyCommentRow call; earlier comment rows stay in the panel, but
     * this class can no longer reach them.
     */
    private CommentRowViewHolder currentCommentHolder;
    
    // reference to Activity
    private Activity activity;
    
    /**
     * Returns a new instance on every call, so each row gets its own holder and current-comment
     * state.
     */
    public static DiscussionStyleDisplayer get() {
        return new DiscussionStyleDisplayer();
    }
    
    private DiscussionStyleDisplayer() {}
    
    /**
     * Looks up each child view of the post row once, so the setters avoid repeated findViewById
     * calls on a recycled row.
     */
    public class MainRowViewHolder {
        int index;
        ImageView userProfilePic;
        CTextView userDisplayName;
        CTextView lessonName;
        ImageView contentImage;
        CTextView contentText;
        LinearLayout commentBtn;
        CTextView commentBtnText;
        CTextView commentCount;
        LinearLayout commentPanel;
        TextView timestamp;
        Chronometer timestampChrono;
        CTextView type;
        public CTextView txtTaggedUser;
        Spinner spinner;
        ImageView dropdown;
        
        public MainRowViewHolder(View base, int index) {
            this.index = index;
            userProfilePic = (ImageView) base.findViewById(R.id.imgUserImage);
            userDisplayName = (CTextView) base.findViewById(R.id.txtUserNames);
            lessonName = (CTextView) base.findViewById(R.id.txtAssignmentName1);
            contentImage = (ImageView) base.findViewById(R.id.imgDiscussionImg);
            contentText = (CTextView) base.findViewById(R.id.txtContentTxt);
            commentBtn = (LinearLayout) base.findViewById(R.id.ViewComment);
            commentBtnText = (CTextView) base.findViewById(R.id.TextComment);
            commentCount = (CTextView) base.findViewById(R.id.TxtCommentCount);
            commentPanel = (LinearLayout) base.findViewById(R.id.CommentPanel);
            timestamp = (TextView) base.findViewById(R.id.txtTime);
            // The field is typed as Chronometer, but the cast requires the layout's view to be a
            // CChronometer, or construction throws ClassCastException.
            timestampChrono = (CChronometer) base.findViewById(R.id.chronometer1);
            type = (CTextView) base.findViewById(R.id.txtFeedType);
            txtTaggedUser = (CTextView) base.findViewById(R.id.txtTaggedUser);
            spinner = (Spinner) base.findViewById(R.id.try_spinner);
            dropdown = (ImageView) base.findViewById(R.id.dropdown_discussion);
            
        }
    }
    
    /**
     * Keeps base so that setCommentRowOnClickListener can attach to the whole comment row, not
     * just one child.
     */
    private class CommentRowViewHolder {
        int index;
        View base;
        CTextView userDisplayName;
        ImageView userProfilePic;
        TextView contentText;
        ImageView contentImage;
        RelativeLayout mainBox;
        ImageView dividerDottedLine;
        Chronometer timestampChrono;
        
        public CommentRowViewHolder(View base, int index) {
            this.index = index;
            this.base = base;
            userDisplayName = (CTextView) base.findViewById(R.id.txtUserNames);
            userProfilePic = (ImageView) base.findViewById(R.id.imgUserImage);
            contentText = (TextView) base.findViewById(R.id.txtCommentMsg);
            contentImage = (ImageView) base.findViewById(R.id.imgCommentImg);
            mainBox = (RelativeLayout) base.findViewById(R.id.AssignmentAndDiscussion);
            dividerDottedLine = (ImageView) base.findViewById(R.id.ImageView02);
            timestampChrono = (CChronometer) base.findViewById(R.id.chronometer2);
            
        }
    }
    
    /**
     * row may be a recycled view, whose holder is rebuilt here; when it is null, a new row is
     * inflated from the post layout.
     */
    public void createEmptyMainRow(Activity activity, int index, View row) {
        // store reference to Activity
        this.activity = activity;
        this.row = row;
        
        // Initialise row
        if (this.row == null) {
            // Inflating with a null root attaches the view to no parent, so the caller is expected
            // to add or return it as the list row.
            this.row = activity.getLayoutInflater().inflate(XML_LAYOUT_MAIN_ROW, null);
        }
        
        mainHolder = new MainRowViewHolder(this.row, index);
        // A recycled row still holds the previous post's comment rows, and without this call new
        // comments would be appended after them.
        mainHolder.commentPanel.removeAllViews();
    }
    
    /**
     * Returns the row from the last createEmptyMainRow call, or null before the first one.
     */
    public View getRow() {
        return row;
    }
    
    public void setUserProfilePic(String userProfilePicUrl) {
        ImageUtil.setProfilePic(userProfilePicUrl, mainHolder.userProfilePic);
    }
    
    /**
     * A null name becomes "", so a recycled row never keeps the previous user's name.
     */
    public void setUserDisplayName(String userDisplayName) {
        if (userDisplayName == null) {
            userDisplayName = "";
        }
        mainHolder.userDisplayName.setText(userDisplayName);
    }
    
    /**
     * For example, a time 5400 s before now gives 5400 / 3600 = 1 in
     * GeneralUtil.getDescriptiveTimeFrom, so the label reads "1 hour ago".
     */
    public void setTimeStamp(long timestampInMs) {
        // a negative value means there is no timestamp
        if (timestampInMs < 0) {
            mainHolder.timestamp.setText("");
        }
        else {
            String timeTitle = GeneralUtil.getDescriptiveTimeFrom(timestampInMs);
            mainHolder.timestamp.setText(timeTitle);
        }
    }
    
    /**
     * The tick listener replaces the chronometer's own text with getDescriptiveTimeFrom(base) on
     * each tick, so the base is read as epoch ms and the label refreshes while it runs.
     */
    public void setTimeStampChrono(long timestampInMs) {
        // a negative value means there is no timestamp
        if (timestampInMs < 0) {
            mainHolder.timestampChrono.setText("");
        }
        else {
            mainHolder.timestampChrono.setBase(timestampInMs); // this method need local time
                                                               // system in ms (System.currentMili)
            mainHolder.timestampChrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                public void onChronometerTick(Chronometer chron) {
                    chron.setText(GeneralUtil.getDescriptiveTimeFrom(chron.getBase()));
                }
            });
            // Ticks, and so the tick-listener text, begin only after start().
            mainHolder.timestampChrono.start();
        }
    }
    
    /**
     * A null or empty text also zeroes the padding, so the empty view adds no space. The other
     * branch leaves the padding as it is.
     */
    public void setContentText(String contentText) {
        
        if (contentText == null || contentText.equals("")) {
            mainHolder.contentText.setPadding(0, 0, 0, 0);
            mainHolder.contentText.setText("");
        }
        else {
            mainHolder.contentText.setText(contentText);
        }
    }
    
    /**
     * A missing URL or a negative size collapses the view to 0x0 and clears its bitmap, so a
     * recycled row shows no old image. Otherwise the view is sized to the given pixel values
     * before loading.
     */
    public void setContentImage(String contentImageUrl, int height, int width) {
        
        if (contentImageUrl == null || contentImageUrl.equals("") || height < 0 || width < 0) {
            mainHolder.contentImage.getLayoutParams().height = 0;
            mainHolder.contentImage.getLayoutParams().width = 0;
            mainHolder.contentImage.setImageBitmap(null);
        }
        else {
            mainHolder.contentImage.getLayoutParams().height = height;
            mainHolder.contentImage.getLayoutParams().width = width;
            ImageUtil.setNormalImage(contentImageUrl, mainHolder.contentImage);
        }
    }
    
    /**
     * 1 gives "1 Comment", while 0 and 5 give "0 Comments" and "5 Comments".
     */
    public void setCommentCount(long commentCount) {
        String unit = "Comment";
        if (commentCount != 1) {
            unit += "s";
        }
        mainHolder.commentCount.setText(commentCount + " " + unit);
    }
    
    public void setCommentButtonOnClickListener(View.OnClickListener ocl) {
        mainHolder.commentBtn.setOnClickListener(ocl);
    }
    
    public void setCommentButtonVisibility(int visibility) {
        mainHolder.commentBtn.setVisibility(visibility);
    }
    
    /**
     * Attaches to the whole post row, so createEmptyMainRow must have run.
     */
    public void setMainRowOnClickListener(View.OnClickListener ocl) {
        row.setOnClickListener(ocl);
    }
    
    public void setCommentButtonOnTouchListener() {
        mainHolder.commentBtn.setOnTouchListener(TouchDownUtil.touchDownGeneral());
        
    }
    
    /**
     * Only ACTION_DOWN changes the background, and returning false leaves the event unconsumed, so
     * the panel's own click handling still runs.
     */
    public void setCommentPanelOnTouchListener() {
        // change the panel background when it is pressed
        mainHolder.commentPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackground(v.getResources()
                                .getDrawable(R.drawable.on_click_change_background_color));
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * COMMENT PANEL
     */
    public void createEmptyCommentRow(int index) {
        // Uses the Activity stored by createEmptyMainRow, so this throws NullPointerException if
        // that method was never called.
        LayoutInflater inflater = activity.getLayoutInflater();
        
        // Initialise row
        View commentRow = inflater.inflate(XML_LAYOUT_COMMENT_ROW, null);
        
        // Add the row to the comment panel
        mainHolder.commentPanel.addView(commentRow);
        
        // Initialise ViewHolder
        currentCommentHolder = new CommentRowViewHolder(commentRow, index);
    }
    
    public void setCommentUserProfilePic(String userProfilePicUrl, long userId) {
        ImageUtil.setProfilePic(userProfilePicUrl, currentCommentHolder.userProfilePic);
        
    }
    
    public void setCommentUserDisplayName(String userDisplayName) {
        if (userDisplayName == null) {
            userDisplayName = "";
        }
        currentCommentHolder.userDisplayName.setText(userDisplayName);
    }
    
    /**
     * Works like setTimeStampChrono, but on the current comment's chronometer.
     */
    public void setCommentTimeStampChrono(long timestampInMs) {
        // a negative value means there is no timestamp
        if (timestampInMs < 0) {
            currentCommentHolder.timestampChrono.setText("");
        }
        else {
            currentCommentHolder.timestampChrono.setBase(timestampInMs); // this method need local
                                                                         // time system in ms
                                                                         // (System.currentMili)
            currentCommentHolder.timestampChrono
                    .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        public void onChronometerTick(Chronometer chron) {
                            chron.setText(GeneralUtil.getDescriptiveTimeFrom(chron.getBase()));
                        }
                    });
            currentCommentHolder.timestampChrono.start();
        }
    }
    
    /**
     * After the empty-case branch, the last setText still runs for every input, so the view ends
     * up showing the value passed in.
     */
    public void setCommentContentText(String contentText) {
        if (contentText == null || contentText.equals("")) {
            currentCommentHolder.contentText.setPadding(0, 0, 0, 0);
            currentCommentHolder.contentText.setText("");
        }
        
        currentCommentHolder.contentText.setText(contentText);
    }
    
    public void setCommentContentImage(String contentImageUrl, int height, int width) {
        
        if (contentImageUrl == null || contentImageUrl.equals("") || height < 0 || width < 0) {
            currentCommentHolder.contentImage.getLayoutParams().height = 0;
            currentCommentHolder.contentImage.getLayoutParams().width = 0;
            currentCommentHolder.contentImage.setImageBitmap(null);
        }
        else {
            currentCommentHolder.contentImage.getLayoutParams().height = height;
            currentCommentHolder.contentImage.getLayoutParams().width = width;
            ImageUtil.setNormalImage(contentImageUrl, currentCommentHolder.contentImage);
        }
        
    }
    
    public void setCommentRowOnClickListener(View.OnClickListener ocl) {
        currentCommentHolder.base.setOnClickListener(ocl);
    }
    
    /**
     * taggedUser must be non-null, because isEmpty is called on it directly. GONE removes the
     * empty label from layout rather than leaving a blank gap.
     */
    public void setTaggedUser(String taggedUser) {
        if (taggedUser.isEmpty()) {
            mainHolder.txtTaggedUser.setVisibility(View.GONE);
        }
        else {
            mainHolder.txtTaggedUser.setVisibility(View.VISIBLE);
            mainHolder.txtTaggedUser.setText(taggedUser);
        }
    }
    
    /**
     * Reads back what setContentText displayed, which is "" after a null or empty input.
     */
    public String getMainContentText() {
        return mainHolder.contentText.getText().toString();
    }
    
    /**
     * Reads only the most recently created comment.
     */
    public String getCommentContentText() {
        return currentCommentHolder.contentText.getText().toString();
    }
    
    /**
     * GONE also frees the arrow's layout space.
     */
    public void hideArrow() {
        mainHolder.dropdown.setVisibility(View.GONE);
    }
    
}
