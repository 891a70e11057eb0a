/*
 * Picks one of three fixed option tables by the caller name in the arguments and shows its first
 * rows in a RecyclerView. On a tap, the sheet finds its listener, closes, and reports the tapped
 * row's index. The arguments travel in a Bundle, so a re-created sheet builds the same rows. The
 * reported position is an index into the chosen table, so the receiving screen must know which
 * table it asked for.
 */
package com.bosch.ptmt.measron.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetOptionsDialogBinding;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetOptionsDialogItemBinding;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet of things to create: on a canvas a sketch, a picture or a note; on the home screen a
 * project or a workspace. The chosen position goes to the screen (the parent fragment, else the
 * activity) through {@link BottomSheetListener#onOptionsClicked(int)}.
 */
public class BottomSheetOptionsFragment extends BottomSheetDialogFragment {

    private static final String ARG_ITEM_COUNT = "item_count";
    private static final String ARG_CALLED_FROM = "called_from";
    private static final String ARG_UUID = "uuid";

    /**
     * Each row holds a string resource and then a drawable resource. A row's index is the position
     * the listener gets; for example, "add picture" on a canvas reports 1.
     */
    private static final int[][] CANVAS_ITEMS = {
            {R.string.add_sketch, R.drawable.ic_option_sketch},
            {R.string.add_picture, R.drawable.ic_option_picture},
            {R.string.add_note, R.drawable.ic_option_note}};
    /**
     * On the home screen with projects, 0 means a new project and 1 a new workspace.
     */
    private static final int[][] PROJECT_ITEMS = {
            {R.string.add_project, R.drawable.ic_option_project},
            {R.string.add_workspace, R.drawable.ic_option_workspace}};
    /**
     * Holds only the workspace row, so it reports 0. It is also the table for any caller name not
     * matched below.
     */
    private static final int[][] WORKSPACE_ITEMS = {
            {R.string.add_workspace, R.drawable.ic_option_workspace}};

    /**
     * Only the item count, caller name and uuid are put into the arguments Bundle.
     */
    public static BottomSheetOptionsFragment newInstance(int itemCount, String calledFrom, boolean isFromProject, String projectUUID, String uuid) {
        BottomSheetOptionsFragment fragment = new BottomSheetOptionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        args.putString(ARG_CALLED_FROM, calledFrom);
        args.putString(ARG_UUID, uuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentBottomSheetOptionsDialogBinding binding = FragmentBottomSheetOptionsDialogBinding.inflate(inflater, container, false);
        int[][] items = items(requireArguments().getString(ARG_CALLED_FROM));
        // The requested count is clamped to the table's length, and a missing count shows the
        // whole table. For example, itemCount 2 on a canvas shows sketch and picture only, while
        // itemCount 5 on the project table still shows 2 rows.
        int count = Math.min(items.length, requireArguments().getInt(ARG_ITEM_COUNT, items.length));
        binding.list.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.list.setAdapter(new OptionsAdapter(items, count));
        return binding.getRoot();
    }

    /**
     * The constants are compared first, so a null caller name matches neither and gets the
     * workspace table.
     */
    private static int[][] items(String calledFrom) {
        if ("CANVAS_BOTTOM_ITEMS".equals(calledFrom)) {
            return CANVAS_ITEMS;
        }
        if ("PROJECT_BOTTOM_ITEMS".equals(calledFrom)) {
            return PROJECT_ITEMS;
        }
        return WORKSPACE_ITEMS;
    }

    private void onOptionClicked(int position) {
        // The parent fragment is preferred over the activity. When neither is a listener, the tap
        // only closes the sheet.
        BottomSheetListener listener = getParentFragment() instanceof BottomSheetListener
                ? (BottomSheetListener) getParentFragment()
                : requireActivity() instanceof BottomSheetListener ? (BottomSheetListener) requireActivity() : null;
        // The listener is looked up before dismissing, while the fragment is still attached,
        // because requireActivity throws once it is detached.
        dismiss();
        if (listener != null) {
            listener.onOptionsClicked(position);
        }
    }

    /**
     * An inner class, so that a row's click can reach the fragment's onOptionClicked.
     */
    private final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {
        private final int[][] items;
        private final int count;

        OptionsAdapter(int[][] items, int count) {
            this.items = items;
            this.count = count;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(FragmentBottomSheetOptionsDialogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.binding.optionsTextView.setText(items[position][0]);
            holder.binding.optionsImageView.setImageResource(items[position][1]);
            // The position is read when the click happens, not when the row is bound, so it is the
            // holder's current place in the list.
            holder.binding.getRoot().setOnClickListener(v -> onOptionClicked(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Returns the clamped count, not the table length, so rows past the requested count
            // are never created.
            return count;
        }

        final class ViewHolder extends RecyclerView.ViewHolder {
            final FragmentBottomSheetOptionsDialogItemBinding binding;

            ViewHolder(FragmentBottomSheetOptionsDialogItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
