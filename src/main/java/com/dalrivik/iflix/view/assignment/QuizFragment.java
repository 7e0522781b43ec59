/*
 * Shows one assignment question per fragment, or a final review page when the question index
 * equals the question count, and saves each choice or typed answer at once as local answer rows
 * keyed by course, lesson and question. onCreateView loads the assignment's questions into the
 * shared static list Qs and builds the input widgets for the question type. The click and text
 * listeners route every change through setAnswer and deleteAnswer. The review page reads those
 * same rows to list unanswered questions. Its submit button starts PostAnswer, which sends every
 * stored answer as one JSON post, clears the local rows, re-syncs the lesson-in-course records and
 * opens the answers screen. uploadImageTask posts a question's cached image and text as a
 * discussion, then runs UpdateTask.
 */
package com.dalrivik.iflix.view.assignment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.PopupActivity;
import com.dalrivik.iflix.webservice.JSONParamGen;
import com.dalrivik.iflix.webservice.UpdateTask;
import com.dalrivik.iflix.webservice.parser.AnswerParser;
import com.dalrivik.iflix.webservice.parser.ContentParser;
import com.dalrivik.iflix.webservice.parser.DiscussionParser;
import com.dalrivik.iflix.webservice.parser.LessonInMyCourseParser;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.util.GeneralUtil;
import com.dalrivik.shared.util.HttpCallback;
import com.dalrivik.shared.util.HttpRequest;
import com.dalrivik.shared.util.ImageUtil;
import com.dalrivik.shared.view.CCheckBox;
import com.dalrivik.shared.view.CRadioButton;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.AnswerDao;
import com.bravenix.dalrivik.App;
import com.bravenix.dalrivik.AppDao;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.LessonDao;
import com.bravenix.dalrivik.LessonInMyCourse;
import com.bravenix.dalrivik.LessonInMyCourseDao;
import com.bravenix.dalrivik.LocalAnswer;
import com.bravenix.dalrivik.LocalAnswerDao;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionDao;
import com.bravenix.dalrivik.QuestionOption;
import com.bravenix.dalrivik.QuestionOptionDao;

