/*
 * Supplies a fixed, enabled menu entry for the digital cheque service. Its getters return values
 * the constructor sets once, and it has neither a deep link nor a navigation action.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.ChequeResources;
import unnamed.DrawableResources;

public final class ChakadDigitalChequeServiceModel extends ServiceModel {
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


    public ChakadDigitalChequeServiceModel() {
        // base constructor with every parameter left at its default
        super();
        // Position 2, the digital cheque title and icon, and the Cheque group all match
        // DigitalChequeServiceModel.
        this.order = 2;
        this.titleRes = ChequeResources.chekad_service_digital_cheque;
        this.iconRes =  DrawableResources.ic_chakad_service;
        this.enabled = true;
        this.serviceType = ServiceType.Cheque;
    }
}
