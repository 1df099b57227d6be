/*
 * Defines a Pichak entry in the Cheque group at position 1. It navigates with a NavDirections
 * action that reopens the services menu filtered to ServiceType.Pichak. The constructor sets the
 * values once, and the getters read them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;
import androidx.navigation.NavDirections;

public final class PichakServiceModel extends ServiceModel {
    @Override
    public NavDirections getAction() {
        return action;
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
    public NavDirections action;


    public PichakServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 1;
        this.titleRes = ChequeResources.pichak_service;
        this.iconRes =  DrawableResources.ic_pichak_service;
        this.serviceType = ServiceType.Cheque;
        // The filter ServiceType.Pichak is the group that PichakReturnChequeServiceModel declares,
        // so that entry is one of the candidates for the filtered menu.
        this.action = ServicesMenuFragmentDirections.Companion.actionServicesMenuSelf(ServiceType.Pichak);
    }
}
