/*
 * Converts the domain deposit-types model into the presentation model, level by level.
 * toPresentationModel maps each type through toTypePresentationModel, which in turn maps each of
 * that type's subtypes through toSubTypePresentationModel. List order is kept at both levels. The
 * only change made to any value is a null subtype overview becoming an empty string; all other
 * fields pass through unchanged.
 */
package ir.dradevo.kilid.presentation.model;

import ir.dradevo.kilid.framework.core.domain.model.DepositTypesModel;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class DepositTypesMapper {
    public static final DepositTypesPresentationModel toPresentationModel(DepositTypesModel depositTypesModel) {
        // Throws on a null receiver before any mapping starts, as each mapper in this file does.
        Intrinsics.checkNotNullParameter(depositTypesModel, "<this>");
        ArrayList arrayList = new ArrayList();
        for (DepositTypesModel.Type type : depositTypesModel.getTypes()) {
            arrayList.add(toTypePresentationModel(type));
        }
        return new DepositTypesPresentationModel(arrayList);
    }

    public static final DepositTypesPresentationModel.Type.SubType toSubTypePresentationModel(DepositTypesModel.Type.SubType subType) {
        Intrinsics.checkNotNullParameter(subType, "<this>");
        String overview = subType.getOverview();
        // The presentation subtype is given "" in place of a null overview, so its readers never
        // see null there.
        if (overview == null) {
            overview = "";
        }
        // Arguments are positional and must follow the presentation SubType constructor's
        // parameter order exactly; swapping two fields of the same type would still compile but
        // would put values in the wrong slots.
        return new DepositTypesPresentationModel.Type.SubType(subType.getId(), subType.getTitle(), subType.getSubType(), subType.getLabel(), overview, subType.getChargeAmount(), subType.getChargeInfo(), subType.getChargeAccount(), subType.getChargeAccountTitle(), subType.getInitAccount(), subType.getInitAccountTitle(), subType.getInitAmountTitle(), subType.getMinAmount(), subType.getMinAmountInfo(), subType.getInterest(), subType.getInterestAccount(), subType.getInterestInfo(), subType.getInterestAccountTitle(), subType.getInterestDay(), subType.getInterestDayInfo(), subType.getInterestDayTitle());
    }

    public static final DepositTypesPresentationModel.Type toTypePresentationModel(DepositTypesModel.Type type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        String title = type.getTitle();
        String typeName = type.getType();
        String typeCode = type.getTypeCode();
        String label = type.getLabel();
        ArrayList arrayList = new ArrayList();
        // Builds a fresh list, so the presentation type shares no list with the domain type.
        Iterator it = type.getSubTypes().iterator();
        while (it.hasNext()) {
            arrayList.add(toSubTypePresentationModel((DepositTypesModel.Type.SubType) it.next()));
        }
        // Type name and type code are passed as two separate strings, in this order after the
        // title.
        return new DepositTypesPresentationModel.Type(title, typeName, typeCode, label, arrayList);
    }
}
