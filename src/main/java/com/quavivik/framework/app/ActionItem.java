package com.quavivik.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry with an id, icon, titles, tag, message count, enabled flag and type. Setters return
 * this cast to the caller's T for chaining. The cast is unchecked, so a T that does not match the
 * real class fails with ClassCastException at the call site.
 */
public class ActionItem
{
    public static final int TYPE_DEFAULT = 0;
    
    public static final int TYPE_SWITCH = 1;
    
    /**
     * The number of types above (0 and 1), not a type itself.
     */
    public static final int TYPE_COUNT = 2;
    
    private Drawable mIcon;

    private CharSequence mTitle;
    
    private CharSequence mSubtitle;

    private int mId;

    private Object mTag;
    
    private int mMessageCount;
    
    private boolean mEnable = true;
    
    private int mType = TYPE_DEFAULT;
    
    /**
     * Only the int-drawable constructors set this. The CharSequence-title constructor and setIcon
     * leave it at 0 or at its old value, so it can differ from mIcon.
     */
    private int mIconRes;

    /**
     * 构造函数
     * 
     * @param resid
     *            资源ID
     * @param drawable
     * @param title
     */
    public ActionItem(int resid, Drawable drawable, CharSequence title)
    {
        mId = resid;
        mIcon = drawable;
        mTitle = title;
    }
    
    /**
     * 构造函数
     * 
     * @param context
     * @param resid
     *            资源ID
     * @param drawable
     *            图标资源
     * @param title
     *            标题资源
     */
    public ActionItem(Context context, int resid, int drawable, int title)
    {
        mId = resid;
        // A resource id of 0 means "none", and the icon or title stays null.
        if (0 != drawable)
        {
            mIconRes = drawable;
            mIcon = context.getResources().getDrawable(drawable);
        }

        if (0 != title)
        {
            // getText with a default returns "" when the id is not found. The other constructors
            // use getText(int), which throws instead.
            mTitle = context.getResources().getText(title, "");
        }
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param resid
     *            资源ID
     * @param drawable
     *            图标资源
     * @param title
     *            标题资源
     */
    public ActionItem(Context context, int resid, int drawable, int title, int type)
    {
        mId = resid;
        if (0 != title)
        {
            mTitle = context.getResources().getText(title);
        }

        if (0 != drawable)
        {
            mIconRes = drawable;
            mIcon = context.getResources().getDrawable(drawable);
        }

        mType = type;
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param resid
     *            资源ID
     * @param drawable
     *            图标资源
     * @param title
     *            标题字符串
     */
    public ActionItem(Context context, int resid, int drawable,
            CharSequence title)
    {
        mId = resid;
        mTitle = title;
        if (0 != drawable)
        {
            mIcon = context.getResources().getDrawable(drawable);
        }
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param resid
     *            资源ID
     * @param drawable
     *            图标Drawable
     * @param title
     *            标题资源
     */
    public ActionItem(Context context, int resid, Drawable drawable, int title)
    {
        mId = resid;
        mIcon = drawable;
        if (0 != title)
        {
            mTitle = context.getResources().getText(title);
        }
    }

    /**
     * 设置标题
     * 
     * @param context
     * @param titleResid
     * @return
     */
    public <T extends ActionItem> T setTitle(Context context, int titleResid)
    {
        // An id of 0 leaves the current title unchanged. Only setTitle(CharSequence) can set it to
        // null.
        if (0 != titleResid)
        {
            mTitle = context.getResources().getText(titleResid);
        }

        return (T)this;
    }

    /**
     * 设置标题
     * 
     * @param seq
     * @return
     */
    public <T extends ActionItem> T setTitle(CharSequence seq)
    {
        mTitle = seq;
        return (T)this;
    }

    /**
     * 获取标题
     * 
     * @return
     */
    public CharSequence getTitle()
    {
        return mTitle;
    }

    /**
     * 设置ActionItem的Id
     * 
     * @param aId
     * @return
     */
    public <T extends ActionItem> T setId(int aId)
    {
        mId = aId;
        return (T)this;
    }

    /**
     * 获取ActionItem的Id
     * 
     * @return
     */
    public int getId()
    {
        return mId;
    }

    /**
     * 设置附带的数据
     * 
     * @param data
     * @return
     */
    public <T extends ActionItem> T setTag(Object data)
    {
        mTag = data;
        return (T)this;
    }

    /**
     * 获取附带的数据
     * 
     * @return
     */
    public Object getTag()
    {
        return mTag;
    }

    /**
     * 设置图标
     * 
     * @param context
     * @param iconResid
     * @return
     */
    public <T extends ActionItem> T setIcon(Context context, int iconResid)
    {
        // An id of 0 keeps the current icon.
        if (0 != iconResid)
        {
            mIcon = context.getResources().getDrawable(iconResid);
        }

        return (T)this;
    }

    /**
     * 设置图标
     * 
     * @param drawable
     * @return
     */
    public <T extends ActionItem> T setIcon(Drawable drawable)
    {
        mIcon = drawable;
        return (T)this;
    }

    /**
     * 获取图标
     * 
     * @return
     */
    public Drawable getIcon()
    {
        return mIcon;
    }
    
    /**
     * 设置子标题
     * 
     * @param context
     * @param subtitleResid
     * @return
     */
    public <T extends ActionItem> T setSubtitle(Context context, int subtitleResid)
    {
        // An id of 0 keeps the current subtitle.
        if(0 != subtitleResid)
        {
            mSubtitle = context.getResources().getText(subtitleResid);
        }
        
        return (T)this;
    }
    
    /**
     * 设置子标题
     * 
     * @param subtitle
     * @return
     */
    public <T extends ActionItem> T setSubtitle(CharSequence subtitle)
    {
        mSubtitle = subtitle;
        return (T)this;
    }
    
    /**
     * 获得子标题
     * 
     * @return
     */
    public CharSequence getSubTitle()
    {
        return mSubtitle;
    }
    
    /**
     * 获得图标Res Id
     * 
     * @return
     */
    public int getIconRes()
    {
        return mIconRes;
    }
    
    /**
     * 获得消息数目
     * 
     * @return
     */
    public int getMessageCount()
    {
        return mMessageCount;
    }
    
    /**
     * 设置消息数目
     * 
     * @param count
     */
    public void setMessageCount(int count)
    {
        this.mMessageCount = count;
    }
    
    public interface OnActionItemClickListener
    {
        /**
         * ActionItem点击事件处理
         * 
         * @param item
         *            被点击的ActionItem项
         * @param position
         *            点击的位置
         */
        void onItemClick(ActionItem item, int position);
    }

    /**
     * 判断该ActionItem是否可用
     * 
     * @return
     */
    public boolean isEnable()
    {
        return mEnable;
    }

    /**
     * 设置该ActionItem是否可用
     * 
     * @param isEnable
     */
    public <T extends ActionItem> T setIsEnable(boolean isEnable)
    {
        this.mEnable = isEnable;
        return (T)this;
    }
    
    /**
     * 获取ActionItem的Type
     * 
     * @return
     */
    public int getType()
    {
        return mType;
    }
    
    /**
     * 设置ActionItem的Type
     * 
     * @param type
     */
    public <T extends ActionItem> T setType(int type)
    {
        this.mType = type;
        return (T)this;
    }
}
