/*
 * Copies domain open-deposit results into presentation models. toPresentationModel copies a
 * created deposit's fields. toValidationPresentationModel keeps the validation description and
 * maps each detail through toDetailPresentationModel, keeping the order of the details. No value
 * is altered.
 */
package ir.dradevo.kilid.presentation.model;

import ir.dradevo.kilid.framework.core.domain.model.OpenDeposit;
import ir.dradevo.kilid.framework.core.domain.model.OpenDepositValidation;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class OpenDepositMapper {
    public static final OpenDepositValidationPresentationModel.Detail toDetailPresentationModel(OpenDepositValidation.Detail detail) {
        Intrinsics.checkNotNullParameter(detail, "<this>");
        return new OpenDepositValidationPresentationModel.Detail(detail.getKey(), detail.getValue());
    }

    public static final OpenDepositPresentationModel toPresentationModel(OpenDeposit openDeposit) {
        Intrinsics.checkNotNullParameter(openDeposit, "<this>");
        // Constructor arguments are positional; the order is cif, account, charge amount, last
        // name, first name, created date, subtype label, then label. Keep it matched to
        // OpenDepositPresentationModel's parameters.
        return new OpenDepositPresentationModel(openDeposit.getCif(), openDeposit.getAccount(), openDeposit.getChargeAmount(), openDeposit.getLastName(), openDeposit.getFirstName(), openDeposit.getCreatedDate(), openDeposit.getSubTypeLabel(), openDeposit.getLabel());
    }

    public static final OpenDepositValidationPresentationModel toValidationPresentationModel(OpenDepositValidation openDepositValidation) {
        Intrinsics.checkNotNullParameter(openDepositValidation, "<this>");
        // A new list is filled in the source order, one presentation detail for each domain
        // key/value detail.
        ArrayList arrayList = new ArrayList();
        for (OpenDepositValidation.Detail detail : openDepositValidation.getDetails()) {
            arrayList.add(toDetailPresentationModel(detail));
        }
        return new OpenDepositValidationPresentationModel(openDepositValidation.getDescription(), arrayList);
    }
}
