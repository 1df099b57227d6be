/*
 * Declares the queries a member declaration answers: its receivers, parameters, return type,
 * modifiers and the originals and overridden members it relates to. It also declares substitute,
 * which takes a du7 and returns a vg4.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface MemberDeclaration extends er0, Declaration {
    vg4 getDispatchReceiver();

    Collection getValueParameters();

    List getTypeParameters();

    boolean isSuspend();

    boolean isExternal();

    v16 getReturnType();

    DescriptorKind getSource();

    vg4 getExtensionReceiver();

    MemberDeclaration getOriginal();

    vg4 substitute(du7 substitutor);

    MemberDeclaration getBaseDescriptor();

    @Override
    zh1 getVisibilityType();

    br0 getSourceElement();

    @Override
    VisibilityLevel getVisibility();

    boolean isInline();

    @Override
    qj4 getContainingDeclaration();

    Collection getOverriddenDescriptors();

    @Override
    Descriptor getOuterDescriptor();

    @Override
    List getParameterList();

    boolean isActual();

    vg4 getExtensionReceiverType();

    SpecialSignature getSpecialSignature();

    boolean isOperator();
}
