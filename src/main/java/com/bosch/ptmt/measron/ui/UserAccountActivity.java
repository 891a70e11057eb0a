/*
 * Hosts the user-account settings screen: it builds view bindings by hand from an inflated layout,
 * wires one shared click listener to the tappable rows, and opens legal pages either in a browser
 * or in an in-app document screen. It also drives subscription purchases through a BillingManager
 * and turns store purchases into PurchaseInfo display objects, using SkuDetails cached in
 * skuDetailsMap by SKU. In onCreate the layout is inflated and every sub-view is checked, then the
 * bindings are stored, and only then are listeners attached and the billing manager created. Each
 * onResume resets the cloud section's visibility, and onDestroy ends the billing connection. A
 * result from a subscription-choice screen can start the purchase flow, and a separate result code
 * recreates the activity after setting a static flag.
 */
package com.bosch.ptmt.measron.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.databinding.CloudBinding;
import com.bosch.ptmt.measron.databinding.FeedbackBinding;
import com.bosch.ptmt.measron.databinding.LegalBinding;
import com.bosch.ptmt.measron.databinding.SettingsBinding;
import com.bosch.ptmt.measron.databinding.SignUpBinding;
import com.bosch.ptmt.measron.databinding.UserAccountBinding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.exception.InAppPurchaseException;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.tealium.Analytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.bosch.ptmt.measron.ui.ActivityClickListener;

import com.bosch.ptmt.measron.iap.BillingListener;
import com.bosch.ptmt.measron.iap.BillingManager;
import com.bosch.ptmt.measron.iap.PurchaseInfo;

import com.bosch.ptmt.measron.utils.AppUtils;

/**
 * Acts as the BillingListener handed to the BillingManager built in onCreate, so billing events
 * are delivered to this activity instance.
 */
public class UserAccountActivity extends AppCompatActivity implements BillingListener {

	/**
	 * Used as the log tag for the error logs here; the debug log in onActivityResult uses a fixed
	 * tag instead.
	 */
	public final String logTag = UserAccountActivity.class.getSimpleName();

	/**
	 * All six binding fields stay null until the end of onCreate assigns them together, so any
	 * code that touches them must run after onCreate, as onResume does.
	 */
	public SignUpBinding signUpBinding;
	public LegalBinding legalBinding;
	public SettingsBinding settingsBinding;
	public FeedbackBinding feedbackBinding;
	public CloudBinding cloudBinding;
	public UserAccountBinding mainBinding;

	/**
	 * Created in onCreate with this activity passed twice; onDestroy closes its client connection
	 * and clears its listener.
	 */
	public BillingManager billingManager;
	/**
	 * Maps a SKU string to its store details. While it is empty, launchPurchaseFlow does nothing,
	 * and buildPurchaseInfo leaves the expiry date and price unset.
	 */
	public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
	/**
	 * Replaced with a new empty list on every onCreate.
	 */
	public List<Purchase> purchases;
	public PurchaseInfo subscriptionInfo;

	/**
	 * A single listener instance built with this activity at field initialisation, before onCreate
	 * runs; every clickable row registered in onCreate shares it.
	 */
	public final View.OnClickListener clickListener = new ActivityClickListener(this);
	/**
	 * Static, so the value outlives the activity instance that recreate() destroys and can be read
	 * by the new instance or by other classes after the restart.
	 */
	public static boolean needsRecreate;

