/*
 * Configures the custom action bar of a web-view activity: its colours, its back button, up to
 * three right-hand icons and a text slot. initActionBar and setAppSettingAction set the bar up
 * from native options, and can turn the primary icon into a screenshot share button.
 * setJSControlActionItem rebuilds the right-hand items from page-supplied NavigatorActionData. It
 * first resets every slot through clear, then fills the primary slot with either a single action
 * via setOneJSAction or an overflow dropdown via setMoreJSAction, and fills the second and third
 * slots from the nested list. Each action click calls back into the page's JavaScript by action
 * name through JSEvent, using the activity's web view as the JSCallback.
 */
package com.quavivik.browser.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.R;
import com.quavivik.browser.view.ActionBarDropdownList;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class WebBrowserActionBarUtils {

    /**
     * Matched with contains, not startsWith, so any icon string that holds this text anywhere,
     * such as an https URL, is loaded as a remote image.
     */
    public static final String HTTP = "http";

    /**
     * Prepended to page-given icon names that lack it before the bundled-drawable lookup, so
     * "share" and "web_browser_share" both resolve to the same resource.
     */
    public static final String PREFIX = "web_browser_";

    /**
     * Lets the hosting activity react to whether the action bar should be shown; initActionBar
     * calls it once, before any styling, with the caller's show flag.
     */
    public interface OnActionBarActivityCallback {

        public void onSetActionBarEnable(boolean isEnable);


    }
    /**
     * 初始化actionbar，需要覆盖的方法
     * @param activity
     */
    public static void initActionBar(final ActionBarActivity activity, ActionBarOptions actionBarOptions,
                                     boolean mIsShowActionBar, boolean isSupportShare, boolean isLoadingWebSetting,
                                     final JSWebViewActivityListener jsWebViewActivityListener, OnActionBarActivityCallback onActionBarActivityCallback
                                     , String url, ActionBarIconOptions actionBarIconOptions) {
        // Caller options win; null falls back to the SDK-wide defaults, so every later step here
        // gets non-null options.
        ActionBarOptions tActionBarOptions = actionBarOptions;
        if (tActionBarOptions == null) {
            tActionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }

        // The callback is dereferenced unconditionally, so callers must pass a non-null
        // onActionBarActivityCallback.
        onActionBarActivityCallback.onSetActionBarEnable(mIsShowActionBar);
        // Icons are configured before colours and the back listener; with isSupportShare set, the
        // share button replaces whatever primary action the icon options installed.
        setAppSettingAction(activity, tActionBarOptions, isSupportShare, isLoadingWebSetting, onActionBarActivityCallback, url, actionBarIconOptions);

        activity.getHJActionBar().getTitle().setTextColor(tActionBarOptions.getTitleColor());
        activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);

        activity.getHJActionBar().getActionBar().setBackgroundColor(tActionBarOptions.getBackgroundColor());
        HJImageUtil.setImageColor(activity.getHJActionBar().getBack(), tActionBarOptions.getIconColor());

        // The optional listener is notified before finish() is called on the activity.
        activity.getHJActionBar().getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsWebViewActivityListener != null) {
                    jsWebViewActivityListener.onFinish();
                }
                activity.finish();
            }
        });
    }

    public static void setAppSettingAction(ActionBarActivity activity, final ActionBarOptions actionBarOptions,
                                            boolean isSupportShare,
                                            boolean isLoadingWebSetting, OnActionBarActivityCallback onActionBarActivityCallback,
                                            String currentUrl, ActionBarIconOptions actionBarIconOptions) {
        // Null options leave every icon as it was; initActionBar never passes null here because it
        // resolves the default first.
        if (actionBarOptions != null) {
            int iconColor = actionBarOptions.getIconColor();
            final ImageView actionIcon = activity.getHJActionBar().getActionIcon();

            // The primary icon stays visible whenever it has a click listener.
            if (actionBarIconOptions != null && actionBarIconOptions.getActionOnClickListener() != null) {
                actionIcon.setOnClickListener(actionBarIconOptions.getActionOnClickListener());
                // An ID of 0 keeps whatever image the view already shows and changes only the
                // listener, tint and visibility; the second and third slots set their resource
                // with no such check.
                if (actionBarIconOptions.getActionID() != 0) {
                    actionIcon.setImageResource(actionBarIconOptions.getActionID());
                }
                HJImageUtil.setImageColor(actionIcon, iconColor);
                actionIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the primary slot's space in the layout, whereas the second and
                // third slots below collapse with GONE.
                actionIcon.setVisibility(View.INVISIBLE);
            }

            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            if (actionBarIconOptions != null && actionBarIconOptions.getSecondActionOnClickListener() != null) {
                secondActionIcon.setOnClickListener(actionBarIconOptions.getSecondActionOnClickListener());
                secondActionIcon.setImageResource(actionBarIconOptions.getSecondActionID());
                HJImageUtil.setImageColor(secondActionIcon, iconColor);
                secondActionIcon.setVisibility(View.VISIBLE);
            } else {
                secondActionIcon.setVisibility(View.GONE);
            }

            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();

            if (actionBarIconOptions != null && actionBarIconOptions.getThirdActionOnClickListener() != null) {
                thirdActionIcon.setOnClickListener(actionBarIconOptions.getThirdActionOnClickListener());
                thirdActionIcon.setImageResource(actionBarIconOptions.getThirdActionID());
                HJImageUtil.setImageColor(thirdActionIcon, iconColor);
                thirdActionIcon.setVisibility(View.VISIBLE);
            } else {
                thirdActionIcon.setVisibility(View.GONE);
            }

            // Runs last, so the share icon and its click handler overwrite the primary slot set
            // above and make it visible even if it had just been hidden.
            if (isSupportShare) {
                setShareAction(activity, currentUrl, iconColor, actionIcon);
            }
        }
    }

    /**
     * 根据JS获取数据set右上角信息栏
     * @param activity
     * @param navigatorActionData
     * @param actionBarOptions
     * @param isSupportShare
     * @param currentUrl
     * @param parent
     */
    public static void setJSControlActionItem(ActionBarActivity activity, NavigatorActionData navigatorActionData,
                                              ActionBarOptions actionBarOptions, boolean isSupportShare, String currentUrl,
                                              View parent) {
        // A null activity makes the whole call a no-op.
        if (activity != null) {
            ImageView actionIcon = activity.getHJActionBar().getActionIcon();
            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();
            TextView rightTextView = activity.getHJActionBar().getActionTxt();
            // Every slot and its listener is reset first so actions from an earlier page do not
            // survive; the text slot is reset here because clear only touches the three icons.
            clear(navigatorActionData, actionIcon, secondActionIcon, thirdActionIcon);
            if (rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
                rightTextView.setOnClickListener(null);
            }

            ActionBarOptions tActionBarOptions = actionBarOptions;
            if (tActionBarOptions == null) {
                tActionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
            }
            // One tint shared by all icons and by the title text fallbacks.
            int color = tActionBarOptions.getIconColor();

            // Share is offered only when the page sent no action data at all; data whose two lists
            // are both null or empty leaves the primary slot INVISIBLE and empty.
            if (navigatorActionData == null) {
                if (isSupportShare) {
                    setShareAction(activity, currentUrl, tActionBarOptions.getIconColor(), actionIcon);
                }
            } else {
                List<NavigatorInfo> actionItems = navigatorActionData.getNavigatorInfoList();

                List<List<NavigatorInfo>> newActionList = navigatorActionData.getNewActionList();
                // A non-empty nested list takes priority and the flat list is then ignored. For
                // example, a nested list [[a]] with a flat list [b, c] shows only a in the primary
                // slot.
                if (newActionList != null && newActionList.size() > 0) {
                    setNewAction(activity, tActionBarOptions, parent, color, actionIcon, secondActionIcon, thirdActionIcon, newActionList);
                }
                // 兼容老版本，将纵向的action合并到右边
                else if (actionItems != null && actionItems.size() != 0) {
                    // One flat item becomes a direct action. Two or more become an overflow icon
                    // whose dropdown lists them all, so [share, menu, help] gives a three-entry
                    // menu.
                    if (actionItems.size() == 1) {
                        setOneJSAction(activity, actionItems.get(0), tActionBarOptions, color, actionIcon, activity.getHJActionBar().getActionTxt());
                    } else if (actionItems.size() > 1) {
                        actionIcon.setVisibility(View.VISIBLE);
                        TextView textView = activity.getHJActionBar().getActionTxt();
                        textView.setVisibility(View.GONE);
                        // The cast assumes the activity is a HJWebViewActivity whose web view
                        // implements JSCallback. Any other activity throws ClassCastException
                        // here.
                        setMoreJSAction(activity, (JSCallback)(((HJWebViewActivity)activity).getWebView()), actionItems, parent, color, actionIcon);
                    }
                }
            }
        }
    }

    /**
     * Maps the nested list by position: entry 0 fills the primary slot, entry 1 the second and
     * entry 2 the third, and entries after the third are ignored. For example, [[a, b], [c], [d,
     * e]] gives an overflow menu with a and b, icon c in the second slot and icon d in the third,
     * with e dropped. The caller guarantees the outer list has at least one entry.
     */
    private static void setNewAction(ActionBarActivity activity, ActionBarOptions actionBarOptions, View parent, int color
            , ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon, List<List<NavigatorInfo>> newActionList) {
        List<NavigatorInfo> firstList = newActionList.get(0);
        // Like the second and third inner lists, a null first entry leaves its slot empty.
        if (firstList != null && firstList.size() == 1) {
            setOneJSAction(activity, firstList.get(0), actionBarOptions, color, actionIcon, activity.getHJActionBar().getActionTxt());
        } else if (firstList != null && firstList.size() > 1) {
            actionIcon.setVisibility(View.VISIBLE);
            TextView textView = activity.getHJActionBar().getActionTxt();
            textView.setVisibility(View.GONE);
            setMoreJSAction(activity, (JSCallback)(((HJWebViewActivity)activity).getWebView()), firstList, parent, color, actionIcon);
        }

        if (newActionList.size() >= 2) {
            List<NavigatorInfo> secondList =  newActionList.get(1);
            if (secondList != null && secondList.size() > 0) {
                // Only the first item of the second and third lists is used. Passing a null text
                // view means an item with a title but no icon shows nothing in these slots.
                setOneJSAction(activity, secondList.get(0), actionBarOptions, color, secondActionIcon, null);
            }
            if (newActionList.size() >= 3) {
                List<NavigatorInfo> thirdList = newActionList.get(2);
                if (thirdList != null && thirdList.size() > 0) {
                    NavigatorInfo thirdNavigatorInfo = thirdList.get(0);
                    setOneJSAction(activity, thirdNavigatorInfo, actionBarOptions, color, thirdActionIcon, null);
                }

            }
        }
    }

    private static void setShareAction(final ActionBarActivity activity, final String currentUrl, final int color,
                                       final ImageView actionIcon) {
        // A one-element array lets the anonymous callbacks flip the flag. It belongs to this
        // listener alone, and taps are ignored between onScreenShotStart and onScreenShotFinish.
        final boolean[] mIsScreenShotSharing = {false};
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.web_browser_share);
        HJImageUtil.getDrawableByColor(actionIcon, color);
        View.OnClickListener shareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsScreenShotSharing[0]) {
                    String tempUrl = currentUrl;
                    // The web view's live URL is preferred; the URL captured when the listener was
                    // set is used only when the activity has no web view.
                    if (activity instanceof HJWebViewActivity && ((HJWebViewActivity) activity).getWebView() != null) {
                        tempUrl = ((HJWebViewActivity) activity).getWebView().getUrl();
                    }
                    WebBrowserShareUtils.handleScreenShot(activity, tempUrl, new WebBrowserShareUtils.ShareScreenShotCallback() {
                        @Override
                        public void onScreenShotStart() {
                            mIsScreenShotSharing[0] = true;
                        }

                        @Override
                        public void onScreenShotFinish() {
                            mIsScreenShotSharing[0] = false;
                        }
                    });
                }
            }
        };
        actionIcon.setOnClickListener(shareOnClickListener);
    }

    /**
     * size only decides how the primary icon is hidden: GONE when either list has entries,
     * INVISIBLE otherwise. For example, null data gives size 0 and INVISIBLE, and a flat list of
     * one item gives size 1 and GONE.
     */
    private static void clear(NavigatorActionData navigatorActionData, ImageView actionIcon,
                              ImageView secondActionIcon, ImageView thirdActionIcon) {
        int size = 0;
        if (navigatorActionData != null) {
            if (navigatorActionData.getNewActionList() != null) {
                size += navigatorActionData.getNewActionList().size();
            }
            if (navigatorActionData.getNavigatorInfoList() != null) {
                size += navigatorActionData.getNavigatorInfoList().size();
            }
        }

        actionIcon.setVisibility(size > 0 ? View.GONE : View.INVISIBLE);
        secondActionIcon.setVisibility(View.GONE);
        thirdActionIcon.setVisibility(View.GONE);
        actionIcon.setOnClickListener(null);
        secondActionIcon.setOnClickListener(null);
        thirdActionIcon.setOnClickListener(null);
    }

    /**
     * Turns the primary icon into an overflow button; a new dropdown is built on every tap and fed
     * the full item list.
     */
    private static void setMoreJSAction(final Activity context, final JSCallback jsCallback,
                                        final List<NavigatorInfo> actionItems, final View parent, final int color,
                                        final ImageView actionIcon) {
        actionIcon.setImageResource(R.drawable.web_broswer_more_white);
        HJImageUtil.setImageColor(actionIcon, color);

        final List<NavigatorInfo> finalActionItems = actionItems;
        View.OnClickListener onSettingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarDropdownList mActionBarDropdownList = new ActionBarDropdownList(context);
                mActionBarDropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Ignores a position past the end of the list. A valid pick calls the
                        // page's JS method named by that item's action name, with an empty
                        // argument.
                        if (finalActionItems.size() > position) {
                            JSEvent.callOriginalJSMethod(jsCallback, finalActionItems.get(position).getActionName(), "");
                        }
                    }
                });
                mActionBarDropdownList.setData(finalActionItems);
                // Anchored to the top-right of parent, with DisplayUtils converting 56 dp to
                // pixels for the x offset.
                mActionBarDropdownList.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(56), 0);
            }
        };
        actionIcon.setOnClickListener(onSettingClickListener);
    }

    /**
     * Fills one slot from a NavigatorInfo, choosing by icon. Icon text containing HTTP loads a
     * remote image, and any other icon text looks for a bundled drawable and falls back to the
     * title. A null icon shows the title in actionText when that view is given. A null
     * NavigatorInfo leaves the slot as clear left it.
     */
    private static void setOneJSAction(final ActionBarActivity activity, final NavigatorInfo navigatorInfo, ActionBarOptions actionBarOptions, final int iconColor, final ImageView actionIcon,
                                       TextView actionText) {
        if (navigatorInfo != null) {
            final String icon = navigatorInfo.getIcon();
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action name is read at tap time, and the page's JS method of that name
                    // is called with an empty argument.
                    JSEvent.callOriginalJSMethod((JSCallback)(((HJWebViewActivity)activity).getWebView()), navigatorInfo.getActionName(), "");
                }
            };

            if (icon != null) {
                if (icon.contains(HTTP)) {
                    // The slot is shown and clickable before the image arrives. The second load
                    // below hides the slot on failure, and on success sets the bitmap and listener
                    // again.
                    ImageLoader.getInstance().displayImage(icon, actionIcon);
                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setOnClickListener(onClickListener);

                    // ImageScaleType.NONE tells the loader not to scale the downloaded bitmap.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.NONE)
                            .build();
                    ImageLoader.getInstance().displayImage(icon, actionIcon, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            actionIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            actionIcon.setVisibility(View.VISIBLE);
                            actionIcon.setOnClickListener(onClickListener);
                            actionIcon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    int drawableRes = 0;
                    // For example, "share" becomes "web_browser_share" and resolves to the share
                    // drawable, while "web_browser_menu" is looked up as is.
                    if (icon.startsWith(PREFIX)) {
                        drawableRes = getLocalDrawables(icon);
                    } else {
                        drawableRes = getLocalDrawables(PREFIX + icon);
                    }

                    // An unknown name falls back to the title on the action bar's own text view,
                    // not the actionText argument, so this also happens for the second and third
                    // slots. An empty title shows nothing.
                    if (drawableRes == 0) {
                        String title = navigatorInfo.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            TextView actionTxt = activity.getHJActionBar().getActionTxt();
                            actionTxt.setVisibility(View.VISIBLE);
                            actionTxt.setText(title);
                            actionTxt.setTextColor(actionBarOptions.getIconColor());
                            actionTxt.setOnClickListener(onClickListener);
                        }

                    } else {
                        actionIcon.setImageResource(drawableRes);
                        HJImageUtil.setImageColor(actionIcon, iconColor);
                        actionIcon.setVisibility(View.VISIBLE);
                        actionIcon.setOnClickListener(onClickListener);
                    }
                }
            } else if (!TextUtils.isEmpty(navigatorInfo.getTitle()) && actionText != null) {
                String title = navigatorInfo.getTitle();
                actionText.setVisibility(View.VISIBLE);
                actionIcon.setVisibility(View.GONE);
                actionText.setText(title);
                actionText.setTextColor(actionBarOptions.getIconColor());
                actionText.setOnClickListener(onClickListener);
            }
        }


    }

    /**
     * Resolves only the two names below. Any other name, including one without the prefix, gives
     * 0, which callers treat as not found.
     */
    private static int getLocalDrawables(String name) {
        if (name.equals("web_browser_share")) {
            return R.drawable.web_browser_share;
        } else if (name.equals("web_browser_menu")) {
            return R.drawable.web_browser_menu;
        }

        return 0;
    }
}
