/*
 * Describes an enabled menu entry in the ChequeInquiry group that opens the Sayyad inquiry screen
 * through a deep link. The constructor fills every field once, and the getters only return them:
 * subtitle gives order, badge gives titleRes and color gives iconRes.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.InquiryResources;

public final class ChequeInquiryValidationServiceModel extends ServiceModel {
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
    /**
     * Built once for each instance and returned unchanged by getDirection.
     */
    public NavDeepLinkRequest deepLink;

    public ChequeInquiryValidationServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Position 12 puts this entry after SayyadInquiryServiceModel, which is position 11 in the
        // same ChequeInquiry group.
        this.order = 12;
        this.titleRes = InquiryResources.cheque_inquiry_validation;
        this.iconRes =  DrawableResources.ic_inquiry_validation;
        this.serviceType = ServiceType.ChequeInquiry;
        this.enabled = true;
        // The fromPichak query parameter is fixed to true on every request this entry makes.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/fragment_sayyad_inquiry?fromPichak=true")).build();
    }
}
