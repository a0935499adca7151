/*
 * Shows a chapter's pages as full-width images loaded through Glide. AdRowAdapter checks each
 * position, inflates single_row_imageloader for non-null entries and calls bind only for them, so
 * ad rows never reach bind.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.ImageLoaderModel;

import java.util.ArrayList;

/**
 * The pages of a chapter, one under another. The null entries that the screen puts at positions 2
 * and 7 are banner ad rows.
 */
public class ImageLoaderrAdapter extends AdRowAdapter<ImageLoaderModel, ImageLoaderrAdapter.ViewHolder> {

    public ImageLoaderrAdapter(Context context, ArrayList<ImageLoaderModel> imageLoader_arr) {
        super(imageLoader_arr, R.layout.single_row_imageloader);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(ViewHolder holder, ImageLoaderModel item) {
        // The page URL is used as the model gives it, with no width query added, unlike the cover
        // adapters.
        Glide.with(holder.itemView).load(item.getFinalImg_url()).fitCenter().into(holder.manga_page_image);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_page_image;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused each time the row is rebound.
            manga_page_image = (ImageView) itemView.findViewById(R.id.manga_page_image);
        }
    }
}
