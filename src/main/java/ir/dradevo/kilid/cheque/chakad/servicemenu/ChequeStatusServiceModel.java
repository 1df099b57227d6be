/*
 * Defines the cheque status entry in the Cheque group, which opens the account selection screen
 * with id CHEQUE_STATUS and a title argument. The constructor fixes all the fields, and the
 * getters return them. This class does not override isEnabled.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class ChequeStatusServiceModel extends ServiceModel {
    @Override
    public NavDeepLinkRequest getDirection() {
        return deepLink;
    }

    @Override
    public int getSubtitleRes() {
        return order;
    }

    @Override
    public int getBadgeRes() {
        return titleRes;
    }

    @Override
    public int getColorRes() {
        return iconRes;
    }

    public int order;
    public int titleRes;
    public int iconRes;
    public ServiceType serviceType;
    public NavDeepLinkRequest deepLink;

    public ChequeStatusServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 1;
        this.titleRes = ChequeResources.cheque_status_title;
        this.iconRes =  DrawableResources.ic_cheque_status;
        this.serviceType = ServiceType.Cheque;
        // titleRes must already hold cheque_status_title, because getBadgeRes returns it. The
        // title parameter is that integer resource id, not the text. If this line ran before the
        // titleRes assignment, the parameter would be 0.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/accountSelectionFragment?id=CHEQUE_STATUS&title=" + getBadgeRes())).build();
    }
}
