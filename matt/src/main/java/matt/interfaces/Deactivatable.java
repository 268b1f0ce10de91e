/*
 * Contract for objects that can be deactivated and, as Disposable, also disposed.
 */
package matt.interfaces;

public interface Deactivatable extends Disposable
{
	public abstract void deactivate();
}
