/*
 * Sends a feedback message through the actor and reports the outcome under the send button.
 * onCreateView looks up the views, applies the actor's localized texts and accent colours, and
 * sets the toolbar. A tap on the send button runs send, which trims the text, locks the button,
 * shows progress and hands the message to the actor's sendFeedback. The outcome comes back through
 * a closure passed with each call and posted to the main thread, so the view registers no standing
 * actor closures.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.FeedbackFormActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Feedback form: a message field and a send button; the result is shown under the button.
 */
public class FeedbackFormActorView extends BaseNavigationActorView<FeedbackFormActor> {

    private static final String LOCALIZATION_HINT_KEY = "MessageHint";
    private static final String LOCALIZATION_SEND_BUTTON_KEY = "SendButton";
    private static final String LOCALIZATION_SENT_KEY = "SentMessage";
    private static final String LOCALIZATION_ERROR_KEY = "ErrorMessage";

    private EditText messageText;
    private TextView sendButton;
    private TextView resultText;
    private View progressView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_form_actor, container, false);
        getUiVariables(rootView);
        setUiValues();
        setToolbar();
        setToolbarTitle();
        return rootView;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        messageText = rootView.findViewById(R.id.edit_feedback_message);
        sendButton = rootView.findViewById(R.id.text_feedback_send_button);
        resultText = rootView.findViewById(R.id.text_feedback_result);
        progressView = rootView.findViewById(R.id.progress_feedback_send);
    }

    private void setUiValues() {
        messageText.setHint(navigationActor.getActorLocalizedString(LOCALIZATION_HINT_KEY));
        sendButton.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SEND_BUTTON_KEY));
        sendButton.setTextColor(navigationActor.getAccentTextColor());
        ((GradientDrawable) sendButton.getBackground().mutate()).setColor(navigationActor.getAccentColor());
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String message = messageText.getText().toString().trim();
        // A message that is empty or only whitespace is ignored, and nothing is shown.
        if (message.isEmpty()) {
            return;
        }
        hideKeyboard();
        // The button stays disabled until the callback runs, so repeated taps cannot send one
        // message twice; any earlier result is hidden meanwhile.
        sendButton.setEnabled(false);
        resultText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        navigationActor.sendFeedback(message, new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(final Boolean sent) {
                // The callback may arrive on any thread, so the update is posted to the main
                // looper. If the view has been destroyed by then, nothing is touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        progressView.setVisibility(View.GONE);
                        sendButton.setEnabled(true);
                        // A null result counts as a failure. On success, the message field is
                        // cleared.
                        if (sent != null && sent) {
                            messageText.setText("");
                            resultText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SENT_KEY));
                        } else {
                            resultText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_ERROR_KEY));
                        }
                        resultText.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * There is nothing to register, because the only actor callback is the one passed to
     * sendFeedback on each send.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // This is a fixed literal, unlike the other texts, which come from the actor's localized
        // strings.
        return "Обратная связь";
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }
}
