/*
 * Defines an enabled Pichak transfer entry in the ChakadProfile group at position 10. Its deep
 * link opens the Pichak actions inquiry screen with the action TRANSFER_CHEQUE. The constructor
 * fixes all the fields, and the getters return them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import ir.dradevo.kilid.common.domain.model.PichakAction;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class PichakTransferServiceModel extends ServiceModel {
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

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public int order;
    public int titleRes;
    public int iconRes;
    public ServiceType serviceType;
    public boolean enabled;
    public NavDeepLinkRequest deepLink;

    public PichakTransferServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Shares position 10 with PichakReturnChequeServiceModel, which sits in the Pichak group.
        this.order = 10;
        this.titleRes = ChequeResources.pichak_transfer_service;
        this.iconRes =  DrawableResources.ic_transfer_pichak;
        this.serviceType = ServiceType.ChakadProfile;
        this.enabled = true;
        // The action parameter is the string form of PichakAction.TRANSFER_CHEQUE. Renaming that
        // constant changes the value the destination receives.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_actions_inquiry_fragment?action=" + PichakAction.TRANSFER_CHEQUE)).build();
    }
}
