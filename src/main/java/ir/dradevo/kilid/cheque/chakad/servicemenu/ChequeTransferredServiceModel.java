/*
 * Defines the transferred-cheque entry in the Cheque group, which opens the account selection
 * screen with id CHEQUE_TRANSFERRED and a title argument. The constructor fixes all the fields,
 * and the getters return them. This class does not override isEnabled.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class ChequeTransferredServiceModel extends ServiceModel {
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

    public ChequeTransferredServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 1;
        this.titleRes = ChequeResources.cheque_transferred_title;
        this.iconRes =  DrawableResources.ic_cheque_transferred;
        this.serviceType = ServiceType.Cheque;
        // This line follows the titleRes assignment because getBadgeRes returns titleRes. The
        // title parameter is the cheque_transferred_title resource id written as a number. Built
        // earlier, it would carry 0.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/accountSelectionFragment?id=CHEQUE_TRANSFERRED&title=" + getBadgeRes())).build();
    }
}
