/*
 * Supplies an enabled digital cheque entry in the Cheque group at position 2. Its getters return
 * values the constructor sets once, and it has no deep link or navigation action.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;

public final class DigitalChequeServiceModel extends ServiceModel {
    @Override
    public int getSubtitleRes() {
        // Returns the display position, which is 2 here, and not a string resource.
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


    public DigitalChequeServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 2;
        // Its title, icon, position and group are identical to ChakadDigitalChequeServiceModel.
        this.titleRes = ChequeResources.chekad_service_digital_cheque;
        this.iconRes =  DrawableResources.ic_chakad_service;
        this.enabled = true;
        this.serviceType = ServiceType.Cheque;
    }
}
