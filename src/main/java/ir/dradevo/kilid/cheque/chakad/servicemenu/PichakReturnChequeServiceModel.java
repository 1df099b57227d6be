/*
 * Defines an enabled Pichak cheque-return entry in the Pichak group at position 10. Its deep link
 * opens the Pichak actions inquiry screen with the action RETURN_CHEQUE. The constructor fixes all
 * the fields, and the getters return them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import ir.dradevo.kilid.common.domain.model.PichakAction;

import unnamed.CartableDrawableResources;
import unnamed.ChequeResources;
import androidx.navigation.NavDeepLinkRequest;

public final class PichakReturnChequeServiceModel extends ServiceModel {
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

    public PichakReturnChequeServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // PichakTransferServiceModel also uses 10, but that entry is in the ChakadProfile group.
        this.order = 10;
        this.titleRes = ChequeResources.cartable_cheque_return_operation;
        // The icon comes from CartableDrawableResources, not DrawableResources like the other
        // entries.
        this.iconRes =  CartableDrawableResources.ic_return_cheque;
        this.serviceType = ServiceType.Pichak;
        this.enabled = true;
        // Same route as the confirm and transfer entries. Only the string form of
        // PichakAction.RETURN_CHEQUE in the action parameter tells this entry apart.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_actions_inquiry_fragment?action=" + PichakAction.RETURN_CHEQUE)).build();
    }
}
