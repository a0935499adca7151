package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

/**
 * Hot list rows, one a line: cover, title and last chapter. The null entries that the screen puts
 * at positions 2 and 7 are banner ad rows.
 */
public class MangaHotAdapter extends RecyclerView.Adapter<MangaHotAdapter.ViewHolder> {

    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;

    private Context context;
    private ArrayList<MangaLatestHottest> mangaHot_arr;
    private final int rowLayout;

    public MangaHotAdapter(Context context, ArrayList<MangaLatestHottest> mangaHot_arr) {
        this(context, mangaHot_arr, R.layout.single_row_mangahot_list);
    }

    /**
     * For the same rows in another layout, which holds the same ids.
     */
    protected MangaHotAdapter(Context context, ArrayList<MangaLatestHottest> mangaHot_arr, int rowLayout) {
        this.context = context;
        this.mangaHot_arr = mangaHot_arr;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_fb_medrect_banner, parent, false);
            // the ad holder only loads the banner into the row; the row itself is held by a plain ViewHolder
            new ADViewHolder(view);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) != AD_TYPE) {
            MangaLatestHottest item = mangaHot_arr.get(position);
            String imageUrl = Utility.img_url + item.getMd_covers_b2key_thumbnail() + "?width=300";
            Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_row_thumbUrl);
            holder.manga_row_title.setText(item.getMd_comics_title());
            holder.manga_row_chapter.setText("Chapter " + item.getMd_comics_last_chapter());
        }
    }

    @Override
    public int getItemCount() {
        return mangaHot_arr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ads in the null rows
        if (mangaHot_arr.get(position) == null) return AD_TYPE;

        return CONTENT_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_row_thumbUrl;
        TextView manga_row_title;
        TextView manga_row_chapter;

        ViewHolder(View itemView) {
            super(itemView);
            manga_row_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_row_thumbUrl);
            manga_row_title = (TextView) itemView.findViewById(R.id.manga_row_title);
            manga_row_chapter = (TextView) itemView.findViewById(R.id.manga_row_chapter);
        }
    }

    public class ADViewHolder extends RecyclerView.ViewHolder {

        public ADViewHolder(@NonNull View itemView) {
            super(itemView);

            AdView mAdView = (AdView) itemView.findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }
}
