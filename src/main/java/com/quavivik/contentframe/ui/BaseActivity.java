/*
 * Base activity that other screens extend to get analytics pause/resume calls, an optional
 * press-twice-to-exit, and handling for a login result. The account observer callbacks do nothing
 * here. A login counts as successful when the "result" extra equals 1, whether it arrives through
 * onActivityResult or onNewIntent. On success the activity shows a toast and records a "login"
 * statistic. If BookView.download stored a book that was waiting for login in ConstantData, the
 * activity restarts that download.
 */
package com.quavivik.contentframe.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.contentframe.constants.ConstantData;
import com.quavivik.contentframe.R;
import com.quavivik.contentframe.provider.Statistics;
import com.quavivik.contentframe.util.BIUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：
 * 获取登录后的返回值，处理事件
 */
public abstract class BaseActivity extends FragmentActivity implements
        AccountManager.AccountObserver {
    /**
     * 计时时间，点击两次退出程序
     * */
    private Timer tExit;
    /**
     * Set by the first press in exitByDoubleClick and cleared by the timer task 2000 ms later, so
     * a second press only exits while this is still true.
     */
    private boolean isExit;

    /**
     * Empty observer callbacks; subclasses override the ones they need.
     */
    @Override
    public void onLogin(UserInfo info) {
    }

    @Override
    public void onModifyAccount(UserInfo user) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        BIUtils.onPause(this);
        /** 取消退出 **/
        if (tExit != null) {
            tExit.cancel(); // 将原任务从队列中移除
            tExit = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BIUtils.onResume(this);
    }

    /**
     * 是否启用双击退出，默认不启用。
     */
    protected boolean enableExitByDoubleClicked() {
        // With the default false, exitByDoubleClick finishes and ends the process on the first
        // call.
        return false;
    }

    /**
     * 双击退出
     * */
    protected void exitByDoubleClick() {
        // Example with double-press enabled: the first call sets isExit, shows the toast and
        // schedules the reset for 2000 ms later; a second call within that time takes this branch
        // and exits; after 2000 ms the flag is false again, so the next press only shows the
        // toast.
        if (isExit || !enableExitByDoubleClicked()) {
            finish();
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(BaseActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1, and the extra defaults to -2, so only an explicit result of 1
        // counts as a successful login.
        if (resultCode == 1) {
            if (requestCode == 1) {
                int result = data.getIntExtra("result", -2);
                if (result == 1) {
                    Toast.makeText(this, R.string.loginSuccess, Toast.LENGTH_SHORT).show();
                    Statistics statistic = new Statistics(this);
                    statistic.execute("login");
                    // A nonzero id means BookView.download saved the tile before asking for login;
                    // resetting it to unready makes download() run its login check and size dialog
                    // again.
                    if (ConstantData.bookClickId != 0) {
                        BookView bookView = ConstantData.clickLoginBookView;
                        bookView.setMode(BookView.Mode.unready);
                        bookView.download();
                    }
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same success handling as onActivityResult, but with no request or result code, for a
        // login result delivered as a new intent.
        int result = intent.getIntExtra("result", -2);
        if (result == 1) {
            Toast.makeText(this, R.string.loginSuccess, Toast.LENGTH_SHORT).show();
            Statistics statistic = new Statistics(this);
            statistic.execute("login");
            if (ConstantData.bookClickId != 0) {
                BookView bookView = ConstantData.clickLoginBookView;
                bookView.setMode(BookView.Mode.unready);
                bookView.download();
            }
        }
    }
}
