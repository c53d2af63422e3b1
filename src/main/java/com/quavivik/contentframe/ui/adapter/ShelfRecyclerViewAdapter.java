/*
 * Shows a shelf of Book objects in a RecyclerView. Each book's cover is drawn from bundled assets
 * according to its status code, and clicks and long presses go to a single OnItemClickListener.
 * The adapter itself listens on every item view. onBindViewHolder stores a TagObject with the
 * bound position and book in the view's tag, and the click handlers read that tag back to call the
 * listener. updataBookState changes the status of the first book with a matching name in the
 * shared list without notifying the RecyclerView.
 */
package com.quavivik.contentframe.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.contentframe.R;
import com.quavivik.contentframe.constants.AssertsContents;
import com.quavivik.contentframe.data.modle.Book;

import java.util.List;

public class ShelfRecyclerViewAdapter extends RecyclerView.Adapter<ShelfRecyclerViewAdapter.ShelfRecyclerViewHolder>
    implements View.OnClickListener,View.OnLongClickListener
{
    private Context context;
    /**
     * Kept by reference, so status changes made through updataBookState land on the caller's Book
     * objects.
     */
    private List<Book> datas;
    private OnItemClickListener onItemClickListener;
    public ShelfRecyclerViewAdapter(Context context ,List<Book> datas)
    {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Finds the text, cover and progress views once per inflated item, so binding does not search
     * the layout again.
     */
    public static class ShelfRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        public View root;
        public TextView mTextView;
        public ImageView mImageView;
        public ProgressBar mProgressBar;

        public ShelfRecyclerViewHolder(View v)
        {
            super(v);
            root =v;
            mTextView = (TextView) v.findViewById(R.id.sub_text);
            mImageView = (ImageView) v.findViewById(R.id.sub_img);
            mProgressBar = (ProgressBar) v.findViewById(R.id.sub_progress);
        }
    }

    @Override
    public ShelfRecyclerViewAdapter.ShelfRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cf_public_fragment_shelf_item_book, parent, false);

        ShelfRecyclerViewHolder viewHolder = new ShelfRecyclerViewHolder(v);
        // One listener serves all rows; each row is identified later through its tag, not through
        // the holder.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ShelfRecyclerViewHolder holder, int position)
    {
        // With a null list or a null book nothing is bound, including the tag.
        if(datas!=null) {
            Book book = datas.get(position);
            if (book != null) {
                // Status 0 and 2 show the name with the normal cover, and 1 shows the name with
                // the gray cover. Status 3 and 4 hide the name and show the gray cover with a
                // fixed progress of 50 and 80. Any other code only hides the progress bar.
                switch (book.getStatus()) {
                    //			可以直接学习状态
                    case 0:
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mTextView.setVisibility(View.VISIBLE);
                        holder.mImageView.setVisibility(View.VISIBLE);
                        holder.mTextView.setText(book.getName());
                        // Covers load from the asset path book_bg/ followed by the file name
                        // stored in the book.
                        holder.mImageView.setImageBitmap(AssertsContents.get(context, "book_bg/" + book.getBookBg()));
                        break;
                    //			需要加入书架状态
                    case 1:
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mTextView.setVisibility(View.VISIBLE);
                        holder.mImageView.setVisibility(View.VISIBLE);
                        holder.mTextView.setText(book.getName());
                        holder.mImageView.setImageBitmap(AssertsContents.get(context, "book_bg/" + book.getBookBgGray()));
                        break;
                    //			需要订阅状态
                    case 2:
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mTextView.setVisibility(View.VISIBLE);
                        holder.mImageView.setVisibility(View.VISIBLE);
                        holder.mTextView.setText(book.getName());
                        holder.mImageView.setImageBitmap(AssertsContents.get(context, "book_bg/" + book.getBookBg()));
                        break;
                    //			正在下载状态
                    case 3:
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mImageView.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(50);
                        holder.mTextView.setVisibility(View.GONE);
                        holder.mImageView.setImageBitmap(AssertsContents.get(context, "book_bg/" + book.getBookBgGray()));
                        break;
                    //			下载解压缩状态
                    case 4:
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mImageView.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(80);
                        holder.mTextView.setVisibility(View.GONE);
                        holder.mImageView.setImageBitmap(AssertsContents.get(context, "book_bg/" + book.getBookBgGray()));
                        break;
                    //			未知状态
                    default:
                        holder.mProgressBar.setVisibility(View.GONE);
                        break;
                }
                holder.mTextView.setTextColor(Color.BLACK);
                // The tag is rewritten on every bind, so after recycling it carries the current
                // position and book.
                holder.root.setTag(TagObject.Builder(position, datas.get(position)));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return datas == null ? 0 : datas.size();

    }
    @Override
    public void onClick(View v)
    {
        if(onItemClickListener!=null)
        {
            // The tag set during binding supplies the book and its position as of that bind.
            TagObject tagObject = (TagObject)v.getTag();
            onItemClickListener.onClickListener(v,tagObject.getBook(),tagObject.getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        if(onItemClickListener!=null)
        {
            TagObject tagObject = (TagObject)v.getTag();
            onItemClickListener.onLongClickListener(v,tagObject.getBook(),tagObject.getPosition());
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Immutable pair of adapter position and book attached to an item view.
     */
    static class TagObject
    {
        private final int position;

        private final Book book;

        public TagObject(int position,Book book)
        {
            this.position = position;
            this.book = book;
        }

        public static TagObject Builder(int position,Book book)
        {
            return new TagObject(position,book);
        }
        public int getPosition()
        {
            return position;
        }

        public Book getBook()
        {
            return book;
        }

    }

    /**
     * 提供外部使用GridView监听必备的Item的点击事件
     * @param <DATA>
     */
    public interface OnItemClickListener<DATA>
    {
        /**
         * 监听Item上的每一个点击事件
         * @param view
         * @param data
         * @param position
         */
        public void onClickListener(View view, DATA data,int position);
        public void onLongClickListener(View view, DATA data,int position);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops forwarding while long
     * presses are still consumed.
     */
    public void setOnItemClickListener(OnItemClickListener<Book> onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    public void updataBook(Book book ) {
        for (Book book_data : datas) {
            if (book_data.getName().equals(book.getName())) {

                break;
            }
        }
    }

    /**
     * Matches on book name with equals and changes only the first match; with no match nothing
     * changes, and the list is not redrawn here.
     */
    public void updataBookState(String key,int status){
        for (Book book : datas) {
            if (book.getName().equals(key)) {
                book.setStatus(status);
                break;
            }
        }

    }
}
