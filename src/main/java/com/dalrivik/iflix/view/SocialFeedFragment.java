/*
 * Shows a paged feed of discussion activity in a list, loading each page through a chain of
 * jdeferred promises before any row is drawn. firstSetup fetches one page of feed entries. It then
 * fetches, in parallel, the contents, questions, discussions and tagged users those entries point
 * at, and merges them into the local database session through DynamicDownloadUtil. Next it fetches
 * the discussion creators, and only then hands the page to the adapter. SocialFeedAdapter builds
 * each row purely from local queries, so a row can show only what the earlier stages stored. The
 * stages share the page counter, the last fetched page in mostRecent and the tagged-user map.
 */
package com.dalrivik.iflix.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.assignment.DiscussionNotificationActivity;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.DynamicDownloadUtil;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.util.SharedAccessSignatureUtil;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Discussion;
import com.bravenix.dalrivik.DiscussionDao;
import com.bravenix.dalrivik.SocialFeed;
import com.bravenix.dalrivik.Users;
import com.bravenix.dalrivik.UsersDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.multiple.MasterProgress;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

public class SocialFeedFragment extends CPFragment {
	
	private SocialFeedAdapter sfAdapter;
	/**
	 * Network helper whose methods return promises. It is created in onCreate, so firstSetup
	 * relies on onCreate having run first.
	 */
	private DynamicDownloadUtil ddu;
	/**
	 * Turns stored Content rows into views. It is recreated on every onCreateView.
	 */
	private ContentDisplayer cd;
	
	private ListView listSocialFeed;
	private View footer, rootView;
	
	/**
	 * Zero-based page index passed to fetchSocialFeedVolley. The footer increments it and the
	 * refresh button resets it to 0.
	 */
	private int page;
    /**
     * Stays true until the fragment first becomes visible to the user, which is when the initial
     * load starts.
     */
    public boolean firstView;
	
	/**
	 * Page returned by the latest feed fetch. Later stages of the same chain read it to rebuild id
	 * lists and to fill the adapter, because their own results carry only related data.
	 */
	private List<SocialFeed> mostRecent;
	/**
	 * Tagged users keyed by discussion topic id. Every fetched page is merged in with putAll, so
	 * entries from earlier pages stay and a repeated topic id takes the newest list.
	 */
	private HashMap<Long, List<Users>> taggedUsers;
	
    /**
     * Dialog for the first load, closed with cancel. pd belongs to the refresh button and is
     * closed with dismiss. Every terminal callback checks each dialog for null and isShowing,
     * because either one may never have been created.
     */
    private ProgressDialog mProgressDialog;
    private ProgressDialog pd;
	
