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
import com.minobex.geekomics.model.ImageLoaderModel;

import java.util.ArrayList;

/**
 * The pages of a chapter, one under another. The null entries that the screen puts at positions 2
 * and 7 are banner ad rows.
 */
public class ImageLoaderrAdapter extends RecyclerView.Adapter<ImageLoaderrAdapter.ViewHolder> {

    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;

    private Context context;
    private ArrayList<ImageLoaderModel> imageLoader_arr;

    public ImageLoaderrAdapter(Context context, ArrayList<ImageLoaderModel> imageLoader_arr) {
        this.context = context;
        this.imageLoader_arr = imageLoader_arr;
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_imageloader, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) != AD_TYPE) {
            ImageLoaderModel item = imageLoader_arr.get(position);
            Glide.with(holder.itemView).load(item.getFinalImg_url()).fitCenter().into(holder.manga_page_image);
        }
    }

    @Override
    public int getItemCount() {
        return imageLoader_arr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ads in the null rows
        if (imageLoader_arr.get(position) == null) return AD_TYPE;

        return CONTENT_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_page_image;

        ViewHolder(View itemView) {
            super(itemView);
            manga_page_image = (ImageView) itemView.findViewById(R.id.manga_page_image);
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
