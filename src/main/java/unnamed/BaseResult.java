/*
 * Abstract SecureActivity subclass that declares nothing of its own, so subclasses get only
 * SecureActivity's behaviour.
 */
package unnamed;

abstract public class BaseResult extends SecureActivity {

}
