/*
 * Contract for objects that release what they hold through one dispose call.
 */
package matt.interfaces;

public interface Disposable
{
	public abstract void dispose();
}