import de.greenrobot.dao.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends CPFragment implements OnClickListener, HttpCallback 
{
	// 3 : Visible to Everyone , 1 : Visible to Friends, 0 : Visible to Me.
	private int VisibleType = Constant.EVERYONE;

	/**
	 * Request code for the visibility popup, so onActivityResult can tell its result apart from
	 * the image-picker result.
	 */
	private static final int REQUEST_VISIBILITY = 1001;
	
	private ViewGroup rootView;
	private Activity quizActivity;
	private int questionNumber;
	/**
	 * Static, so every QuizFragment instance shares one list, and each onCreateView replaces it.
	 * The index checks against questionNumber, and the review scan, assume every fragment of the
	 * assignment has loaded the same ordered list.
	 */
	private static List<Question> Qs;
	private long assignmentId;
	private long myCourseId;
	private long lessonId;
	private long courseId;
	private long questionId;
	/**
	 * Group that holds the options of the current choice question; the multiple-choice click
	 * listener clears it before checking the tapped button.
	 */
	private RadioGroup root;
	/**
	 * Latest text typed into the answer box; uploadImageTask reads it through getFillinBlankAnswer
	 * to use as a discussion's text content.
	 */
	private String FillinBlankAnswer;
	
	/**
	 * Image picked for this question. uploadImageTask finds it by matching questionId across the
	 * activity's fragments.
	 */
	private Bitmap AttachedImage;
	
	private ImageView mImageView;
	private LinearLayout mImageHolder;
	
	
	public QuizFragment() 
	{
	}
	
	/**
	 * Fields set here are written to the bundle in onSaveInstanceState; after recreation through
	 * the empty constructor, onCreate reads them back.
	 */
	public QuizFragment(long assigmentId, int questionNumber, long myCourseId, long courseId, long lessonId) 
	{
		this.assignmentId = assigmentId;
		this.questionNumber = questionNumber;
		this.myCourseId = myCourseId;
		this.lessonId = lessonId;
		this.courseId = courseId;
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written in onSaveInstanceState, so a recreated fragment gets back its
        // assignment, question index and ids.
        if (savedInstanceState != null) 
        {
        	this.assignmentId = savedInstanceState.getLong("com.dalrivik.extras.ASSIGNMENT_ID");
        	this.questionNumber = savedInstanceState.getInt("com.dalrivik.extras.QUESTION_NUMBER");
        	this.myCourseId = savedInstanceState.getLong("com.dalrivik.extras.MYCOURSE_ID");
        	this.lessonId = savedInstanceState.getLong("com.dalrivik.extras.LESSON_ID");
        	this.courseId = savedInstanceState.getLong("com.dalrivik.extras.COURSE_ID");

        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_quiz, container, false);

		// The image holder starts hidden; it is shown only when a cached upload image exists or
		// setImage is called.
		mImageHolder =  (LinearLayout) rootView.findViewById(R.id.ImageHolderQuizz);
		mImageHolder.setVisibility(View.GONE);
		
		mImageView = new ImageView(getActivity());
		// Fixed height of 450 pixels, full width, for the attached image preview.
		mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 450));
		mImageView.setPadding(6, 6, 6, 6);
		mImageHolder.addView(mImageView);
		// Questions are sorted by Rank, so questionNumber N means the (N+1)th ranked question of
		// the assignment.
		Qs = Dao.daoSession.getQuestionDao()
				.queryBuilder().where(
						QuestionDao.Properties.AssignmentId.eq(assignmentId))
				.orderAsc(QuestionDao.Properties.Rank)
				.build().list();
		
		// Walks backwards so that removing an entry does not shift entries not yet visited.
		// Example: types [0, 2, 0] become [2], because index 2 is removed, index 1 is kept and
		// index 0 is removed.
		for (int i = Qs.size() - 1; i >= 0; i--)
		{
			if(Qs.get(i).getQuestionType() == 0)
			{
				Qs.remove(i);
			}
			
		}
		 // Sets the label from the default VisibleType; the friends label is set only after a
		 // popup result in onActivityResult.
		 switch(VisibleType)
        {
        	case Constant.EVERYONE:
        		((CTextView)rootView.findViewById(R.id.txtVisibility)).setText(R.string.visible_everyone);
        		break;
        		
        	case Constant.ONLY_ME:
        		((CTextView)rootView.findViewById(R.id.txtVisibility)).setText(R.string.visible_onlyme);
        		break;
        }
		/**
		 * Set variables for the Last Linear Layout which is visible when the question number is equals to Qs.size 
		 */
		if(questionNumber == Qs.size())
		{
			((QuizActivity)getActivity()).LastLinearLayout = (LinearLayout) rootView.findViewById(R.id.contentQuestionQuizzLast);
			((QuizActivity)getActivity()).Complete = (CTextView) rootView.findViewById(R.id.RCompleteQuizz); 
			((QuizActivity)getActivity()).CompleteIndication = (CTextView) rootView.findViewById(R.id.RCompleteQuizzIndication);
			((QuizActivity)getActivity()).reviewImageQuizz = (ImageView) rootView.findViewById(R.id.complete_image_assignment);
		}
		// Question page. Any questionNumber below Qs.size() indexes a real question; the else
		// branch builds the review page.
		if (Qs.size() != questionNumber) {
	
			LinearLayout LL = (LinearLayout) rootView.findViewById(R.id.contentQuestionQuizz);
	
			// Loads the rich content attached to this question, matched by MultipartItemId equal
			// to the question id, and lets ContentDisplayer add its views to the question
			// container.
			ArrayList<Content> contentsInQuestion = (ArrayList<Content>) Dao.daoSession.getContentDao()
					.queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(Qs.get(questionNumber).getId())).build()
					.list();
			
			new ContentDisplayer(getActivity()).createContentViewsAndAdd(LL, contentsInQuestion);
			
			final Question q = Qs.get(questionNumber);
			questionId = q.getId();
			// questionNumber is zero-based, so the title shows questionNumber + 1; index 0 is
			// shown as question 1.
			String text = getResources().getString(R.string.question_no, questionNumber + 1);
			((TextView)rootView.findViewById(R.id.RTitleQuizz)).setText(text);
	
			List<QuestionOption> QOs = Dao.daoSession
					.getQuestionOptionDao().queryBuilder().where(
							QuestionOptionDao.Properties.QuestionId
									.eq(q.getId())).build().list();
			// Type codes, as commented in the cases: 0 fill in the blank, 1 short text, 2 multiple
			// choice, 3 choose all that apply, 4 true or false.
			int QuestionType = q.getQuestionType();
			LinearLayout LRroot = (LinearLayout) rootView
					.findViewById(R.id.RadioQuizz);
			rootView.findViewById(R.id.complete_image_assignment).setVisibility(View.GONE);
			switch (QuestionType) 
			{
				case 0:
					// Fill in the Blank
					
					rootView.findViewById(R.id.RadioQuizz).setVisibility(View.GONE);
	
					LRroot.setVisibility(View.GONE);
					// Fill-in-the-blank is the only type that wires up image attachment and
					// visibility choice; both go to this fragment's onClick.
					rootView.findViewById(R.id.btnAttachImageQuizz).setOnClickListener(this);
					rootView.findViewById(R.id.VisibilityOptionQuizz).setOnClickListener(this);
					
					rootView.findViewById(R.id.BtnPostQuizz2).setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
						    
							// Hides the soft keyboard using the focused view's window token.
							inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						}
					});
					
					final EditText editText = (EditText) rootView.findViewById(R.id.E_AnswerQuizz);
					// Restores the saved text from the first local answer row for this course,
					// lesson and question, if it has any text.
					List<LocalAnswer> answers = Dao.daoSession.getLocalAnswerDao().queryBuilder()
							.where(LocalAnswerDao.Properties.LessonId.eq(lessonId),
									LocalAnswerDao.Properties.MyCourseId.eq(myCourseId),
									LocalAnswerDao.Properties.QuestionId.eq(questionId))
							.build().list();
					if(answers.size() > 0 && answers.get(0).getAnswerText() != null){
						editText.setText(answers.get(0).getAnswerText());
					}
					editText.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							// Each keystroke stores the full text and upserts it with option id
							// -1. Clearing the box deletes the row whose option id is -1, so an
							// empty answer leaves no row and counts as unanswered on the review
							// page.
							setFillinBlankAnswer(s + "");
							setAnswer(-1l, getFillinBlankAnswer(), myCourseId,lessonId, questionId);
							if( (s + "").isEmpty()) {
								deleteAnswer(myCourseId,lessonId, questionId, -1l);
							} 
							if (getActivity() != null && ((QuizActivity)getActivity()).LastLinearLayout != null)
							{
								// The five-argument overload passes position 0, so the review
								// rebuild runs only when 0 equals Qs.size().
								updateLastLinearView(rootView, Qs, lessonId, myCourseId, getActivity());
							}	
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

						@Override
						public void afterTextChanged(Editable s) { }
					});
	
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
					params.setMargins(0, 0, 0, 30); 	
				    
				    final ScrollView sv= (ScrollView) rootView.findViewById(R.id.ScrollView1);
				   
				    //Load Image if it is still saved
				    try
				    {
				    	// Same cache file name that setImage writes and uploadImageTask uploads
				    	// and deletes, so a picked image survives recreating the view.
				    	File mFile = new File(getActivity().getCacheDir(), "upload_image_"+questionId+ ".jpg");
						  
						if(mFile.exists())
						{						  
							mImageHolder.setVisibility(View.VISIBLE);
							Bitmap bp = BitmapFactory.decodeFile(mFile.getPath());
							mImageView.setImageBitmap(bp);
							mImageView.setVisibility(View.VISIBLE);
							mImageView.setOnClickListener(new OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									((ImageView) v).setImageBitmap(null);
									v.setVisibility(View.GONE);
									// Tapping the preview clears and hides it, then asks
									// QuizActivity to trim the cache directory.
									QuizActivity.trimCache(getActivity());
									
								}
							});
						}
						
				    }
				    catch (Exception e)
				    {  
				       e.printStackTrace();  
				    }
				    	
					// Delayed by 500 ms so the scroll happens after layout has sized the content,
					// leaving the answer box in view.
					sv.postDelayed(new Runnable() {
					    public void run() {
					        sv.fullScroll(ScrollView.FOCUS_DOWN);
					    }
					}, 500L);
					sv.setLayoutParams(params);
					break;
				// Short text answer: same saving and deleting as fill-in-the-blank, but without
				// the image and visibility controls.
				case 1:
					rootView.findViewById(R.id.RadioQuizz).setVisibility(View.GONE);
	
					LRroot.setVisibility(View.GONE);
					rootView.findViewById(R.id.complete_image_assignment).setVisibility(View.GONE);
					rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
					
					EditText editText1 = (EditText) rootView.findViewById(R.id.E_AnswerQuizz);
					List<LocalAnswer> answers1 = Dao.daoSession.getLocalAnswerDao()
							.queryBuilder()
							.where(LocalAnswerDao.Properties.LessonId
									.eq(lessonId),
									LocalAnswerDao.Properties.MyCourseId
											.eq(myCourseId),
									LocalAnswerDao.Properties.QuestionId
											.eq(questionId)).build()
							.list();
					if(answers1.size() > 0 && answers1.get(0).getAnswerText() != null){
						editText1.setText(answers1.get(0).getAnswerText());
					}
					editText1.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							setFillinBlankAnswer(s + "");
							setAnswer(-1l, getFillinBlankAnswer(), myCourseId,lessonId, questionId);
							if( (s + "").isEmpty()) {
								deleteAnswer(myCourseId,lessonId, questionId, -1l);
							} 
							// Unlike the fill-in-the-blank watcher, this one does not check
							// getActivity() for null before the cast.
							if (((QuizActivity)getActivity()).LastLinearLayout != null)
							{
								updateLastLinearView(rootView, Qs, lessonId, myCourseId, getActivity());
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

						@Override
						public void afterTextChanged(Editable s) { }
					});
					break;
				// Multiple choice uses one RadioGroup for all options; the option id is stored as
				// each button's tag.
				case 2:
					// Multiple Choice
	
					// Hide Objects FillinTheBlank
					rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
					rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
					rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.complete_image_assignment).setVisibility(View.GONE);
					root = createRadioGroup(getActivity());
					
					
					for (int i = 0; i < QOs.size(); i++) //radioButton
					{
						RadioButton rdb = createRadioButton(getActivity(),
								QOs.get(i).getValue(), QOs.get(i).getId(), new OnClickListener() {
		
									@Override
									public void onClick(View v) {
										// Clears the group first so that only the tapped button
										// stays checked. setAnswer then overwrites the option id
										// of the single stored row for a type 2 question.
										root.clearCheck();
										((RadioButton)v).setChecked(true);
										setAnswer((Long) v.getTag(), null, myCourseId, lessonId, questionId);
										if (((QuizActivity)getActivity()).LastLinearLayout != null)
										{
											updateLastLinearView(rootView, Qs, lessonId, myCourseId, getActivity());
										}
									}
								});
						root.addView(rdb);
						// Checks the button whose tag equals the option id of the first stored
						// row; a multiple-choice question keeps at most one row through setAnswer.
						List<LocalAnswer> answers3 = Dao.daoSession
								.getLocalAnswerDao()
								.queryBuilder()
								.where(LocalAnswerDao.Properties.LessonId
										.eq(lessonId),
										LocalAnswerDao.Properties.MyCourseId
												.eq(myCourseId),
										LocalAnswerDao.Properties.QuestionId
												.eq(questionId)).build()
								.list();
						if(answers3.size() > 0 && answers3.get(0).getOptionId().equals(rdb.getTag())){
							rdb.setChecked(true);
						}
					}
					LRroot.addView(root);
					break;
				// Each checkbox sits in its own RadioGroup, so several can be checked at once; the
				// activated flag records whether the option is currently selected.
				case 3:
					// Choose All That Apply
	
					// Hide Objects FillinTheBlank
					rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
					rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
					rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);
					
	
					for (int i = 0; i < QOs.size(); i++) {
						root = createRadioGroup(getActivity());
						final CheckBox rd = createCheckBox(getActivity(),
								QOs.get(i).getValue(), QOs.get(i).getId(),	new OnClickListener() {
		
									@Override
									public void onClick(View v) {
										
										// Toggle: the first tap inserts a row for this option id,
										// because setAnswer inserts for types other than 2. The
										// next tap deletes only the row with the matching option
										// id.
										if(!v.isActivated()) {
											v.setActivated(true);
											setAnswer((Long) v.getTag(), null, myCourseId, lessonId, questionId);
										} else {
											v.setActivated(false);
											deleteAnswer(myCourseId, lessonId, questionId, (Long) v.getTag());
										}
									}
								});
						rd.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
						List<LocalAnswer> answers2 = Dao.daoSession
								.getLocalAnswerDao()
								.queryBuilder()
								.where(LocalAnswerDao.Properties.LessonId
										.eq(lessonId),
										LocalAnswerDao.Properties.MyCourseId
												.eq(myCourseId),
										LocalAnswerDao.Properties.QuestionId
												.eq(questionId)).build()
								.list();
						// Any stored row whose option id matches this checkbox's tag restores both
						// its checked and activated state, so the toggle logic keeps working after
						// recreation.
						for(int j=0; j<answers2.size(); j++){
							if(answers2.size() > 0 && answers2.get(j).getOptionId().equals(rd.getTag())){
								rd.setChecked(true);
								rd.setActivated(true);
							}
						}
						
						root.addView(rd);
						LRroot.addView(root);
					}
					break;
				// True or false uses the same checkbox-per-option toggling as
				// choose-all-that-apply, so more than one option can be selected.
				case 4:
					// True or False
	
					// Hide Objects FillinTheBlank
					rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
					rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
					rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);
					
	
					for (int i = 0; i < QOs.size(); i++) {
						root = createRadioGroup(getActivity());
						final CheckBox rd = createCheckBox(getActivity(),
								QOs.get(i).getValue(), QOs.get(i).getId(),	new OnClickListener() {
		
									@Override
									public void onClick(View v) {
										if(!v.isActivated()) {
											v.setActivated(true);
											setAnswer((Long) v.getTag(), null, myCourseId, lessonId, questionId);
										} else {
											v.setActivated(false);
											deleteAnswer(myCourseId, lessonId, questionId, (Long) v.getTag());
										}
									}
								});
						
						List<LocalAnswer> answers4 = Dao.daoSession
								.getLocalAnswerDao()
								.queryBuilder()
								.where(LocalAnswerDao.Properties.LessonId
										.eq(lessonId),
										LocalAnswerDao.Properties.MyCourseId
												.eq(myCourseId),
										LocalAnswerDao.Properties.QuestionId
												.eq(questionId)).build()
								.list();
						for(int j=0; j<answers4.size(); j++){
							if(answers4.size() > 0 && answers4.get(j).getOptionId().equals(rd.getTag())){
								rd.setChecked(true);
								rd.setActivated(true);
							}
						}
						
						root.addView(rd);
						LRroot.addView(root);
					}
					break;
				default:
					break;
			}
		} else {
			// Review page: hides all answer inputs, shows the status image, and builds the
			// completion summary by passing Qs.size() as position.
			rootView.findViewById(R.id.complete_image_assignment).setVisibility(View.VISIBLE);
			((QuizActivity)getActivity()).reviewImageQuizz = (ImageView) rootView.findViewById(R.id.complete_image_assignment);
			rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
			rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.RadioQuizz).setVisibility(View.GONE);
			rootView.findViewById(R.id.RTitleQuizz).setVisibility(View.INVISIBLE);
			updateLastLinearView(rootView, Qs, lessonId, myCourseId, getActivity(), Qs.size());
		}
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored activity, used by PostAnswer for its progress dialog, the alarm context and
		// finishing the quiz screen.
		this.quizActivity = activity;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		savedInstanceState.putLong("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
		savedInstanceState.putInt("com.dalrivik.extras.QUESTION_NUMBER", questionNumber);
		savedInstanceState.putLong("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
		savedInstanceState.putLong("com.dalrivik.extras.LESSON_ID", lessonId);
		savedInstanceState.putLong("com.dalrivik.extras.COURSE_ID", courseId);
	    super.onSaveInstanceState(savedInstanceState);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		LinearLayout LL = (LinearLayout) rootView.findViewById(R.id.contentQuestionQuizz);
		int count = LL.getChildCount();
		// The loop goes up to count inclusive. getChildAt returns null for index count, and the
		// instanceof test skips null, so only WebViews added by ContentDisplayer are paused.
		for (int i=0; i<=count; i++) {
		    View v = LL.getChildAt(i);

		    if(v instanceof WebView) {
		       ((WebView)v).onPause();
		    }
		}
	}
	
	/**
	 * Public entry point that lets callers pass a position; the review is rebuilt only when that
	 * position equals Qs.size().
	 */
	public void updateLastLinearView(List<Question> Qs, long lessonId, long myCourseId, FragmentActivity activity, int position) {
		updateLastLinearView(rootView, Qs, lessonId, myCourseId, activity, position);
	}
	
	private void updateLastLinearView(ViewGroup rootView, List<Question> Qs, long lessonId, long myCourseId, FragmentActivity activity) {
		updateLastLinearView(rootView, Qs, lessonId, myCourseId, activity, 0);
	}
	
	/**
	 * Rebuilds the completion summary from the local answer rows. Nothing happens unless position
	 * equals Qs.size().
	 */
	private void updateLastLinearView(ViewGroup rootView, List<Question> Qs, long lessonId, long myCourseId, FragmentActivity activity, int position) {
		if(position == Qs.size()) 
		{
			LinearLayout lastLinearLayout = (LinearLayout) rootView.findViewById(R.id.contentQuestionQuizzLast);
			CTextView complete = (CTextView) rootView.findViewById(R.id.RCompleteQuizz);
			CTextView completeIndication = (CTextView) rootView.findViewById(R.id.RCompleteQuizzIndication);
			CTextView incompleteQuestionsList = (CTextView) rootView.findViewById(R.id.RIncompleteQuestionsList);
			ImageView reviewImageQuizz = (ImageView) rootView.findViewById(R.id.complete_image_assignment);
			lastLinearLayout.removeAllViews();
			lastLinearLayout.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.BtnPostQuizz1).setVisibility(View.VISIBLE);
			
			// TreeMap keeps question numbers in ascending order for the message. Example:
			// questions 5 and 2 unanswered give "Question 2\nQuestion 5\n".
			Map<Integer, Question> incompleteQuestions = new TreeMap<Integer, Question>();
			
			for(int i = 0; i < Qs.size(); i++)
			{
				// One-based number, matching the titles shown on the question pages.
				int questionNumber = i+1;
				Question q = Qs.get(i);
				List<LocalAnswer> reviewAnswers = Dao.daoSession.getLocalAnswerDao()
						.queryBuilder()
						.where(LocalAnswerDao.Properties.LessonId
								.eq(lessonId),
								LocalAnswerDao.Properties.MyCourseId
										.eq(myCourseId),
								LocalAnswerDao.Properties.QuestionId
										.eq(q.getId())).build()
						.list();
				
				switch(q.getQuestionType())
				{
					case 0:
					case 1:
						// Fill In Blank / Short Answer
						if(reviewAnswers.size() == 0)
						{
							incompleteQuestions.put(questionNumber, q);
						}
						break;
					
					case 2:
						// Multiple Choice
					case 3:
						// All That Apply
					case 4:
						// True or False
						List<QuestionOption> QOs = Dao.daoSession.getQuestionOptionDao().
						queryBuilder().where(QuestionOptionDao.Properties.QuestionId.eq(q.getId())).build().list();
						// A choice question with no options is never counted as incomplete; one
						// with options needs at least one stored row.
						if(reviewAnswers.size() == 0 && QOs.size() != 0)
						{
							incompleteQuestions.put(questionNumber, q);
						}
						break;
				}
			}

			complete.setVisibility(View.VISIBLE);
			completeIndication.setVisibility(View.VISIBLE);
			
			if(incompleteQuestions.isEmpty())
			{
				// Everything was completed
				incompleteQuestionsList.setVisibility(View.GONE);
				complete.setText(R.string.confirmSubmission);
				completeIndication.setText(R.string.clickSubmit);
				reviewImageQuizz.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.assignment_complete_thumb, null));
				rootView.findViewById(R.id.BtnPostQuizz1).setClickable(true);
				rootView.findViewById(R.id.BtnPostQuizz1).setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Posting starts only when GeneralUtil reports an internet connection;
						// otherwise the tap does nothing.
						if(GeneralUtil.isInternetConnected()) new PostAnswer(getActivity()).execute();
					}
				});
			}
			else
			{
				// Some things were not completed
				complete.setText(R.string.assignmentIncomplete);
				completeIndication.setText(R.string.assignmentIncompleteHint);
				reviewImageQuizz.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.assignment_incomplete, null));
				
				// With unanswered questions the submit button is hidden, so posting is only
				// possible after every question is answered.
				rootView.findViewById(R.id.BtnPostQuizz1).setVisibility(View.INVISIBLE);
				incompleteQuestionsList.setVisibility(View.VISIBLE);
				String message = "";
				for(int questionNumber : incompleteQuestions.keySet())
				{
					message += "Question " + questionNumber + "\n";
				}
				incompleteQuestionsList.setText(message);
			}
		}
	}
	
	private RadioButton createRadioButton(Context context, String text,
			long tag, OnClickListener clickListener) {
		RadioButton button = new CRadioButton(context);

		// An empty StateListDrawable replaces the platform radio graphic, and the custom drawable
		// is drawn as the left compound drawable instead.
		button.setButtonDrawable(new StateListDrawable());
		button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),
				R.drawable.custom_radio_button, null), null, null, null);

		button.setPadding(0, 0, 0, 0);

		button.setText(text);
		// The option id goes into the tag; click listeners read it back as a Long, which is the
		// boxed type that setTag stored.
		button.setTag(tag);
		button.setOnClickListener(clickListener);

		return button;
	}

	private CheckBox createCheckBox(Context context, String text, long tag,
			OnClickListener clickListener) {
		CheckBox button = new CCheckBox(context);

		// Same drawable swap as createRadioButton, but using the checkbox image.
		button.setButtonDrawable(new StateListDrawable());
		button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(),
				R.drawable.custom_checkbox, null), null, null, null);

		button.setPadding(0, 0, 0, 0);

		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(clickListener);
		return button;
	}

	/**
	 * Left and bottom padding space out the option groups.
	 */
	private RadioGroup createRadioGroup(Context context) {
		RadioGroup radiogroup = new RadioGroup(context);
		radiogroup.setPadding(15, 0, 0, 20);
		return radiogroup;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// The popup is started from the fragment, so its result comes back to this fragment's
			// onActivityResult with REQUEST_VISIBILITY.
			case R.id.VisibilityOptionQuizz:
				Intent intent = new Intent(getActivity(), PopupActivity.class);
				intent.putExtra("Type", REQUEST_VISIBILITY);
				this.startActivityForResult(intent, REQUEST_VISIBILITY);
				break;
				
			case R.id.btnAttachImageQuizz:
				ImageUtil.requestImage(this);
				break;
				
			case R.id.BtnPostQuizz2: 
				// Stores the current text as an answer with option id -1, the same path the text
				// watchers use.
				setAnswer(-1l, getFillinBlankAnswer(), myCourseId, lessonId, questionId);
				break;
		}

	}

	private void deleteAnswer(final Long myCourseId,final Long lessonId, final Long questionId, final long optionId) {
		Log.d("Delete", " !");
		// Looks up the question type. get(0) needs the question to exist within this assignment.
		List<Question> questions = Dao.daoSession.getQuestionDao()
				.queryBuilder()
				.where(QuestionDao.Properties.AssignmentId.eq(assignmentId),
						QuestionDao.Properties.Id.eq(questionId))
				.build()
				.list();
		Question question2 = questions.get(0);
		// Multiple choice: keeps only the row for optionId and deletes every other row. For other
		// types, only rows whose option id equals optionId are deleted; a text question uses -1.
		if(question2.getQuestionType() == 2){
			List<LocalAnswer> answersToDelete = Dao.daoSession.getLocalAnswerDao().queryBuilder()
				.where(LocalAnswerDao.Properties.MyCourseId.eq(myCourseId),
						LocalAnswerDao.Properties.LessonId.eq(lessonId),
						LocalAnswerDao.Properties.QuestionId.eq(questionId)).build()
				.list();
			if(answersToDelete.size()>0){
				for(int i = 0; i < answersToDelete .size(); i++){
					if(!answersToDelete.get(i).getOptionId().equals(optionId)){
						Dao.daoSession.getLocalAnswerDao().delete(answersToDelete.get(i));
					}
				}
			}
        } else { 
        	List<LocalAnswer> answersToDelete = Dao.daoSession.getLocalAnswerDao().queryBuilder()
    				.where(LocalAnswerDao.Properties.MyCourseId.eq(myCourseId),
    						LocalAnswerDao.Properties.LessonId.eq(lessonId),
    						LocalAnswerDao.Properties.QuestionId.eq(questionId)).build()
    				.list();
        	if(answersToDelete.size()>0){
				for(int i = 0; i < answersToDelete .size(); i++){
					if(answersToDelete.get(i).getOptionId().equals(optionId)){
						Dao.daoSession.getLocalAnswerDao().delete(answersToDelete.get(i));
					}
				}
			}
        }
	}

	private void setAnswer(Long optionId, String answerText, Long myCourseId,
			Long lessonId, Long questionId) {

		// Looks up the type using the questionId field, not the parameter; every caller passes the
		// field anyway.
		List<Question> questions = Dao.daoSession.getQuestionDao()
				.queryBuilder().where(QuestionDao.Properties.Id.eq(this.questionId))
				.build().list();

		Question question = questions.get(0);

		List<LocalAnswer> answers = Dao.daoSession.getLocalAnswerDao()
				.queryBuilder()
				.where(LocalAnswerDao.Properties.LessonId.eq(lessonId),
						LocalAnswerDao.Properties.MyCourseId.eq(myCourseId),
						LocalAnswerDao.Properties.QuestionId.eq(questionId))
				.build().list();

		if (answers.size() > 0) {

			LocalAnswer answer = answers.get(0);
			// A positive option id marks a choice. Type 2 overwrites the single existing row,
			// while types 3 and 4 insert one row per selected option. Example: ticking options 11
			// and 12 gives two rows.
			if(optionId > 0){
				if (question.getQuestionType() == 2) {
					answer.setOptionId(optionId);
					Dao.daoSession.getLocalAnswerDao().update(answer);
				} else {
					LocalAnswer newAnswer = new LocalAnswer();
					newAnswer.setAnswerText(answerText);
					newAnswer.setLessonId(lessonId);
					newAnswer.setMyCourseId(myCourseId);
					newAnswer.setQuestionId(questionId);
					newAnswer.setOptionId(optionId);
					Dao.daoSession.getLocalAnswerDao().insert(newAnswer);
				}
			} else if(answerText != null) {
				answer.setAnswerText(answerText);
				Dao.daoSession.getLocalAnswerDao().update(answer);
			}
		} else {

			// First answer for this question: a new row holds both the text and the option id as
			// given, including -1 for text answers.
			LocalAnswer answer = new LocalAnswer();
			answer.setAnswerText(answerText);
			answer.setLessonId(lessonId);
			answer.setMyCourseId(myCourseId);
			answer.setQuestionId(questionId);
			answer.setOptionId(optionId);
			Dao.daoSession.getLocalAnswerDao().insert(answer);
		}
	}
	
	private String getFillinBlankAnswer() {
		return FillinBlankAnswer;
	}

	private void setFillinBlankAnswer(String fillinBlankAnswer) {
		FillinBlankAnswer = fillinBlankAnswer;
	}

	@Override
	public void success(Object object) 
	{
		Toast.makeText(getActivity(),"Your Assignment has been posted", Toast.LENGTH_SHORT).show();
		// Posting succeeded, so the hosting screen is closed.
		getActivity().finish();
	}

	@Override
	public void failure(String FailureMessage) 
	{
		Toast.makeText(getActivity().getApplicationContext(), FailureMessage, Toast.LENGTH_SHORT).show();
	}
	
	private void setImage(Bitmap bitmap)
	{	
				
		// Keeps the bitmap in memory for uploadImageTask and writes a JPEG copy to the cache file
		// that onCreateView reloads.
		AttachedImage = bitmap;		
		final ScrollView scroller= (ScrollView) rootView.findViewById(R.id.ScrollView1);
					
		mImageHolder.setVisibility(View.VISIBLE);
		
		// Posted so the scroll runs after the holder becomes visible and has been laid out.
		scroller.post(new Runnable() 
		{            
		    @Override
		    public void run() 
		    {
		        scroller.smoothScrollTo(0, scroller.getBottom());            
		        mImageView.setVisibility(View.VISIBLE);
		    }
		});

		try 
		{
			
			FileOutputStream stream = new FileOutputStream(new File(getActivity().getCacheDir(), "upload_image_"+questionId+ ".jpg"));
			// Quality 100 is the highest JPEG quality setting.
			AttachedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);					
			stream.close();
						
	    } 
		catch (Exception e)
		{
	        e.printStackTrace();
	        Toast.makeText(getActivity().getApplicationContext(), "Unable to add Image",Toast.LENGTH_SHORT).show();
	        // On a write failure the image is dropped, so no image is uploaded for this question.
	        this.AttachedImage = null;
	    }
		
		mImageView.setImageBitmap(AttachedImage);
		
		// Tapping only clears and hides the preview; AttachedImage and the cache file are left as
		// they are.
		mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				((ImageView) v).setImageBitmap(null);
				v.setVisibility(View.GONE);
			}
		});
		
	}
	
	@Override   
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{	
		
			// 3 : Visible to Everyone , 1 : Visible to Friends, 0 : Visible to Me.
			case REQUEST_VISIBILITY:
				// The popup returns the chosen visibility constant as its result code; VisibleType
				// is later sent with the discussion post in uploadImageTask.
				this.VisibleType = resultCode;
				switch(resultCode)
            	{
            		case Constant.EVERYONE:
            			((CTextView)rootView.findViewById(R.id.txtVisibility)).setText(R.string.visible_everyone);
            			break;
            		
            		case Constant.FRIENDS:
            			((CTextView)rootView.findViewById(R.id.txtVisibility)).setText(R.string.visible_friends);
            			break;
            		
            		case Constant.ONLY_ME:
            			((CTextView)rootView.findViewById(R.id.txtVisibility)).setText(R.string.visible_onlyme);
            			break;
            	}
				break;
			// A resultCode of 0 means no image was picked.
			case ImageUtil.IMAGE_REQUEST:
        		if(resultCode != 0) setImage(ImageUtil.getBitmapFromRequestImageResult(data)); 
        		break;
		}
	}
	
	
	private void uploadData(HttpCallback callback, long questionId)
	{		
		// Runs on the thread pool executor, so uploads for several questions can overlap instead
		// of waiting in the default serial queue.
		new uploadImageTask(callback, questionId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
	}
	
	/**
	 * Posts all answers in one request. On success it clears the local rows, marks the lesson
	 * read, re-syncs the lesson-in-course records and opens the answers screen.
	 */
	private class PostAnswer extends AsyncTask<Object, Object, Boolean> implements HttpCallback
	{
		ProgressDialog dialog;
		private Activity activity;
		/**
		 * Number of image uploads still pending; goToAnswers runs only when it is zero, and each
		 * success callback lowers it by one.
		 */
		private int imageCount = 0;
		private int attempt;
		
		public PostAnswer(Activity activity)
		{
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Uses the stored activity for the dialog context.
			dialog = new ProgressDialog(quizActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage("Posting Answers...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Object... params) 
		{
			try
			{
				HttpRequest request = new HttpRequest();
				
				// Builds the JSON by string concatenation. Example: one question 7 with text "hi"
				// and options 3 and 4 gives Answers [{ QuestionId 7, AnswerText "hi",
				// AnswerOptions [{OptionId 3}, {OptionId 4}] }].
				String answer = "{\"MyCourseId\": " + myCourseId + ", \"LessonId\": " + lessonId + ",\"Answers\": [";
				
				for(int i=0; i<Qs.size(); i++){							 
					List<LocalAnswer> reviewAnswers = Dao.daoSession.getLocalAnswerDao()
							.queryBuilder()
							.where(LocalAnswerDao.Properties.LessonId
									.eq(lessonId),
									LocalAnswerDao.Properties.MyCourseId
											.eq(myCourseId),
									LocalAnswerDao.Properties.QuestionId
											.eq(Qs.get(i).getId())).build()
							.list();
					// Finds the first row with non-null text. If none has text, k ends equal to
					// the row count and AnswerText is an empty JSON string.
					int k = 0;
					for(k= 0; k<reviewAnswers.size(); k++)
					{
						if(reviewAnswers.get(k).getAnswerText() != null) break;
					}
					String AnswerText = "";
					if(k != reviewAnswers.size() && reviewAnswers.get(k).getAnswerText() != null){
						// JSONObject.quote adds the quotes and escapes the text so the
						// concatenated JSON stays valid.
						AnswerText = JSONObject.quote(reviewAnswers.get(k).getAnswerText());
					} else {
						AnswerText = "\"\"";
					}
					
					answer = answer + "{ \"QuestionId\": " + Qs.get(i).getId() + ", \"AnswerText\" :" + AnswerText +", \"AnswerOptions\": [";
					
					for(int j=0; j<reviewAnswers.size(); j++){
						// Rows with option id -1 or below hold text only and are skipped. A comma
						// is added only when the next row also has a positive option id.
						if(reviewAnswers.get(j).getOptionId() > 0){
							answer = answer + "{\"OptionId\": " + reviewAnswers.get(j).getOptionId() + "}";
							if(j != reviewAnswers.size()-1 && reviewAnswers.get(j+1).getOptionId() > 0){
								answer = answer + ", ";
							}
						}
					}
					
					answer = answer + "]}";
					// Skips following questions of type 0 and adds a comma only when a question of
					// another type follows.
					if( i < Qs.size() - 1 ){
						int j = i + 1;
						while(j < Qs.size() &&
								Qs.get(j).getQuestionType() == 0){
							j++;
						}
						if(j != Qs.size() && Qs.get(j).getQuestionType() != 0 )
							answer = answer + ", ";
					}
				}
				
				answer = answer + "]}";
				
				String AnswerPost = request.Post("https://learnportal.example/api/answer?ApiKey=" + Constant.AccessApiKey, new JSONObject(answer));

				// A denied response yields false; onPostExecute then dismisses the dialog and
				// reports an error.
				if( AnswerPost.equals(Constant.REQUEST_DENIED) ){
					return Boolean.valueOf(false);
				} else {
					// The parsed attempt value is passed to the answers screen in goToAnswers.
					attempt = new AnswerParser().parseSpecial(AnswerPost);

					for(int j=0; j<Qs.size(); j++){
						List<LocalAnswer> LocalAnswersToDelete = Dao.daoSession
								.getLocalAnswerDao()
								.queryBuilder()
								.where(LocalAnswerDao.Properties.LessonId
										.eq(lessonId),
										LocalAnswerDao.Properties.MyCourseId
												.eq(myCourseId),
										LocalAnswerDao.Properties.QuestionId
												.eq(Qs.get(j).getId())).build()
								.list();
						// After a successful post, all local rows for these questions are removed
						// in one transaction, so the next attempt starts with no answers.
						Dao.daoSession.getLocalAnswerDao().deleteInTx(LocalAnswersToDelete);
					}
					
					// Errors in this sync block are only printed; the post still counts as
					// successful.
					try {
					// Mark the lesson as read at the current UTC time.
					String UTC_Format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
					TimeZone utc = TimeZone.getTimeZone("UTC");
		
					SimpleDateFormat isoFormatter = new SimpleDateFormat(UTC_Format);
					isoFormatter.setTimeZone(utc);
		
					String DateUTC = isoFormatter.format(new Date());
					// The format gives three millisecond digits; appending "0000" and "Z" makes
					// seven fractional digits with a UTC marker.
					DateUTC += "0000"+ "Z";
					
					List<MyCourse> mCourse = Dao.daoSession.getMyCourseDao().queryBuilder()
							.where(MyCourseDao.Properties.Id.eq(myCourseId)).build().list();
								
					// The resource id is the my-course id and the lesson id joined by a hyphen.
					// get(0) needs the my-course row to exist locally.
					String url = "https://learnportal.example/api/LessonInMyCourse/" + mCourse.get(0).getId() + "-" + lessonId + "?ApiKey="
							+ Constant.AccessApiKey;
							
					request.Put(url, new JSONObject("{\"DifficultyRating\": 0, \"ReadUtc\": \"" + DateUTC + "\" }"));
					
					String getLesson = "https://learnportal.example/api/lessoninmycourse?"
							+ "ApiKey="
							+ Constant.AccessApiKey
							+ "&$filter=LessonId eq " 
							+ lessonId + " and "
							+ "MyCourseId eq " + myCourseId;
				
					String result = request.Get(getLesson);
					
					// Save all lessoninmycourse date
					JSONArray jsonArray = new JSONArray(result);
					int len = jsonArray.length();					
					
					List<LessonInMyCourse> limc = new ArrayList<LessonInMyCourse>();
					for(int i =0; i < len; i++) 
					{
						limc.add(LessonInMyCourseParser.setupEnt(jsonArray.getJSONObject(i)));
					}
					
					List<LessonInMyCourse> listLesson = Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
							.where(LessonInMyCourseDao.Properties.MyCourseId.eq(myCourseId),
									LessonInMyCourseDao.Properties.LessonId.eq(lessonId))
							.list();
					// Local rows are indexed by id. Each fetched row is inserted if it is not
					// found, updated if its ModifiedUtc differs, and then removed from the index;
					// any rows left over are deleted as no longer on the server.
					LongSparseArray<LessonInMyCourse> sparse = new LongSparseArray<LessonInMyCourse>();
					for(LessonInMyCourse lesson : listLesson) 
						sparse.append(lesson.getId(), lesson);
					
					boolean updated = false;
					for(LessonInMyCourse fetch : limc) 
					{
						LessonInMyCourse fromDB = sparse.get(fetch.getId());
						if(fromDB == null) 
						{
							Dao.daoSession.getLessonInMyCourseDao().insert(fetch);
							continue;
						}
						if(!fetch.getModifiedUtc().equals(fromDB.getModifiedUtc())) 
						{
							Dao.daoSession.getLessonInMyCourseDao().update(fetch);
							// Only an update of an existing row sets this flag; inserts and
							// deletes do not.
							updated = true;
						}
						sparse.remove(fetch.getId());
					}
					// Remove others
					for(int i = 0; i < sparse.size(); i++) 
					{
						Dao.daoSession.getLessonInMyCourseDao().delete(sparse.valueAt(i));
					}
					
					if(updated) 
					{
						Constant.updateLessons = true;
						Query<LessonInMyCourse> query = Dao.daoSession.getLessonInMyCourseDao().queryBuilder()
								.where(LessonInMyCourseDao.Properties.Id.eq(lessonId)).build();
						// Seconds before the next lesson unlocks. get(0) needs a local lesson row
						// with this id.
						Long timeToUnlock = Dao.daoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Id.eq(lessonId)).build().list().get(0).getLockNextForSeconds();
						
						if(query.list().size()>0)
						{
							// Schedule NotificationLessonUnlock
							Intent alarmIntent = new Intent(quizActivity.getApplicationContext(), RobinSharmaAssignmentActivity.LessonUnlockedNotification.class);
							alarmIntent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
							alarmIntent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
	
							PendingIntent pendingIntent = PendingIntent.getBroadcast(quizActivity.getApplicationContext(), 0, 
									alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							
							AlarmManager alarmManager = (AlarmManager) quizActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
							// Alarm time is now plus the seconds converted to milliseconds; 3600
							// seconds gives 3,600,000 ms. FLAG_UPDATE_CURRENT with request code 0
							// replaces the extras of any earlier pending broadcast for this
							// receiver.
							alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeToUnlock*1000, pendingIntent);
						}
					}
					
					
					} catch(Exception syncError) {
						syncError.printStackTrace();
					}
					
					// Clears cached files, including saved upload images, once the post has gone
					// through.
					QuizActivity.trimCache(getActivity());
					return Boolean.valueOf(true);

				}	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// On the failure path the dialog is dismissed here as well; onPostExecute checks
			// isShowing before dismissing it again.
			if(dialog!=null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			return Boolean.valueOf(false);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result.booleanValue())
			{
				// Only moves on when no image uploads are pending; otherwise success() calls
				// goToAnswers when the count reaches zero.
				if (imageCount == 0) 
				{
					goToAnswers();
				}
			}
			else
			{
				// An error occurred somewhere along the way, this needs to be reported to the user.
				if(dialog!=null && dialog.isShowing())
				{
					dialog.dismiss();
				} 
				failure("An error occurred during the post");
				
			} 	
		}
		
		@Override
		public void success(Object object) 
		{
			imageCount--;
			if (imageCount == 0)
			{
				goToAnswers();
			}
		}
		
		@Override
		public void failure(String FailureMessage) 
		{
			GeneralUtil.toastLong(FailureMessage);
			// Any upload failure shows a long toast and closes the hosting activity.
			getActivity().finish();
		}
		
		void goToAnswers()
		{
			// Closes the quiz screen and opens the answers screen. forceUpdate and the ids let it
			// load this attempt's results.
			dialog.dismiss();
			 quizActivity.finish();

			Intent intent = new Intent(quizActivity, QuizAnswerActivity.class);
			intent.putExtra("com.dalrivik.extras.ATTEMPT", this.attempt);
			intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", myCourseId);
			intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
			intent.putExtra("com.dalrivik.extras.LESSON_ID", lessonId);
			intent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", assignmentId);
			intent.putExtra("forceUpdate", true);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Uploads one question's image and text as a discussion with content items, then runs
	 * UpdateTask with the given callback.
	 */
	private class uploadImageTask extends AsyncTask<Object, Object, Boolean>
	{
		HttpCallback callback;
		long questionId;
		
		public uploadImageTask(HttpCallback callback, long questionId)
		{
			this.callback = callback;
			this.questionId = questionId;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Object... params)
		{
			HttpRequest request = new HttpRequest();
			
			String mPath = "";
			int mWidth = 0, mHeight = 0;
			
			Bitmap AttachedImage = null; 
			String MnmData = "";
			
	    	// Reads the image and text from whichever fragment in QuizActivity's list has this
	    	// question id; if several match, the last one wins.
	    	ArrayList<QuizFragment> arrayQuizzFragment = ((QuizActivity)quizActivity).arrayQuizFragment;
	    	for(int i=0; i<arrayQuizzFragment.size(); i++)
	    	{
	    		QuizFragment quizFragment = arrayQuizzFragment.get(i); 
	    		if (quizFragment.questionId == questionId)
	    		{
	    	        AttachedImage = quizFragment.AttachedImage;
	    			MnmData = quizFragment.getFillinBlankAnswer();
		    		
	    		}
	    	}
	    	
			if (AttachedImage != null)
			{	 
				File entity = new File(quizActivity.getCacheDir(), "upload_image_"+this.questionId+ ".jpg");
				
				List<App> app = Dao.daoSession.getAppDao().queryBuilder()
						.where(AppDao.Properties.Id.eq(Constant.AppId)).build().list();
			
				
				// get(0) needs the App row for Constant.AppId; its URL part is placed in the
				// upload path.
				String UrlAppPart = app.get(0).getUrlAppPart();
				
				String url = "https://learnportal.example/" + UrlAppPart + "/Content/ImageUpload?ApiKey=" + Constant.AccessApiKey;
				
				String response = request.PostImage(url, entity.getAbsolutePath());
				if(response == null) return Boolean.valueOf(false);
				try
				{
					JSONArray array = new JSONArray(response);
					// The path, width and height are read from the second element of the response
					// array; a missing element or field ends the task with false.
					JSONObject result = array.getJSONObject(1);
					mPath = result.getString("path");
					mWidth = result.getInt("width");
					mHeight = result.getInt("height"); 
				}
				catch (JSONException e)
				{
					return Boolean.valueOf(false);
				}
				
			}
		
			// Delete the cached upload file
			File FileToDelete = new File(quizActivity.getCacheDir(), "upload_image_"+this.questionId+ ".jpg");
			FileToDelete.delete();	
			
			if(mImageView!=null)
			{
				mImageView.setImageBitmap(null);
				mImageView.setVisibility(View.GONE);
			}
			
			List<MyCourse> mCourse = Dao.daoSession.getMyCourseDao().queryBuilder()
					.where(MyCourseDao.Properties.Id.eq(myCourseId)).build().list();

			long courseID = mCourse.get(0).getCourseId();
			
			String url = "https://learnportal.example/api/discussion?courseId=" + courseID + "&ApiKey=" + Constant.AccessApiKey;
			try
			{
				// Creates the discussion first, because both content posts need its returned Id.
				String response = request.Post(url, new JSONParamGen().GenDiscussion(this.questionId, 0, VisibleType));
				JSONObject o = new JSONObject(response);
				int id = o.getInt("Id");
				
				url = "https://learnportal.example/api/content?&ApiKey=" + Constant.AccessApiKey;
				// Text content is always posted, using the question's typed answer. Image content
				// is posted only when an image was uploaded, using the returned path and size.
				String CResponse1 = request.Post(url, new JSONParamGen().GenContent(0, "text/plain", MnmData, 0, 0, id, courseID));
				
				String CResponse2 = null;
				
				if (AttachedImage != null) 
				{
					url = "https://learnportal.example/api/content?&ApiKey=" + Constant.AccessApiKey;
					CResponse2 = request.Post(url, new JSONParamGen().GenContent(1, "image/jpeg", mPath, mWidth, mHeight, id, courseID));
				}
				
				// Parse the responses to save the Discussion/Content to the DB
				new DiscussionParser().parse(o);
				new ContentParser().parse(new JSONObject(CResponse1));
				if (AttachedImage != null)
				{
					new ContentParser().parse(new JSONObject(CResponse2));
				}
				return Boolean.valueOf(true);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return Boolean.valueOf(false);
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// UpdateTask runs whatever the result was; the callback gets the outcome through
			// UpdateTask.
			UpdateTask update = new UpdateTask(getActivity(), callback);
			update.execute();
		}
	}
	
}
