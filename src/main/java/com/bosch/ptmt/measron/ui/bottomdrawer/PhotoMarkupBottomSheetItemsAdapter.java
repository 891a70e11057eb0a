/*
 * Binds a list of MMShape objects to bottom-sheet rows, choosing each row's icon, label and value
 * text by the shape's runtime class. Lines show their length with two decimals in the device
 * locale, and angles go through UnitFormatterUtils.displayAngleValue. Any other shape is shown as
 * a rectangle with an empty value. The list is stored as passed, not copied, so the item count and
 * each bound row follow whatever the caller's list holds when the RecyclerView asks.
 */
package com.bosch.ptmt.measron.ui.bottomdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.databinding.LayoutPhotomarkupBottomsheetItemBinding;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;

import java.util.List;
import java.util.Locale;

/** The shapes of a photo markup in its bottom sheet: each shape's kind and its value. */
public class PhotoMarkupBottomSheetItemsAdapter extends RecyclerView.Adapter<PhotoMarkupBottomSheetItemsAdapter.ViewHolder> {

    private final Activity activity;
    private final List<MMShape> shapes;

    public PhotoMarkupBottomSheetItemsAdapter(Activity activity, List<MMShape> shapes) {
        this.activity = activity;
        this.shapes = shapes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater and attachToParent false, because the RecyclerView
        // attaches each row itself.
        return new ViewHolder(LayoutPhotomarkupBottomsheetItemBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MMShape shape = shapes.get(position);
        if (shape instanceof MMLine) {
            holder.binding.imgShape.setImageResource(R.drawable.ic_shape_line);
            holder.binding.txtShape.setText(R.string.line);
            // Locale.getDefault() picks the decimal separator: a length of 3.14159 shows as 3.14,
            // or as 3,14 under a German locale. No unit is appended.
            holder.binding.txtShapeValue.setText(String.format(Locale.getDefault(), "%.2f", ((MMLine) shape).getLength()));
        } else if (shape instanceof MMAngle) {
            holder.binding.imgShape.setImageResource(R.drawable.ic_shape_angle);
            holder.binding.txtShape.setText(R.string.angle);
            holder.binding.txtShapeValue.setText(UnitFormatterUtils.displayAngleValue(((MMAngle) shape).getAngleDegrees()));
        } else {
            holder.binding.imgShape.setImageResource(R.drawable.ic_shape_rectangle);
            holder.binding.txtShape.setText(R.string.rectangle);
            // Cleared explicitly because a recycled row would otherwise keep the value text of the
            // shape it showed before.
            holder.binding.txtShapeValue.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final LayoutPhotomarkupBottomsheetItemBinding binding;

        ViewHolder(LayoutPhotomarkupBottomsheetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
