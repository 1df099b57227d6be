/*
 * Defines the natural-person certificate entry in the Certificate group at position 5. It has no
 * link or action, and it does not override isEnabled.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class NaturalCertificateServiceModel extends ServiceModel {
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


    public NaturalCertificateServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 5;
        this.titleRes = ChequeResources.natural_certificate;
        // Uses the same ic_haghighi icon as NaturalProfileServiceModel.
        this.iconRes =  DrawableResources.ic_haghighi;
        this.serviceType = ServiceType.Certificate;
    }
}
