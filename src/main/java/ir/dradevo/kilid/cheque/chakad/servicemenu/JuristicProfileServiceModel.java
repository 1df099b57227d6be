/*
 * Defines the juristic profile entry in the ChakadProfile group. It navigates with a NavDirections
 * action to Chakad profile creation, not with a deep link. The constructor fixes all the values,
 * and the getters read them.
 */
package ir.dradevo.kilid.cheque.chakad.servicemenu;

import unnamed.DrawableResources;
import unnamed.ChequeResources;
import androidx.navigation.NavDirections;

public final class JuristicProfileServiceModel extends ServiceModel {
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

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The constructor never assigns this field, so it stays false and isEnabled returns false.
     */
    public boolean enabled;
    public int order;
    public int titleRes;
    public int iconRes;
    public ServiceType serviceType;
    public NavDirections action;

    public JuristicProfileServiceModel() {
        // base constructor with every parameter left at its default
        super();
        this.order = 6;
        this.titleRes = ChequeResources.juristic_profile;
        this.iconRes =  DrawableResources.ic_hoghughi;
        this.serviceType = ServiceType.ChakadProfile;
        // Uses the same creation action as NaturalProfileServiceModel. The two entries differ only
        // in order, title and icon.
        this.action = ServicesMenuFragmentDirections.Companion.actionToCreateChakadProfile();
    }
}
