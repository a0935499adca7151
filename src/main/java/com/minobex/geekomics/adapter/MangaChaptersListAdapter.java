/*
 * Shows a chapter list in a RecyclerView and puts Unity banner ad rows at fixed positions.
 * getItemViewType marks positions 2 and 7 as ads. For those positions onCreateViewHolder inflates
 * a banner container and starts a banner load through ADViewHolder. Every other position gets a
 * chapter row, which onBindViewHolder fills from the list entry at the same index. Both kinds of
 * row are held by the plain ViewHolder. The banner fields belong to the adapter, so all ad rows
 * share them.
 */
package com.minobex.geekomics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.ChaptersListModel;

import java.util.ArrayList;

public class MangaChaptersListAdapter extends RecyclerView.Adapter<MangaChaptersListAdapter.ViewHolder> {
    /**
     * Refers to the banner of the most recently created ad row; each new ADViewHolder overwrites
     * this field and the container field below.
     */
    BannerView unity_Banner;
    FrameLayout unity_banner_layout;


    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder compare against; the two values must stay distinct.
     */
    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;


    private Context context;
    private ArrayList<ChaptersListModel> chapList_arr;

    public MangaChaptersListAdapter(Context context, ArrayList<ChaptersListModel> chapList_arr) {
        this.context = context;
        this.chapList_arr = chapList_arr;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        if (viewType == AD_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_fb_banner_container, parent, false);
            // the ad holder only loads the banner into the row; the row itself is held by a plain ViewHolder
            new ADViewHolder(view, parent);
            viewHolder = new ViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_chapterlist, parent, false);
            viewHolder = new ViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // Ad rows need no binding because the banner was attached when the row was created.
        // Chapter rows read the entry at the same position, so the list entries at indexes 2 and 7
        // get no row of their own. Example: with 10 entries, entries 2 and 7 give way to banners
        // and 8 chapters appear.
        if (viewType != AD_TYPE) {
            holder.chapter_no.setText("Chapter "+chapList_arr.get(position).getChap_no());

            holder.chapter_timeUpload.setText(chapList_arr.get(position).getDate());

            holder.chapter_scan.setText(chapList_arr.get(position).getChapter_scan());

            holder.chapter_upcount.setText(chapList_arr.get(position).getUp_count());
            holder.chapter_downcount.setText(chapList_arr.get(position).getDown_count());
        }


    }

    @Override
    public int getItemCount() {
        // Ads take positions inside this count rather than being added to it: a list of 3 entries
        // shows two chapters and one banner at position 2, and a list of 2 entries shows no
        // banner.
        return chapList_arr.size();
    }

    @Override
    public int getItemViewType ( int position){

        // banner ads at fixed positions
        if (position == 2) return AD_TYPE;
        else if (position == 7) return AD_TYPE;

        return CONTENT_TYPE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView chapter_no, chapter_timeUpload, chapter_scan, chapter_upcount,chapter_downcount;


        ViewHolder(View itemView) {
            super(itemView);
            chapter_no = (TextView) itemView.findViewById(R.id.chapter_no);
            chapter_timeUpload = (TextView) itemView.findViewById(R.id.chapter_timeUpload);
            chapter_scan = (TextView) itemView.findViewById(R.id.chapter_scan);
            chapter_upcount = (TextView) itemView.findViewById(R.id.chapter_upcount);
            chapter_downcount = (TextView) itemView.findViewById(R.id.chapter_downcount);

        }
    }

    public class ADViewHolder extends RecyclerView.ViewHolder {

        public ADViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView);

            unity_banner_layout = (FrameLayout) itemView.findViewById(R.id.unity_banner_layout);
            // The cast requires the adapter's context to be an Activity; any other Context type
            // throws ClassCastException here when the first ad row is created. The banner is
            // requested at 320 by 50.
            unity_Banner = new BannerView((Activity) context, "Banner_Android", new UnityBannerSize(320, 50));
            unity_Banner.load();
            unity_banner_layout.addView(unity_Banner);
            // The listener is attached after load() has been called, and it only forwards to the
            // default callbacks, so neither a loaded banner nor a failed one changes anything in
            // the list.
            unity_Banner.setListener(new BannerView.Listener() {
                @Override
                public void onBannerLoaded(BannerView bannerView) {
                    super.onBannerLoaded(bannerView);
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                    super.onBannerFailedToLoad(bannerView, errorInfo);
                }

            });
        }
    }
}
