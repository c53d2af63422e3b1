/*
 * Checks and requests Android runtime permissions. check posts its work to the main looper, tests
 * every permission with ContextCompat, and when any is missing adds a headless RequestFragment to
 * the FragmentActivity. That fragment asks in onCreate, reports through the listener in
 * onRequestPermissionsResult and then removes itself. The permissions and listener are copied into
 * the fragment's package fields before it is added.
 */
package com.quavivik.permissiondispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查。全部已授权时直接回调 permissionGranted；否则在 FragmentActivity 上向用户申请，
 * 结果决定回调哪一个；不是 FragmentActivity 时无法申请，回调 permissionDenied。回调都在主线程。
 */
public class CheckPermission {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;

    private CheckPermission(Context context) {
        mContext = context;
    }

    public static CheckPermission instance(Context context) {
        return new CheckPermission(context);
    }

    public void check(final PermissionItem item, final PermissionListener listener) {
        // Posting even from the main thread means the listener never runs inside check itself,
        // only on a later pass of the loop.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty permission array counts as all granted.
                if (allGranted(mContext, item.permissions)) {
                    listener.permissionGranted();
                } else if (mContext instanceof FragmentActivity && !((FragmentActivity) mContext).isFinishing()) {
                    // The fields are set before the fragment is added, so onCreate sees them;
                    // commitAllowingStateLoss lets the add proceed even after the activity has
                    // saved its state.
                    RequestFragment fragment = new RequestFragment();
                    fragment.mPermissions = item.permissions;
                    fragment.mListener = listener;
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
                } else {
                    // Application or service contexts, and finishing activities, are denied
                    // without asking the user.
                    listener.permissionDenied();
                }
            }
        });
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 无界面的 Fragment，只负责发起申请并接收结果
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5051;

        String[] mPermissions;
        PermissionListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // 进程重建后没有申请上下文，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results for any other request code are ignored.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Granted only with at least one result and every result granted: [GRANTED, DENIED]
            // gives false, and an empty array gives false as well.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mListener.permissionGranted();
            } else {
                mListener.permissionDenied();
            }
            // The fragment removes itself after each answer, so a later check adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
