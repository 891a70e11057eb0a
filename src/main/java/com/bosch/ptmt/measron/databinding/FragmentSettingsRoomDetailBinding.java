/*
 * Binds the room-detail settings layout under a LinearLayout root. It holds a navigation bar, a
 * FrameLayout for an example room, a RadioGroup, and six radio buttons: none, floorArea,
 * perimeter, volume, wallGrossArea and wallNetArea. The inflate overloads create the tree and hand
 * it to bind. bind looks up all nine views in a fixed order and either builds the holder or throws
 * for the first missing one.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschRadioButton;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class FragmentSettingsRoomDetailBinding implements ViewBinding {
  /**
   * Root of the tree, reachable only via getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout exampleRoom;

  @NonNull
  public final BoschRadioButton floorArea;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final BoschRadioButton none;

  @NonNull
  public final BoschRadioButton perimeter;

  @NonNull
  public final RadioGroup radioGroupRoomDetails;

  @NonNull
  public final BoschRadioButton volume;

  @NonNull
  public final BoschRadioButton wallGrossArea;

  @NonNull
  public final BoschRadioButton wallNetArea;

  /**
   * Private: instances exist only after bind has found every view non-null.
   */
  private FragmentSettingsRoomDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout exampleRoom, @NonNull BoschRadioButton floorArea,
      @NonNull MeonNavigationBar meonNavigationBar, @NonNull BoschRadioButton none,
      @NonNull BoschRadioButton perimeter, @NonNull RadioGroup radioGroupRoomDetails,
      @NonNull BoschRadioButton volume, @NonNull BoschRadioButton wallGrossArea,
      @NonNull BoschRadioButton wallNetArea) {
    this.rootView = rootView;
    this.exampleRoom = exampleRoom;
    this.floorArea = floorArea;
    this.meonNavigationBar = meonNavigationBar;
    this.none = none;
    this.perimeter = perimeter;
    this.radioGroupRoomDetails = radioGroupRoomDetails;
    this.volume = volume;
    this.wallGrossArea = wallGrossArea;
    this.wallNetArea = wallNetArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsRoomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the tree is built without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsRoomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the result is the layout root, which is what bind
    // expects. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_settings_room_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsRoomDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes id first, so on a break id names the view that was missing. Later views
    // are not checked.
    missingId: {
      id = R.id.example_room;
      FrameLayout exampleRoom = ViewBindings.findChildViewById(rootView, id);
      if (exampleRoom == null) {
        break missingId;
      }

      id = R.id.floor_area;
      BoschRadioButton floorArea = ViewBindings.findChildViewById(rootView, id);
      if (floorArea == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      // The field and id are named none, but this is an ordinary required view. A null here means
      // the view is absent from the tree.
      id = R.id.none;
      BoschRadioButton none = ViewBindings.findChildViewById(rootView, id);
      if (none == null) {
        break missingId;
      }

      id = R.id.perimeter;
      BoschRadioButton perimeter = ViewBindings.findChildViewById(rootView, id);
      if (perimeter == null) {
        break missingId;
      }

      id = R.id.radio_group_room_details;
      RadioGroup radioGroupRoomDetails = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupRoomDetails == null) {
        break missingId;
      }

      id = R.id.volume;
      BoschRadioButton volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // Example: if wall_gross_area is missing, the block exits here with id equal to
      // R.id.wall_gross_area, and wall_net_area is never searched for.
      id = R.id.wall_gross_area;
      BoschRadioButton wallGrossArea = ViewBindings.findChildViewById(rootView, id);
      if (wallGrossArea == null) {
        break missingId;
      }

      id = R.id.wall_net_area;
      BoschRadioButton wallNetArea = ViewBindings.findChildViewById(rootView, id);
      if (wallNetArea == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentSettingsRoomDetailBinding((LinearLayout) rootView, exampleRoom, floorArea,
          meonNavigationBar, none, perimeter, radioGroupRoomDetails, volume, wallGrossArea,
          wallNetArea);
    }
    // Maps the failing id to its resource name for the message. The error is thrown as an
    // unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
