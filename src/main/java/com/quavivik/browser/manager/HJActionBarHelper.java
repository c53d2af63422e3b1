/*
 * Sets up the custom action bar of an ActionBarActivity that hosts a web page, driven either by
 * the app's WebBrowserOptions or by action lists sent from page JavaScript. initActionBar applies
 * colours and a back handler, then setAppSettingAction fills up to three icon slots from
 * ActionBarIconOptions and may turn the first slot into a screenshot-share button.
 * setJSControlActionItem first resets every slot with clear. It then either restores the app
 * settings when no JS data is given, or passes the lists to setNewAction, setOneJSAction and
 * setMoreJSAction. Their click handlers call back into the page by action name. The first icon
 * view is shared, so whichever step configures it last decides its image and listener.
 */
package com.quavivik.browser.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarIconOptions;
import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.browser.R;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.util.HJImageUtil;
import com.quavivik.browser.util.WebBrowserShareUtils;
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

public class HJActionBarHelper {

    /**
     * Any icon string containing this text anywhere, not only at the start, is treated as a remote
     * image URL and loaded through ImageLoader.
     */
    public static final String HTTP = "http";

    /**
     * Prefix of the local drawable names; an icon name lacking it is looked up with it prepended,
     * so "share" and "web_browser_share" resolve to the same drawable.
     */
    public static final String PREFIX = "web_browser_";

    public HJActionBarHelper() {
    }

