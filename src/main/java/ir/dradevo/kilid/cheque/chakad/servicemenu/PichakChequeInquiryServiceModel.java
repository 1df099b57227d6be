/*
 * Defines the Pichak cheque inquiry entry in the Cheque group at position 3. It exposes two routes
 * to the service menu filtered to ChequeInquiry: a NavDirections action from getAction and a deep
 * link from getDirection. Both carry ServiceType.ChequeInquiry, so they have to be changed
 * together. This class does not override isEnabled.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;
import androidx.navigation.NavDirections;

public final class PichakChequeInquiryServiceModel extends ServiceModel {
    @Override
    public NavDirections getAction() {
        return action;
    }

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
    public NavDirections action;
    public NavDeepLinkRequest deepLink;


    public PichakChequeInquiryServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 3;
        this.titleRes = ChequeResources.pichak_cheque_inquiry;
        this.iconRes =  DrawableResources.ic_cheque_inquiry_bargashti;
        this.serviceType = ServiceType.Cheque;
        // The action passes the filter as a typed argument to the services menu, which points back
        // at the same screen.
        this.action = ServicesMenuFragmentDirections.Companion.actionServicesMenuSelf(ServiceType.ChequeInquiry);
        // Carries the same filter as the action above, as the string form of
        // ServiceType.ChequeInquiry in a query parameter.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/service_menu_fragment?SERVICE_CHEQUE_KEY="
                + ServiceType.ChequeInquiry)).build();
    }
}
