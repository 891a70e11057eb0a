/*
 * Lets the user pick one of five storage capacities: 2, 5, 10, 15 or 20. One tick image is shown
 * next to the chosen option. On start it reads "Storage_Capacity" from the "MY_DATA" preferences
 * and ticks the matching option. Taps update selectedCapacity and set selectionChanged.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.ui.activity.ActivityClickListener;

import com.bosch.ptmt.measron.utils.AppUtils;

public class StorageSelectionActivity extends AppCompatActivity {
    public ImageView selectedImage0, selectedImage1, selectedImage2,
            selectedImage3, selectedImage4, backButton;
    public ConstraintLayout layoutOption0, layoutOption1, layoutOption2,
            layoutOption3, layoutOption4;
    /**
     * Capacity number for the chosen option; 0 means nothing is selected yet.
     */
    public int selectedCapacity;
    /**
     * Becomes true on any option tap, including a tap on the option already chosen.
     */
    public boolean selectionChanged;

    /**
     * Hides all five ticks and then shows only the view passed in, so at most one tick is ever
     * visible.
     */
    public final void showSelectedImage(View view) {
        selectedImage0.setVisibility(View.INVISIBLE);
        selectedImage1.setVisibility(View.INVISIBLE);
        selectedImage2.setVisibility(View.INVISIBLE);
        selectedImage3.setVisibility(View.INVISIBLE);
        selectedImage4.setVisibility(View.INVISIBLE);

        view.setVisibility(View.VISIBLE);
    }
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each layout id maps to a fixed capacity; for example, tapping layout_type_2 sets 10
            // and ticks selectedImage2.
            switch (view.getId()) {
                case R.id.layout_type_0:
                    selectedCapacity = 2;
                    showSelectedImage(selectedImage0);
                    break;

                case R.id.layout_type_1:
                    selectedCapacity = 5;
                    showSelectedImage(selectedImage1);

                    break;

                case R.id.layout_type_2:
                    selectedCapacity = 10;
                    showSelectedImage(selectedImage2);

                    break;

                case R.id.layout_type_3:
                    selectedCapacity = 15;

                    showSelectedImage(selectedImage3);

                    break;

                case R.id.layout_type_4:
                    selectedCapacity = 20;

                    showSelectedImage(selectedImage4);
                    break;
            }
            // Set after the switch, so even an unmatched id marks the selection as changed.
            selectionChanged = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_selection);
        AppUtils.applyTheme(this);

        layoutOption0 = findViewById(R.id.layout_type_0);
        layoutOption1 = findViewById(R.id.layout_type_1);
        layoutOption2 = findViewById(R.id.layout_type_2);
        layoutOption3 = findViewById(R.id.layout_type_3);
        layoutOption4 = findViewById(R.id.layout_type_4);

        selectedImage0 = findViewById(R.id.image_type_0_selected);
        selectedImage1 = findViewById(R.id.image_type_1_selected);
        selectedImage2 = findViewById(R.id.image_type_2_selected);
        selectedImage3 = findViewById(R.id.image_type_3_selected);
        selectedImage4 = findViewById(R.id.image_type_4_selected);

        backButton = findViewById(R.id.ic_back);

        SharedPreferences preferences =
                getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
        // The default 0 matches no case below, so a first visit shows no tick.
        selectedCapacity = preferences.getInt("Storage_Capacity",0);

        Log.d("ContentValues", "setPreviousSelectedValue: " + selectedCapacity);

        // Restores the tick with the same capacity-to-option mapping the click listener uses; a
        // stored value outside the five leaves every tick as the layout set it.
        switch ((selectedCapacity)) {
            case 2:
                showSelectedImage(selectedImage0);
                break;
            case 5:
                showSelectedImage(selectedImage1);

                break;
            case 10:
                showSelectedImage(selectedImage2);
                break;
            case 15:
                showSelectedImage(selectedImage3);
                break;

            case 20:
                showSelectedImage(selectedImage4);

                break;

        }
        layoutOption0.setOnClickListener(optionClickListener);
        layoutOption1.setOnClickListener(optionClickListener);
        layoutOption2.setOnClickListener(optionClickListener);
        layoutOption3.setOnClickListener(optionClickListener);
        layoutOption4.setOnClickListener(optionClickListener);
        // The back button's behaviour lives in ActivityClickListener, which is given this
        // activity.
        backButton.setOnClickListener(new ActivityClickListener(this));


    }

}
