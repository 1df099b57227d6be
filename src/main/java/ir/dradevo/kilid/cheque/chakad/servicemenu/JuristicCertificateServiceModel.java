/*
 * Defines a Certificate-group menu entry for juristic persons at position 4. It has no deep link
 * or action, and it only exposes values fixed in its constructor.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class JuristicCertificateServiceModel extends ServiceModel {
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

    /**
     * The constructor never assigns this field, so it keeps Java's default of false and isEnabled
     * reports false.
     */
    public boolean enabled;
    public int order;
    public int titleRes;
    public int iconRes;
    public ServiceType serviceType;


    public JuristicCertificateServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 4;
        this.titleRes = ChequeResources.juristic_certificate;
        this.iconRes =  DrawableResources.ic_hoghughi;
        // Shares the Certificate group with NaturalCertificateServiceModel, which is position 5.
        this.serviceType = ServiceType.Certificate;
    }
}
