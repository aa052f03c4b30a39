/*
 * Edits text in which user mentions are shown as colored "@Name" runs while their stored form
 * stays "@userId", and reports an unfinished "@query" at the cursor to search and cancel
 * callbacks. Each text change goes through onTextChanged: detectChangeMentions first deletes,
 * restores or re-spaces the UserMentionSpan touched by the edit, then detectInputMention looks for
 * a query at the cursor, and insertions of several characters go to a background pass that swaps
 * raw "@digits" for display names. That background pass, like setTextWithTransform, posts each
 * replacement to the main thread and blocks on a latch until it has run. getOriginalText reverses
 * the mapping from the strings each span stores, and the shared inputMentionMode flag decides
 * whether cursor moves are re-checked and when the cancel callback fires.
 */
package com.garnetec.core.controls.mentionusers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextWithMentionUser extends AppCompatEditText {

  private final static String TAG = EditTextWithMentionUser.class.getSimpleName();
  public static Pattern mentionUserPattern = Pattern.compile("@\\d+");
  public static Pattern inputMentionUserPattern = Pattern.compile("(?:^|\\s)@(?:[^0-9\\s]+|\\s|$)");
  private ExecuteWithParamOnViewClosure<String> onSearchMembers;
  private ExecuteOnViewClosure onCancelSearchMembers;
  /**
   * True while a query counts as active; onSelectionChanged re-checks only while it is set, and
   * the cancel callback fires only when it goes from true to false.
   */
  boolean inputMentionMode = false;
  /**
   * Color for spans created after it is set; the two-argument constructor reads it from the
   * MentionUserControl_accentColor attribute, defaulting to white, while the other constructors
   * leave it at 0.
   */
  private int accentColor;


  public EditTextWithMentionUser(Context context) {
    super(context);
  }


  public EditTextWithMentionUser(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.MentionUserControl, 0, 0);
    try {
      setAccentColor(a.getInt(R.styleable.MentionUserControl_accentColor, Color.WHITE));
    } finally {
      // Recycled in finally so the TypedArray is released even if reading the attribute throws.
      a.recycle();
    }
  }


  public EditTextWithMentionUser(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // public methods -------------------------------------------------------------------------


  public static String replaceToUserMention(String originalString) {
    // The matcher stays bound to the original string while progressString is rewritten, so every
    // "@digits" of the input is visited once. Each becomes the user's getNameText() with no
    // leading "@", unlike the "@Name" used in the editor.
    String progressString = originalString;
    Matcher matcher = mentionUserPattern.matcher(progressString);
    while (matcher.find()) {
      String matchedUserMentionString = matcher.group();
      Integer userId = null;
      try {
        // substring(1) drops the "@"; a digit run too large for an int, such as "@99999999999",
        // throws, is logged, and is left as typed.
        userId = Integer.valueOf(matchedUserMentionString.substring(1));
      } catch (Exception e) {
        GarnetecLogger.logError(TAG, e);
      }
      if (userId != null) {
        UserProfileItem user = UserProfileManager.getInstance().getUserProfile(userId);
        // An unknown id still gets a name text, from a placeholder profile holding just that id
        // and an empty id string.
        if (user == null) {
          user = new UserProfileItem();
          user.setUserId(userId);
          user.setId("");
        }
        String replacedUserMentionString = user.getNameText();
        // The (?!\d) guard stops "@12" from also rewriting the front of "@123"; quote and
        // quoteReplacement keep regex characters in the mention or "$" and "\" in a name literal.
        // A repeated mention is replaced on its first visit, so later visits find nothing.
        progressString = progressString.replaceAll(Pattern.quote(matchedUserMentionString) + "(?!\\d)", Matcher.quoteReplacement(replacedUserMentionString));
      }
    }
    // end of User Mention generation

    return progressString;
  }


  // override methods ---------------------------------------------------------------------------

  @Override
  protected void onTextChanged(final CharSequence text, int start, int lengthBefore, int lengthAfter) {
    /**
     * Empty text: only re-detect the input mention when characters were deleted
     * **/
    if (text == null || text.length() <= 0) {
      // Text emptied by a deletion while a query is active: no query can match empty text, so
      // detectInputMention fires the cancel callback and clears the mode.
      if (lengthBefore > lengthAfter && inputMentionMode) {
        final SpannableStringBuilder ssb = (SpannableStringBuilder) text;
        detectInputMention(ssb, false);
      } else {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
      }
    } else {
      // ssb is the live editable itself, so the edits made below change the shown text in place.
      final SpannableStringBuilder ssb = (SpannableStringBuilder) text;
      // Spans are repaired before query detection because detectInputMention skips any "@" match
      // whose cursor lies inside a span.
      detectChangeMentions(text, lengthBefore, lengthAfter, ssb);
      detectInputMention(ssb, false);
      // Only insertions of more than one character, such as pasted "@123" text, can add new raw
      // mentions to convert; an "@" and digits typed one by one stay as typed.
      if (lengthAfter - lengthBefore > 1) {
        backgroundTransformUserMention(ssb);
      } else {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
      }
    }
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // Re-checked with onSelectionChanged true: moving the cursor off the query cancels it, but no
    // new search is started.
    if (inputMentionMode) {
      final SpannableStringBuilder ssb = (SpannableStringBuilder) getText();
      detectInputMention(ssb, true);
    }
  }

  /**
   * Must run off the main thread: transformUserMention posts each replacement to the main looper
   * and waits for it, so waiting on the main thread would block that Runnable until the 30-second
   * timeout.
   */
  private void backgroundTransformUserMention(final SpannableStringBuilder ssb) {
    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
      @Override
      public void run() {
        transformUserMention(ssb);
      }
    });
  }

  /**
   * Used by setTextWithTransform on a detached builder; the replacements are still applied through
   * main-thread posts.
   */
  private SpannableStringBuilder transformUserMention(String value) {
    SpannableStringBuilder ssb = new SpannableStringBuilder(value);
    transformUserMention(ssb);
    return ssb;
  }

  private void transformUserMention(final SpannableStringBuilder ssb) {
    // Lookups here use getUserProfileFromCache, not the getUserProfile used by
    // replaceToUserMention.
    Matcher matcher = mentionUserPattern.matcher(ssb);

    while (matcher.find()) {
      final String matchedUserMentionString = matcher.group();
      Integer userId = null;
      try {
        userId = Integer.valueOf(matchedUserMentionString.substring(1));
      } catch (Exception e) {
        GarnetecLogger.logError(TAG, e);
      }
      if (userId != null) {
        UserProfileItem user = UserProfileManager.getInstance().getUserProfileFromCache(userId);
        if (user == null) {
          user = new UserProfileItem();
          user.setUserId(userId);
          user.setId("");

        }
        // Display form keeps the "@" so the span covers "@Name".
        final String replacedUserMentionString = "@" + user.getNameText();
        // Waits until the main thread has replaced the mention before matching on
        final CountDownLatch transformDelay = new CountDownLatch(1);
        // One-element array so the posted Runnable can report back; captured locals must be
        // effectively final, and the latch makes the write visible after await returns.
        final boolean[] mentionFound = new boolean[1];

        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // Looks up the first occurrence of the raw string in the current text, not the
            // matcher's position, since earlier replacements shift offsets.
            int start = ssb.toString().indexOf(matchedUserMentionString);
            if (start >= 0) {
              ssb.replace(start, start + matchedUserMentionString.length(), replacedUserMentionString);
              UserMentionSpan userMentionSpan =
                  new UserMentionSpan(
                      matchedUserMentionString
                      , replacedUserMentionString
                      , getAccentColor());
              // The span records both "@id" and "@Name", which getOriginalText and
              // detectChangeMentions compare against later.
              ssb.setSpan(userMentionSpan, start, start + replacedUserMentionString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              mentionFound[0] = true;
            }
            // Counted down even when nothing was found, so the waiting thread is always released.
            transformDelay.countDown();
          }
        });

        // Stays true on timeout or interrupt, so the loop keeps going; only an explicit "not
        // found" stops it.
        boolean mentionReplaced = true;
        try {
          if (transformDelay.await(30, TimeUnit.SECONDS)) {
            mentionReplaced = mentionFound[0];
          }
        } catch (InterruptedException e) {
          GarnetecLogger.logError(TAG, e);
        }
        if (!mentionReplaced) {
          // Raw string no longer in the text: the remaining matches are abandoned.
          return;
        }
      }
    }
  }


  /**
   * Finds the query whose span of text holds the cursor. With onSelectionChanged false, the text
   * between "@" and the cursor goes to onSearchMembers; with it true, only the mode is updated.
   * Either way, when no query holds the cursor and the mode was set, onCancelSearchMembers runs
   * and the mode is cleared.
   */
  private void detectInputMention(SpannableStringBuilder ssb, boolean onSelectionChanged) {
    Matcher matcher = inputMentionUserPattern.matcher(ssb);
    String matchedInputUserMention = "";
    boolean inputMentionFind = false;
    while (matcher.find()) {
      matchedInputUserMention = matcher.group().trim();
      int currSelectionStart = getSelectionStart();
      // Searches from where the token would begin if it ended at the cursor. For "hi @jo" with the
      // cursor at 6, the token "@jo" gives a search from 6-3-1=2, so start=3 and end=6.
      int start = ssb.toString().indexOf(matchedInputUserMention, currSelectionStart - matchedInputUserMention.length() - 1);
      int end = start + matchedInputUserMention.length();
      UserMentionSpan[] ums = ssb.getSpans(start - 1, ssb.length(), UserMentionSpan.class);
      boolean userMentionSpanExists = false;
      for (UserMentionSpan um : ums) {
        int userMentionSpanStart = ssb.getSpanStart(um);
        int userMentionSpanEnd = ssb.getSpanEnd(um);
        // A cursor inside or at either edge of an existing mention means this "@" match is already
        // a finished mention.
        if (currSelectionStart >= userMentionSpanStart && currSelectionStart <= userMentionSpanEnd) {
          userMentionSpanExists = true;
          break;
        }
      }
      if (!userMentionSpanExists) {
        // Cursor must be after the "@" and no further than the token's end.
        if (currSelectionStart > start && currSelectionStart <= end) {
          if (!onSelectionChanged) {
            if (matchedInputUserMention.length() > 1) {
              try {
                // For start=3 and cursor 6 this yields substring(1,3)="jo"; a lone "@" gives an
                // empty query instead.
                matchedInputUserMention = matchedInputUserMention.substring(1, currSelectionStart - start);
              } catch (Exception e) {
                GarnetecLogger.logInfo("MENTION_DBG", e.getMessage());
              }
            } else {
              matchedInputUserMention = "";
            }
          }
          inputMentionFind = true;
          break;
        }
      }
    }
    if (inputMentionFind) {
      // The callback runs on a background thread, not the main thread.
      if (onSearchMembers != null && !onSelectionChanged) {
        final String finalMatchedInputUserMention = matchedInputUserMention;
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
          @Override
          public void run() {
            onSearchMembers.execute(finalMatchedInputUserMention);
          }
        });
      }
      inputMentionMode = true;
    } else {
      if (inputMentionMode) {
        if (onCancelSearchMembers != null) {
          ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
              onCancelSearchMembers.execute();
            }
          });
        }
        inputMentionMode = false;
      }

    }
  }


  /**
   * Checks each mention span against the cursor and the size of the edit, and stops after the
   * first span the cursor sits in or that a deletion ends at. That span is deleted, restored or
   * given a separating space, and spans are always re-set to exactly the display-string length so
   * getOriginalText's equality check keeps working.
   */
  private void detectChangeMentions(CharSequence text, int lengthBefore, int lengthAfter, SpannableStringBuilder ssb) {
    int length = ssb.length();
    UserMentionSpan[] uma = ssb.getSpans(0, length, UserMentionSpan.class);
    CharSequence addedSymbols = "";
    int addedSymbolsLength = 0;
    int cursorStart = getSelectionStart();
    if (lengthAfter > lengthBefore) {
      addedSymbolsLength = lengthAfter - lengthBefore;
      int lowerStart = cursorStart - 1 < 0 ? 0 : cursorStart - 1;
      int upperStart = (cursorStart + addedSymbolsLength > ssb.length() ? ssb.length() : cursorStart + addedSymbolsLength);
      // Range runs from one before the cursor to addedSymbolsLength past it, clamped to the text;
      // cursor 5 with one added character in ten characters gives subSequence(4,6).
      addedSymbols = ssb.subSequence(lowerStart, upperStart);
    }
    if (uma != null && uma.length > 0) {

      for (int i = 0; i < uma.length; i++) {
        UserMentionSpan userMentionSpan = uma[i];
        int userMentionSpanStart = ssb.getSpanStart(userMentionSpan);
        int userMentionSpanEnd = ssb.getSpanEnd(userMentionSpan);
        String currentSpanValue = ssb.subSequence(userMentionSpanStart, userMentionSpanEnd).toString();

        // If the displayed text of a mention span was edited, the mention is removed or restored to its display string

        if (cursorStart >= userMentionSpanStart && cursorStart <= userMentionSpanEnd &&
            !currentSpanValue.trim().equals(userMentionSpan.getReplacedUserMentionString().trim())) {
          /**
           * Characters deleted inside a mention:
           * the whole mention is deleted
           * **/

          if (lengthAfter < lengthBefore) {

            // A deletion that changed a mention's text removes the whole mention: "@Ann"
            // backspaced to "@An" disappears entirely.
            ssb.removeSpan(userMentionSpan);
            ssb.replace(userMentionSpanStart, userMentionSpanEnd, "");

          } else if (cursorStart == userMentionSpanEnd && !addedSymbols.toString().equals(" ")) {
            /**
             * Typed right after a mention without a space - a separating space is inserted
             * **/
            if (cursorStart == userMentionSpanEnd) {
              // The span is detached before inserting so the insert cannot stretch or shift it,
              // then re-set over the display string.
              ssb.removeSpan(userMentionSpan);
              ssb.insert(cursorStart - 1, " ");
              ssb.setSpan(userMentionSpan, userMentionSpanStart, userMentionSpanStart + userMentionSpan.getReplacedUserMentionString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          } else {
            GarnetecLogger.logError("UM_DBG", "Revert mention change:" +
                "\n" + "currentSpanValue:" + currentSpanValue +
                "\n" + "userMentionSpan.getReplacedUserMentionString():" + userMentionSpan.getReplacedUserMentionString() +
                "\n" + "start:" + cursorStart +
                "\n" + "spanStart:" + userMentionSpanStart +
                "\n" + "spanEnd:" + userMentionSpanEnd +
                "\n"
            );

            // Any other change inside a mention is reverted by writing the stored display string
            // back over it.
            ssb.removeSpan(userMentionSpan);
            ssb.replace(userMentionSpanStart, userMentionSpanEnd, userMentionSpan.getReplacedUserMentionString());
            ssb.setSpan(userMentionSpan, userMentionSpanStart, userMentionSpanStart + userMentionSpan.getReplacedUserMentionString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          break;
        } else if (cursorStart == userMentionSpanEnd && lengthAfter < lengthBefore && cursorStart < ssb.length()) {
          // Deletion ending at a mention's end where the next character is not a space: "@Ann x"
          // with its space deleted becomes "@Annx", so a space is put back to give "@Ann x".
          if (!ssb.subSequence(cursorStart, cursorStart + 1).toString().equals(" ")) {
            ssb.removeSpan(userMentionSpan);
            ssb.insert(userMentionSpanEnd, " ");
            ssb.setSpan(userMentionSpan, userMentionSpanStart, userMentionSpanStart + userMentionSpan.getReplacedUserMentionString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          break;
        } else if (cursorStart - addedSymbolsLength <= userMentionSpanEnd && cursorStart - addedSymbolsLength >= userMentionSpanStart && userMentionSpanEnd < ssb.length()) {

          // Insertion starting inside or at the end of a mention: keeps a space after it,
          // otherwise restores its display text if that changed. This case does not stop the loop.
          if (!ssb.subSequence(userMentionSpanEnd, userMentionSpanEnd + 1).toString().equals(" ")) {
            ssb.removeSpan(userMentionSpan);
            ssb.insert(userMentionSpanEnd, " ");
            ssb.setSpan(userMentionSpan, userMentionSpanStart, userMentionSpanStart + userMentionSpan.getReplacedUserMentionString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


          } else if (!currentSpanValue.trim().equals(userMentionSpan.getReplacedUserMentionString().trim())) {
            ssb.removeSpan(userMentionSpan);
            ssb.replace(userMentionSpanStart, userMentionSpanEnd, userMentionSpan.getReplacedUserMentionString());
            ssb.setSpan(userMentionSpan, userMentionSpanStart, userMentionSpanStart + userMentionSpan.getReplacedUserMentionString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          }
        }
      }
    } else {
      // Without spans, the base handling runs with the cursor position as the start.
      super.onTextChanged(text, cursorStart, lengthBefore, lengthAfter);
    }


  }

  @Override
  public Editable getText() {
    return super.getText();
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
  }

  /**
   * The view's text is set on the main thread only after every mention in it has been processed.
   */
  public void setTextWithTransform(final String text) {
    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
      @Override
      public void run() {
        final SpannableStringBuilder spannableString = transformUserMention(text);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            EditTextWithMentionUser.this.setText(spannableString);
          }
        });
      }
    });
  }

  /**
   * Returns the text with every mention's display string replaced back
   * by its original "@userId" form.
   */

  public String getOriginalText() {
    // Works on a copy so the view's text and spans stay as displayed; with no text it returns "".
    String originText = null;
    SpannableStringBuilder ssb = (SpannableStringBuilder) getText();
    if (ssb == null) {
      return "";
    }
    originText = ssb.toString();
    int length = ssb.length();
    UserMentionSpan[] uma = ssb.getSpans(0, length, UserMentionSpan.class);
    if (uma != null && uma.length > 0) {
      // The copy carries the spans, so positions are re-read from it after each replacement shifts
      // the text.
      SpannableStringBuilder originSsb = new SpannableStringBuilder(ssb);
      for (int i = 0; i < uma.length; i++) {
        UserMentionSpan userMentionSpan = uma[i];
        int spanStart = originSsb.getSpanStart(userMentionSpan);
        int spanEnd = originSsb.getSpanEnd(userMentionSpan);
        // Only a span whose text still equals its display string is swapped back; "hi @Ann " with
        // a span for "@42" yields "hi @42 ". getSpanStart is negative for a span no longer in the
        // copy.
        if (spanStart >= 0 && originSsb.subSequence(spanStart, spanEnd).toString().equals(userMentionSpan.getReplacedUserMentionString())) {
          originSsb.replace(spanStart, spanEnd, userMentionSpan.getOriginalUserMentionString());
        }
      }
      originText = originSsb.toString();
    }
    return originText;
  }

  public void replaceInputMention(final String matchedInputUserMention, final UserProfileItem userProfileItem) {
    final SpannableStringBuilder ssb = (SpannableStringBuilder) getText();
    int currSelec = getSelectionStart();
    // Expects the query to end at the cursor; for "hi @jo", cursor 6 and query "jo" the search
    // starts at 6-2-1=3 and finds 3.
    final int inputMentionStartPosition = ssb.toString().indexOf("@" + matchedInputUserMention, currSelec - matchedInputUserMention.length() - 1);
    if (inputMentionStartPosition >= 0) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          String substitutionMentionUser = "@" + userProfileItem.getNameText();
          // Replaces "@" plus the query, i.e. length+1 characters, with "@Name " so typing
          // continues after a space.
          ssb.replace(inputMentionStartPosition, inputMentionStartPosition + matchedInputUserMention.length() + 1, substitutionMentionUser + " ");
          UserMentionSpan userMentionSpan =
              new UserMentionSpan(
                  "@" + userProfileItem.getUserId(),
                  substitutionMentionUser,
                  getAccentColor());
          // The span covers "@Name" without the trailing space, and its stored form is "@" plus
          // the user id.
          ssb.setSpan(userMentionSpan, inputMentionStartPosition, inputMentionStartPosition + substitutionMentionUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // Cleared directly, so onCancelSearchMembers is not called after a pick.
          inputMentionMode = false;
        }
      });
    }
  }


  public static class UserMentionSpan extends ForegroundColorSpan {
    private final String originalUserMentionString;
    private final String replacedUserMentionString;

    public UserMentionSpan(String originalUserMentionString, String replacedUserMentionString) {
      super(Color.RED);
      this.originalUserMentionString = originalUserMentionString;
      this.replacedUserMentionString = replacedUserMentionString;
    }

    public UserMentionSpan(String originalUserMentionString, String replacedUserMentionString, int accentColor) {
      super(accentColor);
      this.originalUserMentionString = originalUserMentionString;
      this.replacedUserMentionString = replacedUserMentionString;

    }

    /**
     * The color comes from the parcel; both strings come from the arguments.
     */
    public UserMentionSpan(String originalUserMentionString, String replacedUserMentionString, Parcel src) {
      super(src);
      this.originalUserMentionString = originalUserMentionString;
      this.replacedUserMentionString = replacedUserMentionString;
    }

    public String getOriginalUserMentionString() {
      return originalUserMentionString;
    }

    public String getReplacedUserMentionString() {
      return replacedUserMentionString;
    }
  }


  /**
   * Called on a background thread with the query text, without the "@".
   */
  public void setOnSearchMembers(ExecuteWithParamOnViewClosure<String> onSearchMembers) {
    this.onSearchMembers = onSearchMembers;
  }

  /**
   * Also called on a background thread.
   */
  public void setOnCancelSearchMembers(ExecuteOnViewClosure onCancelSearchMembers) {
    this.onCancelSearchMembers = onCancelSearchMembers;
  }

  /**
   * Existing spans keep their color; only spans created later use the new value.
   */
  public void setAccentColor(int accentColor) {
    this.accentColor = accentColor;
  }

  public int getAccentColor() {
    return accentColor;
  }
}
