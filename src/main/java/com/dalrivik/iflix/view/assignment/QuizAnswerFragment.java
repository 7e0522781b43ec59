/*
 * Shows one page of the review of a finished quiz attempt: either one question with the learner's
 * recorded answer marked against the correct one, or, on the final page, a summary with the
 * attempt's score and buttons to leave or retake the quiz. The host QuizAnswerActivity supplies
 * the AssignmentScorer, which resolves questions, answers, options and correctness for the
 * attempt, as well as the discussion adapters and course ids. onCreateView builds the whole page
 * once from four fields, which the constructor sets and the saved-state bundle carries across
 * recreation. Question and explanation content is read through the shared Dao session and rendered
 * into linear layouts by ContentDisplayer.
 */
package com.dalrivik.iflix.view.assignment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrivik.iflix.CPFragment;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.shared.util.ContentDisplayer;
import com.dalrivik.shared.view.CCheckBox;
import com.dalrivik.shared.view.CRadioButton;
import com.dalrivik.shared.view.CTextView;
import com.bravenix.dalrivik.Answer;
import com.bravenix.dalrivik.AnswerOption;
import com.bravenix.dalrivik.Content;
import com.bravenix.dalrivik.ContentDao;
import com.bravenix.dalrivik.Explanation;
import com.bravenix.dalrivik.ExplanationDao;
import com.bravenix.dalrivik.Question;
import com.bravenix.dalrivik.QuestionOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page is read-only: option widgets are made non-clickable and the fill-in field is
 * disabled, so the page only displays what the scorer recorded for the attempt.
 */
public class QuizAnswerFragment extends CPFragment {

	/**
	 * Keys the content, explanation and discussion lookups and every scorer query for the
	 * question; the summary page never reads it.
	 */
	private long questionId;
	/**
	 * Zero-based position of the question; the title shows it plus one, so 0 is displayed as
	 * question 1.
	 */
	private int questionNumber;
	/**
	 * Attempt number passed to each scorer call, selecting whose answers and which score are
	 * shown.
	 */
	private int snAttempt;
	/**
	 * When true, the page is the closing summary and none of the question widgets are filled.
	 */
	private boolean isLastFragment;

	/**
	 * Sets the page state directly, but the system recreates fragments through the no-argument
	 * constructor, so these values outlive recreation only through onSaveInstanceState.
	 */
	public QuizAnswerFragment(long questionId,int snAttempt, int questionNumber, boolean isLastFragment) {
		this.questionId = questionId;
		this.questionNumber = questionNumber;
		this.snAttempt = snAttempt;
		this.isLastFragment = isLastFragment;
	}

	/**
	 * Used on recreation; the fields stay 0 and false until onCreate reads them back from the
	 * bundle.
	 */
	public QuizAnswerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a first creation, so the constructor's values are kept; a bundle
		// missing a key reads back as 0 or false.
		if (savedInstanceState != null) {
			this.questionId = savedInstanceState.getLong("com.dalrivik.extras.QUESTION_ID");
			this.snAttempt = savedInstanceState.getInt("com.dalrivik.extras.ATTEMPT");
			this.questionNumber = savedInstanceState.getInt("com.dalrivik.extras.QUESTION_NUMBER");
			this.isLastFragment = savedInstanceState.getBoolean("isLastFragment");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These four keys must match the ones onCreate reads, or the restored page shows a
		// different question or attempt.
		savedInstanceState.putLong("com.dalrivik.extras.QUESTION_ID", questionId);
		savedInstanceState.putInt("com.dalrivik.extras.ATTEMPT", snAttempt);
		savedInstanceState.putInt("com.dalrivik.extras.QUESTION_NUMBER", questionNumber);
		savedInstanceState.putBoolean("isLastFragment", isLastFragment);
		super.onSaveInstanceState(savedInstanceState);
	}

