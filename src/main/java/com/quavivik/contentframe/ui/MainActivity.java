/*
 * Hosts the main bookshelf screen: it builds a ViewPager of shelf fragments sized from the number
 * of books in the database, and keeps a row of dot radio buttons in step with the current page.
 * With the cover type, the book list is imported into the database on a background task, and the
 * pager is built afterwards on the UI thread; otherwise the pager is built straight away. It also
 * wires up adverts, a forum icon, an update check and a bottom navigation bar. As an Observer it
 * gets version-upgrade and generalize-data notifications, and these drive the new-content marker
 * on the bottom bar.
 */
package com.quavivik.contentframe.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.hjlib.download.HJDownloadManage;
import com.quavivik.account.AccountManager;
import com.quavivik.ads.module.bulb.SmallBulbOptions;
import com.quavivik.ads.module.bulb.SmallBulbView;
import com.quavivik.ads.module.innerpage.InnerPageActivity;
import com.quavivik.appad.utils.AdvertUtil;
import com.quavivik.appad.utils.BaseAdvert;
import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.common.util.LogUtils;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.db.DbOpenHelper;
import com.quavivik.contentframe.fragment.ContentFragmentPagerAdapter;
import com.quavivik.contentframe.fragment.ShelfFragmentFour;
import com.quavivik.contentframe.fragment.ShelfFragmentSix;
import com.quavivik.contentframe.module.Books;
import com.quavivik.contentframe.module.RuntimeData;
import com.quavivik.contentframe.module.generalize.ClassGeneralize;
import com.quavivik.contentframe.provider.EnvironmentProvider;
import com.quavivik.contentframe.provider.GeneralizeDataProvider;
import com.quavivik.contentframe.util.BIUtils;
import com.quavivik.contentframe.util.FileUtil;
import com.quavivik.contentframe.util.ManifestInfoUtils;
import com.quavivik.contentframe.constants.RuntimeConstantData;
import com.quavivik.contentframe.util.UserPreference;
import com.quavivik.framework.automaticupdate.HJCheckUpdate;
import com.quavivik.framework.automaticupdate.listener.VersionUpgradeObserver;
import com.quavivik.js.JSEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity implements Observer {
    /**
     * Same object as the activity, kept so that inner classes and helpers can pass the activity as
     * a Context without qualifying this.
     */
    private Context mContext = this;
    private static final String TAG = "MainActivity";
    private ViewPager mPager;
    private ProgressDialog progressDialog;
    /**
     * Holds the page-dot buttons; it is read by the pager listener to check the dot for the
     * selected page.
     */
    public RadioGroup radioGroup;
    private HJDownloadManage mHjDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_public_activity_main);
        radioGroup = (RadioGroup) findViewById(R.id.dotGroupButton);
        //底导航
        findViewById(R.id.cf_bottom_left_icon).setSelected(true);
        findViewById(R.id.cf_bottom_left_text).setSelected(true);
        // Runtime data is set up from the window manager and manifest meta-data before the advert,
        // bulb and shelf setup later in this method.
        RuntimeData.newInstance(getWindowManager(),ManifestInfoUtils.getMetaDataFromApplication(mContext));
        // Analytics events raised by the main advert are forwarded unchanged to AnalyticsAgent, in
        // both the map and no-map forms.
        AdvertUtil.getAdvert(AdvertUtil.type_advertmain, this, new BaseAdvert.ADclickAgent() {
            @Override
            public void onEvent(Context context, String eventID, HashMap<String, String> map) {
                AnalyticsAgent.onEvent(context, eventID, map);
            }

            @Override
            public void onEvent(Context context, String eventID) {
                AnalyticsAgent.onEvent(context, eventID);
            }

        }, findViewById(R.id.advert_main_content), findViewById(R.id.library_title));

        initBBS();
        // The small bulb view is skipped only when the package name is exactly com.hj.djdry1.
        if(getPackageName().equals("com.hj.djdry1")){
            //忽略尽读人生热门课程
        }else{
            initSmallBulbs();
        }

        initDownloadManager();
        initHJUpdate();

        // With the cover type, the import and background scan run on InitTask and the pager is
        // built in its onPostExecute; otherwise the scan runs on the UI thread and the pager is
        // built here. In both paths initViewPager comes before addDotButtons, because the dots'
        // listeners move mPager and the page count sets how many dots to add.
        if (UserPreference.VALUE_IS_SHOWING_COVER_TYPE) {
            //有封面
            InitTask initTask = new InitTask();
            initTask.execute();
        } else {
            scanBgDrawable();
            int pages = initViewPager();
            addDotButtons(pages);
            showBooksFragment();
        }

        InnerPageActivity.init(this, ManifestInfoUtils.getMetaData(this, "INNERPAGE_ID"), null);

        /**
         * 订阅主干数据更新通知
         */
        GeneralizeDataProvider.getNewable(this, this);
        // This account observer is removed in onDestroy, while update drops the generalize-data
        // subscription above after its first notification.
        AccountManager.instance().registerAccountObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added in onCreate and initHJUpdate, so notifications stop reaching
        // this finished activity.
        AccountManager.instance().unRegisterAccountObserver(this);
        VersionUpgradeObserver.getInstance().deleteObserver(this);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // After logout the user is sent to LoadingActivity, and this screen is finished so it does
        // not stay on the back stack.
        Intent intent = new Intent();
        intent.setClass(this, LoadingActivity.class);
        startActivity(intent);
        finish();
    }

    private void initBBS()
    {
        ImageView bbsIv = (ImageView)findViewById(R.id.bbs_icon);

        String bbs_url = ManifestInfoUtils.getMetaData(this, "HJ_BBS_URL");
        String bbs_ua = ManifestInfoUtils.getMetaData(this,"HJ_BBS_UA");
        // The forum icon is hidden when either meta-data value is null or empty, or still contains
        // the literal text cpz_bbs_url or cpz_bbs_ua; it shows only when both values pass all of
        // these checks.
        if(bbs_url==null || bbs_ua==null || TextUtils.isEmpty(bbs_url) || TextUtils.isEmpty(bbs_ua) || bbs_url.contains("cpz_bbs_url") || bbs_ua.contains("cpz_bbs_ua")){
            bbsIv.setVisibility(View.GONE);
        }else{
            bbsIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 振动
     *
     * @param milliseconds 振动的时长，单位是毫秒
     */
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern is zero delay and then milliseconds of vibration; the repeat index -1 plays
        // it once.
        long[] pattern = {0, milliseconds}; // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, -1);
    }


    private void  initSmallBulbs(){
        initSmallBulbView();
    }


    private final void  initSmallBulbView(){
        SmallBulbView smallBulbView = (SmallBulbView) findViewById(R.id.small_bulb_view1);
        SmallBulbOptions smallBulbOptions = new SmallBulbOptions();
        // All options are set before setSmallBulbOptions and init, so the view starts with them.
        smallBulbOptions.enableRedPoint = true;
        smallBulbOptions.supportShare = true;
        smallBulbOptions.isActionBarShown = true;
        smallBulbOptions.isPassBack = true;
        smallBulbOptions.defaultBulbImage = BitmapFactory.decodeResource(getResources(), R.mipmap.common_btn_duanwu);
        // The JS event handler only defers to JSEvent's own event_emit and adds no behaviour.
        JSEvent jsEvent = new JSEvent(){
            @Override
            public void event_emit(String json, String callback) {
                super.event_emit(json, callback);
            }
        };
        smallBulbOptions.jsEvent = jsEvent;
        smallBulbView.setSmallBulbOptions(smallBulbOptions);
        smallBulbView.init(ManifestInfoUtils.getMetaData(this, "SMALLBULB_ID"), this);
    }



    private void initHJUpdate() {
        HJCheckUpdate mHJCheckUpdate = new HJCheckUpdate(getApplicationContext(), R.mipmap.cf_launch_icon, getResources().getString(R.string.cf_private_titlebar_app_name));
        // The update alias comes from the HJ_UPDATE_ALIAS meta-data entry; results arrive in
        // update as VersionUpgradeObserver notifications.
        mHJCheckUpdate.checkVersion(ManifestInfoUtils.getMetaData(getApplicationContext(), "HJ_UPDATE_ALIAS"));
        // The observer is registered here and removed from VersionUpgradeObserver in
        // onDestroy.
        VersionUpgradeObserver.getInstance().addObserver(this);
    }

    public void saveXml2Db() {
        // Rebuilds from scratch: the old database is deleted before the parsed books are inserted,
        // so rows from a previous import are not kept.
        deleteDatabase("ContentFrame.db");
        Books books = null;
        try {
            books = Books.prase(mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        DbOpenHelper dbOpenHelper = new DbOpenHelper(mContext);
        dbOpenHelper.insertBooks(books, mContext);

        // The shelf type, language and name of the parsed books are copied into UserPreference and
        // saved, so that initViewPager can reload the page type later.
        UserPreference.VALUE_BOOK_PAGE_TYPE = Integer.valueOf(books.getPageBookType());
        UserPreference.VALUE_BOOK_LANGUAGE = books.getBookLanguage();
        UserPreference.VALUE_BOOKS_NAME = books.getBooksName();
        UserPreference.savePreference(mContext);
    }

    private boolean isFirstStart(){
        boolean result = false;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The flag is kept per version code: versionCode 12 reads the key ifStart12 in the
            // Guide preferences, so each new version starts unset.
            String spn = "ifStart"+packageInfo.versionCode;
            SharedPreferences mySharedPreferences = this.getSharedPreferences("Guide",0);
            // Returns true only once InitTask has stored the flag for this version; otherwise it
            // returns false, and also when the package lookup fails.
            result = mySharedPreferences.getBoolean(spn, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void deleteOldResource() {
        File oldResourceDir = new File(EnvironmentProvider.PROJECT_ROOT_PATH + ConstantData.OLD_RESOURCE_PATH_NAME);
        FileUtil.delete(oldResourceDir);
    }

    private void showBooksFragment() {
        ((RelativeLayout) findViewById(R.id.progressRL)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.viewPagerRelativeLayout)).setVisibility(View.VISIBLE);
    }

    private void initDownloadManager() {
        mHjDownloadManager = HJDownloadManage.newInstance((FragmentActivity) mContext, ConstantData.DOWNLOAD_AUTHORITY);
    }

    private void scanBgDrawable() {
        // Times the background-map scan and logs the elapsed milliseconds under TAG.
        long beginTs = System.currentTimeMillis();
        DbOpenHelper dbOpenHelper = new DbOpenHelper(mContext);
        dbOpenHelper.scanBookBgMap(mContext);
        long endTs = System.currentTimeMillis();
        Log.i(TAG, String.valueOf(endTs - beginTs));
    }

    public int initViewPager() {
        int pages = 0 ;
        try {
            mPager = (ViewPager) findViewById(R.id.vPager);
            ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
            // Preferences are reloaded so the page type reflects what saveXml2Db saved, even when
            // the import ran on InitTask.
            UserPreference.loadPreference(mContext);
            int shelfFragmentType = UserPreference.VALUE_BOOK_PAGE_TYPE;
            DbOpenHelper dbOpenHelper = new DbOpenHelper(mContext);
            int bookCounts = dbOpenHelper.getBookCounts(mContext);
            pages = getPages(shelfFragmentType, bookCounts);

            for (int i = 0; i < pages; i++) {
                addFragment(fragmentsList, shelfFragmentType , i);
            }

            mPager.setAdapter(new ContentFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
            mPager.setCurrentItem(0);
            // The offscreen limit equals the page count, so every shelf page stays created while
            // the user swipes.
            mPager.setOffscreenPageLimit(pages);
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    // Dots are added in page order, so the child at the selected position is that
                    // page's dot, and checking it keeps the dots in step with swipes. A missing
                    // child is ignored, for example with a single page, which gets no dots.
                    View view = radioGroup.getChildAt(position);
                    if (view == null || !(view instanceof RadioButton)) {
                        // Do nothing
                    } else {
                        RadioButton rb = (RadioButton) view;
                        rb.setChecked(true);
                    }
                    Log.i("mViewPager", "" + position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Log.i("mViewPager", position + "," + positionOffset + "," + positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("mViewPager", "" + state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the pager gives 0 pages, so addDotButtons then adds no
            // dots.
            pages = 0;
        }
        return pages;
    }

    /**
     * 根据书架类型确定页数
     *
     * @param bookType 书架类型
     * @param count    书籍数量
     * @return 返回页数
     */
    private int getPages(int bookType, int count) {
        int result = 0;
        if (bookType == 1) {
            // Six books per page: 13 books gives (13 - 1) / 6 + 1 = 3 pages, and zero books gives
            // -1 / 6 + 1 = 1 page, because Java integer division truncates toward zero.
            result = (count - 1) / 6 + 1;
        } else if (bookType == 2) {
            // Four books per page: 8 books gives 7 / 4 + 1 = 2 pages.
            result = (count - 1) / 4 + 1;
        }
        // Any other shelf type returns 0 pages, so no fragments or dots are created.
        return result;
    }

    private void addDotButtons(int pages) {
        for (int j = 0; j < pages; j++) {
            // Dots are added only when there is more than one page; a single page gets none.
            if (pages > 1) {
                addDotButton(j);
            }
        }
    }

    private void addDotButton(final int pageNumber) {
        // 默认radiobutton
        final RadioButton dotButton = new RadioButton(mContext);
        // The id equals the page number, which lets radioGroup.check(0) below select the first
        // dot; the tag holds the same number for the listener.
        dotButton.setId(pageNumber);
        RadioGroup.LayoutParams bmParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        dotButton.setLayoutParams(bmParams);
        // 用圆点替换radiobutton自带图标
        dotButton.setButtonDrawable(R.drawable.dot_bg);
        dotButton.setText("");
        // 设置背景色为透明
        dotButton.setBackgroundColor(Color.TRANSPARENT);
        dotButton.setMaxWidth(30);
        dotButton.setTag(pageNumber);
        // Checking a dot, by touch or from onPageSelected, moves the pager to the page stored in
        // its tag.
        dotButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mPager.setCurrentItem((Integer) dotButton.getTag());
                }
            }
        });
        radioGroup.addView(dotButton);

        // The first dot is checked once it is added, which also sets the pager to page 0 through
        // the listener above; for that, mPager must already have its adapter.
        if (pageNumber == 0) {
            radioGroup.check(0);
        }
    }

    private void addFragment(ArrayList<Fragment> fragmentsList , int type , int pageNumber){
        // Each page gets a new fragment that carries its index as the pageNumber argument; type 2
        // uses ShelfFragmentFour, and every other value uses ShelfFragmentSix.
        switch (type){
            case 1:
                ShelfFragmentSix shelfFragmentSix = new ShelfFragmentSix();
                Bundle bundleSix = new Bundle();
                bundleSix.putInt("pageNumber", pageNumber);
                shelfFragmentSix.setArguments(bundleSix);
                fragmentsList.add(shelfFragmentSix);
                break;
            case 2:
                ShelfFragmentFour shelfFragmentFour = new ShelfFragmentFour();
                Bundle bundleFour = new Bundle();
                bundleFour.putInt("pageNumber", pageNumber);
                shelfFragmentFour.setArguments(bundleFour);
                fragmentsList.add(shelfFragmentFour);
                break;
            default:
                ShelfFragmentSix shelfFragmentSixDefault = new ShelfFragmentSix();
                Bundle bundleDefault = new Bundle();
                bundleDefault.putInt("pageNumber", pageNumber);
                shelfFragmentSixDefault.setArguments(bundleDefault);
                fragmentsList.add(shelfFragmentSixDefault);
                break;
        }
    }
    /**
     * Exposes the download manager created in onCreate.
     */
    public HJDownloadManage getmDm() {
        return mHjDownloadManager;
    }


    /**
     * doInBackground runs the import off the UI thread, and onPostExecute then builds the pager on
     * the UI thread.
     */
    class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "VALUE_APP_FIRST_OPEN-->" + UserPreference.VALUE_APP_FIRST_OPEN);
            Log.d(TAG, "isFirstStart-->" + isFirstStart());
            // Imports when the first-open preference is set, or when no flag is stored for the
            // current version code, so a new version imports its book list again.
            if (UserPreference.VALUE_APP_FIRST_OPEN || !isFirstStart()) {
                Log.d(TAG, "init");
                saveXml2Db();
                deleteOldResource();
                DbOpenHelper dbOpenHelper = new DbOpenHelper(mContext);
                dbOpenHelper.checkSDCardFile(mContext);
                // The first-open preference is cleared and the per-version flag is written only
                // after the import and the file check, so the next launch skips this block.
                UserPreference.VALUE_APP_FIRST_OPEN = false;
                UserPreference.savePreference(mContext);
                PackageInfo packageInfo;
                try {
                    packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                    String spn = "ifStart"+packageInfo.versionCode;
                    SharedPreferences mySharedPreferences = mContext.getSharedPreferences("Guide",0);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putBoolean(spn, true);
                    editor.commit();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // The background scan runs on every launch, whether or not an import took place.
            scanBgDrawable();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            int pages = initViewPager();
            addDotButtons(pages);
            showBooksFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the base class's double-press exit; false is returned for every
        // key.
        if(keyCode== KeyEvent.KEYCODE_BACK)
            exitByDoubleClick();
        return false;
    }

    @Override
    protected boolean enableExitByDoubleClicked() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }



    /*************************版本升级模块*****************************************/
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d("update..............."+observable.getClass().getName());
        // Version-upgrade notifications are only inspected; the -999 state, noted below as
        // checking in progress, leads to no action.
        if(observable instanceof VersionUpgradeObserver){
            if(data instanceof Integer){
                int state = (Integer)data;
                if(-999==state){
                    // 处于检测更新中
                }
            }
        }else{
            // Any other observable is taken as the generalize data source and is unsubscribed on
            // its first notification.
            observable.deleteObserver(this);
            if (data instanceof ClassGeneralize){
                ClassGeneralize generalize = (ClassGeneralize) data;
                // && binds tighter than ||, so the new icon shows when the value exists and has an
                // update, or whenever RuntimeConstantData.isFirstLaunch is set.
                if(generalize.getValue()!=null && generalize.getValue().isHasUpdate() || RuntimeConstantData.isFirstLaunch ){
                    showNewableIcon(true);
                }
            }
        }
    }

    /***************************底导控制模块*****************************************/
    public void onClickedLearning(View v) {
    }

    public void onClickedMore(View v) {
        Intent intent = new Intent();
        intent.setClass(this, MoreActivity.class);
        startActivity(intent);
        // Opening More hides the new-content marker that update may have shown.
        showNewableIcon(false);

        BIUtils.onEvent(this,"tab_book",null);
    }

    public void onClickedSetting(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SettingGlobeActivity.class);
        startActivity(intent);
        // The setting click is logged with triggerpath set to book.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("triggerpath", "book");
        BIUtils.onEvent(this, "setting_click", hashMap);
    }

    public void onClickedBBS(View v) {
        MobclickAgent.onEvent(this, "BBSEnter");
        Intent intent = new Intent();
        intent.setClass(this,BBSActivity.class);
        Bundle bundle = new Bundle();
        // The forum URL and UA are read from meta-data at click time and passed as extras under
        // the same keys.
        bundle.putString("HJ_BBS_URL", ManifestInfoUtils.getMetaData(this, "HJ_BBS_URL"));
        bundle.putString("HJ_BBS_UA", ManifestInfoUtils.getMetaData(this,"HJ_BBS_UA"));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void showNewableIcon(boolean show){
        if(show){
            findViewById(R.id.cf_bottom_right_new_icon).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.cf_bottom_right_new_icon).setVisibility(View.GONE);
        }
    }
}