    /**
     * 初始化 ACtionBar
     */
    public void initActionBar(final ActionBarActivity activity, final WebView webView, WebBrowserOptions options) {
        // Per-browser options win, and the SDK-wide defaults fill in only the colours used here;
        // setAppSettingAction reads the per-browser ActionBarOptions again on its own and ignores
        // these defaults.
        ActionBarOptions actionBarOptions = options.getActionBarOptions();
        if (actionBarOptions == null) {
            actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
        }
        // With the bar hidden nothing is configured, not even the back listener.
        if (options.isShowActionBar()) {
            // A null WebView passes an empty URL; the share click handler rereads the live URL
            // anyway when the activity is a HJWebViewActivity.
            setAppSettingAction(activity, webView != null ? webView.getUrl() : "", options);
            activity.getHJActionBar().getTitle().setTextColor(actionBarOptions.getTitleColor());
            activity.getHJActionBar().getTitle().setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionBar().setBackgroundColor(actionBarOptions.getBackgroundColor());
            HJImageUtil.setImageColor(activity.getHJActionBar().getBack(), actionBarOptions.getIconColor());
            activity.getHJActionBar().getBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back always closes the activity; it does not step back through the WebView
                    // history.
                    activity.finish();
                }
            });
        }
    }

    /**
     * 设置ACtionBar内容及配置
     */
    public static void setAppSettingAction(final ActionBarActivity activity, final String currentUrl, WebBrowserOptions options) {
        ActionBarOptions actionBarOptions = options.getActionBarOptions();
        ActionBarIconOptions actionBarIconOptions = options.getActionBarIconOptions();
        // Without per-browser ActionBarOptions this whole method does nothing: no icon is shown,
        // hidden or given a listener, including the share icon.
        if (actionBarOptions != null) {
            int iconColor = actionBarOptions.getIconColor();
            ImageView actionIcon = activity.getHJActionBar().getActionIcon();
            // The first slot is made INVISIBLE rather than GONE, so it keeps its width in the
            // layout while the second and third slots collapse.
            if (actionBarIconOptions == null || actionBarIconOptions.getActionOnClickListener() == null) {
                actionIcon.setVisibility(View.INVISIBLE);
            } else {
                actionIcon.setImageResource(actionBarIconOptions.getActionID());
                actionIcon.setOnClickListener(actionBarIconOptions.getActionOnClickListener());
                HJImageUtil.setImageColor(actionIcon, iconColor);
                actionIcon.setVisibility(View.VISIBLE);
            }

            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            if (actionBarIconOptions == null || actionBarIconOptions.getSecondActionOnClickListener() == null) {
                secondActionIcon.setVisibility(View.GONE);
            } else {
                secondActionIcon.setImageResource(actionBarIconOptions.getSecondActionID());
                secondActionIcon.setOnClickListener(actionBarIconOptions.getSecondActionOnClickListener());
                HJImageUtil.setImageColor(secondActionIcon, iconColor);
                secondActionIcon.setVisibility(View.VISIBLE);
            }

            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();
            if (actionBarIconOptions == null || actionBarIconOptions.getThirdActionOnClickListener() == null) {
                thirdActionIcon.setVisibility(View.GONE);
            } else {
                thirdActionIcon.setImageResource(actionBarIconOptions.getThirdActionID());
                thirdActionIcon.setOnClickListener(actionBarIconOptions.getThirdActionOnClickListener());
                HJImageUtil.setImageColor(thirdActionIcon, iconColor);
                thirdActionIcon.setVisibility(View.VISIBLE);
            }

            // Share is set up after the first slot, so it replaces any custom image and listener
            // just placed on that same icon.
            if (options.isShowShareMenu()) {
                setShareAction(activity, currentUrl, iconColor, actionIcon);
            }
        }
    }

    /**
     * 设置Action Bar control
     *
     * @param parent 弹窗父视图
     */
    public void setJSControlActionItem(final ActionBarActivity activity, JSCallback jsCallback, NavigatorActionData navigatorActionData, WebBrowserOptions options, final String currentUrl, View parent) {
        // A null activity makes the call a no-op.
        if (activity != null) {
            ActionBarOptions actionBarOptions = options.getActionBarOptions();
            final ImageView actionIcon = activity.getHJActionBar().getActionIcon();
            ImageView secondActionIcon = activity.getHJActionBar().getSecondActionIcon();
            ImageView thirdActionIcon = activity.getHJActionBar().getThirdActionIcon();
            TextView rightTextView = activity.getHJActionBar().getActionTxt();
            // All three icons are reset before rebuilding, so actions from an earlier JS call do
            // not linger when the new data has fewer items.
            clear(navigatorActionData, actionIcon, secondActionIcon, thirdActionIcon);
            if (rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
                rightTextView.setOnClickListener(null);
            }
            // The SDK fallback only supplies colours; the options object passed on to
            // setAppSettingAction may still lack ActionBarOptions.
            if (actionBarOptions == null) {
                actionBarOptions = HJWebBrowserSDK.getInstance().getActionBarOptions();
            }
            final int iconColor = actionBarOptions.getIconColor();
            if (navigatorActionData == null) {
                // When per-browser ActionBarOptions exist this already sets up sharing and the
                // next step repeats it on the same icon; when they do not, the next step is the
                // only place the share icon gets configured.
                setAppSettingAction(activity, currentUrl, options);

                if (options.isShowShareMenu()) {
                    setShareAction(activity, currentUrl, iconColor, actionIcon);
                }
            } else {
                List<NavigatorInfo> actionItems = navigatorActionData.getNavigatorInfoList();
                List<List<NavigatorInfo>> newActionList = navigatorActionData.getNewActionList();
                // newActionList takes precedence: whenever it has at least one entry,
                // navigatorInfoList is ignored.
                if (newActionList != null && newActionList.size() > 0) {
                    setNewAction(activity, jsCallback, actionBarOptions, parent, iconColor, actionIcon, secondActionIcon, thirdActionIcon, newActionList);
                } else {
                    if (actionItems == null || actionItems.size() == 0) {
                        // Both lists empty: clear already made the first icon INVISIBLE and the
                        // others GONE, and the text view is hidden, so the bar shows no actions.
                        return;
                    }
                    // A single item becomes a direct icon or text action; several items turn the
                    // first icon into a button that opens a dropdown of all of them.
                    if (actionItems.size() == 1) {
                        setOneJSAction(activity, jsCallback, actionItems.get(0), actionBarOptions, iconColor, actionIcon, activity.getHJActionBar().getActionTxt());
                    } else if (actionItems.size() > 1) {
                        actionIcon.setVisibility(View.VISIBLE);
                        activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
                        setMoreJSAction(activity, jsCallback, actionItems, parent, iconColor, actionIcon);
                    }
                }
            }

        }
    }

    /**
     * 设置新具有三种模式的ACTION BAR
     */
    private static void setNewAction(final ActionBarActivity activity, JSCallback jsCallback, ActionBarOptions actionBarOptions, View parent, int iconColor, final ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon, List<List<NavigatorInfo>> newActionList) {
        // Each inner list fills one slot in order: index 0 the first icon (one item is a direct
        // action, several open a dropdown), index 1 the second icon, index 2 the third. Only the
        // first item of the second and third lists is used, and lists past index 2 are ignored.
        // Example: [[a,b],[c],[d,e]] gives a dropdown of a and b, then c, then d.
        List<NavigatorInfo> firstList = newActionList.get(0);
        // Like the second and third inner lists, a null first entry leaves its slot empty.
        if (firstList != null && firstList.size() == 1) {
            setOneJSAction(activity, jsCallback, firstList.get(0), actionBarOptions, iconColor, actionIcon, activity.getHJActionBar().getActionTxt());
        } else if (firstList != null && firstList.size() > 1) {
            actionIcon.setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionTxt().setVisibility(View.GONE);
            setMoreJSAction(activity, jsCallback, firstList, parent, iconColor, actionIcon);
        }

        if (newActionList.size() >= 2) {
            List<NavigatorInfo> secondList = newActionList.get(1);
            if (secondList != null && secondList.size() > 0) {
                // With a null text view, an item that has a title but no icon leaves this slot
                // empty. An item whose icon name is not a known local drawable still writes its
                // title into the bar's shared right text view.
                setOneJSAction(activity, jsCallback, secondList.get(0), actionBarOptions, iconColor, secondActionIcon, null);
            }
            if (newActionList.size() >= 3) {
                List<NavigatorInfo> thirdList = newActionList.get(2);
                if (thirdList != null && thirdList.size() > 0) {
                    NavigatorInfo thirdNavigatorInfo = thirdList.get(0);
                    setOneJSAction(activity, jsCallback, thirdNavigatorInfo, actionBarOptions, iconColor, thirdActionIcon, null);
                }
            }
        }
    }

    private static void setShareAction(final ActionBarActivity activity, final String currentUrl, int iconColor, final ImageView actionIcon) {
        // A one-element array lets the anonymous callbacks flip the flag. Each call to
        // setShareAction creates a new guard for its own listener.
        final boolean[] mIsScreenShotSharing = {false};
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.web_browser_share);
        HJImageUtil.setImageColor(actionIcon, iconColor);
        View.OnClickListener shareOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while a screenshot share is running are ignored; the callback sets the
                // flag on start and clears it on finish.
                if (!mIsScreenShotSharing[0]) {
                    String tempUrl = currentUrl;
                    // The live WebView URL is preferred over the captured one, so a share after
                    // navigation uses the page currently shown.
                    if (activity instanceof HJWebViewActivity) {
                        if (((HJWebViewActivity) activity).getWebView() != null) {
                            tempUrl = ((HJWebViewActivity) activity).getWebView().getUrl();
                        }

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
     * 清除ACtion Bar
     */
    private static void clear(NavigatorActionData navigatorActionData, ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon) {
        // The entries of both lists are counted, and the count only decides how the first icon is
        // hidden.
        int size = 0;
        if (navigatorActionData != null) {
            if (navigatorActionData.getNewActionList() != null) {
                size += navigatorActionData.getNewActionList().size();
            }
            if (navigatorActionData.getNavigatorInfoList() != null) {
                size += navigatorActionData.getNavigatorInfoList().size();
            }
        }
        // When JS actions are coming, for example one newActionList entry giving size 1, the first
        // icon is GONE; with size 0 it is INVISIBLE and keeps its space.
        actionIcon.setVisibility(size > 0 ? View.GONE : View.INVISIBLE);
        secondActionIcon.setVisibility(View.GONE);
        thirdActionIcon.setVisibility(View.GONE);
        actionIcon.setOnClickListener(null);
        secondActionIcon.setOnClickListener(null);
        thirdActionIcon.setOnClickListener(null);
    }

    /**
     * 设置多个
     */
    private static void setMoreJSAction(final Activity context, JSCallback jsCallback, List<NavigatorInfo> actionItems, View parent, int iconColor, final ImageView actionIcon) {
        // Only the image and tint are set now; the dropdown is built afresh on each click.
        actionIcon.setImageResource(R.drawable.web_broswer_more_white);
        HJImageUtil.setImageColor(actionIcon, iconColor);
        final List<NavigatorInfo> finalActionItems = actionItems;
        View.OnClickListener onSettingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarDropdownList mActionBarDropdownList = new ActionBarDropdownList(context);
                mActionBarDropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A position beyond the list is skipped rather than throwing.
                        if (finalActionItems.size() > position) {
                            // Each item invokes the page's JS method by its action name with an
                            // empty argument string.
                            JSEvent.callOriginalJSMethod(jsCallback, finalActionItems.get(position).getActionName(), "");
                        }
                    }
                });
                mActionBarDropdownList.setData(finalActionItems);
                // The dropdown is anchored to the given parent view at its top-right, shifted by
                // 56 dp converted to pixels.
                mActionBarDropdownList.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(56), 0);
            }
        };
        actionIcon.setOnClickListener(onSettingClickListener);
    }

    /**
     * 设置单个 action，图标或文字
     */
    private static void setOneJSAction(final ActionBarActivity activity, final JSCallback jsCallback, final NavigatorInfo navigatorInfo, final ActionBarOptions actionBarOptions, int iconColor, final ImageView actionIcon, TextView actionText) {
        // A null item leaves the slot in the state clear left it.
        if (navigatorInfo != null) {
            String icon = navigatorInfo.getIcon();
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSEvent.callOriginalJSMethod(jsCallback, navigatorInfo.getActionName(), "");
                }
            };
            if (icon != null) {
                if (icon.contains(HTTP)) {
                    // The icon is shown and clickable at once. The second load below, with no
                    // scaling and a listener, hides it if loading fails or sets the bitmap and
                    // listener again when loading completes.
                    ImageLoader.getInstance().displayImage(icon, actionIcon);
                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setOnClickListener(onClickListener);

                    DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).build();
                    ImageLoader.getInstance().displayImage(icon, actionIcon, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            // A failed remote icon leaves the slot GONE with no fallback to the
                            // title.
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
                    int drawableRes;
                    // Example: "menu" becomes "web_browser_menu" and maps to the menu drawable,
                    // while "foo" becomes "web_browser_foo" and yields 0.
                    if (icon.startsWith(PREFIX)) {
                        drawableRes = getLocalDrawables(icon);
                    } else {
                        drawableRes = getLocalDrawables(PREFIX + icon);
                    }
                    // Zero means no matching local drawable. The title, if non-empty, is then
                    // shown in the bar's right text view whatever slot was targeted; with an empty
                    // title nothing appears.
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
                        actionIcon.setVisibility(View.VISIBLE);
                        HJImageUtil.setImageColor(actionIcon, iconColor);
                        actionIcon.setOnClickListener(onClickListener);
                    }
                }
            } else if (!TextUtils.isEmpty(navigatorInfo.getTitle()) && actionText != null) {
                String title = navigatorInfo.getTitle();
                actionText.setVisibility(View.VISIBLE);
                // The text replaces the first icon, so the icon is hidden to free its place.
                actionIcon.setVisibility(View.GONE);
                actionText.setText(title);
                actionText.setTextColor(actionBarOptions.getIconColor());
                actionText.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 获取本地图片id
     */
    private static int getLocalDrawables(String name) {
        // Only these two names map to drawables; any other name returns 0, which callers treat as
        // not found.
        if (name.equals("web_browser_share")) {
            return R.drawable.web_browser_share;
        } else if (name.equals("web_browser_menu")) {
            return R.drawable.web_browser_menu;
        } else {
            return 0;
        }
    }
}
