/*
 * Defines an enabled cheque-service entry in the OtherServices group that reopens the service menu
 * filtered to Sayyad services. The constructor sets the values once, and the getters only read
 * them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class ChequeServiceModel extends ServiceModel {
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

    public ChequeServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // getSubtitleRes returns this value, so the entry reports 1 there.
        this.order = 1;
        this.titleRes = ChequeResources.cheque_service;
        this.iconRes =  DrawableResources.ic_cheque_service;
        this.enabled = true;
        this.serviceType = ServiceType.OtherServices;
        // The key value is the string form of ServiceType.Sayyad, built by string concatenation.
        // Renaming that constant changes the link, and with it the value the service menu receives
        // under SERVICE_CHEQUE_KEY.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/service_menu_fragment?SERVICE_CHEQUE_KEY="
                + ServiceType.Sayyad)).build();
    }
}
