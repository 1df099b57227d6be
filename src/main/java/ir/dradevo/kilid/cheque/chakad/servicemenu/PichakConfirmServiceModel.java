/*
 * Defines the Pichak cheque confirmation entry in the ChakadProfile group at position 9. Its deep
 * link opens the Pichak actions inquiry screen with the action CONFIRM_CHEQUE. The constructor
 * fixes all the fields, and the getters return them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import ir.dradevo.kilid.common.domain.model.PichakAction;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class PichakConfirmServiceModel extends ServiceModel {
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

    public PichakConfirmServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 9;
        this.titleRes = ChequeResources.pichak_confirm_service;
        this.iconRes =  DrawableResources.ic_confirm_pichak;
        this.serviceType = ServiceType.ChakadProfile;
        // The action parameter is the string form of PichakAction.CONFIRM_CHEQUE. The return and
        // transfer entries open this same route, with RETURN_CHEQUE and TRANSFER_CHEQUE.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_actions_inquiry_fragment?action=" + PichakAction.CONFIRM_CHEQUE)).build();
    }
}
