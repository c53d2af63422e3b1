/*
 * Turns a template element's string attributes into settings on an Android view: id, padding,
 * size, background color, corner, alpha, gradient, and layout params with margins and relative
 * positioning rules. setBasicAttribute is the entry point. It registers the element's id with
 * IdUtils before anything else, so that elements handled later can refer to it by name. It then
 * measures the view through computeMeasureSize, which also stores the size on the element. Number
 * strings go through toInt and dp2px, so "12" and "12.7" both become 12 dp, and empty or
 * unparsable values become 0. Colors go through parseColor, which falls back to white.
 */
package com.quavivik.dsp.templates.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;

public class TemplatesUtils {

    public static final String DP = "dp";

    private static final String SUFFIX_PERCENT = "%";
    private static final String MATCH_PARENT = "match_parent";
    private static final String WRAP_CONTENT = "wrap_content";

    private static final String SHORT_WHITE_COLOR_VALUE = "#FFF";
    private static final String SHARP_STRING = "#";
    private static final String COORDINATE_X = "x";
    private static final String COORDINATE_Y = "y";

    private static final String TRUE = "true";

    public static void setBasicAttribute(Context context, TemplateAttributeSet attr, BaseElement element) {
        setBasicAttribute(context, attr, element, element.getView());
    }

