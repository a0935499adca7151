/*
 * Supplies pages to an image slider from a list of SliderItem models, binding a title, chapter and
 * genre text and loading a cover image for each page. Callers can replace the whole list, add an
 * item, or remove one by position; each change calls notifyDataSetChanged, so the slider redraws
 * every page. getCount reports the list size, which sets how many pages the slider shows.
 */
package com.minobex.geekomics.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.SliderItem;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private Context context;
    /**
     * Starts empty so getCount returns 0 until items are given.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself in place of the old one; later addItem and deleteItem calls act
     * on that list.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * The position must be inside the list, or remove(int) throws before any refresh happens.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so layout parameters from the parent are not applied to the
        // root view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        SliderItem sliderItem = mSliderItems.get(position);
        viewHolder.slider_manga_name.setText(sliderItem.getManga_name());
        viewHolder.slider_manga_chapter.setText(sliderItem.getManga_chap());
        viewHolder.slider_manga_genre.setText(sliderItem.getManga_genre());

        // the same cover image is used for the background and the foreground image
        String image_url = Utility.img_url+ mSliderItems.get(position).getManga_bg() + "?width=400";
        Glide.with(viewHolder.itemView)
                .load(image_url)
                .fitCenter()
                .into(viewHolder.slider_main_bg);

        Glide.with(viewHolder.itemView)
                .load(image_url)
                .fitCenter()
                .into(viewHolder.slider_manga_image);
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Holds the five views of one slider page so binding does not search the layout again.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView slider_main_bg;
        ImageView slider_manga_image;
        TextView slider_manga_name;
        TextView slider_manga_chapter;
        TextView slider_manga_genre;

        public SliderAdapterVH(View itemView) {
            super(itemView);

            slider_main_bg = itemView.findViewById(R.id.slider_main_bg);
            slider_manga_image = itemView.findViewById(R.id.slider_manga_image);
            slider_manga_name = itemView.findViewById(R.id.slider_manga_name);
            slider_manga_chapter = itemView.findViewById(R.id.slider_manga_chapter);
            slider_manga_genre = itemView.findViewById(R.id.slider_manga_genre);

            this.itemView = itemView;
        }
    }
}
