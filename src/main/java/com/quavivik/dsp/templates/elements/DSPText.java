/*
 * Renders one template text element as a plain TextView. onRenderSelf applies the shared basic
 * attributes, then sets the text from the R.id.data_bind tag and reads the styling attributes:
 * line counts, font size, color and style, alignment and ellipsis. Alignment keywords become
 * Gravity flags through a static map and covertAlign2Gravity. computeContentSize reports whether
 * any text is bound.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;

import java.util.HashMap;

/**
 * 文本模板
 */

public class DSPText extends BaseElement {
    /**
     * The static block can use the ALIGN_ constants declared below because static final String
     * literals are compile-time constants. Only these five keywords are recognized as alignment
     * values.
     */
    private static HashMap<String, Integer> sGravityMap = new HashMap<>();
    static {
        sGravityMap.put(DSPText.ALIGN_LEFT, Gravity.LEFT);
        sGravityMap.put(DSPText.ALIGN_RIGHT, Gravity.RIGHT);
        sGravityMap.put(DSPText.ALIGN_TOP, Gravity.TOP);
        sGravityMap.put(DSPText.ALIGN_BOTTOM, Gravity.BOTTOM);
        sGravityMap.put(DSPText.ALIGN_CENTER, Gravity.CENTER);
    }

    public static final String FONT_STYLE_BOLD = "bold";
    public static final String FONT_STYLE_ITALIC = "italic";
    public static final String FONT_STYLE_NORMAL="normal";

    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_CENTER = "center";

    public static final String ELLIPSIZE_CROP = "crop";
    public static final String ELLIPSIZE_OMIT = "omit";

    private TextView mTextView;
    public Context mContext;
    public static final String SEPARATOR = "|";

    public DSPText(Context context) {
        mContext = context;
        mTextView = new TextView(mContext);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    protected void onRenderSelf() {
        if (null != mTextView) {
            // 设置基本属性
            TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

            // 设置文字样式
            String content = DSPUtils.object2String(
                    mTextView.getTag(R.id.data_bind));
            String fontSize = getAttributeSet()
                    .getAttribute("font_size");
            String fontColor = getAttributeSet().getAttribute("font_color");
            String fontStyle = getAttributeSet().getAttribute("font_style");
            String align = getAttributeSet().getAttribute("align");
            String ellipsize = getAttributeSet().getAttribute("ellipsize");
            String line=getAttributeSet().getAttribute("lines");
            String maxLines=getAttributeSet().getAttribute("max_lines");

            mTextView.setText(content);

            // A zero or negative line count is ignored, leaving the TextView's current line
            // setting unchanged; max_lines below follows the same rule.
            if (!TextUtils.isEmpty(line)) {
                int line_cnt=TemplatesUtils.toInt(line);
                if(line_cnt>0) {
                    mTextView.setLines(line_cnt);
                }
            }

            if (!TextUtils.isEmpty(maxLines)) {
                int maxLines_cnt=TemplatesUtils.toInt(maxLines);
                if(maxLines_cnt>0) {
                    mTextView.setMaxLines(maxLines_cnt);
                }
            }

            if (!TextUtils.isEmpty(fontSize)) {
                // TextView.setTextSize(float) interprets the number in scaled pixels, so "14"
                // means 14sp.
                mTextView.setTextSize(TemplatesUtils.toInt(fontSize));
            }

            if (!TextUtils.isEmpty(fontColor)) {
                mTextView.setTextColor(TemplatesUtils.parseColor(fontColor));
            }

            // A missing or unrecognized style resets to NORMAL; passing a null typeface keeps the
            // default family with the chosen style.
            if (TextUtils.equals(fontStyle, FONT_STYLE_BOLD)) {
                mTextView.setTypeface(null, Typeface.BOLD);
            } else if (TextUtils.equals(fontStyle, FONT_STYLE_ITALIC)) {
                mTextView.setTypeface(null, Typeface.ITALIC);
            }else{
                mTextView.setTypeface(null, Typeface.NORMAL);
            }

            mTextView.setGravity(covertAlign2Gravity(align));

            // Only the omit value sets an ellipsis at the end; any other value leaves the
            // TextView's ellipsize unchanged.
            if (TextUtils.equals(ellipsize, ELLIPSIZE_OMIT)) {
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public int computeContentSize() {
        Object tag = mTextView.getTag(R.id.data_bind);
        // String.valueOf turns a non-string tag into text, so any non-null tag with a non-empty
        // string form counts as content.
        String str = tag == null ? null : String.valueOf(tag);
        if (TextUtils.isEmpty(str)) {
            return 0;

        } else {
            return 1;
        }
    }

    /**
     * "left|top" becomes LEFT | TOP by OR-ing both flags. An empty value, one that splits into
     * other than two parts, or one holding an unrecognized keyword, keeps START.
     */
    private static int covertAlign2Gravity(String align) {
        int gravity = Gravity.START;
        if (!TextUtils.isEmpty(align)) {
            if (align.contains(SEPARATOR)) {
                // The pipe is escaped because split takes a regular expression, in which a bare
                // "|" means alternation.
                String[] alignArray = align.split("\\|");
                if (2 == alignArray.length && sGravityMap.containsKey(alignArray[0])
                        && sGravityMap.containsKey(alignArray[1])) {
                    // For example, "center|bottom" gives CENTER | BOTTOM.
                    gravity = sGravityMap.get(alignArray[0]) | sGravityMap.get(alignArray[1]);
                }
            } else if (sGravityMap.containsKey(align)) {
                gravity = sGravityMap.get(align);
            }
        }
        return gravity;
    }

}