    public static void setBasicAttribute(Context context, TemplateAttributeSet attr, BaseElement element, View renderView) {
        // Every view gets a fresh id, even when the "id" attribute is empty; in that case
        // IdUtils.put skips the mapping. Because the positioning rules below look ids up by name,
        // an element can only be anchored to elements that went through this method before it.
        String id = attr.getAttribute("id");
        int idValue = IdUtils.generateViewId();
        IdUtils.put(id, idValue);
        renderView.setId(idValue);
        String margin = removeTheEndOfDP(attr.getAttribute("margin"));
        String marginTop = removeTheEndOfDP(attr.getAttribute("margin_top"));
        String marginBottom = removeTheEndOfDP(attr.getAttribute("margin_bottom"));
        String marginLeft = removeTheEndOfDP(attr.getAttribute("margin_left"));
        String marginRight = removeTheEndOfDP(attr.getAttribute("margin_right"));
        String padding = removeTheEndOfDP(attr.getAttribute("padding"));
        String paddingTop = removeTheEndOfDP(attr.getAttribute("padding_top"));
        String paddingBottom = removeTheEndOfDP(attr.getAttribute("padding_bottom"));
        String paddingLeft = removeTheEndOfDP(attr.getAttribute("padding_left"));
        String paddingRight = removeTheEndOfDP(attr.getAttribute("padding_right"));

        int pLeft;
        int pTop;
        int pRight;
        int pBottom;
        // Each side uses its own padding value when present, and otherwise the shared "padding"
        // value. With padding "8" and padding_left "4dp", the left side gets 4 dp and the other
        // three get 8 dp, each converted to pixels.
        if (TextUtils.isEmpty(paddingLeft)) {
            pLeft = dp2px(context, padding);
        } else {
            pLeft = dp2px(context, paddingLeft);
        }

        if (TextUtils.isEmpty(paddingTop)) {
            pTop = dp2px(context, padding);
        } else {
            pTop = dp2px(context, paddingTop);
        }

        if (TextUtils.isEmpty(paddingRight)) {
            pRight = dp2px(context, padding);
        } else {
            pRight = dp2px(context, paddingRight);
        }

        if (TextUtils.isEmpty(paddingBottom)) {
            pBottom = dp2px(context, padding);
        } else {
            pBottom = dp2px(context, paddingBottom);
        }

        renderView.setPadding(pLeft, pTop, pRight, pBottom);

        // Measuring comes before the background and layout steps because the layout params below
        // need the width and height. computeMeasureSize also records the size on the element.
        MeasureSize measureSize = computeMeasureSize(context, attr, element);

        /**
         * 设置背景颜色
         */
        String backgroundColor = attr.getAttribute("background_color");

        /**
         * 设置圆角效果
         */
        String corner = attr.getAttribute("corner");

        /**
         * 设置Alpha效果
         */
        String alpha = attr.getAttribute("alpha");

        /**
         * 设置渐变效果，暂时只做水平向或者垂直方向的渐变效果
         */
        String gradient = attr.getAttribute("gradient");


        if (!TextUtils.isEmpty(backgroundColor)) {
            // A plain color set here is replaced if a gradient or corner drawable is set further
            // down.
            renderView.setBackgroundColor(parseColor(backgroundColor));
        }

        // The corner value is not stripped of "dp", so only a bare number such as "8" gives a
        // radius; "8dp" fails to parse and gives 0. The pixel int is turned into a String and then
        // into a float.
        if (renderView instanceof RoundedImageView) {
            ((RoundedImageView) renderView).setCornerRadius(toFloat(String.valueOf(dp2px(context, corner))));
        }

        if (!TextUtils.isEmpty(alpha)) {
            // An unparsable alpha parses to 0, which makes the view fully transparent.
            float alphaValue = toFloat(alpha);
            renderView.setAlpha(alphaValue);
        }

        boolean cornerCanBeUsed = false;
        boolean gradientCanBeUsed = false;

        if (!TextUtils.isEmpty(corner)) {
            cornerCanBeUsed = true;
        }

        // A gradient is used only if the trimmed value contains a space, as in "x #F00 #00F". A
        // single token such as "x" is ignored.
        if (!TextUtils.isEmpty(gradient) && gradient.trim().contains(" ")) {
            gradientCanBeUsed = true;

        }
        if (gradientCanBeUsed) {     // 有渐变属性
            setGradientAndCorner(context, renderView, corner, gradient, cornerCanBeUsed);
        } else {
            if (cornerCanBeUsed) {   // 没有渐变属性，有圆角属性
                // With a corner but no gradient, the rounded drawable takes the background_color.
                // If that attribute is empty, parseColor returns white, so a corner on its own
                // paints a white rounded background.
                PaintDrawable pd = new PaintDrawable(parseColor(backgroundColor));
                pd.setCornerRadius(dp2px(context, corner));
                renderView.setBackgroundDrawable(pd);
            }
        }

        int left;
        int top;
        int right;
        int bottom;
        // Margins use the same per-side fallback as padding, with "margin" as the shared value.
        if (TextUtils.isEmpty(marginLeft)) {
            left = dp2px(context, margin);
        } else {
            left = dp2px(context, marginLeft);
        }

        if (TextUtils.isEmpty(marginTop)) {
            top = dp2px(context, margin);
        } else {
            top = dp2px(context, marginTop);
        }

        if (TextUtils.isEmpty(marginRight)) {
            right = dp2px(context, margin);
        } else {
            right = dp2px(context, marginRight);
        }

        if (TextUtils.isEmpty(marginBottom)) {
            bottom = dp2px(context, margin);
        } else {
            bottom = dp2px(context, marginBottom);
        }

        // Under a LinearLayout parent only width, height and margins are applied, and all
        // positioning attributes are ignored.
        if (element.getParent() != null && element.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(measureSize.getWidth(), measureSize.getHeight());
            linearLayoutParams.setMargins(left, top, right, bottom);

            renderView.setLayoutParams(linearLayoutParams);
            element.setLayoutParams(linearLayoutParams);
        } else {
            // Any parent other than a LinearLayout gets RelativeLayout params, whatever its actual
            // type.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(measureSize.getWidth(), measureSize.getHeight());
            lp.setMargins(left, top, right, bottom);

            String toTopOf = attr.getAttribute("to_topOf");
            String toBottomOf = attr.getAttribute("to_bottomOf");
            String toLeftOf = attr.getAttribute("to_leftOf");
            String toRightOf = attr.getAttribute("to_rightOf");

            String alignTopOf = attr.getAttribute("align_topOf");
            String alignBottomOf = attr.getAttribute("align_bottomOf");
            String alignLeftOf = attr.getAttribute("align_leftOf");
            String alignRightOf = attr.getAttribute("align_rightOf");

            String alignParentTop = attr.getAttribute("align_parentTop");
            String alignParentBottom = attr.getAttribute("align_parentBottom");
            String alignParentLeft = attr.getAttribute("align_parentLeft");
            String alignParentRight = attr.getAttribute("align_parentRight");

            String centerInParent = attr.getAttribute("center_inParent");

            if (!TextUtils.isEmpty(toTopOf)) {
                // A referenced name that was never registered resolves to 0, which RelativeLayout
                // treats as the rule being unset.
                lp.addRule(RelativeLayout.ABOVE, IdUtils.get(toTopOf));
            }

            if (!TextUtils.isEmpty(toBottomOf)) {
                lp.addRule(RelativeLayout.BELOW, IdUtils.get(toBottomOf));
            }

            if (!TextUtils.isEmpty(toLeftOf)) {
                lp.addRule(RelativeLayout.LEFT_OF, IdUtils.get(toLeftOf));
            }

            if (!TextUtils.isEmpty(toRightOf)) {
                lp.addRule(RelativeLayout.RIGHT_OF, IdUtils.get(toRightOf));
            }

            if (!TextUtils.isEmpty(alignTopOf)) {
                lp.addRule(RelativeLayout.ALIGN_TOP, IdUtils.get(alignTopOf));
            }

            if (!TextUtils.isEmpty(alignBottomOf)) {
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, IdUtils.get(alignBottomOf));
            }

            if (!TextUtils.isEmpty(alignLeftOf)) {
                lp.addRule(RelativeLayout.ALIGN_LEFT, IdUtils.get(alignLeftOf));
            }

            if (!TextUtils.isEmpty(alignRightOf)) {
                lp.addRule(RelativeLayout.ALIGN_RIGHT, IdUtils.get(alignRightOf));
            }

            // The parent-alignment and centering rules fire only on the exact string "true". They
            // pass -1, which is the value of RelativeLayout.TRUE.
            if (TextUtils.equals(alignParentTop, TRUE)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            }

            if (TextUtils.equals(alignParentBottom, TRUE)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            }

            if (TextUtils.equals(alignParentLeft, TRUE)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            }

            if (TextUtils.equals(alignParentRight, TRUE)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            }

            if (TextUtils.equals(centerInParent, TRUE)) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }

