/*
 * Defines the main Pichak entry in the Cheque group at position 1. Its deep link opens the Pichak
 * main screen with no arguments. The constructor fixes all the values, and the getters read them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class PichakMainServiceModel extends ServiceModel {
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

    public PichakMainServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 1;
        this.titleRes = ChequeResources.pichak_service;
        // Uses the same title and icon as PichakServiceModel, which reaches its screen through a
        // NavDirections action instead of a deep link.
        this.iconRes =  DrawableResources.ic_pichak_service;
        this.serviceType = ServiceType.Cheque;
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_main_fragment")).build();
    }
}
