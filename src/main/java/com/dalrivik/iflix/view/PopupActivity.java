/*
 * Shows one of several small dialog-style popups over a dimmed background and returns the user's
 * choice to the starting activity through setResult. The "Type" extra picks the layout and the
 * builder method, and an unknown or missing type closes the activity at once. The builders read
 * other extras such as "Credit" or "discussionId" and put the chosen option into the result code
 * or the result intent. Tapping the empty area cancels, and finish plays a slide-down exit on
 * every close path.
 */
package com.dalrivik.iflix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.view.assignment.DiscussionAdapter;
import com.dalrivik.iflix.view.assignment.RobinSharmaAssignmentActivity;

public class PopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView: the listener attaches to the window's content frame, which
        // exists even before any layout is set.
        setupWindowEffects();

        // A missing "Type" extra gives -1, which matches no case and finishes. The cases for 2001
        // and 1005 are plain literals, unlike the constants of the other cases.
        switch (getIntent().getIntExtra("Type", -1)) {
            case RobinSharmaAssignmentActivity.REQUEST_VISIBILITY:
                setContentView(R.layout.bpopup_layout);
                createVisibilityView();
                break;
            case 2001:
                setContentView(R.layout.bpopup_layout);
                createEmailLoginOptionsView();
                break;
            case 1005:
                setContentView(R.layout.bpopup_layout);
                createCreditEarnedView(getIntent().getIntExtra("Credit", -1), getIntent().getIntExtra("CreditType", -1));
                break;
            case DiscussionAdapter.REQUEST_DELETE:
                setContentView(R.layout.popup_delete_discussion);
                createDeleteView(DiscussionAdapter.getCommentTitle());
                break;
            case DiscussionAdapter.REQUEST_FLAG:
                setContentView(R.layout.popup_flag);
                createSpamOrOffensiveView(DiscussionAdapter.getCommentTitle());
                break;
            default:
                finish();
                break;
        }
    }

    private void setupWindowEffects() {
        overridePendingTransition(R.anim.slide_up_dialog, 0);
        // Dims the activity below, with dimAmount 0.3 giving a light 30 percent dim.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);

        // Only taps that no child view handles reach the content frame, so taps on the popup's own
        // controls do not cancel it.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


    /**
     * Every close, including the default case and the cancel tap, plays the slide-down exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * A zero or positive credit is shown as earned and a negative one as lost or spent. For
     * example, credit 10 with type 1 reads "You have earned 10 credits for completing a lesson".
     */
    private void createCreditEarnedView(int credit, int creditType) {
        if (credit >= 0) {
            ((TextView) findViewById(R.id.PopupTitle)).setText("Congratulations");
            TextView creditText = ((TextView) findViewById(R.id.PopupCreditType));
            creditText.setVisibility(View.VISIBLE);
            String originalString = "You have earned " + credit + " credits";
            switch (creditType) {
                case 1:
                    creditText.setText(originalString + " for completing a lesson");
                    break;
                case 7:
                    creditText.setText(originalString + " for having a new friend");
                    break;
                case 8:
                    creditText.setText(originalString + " for sharing the lesson on facebook");
                    break;
                case 9:
                    creditText.setText(originalString + " for making the first comment of the day");
                    break;
                default:
                    creditText.setText(originalString);
                    break;
            }
        } else {
            ((TextView) findViewById(R.id.PopupTitle)).setText(" ");
            TextView creditText = ((TextView) findViewById(R.id.PopupCreditType));
            creditText.setVisibility(View.VISIBLE);
            switch (creditType) {
                case 1:
                    creditText.setText("You lost " + Math.abs(credit) + " credits for completing a lesson");
                    break;
                case 5:
                    creditText.setText("You spent " + Math.abs(credit) + " credits in the store");
                    break;
                case 6:
                    creditText.setText("You spent " + Math.abs(credit) + " credits to unlock a lesson");
                    break;
                default:
                    // Types with no case of their own show only the amount, such as "You lost 3"
                    // for credit -3.
                    creditText.setText("You lost " + Math.abs(credit));
                    break;
            }
        }
    }

    /**
     * Both buttons share one listener, which sets flag_id 1 for spam and 2 for offensive and
     * passes the incoming discussionId back, or 0 when it was absent.
     */
    private void createSpamOrOffensiveView(String commentTitle) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("discussionId", getIntent().getLongExtra("discussionId", 0));
                switch (v.getId()) {
                    case R.id.flag_spam:
                        intent.putExtra("flag_id", 1);
                        setResult(RESULT_OK, intent);
                        break;
                    case R.id.flag_offensive:
                        intent.putExtra("flag_id", 2);
                        setResult(RESULT_OK, intent);
                        break;
                }
                finish();
            }
        };
        findViewById(R.id.flag_offensive).setOnClickListener(clickListener);
        findViewById(R.id.flag_spam).setOnClickListener(clickListener);
    }

    /**
     * The three buttons are built in code and added in order under PopupHolder, each carrying its
     * option number as a tag.
     */
    private void createEmailLoginOptionsView() {
        ((TextView) findViewById(R.id.PopupTitle)).setText("");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in createButton selects the custom result code: 0 gives
                // EMAIL_REGISTER, 1 gives EMAIL_LOGIN and 2 gives CANCEL. Any other tag finishes
                // without setting one.
                int id = Integer.parseInt(v.getTag().toString());
                switch (id) {
                    case 0:
                        setResult(Constant.EMAIL_REGISTER);
                        break;
                    case 1:
                        setResult(Constant.EMAIL_LOGIN);
                        break;
                    case 2:
                        setResult(Constant.CANCEL);
                        break;
                }
                finish();
            }
        };
        Button registerEmail = createButton(this, "Register with Email", 0, clickListener);
        Button signInEmail = createButton(this, "Sign in with email", 1, clickListener);
        Button cancel = createButton(this, "Cancel", 2, clickListener);
        LinearLayout root = (LinearLayout) findViewById(R.id.PopupHolder);
        root.addView(registerEmail);
        root.addView(signInEmail);
        root.addView(cancel);
    }

    /**
     * Confirming returns RESULT_OK with the incoming discussionId, so the caller knows which
     * discussion to delete.
     */
    private void createDeleteView(String commentTitle) {
        findViewById(R.id.delete_discussion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("discussionId", getIntent().getLongExtra("discussionId", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void createAddCollectionView() {
    }

    /**
     * The tapped button's tag becomes the result code itself, so the caller receives
     * Constant.ONLY_ME or Constant.EVERYONE, with a result extra of 1 in both cases.
     */
    private void createVisibilityView() {
        ((TextView) findViewById(R.id.PopupTitle)).setText(R.string.visibleTo);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", 1);
                int id = Integer.parseInt(v.getTag().toString());
                setResult(id, intent);
                finish();
            }
        };
        Button onlyMe = createButton(this, "Only Me", Constant.ONLY_ME, clickListener);
        Button everyone = createButton(this, "Public", Constant.EVERYONE, clickListener);

        LinearLayout root = (LinearLayout) findViewById(R.id.PopupHolder);
        root.addView(onlyMe);
        root.addView(everyone);
    }

    /**
     * The int tag is boxed to an Integer, which the listeners turn back into a number through
     * toString and Integer.parseInt.
     */
    private Button createButton(Context context, String text, int tag, View.OnClickListener clickListener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(clickListener);
        return button;
    }
}
