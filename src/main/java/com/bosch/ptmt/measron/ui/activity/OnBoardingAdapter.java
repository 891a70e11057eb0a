/*
 * Binds onboarding slides into a RecyclerView, one page per entry of the public items list. Each
 * entry is a pair of resource ids, the drawable first and the string second. The holder looks its
 * image and text views up once, so binding only sets the two resources.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.measrOn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding slides: each item is a drawable and a text, shown in a page that holds the
 * views the page transformer moves.
 */
public class OnBoardingAdapter extends RecyclerView.Adapter<OnBoardingAdapter.SlideHolder> {
    /**
     * Filled by the caller. Changing it does not notify the adapter, so fill it before attaching
     * or call a notify method afterwards.
     */
    public List<Pair<Integer, Integer>> items = new ArrayList<>();
    private final Context context;

    public OnBoardingAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SlideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the right layout params, but not attached,
        // because RecyclerView attaches the view itself.
        return new SlideHolder(LayoutInflater.from(context).inflate(R.layout.item_onboarding, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SlideHolder holder, int position) {
        // position is always below getItemCount, so get never goes out of range while the list is
        // left unchanged during layout.
        Pair<Integer, Integer> slide = items.get(position);
        holder.image.setImageResource(slide.first);
        holder.text.setText(slide.second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SlideHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        SlideHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_feature);
            text = view.findViewById(R.id.tv_feature_description);
        }
    }
}
