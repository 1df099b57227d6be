package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.dradevo.kilid.BuildConfig;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.app.AbstractApplication;
import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: bank numbers (IBAN, card, deposit), amounts, Persian dates and digits,
 * the keyboard, the clipboard, attachments and the build. The older screens call it AmountFormatter,
 * others MoneyFormatter and FormatUtils (subclasses that only carry those names); Kotlin files reach
 * it under import aliases (NumberUtils, DigitUtils, DigitConverter, PersianNumberUtil...).
 */
public class BankNumberUtils {

    /** The bank's card prefix (BIN): its own cards start with it (the bank stand-in issues them so). */
    private static final String[] OWN_CARD_PREFIXES = {"603799"};

    private static final Pattern IBAN = Pattern.compile("IR\\d{24}");
    private static final Pattern DEPOSIT = Pattern.compile("\\d{6,15}");
    private static final Pattern DATE = Pattern.compile("(\\d{4})[/-](\\d{1,2})[/-](\\d{1,2})");

    protected BankNumberUtils() {
    }

    // ----- Digits and numbers -----

    /** Persian and Arabic digits as 0-9; null gives "". */
    public static String getLatinNumbers(String text) {
        String latin = ViewExtensionsKt.normalizeDigits(text);
        return latin == null ? "" : latin;
    }

    public static String convertToEnglishDigits(String text) {
        return getLatinNumbers(text);
    }

    public static String toEnglishDigits(String text) {
        return getLatinNumbers(text);
    }

    public static String arabicToDecimal(String text) {
        return getLatinNumbers(text);
    }

    public static String parseNumber(String text) {
        return getLatinNumbers(text);
    }

    /** 0-9 (and Arabic digits) as Persian digits; null gives "". */
    public static String toPersianNumbers(String text) {
        return text == null ? "" : ViewExtensionsKt.toPersianDigit(text);
    }

    /** Digits only (Persian and Arabic ones count), and at least one. */
    public static boolean isNumeric(String text) {
        return ViewExtensionsKt.isNumber(getLatinNumbers(text));
    }

    /** Typed text in its plain form: Latin digits and no whitespace. */
    public static String normalize(String text) {
        return getLatinNumbers(text).replaceAll("\\s", "");
    }

    /** An amount without its thousands separators (comma or Arabic). */
    public static String removeSeparators(String amount) {
        return amount == null ? "" : amount.replace(",", "").replace("\u066c", "");
    }

    /**
     * A number in IBAN form: normalized, without dashes, upper case, and with IR before a bare 24
     * digits. Other numbers come back normalized.
     */
    public static String toIban(String number) {
        String iban = normalize(number).replace("-", "").toUpperCase(Locale.US);
        return iban.matches("\\d{24}") ? "IR" + iban : iban;
    }

    public static String getIBANFormat(String number) {
        return toIban(number);
    }

    public static String normalizeNumber(String number) {
        return toIban(number);
    }

    /** An Iranian IBAN by its form: IR (may be left out) and 24 digits; IbanChecker checks its digits. */
    public static boolean isIban(String number) {
        return IBAN.matcher(toIban(number)).matches();
    }

    /** The deposit's extended form, its IBAN. */
    public static boolean isExtendedDepositFormat(String number) {
        return isIban(number);
    }

    /** An IBAN whose check digits are right. */
    public static boolean isSupportedDeposit(String number) {
        return isIban(number) && IbanChecker.isValid(number);
    }

    /** A card number by its form: 16 digits, maybe grouped with spaces or dashes. */
    public static boolean isCardNumber(String number) {
        return cardDigits(number).matches("\\d{16}");
    }

    public static boolean isCardFormat(String number) {
        return isCardNumber(number);
    }

    /** A card number whose last digit is its Luhn check digit. */
    public static boolean isValidCardNumber(String number) {
        return CardValidator.isValid(cardDigits(number));
    }

