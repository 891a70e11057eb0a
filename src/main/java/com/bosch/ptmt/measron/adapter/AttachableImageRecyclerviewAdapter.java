/*
 * Shows each attached bitmap as a square, centre-cropped thumbnail. The map given at construction
 * is read on every bind, so the list follows it once the screen notifies the adapter. Every
 * thumbnail shares the one click listener.
 */
package com.bosch.ptmt.measron.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The thumbnails of the photo markups and notes attached to a sketch, in attaching order; a tap
 * on one is handed to the screen (which finds the item by the tapped view's position).
 */
public class AttachableImageRecyclerviewAdapter extends RecyclerView.Adapter<AttachableImageRecyclerviewAdapter.ViewHolder> {

    private final Map<String, Bitmap> attachedBitmaps;
    private final Activity activity;
    private final View.OnClickListener onItemClickListener;

    public AttachableImageRecyclerviewAdapter(Map<String, Bitmap> attachedBitmaps, Activity activity, View.OnClickListener onItemClickListener) {
        this.attachedBitmaps = attachedBitmaps;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        // 64 dp converted to pixels and truncated; at density 2.0 each side is 128 px.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position n shows the nth value in the map's iteration order, so the display order is
        // whatever order that map keeps; the values are copied into a list on each bind so they
        // can be indexed.
        holder.image.setImageBitmap(new ArrayList<>(attachedBitmaps.values()).get(position));
        holder.image.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return attachedBitmaps.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
