/*
 * Runs the settings screen shown before a PDF export: it turns the saved export settings and the
 * export arguments into switch states, unit and rounding labels and a company-logo section, and
 * opens the preview on request. The settings live in an ExportModel. Each switch change goes
 * through commit, which reloads, changes and saves that model. The arguments, held in
 * PdfExportParams, decide which sections are visible and receive the final switch states when the
 * preview opens. Sub-screens replace the main frame on the back stack, and onResume plus an
 * "onBackPressed" event bus message refresh the labels on return; onCreate must run first, since
 * the view callbacks read exportParams and exportModel.
 */
package com.bosch.ptmt.measron.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.databinding.FragmentExportBaseBinding;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.pdf.PdfExportParams;
import com.bosch.ptmt.measron.tealium.DataLayerImpl;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.PDFExportSettingsViewModel;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountryCodes;
import com.bosch.ptmt.measron.ui.fragment.settings.decimalplaces.ExportDecimalUnitFragment;
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActFragment;
import com.bosch.ptmt.measron.ui.fragment.settings.filesize.ExportImageQualityFragment;
import com.bosch.ptmt.measron.ui.fragment.settings.measurementunits.ExportAreaUnitFragment;
import com.bosch.ptmt.measron.ui.fragment.settings.measurementunits.ExportLengthUnitFragment;
import com.bosch.ptmt.measron.ui.fragment.settings.measurementunits.ExportVolumeUnitFragment;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.UriUtils;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.bosch.ptmt.measron.utils.WarningPopup;

import java.util.List;
import java.util.function.Consumer;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Hilt entry point annotation lets featureManager be injected; the generated base class does
 * that injection.
 */
@AndroidEntryPoint
public class PdfExportSettingFragment extends Hilt_PdfExportSettingFragment {
    /**
     * Saved export settings, loaded in onCreate and replaced by a freshly loaded instance in
     * commit and on the back-navigation event, so the reference can change at any time.
     */
    private ExportModel exportModel;
    /**
     * Built from the fragment arguments; supplies the export model type, name and UUID, and
     * collects the switch values handed to the preview.
     */
    private PdfExportParams exportParams;
    private FragmentExportBaseBinding binding;
    /**
     * Only assigned in onViewCreated, so it is null until the view exists; onResume and every
     * click handler depend on that order.
     */
    private PDFExportSettingsViewModel viewModel;
    @Inject
    FeatureManager featureManager;

