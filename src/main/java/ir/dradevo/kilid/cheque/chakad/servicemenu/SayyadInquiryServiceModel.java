/*
 * Defines an enabled Sayyad inquiry entry in the ChequeInquiry group at position 11. Its deep link
 * opens the Pichak inquiry screen. The constructor sets every field once, and the getters only
 * return them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.InquiryResources;

public final class SayyadInquiryServiceModel extends ServiceModel {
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

    public SayyadInquiryServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Position 11 comes just before the cheque inquiry validation entry (12) in the same
        // group.
        this.order = 11;
        this.titleRes = InquiryResources.sayyad_inquiry;
        this.iconRes =  DrawableResources.ic_cheque_inquiry_bargashti;
        this.serviceType = ServiceType.ChequeInquiry;
        this.enabled = true;
        // The route is written as one literal and has no query parameters, so the destination gets
        // no arguments from this entry.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example/pichak_inquiry_fragment")).build();
    }
}