            // The same params object is set on both the view and the element.
            renderView.setLayoutParams(lp);
            element.setLayoutParams(lp);
        }
    }

    /**
     * The gradient string is split on single spaces and is not trimmed. A leading space or a
     * double space therefore shifts the tokens, and the coordinate no longer matches. "y #FFF
     * #000" gives a top-to-bottom white-to-black gradient. A first token other than "x" or "y"
     * sets no background, and tokens after the third are ignored.
     */
    private static void setGradientAndCorner(Context context, View renderView, String corner, String gradient, boolean cornerCanBeUsed) {
        String[] gradients = gradient.split(" ");

        if (gradients.length >= 3) {
            String coordinate = gradients[0];
            int[] colors = {parseColor(gradients[1]), parseColor(gradients[2])};
            GradientDrawable gradientDrawable = null;
            if (TextUtils.equals(coordinate, COORDINATE_X)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else if (TextUtils.equals(coordinate, COORDINATE_Y)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }

            if (gradientDrawable != null) {
                if (cornerCanBeUsed) {
                    gradientDrawable.setCornerRadius(dp2px(context, corner));
                }
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    renderView.setBackground(gradientDrawable);
                } else {
                    renderView.setBackgroundDrawable(gradientDrawable);
                }
            }
        }
    }

    /**
     * Reads the "width" and "height" attributes, measures them against the parent's size, and
     * stores the result on the element with setSelfMeasureSize before returning it.
     */
    @NonNull
    public static MeasureSize computeMeasureSize(Context context, TemplateAttributeSet attr, BaseElement element) {
        String widthString = attr.getAttribute("width");
        String heightString = attr.getAttribute("height");
        MeasureSize measureSize = getMeasureSize(context, widthString, heightString, element);
        element.setSelfMeasureSize(measureSize);
        DSPLog.i("width string:"+ widthString+", width:"+measureSize.getWidth() + "height string:" + heightString +",height:"+measureSize.getHeight());
        return measureSize;
    }

    private static MeasureSize getMeasureSize(Context context, String widthString, String heightString, BaseElement element) {
        int width = 0;
        int height = 0;

        int parentWidth = 0;
        int parentHeight = 0;

        // The available space is the parent's measured size minus the parent view's padding. For a
        // parent 1080 px wide with 20 px padding on each side, that is 1040, so "50%" gives 520.
        // Without a parent size both values stay 0, and percent and match_parent then measure 0.
        if (element != null && element.getParentMeasureSize() != null) {
            parentWidth = element.getParentMeasureSize().getWidth();
            parentHeight = element.getParentMeasureSize().getHeight();

            if (element.getParent() != null) {
                parentWidth = element.getParentMeasureSize().getWidth() - element.getParent().getPaddingLeft() - element.getParent().getPaddingRight();
                parentHeight = element.getParentMeasureSize().getHeight() - element.getParent().getPaddingTop() - element.getParent().getPaddingBottom();
            }
        }

        width = getMeasure(context, widthString, width, parentWidth);
        height = getMeasure(context, heightString, height, parentHeight);

        return new MeasureSize(width, height);
    }

    /**
     * 初始化Size
     */
    public static int getMeasure(Context context, String measureString, int measureValue, int parentMeasureValue) {
        // Only strings ending in "dp" or "%", or equal to "match_parent" or "wrap_content", change
        // the value. Anything else, including a bare "100", returns measureValue unchanged, which
        // is 0 from getMeasureSize.
        if (!TextUtils.isEmpty(measureString)) {
            if (measureString.endsWith(DP)) {
                measureValue = dp2px(context, measureString.substring(0, measureString.length() - DP.length()));
            } else if (measureString.endsWith(SUFFIX_PERCENT)) {
                // The percentage is truncated to an int, and the division is integer division.
                // "33.5%" of 1040 is 1040 * 33 / 100 = 343.
                int percent = toInt(measureString.substring(0, measureString.length() - SUFFIX_PERCENT.length()));
                measureValue = parentMeasureValue * percent / 100;
            } else if (TextUtils.equals(measureString, MATCH_PARENT)) {
                // match_parent becomes the parent's pixel size, not the MATCH_PARENT constant.
                measureValue = parentMeasureValue;
            } else if (TextUtils.equals(measureString, WRAP_CONTENT)) {
                // wrap_content keeps the framework's WRAP_CONTENT constant so the view measures
                // itself.
                measureValue = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        return measureValue;
    }

    public static int dp2px(Context context, String content) {
        // The value is truncated to whole dp before scaling, so "1.9" converts as 1 dp.
        return ScreenUtils.dp2px(context, toInt(content));
    }

    public static int sp2px(Context context, String content) {
        return ScreenUtils.sp2px(context, toInt(content));
    }

    public static int toInt(String content) {
        // An empty or null string gives 0 without a log entry. Otherwise the float is truncated
        // toward zero.
        return TextUtils.isEmpty(content) ? 0 : (int) toFloat(content);
    }

    public static float toFloat(String s) {
        float f = 0;
        try {
            // Any parse exception, including one from null, is logged and gives 0.
            f = Float.parseFloat(s);
        } catch (Exception e) {
            DSPLog.e("to float error: " + s + "," + e.getMessage());
        }
        return f;
    }

    /**
     * 删除尾部的dp字符串
     */
    public static String removeTheEndOfDP(String content) {
        return removeTheEndString(content, DP);
    }

    public static String removeTheEndString(String content, String endString) {
        // The suffix is removed only once, so "12dpdp" becomes "12dp". Null, empty input, or input
        // without the suffix is returned unchanged.
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(endString) && content.endsWith(endString) ? content.substring(0, content.length() - endString.length()) : content;
    }

    /**
     * 解析颜色
     */
    public static int parseColor(String colorString) {
        // 默认颜色
        int color = Color.WHITE;

        // A missing "#" is added, and 3-character strings have each digit doubled, e.g. "#F00"
        // becomes "#FF0000". Parse failures keep the white default.
        if (!TextUtils.isEmpty(colorString)) {
            if (!colorString.startsWith(SHARP_STRING)) {
                colorString = SHARP_STRING + colorString;
            }

            // The length check is against a four-character string such as "#F00", so only "#" plus
            // three digits is expanded. Six- or eight-digit forms go straight to Color.parseColor.
            if (colorString.length() == SHORT_WHITE_COLOR_VALUE.length()) {
                colorString = SHARP_STRING + colorString.charAt(1) + colorString.charAt(1) + colorString.charAt(2) + colorString.charAt(2) + colorString.charAt(3) + colorString.charAt(3);
            }

            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return color;
    }

}