    public interface PdfExportSettingListener {
        public void onBackPressedFromPDF();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_export_base, container, false);
        return binding.getRoot();
    }

    /**
     * Shows every relevant view first, then narrows by export type. For "sketch", "canvas" and
     * "project" the cover and project-detail switches appear only when the export belongs to a
     * project. "photoMarkup" also hides the measurement and detail sections and the wall view,
     * notes and photo switches. Any other type hides only the preview button, which also stops the
     * automatic preview in onViewCreated, since that requires the button to be visible.
     */
    private void setExportUIElements() {
        // defaults
        show(binding.btnShowPreview
                , binding.exportMeasurement.getRoot()
                , binding.exportDetails.includeCoverSwitch
                , binding.exportDetails.includeClientDetailsSwitch
                , binding.exportDetails.includeWallDetailsSwitch
                , binding.exportDetails.includeNotesSwitch
                , binding.exportDetails.includePhotosSwitch
                , binding.exportDetails.getRoot());

        // The export type must be non-null here, because a switch on a null String throws a
        // NullPointerException.
        switch (exportParams.getExportModelType()) {
            case "sketch":
            case "canvas":
            case "project":
                boolean hasProject = exportParams.hasProject(viewModel.getProjectRepo());
                showIf(hasProject, binding.exportDetails.includeCoverSwitch, binding.exportDetails.includeClientDetailsSwitch);
                break;

            case "photoMarkup":
                hide(binding.exportMeasurement.getRoot(), binding.exportDetails.getRoot());

                hasProject = exportParams.hasProject(viewModel.getProjectRepo());
                showIf(hasProject, binding.exportDetails.includeCoverSwitch, binding.exportDetails.includeClientDetailsSwitch);

                hide(binding.exportDetails.includeWallDetailsSwitch
                        , binding.exportDetails.includeNotesSwitch
                        , binding.exportDetails.includePhotosSwitch);
                break;

            default:
                hide(binding.btnShowPreview);
        }
    }

    /**
     * Example: true sets every given view to VISIBLE, false sets every one to GONE.
     */
    private void showIf(boolean condition, View... views) {
        if (condition) {
            show(views);
        } else {
            hide(views);
        }
    }

    private void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private void hide(View... views) {
        // GONE rather than INVISIBLE, so hidden rows take no space in the layout.
        setVisibility(View.GONE, views);
    }

    /**
     * Applies one visibility to each given view in order; an empty argument list changes nothing.
     */
    private void setVisibility(int visibility, View... views) {
        for (View view : views) view.setVisibility(visibility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The navigation bar needs only binding and exportParams, so it can be set up before the
        // view model exists.
        initNavigationBar();
        // Must be obtained before initLogoSection and setExportUIElements, which both call into
        // the view model.
        viewModel = new ViewModelProvider(this).get(PDFExportSettingsViewModel.class);
        // Each emitted navigation value is run against the hosting activity, which must be an
        // AppCompatActivity or the cast fails; observing with the view lifecycle owner stops
        // delivery once the view is destroyed.
        viewModel.getNavigationLiveData().observe(getViewLifecycleOwner(), navigate -> navigate.goTo((AppCompatActivity) requireActivity()));
        initLogoSection();

        // Each switch listener records a tracking event and saves the new value at once through
        // commit. These listeners are attached before setValuesForExport runs, so any setChecked
        // there that changes a switch's state also runs its listener.
        binding.exportDetails.includeCoverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Cover", isChecked);
            commit(model -> model.setCoverIncluded(isChecked));
        });

        binding.exportDetails.includeClientDetailsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Project Details", isChecked);
            commit(model -> model.setProjectDetailsIncluded(isChecked));
        });

        binding.exportDetails.includeWallDetailsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Wall View", isChecked);
            commit(model -> model.setWallViewsIncluded(isChecked));
        });

        binding.exportDetails.includePhotosSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Photos", isChecked);
            commit(model -> model.setPhotosIncluded(isChecked));
        });

        binding.exportDetails.includeNotesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Notes", isChecked);
            commit(model -> model.setNotesIncluded(isChecked));
        });
        binding.exportPhotoMarkupDetails.includeMeasurementListSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCheckedChangeEvent("Include Measurement List", isChecked);
            commit(model -> model.setMeasurementListIncluded(isChecked));
        });
        // The rounding rows start hidden; enableOrDisableRoundingAndDecimal in onResume shows them
        // again for fractional inch units.
        binding.exportMeasurement.separatorRounding.setVisibility(View.GONE);
        binding.exportMeasurement.layoutRounding.setVisibility(View.GONE);

        //EU Consent Navigation
        if (CountryCodes.isEUCountry(CountryCodes.getCountryCode(viewModel.appSharedPreference.getUserSelectedCountry()))) {
            // Made visible only when the user's selected country maps to an EU country code;
            // otherwise its visibility is whatever the layout sets.
            binding.exportEuDataAct.getRoot().setVisibility(View.VISIBLE);
        }

        //Navigation to EUDataAct Screen
        binding.exportEuDataAct.getRoot().setOnClickListener(v -> {
            EUDataActFragment euDataActFragment = new EUDataActFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, euDataActFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        //Navigation to File Size Screen
        binding.exportFileSize.getRoot().setOnClickListener(v -> {
            ExportImageQualityFragment exportImageQualityFragment = new ExportImageQualityFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, exportImageQualityFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        //Navigation to Rounding Screen
        binding.exportMeasurement.layoutRounding.setOnClickListener(v -> {
            SettingsRoundingFragment settingsRoundingFragment = new SettingsRoundingFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, settingsRoundingFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        //Navigation to select Length unit screen
        binding.exportMeasurement.layoutUnitLength.setOnClickListener(v -> {
            ExportLengthUnitFragment exportLengthUnitFragment = new ExportLengthUnitFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, exportLengthUnitFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        binding.exportMeasurement.layoutUnitArea.setOnClickListener(v -> {
            ExportAreaUnitFragment exportAreaUnitFragment = new ExportAreaUnitFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, exportAreaUnitFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        binding.exportMeasurement.layoutUnitVolume.setOnClickListener(v -> {
            ExportVolumeUnitFragment exportVolumeUnitFragment = new ExportVolumeUnitFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, exportVolumeUnitFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        binding.exportMeasurement.layoutDecimalPlaces.setOnClickListener(v -> {
            ExportDecimalUnitFragment exportDecimalUnitFragment = new ExportDecimalUnitFragment();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, exportDecimalUnitFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        // The manual preview goes on the back stack so back closes it. When photo markup images
        // are still pending download, showPreview is handed to the warning popup as its callback
        // instead of being called directly.
        binding.btnShowPreview.setOnClickListener(v -> {
            TealiumHelper.trackView("Document - Preview", null);
            WarningPopup warningPopup = new WarningPopup(requireActivity());
            if (isPhotoMarkupImageDownloadPending()) {
                warningPopup.createListener(() -> showPreview(true));
                warningPopup.showPopup();
            } else {
                showPreview(true);
            }
        });

        // Passes the currently chosen logo URI, which may be null, to the logo picker.
        binding.layoutEditLogo.setOnClickListener(v -> viewModel.toLogoSelectionActivity(viewModel.getImageUri()));

        // Visibility is set before the values, and both before the auto-preview check, which
        // inspects the final visibility of the views.
        setExportUIElements();
        setValuesForExport();

        // show the preview right away when the preview button is the only clickable element in the scroll view
        if (binding.btnShowPreview.getVisibility() == View.VISIBLE && !ViewUtils.anyChild((ViewGroup) view.findViewById(R.id.scroll_view_content), it ->
                it.isClickable()
                        && ViewUtils.isVisibleInLayout(it)
                        && it.getId() != R.id.btn_show_preview
        )) {
            // This automatic preview is added without a back-stack entry, so popping the back
            // stack does not remove it.
            TealiumHelper.trackView("Document - Preview", null);
            showPreview(false);
        }
        // Runs after setValuesForExport, so when wall views must be disabled its setChecked(false)
        // overrides the saved value.
        initMissingSketchHeightWarningNotification();
        // Three logo states come from the pro feature. Enabled shows the section with a usable
        // switch and the premium export view, with either the logo or the placeholder depending on
        // the switch. Restricted shows the section with a lock image, a disabled switch and no
        // premium export view. Otherwise the whole section is hidden.
        if (featureManager.getProFeature().isEnabled()) {
            binding.lytLogoSection.setVisibility(View.VISIBLE);
            // Read after setValuesForExport restored the switch from the saved settings, so this
            // reflects the stored choice.
            if (binding.switchCompanyLogo.isChecked()) {
                binding.companyLogo.biv.setVisibility(View.VISIBLE);
                binding.companyLogo.rlProCompanyLogo.setVisibility(View.GONE);
            } else {
                binding.companyLogo.biv.setVisibility(View.GONE);
                binding.companyLogo.rlProCompanyLogo.setVisibility(View.VISIBLE);
                binding.companyLogo.bivWatchOff.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.watch_off_disabled));
            }
            binding.switchCompanyLogo.setEnabled(true);
            binding.premiumExport.setVisibility(View.VISIBLE);

        } else if (featureManager.getProFeature().isRestricted()) {
            binding.lytLogoSection.setVisibility(View.VISIBLE);
            binding.companyLogo.rlProCompanyLogo.setVisibility(View.VISIBLE);
            binding.companyLogo.biv.setVisibility(View.GONE);
            binding.companyLogo.bivWatchOff.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lock_closed));
            binding.switchCompanyLogo.setEnabled(false);
            binding.premiumExport.setVisibility(View.GONE);

        } else {
            binding.lytLogoSection.setVisibility(View.GONE);
        }
    }

    /**
     * When the view model reports an updated logo and a URI exists, the file name is shown and the
     * same bitmap goes into both the normal and the faded image view; a false or null update is
     * ignored.
     */
    private void initLogoSection() {
        viewModel.getUpdateLogoState().observe(getViewLifecycleOwner(), isUpdated -> {
            if (Boolean.TRUE.equals(isUpdated)) {
                if (viewModel.getImageUri() != null) {
                    binding.textLogoName.setText(UriUtils.getFileName(viewModel.getImageUri(), requireContext()));
                    binding.companyLogo.biv.setImageBitmap(viewModel.getImageBitmap());
                    binding.companyLogo.bivFaded.setImageBitmap(viewModel.getImageBitmap());
                }
            }
        });
        // Toggling swaps the logo image and the placeholder using INVISIBLE, which keeps their
        // space, unlike the GONE used in onViewCreated; the choice is then saved through commit.
        binding.switchCompanyLogo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.companyLogo.biv.setVisibility(View.VISIBLE);
                binding.companyLogo.rlProCompanyLogo.setVisibility(View.INVISIBLE);
            } else {
                binding.companyLogo.biv.setVisibility(View.INVISIBLE);
                binding.companyLogo.rlProCompanyLogo.setVisibility(View.VISIBLE);
                binding.companyLogo.bivWatchOff.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.watch_off_disabled));
            }
            commit(model -> model.setCompanyLogoIncluded(isChecked));
        });
    }

    /**
     * Checks if all of the sketches (if there are sketches at all) are without height set.
     * If so, a notification informs the user about the missing sketch height.
     * The `incl. wall view` switch is disabled and unchecked when no sketch has a height set.
     */
    private void initMissingSketchHeightWarningNotification() {
        // Without a view or an export model name, the method returns early and leaves the warning
        // and the wall view switch unchanged.
        if ((getView() == null) || exportParams.getExportModelName() == null)
            return;

        List<MMSketch> allSketches = PdfExportSettingsFragmentExtKt.findAllSketchesOf(exportParams.getExportModelType(), exportParams.getExportModelUUID());
        List<MMSketch> sketchesWithNoHeight = PdfExportSettingsFragmentExtKt.havingNoHeight(allSketches);
        // Example: with three sketches that all lack a height, the warning shows and names the
        // first of them; with three sketches of which one lacks a height, the warning is hidden.
        boolean allSketchesHaveNoHeightSet = !allSketches.isEmpty() && (sketchesWithNoHeight.size() == allSketches.size());
        ViewKt.setVisible(binding.exportDetails.warningMissingSketchHeight, allSketchesHaveNoHeightSet);

        if (allSketchesHaveNoHeightSet) {
            binding.exportDetails.warningMissingSketchHeight.getLabel().setText(
                    getString(R.string.notification_pdfExportRoomHeightMissing, PdfExportSettingsFragmentExtKt.getFullyQualifiedName(sketchesWithNoHeight.get(0)))
            );
        }

        // With no sketches both sizes are 0, so this is false: the wall view switch is disabled
        // and unchecked even though no warning is shown.
        boolean wallViewIncludeEnabled = sketchesWithNoHeight.size() != allSketches.size();
        binding.exportDetails.includeWallDetailsSwitch.setEnabled(wallViewIncludeEnabled);
        if (!wallViewIncludeEnabled)
            binding.exportDetails.includeWallDetailsSwitch.setChecked(false);
    }

    private void initNavigationBar() {
        // The four known types get a DONE start button and a burger end button; every type, known
        // or not, leaves through the activity's back handling.
        switch (exportParams.getExportModelType()) {
            case "sketch":
            case "canvas":
            case "project":
            case "photoMarkup": {
                binding.meonNavigationBar.setStartButtonType(MeonNavigationBar.StartButtonType.DONE);
                binding.meonNavigationBar.setOnStartButtonClickListener(view -> requireActivity().onBackPressed());

                binding.meonNavigationBar.setEndButtonType(MeonNavigationBar.EndButtonType.BURGER);
                break;
            }
            default:
                binding.meonNavigationBar.setOnStartButtonClickListener(view -> requireActivity().onBackPressed());
        }
    }

    /**
     * Copies the switch states into exportParams, then adds PdfExportViewFragment into
     * lyt_export_pdf with the tag "PDFPreview". It uses add rather than replace, so this fragment
     * stays underneath; addToBackstack decides whether the transaction is recorded on the back
     * stack.
     */
    private void showPreview(boolean addToBackstack) {
        PdfExportViewFragment pdfExportFragment = new PdfExportViewFragment();
        exportParams.setCoverIncluded(binding.exportDetails.includeCoverSwitch.isChecked());
        exportParams.setIncludeClientDetails(binding.exportDetails.includeClientDetailsSwitch.isChecked());
        // A disabled wall view switch counts as off even when it is still checked.
        exportParams.setWallDetailsIncluded(binding.exportDetails.includeWallDetailsSwitch.isEnabled() && binding.exportDetails.includeWallDetailsSwitch.isChecked());
        exportParams.setNotesIncluded(binding.exportDetails.includeNotesSwitch.isChecked());
        exportParams.setPhotosIncluded(binding.exportDetails.includePhotosSwitch.isChecked());
        // The logo is used only when all three hold: the pro feature is enabled, the account is a
        // pro account, and the logo switch is on.
        exportParams.setUseCompanyLogo(featureManager.getProFeature().isEnabled() && viewModel.isProAccount() && binding.switchCompanyLogo.isChecked());
        exportParams.setMeasurementListIncluded(binding.exportPhotoMarkupDetails.includeMeasurementListSwitch.isChecked());
        // The logo path is set whenever a URI exists and the pro feature is enabled, whatever the
        // switch says; the switch reaches the params separately through setUseCompanyLogo.
        if (viewModel.getImageUri() != null && featureManager.getProFeature().isEnabled()) {
            exportParams.setCompanyLogo(viewModel.getImageUri().getPath());
        }
        // The preview gets all of its settings from this argument bundle.
        pdfExportFragment.setArguments(exportParams.getBundle());
        androidx.fragment.app.FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.lyt_export_pdf, pdfExportFragment, "PDFPreview");
        if (addToBackstack) ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Writes the saved settings into the switches and labels and does nothing when no model is
     * loaded. The rounding label is only written while its row is visible: in onViewCreated the
     * row was just hidden, so it is skipped; in onResume the row's visibility was set just before.
     */
    private void setValuesForExport() {
        if (null != exportModel) {
            binding.exportDetails.includeClientDetailsSwitch.setChecked(exportModel.isProjectDetailsIncluded());
            binding.switchCompanyLogo.setChecked(exportModel.isCompanyLogoIncluded());
            binding.exportMeasurement.selfMeasured.setChecked(exportModel.isOnlySelfMeasured());
            binding.exportDetails.includeNotesSwitch.setChecked(exportModel.isNotesIncluded());
            binding.exportDetails.includePhotosSwitch.setChecked(exportModel.isPhotosIncluded());
            binding.exportDetails.includeWallDetailsSwitch.setChecked(exportModel.isWallViewsIncluded());
            binding.exportDetails.includeCoverSwitch.setChecked(exportModel.isCoverIncluded());
            binding.exportPhotoMarkupDetails.includeMeasurementListSwitch.setChecked(exportModel.isMeasurementListIncluded());

            // In onResume this runs after setHintForSelectedSetting, so this plain integer text
            // replaces the decimal places text written there.
            binding.exportMeasurement.textDecimalPlacesSelected.setText(String.format("%d", exportModel.getDecimalPlaces()));
            if (binding.exportMeasurement.layoutRounding.getVisibility() == View.VISIBLE) {
                binding.exportMeasurement.textRoundingSelected.setText(getResources().getString(R.string.selected_denominator, exportModel.getRounding()));
            }
            setMeasurementUnitHints();
        }
    }

    /**
     * Refreshes the length, area and volume labels from exportModel, which must be non-null here.
     */
    private void setMeasurementUnitHints() {
        setHintsForLengthUnit();
        setHintForAreaUnit();
        setHintForVolumeUnit();
    }

    private void setHintForVolumeUnit() {
        BaseUnit volumeUnit = exportModel.getVolumeUnit();
        // When no localized name is available, the label falls back to the unit's own text
        // followed by a cube sign; the area label does the same with a square sign.
        String volumeUint = UnitFormatterUtils.isMeasureUnitAvailable(volumeUnit) ? UnitFormatterUtils.displayLocalizedVolumeUnit(volumeUnit) : volumeUnit + "³";
        binding.exportMeasurement.textUnitVolumeSelected.setText(volumeUint);
    }

    private void setHintForAreaUnit() {
        BaseUnit areaUnit = exportModel.getAreaUnit();
        String areaUnitStr = UnitFormatterUtils.isMeasureUnitAvailable(areaUnit) ? UnitFormatterUtils.displayLocalizedAreaUnit(areaUnit) : areaUnit + "²";
        binding.exportMeasurement.textUnitAreaSelected.setText(areaUnitStr);
    }

    private void setHintsForLengthUnit() {
        BaseUnit measurementUnit = exportModel.getMeasurementUnit();
        // Label priority: the localized name if available, then the foot-inch-fraction or
        // inch-fraction symbol for those two units, otherwise the unit's own text.
        String lengthUnit = UnitFormatterUtils.isMeasureUnitAvailable(measurementUnit) ? UnitFormatterUtils.displayLocalizedLengthUnit(measurementUnit) :
                measurementUnit.equals(BaseUnit.ftfractin) ? getString(R.string.foot_inch_fraction_symbol) :
                        measurementUnit.equals(BaseUnit.fractin) ? getString(R.string.inch_fraction_symbol) :
                                measurementUnit.toString();
        binding.exportMeasurement.textUnitLengthSelected.setText(lengthUnit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the logo URI, the selected-setting labels, the rounding row visibility
        // and the image quality are refreshed before setValuesForExport, whose rounding label
        // depends on the visibility just computed.
        viewModel.updateImageUri(requireContext().getContentResolver());
        setHintForSelectedSetting();
        enableOrDisableRoundingAndDecimal();
        setImageQuality();
        setValuesForExport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because onViewCreated and onResume both read the model and the params.
        exportModel = ExportModel.load();
        exportParams = new PdfExportParams(getArguments());
        // The quality is shared ThumbnailUtils state that setImageQuality reads back in onResume.
        ThumbnailUtils.resetImageQualityToDefaultValue(); //To reset the image quality
        // Registration spans onCreate to onDestroy, longer than the view's life, so events may
        // arrive while no view exists; the isRegistered check avoids registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. On "onBackPressed" the settings are reloaded, because a
     * sub-screen may have saved a change, and the label refresh is posted to the view's queue so
     * it runs after the current work; with no view it is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("onBackPressed")) {
            exportModel = ExportModel.load();
            View view = getView();
            if (view != null) view.post(this::setHintForSelectedSetting);
        }
    }

    private void enableOrDisableRoundingAndDecimal() {
        // Example: ftfractin or fractin shows the rounding row and its separator; any other unit,
        // or no loaded model, hides both.
        if (exportModel != null && (exportModel.getMeasurementUnit().equals(BaseUnit.ftfractin) || exportModel.getMeasurementUnit().equals(BaseUnit.fractin))) {
            binding.exportMeasurement.layoutRounding.setVisibility(View.VISIBLE);
            binding.exportMeasurement.separatorRounding.setVisibility(View.VISIBLE);
        } else {
            binding.exportMeasurement.layoutRounding.setVisibility(View.GONE);
            binding.exportMeasurement.separatorRounding.setVisibility(View.GONE);
        }
    }

    private void setImageQuality() {
        binding.exportFileSize.textImageQualitySelected.setHint(ThumbnailUtils.getSelectedImageQuality());
    }

    private void setHintForSelectedSetting() {
        setMeasurementUnitHints();
        // A rounding of 0 is shown as a denominator of 16; example: a stored rounding of 32 shows
        // 32, a stored 0 shows 16.
        if (exportModel.getRounding() != 0) {
            binding.exportMeasurement.textRoundingSelected.setText(getResources().getString(R.string.selected_denominator, exportModel.getRounding()));
        } else {
            binding.exportMeasurement.textRoundingSelected.setText(getResources().getString(R.string.selected_denominator, 16));
        }
        // Formats the value 0.0 with the saved number of decimal places and shows it as the
        // decimal places label.
        String value = UnitFormatterUtils.formatUnitValueFixed(0.0, exportModel.getDecimalPlaces());
        binding.exportMeasurement.textDecimalPlacesSelected.setText(value);
    }

    /**
     * Reports the switch label with "enabled" or "disabled" to tracking under the export settings
     * screen name.
     */
    private void trackCheckedChangeEvent(String flowDescription, boolean isChecked) {
        String check = isChecked ? "enabled" : "disabled";
        TealiumHelper.trackEvent("Screen - Export Settings", new DataLayerImpl(flowDescription, check, 0).getData());
    }

    private void commit(Consumer<ExportModel> transaction) {
        // Applies the change to the stored settings (a choice screen may have saved a unit meanwhile)
        // and saves them at once, so every toggle is stored even if no export follows.
        exportModel = ExportModel.load();
        transaction.accept(exportModel);
        exportModel.save();
    }

    /**
     * Used before the manual preview. Returns false for a null UUID and for "photoMarkup" or any
     * other type not listed; the model type must be non-null for the switch.
     */
    public boolean isPhotoMarkupImageDownloadPending() {
        String modelType = exportParams.getExportModelType();
        String uuid = exportParams.getExportModelUUID();

        if (null == uuid) return false;

        switch (modelType) {
            case "project":
                return isPhotoMarkupImageDownloadPendingForProjectModel(uuid);

            case "sketch":
                return isPhotoMarkupImageDownloadPendingForSketchModel(uuid);

            case "canvas":
                return isPhotoMarkupImageDownloadPendingForCanvasModel(uuid);

            default:
                return false;
        }
    }

    private boolean isPhotoMarkupImageDownloadPendingForCanvasModel(String canvasUUID) {
        // Takes the first component of the repository result, which is null when no local canvas
        // exists, and casts it to CanvasModel.
        CanvasModel canvasModel = (CanvasModel) viewModel.getLocalCanvasRepo()
                .getLocalCanvas(canvasUUID)
                .component1();

        // Pending when either the workspace photo markup or an attached photo markup of the canvas
        // is still downloading; a missing canvas counts as not pending.
        return canvasModel != null && (
                viewModel.isWorkspacePhotoMarkupDownloadPending(canvasModel)
                        || viewModel.isAttachedPhotoMarkupDownloadPending(canvasModel)
        );
    }

    /**
     * Checks the project's canvas references in order and stops at the first canvas with a pending
     * download; a missing project or a null reference list gives false.
     */
    private boolean isPhotoMarkupImageDownloadPendingForProjectModel(String projectUUID) {
        ProjectModel projectModel = (ProjectModel) viewModel.getProjectRepo()
                .getLocalProject(projectUUID)
                .component1();

        if (projectModel != null) {
            List<String> list = projectModel.canvasReferences();

            if (list != null) {
                for (String canvasUUID : list) {
                    if (isPhotoMarkupImageDownloadPendingForCanvasModel(canvasUUID)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isPhotoMarkupImageDownloadPendingForSketchModel(String sketchUUID) {
        // A sketch that cannot be loaded counts as not pending.
        MMSketch sketch = MMSketch.load(sketchUUID);

        return sketch != null && sketch.isAttachedPhotoMarkupImageDownloadPending();
    }


    public interface WarningDialogListener {
        public void warningListener();
    }
}
