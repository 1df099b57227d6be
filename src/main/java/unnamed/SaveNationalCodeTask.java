/*
 * Validates a national code on a background thread, stores it through LockPrefs, and reports the
 * outcome to a listener on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.common.domain.model.ResponseError;
import ir.dradevo.kilid.model.BooleanWrapper;

/**
 * Keeps the national id a code was sent for as the user's (UserInfo.nid): a valid national code,
 * or where foreign nationals are served a foreign national's code of its length.
 */
public class SaveNationalCodeTask extends AsyncTask<String, Void, Object> {

    public interface Listener {
        void onNationalCodeSaved(BooleanWrapper saveNationalCodeResult);

        void onSaveNationalCodeError(ResponseError error);
    }

    private final Context context;
    private final Listener listener;

    public SaveNationalCodeTask(Context context, Listener listener) {
        // Keeps only the application context, so the running task holds no reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... nationalCodes) {
        try {
            // If no argument is passed, or a null one is passed while foreign codes are enabled,
            // the task throws here. The catch below turns that into a ResponseError.
            String nid = nationalCodes[0];
            // A code counts as foreign only when the feature is on and its length equals the
            // configured size. Such a code skips NationalCodeValidator entirely.
            boolean foreign = AppConfig.getInstance().isForeignNationalEnabled()
                    && nid.length() == context.getResources().getInteger(R.integer.foreign_national_code_size);
            if (!foreign && !NationalCodeValidator.isValid(nid)) {
                return new BooleanWrapper(false, context.getString(R.string.invalid_nid));
            }
            LockPrefs.saveNationalCode(nid);
            return new BooleanWrapper(true, null);
        } catch (Exception e) {
            return new ResponseError(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A BooleanWrapper covers both outcomes: true when the code was saved, false with the
        // invalid_nid message otherwise. Only an exception reaches onSaveNationalCodeError.
        if (result instanceof BooleanWrapper) {
            listener.onNationalCodeSaved((BooleanWrapper) result);
        } else {
            listener.onSaveNationalCodeError((ResponseError) result);
        }
    }
}
