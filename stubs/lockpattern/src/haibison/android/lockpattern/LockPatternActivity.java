// Stand-in for haibison's lockpattern library (haibison.android:lockpattern), which the Maven
// registry does not serve. Only pattern creation (ACTION_CREATE_PATTERN) is offered.
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import haibison.android.lockpattern.utils.Encrypter;
import haibison.android.lockpattern.widget.LockPatternView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Creates a lock pattern: the user draws a pattern of at least 4 dots, taps Continue, draws it
 * again and taps Confirm. The result is RESULT_OK with the pattern in EXTRA_PATTERN (a char[]);
 * Cancel or Back give RESULT_CANCELED.
 *
 * EXTRA_PATTERN holds what an Encrypter makes of the pattern when the activity's manifest entry
 * names one in a meta-data "encrypterClass" (a class with a no-argument constructor); otherwise
 * the SHA-1 of the dot ids (0 to 8, one character each), as 40 hex characters.
 */
public class LockPatternActivity extends Activity {
    private static final String TAG = "LockPatternActivity";

    public static final String ACTION_CREATE_PATTERN =
            "haibison.android.lockpattern.LockPatternActivity.ACTION_CREATE_PATTERN";
    public static final String EXTRA_PATTERN =
            "haibison.android.lockpattern.LockPatternActivity.EXTRA_PATTERN";

    private static final String META_ENCRYPTER_CLASS = "encrypterClass";
    /**
     * Fixed here; the library lets the minimum number of dots be set through its settings.
     */
    private static final int MIN_DOTS = 4;

    private LockPatternView patternView;
    private TextView messageView;
    private Button confirmButton;
    private List<LockPatternView.Cell> firstPattern;
    private List<LockPatternView.Cell> confirmedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library also handles actions such as comparing a pattern; here any action but
        // ACTION_CREATE_PATTERN ends at once with RESULT_CANCELED and no data.
        if (!ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
            Log.w(TAG, "Unsupported action " + getIntent().getAction());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        patternView = new LockPatternView(this);
        patternView.setOnPatternListener(this::onPatternDetected);
        root.addView(patternView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(this);
        cancelButton.setText("انصراف");
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        confirmButton = new Button(this);
        confirmButton.setOnClickListener(v -> onConfirmClicked());
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        showFirstStep("الگوی قفل را رسم کنید");
    }

    private void showFirstStep(String message) {
        firstPattern = null;
        confirmedPattern = null;
        patternView.clearPattern();
        messageView.setText(message);
        confirmButton.setText("ادامه");
        confirmButton.setEnabled(false);
    }

    private void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (firstPattern == null) {
            if (pattern.size() < MIN_DOTS) {
                messageView.setText("دست‌کم " + MIN_DOTS + " نقطه را به هم وصل کنید");
                patternView.setWrong(true);
                confirmButton.setEnabled(false);
            } else {
                messageView.setText("الگو ثبت شد");
                confirmButton.setEnabled(true);
            }
        } else if (pattern.equals(firstPattern)) {
            confirmedPattern = pattern;
            messageView.setText("الگوی جدید شما");
            confirmButton.setEnabled(true);
        } else {
            confirmedPattern = null;
            messageView.setText("الگو یکسان نیست، دوباره رسم کنید");
            patternView.setWrong(true);
            confirmButton.setEnabled(false);
        }
    }

    private void onConfirmClicked() {
        if (firstPattern == null) {
            firstPattern = patternView.getPattern();
            patternView.clearPattern();
            messageView.setText("الگو را دوباره رسم کنید");
            confirmButton.setText("تأیید");
            confirmButton.setEnabled(false);
        } else if (confirmedPattern != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_PATTERN, encode(confirmedPattern));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private char[] encode(List<LockPatternView.Cell> pattern) {
        Encrypter encrypter = encrypter();
        if (encrypter != null) {
            return encrypter.encrypt(this, pattern);
        }
        StringBuilder ids = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            ids.append(cell.getId());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(ids.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().toCharArray();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Encrypter encrypter() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(META_ENCRYPTER_CLASS);
            if (className == null) {
                return null;
            }
            return (Encrypter) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot use the encrypter named in the manifest", e);
        }
    }
}
