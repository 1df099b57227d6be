/*
 * Defines the cheque reminder entry in the Cheque group, which opens the account selection screen
 * with id CHEQUE_REMINDER and a title argument. The constructor fixes all the fields, and the
 * getters return them. This class does not override isEnabled.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import android.net.Uri;

import androidx.navigation.NavDeepLinkRequest;
import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class ChequeReminderServiceModel extends ServiceModel {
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

    public ChequeReminderServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 1;
        this.titleRes = ChequeResources.cheque_reminder_title;
        this.iconRes =  DrawableResources.ic_cheque_reminder;
        this.serviceType = ServiceType.Cheque;
        // titleRes has to be assigned before this line, because getBadgeRes returns titleRes. The
        // title parameter therefore carries cheque_reminder_title as an integer resource id. If
        // this line ran before the titleRes assignment, the parameter would be 0.
        this.deepLink = NavDeepLinkRequest.Builder.Companion.fromUri(Uri.parse("app://deeplink.example" + "/accountSelectionFragment?id=CHEQUE_REMINDER&title=" + getBadgeRes())).build();
    }
}
