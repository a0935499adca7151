/*
 * Binds hot-list rows from MangaLatestHottest items: a cover thumbnail, the comic title and its
 * last chapter. The public constructor uses the list layout; the protected one lets a subclass
 * such as MangaLatestVerticalAdapter pass its own layout while keeping this holder and bind
 * unchanged.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

/**
 * Hot list rows, one a line: cover, title and last chapter. The null entries that the screen puts
 * at positions 2 and 7 are banner ad rows.
 */
public class MangaHotAdapter extends AdRowAdapter<MangaLatestHottest, MangaHotAdapter.ViewHolder> {

    public MangaHotAdapter(Context context, ArrayList<MangaLatestHottest> mangaHot_arr) {
        this(context, mangaHot_arr, R.layout.single_row_mangahot_list);
    }

    /**
     * For the same rows in another layout, which holds the same ids.
     */
    protected MangaHotAdapter(Context context, ArrayList<MangaLatestHottest> mangaHot_arr, int rowLayout) {
        super(mangaHot_arr, rowLayout);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(ViewHolder holder, MangaLatestHottest item) {
        // The cover URL joins Utility.img_url, the thumbnail key and "?width=300" with no
        // separator added, so img_url must already end where a key may follow.
        String imageUrl = Utility.img_url + item.getMd_covers_b2key_thumbnail() + "?width=300";
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_row_thumbUrl);
        holder.manga_row_title.setText(item.getMd_comics_title());
        // A last chapter of "24" shows as "Chapter 24"; the prefix is fixed English text.
        holder.manga_row_chapter.setText("Chapter " + item.getMd_comics_last_chapter());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_row_thumbUrl;
        TextView manga_row_title;
        TextView manga_row_chapter;

        /**
         * Looks up the three views once per holder; ad rows also get a holder from this
         * constructor, but bind never runs on them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            manga_row_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_row_thumbUrl);
            manga_row_title = (TextView) itemView.findViewById(R.id.manga_row_title);
            manga_row_chapter = (TextView) itemView.findViewById(R.id.manga_row_chapter);
        }
    }
}