    /**
     * Casts the host to QuizAnswerActivity, so this fragment only works in that activity; any
     * other host throws ClassCastException.
     */
    private AssignmentScorer getAssignmentScorer() {
        return ((QuizAnswerActivity) getActivity()).getAssignmentScorer();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


        final AssignmentScorer scorer = getAssignmentScorer();

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_quiz, container, false);

		// The correct/wrong banner belongs to the activity's layout, not this fragment's, so
		// changing its visibility here changes the screen around the page.
		View quizActivityLL=(View)getActivity().findViewById(R.id.quizActivityLL);
		LinearLayout CorrectOrWrongLayout = (LinearLayout) quizActivityLL.findViewById(R.id.changeTxtLayout);
		CTextView CorrectOrWrongTxt = (CTextView) quizActivityLL.findViewById(R.id.CorrectOrWrongText);

		LinearLayout LL =(LinearLayout)rootView.findViewById(R.id.contentQuestionQuizz);

		// Summary page: hides the question widgets and the banner, then shows the score with the
		// exit and retake buttons.
		if(isLastFragment) {

			CorrectOrWrongLayout.setVisibility(View.GONE);
			CorrectOrWrongTxt.setVisibility(View.GONE);
			rootView.findViewById(R.id.TitleAndWrongOrRight).setVisibility(View.GONE);
			rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
			rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.RadioQuizz).setVisibility(View.GONE);
			rootView.findViewById(R.id.review_answers_layout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.review_answers).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.review_rectangle).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.review_try_again).setVisibility(View.VISIBLE);
            TextView tvScore = (CTextView) rootView.findViewById(R.id.review_score);

            String scoreString = scorer.getScoreStringForAttempt(snAttempt);
            tvScore.setText(scoreString);
            // Only swaps the button between its pressed and normal look; CANCEL is handled along
            // with UP so a dragged-off touch does not leave it looking pressed.
            rootView.findViewById(R.id.review_try_again).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //normal to pressed
                            v.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.rectangle_grey_border, null));
                            ((TextView) v).setTextColor(ContextCompat.getColor(getActivity(), R.color.LightGray));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            //pressed to normal
                            v.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.rectangle_grey, null));
                            ((TextView) v).setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                            break;
                    }


                    // Returning false leaves the touch unconsumed, so the click listener set below
                    // still fires.
                    return false;
                }
            });
            // Font size follows string length: under 7 characters gets 45, over 9 gets 22, and 7
            // to 9 keep the layout's size; a 5-character score is shown at 45 and a 12-character
            // one at 22.
            if(scoreString.length()<7)
            tvScore.setTextSize(45);
            else if(scoreString.length()>9)
            tvScore.setTextSize(22);


			// Held in a final local so the listeners can read its ids and finish it after
			// onCreateView returns.
			final QuizAnswerActivity QAA = (QuizAnswerActivity) getActivity();
            rootView.findViewById(R.id.review_rectangle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
					// Both exit paths set the shared static Constant.toggle flag before the review
					// activity is closed.
					com.dalrivik.iflix.constant.Constant.toggle=true;
					QAA.finish();
                }
            });

            rootView.findViewById(R.id.review_rectangle).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            //normal to pressed
                            v.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.rectangle_theme_border, null));
                            ((TextView) v).setTextColor(ContextCompat.getColor(getActivity(), R.color.brandColor1));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            //pressed to normal
                            v.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.rectangle_theme, null));
                            ((TextView) v).setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                            break;
                    }

                    return false;
                }
            });





            // Retake starts a new QuizActivity with the same assignment, course, lesson and
            // my-course ids, then finishes this activity so Back does not return to the old
            // review.
            rootView.findViewById(R.id.review_try_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    com.dalrivik.iflix.constant.Constant.toggle=true;
                    Intent intent = new Intent(getActivity(), QuizActivity.class);
                    intent.putExtra("com.dalrivik.extras.ASSIGNMENT_ID", QAA.assignmentId);
                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", QAA.myCourseId);
                    intent.putExtra("com.dalrivik.extras.LESSON_ID", QAA.lessonId);
					intent.putExtra("com.dalrivik.extras.COURSE_ID", QAA.courseId);
                    startActivity(intent);
					QAA.finish();
                }

            });
            // The question content area stays empty on the summary page, so it is hidden.
            LL.setVisibility(View.GONE);

		} else {

			CorrectOrWrongLayout.setVisibility(View.VISIBLE);
			CorrectOrWrongTxt.setVisibility(View.VISIBLE);
        	// The question_no string receives the one-based number.
        	String text = this.getResources().getString(R.string.question_no, questionNumber + 1);
        	((TextView)rootView.findViewById(R.id.RTitleQuizz)).setText(text);

            // Contents whose MultipartItemId equals the question id form the question body and are
            // passed to ContentDisplayer in the order the query returns them.
            ArrayList<Content> contentsInQuestion=	(ArrayList<Content>) Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(questionId)).build().list();

            new ContentDisplayer(getActivity()).createContentViewsAndAdd(LL, contentsInQuestion);

            LinearLayout LRroot =(LinearLayout)rootView.findViewById(R.id.RadioQuizz);


            // The type code chooses the answer widgets; a code outside 0 to 4 leaves only the
            // question body and the explanation.
            int type = scorer.getQuestionByQuestionId(questionId).getQuestionType();

        	switch (type) {

		        case 0: // discussion

                    rootView.findViewById(R.id.OppaRobinSharmaStyle).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.RadioQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.VisibilityOptionQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.BtnPostQuizz2).setVisibility(View.GONE);

                    ListView listDiscussion = (ListView) rootView.findViewById(R.id.listDiscussion);

                    // Every adapter whose QuestionId matches is refreshed and set on the list in
                    // turn, so with several matches the last one stays attached, and with none the
                    // list has no adapter.
                    for (DiscussionAdapter d : (((QuizAnswerActivity) getActivity()).arrayQuizzDiscussionAdapter)) {
                        if (d.QuestionId == questionId) {
                            d.notifyDataSetChanged();
                            listDiscussion.setAdapter(d);
                        }
                    }

                    break;

		        case 1: // fill in the blank

                    // Fill in the blank: the recorded text is shown in a disabled field, with the
                    // text forced to black so it stays readable while disabled.
                    Question q = scorer.getQuestionByQuestionId(questionId);
                    Answer a = scorer.getAnswerForQuestionForAttempt(snAttempt, questionId);

                    rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
                    ((TextView)rootView.findViewById(R.id.E_AnswerQuizz)).setText(a.getAnswerText());
                    ((TextView)rootView.findViewById(R.id.E_AnswerQuizz)).setTextColor(Color.BLACK);
                    rootView.findViewById(R.id.E_AnswerQuizz).setEnabled(false);
                    // Only a wrong answer reveals the correct text together with its label and
                    // divider.
                    boolean correct = scorer.isCorrectForQuestionForAttempt(snAttempt, questionId);
                    if(!correct){
                        CTextView ct = (CTextView) rootView.findViewById(R.id.fillBlankAnswer);
                        ct.setVisibility(View.VISIBLE);
                        ct.setText(q.getCorrectText());
                        rootView.findViewById(R.id.lineCorrectAnswer).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.correctAnswerText).setVisibility(View.VISIBLE);
                    }
                    break;

		        case 2: // single choice

                    q = scorer.getQuestionByQuestionId(questionId);
                    a = scorer.getAnswerForQuestionForAttempt(snAttempt, questionId);
                    List<QuestionOption> qOpts = scorer.getQuestionOptionsByQuestion(q);
                    List<AnswerOption> aOpts = scorer.getAnswerOptionsByAnswer(a);

                    rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.WrongOrRight).setVisibility(View.VISIBLE);

                    // All options share one RadioGroup here, while the checkbox cases below wrap
                    // each option in its own group.
                    RadioGroup radioGroupRoot = createRadioGroup(getActivity());

                    for (QuestionOption qOpt : qOpts) {

                        RadioButton rdb = createRadioButton(getActivity(), qOpt.getValue(), qOpt.getId(), null);
                        radioGroupRoot.addView(rdb);

                        // The highlight for the correct option sits inside the loop over recorded
                        // options, so it is applied only when the answer has at least one option;
                        // with none, every button stays plain and unchecked.
                        for (AnswerOption aOpt : aOpts) {

                            if (qOpt.getIsAnswer()) {
                                rdb.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.IsCorrectColor));
                                rdb.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                                rdb.setTypeface(null, Typeface.BOLD);
                            }
                            if (aOpt.getOptionId().equals(qOpt.getId())) {

                                // A chosen correct option gets the answer_true indicator; a chosen
                                // wrong one keeps the answer_wrong drawable set in
                                // createRadioButton.
                                rdb.setChecked(true);

                                if (qOpt.getIsAnswer()) {
                                    rdb.setButtonDrawable(new StateListDrawable());
                                    rdb.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_radio_button_answer_true, null), null, null, null);
                                }
                            }
                        }
                    }
                    LRroot.addView(radioGroupRoot);

                    break;

		        case 3: // multiple choice

                    q = scorer.getQuestionByQuestionId(questionId);
                    a = scorer.getAnswerForQuestionForAttempt(snAttempt, questionId);
                    qOpts = scorer.getQuestionOptionsByQuestion(q);
                    aOpts = scorer.getAnswerOptionsByAnswer(a);

                    rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);

                    for (QuestionOption qo : qOpts) {

                        // A new group for each option puts every checkbox on its own row, with the
                        // group's 1-pixel top margin.
                        radioGroupRoot = createRadioGroup(getActivity());
                        CheckBox rd = createCheckBox(getActivity(), qo.getValue(), qo.getId(), null);
                        rd.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                        // Correct options are highlighted whether or not they were chosen, so a
                        // correct option that was missed still shows.
                        if (qo.getIsAnswer()) {
                            rd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.IsCorrectColor));
                            rd.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                            rd.setTypeface(null, Typeface.BOLD);
                        }

                        for (AnswerOption ao : aOpts) {

                            if (ao.getOptionId().equals(qo.getId())) {
                                rd.setChecked(true);
                                // Only chosen options lose the default checkbox look; each one
                                // gets a correct or a wrong indicator depending on getIsAnswer.
                                rd.setButtonDrawable(new StateListDrawable());

                                if (qo.getIsAnswer()) {
                                    rd.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_checkbox_correct, null), null, null, null);
                                } else {
                                    rd.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_radio_button_answer_wrong, null), null, null, null);
                                }
                            }
                        }
                        radioGroupRoot.addView(rd);
                        LRroot.addView(radioGroupRoot);
                    }
                    break;

		        // Checked boxes keep the plain custom_checkbox drawable, with no correct or wrong
		        // icon.
		        case 4: // checkbox options without result icons

                    q = scorer.getQuestionByQuestionId(questionId);
                    a = scorer.getAnswerForQuestionForAttempt(snAttempt, questionId);
                    qOpts = scorer.getQuestionOptionsByQuestion(q);
                    aOpts = scorer.getAnswerOptionsByAnswer(a);

                    rootView.findViewById(R.id.PostVisibilityImageLayoutQuizz).setVisibility(View.GONE);
                    rootView.findViewById(R.id.E_AnswerQuizz_Layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.RadioQuizz).setVisibility(View.VISIBLE);

                    for (QuestionOption qOpt : qOpts) {

                        radioGroupRoot = createRadioGroup(getActivity());
                        CheckBox rd = createCheckBox(getActivity(), qOpt.getValue(), qOpt.getId(), null);
                        rd.setLayoutParams(new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));

						// As in the single-choice case, the highlight is applied inside the
						// answer-option loop, so it needs at least one recorded option.
						for (AnswerOption aOpt : aOpts) {

							if(qOpt.getIsAnswer()){
								rd.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.IsCorrectColor));
							}
							if (aOpt.getOptionId().equals(qOpt.getId())) {
								rd.setChecked(true);
							}
						}
                        radioGroupRoot.addView(rd);
                        LRroot.addView(radioGroupRoot);
                    }

                    break;
                    
	        }

	        // Only the first explanation found for the question is used.
	        List<Explanation> explanationList = Dao.daoSession.getExplanationDao().queryBuilder().where(ExplanationDao.Properties.QuestionId.eq(questionId)).build().list();

	        if(!explanationList.isEmpty()){

		        Explanation ex = explanationList.get(0);
		        // The explanation heading and divider are shown even when the explanation has no
		        // content rows.
		        rootView.findViewById(R.id.explanationText).setVisibility(View.VISIBLE);
		        rootView.findViewById(R.id.lineExplanation).setVisibility(View.VISIBLE);

		        // Explanation content is ordered by Rank, so blocks appear in their intended
		        // sequence.
		        List<Content> contents = Dao.daoSession.getContentDao().queryBuilder().where(ContentDao.Properties.MultipartItemId.eq(ex.getId())).orderAsc(ContentDao.Properties.Rank).build().list();
		        if(!contents.isEmpty()){

			        rootView.findViewById(R.id.explanationContent).setVisibility(View.VISIBLE);
			        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.explanationContent);
			        new ContentDisplayer(getActivity()).createContentViewsAndAdd(ll, contents);

		        }

	        }


	    }

        return rootView;
    }


    /**
     * Builds a display-only option. The empty StateListDrawable removes the platform radio circle,
     * so the left compound drawable serves as the indicator. setClickable(false) must come after
     * setOnClickListener, because setting a listener makes a view clickable again.
     */
    private RadioButton createRadioButton(Context context, final String text, long tag,
                                          View.OnClickListener clickListener){
        /*Custom RadioButton.*/
        RadioButton button = new CRadioButton(context);

        button.setButtonDrawable(new StateListDrawable());
        button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_radio_button_answer_wrong, null), null, null, null);
        // Zero padding keeps the indicator drawable flush with the text.
        button.setPadding(0, 0, 0, 0); // padding between radiobutton and text.
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(clickListener);
        button.setWidth(LayoutParams.MATCH_PARENT);
        // A raw pixel value, not scaled by screen density.
        button.setMinimumWidth(500);

		// These params span the parent's width, which is what makes each option a full-width row
		// inside its RadioGroup.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setClickable(false);
		return button;

    }

    /**
     * Same pattern as createRadioButton, but with the custom_checkbox indicator and a 600-pixel
     * minimum width; it sets no layout params, so callers set them.
     */
    private CheckBox createCheckBox(Context context, final String text, long tag,
									View.OnClickListener clickListener){
		/*Custom CheckBox.*/
		CheckBox button = new CCheckBox(context);

		button.setButtonDrawable(new StateListDrawable());
		button.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_checkbox, null), null, null, null);
		button.setPadding(0, 0, 0, 0); // padding between checkbox and text.
		button.setText(text);
		button.setTag(tag);
		button.setMinimumWidth(600);
		button.setOnClickListener(clickListener);
		// This comes after setOnClickListener for the same reason as in createRadioButton, or the
		// checkbox could be toggled during the review.
		button.setClickable(false);
		return button;

	}

	/**
	 * Makes a full-width group with a 1-pixel top margin, which separates stacked option rows.
	 */
	private RadioGroup createRadioGroup(Context context){

	    RadioGroup radiogroup= new RadioGroup(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.setMargins(0,1,0,0);
		radiogroup.setLayoutParams(params);

		return radiogroup;
    }

	/**
	 * Lets the host tell which question this page shows; a summary page returns whatever id it was
	 * constructed with.
	 */
	public long getQuestionId() {
		return questionId;
	}

}