	/**
	 * When a network is available, the URL held in the string resource stringRes is opened with an
	 * ACTION_VIEW intent. Offline, the in-app legal document of legalDocType is shown instead, so
	 * the caller must pass both a valid link resource and a matching document type.
	 */
	public final void openLinkOrDocument(int stringRes, String legalDocType) {
		if (AppUtils.isNetworkAvailable(this)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(stringRes)));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e(logTag, "ActivityNotFoundException ", e);
			}
		} else {
			openLegalDocument(legalDocType);
		}
	}

	/**
	 * Builds a PurchaseInfo for each purchase in turn, overwriting the previous one, so the result
	 * comes from the last element of the list. An empty list returns null, which callers must
	 * handle.
	 */
	public final PurchaseInfo resolvePurchaseInfo(List<Purchase> purchaseList) {
		PurchaseInfo info = null;
		for (Purchase purchase : purchaseList) {
			info = buildPurchaseInfo(purchase);
		}
		return info;
	}

	/**
	 * Starts the store purchase screen for the given SKU. It returns quietly if no SKU details are
	 * cached, if the SKU has no entry, or if the billing client is not ready.
	 */
	public final void launchPurchaseFlow(String sku) throws InAppPurchaseException {
		if (!skuDetailsMap.isEmpty()) {
			SkuDetails skuDetails = skuDetailsMap.get(sku);
			try {
				// A null billingClient throws a NullPointerException here, and the catch below
				// turns it into an InAppPurchaseException.
				if (billingManager.billingClient.isReady() && skuDetails != null) {
					BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
					// The billing flow needs an Activity, so billingManager.context must be one; a
					// ClassCastException from this cast is also wrapped below.
					billingManager.billingClient.launchBillingFlow((Activity) billingManager.context, flowParams);
				}
			} catch (Exception e) {
				// Every failure inside the try, including runtime exceptions from the billing
				// library, reaches the caller as one checked exception with the original as its
				// cause.
				throw new InAppPurchaseException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Opens LegalDocumentsActivity on the requested document type, marked as not launched from the
	 * EULA pop-up.
	 */
	public final void openLegalDocument(String legalDocType) {
		Intent intent = new Intent(this, LegalDocumentsActivity.class);
		intent.putExtra("legalDocumentType", legalDocType);
		intent.putExtra("fromEULAPopUp", false);
		startActivity(intent);
	}

	/**
	 * Fills a new PurchaseInfo from the SKUs of one purchase, using only the monthly and yearly
	 * pro SKUs. If a purchase holds neither, the object is returned with none of its fields set
	 * here. If it holds both, the later SKU in the list overwrites the earlier one's values.
	 */
	public final PurchaseInfo buildPurchaseInfo(Purchase purchase) {

		SkuDetails skuDetails;
		PurchaseInfo purchaseInfo = new PurchaseInfo();

		for (String purchaseSku : purchase.getSkus()) {
			// Any SKU other than the two pro subscriptions is skipped.
			if (purchaseSku.equals("com.bosch.ptmt.na.measron.pro.1year") || purchaseSku.equals("com.bosch.ptmt.na.measron.pro.1month")) {

				// A PURCHASED state maps to the localised "active" string and PENDING to the
				// "pending" string; any other state gives an empty status.
				purchaseInfo.status = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ? this.getResources().getString(R.string.active) : purchase.getPurchaseState() == Purchase.PurchaseState.PENDING ? this.getString(R.string.pending) : "";
				purchaseInfo.sku = purchaseSku;
				purchaseInfo.packageName = purchase.getPackageName();

				// Expiry and price depend on cached SKU details. With an empty map, only the
				// status, SKU, package name, subscription type and store name get filled.
				if (skuDetailsMap != null && !skuDetailsMap.isEmpty()) {

					skuDetails = skuDetailsMap.get(purchaseSku);
					Date purchaseExpirationDate = null;

					if (skuDetails != null) {

						Calendar expirationCal = Calendar.getInstance();

						// getPurchaseTime is in epoch milliseconds, so it converts straight into a
						// Date.
						purchaseExpirationDate = new Date(purchase.getPurchaseTime());
						expirationCal.setTime(purchaseExpirationDate);
						// A past purchase time is moved one subscription period ahead
						if (expirationCal.getTime().before(new Date())) {
							// The period is matched as an ISO 8601 duration string; only one month
							// and one year are handled, and any other period leaves the date at
							// the purchase time. The date moves ahead by one period only, so a
							// monthly purchase made on the 10th several months ago shows the 10th
							// of the month after the purchase, which is still in the past.
							switch (skuDetails.getSubscriptionPeriod()) {
								case "P1M" -> expirationCal.add(Calendar.MONTH, 1);
								case "P1Y" -> expirationCal.add(Calendar.YEAR, 1);
							}
						}
						// Reached only when SKU details exist, so purchaseExpirationDate is null
						// here exactly when skuDetails is null.
						purchaseExpirationDate = expirationCal.getTime();
					}
					if (purchaseExpirationDate != null) {
						// The expiry is formatted day.month.year with the default locale, so a
						// maintainer comparing or parsing this string must use the same pattern.
						purchaseInfo.expiryDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
								.format(purchaseExpirationDate);
					}

					if (skuDetails != null) {
						// getPrice returns the store's formatted price text, currency included,
						// not a number.
						purchaseInfo.price = skuDetails.getPrice();
					}
				}

				// Both pro SKUs get the same store name resource and differ only in the
				// subscription type label.
				if (purchaseSku.equals("com.bosch.ptmt.na.measron.pro.1month")) {
					purchaseInfo.subscriptionType = getString(R.string.monthly);
					purchaseInfo.storeName = getString(R.string.play_store);
				} else if (purchaseSku.equals("com.bosch.ptmt.na.measron.pro.1year")) {
					purchaseInfo.subscriptionType = getString(R.string.annual);
					purchaseInfo.storeName = getString(R.string.play_store);
				}
			}
		}
		return purchaseInfo;
	}

	/**
	 * The locale manager wraps the base context before super receives it, so every resource this
	 * activity loads resolves in the chosen app language.
	 */
	@Override
	public void attachBaseContext(Context newBase) {
		Context context = Measr.localeManager.setLocale(newBase);
		super.attachBaseContext(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 787 with result code 788 is the only pair that starts a purchase; other
		// codes fall through to the recreate check below.
		if (requestCode == 787) {
			if (resultCode == 788) {
				Log.d("MeasureOn", "Result " + requestCode);
				// getStringExtra is called again for each comparison; the null check guards the
				// equals calls against a missing extra. A value other than the two known types
				// does nothing.
				if (data != null && data.getStringExtra("subs_type") != null) {
					try {
						if (data.getStringExtra("subs_type").equals("monthly_subs")) {
							launchPurchaseFlow("com.bosch.ptmt.na.measron.pro.1month");
						} else if (data.getStringExtra("subs_type").equals("yearly_subs")) {
							launchPurchaseFlow("com.bosch.ptmt.na.measron.pro.1year");
						}
					} catch (InAppPurchaseException ex) {
						// A failed launch is only logged, and the user gets no message.
						Log.e(logTag, getString(R.string.unable_to_launch_purhcase_flow), ex);
					}
				}
			}
		}

		// Sets the static flag before recreate() so the new instance created by recreation can see
		// that the restart was requested.
		if (requestCode == 12231 && resultCode == 1234) {
			needsRecreate = true;
			recreate();
		}
	}

	@Override
	public void onBackPressed() {
		// Fragments pushed onto the back stack are popped one at a time before back closes the
		// activity itself.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(logTag, "onConfigurationChanged: " + newConfig.locale);
		// Pushes the new configuration, such as a changed locale, into the base context's
		// resources so later string lookups follow it.
		getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before the layout is inflated, so the inflated views pick up its
		// attributes.
		AppUtils.applyTheme(this);

		// Every view of the layout is required; a missing one fails with its resource name
		View root = getLayoutInflater().inflate(R.layout.activity_user_account_legacy, null, false);
		// Each required view is looked up in turn, and a missing one aborts onCreate with a
		// NullPointerException naming the resource. The sub-layouts are found under root and their
		// children under their own sub-view, so an ID placed in the wrong section also fails.
		int id = R.id.brand_image;
		ImageView brandImage = ViewBindings.findChildViewById(root, id);
		if (brandImage == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}

		id = R.id.layoutSubCloud;
		View cloudView = ViewBindings.findChildViewById(root, id);
		if (cloudView == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_cloud_subscription;
		ImageView icRightCloudSubscription = ViewBindings.findChildViewById(cloudView, id);
		if (icRightCloudSubscription == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_subscription_details;
		ImageView icRightSubscriptionDetails = ViewBindings.findChildViewById(cloudView, id);
		if (icRightSubscriptionDetails == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		// The cloud section's root must be a LinearLayout; it is passed twice to CloudBinding, as
		// the binding root and as the layout it contains.
		LinearLayout cloudRoot = (LinearLayout) cloudView;
		id = R.id.layout_manage_cloud_subscription;
		ConstraintLayout layoutManageCloudSubscription = ViewBindings.findChildViewById(cloudView, id);
		if (layoutManageCloudSubscription == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.layout_manage_subscription_details;
		ConstraintLayout layoutManageSubscriptionDetails = ViewBindings.findChildViewById(cloudView, id);
		if (layoutManageSubscriptionDetails == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.layout_memory_usage;
		LinearLayout layoutMemoryUsage = ViewBindings.findChildViewById(cloudView, id);
		if (layoutMemoryUsage == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.memory_usage_status;
		ProgressBar memoryUsageStatus = ViewBindings.findChildViewById(cloudView, id);
		if (memoryUsageStatus == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.text_manage_cloud_detials;
		TextView textManageCloudDetails = ViewBindings.findChildViewById(cloudView, id);
		if (textManageCloudDetails == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.text_manage_cloud_subscription;
		TextView textManageCloudSubscription = ViewBindings.findChildViewById(cloudView, id);
		if (textManageCloudSubscription == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.text_progress;
		TextView textProgress = ViewBindings.findChildViewById(cloudView, id);
		if (textProgress == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.text_subscription;
		TextView textSubscription = ViewBindings.findChildViewById(cloudView, id);
		if (textSubscription == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.text_subscription_details;
		TextView textSubscriptionDetails = ViewBindings.findChildViewById(cloudView, id);
		if (textSubscriptionDetails == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.view_progress;
		View viewProgress = ViewBindings.findChildViewById(cloudView, id);
		if (viewProgress == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.view_separator_manage_subscription;
		View viewSeparatorManageSubscription = ViewBindings.findChildViewById(cloudView, id);
		if (viewSeparatorManageSubscription == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		id = R.id.view_separator_subscription_details;
		View viewSeparatorSubscriptionDetails = ViewBindings.findChildViewById(cloudView, id);
		if (viewSeparatorSubscriptionDetails == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(cloudView.getResources().getResourceName(id)));
		}
		// The argument order must match the CloudBinding constructor exactly, because several
		// parameters share a type and a swap would still compile.
		CloudBinding cloud = new CloudBinding(cloudRoot, icRightCloudSubscription, icRightSubscriptionDetails, cloudRoot,
				layoutManageCloudSubscription, layoutManageSubscriptionDetails, layoutMemoryUsage, memoryUsageStatus,
				textManageCloudDetails, textManageCloudSubscription, textProgress, textSubscription,
				textSubscriptionDetails, viewProgress, viewSeparatorManageSubscription, viewSeparatorSubscriptionDetails);

		id = R.id.layoutSubFeedback;
		View feedbackView = ViewBindings.findChildViewById(root, id);
		if (feedbackView == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_contact_us;
		ImageView icRightContactUs = ViewBindings.findChildViewById(feedbackView, id);
		if (icRightContactUs == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_FAQ;
		ImageView icRightFaq = ViewBindings.findChildViewById(feedbackView, id);
		if (icRightFaq == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_online_tutorial;
		ImageView icRightOnlineTutorial = ViewBindings.findChildViewById(feedbackView, id);
		if (icRightOnlineTutorial == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.image_contact_us;
		ImageView imageContactUs = ViewBindings.findChildViewById(feedbackView, id);
		if (imageContactUs == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.image_faq;
		ImageView imageFaq = ViewBindings.findChildViewById(feedbackView, id);
		if (imageFaq == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.image_online_tutorial;
		ImageView imageOnlineTutorial = ViewBindings.findChildViewById(feedbackView, id);
		if (imageOnlineTutorial == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.layout_contact_us;
		ConstraintLayout layoutContactUs = ViewBindings.findChildViewById(feedbackView, id);
		if (layoutContactUs == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.layout_FAQ;
		ConstraintLayout layoutFaq = ViewBindings.findChildViewById(feedbackView, id);
		if (layoutFaq == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.layout_online_tutorial;
		ConstraintLayout layoutOnlineTutorial = ViewBindings.findChildViewById(feedbackView, id);
		if (layoutOnlineTutorial == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.text_contact_us;
		TextView textContactUs = ViewBindings.findChildViewById(feedbackView, id);
		if (textContactUs == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.text_FAQ;
		TextView textFaq = ViewBindings.findChildViewById(feedbackView, id);
		if (textFaq == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.text_online_tutorial;
		TextView textOnlineTutorial = ViewBindings.findChildViewById(feedbackView, id);
		if (textOnlineTutorial == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		id = R.id.txt_feedbackSupport;
		TextView txtFeedbackSupport = ViewBindings.findChildViewById(feedbackView, id);
		if (txtFeedbackSupport == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(feedbackView.getResources().getResourceName(id)));
		}
		// The feedback section root must be a LinearLayout, or this cast throws a
		// ClassCastException.
		FeedbackBinding feedback = new FeedbackBinding((LinearLayout) feedbackView, icRightContactUs, icRightFaq,
				icRightOnlineTutorial, imageContactUs, imageFaq, imageOnlineTutorial, layoutContactUs, layoutFaq,
				layoutOnlineTutorial, textContactUs, textFaq, textOnlineTutorial, txtFeedbackSupport);

		id = R.id.layoutSubLegal;
		View legalView = ViewBindings.findChildViewById(root, id);
		if (legalView == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_EULA;
		ImageView icRightEula = ViewBindings.findChildViewById(legalView, id);
		if (icRightEula == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_imprint;
		ImageView icRightImprint = ViewBindings.findChildViewById(legalView, id);
		if (icRightImprint == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_oss_info;
		ImageView icRightOssInfo = ViewBindings.findChildViewById(legalView, id);
		if (icRightOssInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_privacy_statement;
		ImageView icRightPrivacyStatement = ViewBindings.findChildViewById(legalView, id);
		if (icRightPrivacyStatement == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_third_party_software_info;
		ImageView icRightThirdPartySoftwareInfo = ViewBindings.findChildViewById(legalView, id);
		if (icRightThirdPartySoftwareInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.layout_EULA;
		ConstraintLayout layoutEula = ViewBindings.findChildViewById(legalView, id);
		if (layoutEula == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.layout_imprint;
		ConstraintLayout layoutImprint = ViewBindings.findChildViewById(legalView, id);
		if (layoutImprint == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.layout_oss_info;
		ConstraintLayout layoutOssInfo = ViewBindings.findChildViewById(legalView, id);
		if (layoutOssInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.layout_privacy_statement;
		ConstraintLayout layoutPrivacyStatement = ViewBindings.findChildViewById(legalView, id);
		if (layoutPrivacyStatement == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.layout_third_party_software_info;
		ConstraintLayout layoutThirdPartySoftwareInfo = ViewBindings.findChildViewById(legalView, id);
		if (layoutThirdPartySoftwareInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.text_EULA;
		TextView textEula = ViewBindings.findChildViewById(legalView, id);
		if (textEula == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.text_imprint;
		TextView textImprint = ViewBindings.findChildViewById(legalView, id);
		if (textImprint == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.text_oss_info;
		TextView textOssInfo = ViewBindings.findChildViewById(legalView, id);
		if (textOssInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.text_privacy_statement;
		TextView textPrivacyStatement = ViewBindings.findChildViewById(legalView, id);
		if (textPrivacyStatement == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.text_third_party_software_info;
		TextView textThirdPartySoftwareInfo = ViewBindings.findChildViewById(legalView, id);
		if (textThirdPartySoftwareInfo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.txt_legal;
		TextView txtLegal = ViewBindings.findChildViewById(legalView, id);
		if (txtLegal == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		id = R.id.view_imprint_separator;
		View viewImprintSeparator = ViewBindings.findChildViewById(legalView, id);
		if (viewImprintSeparator == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(legalView.getResources().getResourceName(id)));
		}
		// The legal section root is also cast to LinearLayout; the binding keeps the separator so
		// that onCreate can hide it together with the imprint row.
		LegalBinding legal = new LegalBinding((LinearLayout) legalView, icRightEula, icRightImprint, icRightOssInfo,
				icRightPrivacyStatement, icRightThirdPartySoftwareInfo, layoutEula, layoutImprint, layoutOssInfo,
				layoutPrivacyStatement, layoutThirdPartySoftwareInfo, textEula, textImprint, textOssInfo,
				textPrivacyStatement, textThirdPartySoftwareInfo, txtLegal, viewImprintSeparator);

		id = R.id.layoutSubSetting;
		View settingsView = ViewBindings.findChildViewById(root, id);
		if (settingsView == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_decimel_arrow;
		ImageView icRightDecimalArrow = ViewBindings.findChildViewById(settingsView, id);
		if (icRightDecimalArrow == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.ic_right_measurement;
		ImageView icRightMeasurement = ViewBindings.findChildViewById(settingsView, id);
		if (icRightMeasurement == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.image_app_settings;
		ImageView imageAppSettings = ViewBindings.findChildViewById(settingsView, id);
		if (imageAppSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.image_export_settings;
		ImageView imageExportSettings = ViewBindings.findChildViewById(settingsView, id);
		if (imageExportSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.layout_app_settings;
		ConstraintLayout layoutAppSettings = ViewBindings.findChildViewById(settingsView, id);
		if (layoutAppSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.layout_export_settings;
		ConstraintLayout layoutExportSettings = ViewBindings.findChildViewById(settingsView, id);
		if (layoutExportSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.text_app_settings;
		TextView textAppSettings = ViewBindings.findChildViewById(settingsView, id);
		if (textAppSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.text_export_settings;
		TextView textExportSettings = ViewBindings.findChildViewById(settingsView, id);
		if (textExportSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		id = R.id.text_measurementSettings;
		TextView textMeasurementSettings = ViewBindings.findChildViewById(settingsView, id);
		if (textMeasurementSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(settingsView.getResources().getResourceName(id)));
		}
		// The settings section root must be a LinearLayout as well; the arrow and image views are
		// stored but get no listeners in this method.
		SettingsBinding settings = new SettingsBinding((LinearLayout) settingsView, icRightDecimalArrow,
				icRightMeasurement, imageAppSettings, imageExportSettings, layoutAppSettings, layoutExportSettings,
				textAppSettings, textExportSettings, textMeasurementSettings);

		id = R.id.layoutSubSingUp;
		View signUpView = ViewBindings.findChildViewById(root, id);
		if (signUpView == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.btn_sign_up;
		Button btnSignUp = ViewBindings.findChildViewById(signUpView, id);
		if (btnSignUp == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.ic_arrow_signup;
		ImageView icArrowSignUp = ViewBindings.findChildViewById(signUpView, id);
		if (icArrowSignUp == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.image_edit_logo;
		ImageView imageEditLogo = ViewBindings.findChildViewById(signUpView, id);
		if (imageEditLogo == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		// The sign-up section root must be a ConstraintLayout, and it is passed twice to
		// SignUpBinding, as root and as the contained layout.
		ConstraintLayout signUpRoot = (ConstraintLayout) signUpView;
		id = R.id.layout_user_data;
		ConstraintLayout layoutUserData = ViewBindings.findChildViewById(signUpView, id);
		if (layoutUserData == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.text_bosch_id;
		TextView textAccountId = ViewBindings.findChildViewById(signUpView, id);
		if (textAccountId == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.text_user_name;
		TextView textUserName = ViewBindings.findChildViewById(signUpView, id);
		if (textUserName == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.txt_appSettings;
		TextView txtAppSettings = ViewBindings.findChildViewById(signUpView, id);
		if (txtAppSettings == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		id = R.id.view_broder;
		View viewBorder = ViewBindings.findChildViewById(signUpView, id);
		if (viewBorder == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(signUpView.getResources().getResourceName(id)));
		}
		SignUpBinding signUp = new SignUpBinding(signUpRoot, btnSignUp, icArrowSignUp, imageEditLogo, signUpRoot,
				layoutUserData, textAccountId, textUserName, txtAppSettings, viewBorder);

		// The inflated layout root must be a RelativeLayout; it fills both the root and the
		// contained-layout slots of UserAccountBinding.
		RelativeLayout rootLayout = (RelativeLayout) root;
		id = R.id.text_useraccount_done;
		TextView textUserAccountDone = ViewBindings.findChildViewById(root, id);
		if (textUserAccountDone == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.title_user_account;
		TextView titleUserAccount = ViewBindings.findChildViewById(root, id);
		if (titleUserAccount == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}
		id = R.id.toolbar;
		Toolbar toolbar = ViewBindings.findChildViewById(root, id);
		if (toolbar == null) {
			throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
		}

		// The top-level binding holds the five section bindings; the fields below keep the same
		// objects for shorter access.
		mainBinding = new UserAccountBinding(rootLayout, brandImage, cloud, feedback, legal, settings, signUp,
				rootLayout, textUserAccountDone, titleUserAccount, toolbar);
		signUpBinding = signUp;
		legalBinding = legal;
		settingsBinding = settings;
		feedbackBinding = feedback;
		cloudBinding = cloud;
		// The content is set only once every required view has been found, so a layout with a
		// missing view never reaches the screen.
		setContentView(rootLayout);

		// Every row goes to the same clickListener, which has to tell the rows apart by the
		// clicked view.
		settingsBinding.layoutAppSettings.setOnClickListener(clickListener);
		settingsBinding.layoutExportSettings.setOnClickListener(clickListener);
		feedbackBinding.layoutContactUs.setOnClickListener(clickListener);
		mainBinding.textUseraccountDone.setOnClickListener(clickListener);
		feedbackBinding.layoutOnlineTutorial.setOnClickListener(clickListener);
		signUpBinding.btnSignUp.setOnClickListener(clickListener);
		legalBinding.layoutOssInfo.setOnClickListener(clickListener);
		legalBinding.layoutPrivacyStatement.setOnClickListener(clickListener);
		legalBinding.layoutImprint.setOnClickListener(clickListener);
		legalBinding.layoutEULA.setOnClickListener(clickListener);
		feedbackBinding.layoutFAQ.setOnClickListener(clickListener);
		signUpBinding.layoutUserData.setOnClickListener(clickListener);
		// This row is reached through findViewById on the whole activity rather than through
		// legalBinding, so it resolves to the first view with this ID in the content.
		findViewById(R.id.layout_third_party_software_info).setOnClickListener(clickListener);

		// The is_tablet boolean resource picks the branch, so the brand image visibility follows
		// the resource qualifiers of the current configuration.
		if (getResources().getBoolean(R.bool.is_tablet)) {
			mainBinding.brandImage.setVisibility(View.GONE);
		} else {
			mainBinding.brandImage.setVisibility(View.VISIBLE);
		}

		purchases = new ArrayList<>();
		// Created after the list reset and the view setup, so billing callbacks that touch the
		// views find the bindings already set.
		billingManager = new BillingManager(this, this);

		// The EULA row's label is replaced with the terms-and-conditions string, and the imprint
		// row and its separator are always hidden on this screen.
		legalBinding.textEULA.setText(getString(R.string.terms_and_conditions));
		legalBinding.layoutImprint.setVisibility(View.GONE);
		legalBinding.viewImprintSeparator.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The connection is ended only when the client reports ready; in that case the reference
		// is cleared, so a later launchPurchaseFlow on this manager would throw a
		// NullPointerException, which it wraps.
		if (billingManager != null) {
			BillingClient billingClient = billingManager.billingClient;
			if (billingClient != null && billingClient.isReady()) {
				billingClient.endConnection();
				billingManager.billingClient = null;
			}
			// The listener is cleared even when the client was not ready, so no billing callback
			// reaches this destroyed activity through the manager.
			billingManager.billingListener = null;

		}
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, after onCreate, so the bindings are set. The cloud
		// subscription and memory rows are hidden each time and the sign-up button shown, undoing
		// any visibility change made while the screen was away.
		super.onResume();
		cloudBinding.layoutManageCloudSubscription.setVisibility(View.GONE);
		cloudBinding.layoutMemoryUsage.setVisibility(View.GONE);
		cloudBinding.viewSeparatorManageSubscription.setVisibility(View.GONE);
		cloudBinding.textSubscription.setVisibility(View.GONE);
		cloudBinding.layoutManageSubscriptionDetails.setVisibility(View.GONE);
		cloudBinding.viewSeparatorSubscriptionDetails.setVisibility(View.GONE);
		signUpBinding.btnSignUp.setVisibility(View.VISIBLE);
		// Reports a screen view on every resume, not only on first creation.
		Analytics.trackScreen("Settings - User Account", null);
	}
}
