package com.vc.model;

import java.util.Objects;

/** A device by its maker and model, as Build names them; equal when both match. */
public class DeviceModel {
    private final String manufacturer;
    private final String model;

    public DeviceModel(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeviceModel && Objects.equals(manufacturer, ((DeviceModel) other).manufacturer)
                && Objects.equals(model, ((DeviceModel) other).model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(manufacturer, model);
    }
}
