/*
 * Shows an update prompt built from a Version and drives the download and install through an
 * ApkUpdater. onCreate compares the version's stable and last build numbers with the app's version
 * code. From that it picks a forced-update, optional-update or change-list layout, then wires the
 * three buttons to onOkClick, onCancelClick and onConfirmClick. onOkClick shows a progress dialog
 * and starts the download. From then on the shared downloadListener moves the progress bar,
 * installs on completion, and reports errors or exit through UpdateCallbacks. isForced is set in
 * onCreate and read by onCancelClick, so cancel behaviour depends on onCreate having run first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.dradevo.kilid.BuildConfig;
import ir.dradevo.kilid.model.Version;
import ir.dradevo.kilid.model.VersionHistory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UpdateDialog extends AlertDialog {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_VALUE_LIMIT = 8;
    public final UpdateCallbacks callbacks;
    public final AppUpdate.DownloadListener downloadListener;
    public final Boolean isDefault;
    /**
     * True only when onCreate chose the forced layout; onCancelClick uses it to pick between
     * onExit and onSkip.
     */
    public boolean isForced;
    /**
     * Created once with the dialog and reused: showProgress shows it, while installApk and the
     * error path dismiss it.
     */
    public final ProgressDialog progressDialog;
    public final Version version;
    public final ApkUpdater viewModel;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public UpdateDialog(ApkUpdater viewModel, Context context, UpdateCallbacks mUpdateCallBacks, Version mVersion, Boolean isDefault) {
        super(context);
        this.viewModel = viewModel;
        this.callbacks = mUpdateCallBacks;
        this.version = mVersion;
        this.isDefault = isDefault;
        this.progressDialog = new ProgressDialog(context);
        setView(View.inflate(context, LayoutResources.update_dialog, null));
        // The same listener is passed to both the download and the install call, so its callbacks
        // cover the whole flow from first progress to exit.
        this.downloadListener = new AppUpdate.DownloadListener() {
            @Override
            public void onInstall() {
                UpdateDialog.this.dismiss();
                // The installer has taken over: the running app closes.
                UpdateDialog.this.callbacks.onExit();
            }

            @Override
            public void onComplete() {
                UpdateDialog.this.installApk();
            }

            @Override
            public void onError(Exception e) {
                // The progress dialog is closed before the error is reported, and this dialog is
                // dismissed last.
                UpdateDialog.this.progressDialog.dismiss();
                UpdateDialog.this.callbacks.onError(e);
                UpdateDialog.this.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                UpdateDialog.this.updateProgress(progress);
            }
        };
    }

    /**
     * Shown not cancelable and indeterminate; the first progress event switches it to a
     * determinate bar.
     */
    public final void showProgress() {
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getContext().getString(StringResources.downloading_update_message));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar's window is switched to right-to-left layout only on Android N (API 24) and
        // later; older versions keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Window window = this.progressDialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            }
        }
        // If the progress dialog is ever cancelled, the update dialog is cancelled along with it.
        this.progressDialog.setOnCancelListener(dialogInterface -> showProgress$lambda$0(this, dialogInterface));
        this.progressDialog.show();
    }

    public static final void showProgress$lambda$0(UpdateDialog this$0, DialogInterface dialogInterface) {
        this$0.cancel();
    }

    // Picks the APK download address for the current build type.
    public final String getApkUrl() {
        String apkUrl;
        AppFlavor.BuildType debug = AppFlavor.BuildType.DEBUG;
        // Build types are tried in the order DEBUG, BETA, UAT, PILOT, RELEASE, and the first whose
        // value equals the literal "release" decides the address. If none matches, the result is
        // an empty string.
        if (Intrinsics.areEqual("release", debug.getValue())) {
            apkUrl = "https://downloads.example/assets/app/apk/bankapp/bankappdebug.apk";
        } else {
            AppFlavor.BuildType beta = AppFlavor.BuildType.BETA;
            if (Intrinsics.areEqual("release", beta.getValue())) {
                apkUrl = "https://downloads.example/assets/app/apk/bankapp/bankappbeta.apk";
            } else {
                AppFlavor.BuildType uat = AppFlavor.BuildType.UAT;
                if (Intrinsics.areEqual("release", uat.getValue())) {
                    apkUrl = "https://downloads.example/assets/app/apk/bankapp/bankappuat.apk";
                } else {
                    AppFlavor.BuildType pilot = AppFlavor.BuildType.PILOT;
                    if (Intrinsics.areEqual("release", pilot.getValue())) {
                        apkUrl = "https://downloads.example/assets/app/apk/bankapp/bankapppilot.apk";
                    } else {
                        AppFlavor.BuildType release = AppFlavor.BuildType.RELEASE;
                        if (Intrinsics.areEqual("release", release.getValue())) {
                            apkUrl = "https://downloads.example/assets/app/apk/bankapp/bankapp.apk";
                        } else {
                            apkUrl = "";
                        }
                    }
                }
            }
        }
        return apkUrl;
    }

    public final void installApk() {
        // The progress dialog is closed before installation starts; the install reports back
        // through the same downloadListener.
        this.progressDialog.dismiss();
        this.viewModel.installApk(getContext(), this.downloadListener);
    }

    /**
     * Both branches dismiss first. A forced update then exits through onExit, while an optional
     * one reports onSkip so the app can continue.
     */
    public final void onCancelClick() {
        if (this.isForced) {
            dismiss();
            this.callbacks.onExit();
            return;
        }
        dismiss();
        this.callbacks.onSkip();
    }

    public final void onConfirmClick() {
        // Only the change-list layout shows this button; it closes the dialog and reports onClose.
        dismiss();
        this.callbacks.onClose();
    }

    public final void onOkClick() {
        String downloadUrl;
        String url = this.version.getUrl();
        // A null version URL makes the click do nothing: no progress dialog and no download. A
        // non-null URL may still be replaced by getApkUrl when the flavor value equals "ayande".
        // The file is downloaded into the app's cache directory.
        if (url != null) {
            showProgress();
            if (Intrinsics.areEqual("ayande", AppFlavor.Flavor.KESHAVARZI.getValue())) {
                downloadUrl = getApkUrl();
            } else {
                downloadUrl = url;
            }
            this.viewModel.downloadUpdate(downloadUrl, getContext().getCacheDir(), this.downloadListener);
        }
    }

    public final void updateProgress(int progress) {
        // Every call resets the bar to determinate with a maximum of 100, so a progress of 45
        // shows as 45 of 100.
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(100);
        this.progressDialog.setProgress(progress);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Unit unit;
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View content = findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams;
        if (content != null) {
            layoutParams = content.getLayoutParams();
        } else {
            layoutParams = null;
        }
        FrameLayout.LayoutParams marginLayoutParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            marginLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
            marginLayoutParams = null;
        }
        // The four margins are raw pixel values of 25 and are applied only when the content view's
        // parameters are FrameLayout parameters.
        if (marginLayoutParams != null) {
            marginLayoutParams.leftMargin = 25;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.rightMargin = 25;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = 25;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.bottomMargin = 25;
        }
        if (content != null) {
            content.setLayoutParams(marginLayoutParams);
        }
        ((TextView) findViewById(UiResourceIds.txtTitle)).setText(BankNumberUtils.getTitleText());
        // Builds newer than 683 force (stable) or offer (last) an update; otherwise only the change list is shown.
        if (this.version.getStableBuildNumber() > BuildConfig.VERSION_CODE) {
            // Forced layout: only the update button is visible and the dialog cannot be cancelled,
            // so the user must update.
            this.isForced = true;
            ((TextView) findViewById(UiResourceIds.message)).setText(getContext().getString(StringResources.force_update_message_new));
            ((Button) findViewById(UiResourceIds.update)).setVisibility(View.VISIBLE);
            ((Button) findViewById(UiResourceIds.cancel)).setVisibility(View.GONE);
            ((Button) findViewById(UiResourceIds.confirm)).setVisibility(View.GONE);
            setCancelable(false);
        } else {
            // Optional layout: update and cancel are both visible. For example, with a version
            // code of 100, a stable build of 100 and a last build of 105, this branch runs and
            // cancel leads to onSkip.
            if (this.version.getLastBuildNumber() > BuildConfig.VERSION_CODE) {
                this.isForced = false;
                ((TextView) findViewById(UiResourceIds.message)).setText(getContext().getString(StringResources.optional_update_message_new));
                ((Button) findViewById(UiResourceIds.update)).setVisibility(View.VISIBLE);
                ((Button) findViewById(UiResourceIds.cancel)).setVisibility(View.VISIBLE);
                ((Button) findViewById(UiResourceIds.confirm)).setVisibility(View.GONE);
                setCancelable(false);
            } else {
                // Every history entry's changes are merged under a single bold black heading, each
                // on its own line as " - change". For example, entries with ["a"] and ["b","c"]
                // give the heading followed by three lines.
                List<VersionHistory> versionHistory = this.version.getVersionHistory();
                if (versionHistory != null) {
                    StringBuilder sb = new StringBuilder("");
                    sb.append("<font color='black'><b>");
                    sb.append("لیست تغییرات برنامه:");
                    sb.append("</b></font>");
                    for (VersionHistory history : versionHistory) {
                        history.component1();
                        ArrayList<String> historyChanges = history.component2();
                        if (historyChanges != null) {
                            for (String change : historyChanges) {
                                sb.append("<br>");
                                sb.append(" - ");
                                sb.append(change);
                            }
                        }
                    }
                    ((TextView) findViewById(UiResourceIds.message)).setText(Html.fromHtml(sb.toString()));
                    // An empty but non-null history still counts as rendered, so only the heading
                    // appears and the fallback below is skipped.
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                // Without a version history, fall back to the plain change list.
                if (unit == null) {
                    StringBuilder sb2 = new StringBuilder("");
                    sb2.append("<font color='black'><b>");
                    sb2.append("لیست تغییرات برنامه:");
                    sb2.append("</b></font>");
                    ArrayList<String> changes = this.version.getChanges();
                    if (changes != null) {
                        for (String change : changes) {
                            sb2.append("<br>");
                            sb2.append(" - ");
                            // The suffix ".00" is stripped first, then at most one leading "0":
                            // "03.2.00" becomes "3.2", while "005" becomes "05".
                            sb2.append(StringsKt.removePrefix(StringsKt.removeSuffix(change, ".00"), "0"));
                        }
                    }
                    ((TextView) findViewById(UiResourceIds.message)).setText(Html.fromHtml(sb2.toString()));
                }
                ((Button) findViewById(UiResourceIds.update)).setVisibility(View.GONE);
                ((Button) findViewById(UiResourceIds.cancel)).setVisibility(View.GONE);
                ((Button) findViewById(UiResourceIds.confirm)).setVisibility(View.VISIBLE);
                // None of the three layouts can be dismissed with back, so the dialog closes only
                // through its buttons or the download flow.
                setCancelable(false);
            }
        }
        // Listeners are attached to all three buttons whatever their visibility; a button set to
        // GONE cannot be tapped.
        ViewVisibility.setOnClickAction(findViewById(UiResourceIds.update), new UpdateOkClickFunction(this));
        ViewVisibility.setOnClickAction(findViewById(UiResourceIds.cancel), new UpdateCancelClickFunction(this));
        ViewVisibility.setOnClickAction(findViewById(UiResourceIds.confirm), new UpdateConfirmClickFunction(this));
    }

    public UpdateDialog(ApkUpdater viewModel, Context context, UpdateCallbacks mUpdateCallBacks, Version mVersion) {
        // Convenience constructor that leaves isDefault as FALSE.
        this(viewModel, context, mUpdateCallBacks, mVersion, Boolean.FALSE);
    }

    public UpdateDialog(ApkUpdater viewModel, Context context, UpdateCallbacks mUpdateCallBacks, Version mVersion, Boolean isDefault, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Default-argument entry point: when bit 16 of mask is set, the fifth argument is ignored
        // and FALSE is used; with mask 0 the passed value is kept.
        this(viewModel, context, mUpdateCallBacks, mVersion, (mask & 16) != 0 ? Boolean.FALSE : isDefault);
    }
}
