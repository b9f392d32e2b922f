/*
 * Wraps the dialog_party_battle_setting layout, exposing a switch, a close button, two radio
 * groups and six radio buttons. inflate builds the tree and hands it to bind, which checks ten ids
 * in a fixed order. bind then returns an immutable holder, or throws a NullPointerException naming
 * the first id that is missing. The layout's ids mix camelCase and snake_case, and bind refers to
 * each one by its exact layout name, so renaming an id in the layout breaks the matching R.id
 * reference here.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_party_battle_setting.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class DialogPartyBattleSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat battleToggle;

  /**
   * The group and the three time radio buttons are stored as separate fields; the binding does not
   * record which buttons sit inside which group.
   */
  @NonNull
  public final RadioGroup battleTimeGroup;

  @NonNull
  public final AppCompatButton closeBtn;

  /**
   * joinRadio0, joinRadio1 and joinRadio2 each come from their own id, so they are three distinct
   * views.
   */
  @NonNull
  public final AppCompatRadioButton joinRadio0;

  @NonNull
  public final AppCompatRadioButton joinRadio1;

  @NonNull
  public final AppCompatRadioButton joinRadio2;

  /**
   * Resolved from the snake_case id join_mode_group, while its three radio buttons use camelCase
   * ids.
   */
  @NonNull
  public final RadioGroup joinModeGroup;

  @NonNull
  public final AppCompatRadioButton timeFifteenRadio;

  @NonNull
  public final AppCompatRadioButton timeFiveRadio;

  @NonNull
  public final AppCompatRadioButton timeTenRadio;

  /**
   * Private, so instances exist only after bind has found all ten views.
   */
  private DialogPartyBattleSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat battleToggle, @NonNull RadioGroup battleTimeGroup,
      @NonNull AppCompatButton closeBtn, @NonNull AppCompatRadioButton joinRadio0,
      @NonNull AppCompatRadioButton joinRadio1, @NonNull AppCompatRadioButton joinRadio2,
      @NonNull RadioGroup joinModeGroup, @NonNull AppCompatRadioButton timeFifteenRadio,
      @NonNull AppCompatRadioButton timeFiveRadio, @NonNull AppCompatRadioButton timeTenRadio) {
    this.rootView = rootView;
    this.battleToggle = battleToggle;
    this.battleTimeGroup = battleTimeGroup;
    this.closeBtn = closeBtn;
    this.joinRadio0 = joinRadio0;
    this.joinRadio1 = joinRadio1;
    this.joinRadio2 = joinRadio2;
    this.joinModeGroup = joinModeGroup;
    this.timeFifteenRadio = timeFifteenRadio;
    this.timeFiveRadio = timeFiveRadio;
    this.timeTenRadio = timeTenRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartyBattleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyBattleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the new root; any attaching happens on the
    // next lines.
    View root = inflater.inflate(R.layout.dialog_party_battle_setting, parent, false);
    // When this flag is true, the parent argument must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyBattleSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A null lookup breaks to the throw after the block, carrying the failing id. For example, if
    // join_mode_group were absent, the first six lookups (battleToggle through joinRadio2) would
    // succeed and id would stay R.id.join_mode_group.
    missingId: {
      id = R.id.battleToggle;
      SwitchCompat battleToggle = rootView.findViewById(id);
      if (battleToggle == null) {
        break missingId;
      }

      id = R.id.battle_time_group;
      RadioGroup battleTimeGroup = rootView.findViewById(id);
      if (battleTimeGroup == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.joinRadio0;
      AppCompatRadioButton joinRadio0 = rootView.findViewById(id);
      if (joinRadio0 == null) {
        break missingId;
      }

      id = R.id.joinRadio1;
      AppCompatRadioButton joinRadio1 = rootView.findViewById(id);
      if (joinRadio1 == null) {
        break missingId;
      }

      id = R.id.joinRadio2;
      AppCompatRadioButton joinRadio2 = rootView.findViewById(id);
      if (joinRadio2 == null) {
        break missingId;
      }

      id = R.id.join_mode_group;
      RadioGroup joinModeGroup = rootView.findViewById(id);
      if (joinModeGroup == null) {
        break missingId;
      }

      id = R.id.timeFifteenRadio;
      AppCompatRadioButton timeFifteenRadio = rootView.findViewById(id);
      if (timeFifteenRadio == null) {
        break missingId;
      }

      id = R.id.timeFiveRadio;
      AppCompatRadioButton timeFiveRadio = rootView.findViewById(id);
      if (timeFiveRadio == null) {
        break missingId;
      }

      id = R.id.timeTenRadio;
      AppCompatRadioButton timeTenRadio = rootView.findViewById(id);
      if (timeTenRadio == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new DialogPartyBattleSettingBinding((LinearLayout) rootView, battleToggle,
          battleTimeGroup, closeBtn, joinRadio0, joinRadio1, joinRadio2, joinModeGroup,
          timeFifteenRadio, timeFiveRadio, timeTenRadio);
    }
    // Converts the numeric id into its full resource name so that the message can be read without
    // looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
