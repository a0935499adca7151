// Stand-in for the auto image slider library, which no registry here serves: a small working slider.
// Makes one view holder a page and tells its slider when the data changes.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private SliderView slider;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    void attach(SliderView slider) {
        this.slider = slider;
    }

    public void notifyDataSetChanged() {
        if (slider != null) {
            slider.showPage(slider.getCurrentPagePosition());
        }
    }
}