	public SocialFeedFragment() {
		
	}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstView = true;
        this.ddu = new DynamicDownloadUtil(getActivity());
        this.taggedUsers = new HashMap<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible starts a load; later visibility changes do
        // nothing. refresh is true, so the adapter list is replaced rather than appended to.
        if (isVisibleToUser){
            if (firstView) {
                firstView = false;
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Loading feed...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                firstSetup(true);
            }
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated root is kept in a field and reused when the view is recreated, so the list,
		// footer and adapter carry over. It is inflated with attachToRoot false because the
		// framework attaches the returned view itself.
		if(rootView == null){
			rootView= inflater.inflate(R.layout.fragment_social_feed,
					container, false);
		}

		// page is reset only together with a new adapter. A recreated view therefore continues
		// paging from where the existing adapter left off.
		if (sfAdapter == null) {
			sfAdapter = new SocialFeedAdapter();
			page=0;
		}

		listSocialFeed = (ListView) rootView.findViewById(R.id.socialFeedList);
		listSocialFeed.setAdapter(sfAdapter);
		// Adds the footer only when none is present, because the reused ListView may still carry
		// it from an earlier onCreateView.
		if(listSocialFeed.getFooterViewsCount() == 0)
		{
			// Footer
	        footer = View.inflate(getActivity(), R.layout.footer_discussion_notification, null);
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for the next page and appends it to the existing rows, since refresh is
					// false.
					page++;
					firstSetup(false);
				}
			});
			
			listSocialFeed.addFooterView(footer);
		}
		cd = new ContentDisplayer(this.getActivity());
		
		rootView.findViewById(R.id.refresh_feed).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts from page 0 and replaces the adapter contents once the whole chain
				// finishes. pd stays up until a terminal callback closes it.
				pd = new ProgressDialog(getActivity());
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
				page = 0;
				firstSetup(true);
			}
		});

		
		return rootView;
	}
	
	private void firstSetup(final boolean refresh) {
		// Each then pipes the success value of the promise before it into a new request, while
		// done and fail attach to the promise they are called on. mostRecent is assigned in the
		// done callback registered ahead of the first pipe, and the stages after it read that
		// field.
		ddu.fetchSocialFeedVolley(page).done(new DoneCallback<List<SocialFeed>>() {

			@Override
			public void onDone(List<SocialFeed> result) {
				// A page of fewer than 10 entries counts as the last one, and the footer is
				// removed. A page of 10 or more re-adds the footer if it is missing. Example: 7
				// results remove it, 10 results keep it or add it back.
				if(result.size() < 10 && footer!= null)
				{
					listSocialFeed.removeFooterView(footer);
					
				}
				else if(result.size() > 0 && listSocialFeed.getFooterViewsCount() == 0 && footer!= null)
				{
					listSocialFeed.addFooterView(footer);
				}

				// An empty page only shows a toast. The chain still goes on with an empty list.
				if(result.isEmpty()) {
					GeneralUtil.toastShort("End of social feed!");
				}
				if(rootView != null) {
					rootView.findViewById(R.id.defaultEmpty).setVisibility(View.GONE);
				}
				// Stored for the later done stages, which receive only the fetched related data
				// and not the entries themselves.
				mostRecent = result;
				
			}

		}).fail(new FailCallback<Exception>() {

			@Override
			public void onFail(Exception result) {
				if(footer != null && listSocialFeed.getFooterViewsCount() >0)
				{
					listSocialFeed.removeFooterView(footer);
				}
				
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
			
		}).then(new DonePipe<List<SocialFeed>, MultipleResults, OneReject, MasterProgress>() {
				@Override
				public Promise<MultipleResults, OneReject, MasterProgress> pipeDone(
						List<SocialFeed> result) {
					// Collects the ids of everything the rows will query locally. Type 6 entries
					// point at a question and a discussion topic, and type 8 entries also add the
					// comment discussion id. Other types add only a tagged-user lookup. For a type
					// 8 entry with topic 5 and comment 9, idDiscussion gets 5 then 9 and idContent
					// gets 9 then 5.
					List<Long> idQuestion = new ArrayList<>();
					List<Long> idContent = new ArrayList<>();
					List<Long> idDiscussion = new ArrayList<>();
					List<Long> idTagged = new ArrayList<>(); 
					
					for (SocialFeed sf : result) {
						idTagged.add(sf.getDiscussionTopicId());
						
						if (sf.getType() == 6) {
							idQuestion.add(sf.getQuestionId());
							idContent.add(sf.getDiscussionTopicId());
							idDiscussion.add(sf.getDiscussionTopicId());
						} else if (sf.getType() == 8) {
							idQuestion.add(sf.getQuestionId());
							idDiscussion.add(sf.getDiscussionTopicId());
							idDiscussion.add(sf.getDiscussionId());
							idContent.add(sf.getDiscussionId());
							idContent.add(sf.getDiscussionTopicId());
						}
					}
					
					// The four requests run together, and the combined promise resolves only when
					// all of them succeed. The argument order fixes the result indexes read later:
					// 0 is discussion content, 1 is question content, 2 is discussions and 3 is
					// tagged users.
					return new DefaultDeferredManager().when(ddu.fetchContentDiscussionVolley(idContent), 
							ddu.fetchContentQuestionVolley(idQuestion),
							ddu.fetchDiscussionWithIdVolley(idDiscussion),
							ddu.fetchTaggedUsersVolley(idTagged));
				}
		}).done(new DoneCallback<MultipleResults>() {

			@Override
			public void onDone(MultipleResults result) {
				// Rebuilds the id lists from mostRecent to load the matching local rows, which the
				// process calls compare with the fetched ones.
				List<Long> idQuestion = new ArrayList<>();
				List<Long> idContent = new ArrayList<>();
				List<Long> idDiscussion = new ArrayList<>();
				for (SocialFeed sf : mostRecent) {
					if (sf.getType() == 6) {
						idQuestion.add(sf.getQuestionId());
						idContent.add(sf.getDiscussionTopicId());
						idDiscussion.add(sf.getDiscussionTopicId());

					} else if (sf.getType() == 8) {
						idDiscussion.add(sf.getDiscussionTopicId());
						idDiscussion.add(sf.getDiscussionId());
						idContent.add(sf.getDiscussionId());
						idContent.add(sf.getDiscussionTopicId());

					}
				}

				List<Content> discussionContent = Dao.daoSession
						.getContentDao().queryBuilder()
						.where(ContentDao.Properties.MultipartItemId.in(idContent))
						.list();

				List<Discussion> discussions = Dao.daoSession
						.getDiscussionDao().queryBuilder()
						.where(DiscussionDao.Properties.Id.in(idDiscussion))
						.list();

				List<Content> questionContent = Dao.daoSession
						.getContentDao().queryBuilder()
						.where(ContentDao.Properties.MultipartItemId.in(idQuestion))
						.list();
				
				// updated records whether any merge changed local data. The |= operator always
				// evaluates its right side, so all three merges run even after one has already
				// reported a change.
				boolean updated = DynamicDownloadUtil.processContent((List<Content>) result.get(0).getResult(),
						discussionContent);

				updated |= DynamicDownloadUtil.processDiscussion((List<Discussion>) result.get(2).getResult(),
						discussions);

				updated |= DynamicDownloadUtil.processContent((List<Content>) result.get(1).getResult(),
						questionContent);
				
				if (taggedUsers == null) {
					taggedUsers = new HashMap<>();
				}
				
				// The fourth result is a map keyed by discussion topic id, which matches the
				// lookups in getView and in the header dialog.
				HashMap<Long, List<Users>> res = (HashMap<Long, List<Users>>) result.get(3).getResult();
				taggedUsers.putAll(res);
				
				// Redraws rows already on screen so they pick up the merged data. New entries
				// reach the adapter only in the last stage.
				if (updated && sfAdapter != null) {
					sfAdapter.notifyDataSetChanged();
				}
			}
		}).fail(new FailCallback<OneReject>() {

			@Override
			public void onFail(OneReject result) {
				
				// If any of the four requests fails, whichever progress dialog is open is closed.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
				}
				
			}
		}).then(new DonePipe<MultipleResults, List<Users>, Exception, Void>() {

			@Override
			public Promise<List<Users>, Exception, Void> pipeDone(MultipleResults result) {
				List<Long> idUsers = new ArrayList<>();
				// Creator ids are taken from the discussions the server returned at index 2, so
				// the next request can fetch the users shown in each row header.
				List<Discussion> discussions = (List<Discussion>) result.get(2).getResult();
				for (Discussion d : discussions) {
					idUsers.add(d.getCreatorId());
				}
				
				return ddu.fetchUsersVolley(idUsers);
			}
		}).done(new DoneCallback<List<Users>>() {
			@Override
			public void onDone(List<Users> result) {
				// Loads the local copies of the returned users so processUser can merge the server
				// versions into them.
				List<Long> ids = new ArrayList<>();
				for(Users u : result) {
					ids.add(u.getId());
				}
				List<Users> existing = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.in(ids)).list();
				
				boolean updated = DynamicDownloadUtil.processUser(result, existing);
				if (updated && sfAdapter != null) {
					// Tells the list its current data is no longer valid, so rows are rebuilt with
					// the merged names and pictures.
					sfAdapter.notifyDataSetInvalidated();
				}
				

				
				// Only here, after every fetch has been merged, does the page reach the adapter. A
				// footer load appends it; a first load or a refresh replaces the list.
				if(sfAdapter!= null && mostRecent != null && !refresh)
				{
					sfAdapter.update(mostRecent);
				}
				
				if(sfAdapter!= null && mostRecent != null && refresh)
				{
					sfAdapter.refresh(mostRecent);
				}
				
				// A successful chain ends the loading state by closing both dialogs.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if(mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.cancel();
				}
			}
			
		}).fail(new FailCallback<Exception>() {

			@Override
			public void onFail(Exception result) {
				
				// A failed user fetch also ends the loading state, so neither dialog stays open.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
				}
			}
		});
	}
	
	/**
	 * Views of a type 8 row: the discussion post, one comment under it, and the question header
	 * with its show-more toggle. showMore is kept with the recycled row view, not with a feed
	 * entry.
	 */
	private static class SocialFeedEightHolder {
		// post
		LinearLayout post;
		TextView answerTextPoster;
		ImageView answerImagePoster;
		TextView timePoster;
		
		// comment
		LinearLayout comment;
		ImageView profilePictureCommenter;
		TextView usernameCommenter;
		TextView answerTextCommenter;
		ImageView answerImageCommenter;
		TextView timeCommenter;
		
		// first half
		TextView timePosted;
		LinearLayout questionContent;
		ImageView firstProfilePicture;
		TextView firstUsername;
		View viewComment;
		TextView show;
		TextView tagged;
		boolean showMore;
		LinearLayout headerName;
		
		public SocialFeedEightHolder(View v) {
			post = (LinearLayout) v.findViewById(R.id.post);
			comment = (LinearLayout) v.findViewById(R.id.comment);
			questionContent = (LinearLayout) v
					.findViewById(R.id.questionContent);
			timePosted = (TextView) v.findViewById(R.id.timeposted);
			
			// Poster views are looked up inside the post layout and commenter views inside the
			// comment layout, because both layouts reuse the same view ids. firstProfilePicture
			// and firstUsername are searched from the row root instead.
			answerTextPoster = (TextView) post.findViewById(R.id.txtContentTxt);
			answerImagePoster = (ImageView) post.findViewById(R.id.imgDiscussionImg);
			timePoster = (TextView) v.findViewById(R.id.txtTime);
			
			profilePictureCommenter = (ImageView) comment.findViewById(R.id.imgUserImage);
			usernameCommenter = (TextView) comment.findViewById(R.id.txtUserNames);
			answerTextCommenter = (TextView) comment.findViewById(R.id.txtCommentMsg);
			answerImageCommenter = (ImageView) comment.findViewById(R.id.imgCommentImg);
			timeCommenter = (TextView) comment.findViewById(R.id.chronometer2);
			
			firstProfilePicture = (ImageView) v.findViewById(R.id.imgUserImage);
			firstUsername = (TextView) v.findViewById(R.id.txtUserNames);
			viewComment = v.findViewById(R.id.TextComment);
			show = (TextView) v.findViewById(R.id.showMore);
			tagged = (TextView) v.findViewById(R.id.taggedUsername);
			
			showMore = false;
			headerName = (LinearLayout) v.findViewById(R.id.LLName);
		}
	}
	
	/**
	 * Views of a type 6 row: the question parts, the answer text and image, and the poster header
	 * with its tagged-user line.
	 */
	private static class SocialFeedSixHolder {
		LinearLayout questionContent;
		TextView answerText;
		ImageView answerImage;
		TextView timePosted;
		ImageView firstProfilePicture;
		TextView firstUsername;
		View viewComment;
		TextView show;
		TextView tagged;
		LinearLayout headerName;
		boolean showMore;
		
		public SocialFeedSixHolder(View v) {
			questionContent = (LinearLayout) v.findViewById(R.id.questionContent);
			answerText = (TextView) v.findViewById(R.id.txtContentTxt);
			answerImage = (ImageView) v.findViewById(R.id.imgDiscussionImg);
			timePosted = (TextView) v.findViewById(R.id.timeposted);
			firstProfilePicture = (ImageView) v.findViewById(R.id.userImage);
			firstUsername = (TextView) v.findViewById(R.id.userName);
			viewComment = v.findViewById(R.id.TextComment);
			show = (TextView) v.findViewById(R.id.showMore);
			tagged = (TextView) v.findViewById(R.id.taggedUsername);
			headerName = (LinearLayout) v.findViewById(R.id.LLName);
			showMore = false;
		}
		
		
	}

	private class SocialFeedAdapter extends BaseAdapter {
		
		/**
		 * Rows in display order. update appends to this list; refresh replaces it with the given
		 * list object.
		 */
		private List<SocialFeed> feeds = new ArrayList<>();
		
		public SocialFeedAdapter() {

		}
		
		public void update(List<SocialFeed> feeds) {
			this.feeds.addAll(feeds);
			notifyDataSetChanged();
		}
		
		public void refresh(List<SocialFeed> feeds)
		{
			this.feeds = feeds;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return feeds.size();
		}

		@Override
		public Object getItem(int arg0) {
			return feeds.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The list recycles views separately for each type value, and every value from
		 * getItemViewType must be below this count. Both 6 and 8 fit under 9.
		 */
		@Override
		public int getViewTypeCount() {
			return 9;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are not selectable as list items. Each interactive part carries its own click
			// listener instead.
			return false; 
		}
		
		@Override
		public int getItemViewType(int position) {
			// The value returned is the feed type itself for types 6 and 8; any other type is
			// ignored for recycling and gets an empty view in getView.
			int type = feeds.get(position).getType().intValue();
			return (type == 6 || type == 8) ? type : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SocialFeed feed = (SocialFeed) getItem(position);
			
			SocialFeedEightHolder holder;
			SocialFeedSixHolder sixHolder;
			// convertView is handed back only for the same view type, so its tag is the holder of
			// that type. Every other type gets a fresh blank View.
			switch (getItemViewType(position)) {
			default:
				convertView = new View(getActivity());
				break;
			case 6:
				if(convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.row_feed_type_six, parent, false);
					sixHolder = new SocialFeedSixHolder(convertView);
					convertView.setTag(sixHolder);
				} else {
					sixHolder = (SocialFeedSixHolder) convertView.getTag();
				}
				
				// Loads the question parts ordered by Rank, skipping deleted ones. They are drawn
				// after clearing the views left from a recycled row.
				List<Content> contents = Dao.daoSession.getContentDao()
						.queryBuilder()
						.where(ContentDao.Properties.MultipartItemId.eq(feed.getQuestionId()), ContentDao.Properties.IsDeleted.eq(false))
						.orderAsc(ContentDao.Properties.Rank).list();
				sixHolder.questionContent.removeAllViews();
				cd.createContentViewsAndAdd(sixHolder.questionContent,
						contents);
				
				// A collapsed row shows only the first question part; the loop starts at index 1
				// so index 0 stays visible.
				if (!sixHolder.showMore) {
					int childCount = sixHolder.questionContent.getChildCount();
					for (int i =1; i<childCount; i++) {
						sixHolder.questionContent.getChildAt(i).setVisibility(View.GONE);
					}
				}
				
				// The tag text is cleared first so a recycled row never keeps the previous entry's
				// names. With three tagged users the text is "-with ", the first name, and " and 2
				// others."; an empty list leaves it blank.
				sixHolder.tagged.setText("");
				if (taggedUsers.containsKey(feed.getDiscussionTopicId())) {
					List<Users> u = taggedUsers.get(feed.getDiscussionTopicId());
					String str = "-with ";
					if (!u.isEmpty()) {
						if (u.size() == 1) {
							str+= u.get(0).getName();
						}
						else if (u.size() == 2) {
							str+= u.get(0).getName() + " and " + u.get(1).getName();
						}
						else {
							str+= u.get(0).getName() + " and " + (u.size()-1) + " others.";
						}
						sixHolder.tagged.setText(str);
					}
				}
				
				// The toggle appears only when there is more than one part to hide.
				if (sixHolder.questionContent.getChildCount() <=1) {
					sixHolder.show.setVisibility(View.GONE);
				} else {
					sixHolder.show.setVisibility(View.VISIBLE);
				}
				
				// The first part is styled bold in the brand color when it is a TextView.
				if (sixHolder.questionContent.getChildAt(0) instanceof TextView) {
					((TextView) sixHolder.questionContent.getChildAt(0))
							.setTextColor(ContextCompat.getColor(
									getActivity(), R.color.brandColor1));
					((TextView) sixHolder.questionContent.getChildAt(0))
							.setTypeface(null, Typeface.BOLD);
				}
				
				// Final copy so the listener can reach this holder. A new listener replaces the
				// old one on each bind.
				final SocialFeedSixHolder holder2 = sixHolder;
				sixHolder.show.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (holder2.showMore) {
							int childCount = holder2.questionContent.getChildCount();
							for (int i =1; i<childCount; i++) {
								holder2.questionContent.getChildAt(i).setVisibility(View.GONE);
							}
						} else {
							int childCount = holder2.questionContent.getChildCount();
							for (int i =1; i<childCount; i++) {
								holder2.questionContent.getChildAt(i).setVisibility(View.VISIBLE);
							}
						}
						
						// Flipping the flag after changing visibility keeps the label in step: an
						// expanded row reads "hide", a collapsed one "show more".
						holder2.showMore = !holder2.showMore;
						holder2.show.setText(holder2.showMore ? "hide" : "show more");
					}
				});
				
				// The header shows the creator of the topic discussion, taken from local rows
				// stored by the earlier stages. Nothing is set when the discussion or the user is
				// missing locally.
				Discussion d = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.Id.eq(feed.getDiscussionTopicId())).unique();
				if (d != null) {
					Users u = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(d.getCreatorId())).unique();
					if (u != null) {
						ImageUtil.setCircleNoBorder(u.getThumbnailUrl(), sixHolder.firstProfilePicture);
						sixHolder.firstUsername.setText(u.getName());
					}
					sixHolder.timePosted.setText(GeneralUtil.getDescriptiveTimeFrom(d.getCreatedLongUtc()));
				} 
				
				contents = Dao.daoSession
						.getContentDao()
						.queryBuilder()
						.where(ContentDao.Properties.MultipartItemId.eq(feed
								.getDiscussionTopicId())).list();

				// -1 marks a missing size. The loop keeps the last text part and the last JPEG or
				// PNG part of the topic, together with that image's stored height and width.
				Integer imgWidth = -1;
				Integer imgHeight = -1;
				String txtContent = "";
				String imageUrl = null;
				for (Content content : contents) {
					String type = content.getMimeType();
					if (type.equals("text/plain")) {
						txtContent = content.getValue();
					} else if (type.equals("image/jpeg")
							|| type.equals("image/png")) {
						imageUrl = content.getValue();
						imgHeight = content.getHeight();
						imgWidth = content.getWidth();
					}
				}

				if (txtContent == null || txtContent.equals("")) {
					sixHolder.answerText.setPadding(0, 0, 0, 0);
					sixHolder.answerText.setText("");
				} else {
					sixHolder.answerText.setText(txtContent);
				}

				// Without a usable image, the view shrinks to 0 by 0 and any Glide load into it is
				// cleared, so a recycled row does not show an earlier image.
				if (imageUrl == null || imageUrl.equals("") || imgHeight < 0
						|| imgWidth < 0) {
					Glide.clear(sixHolder.answerImage);
					sixHolder.answerImage.getLayoutParams().height = 0;
					sixHolder.answerImage.getLayoutParams().width = 0;
				} else {
					// Stored sizes are read as dp and converted to pixels for the current screen.
					// At density 2.0, a 150 by 100 image becomes 300 by 200 pixels, and Glide
					// decodes the bitmap to that size.
					imgHeight = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, imgHeight,
							getResources().getDisplayMetrics());
					imgWidth = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, imgWidth,
							getResources().getDisplayMetrics());

					sixHolder.answerImage.getLayoutParams().height = imgHeight;
					sixHolder.answerImage.getLayoutParams().width = imgWidth;
					Glide.with(getActivity()).load(SharedAccessSignatureUtil.prepareUrl(imageUrl))
					.asBitmap()
					.override(imgWidth, imgHeight)
					.into(sixHolder.answerImage);

				}
				
				
				
				// Opens the discussion screen with the entry's type, course, topic and question
				// ids.
				sixHolder.viewComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), DiscussionNotificationActivity.class);
						intent.putExtra("com.dalrivik.extras.NOTIFICATION_TYPE", feed.getType());
						intent.putExtra("com.dalrivik.extras.COURSE_ID", feed.getCourseId());
						intent.putExtra("com.dalrivik.extras.DISCUSSION_ID", feed.getDiscussionTopicId());
						intent.putExtra("com.dalrivik.extras.QUESTION_ID", feed.getQuestionId());
						
						startActivity(intent);
					}
				});
				
				
				
				// Tapping the header lists the tagged users in a dialog, but only when the topic
				// has an entry in taggedUsers.
				sixHolder.headerName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (taggedUsers.containsKey(feed.getDiscussionTopicId())) {
							final Dialog d = new Dialog(getActivity());
							d.setContentView(R.layout.popup_tagged_user);
							ListView listView = (ListView) d.findViewById(R.id.taggedListView);
							TaggedUserAdapter adapter = new TaggedUserAdapter(taggedUsers.get(feed.getDiscussionTopicId()));
							listView.setAdapter(adapter);
							
							d.show();
						}
					}
				});
				
				break;
			case 8:
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.row_feed_type_eight, parent, false);
					holder = new SocialFeedEightHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (SocialFeedEightHolder) convertView.getTag();
				}
				
				// Question parts are drawn and collapsed the same way as for type 6.
				holder.questionContent.removeAllViews();
				contents = Dao
						.daoSession
						.getContentDao()
						.queryBuilder()
						.where(ContentDao.Properties.MultipartItemId
								.eq(feed.getQuestionId()), ContentDao.Properties.IsDeleted.eq(false))
						.orderAsc(ContentDao.Properties.Rank)
						.list();
				
				cd.createContentViewsAndAdd(
						holder.questionContent, contents);
				if (!holder.showMore) {
					int childCount = holder.questionContent.getChildCount();
					for (int i =1; i<childCount; i++) {
						holder.questionContent.getChildAt(i).setVisibility(View.GONE);
					}
				}
				
				if(holder.questionContent.getChildAt(0) instanceof TextView) {
					((TextView)holder.questionContent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.brandColor1));
					((TextView)holder.questionContent.getChildAt(0)).setTypeface(null, Typeface.BOLD);
				}
				
				holder.tagged.setText("");
				if (taggedUsers.containsKey(feed.getDiscussionTopicId())) {
					List<Users> u = taggedUsers.get(feed.getDiscussionTopicId());
					String str = "-with ";
					if (!u.isEmpty()) {
						if (u.size() == 1) {
							str+= u.get(0).getName();
						}
						else if (u.size() == 2) {
							str+= u.get(0).getName() + " and " + u.get(1).getName();
						}
						else {
							str+= u.get(0).getName() + " and " + (u.size()-1) + " others.";
						}
						holder.tagged.setText(str);
					}
				}
				

				
				// Here the toggle depends on how many question parts were fetched, rather than on
				// the number of child views.
				if (contents.size() <= 1) {
					holder.show.setVisibility(View.GONE);
				} else {
					holder.show.setVisibility(View.VISIBLE);
				}
				final SocialFeedEightHolder holder1 = holder;
				holder.show.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (holder1.showMore) {
							int childCount = holder1.questionContent.getChildCount();
							for (int i =1; i<childCount; i++) {
								holder1.questionContent.getChildAt(i).setVisibility(View.GONE);
							}
						} else {
							int childCount = holder1.questionContent.getChildCount();
							for (int i =1; i<childCount; i++) {
								holder1.questionContent.getChildAt(i).setVisibility(View.VISIBLE);
							}
						}
						
						holder1.showMore = !holder1.showMore;
						holder1.show.setText(holder1.showMore ? "hide" : "show more");
					}
				});
				
				// The poster section uses the topic discussion id; the commenter section below
				// uses the entry's comment discussion id.
				d = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.Id.eq(feed.getDiscussionTopicId())).unique();
				if (d != null) {
					Users u = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(d.getCreatorId())).unique();
					if (u != null) {
						ImageUtil.setCircleNoBorder(u.getThumbnailUrl(), holder.firstProfilePicture);
						holder.firstUsername.setText(u.getName());
					}
					holder.timePoster.setText(GeneralUtil.getDescriptiveTimeFrom(d.getCreatedLongUtc()));
				}
				
				contents = Dao
						.daoSession
						.getContentDao()
						.queryBuilder()
						.where(ContentDao.Properties.MultipartItemId
								.eq(feed.getDiscussionTopicId())).list();
			
				imgWidth = -1;
				imgHeight = -1;
				 txtContent = "";
				 imageUrl = null;
				for (Content content : contents) {
					String type = content.getMimeType();
					if (type.equals("text/plain")) {
						txtContent = content.getValue();
					} else if (type.equals("image/jpeg")
							|| type.equals("image/png")) {
						imageUrl = content.getValue();
						imgHeight = content.getHeight();
						imgWidth = content.getWidth();
					}
				}

				if (txtContent == null || txtContent.equals("")) {
					holder.answerTextPoster.setPadding(0, 0, 0, 0);
					holder.answerTextPoster.setText("");
				} else {
					holder.answerTextPoster.setText(txtContent);
				}

				if (imageUrl == null || imageUrl.equals("") || imgHeight < 0
						|| imgWidth < 0) {
					holder.answerImagePoster.getLayoutParams().height = 0;
					holder.answerImagePoster.getLayoutParams().width = 0;
					holder.answerImagePoster.setImageBitmap(null);
				} else {
					// The poster image takes the stored height and width directly as layout pixel
					// sizes and loads through ImageUtil.
					holder.answerImagePoster.getLayoutParams().height = imgHeight;
					holder.answerImagePoster.getLayoutParams().width = imgWidth;
					ImageUtil.setNormalImage(imageUrl, holder.answerImagePoster);
				}
				
				
				// Commenter section: the discussion with the entry's comment id, its creator, and
				// the text or image of that comment.
				Discussion d1 = Dao.daoSession.getDiscussionDao().queryBuilder().where(DiscussionDao.Properties.Id.eq(feed.getDiscussionId())).unique();
				if (d1 != null) {
					Users u = Dao.daoSession.getUsersDao().queryBuilder().where(UsersDao.Properties.Id.eq(d1.getCreatorId())).unique();
					if (u != null) {
						ImageUtil.setCircleNoBorder(u.getThumbnailUrl(), holder.profilePictureCommenter);
						holder.usernameCommenter.setText(u.getName());
					}
					holder.timeCommenter.setText(GeneralUtil.getDescriptiveTimeFrom(d1.getCreatedLongUtc()));
				}
				
				contents = Dao
						.daoSession
						.getContentDao()
						.queryBuilder()
						.where(ContentDao.Properties.MultipartItemId
								.eq(feed.getDiscussionId())).list();
			
				imgWidth = -1;
				imgHeight = -1;
				 txtContent = "";
				 imageUrl = null;
				for (Content content : contents) {
					String type = content.getMimeType();
					if (type.equals("text/plain")) {
						txtContent = content.getValue();
					} else if (type.equals("image/jpeg")
							|| type.equals("image/png")) {
						imageUrl = content.getValue();
						imgHeight = content.getHeight();
						imgWidth = content.getWidth();
					}
				}

				if (txtContent == null || txtContent.equals("")) {
					holder.answerTextCommenter.setPadding(0, 0, 0, 0);
					holder.answerTextCommenter.setText("");
				} else {
					holder.answerTextCommenter.setText(txtContent);
				}

				// Same collapse rule as the answer image: a missing URL or a negative size clears
				// the load and shrinks the view.
				if (imageUrl == null || imageUrl.equals("") || imgHeight < 0
						|| imgWidth < 0) {
					Glide.clear(holder.answerImageCommenter);
					holder.answerImageCommenter.getLayoutParams().height = 0;
					holder.answerImageCommenter.getLayoutParams().width = 0;
				} else {
					holder.answerImageCommenter.getLayoutParams().height = imgHeight;
					holder.answerImageCommenter.getLayoutParams().width = imgWidth;

					Glide.with(getActivity()).load(SharedAccessSignatureUtil.prepareUrl(imageUrl)).into(holder.answerImageCommenter);
				}
				
				
				holder.viewComment.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), DiscussionNotificationActivity.class);
						intent.putExtra("com.dalrivik.extras.NOTIFICATION_TYPE", feed.getType());
						intent.putExtra("com.dalrivik.extras.COURSE_ID", feed.getCourseId());
						intent.putExtra("com.dalrivik.extras.DISCUSSION_ID", feed.getDiscussionTopicId());
						// Unlike type 6, the comment discussion id is passed as well, so the
						// opened screen can reach the specific comment.
						intent.putExtra("com.dalrivik.extras.DISCUSSION_COMMENT_ID", feed.getDiscussionId());
						intent.putExtra("com.dalrivik.extras.QUESTION_ID", feed.getQuestionId());
						
						startActivity(intent);
					}
				});
				
				
				
				holder.headerName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (taggedUsers.containsKey(feed.getDiscussionTopicId())) {
							final Dialog d = new Dialog(getActivity());
							d.setContentView(R.layout.popup_tagged_user);
							ListView listView = (ListView) d.findViewById(R.id.taggedListView);
							TaggedUserAdapter adapter = new TaggedUserAdapter(taggedUsers.get(feed.getDiscussionTopicId()));
							listView.setAdapter(adapter);
							
							d.show();
						}
					}
				});
				
				
				break;
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Backs the tagged-user popup and holds the list taken from taggedUsers for the tapped topic.
	 */
	private class TaggedUserAdapter extends BaseAdapter {

		List<Users> minUser;
		
		public TaggedUserAdapter(List<Users> minUser) {
			this.minUser = minUser;
		}
		
		@Override
		public int getCount() {
			return minUser.size();
		}

		@Override
		public Object getItem(int arg0) {
			return minUser.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled one is given. Name and picture are set on
			// every bind.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.row_tagged_user, parent, false);
			}
			((TextView)convertView.findViewById(R.id.name)).setText(minUser.get(position).getName());
			ImageUtil.setProfilePic(minUser.get(position).getThumbnailUrl(), ((ImageView)convertView.findViewById(R.id.profilePicture)));
			
			return convertView;
		}
		
	}
	
}
