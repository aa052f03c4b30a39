/*
 * Turns each web address and hashtag in the text passed to setText into a ClickableSpan, and turns
 * on LinkMovementMethod once any link is found. Url spans call the url listener, or
 * UrlResolver.openUrl when it is null. Hashtag spans fetch the HashtagOpenController from the
 * view's tag at tap time. Text with no matches is set as given.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.HashtagOpenController;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * A TextView whose web addresses and #hashtags are links. A tapped address goes to the url click
 * listener (UrlResolver.openUrl when none is set); a tapped hashtag goes to the HashtagOpenController
 * that the "hashtagOpenerController" binding adapter stored on the view.
 */
public class TextViewWithUriSupport extends AppCompatTextView {
    /**
     * A # followed by word characters and not preceded by a word character or another #: in "a
     * #news b" it matches #news, while "x#y" and "##y" give no match.
     */
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("(?<![\\w#])#[\\w]+");

    /**
     * Null makes url taps fall back to UrlResolver.openUrl; the field is read at tap time, so
     * setting it after setText still takes effect.
     */
    private ExecuteWithParamOnViewClosure<String> onUrlClickListener;

    public TextViewWithUriSupport(Context context) {
        super(context);
    }

    public TextViewWithUriSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithUriSupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnUrlClickListener(@Nullable ExecuteWithParamOnViewClosure<String> onUrlClickListener) {
        this.onUrlClickListener = onUrlClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed straight to super without scanning.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // Spans are added to this copy, leaving the caller's CharSequence unchanged.
        SpannableString spannable = new SpannableString(text);
        boolean hasLinks = false;
        Matcher urlMatcher = Patterns.WEB_URL.matcher(text);
        while (urlMatcher.find()) {
            // Captured for each match so every span opens its own address.
            final String url = urlMatcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onUrlClickListener != null) {
                        onUrlClickListener.execute(url);
                    } else {
                        UrlResolver.openUrl(url);
                    }
                }
            }, urlMatcher.start(), urlMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLinks = true;
        }
        // Hashtags are matched on the original text separately from urls, and both loops add spans
        // to the same copy.
        Matcher hashtagMatcher = HASHTAG_PATTERN.matcher(text);
        while (hashtagMatcher.find()) {
            final String hashtag = hashtagMatcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The controller is fetched on each tap, so one bound after the text was set
                    // is still used; a tag that is not a HashtagOpenController makes the tap do
                    // nothing.
                    Object controller = getTag(R.id.nav_binding_hashtag_controller);
                    if (controller instanceof HashtagOpenController) {
                        ((HashtagOpenController) controller).navigateToHashtag(hashtag);
                    }
                }
            }, hashtagMatcher.start(), hashtagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLinks = true;
        }
        // The movement method is needed for ClickableSpans to receive taps; it is only set here,
        // so it stays for later texts too.
        if (hasLinks) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Without matches the original CharSequence is set unchanged.
        super.setText(hasLinks ? spannable : text, type);
    }
}
