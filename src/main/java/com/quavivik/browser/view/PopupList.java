/*
 * Base class for a list shown in a PopupWindow, where subclasses supply each row's view through
 * getItemView. The constructor builds the window around either an inflated layout holding a
 * ListView or a bare ListView, and wires an inner adapter over mList. Row clicks dismiss the
 * window before passing the click on to the listener set by setOnItemClickListener, while the
 * mIsCancel flag lets the dismiss listener tell a cancel from a plain dismiss. setData swaps in a
 * new list and, for wrap-content dimensions, resizes the window by measuring every row.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.browser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupList<T> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PopupList";
    private PopupWindow mPopupWindow;
    private ListView mListView;
    protected List<T> mList;
    private PopupListAdapter mAdapter;
    /**
     * Set on every show; dismiss(cancel) overwrites it before dismissing, so onCancel fires for
     * dismiss(true) and for dismissals the window makes itself, but not for dismiss() or
     * dismiss(false).
     */
    private boolean mIsCancel;
    private PopOnCancelListener mPopOnCancelListener;
    private Context mContext;
    private AdapterView.OnItemClickListener mListener;
    private int mLayoutWidth;
    private int mLayoutHeight;

    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public PopupList(Context context, int layoutWidth, int layoutHeight) {
        // mContext is set before initContentView runs because the default implementation inflates
        // with getContext().
        mContext = context;
        mLayoutWidth = layoutWidth;
        mLayoutHeight = layoutHeight;
        mList = new ArrayList<>();
        // Overridable and called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized. A non-null view must contain a ListView with id
        // listView.
        View contentView = initContentView();
        if (contentView == null) {
            mListView = new ListView(context);
            mPopupWindow = new PopupWindow(mListView, layoutWidth, layoutHeight);
        } else {
            mListView = (ListView) contentView.findViewById(R.id.listView);
            mPopupWindow = new PopupWindow(contentView, layoutWidth, layoutHeight);
        }
        mPopupWindow.setFocusable(true);
        // A transparent background keeps the content's own look while giving the window a non-null
        // background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mAdapter = new PopupListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopOnCancelListener != null && mIsCancel) {
                    mPopOnCancelListener.onCancel();
                }
            }
        });
    }
    protected View initContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.web_popup_list, null);
    }

    public void showAsDropDown(View anchor) {
        mIsCancel = true;
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mIsCancel = true;
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mIsCancel = true;
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    public void setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
    }

    public void setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
    }

    public void setCancleListener(PopOnCancelListener popOnCancelListener) {
        mPopOnCancelListener = popOnCancelListener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public interface PopOnCancelListener {
        void onCancel();
    }

    public void dismiss() {
        dismiss(false);
    }

    public void dismiss(boolean cancel) {
        mIsCancel = cancel;
        mPopupWindow.dismiss();
    }

    /**
     * Adds to mList without notifying the adapter or resizing; call notifiDataChanged afterwards
     * to refresh the rows.
     */
    public void addItems(T[] data) {
        for (T item : data) {
            mList.add(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick position = " + position);
        // dismiss() clears mIsCancel, so choosing an item does not count as a cancel.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    public void addItems(List<T> list) {
        mList.addAll(list);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    public T getItem(int position) {
        return mAdapter.getItem(position);
    }

    /**
     * The given list is used as is, not copied, so later changes to it show after
     * notifiDataChanged; null is ignored and the old data stays.
     */
    public void setData(List<T> list) {
        if (list != null) {
            mList = list;
            mAdapter.notifyDataSetChanged();
            resetPopupWindowSize();
        }
    }

    public void notifiDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public int getHeight() {

        return mPopupWindow.getHeight();
    }

    public int getWidth() {
        return mPopupWindow.getWidth();
    }

    private void resetPopupWindowSize() {
        if (mAdapter == null) {
            return;
        }
        // Measures each row once with no parent constraints, then sums the heights and keeps the
        // widest row.
        int totalH = 0, maxW = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, mListView);
            measureView(child);
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();
            totalH += h;
            maxW = Math.max(maxW, w);
        }
        int WidthW = maxW + mListView.getPaddingLeft() + mListView.getPaddingRight();
        // Example: three rows of 40px, a 1px divider and 8px top and bottom padding give 120 + 2 +
        // 16 = 138px.
        int WidthH = totalH + mListView.getDividerHeight() * (mAdapter.getCount() - 1) + mListView.getPaddingBottom() + mListView.getPaddingTop();
        // Only dimensions passed as WRAP_CONTENT are resized; MATCH_PARENT or fixed sizes from the
        // constructor stay as given.
        if (mLayoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mPopupWindow.setWidth(WidthW);
        }
        if (mLayoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mPopupWindow.setHeight(WidthH);
        }
    }

    private final class PopupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T item = getItem(position);
            View itemView = getItemView(position, item, convertView, parent);
            final int pos = position;
            // Each row view gets its own click handler that calls onItemClick with the position as
            // both position and id, matching getItemId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(mListView, v, pos, pos);
                }
            });
            return itemView;
        }
    }

    public abstract View getItemView(int position, T item,
                                     View convertView, ViewGroup parent);

    public Context getContext() {
        return mContext;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Rows without layout params are measured as MATCH_PARENT wide and WRAP_CONTENT high.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a zero UNSPECIFIED parent spec, a fixed width measures exactly, while MATCH_PARENT
        // or WRAP_CONTENT let the row take its natural width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is used exactly; MATCH_PARENT, WRAP_CONTENT or zero measure
        // unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);

    }

    public ListView getListView() {
        return mListView;
    }

}
