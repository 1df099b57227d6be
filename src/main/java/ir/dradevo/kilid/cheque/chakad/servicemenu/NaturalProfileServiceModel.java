/*
 * Defines the natural profile entry in the ChakadProfile group at position 7. It navigates with a
 * NavDirections action to Chakad profile creation, and its getters return fields set once in the
 * constructor.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;
import androidx.navigation.NavDirections;

public final class NaturalProfileServiceModel extends ServiceModel {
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

    public NaturalProfileServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 7;
        this.titleRes = ChequeResources.natural_profile;
        this.iconRes = DrawableResources.ic_haghighi;
        this.serviceType = ServiceType.ChakadProfile;
        // The action is the same as in JuristicProfileServiceModel, so both profile entries open
        // the same destination.
        this.action = ServicesMenuFragmentDirections.Companion.actionToCreateChakadProfile();
    }
}
