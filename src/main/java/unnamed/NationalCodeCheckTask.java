package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import ir.dradevo.kilid.app.AppConfig;

/**
 * Checks a national code on the device (registration without the bank): a valid national code, or
 * where foreign nationals are served a foreign national's code of its length.
 */
public class NationalCodeCheckTask extends AsyncTask<String, Void, NationalCodeValidationMessage> {

    public interface Callback {
        void onCheckResult(NationalCodeValidationMessage nationalCodeValidationMessage);
    }

    private final Context context;
    private final Callback callback;

    public NationalCodeCheckTask(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected NationalCodeValidationMessage doInBackground(String... nationalCodes) {
        String nid = nationalCodes[0];
        boolean foreign = AppConfig.getInstance().isForeignNationalEnabled()
                && nid.length() == context.getResources().getInteger(R.integer.foreign_national_code_size);
        if (foreign || NationalCodeValidator.isValid(nid)) {
            return new NationalCodeValidationMessage(true, null);
        }
        return new NationalCodeValidationMessage(false, context.getString(R.string.text_please_insert_valid_code));
    }

    @Override
    protected void onPostExecute(NationalCodeValidationMessage result) {
        callback.onCheckResult(result);
    }
}
