/*
 * Lets the user pick one of five account types and switch an auto configuration flag on or off.
 * onCreate inflates the layout and looks up every required view by id, failing with an exception
 * that names the first one missing. It then wires the row and back clicks to onClick and marks the
 * type currently held by AccountTypeHolder. A type pick replaces the AccountTypeHolder shared
 * instance and moves the check mark, and the sixth row flips the "auto_config" preference and
 * updates its icon. Each choice is stored as soon as it is tapped, so the back icon only has to
 * close the screen.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.databinding.ConfigurationTypeBinding;

import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.utils.AppPreferences;

import com.bosch.ptmt.measron.utils.AppUtils;

import com.bosch.ptmt.measron.ui.user.account.AccountTypeHolder;

public class ConfigurationTypeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until onCreate has found every view. selectType, updateAutoConfigVisibility and onClick
     * all dereference it, so they must not run before that.
     */
    public ConfigurationTypeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        // Inflated without a parent so that the root itself can be cast to RelativeLayout for the
        // binding and then passed to setContentView.
        View rootView = getLayoutInflater().inflate(R.layout.layout_configuration_type, null, false);

        // Bind the layout's views; stops at the first missing one
        int missingId;
        // A break skips the constructor call, so binding stays null and missingId still holds the
        // id of the view that was not found.
        bindViews:
        {
            missingId = R.id.brand_image;
            ImageView brandImage = ViewBindings.findChildViewById(rootView, missingId);
            if (brandImage == null) {
                break bindViews;
            }
            missingId = R.id.ic_back;
            ImageView icBack = ViewBindings.findChildViewById(rootView, missingId);
            if (icBack == null) {
                break bindViews;
            }
            missingId = R.id.image_type_0_selected;
            ImageView imageType0Selected = ViewBindings.findChildViewById(rootView, missingId);
            if (imageType0Selected == null) {
                break bindViews;
            }
            missingId = R.id.image_type_1_selected;
            ImageView imageType1Selected = ViewBindings.findChildViewById(rootView, missingId);
            if (imageType1Selected == null) {
                break bindViews;
            }
            missingId = R.id.image_type_2_selected;
            ImageView imageType2Selected = ViewBindings.findChildViewById(rootView, missingId);
            if (imageType2Selected == null) {
                break bindViews;
            }
            missingId = R.id.image_type_3_selected;
            ImageView imageType3Selected = ViewBindings.findChildViewById(rootView, missingId);
            if (imageType3Selected == null) {
                break bindViews;
            }
            missingId = R.id.image_type_4_selected;
            ImageView imageType4Selected = ViewBindings.findChildViewById(rootView, missingId);
            if (imageType4Selected == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_0;
            ConstraintLayout layoutType0 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType0 == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_1;
            ConstraintLayout layoutType1 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType1 == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_2;
            ConstraintLayout layoutType2 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType2 == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_3;
            ConstraintLayout layoutType3 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType3 == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_4;
            ConstraintLayout layoutType4 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType4 == null) {
                break bindViews;
            }
            missingId = R.id.layout_type_5;
            ConstraintLayout layoutType5 = ViewBindings.findChildViewById(rootView, missingId);
            if (layoutType5 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_0;
            TextView textType0 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType0 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_1;
            TextView textType1 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType1 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_2;
            TextView textType2 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType2 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_3;
            TextView textType3 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType3 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_4;
            TextView textType4 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType4 == null) {
                break bindViews;
            }
            missingId = R.id.text_type_5;
            TextView textType5 = ViewBindings.findChildViewById(rootView, missingId);
            if (textType5 == null) {
                break bindViews;
            }
            missingId = R.id.toggleAuto;
            ImageView toggleAuto = ViewBindings.findChildViewById(rootView, missingId);
            if (toggleAuto == null) {
                break bindViews;
            }
            missingId = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, missingId);
            if (toolbar == null) {
                break bindViews;
            }
            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            binding = new ConfigurationTypeBinding((RelativeLayout) rootView, brandImage, icBack,
                    imageType0Selected, imageType1Selected, imageType2Selected, imageType3Selected,
                    imageType4Selected, layoutType0, layoutType1, layoutType2, layoutType3, layoutType4,
                    layoutType5, textType0, textType1, textType2, textType3, textType4, textType5,
                    toggleAuto, toolbar);
        }
        // For a missing toolbar, the message is "Missing required view with ID: " followed by the
        // package name and ":id/toolbar", as built by getResourceName.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(missingId)));
        }
        // Reached only when all twenty-one views were found.
        setContentView(rootView);

        // Rows 0 to 4 choose an account type, row 5 toggles auto configuration, and the back icon
        // closes the screen; all of them go through onClick.
        binding.layoutType0.setOnClickListener(this);
        binding.layoutType1.setOnClickListener(this);
        binding.layoutType2.setOnClickListener(this);
        binding.layoutType3.setOnClickListener(this);
        binding.layoutType4.setOnClickListener(this);
        binding.layoutType5.setOnClickListener(this);
        binding.icBack.setOnClickListener(this);

        // Set pre-selected value from AccountTypeHolder
        switch (AccountTypeHolder.getInstance().getType()) {
            // A switch on a String throws NullPointerException if getType() returns null, and
            // getInstance() must return a holder at this point.
            case "type0":
                selectType(binding.imageType0Selected);
                break;
            case "type1":
                selectType(binding.imageType1Selected);
                break;
            case "type2":
            // default shares the type2 branch, so any unmatched string, such as "type5", marks row
            // 2.
            default:
                selectType(binding.imageType2Selected);
                break;
            case "type3":
                selectType(binding.imageType3Selected);
                break;
            case "type4":
                selectType(binding.imageType4Selected);
                break;
        }

        // Shows or hides the auto icon from the stored flag, which counts as on when it has never
        // been written.
        updateAutoConfigVisibility();
    }

    @Override
    public void onClick(View view) {
        // A new holder is built on every click and replaces the shared instance for the five type
        // rows. For the back icon and row 5 it is never stored.
        AccountTypeHolder accountTypeHolder = new AccountTypeHolder();
        int viewId = view.getId();
        if (viewId == R.id.ic_back) {
            finish();
        } else if (viewId == R.id.layout_type_0) {
            accountTypeHolder.setType("type0");
            AccountTypeHolder.setInstance(accountTypeHolder);
            selectType(binding.imageType0Selected);
        } else if (viewId == R.id.layout_type_1) {
            accountTypeHolder.setType("type1");
            AccountTypeHolder.setInstance(accountTypeHolder);
            selectType(binding.imageType1Selected);
        } else if (viewId == R.id.layout_type_2) {
            accountTypeHolder.setType("type2");
            AccountTypeHolder.setInstance(accountTypeHolder);
            selectType(binding.imageType2Selected);
        } else if (viewId == R.id.layout_type_3) {
            accountTypeHolder.setType("type3");
            AccountTypeHolder.setInstance(accountTypeHolder);
            selectType(binding.imageType3Selected);
        } else if (viewId == R.id.layout_type_4) {
            accountTypeHolder.setType("type4");
            AccountTypeHolder.setInstance(accountTypeHolder);
            selectType(binding.imageType4Selected);
        } else if (viewId == R.id.layout_type_5) {
            // Read, invert, write: with no stored value the read gives true, so the first tap
            // stores false. apply updates the in-memory preferences at once, so
            // updateAutoConfigVisibility already sees the new value.
            boolean newValue = !AppPreferences.getInstance().preferences.getBoolean("auto_config", true);
            AppPreferences.getInstance().preferences.edit().putBoolean("auto_config", newValue).apply();
            updateAutoConfigVisibility();
        }
    }

    /**
     * Works like a radio group: all five check marks become invisible before checkView is shown,
     * so exactly one stays visible when checkView is one of them. For example, passing
     * imageType3Selected leaves marks 0, 1, 2 and 4 invisible.
     */
    public final void selectType(View checkView) {
        binding.imageType0Selected.setVisibility(View.INVISIBLE);
        binding.imageType1Selected.setVisibility(View.INVISIBLE);
        binding.imageType2Selected.setVisibility(View.INVISIBLE);
        binding.imageType3Selected.setVisibility(View.INVISIBLE);
        binding.imageType4Selected.setVisibility(View.INVISIBLE);
        checkView.setVisibility(View.VISIBLE);
    }

    public final void updateAutoConfigVisibility() {
        // The default of true matches the one used in onClick, so an unset flag reads the same in
        // both places.
        if (AppPreferences.getInstance().preferences.getBoolean("auto_config", true)) {
            binding.toggleAuto.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so the row does not shift when the flag
            // changes.
            binding.toggleAuto.setVisibility(View.INVISIBLE);
        }
    }
}
