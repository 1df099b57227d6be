/*
 * Defines the Pichak register entry in the ChakadProfile group at position 8. Its deep link opens
 * the register inquiry screen with no arguments. The constructor fixes all the fields, and the
 * getters return them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class PichakRegisterServiceModel extends ServiceModel {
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

    public PichakRegisterServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Position 8 puts this entry before the confirm entry (9) and the transfer entry (10) in
        // the same group.
        this.order = 8;
        this.titleRes = ChequeResources.pichak_register_service;
        this.iconRes =  DrawableResources.ic_register_pichak;
        this.serviceType = ServiceType.ChakadProfile;
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_register_inquiry")).build();
    }
}
