/*
 * Main screen of the app. onCreate starts billing, reads the remote AdManager config to decide ad
 * preloading and whether to start DataFlairService, and shows the keyboard setup dialog on first
 * launch. It then wires a drawer and eight tiles that each open a calculator through
 * AdManager.openFullscreenOrNext. Purchase state flows from the BillingProcessor callbacks and
 * from onResume into checkPurchaseStatus. That method writes the "ispurchase" value read by
 * BaseActivity.isPurchased, which gates the gift button, the trending screen and the remove-ads
 * item. The static instance lets other screens finish this one when the user exits.
 */
package emicalculator.aa.gst.calculator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.MenuItemCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.aspiration.gstcalculator.R;
import com.google.android.material.navigation.NavigationView;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.CustomTypefaceSpan;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.preload.PreloadBackButtonAd;
import emicalculator.aa.gst.notification.DataFlairService;
import emicalculator.aa.gst.trendingapp.iTrendingAppScreen;

import java.util.List;

/**
 * Main screen with a drawer of calculators. It also acts as the billing callback through
 * IBillingHandler, so purchase events come back to this activity.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {


    /**
     * These three fields are reassigned every time a keyboard dialog is shown, so they always
     * point at the views of the most recent dialog.
     */
    public LinearLayout enableSettingLayout;
    public LinearLayout chooseInputLayout;
    public LinearLayout cancelLayout;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    ImageView openDrawerButton;
    View navHeaderView;
    /**
     * A second PrefsHelper, held only by this activity. checkPurchaseStatus writes the purchase
     * flag through it.
     */
    private PrefsHelper prefStore2;
    RelativeLayout gstLayout;
    RelativeLayout emiLayout;
    /**
     * A static editor, recreated from AppState.preferences by each permission-dialog button before
     * it writes.
     */
    public static SharedPreferences.Editor prefsEditor;
    protected ImageView giftButton;
    RelativeLayout loanAmountLayout;
    RelativeLayout tenureLayout;
    RelativeLayout interestLayout;
    RelativeLayout loanCompareLayout;
    RelativeLayout sipLayout;
    RelativeLayout loanProfileLayout;

    /**
     * Set in onCreate and returned by getInstance, which BaseActivity.showExitDialog uses to
     * finish this screen.
     */
    public static MainActivity instance;


    /**
     * Restyles only the top-level items; submenus are not walked. Each title becomes a
     * SpannableString spanning its full length with a CustomTypefaceSpan built from the Exo2 asset
     * font. The typeface is loaded again for every item.
     */
    private void setMenuFonts(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            CustomTypefaceSpan span = new CustomTypefaceSpan("", font);
            mNewTitle.setSpan(span, 0, mNewTitle.length(), 12);
            mi.setTitle(mNewTitle);
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate, so the theme chosen in BaseActivity is already
        // in place when it inflates.
        setContentView(R.layout.navigationview);
        instance = this;

        prefStore2 = new PrefsHelper(getApplicationContext());

        // Rebinds the shared AppState preferences to this context on every creation. The keyboard
        // dialog flag is read from them below.
        AppState.preferences = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
        // The billing object is created before checkPurchaseStatus can run in onResume, which
        // calls isPurchased on it unconditionally.
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this,
                AppState.licenseKey, this);
        AppState.billingProcessor.initialize();


        gstLayout = findViewById(R.id.relgst);
        emiLayout = findViewById(R.id.relemi);
        loanAmountLayout = findViewById(R.id.relloanamount);
        tenureLayout = findViewById(R.id.reltenure);
        interestLayout = findViewById(R.id.relinterest);
        loanCompareLayout = findViewById(R.id.relloancampare);
        sipLayout = findViewById(R.id.relsip);
        loanProfileLayout = findViewById(R.id.relloanprofile);

        // Preloads the back-button ad only when the preload mode is exactly "1" or "2"; any other
        // value or a missing config skips it.
        if (AdManager.getConfig() != null &&
                AdManager.getConfig().getPreloadAdsMode() != null
                && (AdManager.getConfig().getPreloadAdsMode().equals("1") || AdManager.getConfig().getPreloadAdsMode().equals("2")))
            PreloadBackButtonAd.preloadNextAd(MainActivity.this);

        // The app-open ad manager is created before the config flags below are read.
        AdManager.initAppOpenManager();
        if (AdManager.getConfig() != null
                && AdManager.getConfig().getServiceFlag() != null
                && AdManager.getConfig().getServiceFlag().length() > 0) {
            // The service starts only for a flag of exactly "1". An empty, missing or other value
            // leaves it stopped.
            if (AdManager.getConfig().getServiceFlag().equals("1")) {
                Intent serviceIntent = new Intent(MainActivity.this, DataFlairService.class);
                startService(serviceIntent);
            }
        }



        // A config with no ad flag counts as ads off, like the other flags.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().equals("1")) {
            if (AdManager.getConfig() != null
                    && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0) {
                if (AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
                    AdManager.showNativeAdIfNeeded(this, true);
                } else {
                    AdManager.showNativeSequenceAdIfNeeded(this, true);
                }
            } else {
                AdManager.showNativeSequenceAdIfNeeded(this, true);
            }
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
            if (AdManager.getConfig() != null
                    && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0
                    && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
                AdManager.showNativeAdIfNeeded(this, false);
            }

        }



        // On first launch the permission dialog appears. Any of its three buttons stores the flag,
        // so later launches skip it.
        boolean isDialogShown = AppState.preferences.getBoolean(AppState.dialogShownKey, false);
        if (!isDialogShown) {
            showKeyboardPermissionDialog();
        } else {
            if (AppState.preferences.getBoolean(AppState.dialogShownKey, false)) {

            }
        }

        openDrawerButton = findViewById(R.id.btnOpenDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_notification);
        // The switch inside the notification item's action view is the "sw_on" setting that the
        // loan screens and the boot receiver read before arming the EMI reminder.
        SwitchCompat onOffSwitch = MenuItemCompat.getActionView(item).findViewById(R.id.drawer_switch);
        // The switch is checked only when the stored "sw_on" equals 1. Toggling writes 1 or 0 at
        // once, with no extra confirmation.
        onOffSwitch.setChecked(prefStore.getInt("sw_on", 0) == 1);
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefStore.putInt("sw_on", isChecked ? 1 : 0);
            }
        });

        setMenuFonts(navigationView.getMenu());
        openDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        // Each tile below follows the same pattern. It builds an explicit intent for its
        // calculator screen, hands it to AdManager.openFullscreenOrNext, which decides how to open
        // it, and then closes the drawer.
        emiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityEMI.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        loanAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityLoanAmount.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        tenureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityTenure.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityInterest.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        loanCompareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityLoan.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        sipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivitySPI.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });

        loanProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityLoanProfile.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
        // The GST tile opens the same screen as the drawer's home item.
        gstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, Activity_gst.class);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
                drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // If the app is already purchased, this shows a toast instead of starting a second
        // purchase. Either way the drawer closes.
        if (id == R.id.nav_removeads) {
            if (BaseActivity.isPurchased()) {
                Toast.makeText(MainActivity.this, "Already purchase item", Toast.LENGTH_SHORT).show();
            } else {
                // Starts the purchase flow for productId. The result arrives through the
                // onProductPurchased or onBillingError callbacks below.
                AppState.billingProcessor.purchase(MainActivity.this, AppState.productId);
            }
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_keyboard) {
            showKeyboardDialog();
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_home) {
            Intent intent = new Intent(this, Activity_gst.class);
            AdManager.openFullscreenOrNext(this, intent);
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_keyboardinst) {
            Intent intent = new Intent(this, Keyboardintroduce.class);
            AdManager.openFullscreenOrNext(this, intent);
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_moreapp) {
            openMoreApps();
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_rateapp) {
            AdManager.openPlayStoreListing(MainActivity.this, getPackageName());
            drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.nav_sharewithfriends) {
            shareApp();
            drawerLayout.closeDrawer(Gravity.START);
        }


        // Returning false tells NavigationView not to mark the tapped item as selected. Ids not
        // handled above fall through to this with no action.
        return false;
    }


    /**
     * An input method id has the form package/service, so an id containing this app's package name
     * marks one of its own keyboards as enabled. Each enabled id is logged while scanning.
     */
    public boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethods = imm.getEnabledInputMethodList();
        boolean ourKeyboardEnabled = false;
        for (int i = 0, N = inputMethods.size(); i < N; i++) {
            InputMethodInfo method = inputMethods.get(i);
            Log.d("INPUT ID", String.valueOf(method.getId()));
            if (method.getId().contains(getPackageName())) {
                ourKeyboardEnabled = true;
            }
        }
        return ourKeyboardEnabled;
    }

    @Override
    public void onBillingInitialized() {
        // Once billing is ready, the owned purchases can be read, so the purchase state is
        // re-checked here.
        checkPurchaseStatus();
    }

    @Override
    public void onBillingError(int i, Throwable th) {
        // Billing errors are only logged; the stored purchase state is left unchanged.
        Log.e("MainActivity", "onBillingError: ");
    }

    @Override
    public void onProductPurchased(String str, TransactionDetails details) {
        checkPurchaseStatus();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("MainActivity", "onPurchaseHistoryRestored: ");
        // A restored purchase history goes through the same check as a new purchase.
        checkPurchaseStatus();
    }

    /**
     * Opens the developer's store page. If no activity can handle that intent, it falls back to a
     * store search built from the app name.
     */
    public void openMoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name))));
        }

    }


    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it. Otherwise, an unpurchased app with
        // trending apps in the config opens the trending screen, and all other cases show the exit
        // dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        } else {
            AdConfig adConfig = AdManager.getConfig();
            if (!BaseActivity.isPurchased() && adConfig != null && adConfig.getTrendingApps() != null && adConfig.getTrendingApps().length() > 0) {
                Intent intent = new Intent(this, iTrendingAppScreen.class);
                startActivity(intent);
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (AppState.billingProcessor != null) {
            // Releases the shared billing processor held in AppState when this screen is
            // destroyed.
            AppState.billingProcessor.release();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("MainActivity", "onPointerCaptureChanged: ");
    }


    @Override
    public void onResume() {
        super.onResume();
        giftButton = findViewById(R.id.btnGift);
        // Runs before the isPurchased test below, so a purchase recorded since the last resume
        // hides the gift button on this pass.
        checkPurchaseStatus();
        if (!BaseActivity.isPurchased() && AdManager.getConfig() != null && AdManager.getConfig().getGiftFlag() != null
                && AdManager.getConfig().getGiftFlag().equals("1")) {
            // The gift button shows only when the app is unpurchased and the gift flag is exactly
            // "1". INVISIBLE keeps its space in the layout.
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on every resume, replacing the previous one. It marks the
        // intent as coming from the gift button.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, iTrendingAppScreen.class);
                intent.putExtra(AdManager.fromGiftExtra, true);
                AdManager.openFullscreenOrNext(MainActivity.this, intent);
            }
        });

    }

    /**
     * Opens the same keyboard layout as the first-launch dialog but records no flag, so it can be
     * opened from the drawer any number of times. The dialog is not cancelable, so only the cancel
     * view closes it.
     */
    public void showKeyboardDialog() {
        final Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_keyboard_dialog);
        dialog.setCancelable(false);
        dialog.show();
        enableSettingLayout = dialog.findViewById(R.id.layout_EnableSetting);
        chooseInputLayout = dialog.findViewById(R.id.layout_ChooseInput);
        cancelLayout = dialog.findViewById(R.id.cancel_per);


        enableSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(
                                Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

            }
        });

        chooseInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the system keyboard picker only when one of this app's keyboards is
                // already enabled; otherwise it shows a toast asking the user to enable it.
                if (isKeyboardEnabled()) {
                    InputMethodManager imeManager = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * First-launch version of the keyboard dialog. Each button first commits dialogShownKey as
     * true, synchronously, before acting, so the dialog is not shown again in a later onCreate
     * even if the user leaves for settings.
     */
    public void showKeyboardPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.creativeDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_keyboard_dialog);
        dialog.setCancelable(false);
        dialog.show();
        enableSettingLayout = dialog.findViewById(R.id.layout_EnableSetting);
        chooseInputLayout = dialog.findViewById(R.id.layout_ChooseInput);
        cancelLayout = dialog.findViewById(R.id.cancel_per);


        enableSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.preferences = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
                prefsEditor = AppState.preferences.edit();
                prefsEditor.putBoolean(AppState.dialogShownKey, true);
                prefsEditor.commit();
                startActivityForResult(
                        new Intent(
                                Settings.ACTION_INPUT_METHOD_SETTINGS), 0);

            }
        });

        chooseInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppState.preferences = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
                prefsEditor = AppState.preferences.edit();
                prefsEditor.putBoolean(AppState.dialogShownKey, true);
                prefsEditor.commit();
                if (isKeyboardEnabled()) {
                    InputMethodManager imeManager = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.preferences = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
                prefsEditor = AppState.preferences.edit();
                prefsEditor.putBoolean(AppState.dialogShownKey, true);
                prefsEditor.commit();
                dialog.dismiss();

            }
        });

    }


    public void shareApp() {
        // Shares plain text with an empty subject and a store link built from this app's package
        // name, through the system chooser.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download GST Calculator to easy GST calculation with EMI, SIP calculator and Compare two loans. Get it now\n" +
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Only sets the purchased state and never clears it. A stored "yes" persists even if isPurchased later
     * returns false.
     */
    public void checkPurchaseStatus() {
        // Relies on navigationView set in onCreate to hide the remove-ads item once the product is
        // owned.
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore2.putString("ispurchase", "yes");
            navigationView.getMenu().findItem(R.id.nav_removeads).setVisible(false);
        }

    }


}