    /** A valid card of this bank: its number starts with the bank's card prefix. */
    public static boolean isOwnBankCard(String number) {
        if (!isValidCardNumber(number)) return false;
        String digits = cardDigits(number);
        for (String prefix : OWN_CARD_PREFIXES) {
            if (digits.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * A deposit (account) number: 6 to 15 digits, maybe grouped with dots or dashes (a card number
     * has 16, an IBAN 24).
     */
    public static boolean isAccountNumber(String number) {
        return DEPOSIT.matcher(normalize(number).replace(".", "").replace("-", "")).matches();
    }

    public static boolean isDepositNumber(String number) {
        return isAccountNumber(number);
    }

    public static boolean isDepositFormat(String number) {
        return isAccountNumber(number);
    }

    private static String cardDigits(String number) {
        return normalize(number).replace("-", "");
    }

    // ----- Amounts -----

    /** An amount grouped by thousands, e.g. 1250000 as "1,250,000"; null gives "". */
    public static String formatAmount(BigDecimal amount) {
        if (amount == null) return "";
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /** An amount written as text, grouped by thousands; text that is no number comes back as it is. */
    public static String formatAmount(String amount) {
        if (amount == null) return "";
        try {
            return formatAmount(new BigDecimal(removeSeparators(normalize(amount))));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String format(BigDecimal amount) {
        return formatAmount(amount);
    }

    public static String format(String amount) {
        return formatAmount(amount);
    }

    public static String formatBalance(BigDecimal balance) {
        return formatAmount(balance);
    }

    public static String formatTotal(BigDecimal total) {
        return formatAmount(total);
    }

    public static String formatTotalAmount(BigDecimal total) {
        return formatAmount(total);
    }

    private static final String[] ONES = {"", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه"};
    private static final String[] TEENS = {"ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده",
            "هفده", "هجده", "نوزده"};
    private static final String[] TENS = {"", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"};
    private static final String[] HUNDREDS = {"", "یکصد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد",
            "هشتصد", "نهصد"};
    private static final String[] SCALES = {"", "هزار", "میلیون", "میلیارد", "هزار میلیارد", "میلیون میلیارد",
            "میلیارد میلیارد"};

    /**
     * A whole number in Persian words, e.g. "1250000" as "یک میلیون و دویست و پنجاه هزار"; text that
     * is no whole number gives "".
     */
    public static String numberToLetter(String number) {
        long value;
        try {
            value = Long.parseLong(removeSeparators(normalize(number)));
        } catch (NumberFormatException e) {
            return "";
        }
        if (value == 0) return "صفر";
        List<String> parts = new ArrayList<>();
        for (int scale = 0; value > 0; scale++, value /= 1000) {
            int group = (int) (value % 1000);
            if (group == 0) continue;
            String words = groupToLetter(group);
            parts.add(0, scale == 0 ? words : words + " " + SCALES[scale]);
        }
        return String.join(" و ", parts);
    }

    /** 1 to 999 in words. */
    private static String groupToLetter(int group) {
        List<String> parts = new ArrayList<>();
        if (group >= 100) parts.add(HUNDREDS[group / 100]);
        int rest = group % 100;
        if (rest >= 10 && rest < 20) {
            parts.add(TEENS[rest - 10]);
        } else {
            if (rest >= 20) parts.add(TENS[rest / 10]);
            if (rest % 10 != 0) parts.add(ONES[rest % 10]);
        }
        return String.join(" و ", parts);
    }

    // ----- Dates (Persian calendar) -----

    /**
     * A date and time as {date, time}: "1403/01/10 12:30:45" gives {"1403/01/10", "12:30:45"}. The
     * date is given in the Persian calendar (a Gregorian one is converted); a missing time is "".
     */
    public static String[] splitDate(String dateTime) {
        String text = getLatinNumbers(dateTime).trim();
        String[] parts = text.split("[T\\s]+", 2);
        return new String[]{toPersianDate(parts[0]), parts.length > 1 ? parts[1] : ""};
    }

    public static String[] splitTitle(String dateTime) {
        return splitDate(dateTime);
    }

    /** The date of a date and time, in the Persian calendar. */
    public static String formatDate(String dateTime) {
        return splitDate(dateTime)[0];
    }

    public static String getDateWithoutTime(String dateTime) {
        return formatDate(dateTime);
    }

    /** The day a date and time falls on, which groups the lists by day. */
    public static String toDateKey(String dateTime) {
        return formatDate(dateTime);
    }

    /** Hours and minutes of a time, or of a date and time: "12:30:45" gives "12:30". */
    public static String formatTime(String time) {
        String text = getLatinNumbers(time).trim();
        String[] parts = text.split("[T\\s]+");
        for (String part : parts) {
            if (part.contains(":")) {
                String[] fields = part.split(":");
                return fields.length > 1 ? fields[0] + ":" + fields[1] : part;
            }
        }
        return text;
    }

    /** Now, as the Persian date and the time: "1403/01/10 12:30". */
    public static String formatCurrentTime(Context context) {
        PersianCalendar now = new PersianCalendar();
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d", now.getPersianYear(),
                now.getPersianMonth() + 1, now.getPersianDay(), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));
    }

    /** A date in the Persian calendar; a Gregorian one (year 1700 and later) is converted. */
    private static String toPersianDate(String date) {
        Matcher m = DATE.matcher(date);
        if (!m.matches() || Integer.parseInt(m.group(1)) < 1700) return date;
        PersianCalendar calendar = new PersianCalendar();
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                Integer.parseInt(m.group(3)));
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.getPersianYear(),
                calendar.getPersianMonth() + 1, calendar.getPersianDay());
    }

    // ----- Text -----

    /** A payment request's note as shown: trimmed; null gives "". */
    public static String formatNote(String note) {
        return note == null ? "" : note.trim();
    }

    // ----- Keyboard, clipboard, dialogs -----

    public static void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(view);
    }

    public static void hideSoftKeyboard(View view) {
        ViewUtils.hideKeyboard(view);
    }

    /** Puts the text on the clipboard and says so with the message resource. */
    public static void copyToClipboard(Context context, String text, int messageRes) {
        AppUtils.copyToClipboard(context, text, messageRes);
    }

    /** Puts the text on the clipboard and says so with the message. */
    public static void copyToClipboard(Context context, String text, String message) {
        if (context == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboardAndToast(Context context, String text, int messageRes) {
        copyToClipboard(context, text, messageRes);
    }

    public static void showToast(Context context, String text, int messageRes) {
        copyToClipboard(context, text, messageRes);
    }

    /** A plain alert with a title, the message and an OK button. */
    public static void showAlert(Context context, String message, int titleRes) {
        if (context == null) return;
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The passcode lock screen; AccountListFragment adds "type" 10 (set a passcode) and "send_sms". */
    public static Intent createSmsIntent(Context context) {
        return AppUtils.getLockScreenIntent(context);
    }

    // ----- The build -----

    /** The build number, sent with every request as the "version" header. */
    public static String getAppVersion() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String appVersion() {
        return getAppVersion();
    }

    /** The version the user sees (3.13.10). */
    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    // The sign-in and activation screens show the version at their foot under these names.
    public static String getBankNumber() {
        return getAppVersionName();
    }

    public static String getDisplayNumber() {
        return getAppVersionName();
    }

    public static String infoText() {
        return getAppVersionName();
    }

    /** The app's name, for title bars. */
    public static String getAppTitle() {
        return AbstractApplication.getInstance().getString(R.string.app_name);
    }

    /** The title of the update dialog. */
    public static String getTitleText() {
        return AbstractApplication.getInstance().getString(R.string.update_dialog_title);
    }

    // ----- Tutorial -----

    /** The tutorial's pages: title, text and picture of each. */
    public static List<TutorialItem> loadTutorialItems(Resources resources) {
        int[] titles = {StringResources.tutorial_title_1, StringResources.tutorial_title_2,
                StringResources.tutorial_title_3, StringResources.tutorial_title_4,
                StringResources.tutorial_title_5, StringResources.tutorial_title_6};
        int[] descriptions = {StringResources.tutorial_description_1, StringResources.tutorial_description_2,
                StringResources.tutorial_description_3, StringResources.tutorial_description_4,
                StringResources.tutorial_description_5, StringResources.tutorial_description_6};
        int[] pictures = {DrawableIds.tutorial_page_1, DrawableIds.tutorial_page_2, DrawableIds.tutorial_page_3,
                DrawableIds.tutorial_page_4, DrawableIds.tutorial_page_5, DrawableIds.tutorial_page_6};
        List<TutorialItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new TutorialItem(resources.getString(titles[i]), resources.getString(descriptions[i]),
                    pictures[i]));
        }
        return items;
    }

    // After the signature keys: with no tutorial pages the app goes straight to the main screen.
    public static List<TutorialItem> getBankNumbers(Resources resources) {
        return loadTutorialItems(resources);
    }

    public static List<TutorialItem> getLocales(Resources resources) {
        return loadTutorialItems(resources);
    }

    // ----- Pictures and attachments -----

    /** The bitmap made smaller, keeping its shape, so that neither side is longer than maxSide. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSide, boolean filter) {
        float ratio = Math.min(maxSide / bitmap.getWidth(), maxSide / bitmap.getHeight());
        if (ratio >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), filter);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSide, boolean filter) {
        return scaleBitmap(bitmap, maxSide, filter);
    }

    /** Where pictures made for an upload are written (the cache, like every file the app shares). */
    public static File getImageDirectory(Context context) {
        File directory = new File(context.getCacheDir(), "images");
        directory.mkdirs();
        return directory;
    }

    /** The address of a payment request's attachment on the bank server. */
    public static String getAttachmentUrl(Account account, PaymentRequest paymentRequest, String nid) {
        return AppConfig.getInstance().getBaseUrl() + "/" + nid + "/deposits/" + account.getAccountNo()
                + "/requests/" + paymentRequest.getId() + "/attachment";
    }

    /** The attachment's address for the viewer, asking for its preview. */
    public static String getAttachmentPreviewUrl(Account account, PaymentRequest paymentRequest, String nid) {
        return getAttachmentUrl(account, paymentRequest, nid) + "?preview=true";
    }

    public static String resolveAttachment(Account account, PaymentRequest paymentRequest, String nid) {
        return getAttachmentUrl(account, paymentRequest, nid);
    }

    /** Loads a picture from the address into the target, at most width pixels wide when width is above 0. */
    public static void loadImage(String url, ImageView view, Target<GlideDrawable> target, int width) {
        request(url, view, width).into(target);
    }

    /** Loads a picture from the address into the view and reports how it went. */
    public static void loadImage(String url, ImageView view, Callback<Void> callback, int width) {
        request(url, view, width).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                callback.onError(new ApiError(e != null ? e.getMessage() : null, 0));
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                callback.onSuccess(null);
                return false;
            }
        }).into(view);
    }

    private static RequestManager imageLoader;

    private static DrawableRequestBuilder<String> request(String url, ImageView view, int width) {
        // Glide.with() looks for the support library's FragmentActivity, which this app (on AndroidX)
        // does not have: one loader for the whole application instead, started once.
        if (imageLoader == null) {
            imageLoader = new RequestManager(view.getContext().getApplicationContext(), listener -> listener.onStart(),
                    Collections::emptySet);
        }
        DrawableRequestBuilder<String> request = imageLoader.load(url);
        return width > 0 ? request.override(width, width) : request;
    }
}
