/*
 * Shows text in which markers of the form [img src=name/] become inline drawables from the app's
 * resources, each drawn as a square one line high. setText routes every value through toSpannable,
 * which wraps the text as a Spannable and has insertImages put an ImageSpan over each marker.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {
    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    private static final Spannable.Factory factory = Spannable.Factory.getInstance();


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored; SPANNABLE is always passed so the image spans stay
        // attached.
        super.setText(toSpannable(getContext(), text, getLineHeight()), BufferType.SPANNABLE);
    }

    private static boolean insertImages(Context c, Spannable s, float size) {

        // \Q and \E quote the literal marker text; the name takes only letters, digits and
        // underscores, so any other marker stays plain text.
        Matcher m = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(s);
        boolean result = false;
        while (m.find()) {
            boolean expand = true;
            ImageSpan[] spans = s.getSpans(m.start(), m.end(), ImageSpan.class);
            for (ImageSpan span : spans) {
                // An existing image span reaching outside this marker blocks a new span; spans
                // wholly inside are removed so they get replaced.
                if (s.getSpanStart(span) < m.start() || s.getSpanEnd(span) > m.end()) {
                    expand = false;
                    break;
                } else {
                    s.removeSpan(span);
                }
            }

            String name = s.subSequence(m.start(1), m.end(1)).toString().trim();
            // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException
            // out of setText.
            int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
            Drawable d = c.getResources().getDrawable(id);
            d.setBounds(0, 0, (int) size, (int) size);
            if (expand) {
                s.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                result = true;
            }
        }
        return result;
    }

    private static Spannable toSpannable(Context c, CharSequence text, float size) {
        Spannable s = factory.newSpannable(text == null ? "" : text);
        insertImages(c, s, size);
        return s;
    }
}
