/*
 * Shortens text that needs more than maxLines by cutting out its middle: it keeps the first
 * maxLines - 1 lines, part of the next one, "..." and a tail of the full text. setText stores the
 * full text unless the shortened copy is being set, and onTextChanged measures again with the last
 * specs. onMeasure then decides from the resulting layout whether to shorten, shorten again or
 * restore the full text. The parent must be a ViewGroup, because its measured width is read.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithEllipsize extends AppCompatTextView {

    /**
     * Tail length used when the middle cut would run into the tail.
     */
    private static final int MINIMUM_LAST_TEX_PART_LENGTH = 6;

    public TextViewWithEllipsize(Context context) {
        super(context);
    }

    public TextViewWithEllipsize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CharSequence originText;
    private boolean textEllipsized = false;
    private boolean settingEllipsizedText = false;
    private boolean originTextRestored = false;
    /**
     * Length of "..." plus the tail from the last shortening; a shorter last line means the layout
     * no longer matches.
     */
    private int minAvailableLastLineLength = 0;
    /**
     * Parent width at the last restore of the full text; the text is restored again only after the
     * parent gets wider.
     */
    private int parentWidthOnRestoreOriginText = 0;
    /**
     * Kept so that onTextChanged can measure again with the same specs.
     */
    private int lastWidthMeasureSpec = 0;
    private int lastHeightMeasureSpec = 0;

    public TextViewWithEllipsize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        // The shortened string is set while settingEllipsizedText is true, so it never replaces
        // the full text.
        if (!settingEllipsizedText) {
            textEllipsized = false;
            originText = text;
        }
        super.setText(text, bufferType);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text != null && text.length() > 0) {
            measure(lastWidthMeasureSpec, lastHeightMeasureSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        lastWidthMeasureSpec = widthMeasureSpec;
        lastHeightMeasureSpec = heightMeasureSpec;

        if (originText != null && originText.length() > 0 && getLineCount() > 0) {
            // Full text that lays out to more lines than allowed is shortened. Shortened text is
            // redone, with a line break before the second part, if it no longer fills exactly
            // maxLines or its tail has wrapped off the last line.
            if (!textEllipsized && getLineCount() > getMaxLines()) {
                ellipsizeText(false);
            } else if (textEllipsized && (getLineCount() != getMaxLines() || lasLineTooSmall())) {
                ellipsizeText(true);
            }
        }
    }

    /**
     * Counts the characters on the last allowed line of the current text and compares them with
     * what "..." and the tail need.
     */
    private boolean lasLineTooSmall() {
        int lastLineStartIndex = getLayout().getLineStart(getMaxLines() - 1);
        int lastLineEndIndex = getLayout().getLineEnd(getMaxLines() - 1);
        return getText().toString().substring(lastLineStartIndex, lastLineEndIndex).length() < minAvailableLastLineLength;
    }

    /**
     * The first line's length sets the size of the cut. With 40 characters on line one, maxLines
     * 3, line two ending at 80 and 200 characters of text, middleIndex is 20, and the result is
     * characters 0 to 97, then "...", then 180 to 200. The last line holds 17 + 3 + 20 = 40
     * characters.
     */
    private void ellipsizeText(boolean forceSecondPartWithNewLine) {
        int firstLineEndIndex = getLayout().getLineEnd(0);
        int middleIndex = (int) Math.ceil((float) firstLineEndIndex / 2f);
        int firstPartEndIndex = getLayout().getLineEnd(getMaxLines() - 2);
        int secondPartStartIndex = firstPartEndIndex + middleIndex - 3;
        int lastPartStartIndex = originText.length() - middleIndex;

        // Text shorter than maxLines times the first line's length (110 of 120 in the example)
        // gets its full text back once, and again each time the parent widens.
        if (originText.length() < firstLineEndIndex * getMaxLines() && (!originTextRestored || parentWidthOnRestoreOriginText < ((ViewGroup) getParent()).getMeasuredWidth())) {
            originTextRestored = true;
            parentWidthOnRestoreOriginText = ((ViewGroup) getParent()).getMeasuredWidth();
            textEllipsized = false;
            setText(originText);
            return;
        }

        // For short text the second part would run into the tail, so it is trimmed to end where
        // the tail begins. If that would leave no second part, the tail shrinks to six characters
        // and the first part may be pulled back to make room.
        if (secondPartStartIndex >= lastPartStartIndex) {
            int offset = secondPartStartIndex - lastPartStartIndex;
            if (offset < secondPartStartIndex - firstPartEndIndex) {
                secondPartStartIndex -= offset;
            } else {
                lastPartStartIndex = originText.length() - MINIMUM_LAST_TEX_PART_LENGTH;
                secondPartStartIndex = lastPartStartIndex - 3;
                if (secondPartStartIndex <= firstPartEndIndex) {
                    firstPartEndIndex -= firstPartEndIndex - secondPartStartIndex + 1;
                }
            }
        }

        // With a first part of three characters or fewer, the text stays as it is.
        if (firstPartEndIndex > 3) {
            String firsPart = originText.toString().substring(0, firstPartEndIndex);
            String secondPart = originText.toString().substring(firstPartEndIndex, secondPartStartIndex);
            StringBuilder builder = new StringBuilder();
            builder.append(firsPart);
            if (forceSecondPartWithNewLine) {
                builder.append("\n");
            }
            builder.append(secondPart).append("...").append(originText.toString().substring(lastPartStartIndex));
            minAvailableLastLineLength = originText.length() - lastPartStartIndex + 3;
            textEllipsized = true;
            settingEllipsizedText = true;
            setText(builder.toString());
            settingEllipsizedText = false;
        }
    }
}
