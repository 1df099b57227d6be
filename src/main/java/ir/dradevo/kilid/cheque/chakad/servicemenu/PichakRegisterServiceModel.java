package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import unnamed.DeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

/**
 * Profile-group entry at order 8 whose link carries no parameters.
 */
public final class PichakRegisterServiceModel extends ServiceModel {
    @Override
    public DeepLinkRequest getDirection() {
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
    public DeepLinkRequest deepLink;

    public PichakRegisterServiceModel() {
        // base constructor with every parameter left at its default
        super(0, 0, 0, 0, null, null, null, false, 255, null);
        this.order = 8;
        this.titleRes = ChequeResources.pichak_register_service;
        this.iconRes =  DrawableResources.ic_register_pichak;
        this.serviceType = ServiceType.ChakadProfile;
        // A fixed path; no title, type or action is passed along with it.
        this.deepLink = DeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/pichak_register_inquiry")).build();
    }
}
