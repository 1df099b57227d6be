package unnamed;

import android.os.AsyncTask;

import java.io.IOException;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import retrofit2.Response;

/**
 * Makes the device's signing key ("pushe" in the Android key store) if it has none. With the code
 * the bank sent by SMS it then registers the key's public half with the bank, which answers the
 * tracking code of the key's activation request; without a code the key is only made.
 */
public class SaveSignatureTask extends AsyncTask<Void, Void, Object> {

    public interface Listener {
        /** The key is registered: the tracking code of its activation request. */
        void onSignatureSaved(String trackingCode, int requestCode);

        void onSignatureSaveException(Exception e);

        /** The key is made; there was no code to register it with. */
        void onSignatureKeysGenerated();
    }

    private final Listener listener;
    private final String code;

    public SaveSignatureTask(Listener listener) {
        this(listener, null);
    }

    public SaveSignatureTask(Listener listener, String code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            KeyStoreHelper.createPusheKeyPair();
            if (code == null) {
                return null;
            }
            String nid = UserInfo.getNationalCode();
            String user = UserInfo.getDisplayPhone() != null ? UserInfo.getDisplayPhone() : nid;
            VerifyPhoneRequest request = new VerifyPhoneRequest(nid, KeyStoreHelper.getPublicKeyPure(), UserInfo.getPhone(), code);
            Response<VerifyPhoneResponse> response = AppComponent.apiService().verifyPhone(user, request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return new IOException(ApiCallback.parseError(response).getMessage());
            }
            return response.body();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.onSignatureSaveException((Exception) result);
        } else if (result == null) {
            listener.onSignatureKeysGenerated();
        } else {
            listener.onSignatureSaved(((VerifyPhoneResponse) result).getTrackingCode(), 0);
        }
    }
}
