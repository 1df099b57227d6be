/*
 * A ModelElement that also exposes its name as an Identifier.
 */
package unnamed;

public interface NamedItem extends ModelElement {
    Identifier getName();
}
