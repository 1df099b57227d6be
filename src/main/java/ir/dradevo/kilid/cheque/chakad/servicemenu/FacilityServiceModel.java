/*
 * Defines an enabled facility entry in the OtherServices group at position 2. Its deep link opens
 * the facility number-entry screen. The constructor sets every field once, and the getters return
 * them unchanged.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class FacilityServiceModel extends ServiceModel {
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
    public boolean enabled;
    public ServiceType serviceType;
    public NavDeepLinkRequest deepLink;

    public FacilityServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Shares position 2 with the digital cheque entries, but those are in the Cheque group.
        this.order = 2;
        this.titleRes = ChequeResources.facility;
        this.iconRes =  DrawableResources.ic_facilities;
        this.enabled = true;
        this.serviceType = ServiceType.OtherServices;
        // The route has no query parameters, so this entry passes no arguments to the destination.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/insertNumberFacility")).build();
    }
}
